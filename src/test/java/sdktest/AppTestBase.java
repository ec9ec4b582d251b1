/*
 * Shared base for the SDK tests. Before each test it starts the backend and points ServerConfig at
 * it. After each test it stops the backend and nulls every static singleton and flag the SDK and
 * its library classes keep, so no state leaks into the next test in the same JVM. The helpers
 * launch MainActivity and log in through the login page's JS bridge. They also wrap the game's
 * listener to record calls, read Log output by tag or the last toast, and poll the main looper
 * until a condition or backend request appears.
 */
package sdktest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.kttk6kk_2;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.talvarex.plfjkcn.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.adjust.AdjustBridge;
import app.banner.BannerCore;
import app.billing.BillingManager;
import app.config.ServerConfig;
import app.config2.AppConfig;
import app.config2.ConfigDefaults;
import app.facebook.FacebookBridge;
import app.fb.FbBindManager;
import app.layout.AnalyticsFacade;
import app.layout.BannerFacade;
import app.layout.LoginFacade;
import app.layout.PayFacade;
import app.pay.PaySdk;
import app.pay2.PayManager;
import app.util.ToastUtil;
import backend.BackendStandIn;
import lgame.sdk.api.LgameSdkManager;
import sdkcallback.ExitCallback;

/**
 * Runs the app as Android would under Robolectric, with the backend stand-in on loopback, and
 * resets the SDK's singletons after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public BackendStandIn backend;
    public ActivityController<MainActivity> controller;
    public MainActivity game;
    /** What reached the game's listener, in order. */
    public final List<String> gameCalls = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStandIn();
        // ServerConfig is pointed at the backend before any test code runs, so the SDK's HTTP
        // requests reach it and are recorded in backend.requests.
        backend.pointServerConfig();
    }

    @After
    public void reset() {
        backend.stop();
        // Each field nulled here is static state that would otherwise carry from one test into the
        // next. A new singleton in the SDK needs a matching line here.
        LgameSdkManager.instance = null;
        PaySdk.instance = null;
        AppConfig.instance = null;
        ConfigDefaults.instance = null;
        ServerConfig.instance = null;
        // testMode is a separate static field from the instance, so nulling ServerConfig.instance
        // alone would leave it set.
        ServerConfig.testMode = false;
        BillingManager.instance = null;
        PayManager.instance = null;
        LoginFacade.instance = null;
        PayFacade.instance = null;
        AnalyticsFacade.instance = null;
        BannerFacade.instance = null;
        BannerCore.instance = null;
        FacebookBridge.instance = null;
        AdjustBridge.instance = null;
        AdjustBridge.adid = null;
        FbBindManager.instance = null;
        ToastUtil.toast = null;
        LoginManager.instance = null;
        AccessToken.current = null;
        Adjust.config = null;
        // The billing class's static paid flag and owned collection are reset in place rather than
        // replaced.
        kttk6kk_2.paid = false;
        kttk6kk_2.owned.clear();
    }

    /** Launches MainActivity and waits for the game's sdkBackInit. */
    public MainActivity startGame() {
        // setup() takes the activity through create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        // The SDK's init is finished only once a GameHelper log starting with "sdkBackInit"
        // appears, which can happen on another thread.
        waitFor(() -> luaCalls().stream().anyMatch(call -> call.startsWith("sdkBackInit")));
        // Recording starts after init, so gameCalls never holds the init callbacks that were
        // already delivered.
        recordGameCalls();
        return game;
    }

    /** Starts the game, then logs in through the login page's "login" message. */
    public MainActivity startGameLoggedIn() {
        startGame();
        logIn();
        return game;
    }

    /** The game's login(), then the login page's "login" message. */
    public void logIn() {
        game.login();
        com.branefen.pay.web.WebLoginActivity page = waitForActivity(com.branefen.pay.web.WebLoginActivity.class);
        // The message gives passport "p1", which later tests check, for example as AppConfig's
        // stored passport.
        page.new JsBridge().uniformInterface("{\"type\":\"login\",\"result\":{\"toGameInfo\":{\"sitecode\":\"LDHKDENANDROID\",\"passport\":\"p1\",\"t\":\"t1\",\"ck\":\"c1\"},"
                + "\"toCacheInfo\":{\"sitecode\":\"LDHKDENANDROID\",\"passport\":\"p1\",\"t\":\"t1\",\"ck\":\"c1\",\"username\":\"u\"}}}");
        // Runs the main-thread work the login message posted, so its results are visible right
        // after logIn returns.
        idle();
    }

    /** Wraps the game's listener so each call is recorded; doExitGame, which ends the process, is only recorded. */
    public void recordGameCalls() {
        // The current listener is captured first and each wrapper method forwards to it. This must
        // run after the SDK has a listener, or forwarding would dereference null.
        ExitCallback original = LgameSdkManager.getInstance().sdkListener;
        LgameSdkManager.getInstance().sdkListener = new ExitCallback() {
            public void onInitSuccess() { gameCalls.add("onInitSuccess"); original.onInitSuccess(); }
            public void onInitFailed() { gameCalls.add("onInitFailed"); original.onInitFailed(); }
            public void onPaySuccess() { gameCalls.add("onPaySuccess"); original.onPaySuccess(); }
            public void onPayFailed() { gameCalls.add("onPayFailed"); original.onPayFailed(); }
            public void onPayCancel() { gameCalls.add("onPayCancel"); original.onPayCancel(); }
            public void onLoginSuccess(String a, String b, String c, String d) {
                gameCalls.add("onLoginSuccess " + a + "#" + b + "#" + c + "#" + d);
                original.onLoginSuccess(a, b, c, d);
            }
            public void onLoginFailed(String s) { gameCalls.add("onLoginFailed"); original.onLoginFailed(s); }
            public void onLoginCancel() { gameCalls.add("onLoginCancel"); original.onLoginCancel(); }
            public void doExitGame() { gameCalls.add("doExitGame"); }
        };
    }

    public static List<String> luaCalls() {
        // The app logs each call to the game's script side under the GameHelper tag, so this list
        // is those calls in order.
        return messages("GameHelper");
    }

    public static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog returns items in the order they were logged, so the returned list keeps that
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static boolean logged(String tag, String part) {
        return messages(tag).stream().anyMatch(message -> message.contains(part));
    }

    /** The text of the last ToastUtil toast, or null when none was shown. */
    public static String toastText() {
        // The main looper is idled first, so a toast posted from other code is actually shown
        // before it is read.
        idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        android.view.View view = toast.getView();
        // The text is found by resource id inside the toast's custom view. This only works for
        // toasts built with that layout, because findViewById returns null otherwise.
        android.widget.TextView text = view.findViewById(app.util.ResourceLookup.getResourceId(view.getContext(), "id", "dwhdshs_djewjrjk_osvwtdefon_xvtbrfzng"));
        return text.getText().toString();
    }

    /** The id of the app's view resource with that name. */
    public static int id(String name) {
        return app.util.ResourceLookup.getResourceId(org.robolectric.RuntimeEnvironment.getApplication(), "id", name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's threads and the backend work. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s on the monotonic nanoTime clock, so wall-clock changes can't cut
        // the wait short or stretch it.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // The looper is idled before each check, so callbacks that background threads posted
            // to the main thread get to run.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The 20 ms sleep lets the app's threads and the backend make progress between
                // polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the backend to get a request whose path ends in pathEnd, and returns it. */
    public String waitForRequest(String pathEnd) {
        waitFor(() -> request(pathEnd) != null);
        return request(pathEnd);
    }

    public String request(String pathEnd) {
        // Requests are scanned in arrival order and the first match is returned. This is why tests
        // clear backend.requests before waiting for a repeat of the same path.
        for (String request : backend.requests) {
            // Only the part before '?' is compared, so "…/login/userGaRole?type=login" matches
            // pathEnd "login/userGaRole". A request without '?' would make substring throw.
            if (request.substring(0, request.indexOf('?')).endsWith(pathEnd)) {
                return request;
            }
        }
        return null;
    }

    /** Builds and shows the activity that the app last started, checking its class. */
    public <T extends Activity> T waitForActivity(Class<T> type) {
        // peek does not consume the intent, and getNext below does, so each started activity is
        // handled once.
        waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the activity is built
        // here from the recorded intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
