/*
 * Tests the paying paths: the web pay page and its bridge messages, the Google Play billing flow,
 * a server-chosen wallet in another package, the wallet broadcast, restoring and retrying stored
 * orders, and deep-link callbacks. Stored orders are read back from OrderStorage as one JSON map
 * keyed by order id. backend.requests records each request URL in order, and answerNext sets the
 * answer to the next request for a path. Several tests move the main looper's clock with idleFor
 * so that scheduled work runs. They then poll with waitFor until the result shows in the requests,
 * the stored orders or kttk6kk_2's owned list.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.kttk6kk_2;
import com.branefen.pay.web.WebPayActivity;
import com.talvarex.plfjkcn.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.order.OrderStorage;

public class PayTest extends AppTestBase {
    /**
     * Fields are joined by '#'. The tests below read itemCode gem60, roleid R1, tokenParams
     * "a$$b$$c$$d$$e" and a price of 0.99 back from it.
     */
    public static final String PAY = "gem60#0.99#Gems#0.99#1#1#5#S5#R1#Role#10#2#a$$b$$c$$d$$e#http://cb.example/#tid1";

    public WebPayActivity openPayPage() {
        game.pay(PAY);
        return waitForActivity(WebPayActivity.class);
    }

    /**
     * Reads the whole stored map again on each call, so callers see writes made since their last
     * read.
     */
    public JSONObject orders() throws Exception {
        return OrderStorage.readOrderMap(RuntimeEnvironment.getApplication());
    }

    /** A stored order's field, or null when the order is not stored. */
    public String orderField(String orderId, String field) {
        // Checked exceptions become AssertionError, so callers such as the waitFor lambdas need no
        // throws clause.
        try {
            JSONObject order = orders().optJSONObject(orderId);
            // If the order exists but lacks the field, getString throws, and that surfaces as an
            // AssertionError rather than null.
            return order == null ? null : order.getString(field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public long feedbackRequests() {
        // Counts every recorded request URL containing googlePayFeedBack, so the tests can count
        // verify attempts and retries.
        return backend.requests.stream().filter(r -> r.contains("googlePayFeedBack")).count();
    }

    @Test
    public void payPageNeedsLoginAndReportsItsResults() throws Exception {
        startGame();
        // Before login, paying only toasts; no activity is started.
        game.pay(PAY);
        idle();
        assertEquals("Please log in before paying.", toastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        logIn();
        WebPayActivity page = openPayPage();
        Uri url = Uri.parse(page.url);
        assertTrue(page.url, page.url.startsWith("https://web.sdk.example/gc_file/payForDeepYyAnd/index.html?"));
        assertEquals("ldhkden5", url.getQueryParameter("serverCode"));
        assertEquals("a$$b$$c$$d$$e", url.getQueryParameter("tokenParams"));
        assertEquals("R1", url.getQueryParameter("roleid"));
        assertEquals("gem60", url.getQueryParameter("itemCode"));
        assertEquals("p1", url.getQueryParameter("passport"));
        JSONObject payJson = new JSONObject(page.payJson);
        assertEquals("gem60", payJson.getString("itemCode"));
        // The order id begins with "5_R1_", taken from PAY's fields.
        assertTrue(payJson.getString("orderID").startsWith("5_R1_"));

        // Each bridge callback state maps to one game callback. subList skips the first recorded
        // call, which comes before any page. The close button is clicked twice but adds a single
        // onPayCancel, so a repeat click reports nothing more.
        page.new JsBridge().uniformInterface("{\"type\":\"callback\",\"state\":\"success\"}");
        assertTrue(page.isFinishing());
        openPayPage().new JsBridge().uniformInterface("{\"type\":\"callback\",\"state\":\"failed\"}");
        openPayPage().new JsBridge().uniformInterface("{\"type\":\"callback\",\"state\":\"cancel\"}");
        WebPayActivity closing = openPayPage();
        closing.closeButton.performClick();
        closing.closeButton.performClick();
        assertEquals("[onPaySuccess, onPayFailed, onPayCancel, onPayCancel]", gameCalls.subList(1, gameCalls.size()).toString());

        page = openPayPage();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Same-host links load inside the WebView, while the other host is handed to a started
        // activity.
        client.shouldOverrideUrlLoading(page.webView, "https://web.sdk.example/gc_file/payForDeepYyAnd/next.html");
        client.shouldOverrideUrlLoading(page.webView, "https://other.example/offer");
        assertEquals("https://web.sdk.example/gc_file/payForDeepYyAnd/next.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("https://other.example/offer", shadowOf(page).getNextStartedActivity().getDataString());
        // With isBrowser true, the pay URL loads in this page and the page stays open. With false,
        // it goes to an ACTION_VIEW intent and the page finishes.
        page.new JsBridge().uniformInterface("{\"type\":\"pay\",\"dsfzfInfo\":{\"url\":\"https://pay.example/in\",\"isBrowser\":true}}");
        assertEquals("https://pay.example/in", shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        page.new JsBridge().uniformInterface("{\"type\":\"pay\",\"dsfzfInfo\":{\"url\":\"https://pay.example/out\",\"isBrowser\":false}}");
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://pay.example/out", outside.getDataString());
        assertTrue(page.isFinishing());
        // The pay messages add no game callback, so the count stays at five.
        assertEquals(5, gameCalls.size());
    }

    @Test
    public void googlePlayPurchaseUnpaidThenPaid() throws Exception {
        startGameLoggedIn();
        // Without payment the flow ends in onPayCancel. The loop checks that the requests after
        // the first recorded one come in exactly this order, comparing only the path before '?'.
        openPayPage().new JsBridge().uniformInterface("{\"type\":\"pay\",\"isGooglePay\":true}");
        waitFor(() -> gameCalls.contains("onPayCancel"));
        String[] steps = {"iapGc/v2/getProductID", "gpcc/v2/googleplay_change", "login/userPassportLogin", "iapGc/v2/initPayToGameGooglePay"};
        for (int i = 0; i < steps.length; i++) {
            String request = backend.requests.get(i + 1);
            assertTrue(request, request.substring(0, request.indexOf('?')).endsWith(steps[i]));
        }
        assertTrue(request("initPayToGameGooglePay").contains("SessionID_LP="));
        JSONObject stored = orders();
        assertEquals(1, stored.length());
        String orderId = stored.keys().next();
        // The cancelled order stays stored with verify "no".
        assertEquals("no", stored.getJSONObject(orderId).getString("verify"));
        assertTrue(logged("Billing", "flow gem60 for " + orderId + ": cancelled"));

        // setPaid makes the next flow succeed. requests is cleared so request() finds this run's
        // feedback and not an older one.
        kttk6kk_2.setPaid(true);
        backend.requests.clear();
        openPayPage().new JsBridge().uniformInterface("{\"type\":\"pay\",\"isGooglePay\":true}");
        waitFor(() -> gameCalls.contains("onPaySuccess") && logged("Billing", "consume"));
        // After consume the map still has one entry, the first run's order id.
        assertEquals(1, orders().length());
        assertTrue(logged("Billing", ": paid"));
        String feedback = request("iapGc/v2/googlePayFeedBack");
        assertTrue(feedback, feedback.contains("dataSignature=") && feedback.contains("purchaseData=") && feedback.contains("passport=p1"));
        // Consuming empties the owned list.
        assertTrue(kttk6kk_2.owned.isEmpty());
        assertTrue(orders().has(orderId));
        assertTrue(logged("Adjust", "revenue=0.99"));
    }

    @Test
    public void otherPackageModeStartsItOrShowsTheDialog() throws Exception {
        startGameLoggedIn();
        // This googleplay_change answer names another package, a dialog text and a URL. The first
        // run starts that package's MainTwoActivity with product id and price as extras.
        String otherMode = "{\"code\":1000,\"bmap\":{\"code\":1,\"status\":0,\"packageName\":\"com.other.wallet\",\"dialogContent\":\"Use the wallet\",\"url\":\"https://wallet.example/\"}}";
        backend.answerNext("gpcc/v2/googleplay_change", otherMode);
        openPayPage().new JsBridge().uniformInterface("{\"type\":\"pay\",\"isGooglePay\":true}");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.other.wallet.MainTwoActivity", wallet.getComponent().getClassName());
        assertEquals("gem60", wallet.getStringExtra("productId"));
        assertEquals("0.99", wallet.getStringExtra("price"));

        // With activity checks on, Robolectric's startActivity throws when the target cannot be
        // resolved. The code then shows the dialog with the server's text instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        backend.answerNext("gpcc/v2/googleplay_change", otherMode);
        game.pay(PAY);
        idle();
        Intent payPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The pay page is built by hand from the intent that game.pay started.
        Robolectric.buildActivity(WebPayActivity.class, payPage).setup().get().new JsBridge()
                .uniformInterface("{\"type\":\"pay\",\"isGooglePay\":true}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Use the wallet", ((TextView) dialog.findViewById(id("dwhdshs_djewjrjk_mcdlmjtcil_scjhsrydy"))).getText().toString());
        Button browse = dialog.findViewById(id("dwhdshs_djewjrjk_vktrfccydr_qbsgoglkp"));
        Button retry = dialog.findViewById(id("dwhdshs_djewjrjk_dpucrpforb_ehzcxazei"));
        assertEquals("Open link", browse.getText().toString());
        assertEquals("Try Google Play again", retry.getText().toString());
        // Checks are turned off again so the link button's view intent can be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        browse.performClick();
        assertEquals("https://wallet.example/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        retry.performClick();
        // Retrying Google Play from the dialog ends this attempt as a cancel.
        assertTrue(gameCalls.contains("onPayCancel"));
    }

    @Test
    public void serverErrorShowsItsCode() {
        startGameLoggedIn();
        // A failing getProductID answer is toasted as "code:2,msg:no item" and stops the flow
        // before googleplay_change.
        backend.answerNext("iapGc/v2/getProductID", "{\"code\":2,\"msg\":\"no item\"}");
        openPayPage().new JsBridge().uniformInterface("{\"type\":\"pay\",\"isGooglePay\":true}");
        waitFor(() -> "code:2,msg:no item".equals(toastText()));
        assertNull(request("gpcc/v2/googleplay_change"));
    }

    @Test
    public void restoreDropsOldOrdersAndResendsUnverifiedOnes() throws Exception {
        startGameLoggedIn();
        long now = System.currentTimeMillis();
        // This order is 73 hours old and is dropped within 3 seconds of the submit.
        OrderStorage.saveOrder(game, order("old", "GPA.1", now - 73L * 60 * 60 * 1000, "0.99"));
        // "open" has a Google order id and a non-numeric price, and is still resent. "unpaid" has
        // an empty Google order id and stays unverified.
        OrderStorage.saveOrder(game, order("open", "GPA.2", now, "abc"));
        OrderStorage.saveOrder(game, order("unpaid", "", now, "0.99"));
        game.submitExtraData("3#5#S5#R1#Role#1700000000#10#2#999#res#f#fn#title#st#u1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(orders().has("old"));
        // The resend comes only after a further 5 seconds, and exactly one feedback request is
        // made, for "open".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String feedback = waitForRequest("iapGc/v2/googlePayFeedBack");
        assertTrue(feedback, feedback.contains("purchaseData=json-open"));
        waitFor(() -> "yes".equals(orderField("open", "verify")));
        assertEquals(1, feedbackRequests());
        assertEquals("no", orders().getJSONObject("unpaid").getString("verify"));
    }

    @Test
    public void ownedPurchaseIsVerifiedAgainAfterAFailedVerifyAndConsumed() throws Exception {
        startGameLoggedIn();
        Purchase purchase = kttk6kk_2.addPurchase("lost-order", "gem60");
        // A verify answer with code 0 does not consume the purchase, so it stays owned after the
        // first feedback request.
        backend.answerNext("iapGc/v2/googlePayFeedBack", "{\"code\":0,\"msg\":\"busy\"}");
        // MainActivity's onResume scheduled the owned-purchase query 15 s ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitForRequest("iapGc/v2/googlePayFeedBack");
        assertFalse(kttk6kk_2.owned.isEmpty());
        // The clock moves one second per poll so that the scheduled retry can run. It must end in
        // a second request and a consume.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return kttk6kk_2.owned.isEmpty();
        });
        assertEquals(2, feedbackRequests());
        // The signature is sent URI-encoded.
        assertTrue(request("googlePayFeedBack").contains("dataSignature=" + Uri.encode(purchase.signature)));
        // After consume, the purchase's stored order is removed.
        waitFor(() -> orderField("lost-order", "orderID") == null);
    }

    @Test
    public void verifyServerErrorsConsumeOnceOrRetryTheWallet() throws Exception {
        startGameLoggedIn();
        kttk6kk_2.addPurchase("err-order", "gem60");
        // For an owned purchase, code 7 leads to exactly one more request, then consume and
        // removal of the stored order.
        backend.answerNext("iapGc/v2/googlePayFeedBack", "{\"code\":7,\"msg\":\"bad\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> kttk6kk_2.owned.isEmpty() && feedbackRequests() == 2);
        waitFor(() -> orderField("err-order", "orderID") == null);

        backend.requests.clear();
        backend.answerNext("iapGc/v2/googlePayFeedBack", "{\"code\":7,\"msg\":\"bad\"}");
        // For a wallet broadcast the same error is retried instead. There are exactly two feedback
        // requests, and the order ends verified.
        game.sendBroadcast(wallet("W4", 0));
        waitForRequest("iapGc/v2/googlePayFeedBack");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return feedbackRequests() == 2;
        });
        waitFor(() -> "yes".equals(orderField("W4", "verify")));
    }

    @Test
    public void walletBroadcastReachesTheGameAndTheServer() throws Exception {
        startGameLoggedIn();
        // State 0 is a success, which reaches the game as onPaySuccess and is reported to the
        // server. gameCalls index 0 comes from before the broadcast.
        game.sendBroadcast(wallet("W1", 0));
        waitForRequest("iapGc/v2/googlePayFeedBack");
        assertEquals("onPaySuccess", gameCalls.get(1));
        assertTrue(request("googlePayFeedBack").contains("purchaseData=wallet-json"));
        waitFor(() -> "yes".equals(orderField("W1", "verify")));
        // logTiem, spelled as the code stores it, holds digits only, the same form order() writes.
        assertTrue(orders().getJSONObject("W1").getString("logTiem").matches("\\d+"));

        game.sendBroadcast(wallet("W2", 1));
        // State 1 reports onPayFailed and state 2 reports onPayCancel; neither order is stored.
        game.sendBroadcast(wallet("W3", 2));
        idle();
        assertTrue(gameCalls.containsAll(java.util.Arrays.asList("onPayFailed", "onPayCancel")));
        assertFalse(orders().has("W2") || orders().has("W3"));
    }

    @Test
    public void callbackLinksReachThePayCallbacks() {
        startGame();
        // The custom-scheme link and the package-scheme browsable link, which must resolve to
        // MainActivity, reach it through newIntent. WebPayActivity started with a link reports it
        // and finishes at once.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://pay?callback=success")));
        Intent browserLink = new Intent(Intent.ACTION_VIEW, Uri.parse("com.talvarex.plfjkcn://pay?callback=failed"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ActivityInfo target = game.getPackageManager().resolveActivity(browserLink, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), target.name);
        controller.newIntent(browserLink.setClassName(target.packageName, target.name));
        Intent link = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("game://pay?callback=cancel"));
        WebPayActivity page = Robolectric.buildActivity(WebPayActivity.class, link).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("[onPaySuccess, onPayFailed, onPayCancel]", gameCalls.toString());
    }

    /**
     * Builds a stored order with every flag "no". originalJson is "json-" plus the id, so a
     * feedback request can be matched to its order.
     */
    public static JSONObject order(String orderId, String googleOrderId, long logTime, String price) throws Exception {
        return new JSONObject().put("orderID", orderId).put("googleOrderId", googleOrderId).put("logTiem", String.valueOf(logTime))
                .put("verify", "no").put("consume", "no").put("reported", "no").put("price", price)
                .put("originalJson", "json-" + orderId).put("signature", "sig-" + orderId).put("passport", "p1");
    }

    /**
     * Builds the broadcast a wallet sends. Its action is the one the PayReceiver's filter is
     * checked for in SdkInitTest, and states 0, 1 and 2 mean success, failure and cancel.
     */
    public static Intent wallet(String orderId, int state) {
        return new Intent("com.talvarex.plfjkcn").putExtra("orderID", orderId).putExtra("state", state)
                .putExtra("OriginalJson", "wallet-json").putExtra("Signature", "wallet-sig").putExtra("PurchaseToken", "wallet-token");
    }
}
