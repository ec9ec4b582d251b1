/*
 * Started on a new thread by ConsumeListener; it sleeps 15 seconds and then repeats
 * consumePurchase with that listener's manager, context and purchase, and an interrupt during the
 * sleep skips the retry.
 */
package app.billing;

/**
 * 消耗重试
 */
public class ConsumeRetryRunnable implements Runnable {
    public final ConsumeListener listener;

    public ConsumeRetryRunnable(ConsumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            //15秒后再次重试消耗一次
            Thread.sleep(15 * 1000);
            listener.manager.consumePurchase(listener.context, listener.purchase);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
