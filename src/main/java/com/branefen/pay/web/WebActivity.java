/*
 * Shows a web page full screen in a WebView, with a close button, back navigation through the
 * page's own history, and a JavaScript bridge for page scripts. initView picks the cache mode from
 * a timestamp kept for 30 minutes, applies settings through configureWebView, then loads the url
 * that readExtras took from the "url" extra. When the page asks for a file, FileChooserClient
 * stores the WebView callback and starts either video capture or a gallery-and-camera chooser.
 * onActivityResult then sends the outcome through handleFileResult, which answers that callback
 * once and clears it.
 */
package com.branefen.pay.web;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cache.CacheUtil;
import app.util.LogUtil;
import app.util.ToastUtil;
import lgame.sdk.api.LgameSdkManager;
import app.config2.AppConfig;
import app.layout.AnalyticsFacade;
import app.layout.BannerFacade;
import app.layout.PayFacade;
import app.web.GameWebViewClient;
import app.ui.base.FullscreenActivity;

public class WebActivity extends FullscreenActivity {

    /**
     * Assigned only by readExtras; stays null when the extras carry no "url" key.
     */
    public String url;

    public WebView webView;

    public ImageView closeButton;

    /**
     * Pending WebView file callback; set by onShowFileChooser and set back to null after each
     * answer in handleFileResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private static final int FILECHOOSER_REBACK_CODE = 100;
    private static final int REQUEST_CODE_VIDEO_CAPTURE  = 110;
    /**
     * Set by openFileChooser just before the chooser starts; handleFileResult returns it when a
     * successful result arrives with no intent, which is the camera case.
     */
    public Uri cameraImageUri = null;
    /**
     * Read in onShowFileChooser to choose video capture over the photo chooser; changed from
     * outside through setCaptureVideo.
     */
    public boolean captureVideo = false;
    /**
     * Replaced in initView before configureWebView applies it.
     */
    public int cacheMode = WebSettings.LOAD_NO_CACHE;

    /**
     * Returns the value just assigned.
     */
    public static boolean setCaptureVideo(WebActivity activity, boolean captureVideo) {
        return activity.captureVideo = captureVideo;
    }

    @Override
    public void initView(View contentView) {
        webView = (WebView) findViewById(getResourceId("id", "dwhdshs_djewjrjk_drgppespfb_ddcgcooib"));
        closeButton = (ImageView) findViewById(getResourceId("id", "dwhdshs_djewjrjk_upwlsmrxvk_naykwvcyk"));

        // The timestamp is written only when the cache is skipped, so the 30-minute window runs
        // from the last uncached load. Example: stored at 10:00, opened at 10:20 gives 10:30 >
        // 10:20, so cache first; opened at 10:31 gives no cache and a new timestamp of 10:31.
        long expireThreshold = CacheUtil.getLong(this,
                "GMWebActivity");
        long currentTimeMillis = System.currentTimeMillis();
        if (expireThreshold + 30 * 60 * 1000 > currentTimeMillis) {
            LogUtil.logVerbose("LGameSdk", "GMWebActivity页面使用缓存");
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        } else {
            LogUtil.logVerbose("LGameSdk", "GMWebActivity页面不使用缓存");
            cacheMode = WebSettings.LOAD_NO_CACHE;
            CacheUtil.putLong(this,
                    "GMWebActivity", currentTimeMillis);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // configureWebView reads cacheMode, so it has to run after the branch above and before
        // loadUrl.
        configureWebView();

        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return BannerFacade.getInstance().getWebPageLayout(this);
    }

    @Override
    public void afterViews(Context context) {

    }

    @Override
    public void readExtras(Bundle bundle) {
        // A null bundle leaves url unchanged.
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("url")) {
            url = bundle.getString("url");
        }
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes this activity starts are handled; any other result passes
        // through untouched.
        if(requestCode == FILECHOOSER_REBACK_CODE || requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
            if(null == filePathCallback) return;

            if(null != filePathCallback) {
                handleFileResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 处理文件选择结果
     */
    public final void handleFileResult(int requestCode, int resultCode, Intent intent) {
        if((requestCode == FILECHOOSER_REBACK_CODE || requestCode == REQUEST_CODE_VIDEO_CAPTURE) && filePathCallback != null) {
            Uri[] results = null;
            // On success there are three cases: no intent means the camera wrote to
            // cameraImageUri; clip data means several picks; a data string means one pick and
            // replaces the clip results. Example: clip data with 3 items plus a data string ends
            // as a one-element array.
            if(resultCode == RESULT_OK) {
                if(intent == null) {
                    // 如果没有数据，使用相机拍摄图片的Uri
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if(clipData != null) {
                        // 处理多个文件选择情况
                        results = new Uri[clipData.getItemCount()];
                        for(int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if(dataString != null) {
                        // 处理单个文件选择情况
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            } else if(requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                if(null != this.filePathCallback) {
                    if(resultCode == RESULT_OK) {
                        this.filePathCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        this.filePathCallback.onReceiveValue(new Uri[0]);
                    }
                    this.filePathCallback = null;
                    return;
                }
            }
            // 将结果传递给filePathCallback
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 处理文件选择
     */
    public final void openFileChooser() {
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // 创建保存拍摄照片的File对象
        File imageStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + SystemClock.currentThreadTimeMillis() + ".jpg");
        cameraImageUri = Uri.fromFile(imageStorageDir);

        // 适配Android 7.0文件分享，并且配置清单文件provider
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(WebActivity.this, this.getPackageName() + ".fileprovider", imageStorageDir);
        }

        final Intent captureIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 赋予访问权限
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // Set the output image URI for the camera intent
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Photo Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        // The camera intent is listed beside the gallery apps in the same chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

        // Let the user pick an image from the gallery through the chooser
        startActivityForResult(chooserIntent, FILECHOOSER_REBACK_CODE);
    }

    /**
     * Exposed to page scripts under the name "android". Its methods run on a WebView background
     * thread, not on the UI thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void close() {
            Log.e("LGameSdk", "调用close");
            finish();
        }

        @JavascriptInterface
        public void toast(String str) {
            ToastUtil.showToast(WebActivity.this, str);
        }

        /**
         * Expects a JSON string with a "type" field. A missing type reads as "" and matches no
         * branch, and malformed JSON is only printed. "registerEvent" and "incident" send
         * analytics events.
         */
        @JavascriptInterface
        public void uniformInterface(String data) {
            Log.v("LGameSdk", data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.optString("type");
                if (type.equals("pay")) {
                    boolean isGooglePay = jsonObject.optBoolean("isGooglePay");

                }

                //register
                if (type.equals("registerEvent")) {

                    // Only the presence of "region" counts. With it, passport is added only when
                    // non-empty; without it, the configured server code is added and passport is
                    // sent even when empty.
                    if (jsonObject.has("region")) {
                        LogUtil.logVerbose("LGameSdk", "有region");
                        Bundle parameters = new Bundle();
                        if (!TextUtils.isEmpty(jsonObject.optString("passport")))
                            parameters.putString("passport_register", jsonObject.optString("passport"));
                        PayFacade.getInstance().logEventWithExtras(LgameSdkManager.getInstance().context, "fb_mobile_complete_registration", parameters);
                    } else {
                        LogUtil.logVerbose("LGameSdk", "无region");
                        Bundle parameters = new Bundle();
                        parameters.putString("serverCode",
                                AppConfig.getInstance().getServerCode());
                        parameters.putString("passport_register", jsonObject.optString("passport"));
                        PayFacade.getInstance().logEventWithExtras(LgameSdkManager.getInstance().context, "fb_mobile_complete_registration", parameters);
                    }

                    // The tracked event always carries an empty roleId and the configured server
                    // code.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("roleId", "");
                    map.put("serverCode",
                            AppConfig.getInstance().getServerCode());
                    map.put("passport_register", jsonObject.optString("passport"));
                    AnalyticsFacade.getInstance().trackEvent(WebActivity.this, "YOUR_EVENT_TOKEN", 0.0, map);
                }

                // incident
                if (type.equals("incident")) {
                    // Example: {"type":"incident","event":"level_up","roleLevel":"5"} builds the
                    // map {roleLevel=5} and tracks it as "level_up". Empty fields are left out,
                    // and a missing event is tracked as "".
                    String event = jsonObject.optString("event");
                    String roleId = jsonObject.optString("roleId");
                    String roleLevel = jsonObject.optString("roleLevel");
                    String passport = jsonObject.optString("passport");
                    String serverCode = jsonObject.optString("serverCode");
                    HashMap<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(roleLevel))
                        map.put("roleLevel", roleLevel);

                    if (!TextUtils.isEmpty(roleId))
                        map.put("roleId", roleId);

                    if (!TextUtils.isEmpty(passport))
                        map.put("passport", passport);

                    if (!TextUtils.isEmpty(serverCode))
                        map.put("serverCode", serverCode);

                    LogUtil.logVerbose("LGameSdk", "有event值的上报：" + map.toString());

                    AnalyticsFacade.getInstance().trackEvent(WebActivity.this, event, 0.0, map);


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Returning true tells the WebView that this activity will answer through the stored callback.
     * A new request replaces any callback still pending.
     */
    public class FileChooserClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            WebActivity.this.filePathCallback = filePathCallback;
            String acceptType = fileChooserParams.getAcceptTypes()[0];
            if (captureVideo) {
                startVideoCapture();
            } else {
                launchPhotoChooser();
            }
            return true;
        }
    }

    /**
     * The result comes back under REQUEST_CODE_VIDEO_CAPTURE; on success handleFileResult takes
     * the recorded video's URI from the intent data.
     */
    public final void startVideoCapture() {
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置视频质量，1为高质量，0为低质量
        captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10); // 设置录制时长限制，单位为秒

        startActivityForResult(captureIntent, REQUEST_CODE_VIDEO_CAPTURE);
    }



    /**
     * Must run before loadUrl so the cache mode, bridge and clients are in place for the first
     * load.
     */
    public final void configureWebView() {
        webView.setBackgroundColor(0);  // 设置WebView的背景颜色为透明
        WebSettings settings = webView.getSettings();

        settings.setCacheMode(cacheMode);

        settings.setJavaScriptEnabled(true);  // 允许执行JavaScript

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page may not load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setUseWideViewPort(true);  // 使用宽视口
        settings.setLoadWithOverviewMode(true);  // 缩放页面以适应WebView的宽度
        settings.setDomStorageEnabled(true);  // 支持DOM存储

        settings.setDefaultTextEncodingName("UTF-8");  // 设置默认文本编码为UTF-8
        settings.setAllowContentAccess(true);  // 允许访问content URL
        settings.setAllowFileAccess(true);  // 允许WebView加载本地文件
        settings.setAllowFileAccessFromFileURLs(false);  // 禁止从文件URL访问其他文件
        settings.setAllowUniversalAccessFromFileURLs(false);  // 禁止从文件URL访问其他域
        settings.setJavaScriptEnabled(true);  // 允许执行JavaScript


        settings.setSupportZoom(true);  // 支持缩放

        settings.setTextZoom(100);  // 设置文本缩放比例为100%

        settings.setCacheMode(cacheMode);

        webView.addJavascriptInterface(new JsBridge(), "android");  // 添加JavaScript接口，桥梁名称为"android"

        webView.setWebViewClient(new GameWebViewClient(this));  // 设置WebView的WebViewClient为自定义的GameWebViewClient

        webView.setWebChromeClient(new FileChooserClient());  // 设置WebView的WebChromeClient为自定义的FileChooserClient
    }


    /**
     * Steps back through the page history first; the activity's own back handling runs only when
     * there is no URL or no history.
     */
    public void handleBack() {
        if(webView.getUrl() != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public final void launchPhotoChooser() {
        openFileChooser();
    }



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent before destroy. Exceptions from destroy are
        // printed, so super.onDestroy still runs.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; while the page has history, the key is used up here before
        // onBackPressed is reached.
        if(keyCode == 4 && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
