/*
 * Handles the result of one consume request for a single purchase. On code 0 it reports 913, marks
 * the stored order, or a new one built from the purchase, as consumed, posts it to the server if
 * still unverified and calls onConsumed. Other codes report 914: code 8 stops there, and any other
 * code retries through ConsumeRetryRunnable while less than 90 seconds have passed since the first
 * consumePurchase call for this purchase.
 */
package app.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.kttk6t_2;

import kttt.kttk6kt_2;

import app.config2.AppConfig;
import app.order.LoginCallback;
import app.pay2.PayCallback;
import app.util.LogUtil;

/**
 * 消耗监听器
 */
public class ConsumeListener implements kttk6kt_2 {
    /**
     * Read by ConsumeRetryRunnable to repeat the same consumePurchase call.
     */
    public final Purchase purchase;
    public final Context context;
    public final BillingManager manager;

    public ConsumeListener(BillingManager manager,Purchase purchase, Context context) {
        this.purchase = purchase;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void kttk66t(kttk6t_2 billingResult, String purchaseToken) {
        String logMessage = null;

        int responseCode = billingResult.kttk6k6();

        if (responseCode == 0) {
            logMessage = "[billing]消费成功: ";
            LogUtil.logVerbose("PaySdk", "[billing]consume  success ");

            manager.reportEvent(913,purchase.kttk6kk());
            LoginCallback loginCallback = manager.loadOrder(context,purchase.kttk66t().kttk66t());
            if (loginCallback != null)
            {
                loginCallback.setGoogleOrderId(purchase.kttk6k6());
                loginCallback.setPurchaseToken(purchase.kttk6tk());
                loginCallback.setOriginalJson(purchase.kttk6kk());
                loginCallback.setSignature(purchase.kttk6tt());
                // With consume now "yes", syncOrder deletes the order at once if the server had
                // already verified it; otherwise it is posted with tt 29, and that post's success
                // removes it.
                loginCallback.setConsume("yes");
                LogUtil.logVerbose("PaySdk","Consume" + loginCallback.getConsume());
                manager.syncOrder(context,loginCallback);
                if (loginCallback.getVerify().equals("no"))
                {
                    manager.reportToServerWithPurchase(context,loginCallback,29,0,purchase);
                }
                if (manager.listener != null)
                {
                    ((PayCallback)manager.listener).onConsumed(loginCallback);
                }
            }else {
                LogUtil.logVerbose("PaySdk","成功获取订单回传信息,但是没有订单,重新创建一张订单2");
                // A consume for a purchase with no stored order still records one, already
                // consumed; verify is "no" here, so the test below always passes and the order is
                // posted with tt 30.
                loginCallback = new LoginCallback();
                loginCallback.setGoogleOrderId(purchase.kttk6k6());
                loginCallback.setPurchaseToken(purchase.kttk6tk());
                loginCallback.setOriginalJson(purchase.kttk6kk());
                loginCallback.setSignature(purchase.kttk6tt());
                loginCallback.setOrderId(purchase.kttk66t().kttk66t());
                loginCallback.setServerCode(AppConfig.getInstance().getServerCode());
                loginCallback.setPassport(AppConfig.getInstance().getPassport());
                loginCallback.setSiteCode(AppConfig.getInstance().getSiteCode());
                loginCallback.setGameCode(AppConfig.getInstance().getGameCode());
                loginCallback.setPrice("0");
                loginCallback.setProductId("not");
                loginCallback.setRoleId("not");
                loginCallback.setVerify("no");
                loginCallback.setConsume("yes");
                loginCallback.setReported("no");
                loginCallback.setLogTime(String.valueOf(System.currentTimeMillis()));
                manager.syncOrder(context,loginCallback);

                if (loginCallback.getVerify().equals("no"))
                {
                    manager.reportToServerWithPurchase(context,loginCallback,30,0,purchase);
                }

                if (manager.listener != null)
                {
                    ((PayCallback)manager.listener).onConsumed(loginCallback);
                }
            }

        } else {

            // Code 8 is reported and logged but not retried.
            if (responseCode == 8) {
                manager.reportEvent(914,responseCode + "&" + purchase.kttk6kk());

                logMessage = "[billing]消耗失败8：" + responseCode;
            } else {
                LogUtil.logVerbose("PaySdk", "[billing]失败原因：" + responseCode);
                manager.reportEvent(914,responseCode + "&" + purchase.kttk6kk());


                // Without a recorded start time the failure ends here with no log line.
                if (!manager.purchaseTimes.containsKey(purchase.kttk6k6())) {
                    return;
                }

                Long startTime = manager.purchaseTimes.get(purchase.kttk6k6());

                // Retries while under 90,000 ms since the first attempt, each after a 15 s wait: a
                // purchase first consumed at t = 0 that keeps failing retries after failures near
                // 0, 15, 30, 45, 60 and 75 s, and stops after the attempt near 90 s; callback
                // delays shift these times.
                if (System.currentTimeMillis() - startTime <  90* 1000) {
                    new Thread(new ConsumeRetryRunnable(this)).start();
                    return;
                } else {
                    logMessage = "[billing]消耗失败，不再进行消耗了，消耗失败原因：" + responseCode;
                }


            }

        }

        LogUtil.logVerbose("PaySdk",logMessage);
    }
}
