// Stand-in for the Play billing client (a billing service, not rebuilt), under the names the
// code uses. It connects with code 0 and answers a product query with each asked product as an
// in-app product. It answers unpaid: a launched flow comes back cancelled by the user (code 1)
// and the owned-purchase query finds nothing, unless a test's own call set setPaid(true) or
// addPurchase. An owned purchase stays owned until its token is consumed (code 0; an unknown
// token answers 8).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class kttk6kk_2 {
    public static boolean paid;
    public static final List<Purchase> owned = new ArrayList<>();

    public kttt.kttk6tk_2 purchasesListener;
    public boolean connected;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Makes an owned, purchased in-app product for the given account id. */
    public static Purchase addPurchase(String accountId, String productId) {
        String orderId = "GPA." + UUID.randomUUID();
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("productId", productId);
            json.put("purchaseToken", token);
            json.put("obfuscatedAccountId", accountId);
            json.put("purchaseState", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = Base64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Purchase purchase = new Purchase(accountId, orderId, productId, token, json.toString(), signature, 1);
        owned.add(purchase);
        return purchase;
    }

    public static kttk66t_2 kttk6kt(Context context) {
        return new kttk66t_2();
    }

    public static class kttk66t_2 {
        public final kttk6kk_2 client = new kttk6kk_2();

        public kttk66t_2 kttk6kk(kttt.kttk6tk_2 listener) {
            client.purchasesListener = listener;
            return this;
        }

        public kttk66t_2 kttk6k6() {
            return this;
        }

        public kttk6kk_2 kttk66t() {
            return client;
        }
    }

    public boolean kttk6k6() {
        return connected;
    }

    public void kttk6tk(kttt.kttk6k6_2 listener) {
        connected = true;
        listener.kttk6k6(new kttk6t_2(0));
    }

    public void kttk6t6(kttk6tt_2 params, kttt.kttk6t6_2 listener) {
        List<kttk6tk_2> details = new ArrayList<>();
        for (kttk6tt_2.kttk6k6_2 product : params.products) {
            details.add(new kttk6tk_2(product.productId, "inapp"));
        }
        listener.kttk66t(new kttk6t_2(0), details);
    }

    public kttk6t_2 kttk6kk(Activity activity, kttk6t6_2 params) {
        String productId = params.products.get(0).details.kttk6k6();
        Log.i("Billing", "flow " + productId + " for " + params.accountId + (paid ? ": paid" : ": cancelled"));
        if (paid) {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(addPurchase(params.accountId, productId));
            purchasesListener.kttk66t(new kttk6t_2(0), purchases);
        } else {
            purchasesListener.kttk66t(new kttk6t_2(1), null);
        }
        return new kttk6t_2(0);
    }

    public void kttk6t(kttt.kttk6tt_2 params, kttt.kttk6t_2 listener) {
        listener.kttk66t(new kttk6t_2(0), new ArrayList<>(owned));
    }

    public void kttk66t(kttt.kttk6kk_2 params, kttt.kttk6kt_2 listener) {
        int code = 8;
        for (Purchase purchase : owned) {
            if (purchase.token.equals(params.token)) {
                owned.remove(purchase);
                code = 0;
                break;
            }
        }
        Log.i("Billing", "consume " + params.token + ": " + code);
        listener.kttk66t(new kttk6t_2(code), params.token);
    }
}
