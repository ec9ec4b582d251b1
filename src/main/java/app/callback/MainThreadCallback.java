/*
 * Lets worker threads report a result to code that must run on the Android main thread. Subclasses
 * implement onSuccess and onFailure. Callers use the dispatch methods, which post the call to a
 * Handler bound to the main Looper and return at once.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadCallback<T> {
    // 创建一个作用于主线程的Handler
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 成功回调
    public abstract void onSuccess(String result);

    // 失败回调
    public abstract void onFailure(int code, String message);

    // 在主线程中调用onSuccess
    public void dispatchSuccess(final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    // 在主线程中调用onFailure
    public void dispatchFailure(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, message);
            }
        });
    }
}
