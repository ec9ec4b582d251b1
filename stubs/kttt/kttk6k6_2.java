// Stand-in for a listener of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: the connection's result.
package kttt;

public interface kttk6k6_2 {
    void kttk66t();

    void kttk6k6(com.android.billingclient.api.kttk6t_2 result);
}
