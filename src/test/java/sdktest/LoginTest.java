/*
 * Tests of the web login page and its JS bridge. The first checks the query the page URL carries,
 * that links to other hosts open outside the WebView, and that a "login" message logs the game in
 * and closes the page. The second drives the bridge's other messages: Facebook sign-in with and
 * without a token, device-id reset, and the registration and incident analytics, then close and
 * toast. The third checks how the account center and account switch set isBind and isSwitch, and
 * that switching before login opens nothing.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebSettings;

import com.branefen.pay.web.WebLoginActivity;
import com.facebook.AccessToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.config2.AppConfig;

public class LoginTest extends AppTestBase {
    @Test
    public void loginPageLogsTheGameIn() {
        startGame();
        game.login();
        WebLoginActivity page = waitForActivity(WebLoginActivity.class);
        Uri url = Uri.parse(page.url);
        assertTrue(page.url, page.url.startsWith("https://web.sdk.example/gc_file/andWebYyLogin/index.html?"));
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        // onid is the device id in the form "ldhkden_<digits>_<digits>", and it must equal
        // AppConfig's stored device id.
        assertTrue(url.getQueryParameter("onid"), url.getQueryParameter("onid").matches("ldhkden_\\d+_\\d+"));
        assertEquals(AppConfig.getInstance().getDeviceId(), url.getQueryParameter("onid"));
        // A plain login sends isSwitch=no and leaves out isBind.
        assertEquals("no", url.getQueryParameter("isSwitch"));
        assertNull(url.getQueryParameter("isBind"));
        assertEquals("LDHKDEN", url.getQueryParameter("gameCode"));
        assertEquals("LDHKDENANDROID", url.getQueryParameter("siteCode"));
        assertEquals("y", url.getQueryParameter("isIPGame"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        // A link to another host is not loaded in the WebView, so its last URL stays the login
        // page, and the link is handed to a new activity as its data.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://other.example/terms");
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("https://other.example/terms", shadowOf(page).getNextStartedActivity().getDataString());

        page.new JsBridge().uniformInterface("{\"type\":\"login\",\"result\":{\"toGameInfo\":{\"sitecode\":\"S\",\"passport\":\"P\",\"t\":\"T\",\"ck\":\"C\"},"
                + "\"toCacheInfo\":{\"sitecode\":\"S\",\"passport\":\"P\",\"t\":\"T\",\"ck\":\"C\",\"username\":\"u\"}}}");
        // The game receives the four toGameInfo values, and the script call carries the same four
        // followed by the passport twice, as "S#P#T#C#P#P".
        assertTrue(gameCalls.contains("onLoginSuccess S#P#T#C"));
        assertTrue(luaCalls().contains("sdkBackLogin(1, S#P#T#C#P#P)"));
        AppConfig config = AppConfig.getInstance();
        assertEquals("P", config.getPassport());
        assertEquals("C", config.getCk());
        assertEquals("T", config.getT());
        assertTrue(config.isLoggedIn());
        // A successful login stores passport, ck and t in AppConfig and finishes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginPageBridgeSignsInRefreshesIdsAndReports() {
        startGame();
        game.login();
        WebLoginActivity page = waitForActivity(WebLoginActivity.class);
        WebLoginActivity.JsBridge bridge = page.new JsBridge();

        // With no Facebook access token, fbLogin ends as a cancel and shows the toast with code
        // 20002.
        bridge.uniformInterface("{\"type\":\"fbLogin\"}");
        assertEquals("code:20002,msgcancel", toastText());
        // With a current token set, the token is passed to the page's script through a javascript:
        // URL.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
        bridge.uniformInterface("{\"type\":\"fbLogin\"}");
        assertEquals("javascript:createIsFirstScreen_fbLogin('fb-token')", shadowOf(page.webView).getLastLoadedUrl());

        // adjustReset stores a new "ldhkden_" device id and passes it to the page's script.
        bridge.uniformInterface("{\"type\":\"adjustReset\"}");
        String deviceId = AppConfig.getInstance().getDeviceId();
        assertTrue(deviceId, deviceId.startsWith("ldhkden_"));
        assertEquals("javascript:createIsFirstScreen_oNid('" + deviceId + "')", shadowOf(page.webView).getLastLoadedUrl());
        // After the page has moved to about:blank, a second adjustReset is expected to load
        // nothing, so about:blank stays the last URL.
        page.webView.loadUrl("about:blank");
        bridge.uniformInterface("{\"type\":\"adjustReset\"}");
        assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());

        // registerEvent logs Facebook's complete-registration event with passport_register set to
        // the message's passport, plus an Adjust event.
        bridge.uniformInterface("{\"type\":\"registerEvent\",\"region\":\"en\",\"passport\":\"P9\"}");
        assertTrue(logged("Facebook", "fb_mobile_complete_registration"));
        assertTrue(logged("Facebook", "passport_register=P9"));
        assertTrue(logged("Adjust", "trackEvent 7s56t1"));
        // For incident, the message's event is used as the Adjust event token, and roleId,
        // roleLevel and serverCode are passed as parameters.
        bridge.uniformInterface("{\"type\":\"incident\",\"event\":\"ev42\",\"roleId\":\"R1\",\"roleLevel\":\"7\",\"serverCode\":\"S3\"}");
        assertTrue(messages("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent ev42")
                && m.contains("roleId=R1") && m.contains("roleLevel=7") && m.contains("serverCode=S3")));

        bridge.close();
        assertTrue(page.isFinishing());
        bridge.toast("hello");
        assertEquals("hello", toastText());
    }

    @Test
    public void accountCenterAndSwitchOpenTheirPages() {
        startGame();
        // Before login, switchAccount starts no activity.
        game.switchAccount();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        logIn();
        // The account center opens the login page with isBind=y and isSwitch=no.
        game.openCenter();
        Uri center = Uri.parse(waitForActivity(WebLoginActivity.class).url);
        assertEquals("y", center.getQueryParameter("isBind"));
        assertEquals("no", center.getQueryParameter("isSwitch"));

        // Switching after login opens it with isSwitch=yes and no isBind.
        game.switchAccount();
        Uri change = Uri.parse(waitForActivity(WebLoginActivity.class).url);
        assertEquals("yes", change.getQueryParameter("isSwitch"));
        assertNull(change.getQueryParameter("isBind"));
    }
}
