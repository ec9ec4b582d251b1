package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.banner.BannerCore;

/**
 * Forwards every banner measurement and view creation to the BannerCore singleton, returning its
 * values unchanged.
 */
public class BannerFacade {
    public static BannerFacade instance;
    public static final byte[] lock = new byte[0];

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

    public int getBannerWidth(Context context) {
        return BannerCore.getInstance().getBannerWidth(context);
    }

    /**
     * The given ViewGroup is passed through to BannerCore along with the context.
     */
    public View createBannerView(Context context, ViewGroup viewGroup) {
        return BannerCore.getInstance().createBannerView(context, viewGroup);
    }

    public int getBannerHeight(Context context) {
        return BannerCore.getInstance().getBannerHeight(context);
    }

    public int getBannerMargin(Context context) {
        return BannerCore.getInstance().getBannerMargin(context);
    }
}
