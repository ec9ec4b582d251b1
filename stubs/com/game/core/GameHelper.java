// Stand-in for the Cocos engine's Lua bridge: each call is logged with its arguments under the
// tag "GameHelper", so a run can see what the game received.
package com.game.core;

import android.util.Log;

public class GameHelper {
    public static void callLuaFunction(String function, int code, String data) {
        Log.i("GameHelper", function + "(" + code + ", " + data + ")");
    }
}
