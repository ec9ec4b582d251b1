/*
 * Hosts a login web page in a WebView and turns messages from the page's script into native
 * actions. initView picks a cache mode from a timestamp kept in CacheUtil, configures the WebView,
 * routes every navigation through loadOnPageHost, then loads the url that readExtras took from the
 * intent. The page calls the JsBridge object registered as "android", whose uniformInterface
 * branches on a JSON "type" field. Those branches start fbLogin, store login credentials and
 * finish, report registration or analytics events, or regenerate the device id. Results go back to
 * the page as javascript: URLs loaded into the same WebView.
 */
package com.branefen.pay.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.base.FullscreenActivity;
import cache.CacheUtil;
import app.config2.AdjustPrefs;
import app.config2.AppConfig;
import lgame.sdk.api.LgameSdkManager;
import app.layout.AnalyticsFacade;
import app.layout.BannerFacade;
import app.layout.PayFacade;
import app.util.DeviceInfo;
import app.util.LogUtil;
import app.util.ToastUtil;
import webview.ChromeClient;

/**
 * 交替使用缓存
 */
public class WebLoginActivity extends FullscreenActivity {

    /**
     * Set in initView, read by the bridge through getWebView, and set to null in onDestroy.
     */
    public WebView webView;
    public String url;
    /**
     * Chosen in initView before configureWebView copies it into the settings.
     */
    public int cacheMode = WebSettings.LOAD_NO_CACHE;

    @Override
    public void initView(View parentView) {
        webView = (WebView) findViewById(getResourceId("id", "dwhdshs_djewjrjk_drgppespfb_ddcgcooib"));
        //设置缓存,上次落缓存后30分钟内使用缓存
        long currentTime = System.currentTimeMillis();
        // The cache window is the stored timestamp plus 30 minutes (1,800,000 ms). For example, a
        // stored value of 1,000,000 gives 2,800,000, so any open before that time loads from cache
        // first.
        long spacing = CacheUtil.getLong(this, "LoginActivity") + 30 * 60 * 1000;
        if (spacing > currentTime) {
            LogUtil.logVerbose("DemoKit", "LoginActivity页面使用缓存");
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else {
            LogUtil.logVerbose("DemoKit", "LoginActivity页面不使用缓存");
            cacheMode = WebSettings.LOAD_NO_CACHE;
            // Only this branch writes the time, so opens alternate. A fresh network load starts a
            // 30-minute cache-first window, and opens inside that window do not extend it.
            CacheUtil.putLong(this, "LoginActivity", currentTime);
        }
        // Must come after the cacheMode choice above, because configureWebView reads the field.
        configureWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire for partial loads, so the log is limited to full
                // progress.
                if (view.getProgress() == 100) {
                    Log.v("DemoKit", "页面加载完成");
                }

            }

            // Both overloads send the link to loadOnPageHost with the activity's starting url and
            // return true, so the WebView never navigates on its own. The String overload is the
            // one called on older API levels.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                loadOnPageHost(view, WebLoginActivity.this.url, request.getUrl().toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadOnPageHost(view, WebLoginActivity.this.url, url);
                return true;
            }
        });
        // url stays null unless readExtras found a "url" extra.
        webView.loadUrl(url);
    }



    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings setting = webView.getSettings();
        //设置缓存
        setting.setCacheMode(cacheMode);
        setting.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ChromeClient(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This setting only exists from Lollipop (API 21), hence the version check.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        setting.setAllowContentAccess(true);
        setting.setDatabaseEnabled(true);//启用数据库
        setting.setDomStorageEnabled(true);
        setting.setSavePassword(false);//不保存密码
        setting.setSaveFormData(false);//不保存表单数据

        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);

        setting.setTextZoom(100);
        //设置缓存
        setting.setCacheMode(cacheMode);

        // Page script reaches the bridge as window.android, calling close(), toast(msg) or
        // uniformInterface(json).
        webView.addJavascriptInterface(new JsBridge(), "android");
    }
    @Override
    public void readExtras(Bundle mExtras) {
        setFullscreen(false);
        // If the key is missing, url keeps its previous value.
        if(mExtras.containsKey("url")){
            url = mExtras.getString("url");
        }

    }

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return BannerFacade.getInstance().getWebLoginPageLayout(this);
    }

    @Override
    public void afterViews(Context mContext) {

    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not the UI thread. That is
     * why the fbLogin success path posts to runOnUiThread before touching the WebView.
     */
    public class JsBridge {
        @JavascriptInterface
        public void close() {
            Log.e("sssss","调用close");
            finish();
        }

        @JavascriptInterface
        public void toast(String msg) {
            ToastUtil.showToast(WebLoginActivity.this, msg);
        }

        @JavascriptInterface
        public void uniformInterface(String msg) {

            // The type checks are separate ifs, but the values differ, so at most one branch runs
            // and unknown types do nothing. Malformed JSON throws JSONException, which is caught
            // below and only printed.
            try {
                JSONObject object = new JSONObject(msg);
                String type = object.optString("type");
                // optString returns "" for a missing key, so these equals calls cannot hit null.
                if (type.equals("fbLogin")) {
                    PayFacade.getInstance().login(WebLoginActivity.this, new FacebookLoginListener() {
                        @Override
                        public void onFailure(int code, String reason) {
                            ToastUtil.showToast(WebLoginActivity.this, "code:" + code + ",msg" + reason);
                        }

                        @Override
                        public void onSuccess(Bundle data) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The token is placed inside a single-quoted JavaScript string
                                    // passed to the page function createIsFirstScreen_fbLogin.
                                    getWebView(WebLoginActivity.this).loadUrl("javascript:createIsFirstScreen_fbLogin('" + data.getString("token") + "')");

                                }
                            });
                        }
                    });
                }

                if (type.equals("login")) {

                    Log.e("sssss",msg);
                    Log.e("sssss","时间1："+System.currentTimeMillis());

                    // The login message carries result.toCacheInfo, whose credentials are stored
                    // in AppConfig, and result.toGameInfo, which is passed on.
                    JSONObject parms = object.optJSONObject("result");
                    JSONObject jsonObject = parms.optJSONObject("toGameInfo");
                    String t = parms.optJSONObject("toCacheInfo").optString("t");
                    String sitecode = parms.optJSONObject("toCacheInfo").optString("sitecode");
                    String passport = parms.optJSONObject("toCacheInfo").optString("passport");
                    String ck = parms.optJSONObject("toCacheInfo").optString("ck");
                    String username = parms.optJSONObject("toCacheInfo").optString("username");


                    AppConfig.getInstance().setUsername(username);
                    AppConfig.getInstance().setPassport(passport);
                    AppConfig.getInstance().setCk(ck);
                    AppConfig.getInstance().setT(t);
                    // Runs on the bridge thread and ends with finish(), closing the page.
                    forwardLoginResult(WebLoginActivity.this, jsonObject);

                }
                if (type.equals("registerEvent")) {

                    // With region, passport_register is added only when non-empty and serverCode
                    // is left out. Without region, serverCode and passport (possibly "") are both
                    // added.
                    if (object.has("region")) {//发送注册
                        //FB
                        LogUtil.logVerbose("DemoKit", "有region");
                        Bundle parameters = new Bundle();
                        if (!TextUtils.isEmpty(object.optString("passport"))){
                            parameters.putString(
                                    "passport_register", object.optString("passport"));}

                        PayFacade.getInstance().logEventWithExtras(LgameSdkManager.getInstance().context,
                                "fb_mobile_complete_registration", parameters);

                    } else {
                        //FB
                        LogUtil.logVerbose("DemoKit", "无region");
                        Bundle parameters = new Bundle();
                        parameters.putString(
                                "serverCode", AppConfig.getInstance().getServerCode());

                        parameters.putString(
                                "passport_register", object.optString("passport"));

                        PayFacade.getInstance().logEventWithExtras(LgameSdkManager.getInstance().context,
                                "fb_mobile_complete_registration", parameters);

                    }



                    // Either way, the registration is also tracked through AnalyticsFacade with an
                    // empty roleId and value 0.
                    HashMap<String, String> infos = new HashMap<>();
                    infos.put("roleId", "");
                    infos.put("serverCode", AppConfig.getInstance().getServerCode());
                    infos.put("passport_register", object.optString("passport"));

                    AnalyticsFacade.getInstance().trackEvent(WebLoginActivity.this, "7s56t1", 0.000, infos);

                }

                // The page chooses the event name. Only non-empty fields are copied, so
                // {"event":"x","roleId":"7"} sends the map {roleId=7}.
                if (type.equals("incident")) {
                    String event = object.optString("event");
                    String roleId = object.optString("roleId");
                    String roleLevel = object.optString("roleLevel");
                    String passport = object.optString("passport");
                    String serverCode = object.optString("serverCode");

                    HashMap<String, String> infos = new HashMap<>();
                    if (!TextUtils.isEmpty(roleLevel))
                        infos.put("roleLevel", roleLevel);

                    if (!TextUtils.isEmpty(roleId))
                        infos.put("roleId", roleId);

                    if (!TextUtils.isEmpty(passport))
                        infos.put("passport", passport);

                    if (!TextUtils.isEmpty(serverCode))
                        infos.put("serverCode", serverCode);

                    LogUtil.logVerbose("DemoKit", "有event值的上报：" + infos.toString());
                    AnalyticsFacade.getInstance().trackEvent(WebLoginActivity.this, event, 0.000, infos);
                }
                //刷新adId、设备号与token并通知页面

                if (type.equals("adjustReset")) {

                    // The AdjustPrefs flag makes this a one-time reset, and later adjustReset
                    // messages do nothing. The adid is refreshed first, then the device id is
                    // regenerated for the game code and both are copied into AppConfig. The flag
                    // is set after that, and only then is the page told the new device id.
                    if (!AdjustPrefs.isAdjustReset(WebLoginActivity.this)) {
                        DeviceInfo.refreshAdjustId(WebLoginActivity.this);//刷新时刷新adid
                        AppConfig.getInstance().setAdjustId(DeviceInfo.getAdjustId(WebLoginActivity.this));
                        DeviceInfo.generateDeviceId(WebLoginActivity.this, AppConfig.getInstance().getGameCode());//重新生成设备号
                        AppConfig.getInstance().setDeviceId(DeviceInfo.getDeviceId(WebLoginActivity.this, AppConfig.getInstance().getGameCode()));//刷新token
                        AdjustPrefs.setAdjustReset(WebLoginActivity.this, true);//状态变更为已刷新
                        //登录页逻辑
                        getWebView(WebLoginActivity.this).loadUrl("javascript:createIsFirstScreen_oNid('" + AppConfig.getInstance().getDeviceId() + "')");
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessor used by the bridge's anonymous callbacks.
     */
    public static WebView getWebView(WebLoginActivity webLoginActivity) {
        return webLoginActivity.webView;
    }

    /**
     * The SDK listener, when set, gets a game-point login report with the fixed code "26" and then
     * onLoginSuccess. The logged-in flag and finish() happen either way.
     */
    public final void processLoginResult(JSONObject jsonObject) {
        if (LgameSdkManager.getInstance().getListener() != null) {

            String sitecode = jsonObject.optString("sitecode");
            String passport = jsonObject.optString("passport");
            String t = jsonObject.optString("t");
            String ck = jsonObject.optString("ck");
            LgameSdkManager.getInstance().reportGamePointLogin("26", sitecode, passport, t, ck);
            LgameSdkManager.getInstance().getListener().onLoginSuccess(sitecode,passport,t,ck);
        }
        AppConfig.getInstance().setLoggedIn(true);
        // Both hooks are empty here.
        onLoginFinish();
        onLoginCleanup();
        finish();
        Log.e("sssss","时间2："+System.currentTimeMillis());

    }

    /**
     * Static wrapper so the bridge can hand over the toGameInfo object.
     */
    public static void forwardLoginResult(
            WebLoginActivity webLoginActivity, JSONObject jsonObject) {
        webLoginActivity.processLoginResult(jsonObject);
    }

    public final void onLoginCleanup() {

    }

    public final void onLoginFinish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the SDK manager before the base class sees it.
        LgameSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    public void goBackOrExit(){
        // Back first steps through WebView history. getUrl is null before anything has loaded, and
        // in that case the default back action closes the activity.
        if (webView.getUrl()!=null&&webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        //释放资源
        if (webView != null) {
            // The WebView is detached from its parent before destroy. The field is then set to
            // null so later getWebView calls return null rather than a destroyed view.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

}
