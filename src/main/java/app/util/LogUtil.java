/*
 * Thin wrappers that pass a tag and message to Android's error and verbose logs.
 */
package app.util;

import android.util.Log;

public class LogUtil {
    public static void logError(String TAG, String message){
        Log.e(TAG,message);
    }
    public static void logVerbose(String TAG, String message){
        Log.v(TAG,message);
    }
}
