/*
 * Reads and writes longs by key in the private "PreferencesLGameCache" preferences. A missing key
 * reads as 0, and writes use the synchronous commit.
 */
package cache;

import android.content.Context;

/**
 * Longs kept in SharedPreferences by key.
 */
public class CacheUtil {
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("PreferencesLGameCache", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences("PreferencesLGameCache", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
