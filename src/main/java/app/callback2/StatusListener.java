package app.callback2;

/**
 * Receives either an error code with its text, or a result string.
 */
public abstract class StatusListener {
    public abstract void onError(int i, String str);

    public abstract void onResult(String str);
}
