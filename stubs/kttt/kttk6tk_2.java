// Stand-in for a listener of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: a purchase flow's outcome.
package kttt;

import java.util.List;

import com.android.billingclient.api.Purchase;

public interface kttk6tk_2 {
    void kttk66t(com.android.billingclient.api.kttk6t_2 result, List<Purchase> purchases);
}
