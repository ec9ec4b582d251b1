package webview;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of the login and pay pages, built with their activity.
 */
public class ChromeClient extends WebChromeClient {
    public final Activity activity;

    public ChromeClient(Activity activity) {
        this.activity = activity;
    }
}
