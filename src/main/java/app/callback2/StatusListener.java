/*
 * Abstract callback that reports either an error code with a message or a result string.
 */
package app.callback2;

public abstract class StatusListener {
    public abstract void onError(int code, String message);

    public abstract void onResult(String result);
}
