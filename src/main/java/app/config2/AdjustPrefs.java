/*
 * Keeps two boolean flags in the app's private "PreferencesLGamePlatform" shared preferences, one
 * per key, with a setter and a getter for each. Setters write through commit, which stores the
 * value synchronously before returning; getters read the same key back. A null context makes a
 * setter do nothing and a getter return false.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

public class AdjustPrefs {
    public static void setAdjustReset(Context context, boolean adjustReset) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("PreferencesLGamePlatform", 0).edit();
            edit.putBoolean("AdjustReset", adjustReset);
            edit.commit();
        }
    }

    public static boolean isAdjustReset(Context context) {
        // A missing key and a null context both give false, so a flag that was never set reads the
        // same as one set to false.
        return context != null && context.getSharedPreferences("PreferencesLGamePlatform", 0).getBoolean("AdjustReset", false);
    }

    public static void setAttribution(Context context, boolean attribution) {
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("PreferencesLGamePlatform", 0).edit();
            edit.putBoolean("AdjustAttribution", attribution);
            edit.commit();
        }
    }

    public static boolean isAttribution(Context context) {
        return context != null && context.getSharedPreferences("PreferencesLGamePlatform", 0).getBoolean("AdjustAttribution", false);
    }
}
