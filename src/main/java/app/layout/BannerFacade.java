/*
 * Lets UI code get layout resource IDs for the web page, web login and web pay screens, and build
 * the dialog view, through one shared instance.
 */
package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.banner.BannerCore;

/**
 * Forwards every layout lookup and the dialog view's creation to the BannerCore singleton,
 * returning its values unchanged.
 */
public class BannerFacade {
    public static BannerFacade instance;
    public static final byte[] lock = new byte[0];

    /**
     * Lazily creates the shared instance, checking again under lock so that only one is built.
     */
    public static BannerFacade getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BannerFacade();
                }
            }
        }
        return instance;
    }

    public int getWebPageLayout(Context context) {
        return BannerCore.getInstance().getWebPageLayout(context);
    }

    /**
     * The ViewGroup is handed on unchanged, and BannerCore decides whether the view is attached to
     * it.
     */
    public View createDialogView(Context context, ViewGroup viewGroup) {
        return BannerCore.getInstance().createDialogView(context, viewGroup);
    }

    public int getWebLoginPageLayout(Context context) {
        return BannerCore.getInstance().getWebLoginPageLayout(context);
    }

    public int getWebPayPageLayout(Context context) {
        return BannerCore.getInstance().getWebPayPageLayout(context);
    }
}
