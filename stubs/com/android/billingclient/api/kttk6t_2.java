// Stand-in for a class of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: a result code.
package com.android.billingclient.api;

public class kttk6t_2 {
    public final int code;

    public kttk6t_2(int code) {
        this.code = code;
    }

    public int kttk6k6() {
        return code;
    }
}
