/*
 * Shows a payment page in a WebView, lets that page drive the payment through a JavaScript bridge
 * registered as "android", and reports the outcome to the SDK listener when the activity closes.
 * readExtras supplies the start url and the order JSON, and initView picks a cache mode,
 * configures the WebView and loads the url. The page then posts JSON messages that start a native
 * order, open another page, set the result or log analytics events. A deep link carrying a
 * "callback" query parameter can set the result too. payResult is the state all these paths share:
 * each path writes it and then calls finish, which reads it and clears it.
 */
package com.branefen.pay.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtil;
import app.util.ToastUtil;

import app.ui.base.FullscreenActivity;

import webview.ChromeClient;

import app.layout.AnalyticsFacade;
import app.layout.BannerFacade;
import app.layout.PayFacade;

import lgame.sdk.api.LgameSdkManager;

import app.config2.AppConfig;

import cache.CacheUtil;

/**
 * Web payment page that reports the payment result to the SDK callback when it closes.
 */
public class WebPayActivity extends FullscreenActivity {
    /**
     * Released and set to null in onDestroy.
     */
    public WebView webView;
    public ImageView closeButton;
    /**
     * Start page of the WebView; it is also passed to loadOnPageHost with every link target the
     * page tries to open.
     */
    public String url;
    /**
     * Order data passed unchanged to startPayOrder when the page asks for the native payment flow.
     */
    public String payJson;
    // 1 = success, 2 = failed, 3 = cancel, -1 = no callback on finish
    public int payResult = 3;
    /**
     * Overwritten in initView before initWebSettings applies it, so this initial value never
     * reaches the settings.
     */
    public int cacheMode = 2; // 默认不使用缓存模式

    /**
     * Maps payResult to one listener call: 1 to onPaySuccess, 2 to onPayFailed, 3 to onPayCancel,
     * and any other value, such as -1, to no call. For example, payResult 2 calls onPayFailed,
     * then sets payResult to -1, so a second finish reports nothing. Closing without any result
     * keeps the initial 3 and reports a cancel.
     */
    @Override
    public void finish() {
        if (payResult == 1) {
            LogUtil.logVerbose("LGameSdk", "支付成功回调");
            LgameSdkManager.getInstance().getListener().onPaySuccess();
        }
        if (payResult == 2) {
            LogUtil.logVerbose("LGameSdk", "支付失败回调");
            LgameSdkManager.getInstance().getListener().onPayFailed();
        }
        if (payResult == 3) {
            LogUtil.logVerbose("LGameSdk", "支付取消回调");
            LgameSdkManager.getInstance().getListener().onPayCancel();
        }
        // The result is reported once, however often finish is called.
        payResult = -1;
        super.finish();
    }

    @Override
    public void initView(View view) {
        // Both views are looked up by resource name at runtime, so these names must match ids in
        // the layout returned by getLayoutId.
        webView = (WebView) findViewById(getResourceId("id", "dwhdshs_djewjrjk_drgppespfb_ddcgcooib"));
        closeButton = (ImageView) findViewById(getResourceId("id", "dwhdshs_djewjrjk_upwlsmrxvk_naykwvcyk"));

        // 判断是否要使用缓存
        long time = System.currentTimeMillis();
        // 1800000 ms is 30 minutes. If the stored time is 10:00 and now is 10:20, the cache is
        // preferred. At 10:31 the page reloads from the network and the stored time becomes 10:31.
        // The time is stored only on uncached loads, so the window counts from the last network
        // load.
        long lastLoadTime = CacheUtil.getLong(this, "WebActivity");
        if (lastLoadTime + 1800000L > time) {
            LogUtil.logVerbose("LGameSdk", "WebActivity页面使用缓存");
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else {
            LogUtil.logVerbose("LGameSdk", "WebActivity页面不使用缓存");
            cacheMode = WebSettings.LOAD_NO_CACHE;
            CacheUtil.putLong(this, "WebActivity", time);
        }

        // Must run after cacheMode is chosen, because initWebSettings copies cacheMode into the
        // settings.
        initWebSettings();
        // Both overloads send every navigation to loadOnPageHost and return true, so the WebView
        // never loads a link on its own. The String overload serves older API levels, and the
        // WebResourceRequest one serves newer ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                loadOnPageHost(webView, WebPayActivity.this.url, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                loadOnPageHost(webView, WebPayActivity.this.url, webResourceRequest.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire before the page is fully loaded, so the completion is
                // logged only at progress 100.
                if (view.getProgress() == 100) {
                    Log.v("LGameSdk", "页面加载完成");
                }
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return BannerFacade.getInstance().getWebPayPageLayout(this);
    }

    @Override
    public void afterViews(Context context) {
    }

    /**
     * A missing key leaves that field null, and the url must be set before initView loads it.
     */
    @Override
    public void readExtras(Bundle bundle) {
        setFullscreen(false);
        if (bundle != null) {
            if (bundle.containsKey("url")) {
                url = bundle.getString("url");
            }
            if (bundle.containsKey("payJson")) {
                payJson = bundle.getString("payJson");
            }
        }
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * A page with back history steps back inside the WebView. When nothing is loaded or there is
     * no history, it falls back to the superclass back behaviour.
     */
    public void handleBackPress() {
        if (webView.getUrl() != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * The background is made transparent so the layout behind the page shows through. JavaScript
     * and DOM storage are enabled so the page can run the bridge calls below.
     */
    public final void initWebSettings() {
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(cacheMode);
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ChromeClient(this));
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version check. It blocks http
            // resources on https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setCacheMode(cacheMode);
        // Page scripts reach the JsBridge methods as window.android.close(),
        // window.android.toast(text) and window.android.uniformInterface(json).
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread. That is why the
     * loadUrl call below is posted with runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            Log.e("LGameSdk", "调用close");
            finish();
        }

        @JavascriptInterface
        public void toast(String text) {
            ToastUtil.showToast(WebPayActivity.this, text);
        }

        /**
         * Dispatches on the "type" field. optString returns "" when a field is missing, so the
         * equals checks cannot throw, and an unknown type does nothing. Malformed JSON is only
         * printed and otherwise ignored.
         */
        @JavascriptInterface
        public void uniformInterface(String json) {
            Log.v("LGameSdk", json);
            try {
                JSONObject jSONObject = new JSONObject(json);
                String typeValue = jSONObject.optString("type");
                if (typeValue.equals("pay")) {
                    if (jSONObject.optBoolean("isGooglePay")) {
                        Log.v("LGameSdk", "进行谷歌支付");
                        LgameSdkManager.getInstance().startPayOrder(payJson);
                        // Cleared before finish so the native payment flow reports its own result
                        // and no cancel callback fires here.
                        payResult = -1;
                        finish();
                    } else {
                        Log.v("LGameSdk", "进行跳转网页");
                        String url = jSONObject.optJSONObject("dsfzfInfo").optString("url");
                        boolean isBrowser = jSONObject.optJSONObject("dsfzfInfo").optBoolean("isBrowser");
                        Log.v("LGameSdk", "跳转的url：" + url);
                        // When isBrowser is true the target loads inside this WebView. Otherwise
                        // it opens in an external viewer and the activity closes with no callback.
                        if (isBrowser) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(url);
                                }
                            });
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            payResult = -1;
                            finish();
                        }
                    }
                }
                // Any other state value is ignored and the page stays open.
                if (typeValue.equals("callback")) {
                    String state = jSONObject.optString("state");
                    if (state.equals("success")) {
                        payResult = 1;
                        finish();
                    }
                    if (state.equals("failed")) {
                        payResult = 2;
                        finish();
                    }
                    if (state.equals("cancel")) {
                        payResult = 3;
                        finish();
                    }
                }
                // When region is present, the passport is added only if it is non-empty. Without
                // region, the server code is added and the passport is always put, even as "".
                // Either way, the analytics event below is tracked after the registration event.
                if (typeValue.equals("registerEvent")) {
                    if (jSONObject.has("region")) {
                        LogUtil.logVerbose("LGameSdk", "有region");
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(jSONObject.optString("passport"))) {
                            bundle.putString("passport_register", jSONObject.optString("passport"));
                        }
                        PayFacade.getInstance().logEventWithExtras(LgameSdkManager.getInstance().context, "fb_mobile_complete_registration", bundle);
                    } else {
                        LogUtil.logVerbose("LGameSdk", "无region");
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("serverCode", AppConfig.getInstance().getServerCode());
                        bundle2.putString("passport_register", jSONObject.optString("passport"));
                        PayFacade.getInstance().logEventWithExtras(LgameSdkManager.getInstance().context, "fb_mobile_complete_registration", bundle2);
                    }
                    HashMap hashMap = new HashMap();
                    hashMap.put("roleId", "");
                    hashMap.put("serverCode", AppConfig.getInstance().getServerCode());
                    hashMap.put("passport_register", jSONObject.optString("passport"));
                    AnalyticsFacade.getInstance().trackEvent(WebPayActivity.this, "7s56t1", 0.0, hashMap);
                }
                // Only non-empty fields go into the parameter map. The event name is taken from
                // the page as given, even if it is empty.
                if (typeValue.equals("incident")) {
                    String event = jSONObject.optString("event");
                    String roleId = jSONObject.optString("roleId");
                    String roleLevel = jSONObject.optString("roleLevel");
                    String passport = jSONObject.optString("passport");
                    String serverCode = jSONObject.optString("serverCode");
                    HashMap parameterList = new HashMap();
                    if (!TextUtils.isEmpty(roleLevel)) {
                        parameterList.put("roleLevel", roleLevel);
                    }
                    if (!TextUtils.isEmpty(roleId)) {
                        parameterList.put("roleId", roleId);
                    }
                    if (!TextUtils.isEmpty(passport)) {
                        parameterList.put("passport", passport);
                    }
                    if (!TextUtils.isEmpty(serverCode)) {
                        parameterList.put("serverCode", serverCode);
                    }
                    LogUtil.logVerbose("LGameSdk", "有event值的上报：" + parameterList.toString());
                    AnalyticsFacade.getInstance().trackEvent(WebPayActivity.this, event, 0.0, parameterList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from activities started during payment are passed to the SDK before the base
        // class handles them.
        LgameSdkManager.getInstance().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Handles a launch by an ACTION_VIEW link. For example, a link ending in ?callback=failed sets
     * payResult to 2 and finishes, which calls onPayFailed. A missing or unrecognised callback
     * value leaves the activity running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        LogUtil.logVerbose("LGameSdk", "onCreate" + action);
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                String callback = data.getQueryParameter("callback");
                LogUtil.logVerbose("LGameSdk", "callback" + callback);
                if ("success".equals(callback)) {
                    this.payResult = 1;
                    finish();
                }
                if ("failed".equals(callback)) {
                    this.payResult = 2;
                    finish();
                }
                if ("cancel".equals(callback)) {
                    this.payResult = 3;
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before destroy. The field is then set to null so
        // the destroyed view is not reused.
        WebView webView = this.webView;
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Applies the same callback handling as onCreate when a link is delivered to an instance
        // that is already running.
        super.onNewIntent(intent);
        String action = intent.getAction();
        LogUtil.logVerbose("LGameSdk", "onNewIntent" + action);
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                String callback = data.getQueryParameter("callback");
                LogUtil.logVerbose("LGameSdk", "callback" + callback);
                if ("success".equals(callback)) {
                    this.payResult = 1;
                    finish();
                }
                if ("failed".equals(callback)) {
                    this.payResult = 2;
                    finish();
                }
                if ("cancel".equals(callback)) {
                    this.payResult = 3;
                    finish();
                }
            }
        }
    }
}
