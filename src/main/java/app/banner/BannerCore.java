package app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ResourceLookup;

/**
 * The layouts of the web pages and of PopUpWindowAlertDialog.
 */
public class BannerCore {
    public static BannerCore instance;

    public static BannerCore getInstance() {
        if (instance == null) {
            synchronized (BannerCore.class) {
                if (instance == null) {
                    instance = new BannerCore();
                }
            }
        }
        return instance;
    }

    /** WebActivity's layout. */
    public int getWebPageLayout(Context context) {
        return ResourceLookup.getResourceId(context, "layout", "web_page");
    }

    /** WebLoginActivity's layout. */
    public int getWebLoginPageLayout(Context context) {
        return ResourceLookup.getResourceId(context, "layout", "web_login_page");
    }

    /** WebPayActivity's layout, the same page as WebActivity's. */
    public int getWebPayPageLayout(Context context) {
        return ResourceLookup.getResourceId(context, "layout", "web_page");
    }

    /** PopUpWindowAlertDialog's layout, inflated into viewGroup when it is given. */
    public View createDialogView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(ResourceLookup.getResourceId(context, "layout", "popup_window_dialog"), viewGroup);
    }
}
