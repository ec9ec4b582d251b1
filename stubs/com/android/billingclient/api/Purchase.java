// Stand-in for the Play billing client's purchase (a billing service, not rebuilt), under the
// names the code uses. A purchase exists only when a test's own call made one through kttk6kk_2.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public final String accountId;
    public final String orderId;
    public final String productId;
    public final String token;
    public final String json;
    public final String signature;
    public final int state;

    public Purchase(String accountId, String orderId, String productId, String token, String json, String signature, int state) {
        this.accountId = accountId;
        this.orderId = orderId;
        this.productId = productId;
        this.token = token;
        this.json = json;
        this.signature = signature;
        this.state = state;
    }

    public int kttk6t() {
        return state;
    }

    public kttk66t_2 kttk66t() {
        return new kttk66t_2(accountId);
    }

    public String kttk6k6() {
        return orderId;
    }

    public String kttk6tk() {
        return token;
    }

    public String kttk6kk() {
        return json;
    }

    public String kttk6tt() {
        return signature;
    }

    public List<String> kttk() {
        return Collections.singletonList(productId);
    }

    @Override
    public String toString() {
        return "Purchase " + json;
    }

    public static class kttk66t_2 {
        public final String accountId;

        public kttk66t_2(String accountId) {
            this.accountId = accountId;
        }

        public String kttk66t() {
            return accountId;
        }
    }
}
