/*
 * Checks SDK start-up: the init request and its answer to the game script, the notice dialog the
 * server can ask for, and the failure paths. "sdkBackInit(1, )" among the Lua calls marks an init
 * reported to the game as done. backend.answerNext sets the index_all answer before the activity
 * or sdkInit asks for it.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.talvarex.plfjkcn.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config2.AppConfig;
import app.pay.PayReceiver;

public class SdkInitTest extends AppTestBase {
    @Test
    public void initAnswersTheGame() {
        startGame();
        // A successful init reports to the script, fills AppConfig, sends the codes and package
        // name, registers a PayReceiver for that action and logs an Adjust event.
        assertTrue(luaCalls().contains("sdkBackInit(1, )"));
        AppConfig config = AppConfig.getInstance();
        assertEquals("com.talvarex.plfjkcn", config.getPackageName());
        assertEquals("LDHKDEN", config.getGameCode());
        assertEquals("LDHKDENANDROID", config.getSiteCode());
        assertTrue(config.isEnabled());
        String init = request("switchSDK/index_all");
        assertTrue(init, init.contains("gameCode=LDHKDEN") && init.contains("siteCode=LDHKDENANDROID")
                && init.contains("packageName=com.talvarex.plfjkcn"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof PayReceiver
                        && wrapper.intentFilter.hasAction("com.talvarex.plfjkcn")));
        assertTrue(logged("Adjust", "trackEvent 40qzsv"));
    }

    @Test
    public void noticeShowsTheServersTextsAndContinues() {
        // isB true with isGoTo false shows a notice with the server's texts, and the init report
        // waits until Continue is pressed.
        backend.answerNext("switchSDK/index_all", "{\"code\":1000,\"isBData\":{\"isB\":true,\"isGoTo\":false,"
                + "\"content\":\"Maintenance tonight\",\"buttonA\":\"Details\",\"buttonB\":\"Continue\",\"url\":\"https://news.example/\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Maintenance tonight", ((TextView) dialog.findViewById(id("dwhdshs_djewjrjk_mcdlmjtcil_scjhsrydy"))).getText().toString());
        Button open = dialog.findViewById(id("dwhdshs_djewjrjk_dpucrpforb_ehzcxazei"));
        Button proceed = dialog.findViewById(id("dwhdshs_djewjrjk_vktrfccydr_qbsgoglkp"));
        assertEquals("Details", open.getText().toString());
        assertEquals("Continue", proceed.getText().toString());
        assertFalse(luaCalls().contains("sdkBackInit(1, )"));

        // Details opens the URL and leaves the dialog up. Continue then reports the init and
        // dismisses the dialog.
        open.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/", view.getDataString());

        proceed.performClick();
        assertTrue(luaCalls().contains("sdkBackInit(1, )"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void answerWithoutItsNoticeDataFailsTheInit() {
        startGame();
        // A success code without isBData is treated as a failed init.
        backend.answerNext("switchSDK/index_all", "{\"code\":1000}");
        game.sdkInit();
        recordGameCalls();
        waitFor(() -> gameCalls.contains("onInitFailed"));
    }

    @Test
    public void failedInitLeavesLoginToStartInitAgain() {
        // A failing init leaves AppConfig disabled. Login then sends a second init request and
        // starts no activity.
        backend.answerNext("switchSDK/index_all", "{\"code\":500,\"msg\":\"down\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> backend.requests.size() == 1);
        idle();
        assertFalse(AppConfig.getInstance().isEnabled());

        activity.login();
        waitFor(() -> luaCalls().contains("sdkBackInit(1, )"));
        assertEquals(2, backend.requests.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
