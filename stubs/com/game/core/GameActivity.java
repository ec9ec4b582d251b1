// Stand-in for the Cocos game engine's activity (the engine is not rebuilt here): the game calls
// that the SDK's MainActivity answers, and nothing else.
package com.game.core;

import android.app.Activity;

public abstract class GameActivity extends Activity {
    public abstract boolean checkConfig(String key);

    public abstract void exit();

    public abstract int getGame_pkg();

    public abstract boolean isSwitchAccount();

    public abstract void login();

    public abstract void openCenter();

    public abstract void openKefu(String ext);

    public abstract void openShequ();

    public abstract void pay(String param);

    public abstract void sdkInit();

    public abstract void sdkexit();

    public abstract void submitExtraData(String param);

    public abstract void switchAccount();
}
