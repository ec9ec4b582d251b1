/*
 * Resends the notice through reportToServer with the callback's prevRetries unchanged and the
 * raised nextRetries.
 */
package app.billing;

public class NotifyRetryNextRunnable implements Runnable {
    public final NotifyCallback callback;
    public final int nextRetries;

    public NotifyRetryNextRunnable(NotifyCallback callback, int nextRetries) {
        this.callback = callback;
        this.nextRetries = nextRetries;
    }

    @Override
    public void run() {
        callback.manager.reportToServer(callback.context, callback.response, callback.prevRetries, nextRetries);
    }
}
