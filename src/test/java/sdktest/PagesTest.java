/*
 * Drives the web pages the game opens under Robolectric: the customer service page, its file
 * chooser and the community page, and also how the main activity passes pause, resume, activity
 * results, recreation and destruction on to its helpers. Each test starts the game through the
 * base class, then calls the activity, its JsBridge or the WebView's shadowed clients directly. It
 * checks what the shadows recorded: loaded URLs, started intents, toasts and log lines. chooseFile
 * and the two public fields act as the web page's file input. The callback stores whatever the
 * activity hands back, so a test can read it after receiveResult.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.branefen.pay.web.WebActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.billing.BillingManager;
import app.pay.PayReceiver;
import app.web.GameWebViewClient;

public class PagesTest extends AppTestBase {
    /**
     * Last answer given to the chooser callback. It keeps the previous value until the next answer
     * overwrites it, and that answer may be null or an empty array.
     */
    public Uri[] picked;
    /**
     * Set by the callback, so a test can tell a null answer apart from no answer at all.
     */
    public boolean answered;

    /**
     * Calls the WebView's chrome client the way a page's file input would: single file, images
     * only. The activity's chooser intent is then read from the shadow's started-for-result queue.
     * answered is cleared first so each reply is checked on its own.
     */
    public void chooseFile(WebActivity page) {
        answered = false;
        ValueCallback<Uri[]> callback = uris -> {
            picked = uris;
            answered = true;
        };
        // The params' createIntent returns null, so the chooser checked below is the one the
        // activity builds itself.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
    }

    @Test
    public void customerServicePageOpensWithItsQueryAndBridge() {
        startGame();
        game.openKefu("5#R1");
        WebActivity page = waitForActivity(WebActivity.class);
        // The query sits after a "#?" fragment, so it is checked as a string; getQueryParameter
        // would not see it.
        assertTrue(page.url, page.url.startsWith("https://web.sdk.example/cusYyppa/index.html#?"));
        assertTrue(page.url, page.url.contains("serverCode=ldhkden5") && page.url.contains("roleid=R1")
                && page.url.contains("device_information=") && page.url.contains("device_version=") && page.url.contains("gameCode=LDHKDEN"));
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        // The first open expects no cache, while the second open below expects cache-else-network,
        // so the mode depends on whether the page was already opened in this run.
        assertEquals(WebSettings.LOAD_NO_CACHE, page.webView.getSettings().getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        // A link to another host is not loaded in the WebView. The last loaded URL stays the
        // page's own, and the link goes out as a started activity carrying the URL as its data.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://other.example/faq");
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("https://other.example/faq", shadowOf(page).getNextStartedActivity().getDataString());

        // JsBridge is an inner class, so it is built on this page to make the same calls the
        // page's script would.
        WebActivity.JsBridge bridge = page.new JsBridge();
        bridge.toast("queued");
        assertEquals("queued", toastText());
        // A registerEvent message must reach both the Facebook and Adjust log tags. In the
        // incident message that follows, the event name becomes the Adjust event token.
        bridge.uniformInterface("{\"type\":\"registerEvent\",\"passport\":\"P2\"}");
        assertTrue(logged("Facebook", "fb_mobile_complete_registration"));
        assertTrue(logged("Adjust", "trackEvent YOUR_EVENT_TOKEN"));
        bridge.uniformInterface("{\"type\":\"incident\",\"event\":\"kefu_open\",\"roleId\":\"R1\"}");
        assertTrue(logged("Adjust", "trackEvent kefu_open"));
        bridge.close();
        assertTrue(page.isFinishing());

        game.openKefu("5#R1");
        page = waitForActivity(WebActivity.class);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, page.webView.getSettings().getCacheMode());
        // Back walks the WebView's history while it can go back, counting one goBack, and finishes
        // the page only once there is no history left.
        shadowOf(page.webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(page.webView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedFilesToThePage() {
        startGame();
        game.openKefu("5#R1");
        WebActivity page = waitForActivity(WebActivity.class);
        ShadowActivity shadow = shadowOf(page);

        chooseFile(page);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The chooser wraps a gallery ACTION_PICK and offers camera capture as its first initial
        // intent. The camera writes to the content URI the page keeps in cameraImageUri.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", page.cameraImageUri.getScheme());
        assertEquals("com.talvarex.plfjkcn.fileprovider", page.cameraImageUri.getAuthority());
        assertEquals(page.cameraImageUri, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Uri gallery = Uri.parse("content://media/external/images/1");
        // An OK result with data hands that URI to the page.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(gallery));
        assertEquals(gallery, picked[0]);

        chooseFile(page);
        chooser = shadow.getNextStartedActivityForResult().intent;
        // An OK result without data falls back to cameraImageUri, because a capture writes to
        // EXTRA_OUTPUT and returns no data.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(page.cameraImageUri, picked[0]);

        chooseFile(page);
        // A cancel still answers the callback, with null, so answered is true while picked is
        // null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered);
        assertNull(picked);

        // Loading a URL whose path ends in "vedio" through GameWebViewClient switches the next
        // chooser to video capture.
        new GameWebViewClient(page).shouldOverrideUrlLoading(page.webView, "https://web.sdk.example/cusYyppa/vedio");
        chooseFile(page);
        Intent video = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        Uri clip = Uri.parse("content://media/external/video/2");
        shadow.receiveResult(video, Activity.RESULT_OK, new Intent().setData(clip));
        assertEquals(clip, picked[0]);
        chooseFile(page);
        // In video mode a cancel answers with an empty array rather than null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, picked.length);
    }

    @Test
    public void communityPageOpensTheGroupPage() {
        startGame();
        game.openShequ();
        // The group page URL ends in a bare "?" with no parameters.
        assertEquals("https://web.sdk.example/gc_file/groupPage/index.html?", waitForActivity(WebActivity.class).url);
    }

    @Test
    public void lifecyclePassesThrough() {
        startGame();
        // The listener is cleared first, so the check after resume shows that resume sets a
        // PayCallback again.
        BillingManager.getInstance().listener = null;
        controller.pause();
        assertTrue(Cocos2dxHelper.musicPaused);
        controller.resume();
        assertFalse(Cocos2dxHelper.musicPaused);
        assertTrue(BillingManager.getInstance().listener instanceof app.pay2.PayCallback);

        Intent signIn = new Intent("com.facebook.LOGIN");
        // Request code 64206 is passed through unchanged, and the log shows it with RESULT_OK as
        // -1.
        game.startActivityForResult(signIn, 64206);
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, null);
        assertTrue(logged("Facebook", "onActivityResult 64206 -1"));

        // Recreate makes a new activity, so game and the recorded calls are rebound before the pay
        // broadcast is sent to it.
        controller.recreate();
        game = controller.get();
        recordGameCalls();
        game.sendBroadcast(PayTest.wallet("W1", 0));
        idle();
        assertEquals("onPaySuccess", gameCalls.get(0));
        waitForRequest("iapGc/v2/googlePayFeedBack");

        // After destroy, no PayReceiver may remain registered on the application.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof PayReceiver));
    }
}
