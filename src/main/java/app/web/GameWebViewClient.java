package app.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branefen.pay.web.WebActivity;

public class GameWebViewClient extends WebViewClient {
    public final WebActivity activity;

    public GameWebViewClient(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * 页面加载完成
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Logs only when the page reports full progress.
        if (view.getProgress() == 100) {
            Log.v("DemoKit", "页面加载完成");
        }
    }

    /**
     * URL路由，重定向
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Each non-empty URL sets or clears the flag. An empty URL leaves it unchanged.
            WebActivity.setCaptureVideo(activity, url.contains("vedio"));
        }
        // A URL on the page's own host is loaded in this same WebView; any other is handed to
        // the system. Returning true keeps the WebView from loading it itself.
        activity.loadOnPageHost(webView, activity.url, url);
        return true;
    }

}
