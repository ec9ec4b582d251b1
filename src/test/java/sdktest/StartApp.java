package sdktest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): LySdkApplication from the manifest, the backend stand-in
 * started and ServerConfig pointed at it, then MainActivity launched. It prints what the game
 * receives and which screen is open. Left out of the test run.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        startGame();
        for (String call : luaCalls()) {
            System.out.println("game received: " + call);
        }
        System.out.println("backend got: " + backend.requests);
        System.out.println("screen open: " + game.getClass().getName() + (game.isFinishing() ? " (finishing)" : ""));
        ShadowLog.clear();
    }
}
