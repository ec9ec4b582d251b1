// Stand-in for the Cocos engine's helper: background music is only a state that is logged under
// the tag "Cocos2dxHelper".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    public static boolean musicPaused;

    public static void pauseBackgroundMusic() {
        musicPaused = true;
        Log.i("Cocos2dxHelper", "pauseBackgroundMusic");
    }

    public static void resumeBackgroundMusic() {
        musicPaused = false;
        Log.i("Cocos2dxHelper", "resumeBackgroundMusic");
    }
}
