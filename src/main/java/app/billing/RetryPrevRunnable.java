/*
 * Resends through reportToServerWithPurchase after PurchaseCallback's 10 s delay, with the lowered
 * prevRetries and the callback's nextRetries and Purchase unchanged.
 */
package app.billing;

public class RetryPrevRunnable implements Runnable {
    public final PurchaseCallback callback;
    public final int prevRetries;

    public RetryPrevRunnable(PurchaseCallback callback, int prevRetries) {
        this.callback = callback;
        this.prevRetries = prevRetries;
    }

    @Override
    public void run() {
        callback.manager.reportToServerWithPurchase(callback.context, callback.response, prevRetries, callback.nextRetries, callback.purchase);
    }
}
