/*
 * Gives callers one shared entry point for attribution work: initializing with the Application,
 * reading the advertising ID, sending an event with revenue and parameters, and fetching the
 * install referrer.
 */
package app.layout;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

import app.adjust.AdjustBridge;
import app.contract.RequestMarker;

/**
 * Every method forwards to the AdjustBridge singleton. The context argument is unused except in
 * fetchInstallReferrer.
 */
public class AnalyticsFacade {
    public static AnalyticsFacade instance;
    /**
     * An empty array used only as the monitor for getInstance, so its contents never matter.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Double-checked lazy creation: the second check under the lock stops two racing first calls
     * from each building an instance.
     */
    public static AnalyticsFacade getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AnalyticsFacade();
                }
            }
        }
        return instance;
    }

    public void initAnalytics(Application application) {
        AdjustBridge.getInstance().init(application);
    }

    public String getAdid(Context context){
        return AdjustBridge.getInstance().getAdid();
    }
    public void trackEvent(Context context, String eventToken, double revenue, HashMap<String, String> eventParams) {
        // The token, revenue and eventParams are passed through unchanged.
        AdjustBridge.getInstance().trackRawEvent(eventToken, revenue, eventParams);
    }

    public void fetchInstallReferrer(Context context, RequestMarker callback) {
        AdjustBridge.getInstance().fetchInstallReferrer(context, callback);
    }
}
