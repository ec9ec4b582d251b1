package app.util;

import android.content.Context;

public class DeviceIdProvider {
    /**
     * The device's own identifier, the Android ID ("" when it can't be read).
     */
    public static String getIdentifier(Context context) {
        return DeviceInfo.getAndroidId(context);
    }
}
