/*
 * Routes app start, activity results, event logging and login to the FacebookBridge singleton
 * through one shared instance. The three logging methods all make the same FacebookBridge.logEvent
 * call and fill in a value of 0 and null extras where the caller gives none.
 */
package app.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.contract.ErrorMarker;
import app.facebook.FacebookBridge;

public class PayFacade {
    public static PayFacade instance;
    public static final byte[] lock = new byte[0];

    /**
     * Lazily creates the shared instance, checking again under lock so that only one is built.
     */
    public static PayFacade getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayFacade();
                }
            }
        }
        return instance;
    }

    public void onAppStart(Context context) {
        FacebookBridge.getInstance().init(context);
    }

    /**
     * The host activity's result codes and Intent are passed through unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookBridge.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public void logEvent(Context context, String event) {
        FacebookBridge.getInstance().logEvent(context, event, 0d, null);
    }

    public void logEventWithExtras(Context context, String event, Bundle extra) {
        FacebookBridge.getInstance().logEvent(context, event, 0d, extra);
    }

    public void logEventWithValue(Context context, String event, double value, Bundle extra) {
        FacebookBridge.getInstance().logEvent(context, event, value, extra);
    }

    /**
     * The outcome of login comes back through callback, not a return value.
     */
    public void login(Context context, ErrorMarker callback) {
        FacebookBridge.getInstance().login(context,callback);
    }
}
