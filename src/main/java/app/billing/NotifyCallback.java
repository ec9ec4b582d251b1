/*
 * Handles the answer to a server notice sent by reportToServer for an order with no Purchase.
 * Success saves the order with verify "yes". A failure with code 0 resends after 10 s with
 * prevRetries one lower until it reaches 0, and any other code is logged and resent after 1 s with
 * nextRetries one higher until it reaches 2; none of these paths consumes.
 */
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.MainThreadCallback;
import app.order.LoginCallback;
import app.util.LogUtil;

/**
 * 回传通知后台的Callback
 */
public class NotifyCallback extends MainThreadCallback {
    public final BillingManager manager;
    public final LoginCallback response;
    public final Context context;
    public final int nextRetries;
    public final int prevRetries;

    public NotifyCallback(BillingManager manager,LoginCallback response, Context context, int nextRetries, int prevRetries) {
        this.manager = manager;
        this.response = response;
        this.context = context;
        this.nextRetries = nextRetries;
        this.prevRetries = prevRetries;
    }

    @Override
    public void onSuccess(String body) {
        response.setVerify("yes");
        manager.syncOrder(context,response);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (code != 0) {
            LogUtil.logVerbose("PaySdk", "回传后台失败code：" + code + ",msg:" + msg);
        } else {

            if (prevRetries == 0) {
                return;
            }
            //回传失败，如果prevRetries时间不为0，十秒钟回传一次
            int retries = prevRetries - 1;
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new NotifyRetryPrevRunnable(this, retries);
            handler.postDelayed(runnable, 10000);
            return;
        }


        // Starting from nextRetries 0, this allows two such resends, with 1 and then 2.
        if (nextRetries == 2) {
            return;
        }
        int retries = nextRetries + 1;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new NotifyRetryNextRunnable(this, retries);
        handler.postDelayed(runnable, 1000);
    }
}
