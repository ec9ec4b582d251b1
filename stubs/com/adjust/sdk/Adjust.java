// Stand-in for the Adjust SDK (not served): events are logged under the tag "Adjust" with their
// token, revenue and callback parameters; the adid is one made for this install and kept in its
// preferences.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    public static AdjustConfig config;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i("Adjust", "initSdk " + adjustConfig.appToken + " " + adjustConfig.environment + " " + adjustConfig.logLevel);
    }

    public static void getAdid(OnAdidReadListener listener) {
        if (config == null) {
            listener.onAdidRead(null);
            return;
        }
        SharedPreferences preferences = config.context.getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE);
        String adid = preferences.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("adid", adid).commit();
        }
        listener.onAdidRead(adid);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.eventToken + " revenue=" + event.revenue + " " + event.currency
                + " orderId=" + event.orderId + " " + event.callbackParameters);
    }
}
