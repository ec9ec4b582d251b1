// Stand-in for a class of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: an answered product of a product query.
package com.android.billingclient.api;

import java.util.List;

public class kttk6tk_2 {
    public final String productId;
    public final String type;

    public kttk6tk_2(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public String kttk6k6() {
        return productId;
    }

    public String kttk6kk() {
        return type;
    }

    /** In-app products carry no offers. */
    public List<kttk6kt_2> kttk6kt() {
        return null;
    }

    public static class kttk6kt_2 {
        public String offerToken;

        public String kttk66t() {
            return offerToken;
        }
    }
}
