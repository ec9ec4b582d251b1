/*
 * Tests of the calls the game makes into the SDK, all checked through their visible effects. They
 * cover the exit dialog's three buttons and what each does to login state, role events sent with
 * submitExtraData and the Facebook, Adjust and server reports each type causes, an unknown event
 * type that must report nothing, and the config and account queries the game asks.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.config2.AppConfig;
import app.ui.dialog.ExitDialog;

public class GameCallsTest extends AppTestBase {
    @Test
    public void exitDialogStaysClosesOrExits() {
        startGameLoggedIn();
        // The back key opens the exit dialog, and stay only dismisses it.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ExitDialog.stayButton.performClick();
        assertFalse(dialog.isShowing());

        game.sdkexit();
        dialog = ShadowDialog.getLatestDialog();
        // The close icon also dismisses without logging out: the passport stays "p1" and
        // doExitGame is not called.
        ExitDialog.closeIcon.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("p1", AppConfig.getInstance().getPassport());
        assertFalse(gameCalls.contains("doExitGame"));

        game.sdkexit();
        dialog = ShadowDialog.getLatestDialog();
        // Exit calls doExitGame, closes the dialog and clears the login, leaving passport "" and
        // isLoggedIn false.
        ExitDialog.exitButton.performClick();
        assertTrue(gameCalls.contains("doExitGame"));
        assertFalse(dialog.isShowing());
        assertEquals("", AppConfig.getInstance().getPassport());
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }

    @Test
    public void roleEventsReachTheirAnalyticsAndServer() {
        startGameLoggedIn();
        // The fields are '#'-separated and the first is the event type. Type 3 is expected to log
        // a Facebook StartTrial with ORDER_ID from the fourth field, R1, send an Adjust event, and
        // post a userGaRole request with type=login.
        game.submitExtraData("3#7#Area7#R1#Role#1700000000#10#2#999#res#f#fn#title#st#u1");
        idle();
        assertTrue(logged("Facebook", "logEvent StartTrial"));
        assertTrue(logged("Facebook", "ORDER_ID=R1"));
        assertTrue(logged("Adjust", "trackEvent 7rmik4"));
        String login = waitForRequest("login/userGaRole");
        assertTrue(login, login.contains("type=login") && login.contains("serverCode=ldhkden7") && login.contains("roleid=R1")
                && login.contains("passport=p1"));
        // Server field 7 is expected to come out as serverCode "ldhkden7", both in the request and
        // in AppConfig.
        assertEquals("ldhkden7", AppConfig.getInstance().getServerCode());

        // Cleared because request() returns the first match, which would otherwise still be the
        // earlier type=login request.
        backend.requests.clear();
        // Type 2 is expected to report achievement-unlocked and a userGaRole request with
        // type=create.
        game.submitExtraData("2#7#Area7#R1#Role#1700000000#1#0#0#res#f#fn#title#st#u1");
        idle();
        assertTrue(logged("Facebook", "logEvent fb_mobile_achievement_unlocked"));
        assertTrue(logged("Adjust", "trackEvent xcxf2l"));
        assertTrue(waitForRequest("login/userGaRole").contains("type=create"));

        // Types 4, 205 and 301 are sent together with level field 11. Together they must produce
        // level-achieved with LEVEL=11, tutorial completion and three Adjust events.
        game.submitExtraData("4#7#Area7#R1#Role#1700000000#11#0#0#res#f#fn#title#st#u1");
        game.submitExtraData("205#7#Area7#R1#Role#1700000000#11#0#0#res#f#fn#title#st#u1");
        game.submitExtraData("301#7#Area7#R1#Role#1700000000#11#0#0#res#f#fn#title#st#u1");
        idle();
        assertTrue(logged("Facebook", "logEvent fb_mobile_level_achieved"));
        assertTrue(logged("Facebook", "LEVEL=11"));
        assertTrue(logged("Adjust", "trackEvent ehj2gt"));
        assertTrue(logged("Facebook", "logEvent fb_mobile_tutorial_completion"));
        assertTrue(logged("Adjust", "trackEvent qoxaij"));
        assertTrue(logged("Adjust", "trackEvent u7l84b"));
    }

    @Test
    public void unknownRoleEventReportsNothing() throws Exception {
        startGameLoggedIn();
        // The log counts are taken before the unknown event, so any new Adjust or Facebook log
        // would change them.
        int adjust = messages("Adjust").size();
        int facebook = messages("Facebook").size();
        backend.requests.clear();
        game.submitExtraData("999#7#Area7#R1#Role#1700000000#10#2#999#res#f#fn#title#st#u1");
        idle();
        // An absence can't be waited for, so a fixed 300 ms pause gives any background request
        // time to arrive before the checks.
        Thread.sleep(300);
        assertEquals(adjust, messages("Adjust").size());
        assertEquals(facebook, messages("Facebook").size());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void configAnswersForTheGame() {
        startGame();
        // Only the two keys shown answer true, and any other key answers false.
        assertTrue(game.checkConfig("CHECKDATAISGAME"));
        assertTrue(game.checkConfig("IS_PLATFORM_LOGIN"));
        assertFalse(game.checkConfig("OTHER"));
        // isSwitchAccount follows whether game.userId is set.
        assertFalse(game.isSwitchAccount());
        game.userId = "u1";
        assertTrue(game.isSwitchAccount());
        assertEquals(107, game.getGame_pkg());
        // exit() finishes the activity directly, unlike sdkexit, which shows the dialog.
        game.exit();
        assertTrue(game.isFinishing());
    }
}
