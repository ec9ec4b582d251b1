/*
 * Resends through reportToServerWithPurchase after PurchaseCallback's 1 s delay, with the
 * callback's prevRetries and Purchase and the raised nextRetries.
 */
package app.billing;

/***
 * 多次尝试回传后台成功与否
 */
public class RetryNextRunnable implements Runnable {
    public final PurchaseCallback callback;
    public final int nextRetries;

    public RetryNextRunnable(PurchaseCallback callback, int nextRetries) {
        this.callback = callback;
        this.nextRetries = nextRetries;
    }

    @Override
    public void run() {
        callback.manager.reportToServerWithPurchase(callback.context, callback.response, callback.prevRetries, nextRetries, callback.purchase);
    }
}
