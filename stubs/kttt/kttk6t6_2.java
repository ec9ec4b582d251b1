// Stand-in for a listener of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: a product query's answer.
package kttt;

import java.util.List;

public interface kttk6t6_2 {
    void kttk66t(com.android.billingclient.api.kttk6t_2 result, List<com.android.billingclient.api.kttk6tk_2> details);
}
