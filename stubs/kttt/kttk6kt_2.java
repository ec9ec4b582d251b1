// Stand-in for a listener of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: a consume's answer.
package kttt;

public interface kttk6kt_2 {
    void kttk66t(com.android.billingclient.api.kttk6t_2 result, String token);
}
