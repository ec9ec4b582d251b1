/*
 * Handles the server's answer to reportToServerWithPurchase for one order and its Purchase.
 * Success saves verify "yes" and consumes the purchase if the order is not yet consumed, so
 * syncOrder removes the order once ConsumeListener marks it consumed. A code 0 failure resends
 * after 10 s with prevRetries one lower and gives up at 0 without consuming. Another code with
 * nextRetries 0 consumes right away; otherwise it resends after 1 s with nextRetries one higher.
 */
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import app.callback.MainThreadCallback;
import app.order.LoginCallback;
import app.util.LogUtil;

/**
 * 回传通知后台的Callback
 */
public class PurchaseCallback extends MainThreadCallback {
    public final BillingManager manager;
        public final LoginCallback response;
        public final Context context;
        public final int prevRetries;
        public final Purchase purchase;
        public final int nextRetries;

public PurchaseCallback(BillingManager manager,LoginCallback response, Context context, int prevRetries, Purchase purchase, int nextRetries) {
        this.manager = manager;
        this.response = response;
        this.context = context;
        this.prevRetries = prevRetries;
        this.purchase = purchase;
        this.nextRetries = nextRetries;
        }

@Override
public void onSuccess(String body) {
        response.setVerify("yes");
        manager.syncOrder(context,response);

        if (response.getConsume().equals("no")) {
        //消耗后台告知后，尝试消耗一次
        LogUtil.logVerbose("PaySdk", "消耗TT;+" + prevRetries);
        manager.consumePurchase(context, purchase);
        }

        }

@Override
public void onFailure(int code, String msg) {
        if (code != 0) {
        LogUtil.logVerbose("PaySdk", "回传后台失败code：" + code + ",msg:" + msg);
        } else {

        // For example, tt 32 allows 32 resends, about 320 s in all, before this failure path
        // stops.
        if (prevRetries == 0) {
        return;
        }
        //回传失败，如果prevRetries时间不为0，十秒钟回传一次
        int retries = prevRetries - 1;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new RetryPrevRunnable(this, retries);
        handler.postDelayed(runnable, 10000);
        return;
        }

        //如果次数为次数最多的为0的话，消耗一次即可
        if (nextRetries == 0) {
        if (response.getConsume().equals("no")) {
        LogUtil.logVerbose("PaySdk", "消耗TT;+" + prevRetries);
        manager.consumePurchase(context, purchase);
        }
        return;
        }

        int retries = nextRetries + 1;
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new RetryNextRunnable(this, retries);
        handler.postDelayed(runnable, 1000);
        }
        }
