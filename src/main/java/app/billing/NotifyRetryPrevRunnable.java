/*
 * Resends the notice through reportToServer with the lowered prevRetries and the callback's
 * nextRetries unchanged.
 */
package app.billing;

public class NotifyRetryPrevRunnable implements Runnable {
    public final NotifyCallback callback;
    public final int prevRetries;

    public NotifyRetryPrevRunnable(NotifyCallback callback, int prevRetries) {
        this.callback = callback;
        this.prevRetries = prevRetries;
    }

    @Override
    public void run() {
        callback.manager.reportToServer(callback.context, callback.response, prevRetries, callback.nextRetries);
    }
}
