// Stand-in for a class of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: the products a product query asks for.
package com.android.billingclient.api;

import java.util.List;

public class kttk6tt_2 {
    public List<kttk6k6_2> products;

    public static kttk66t_2 kttk66t() {
        return new kttk66t_2();
    }

    public static class kttk66t_2 {
        public final kttk6tt_2 params = new kttk6tt_2();

        public kttk66t_2 kttk6k6(List<kttk6k6_2> products) {
            params.products = products;
            return this;
        }

        public kttk6tt_2 kttk66t() {
            return params;
        }
    }

    public static class kttk6k6_2 {
        public String productId;
        public String type;

        public static kttk66t_2 kttk66t() {
            return new kttk66t_2();
        }

        public static class kttk66t_2 {
            public final kttk6k6_2 product = new kttk6k6_2();

            public kttk66t_2 kttk6k6(String productId) {
                product.productId = productId;
                return this;
            }

            public kttk66t_2 kttk6kk(String type) {
                product.type = type;
                return this;
            }

            public kttk6k6_2 kttk66t() {
                return product;
            }
        }
    }
}
