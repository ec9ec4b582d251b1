// Stand-in for a class of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: what a purchase flow is launched with.
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds a flow's products and account id, and its builders check nothing, whereas the Play billing
 * client's builders reject a flow that has no products.
 */
public class kttk6t6_2 {
    public List<kttk6k6_2> products;
    public String accountId;

    public static kttk66t_2 kttk66t() {
        return new kttk66t_2();
    }

    public static class kttk66t_2 {
        public final kttk6t6_2 params = new kttk6t6_2();

        public kttk66t_2 kttk6kk(List<kttk6k6_2> products) {
            params.products = products;
            return this;
        }

        public kttk66t_2 kttk6k6(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public kttk6t6_2 kttk66t() {
            return params;
        }
    }

    public static class kttk6k6_2 {
        public kttk6tk_2 details;
        public String offerToken;

        public static kttk66t_2 kttk66t() {
            return new kttk66t_2();
        }

        public static class kttk66t_2 {
            public final kttk6k6_2 product = new kttk6k6_2();

            public kttk66t_2 kttk6kk(kttk6tk_2 details) {
                product.details = details;
                return this;
            }

            public kttk66t_2 kttk6k6(String offerToken) {
                product.offerToken = offerToken;
                return this;
            }

            public kttk6k6_2 kttk66t() {
                return product;
            }
        }
    }
}
