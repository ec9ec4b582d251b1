/*
 * Runs once when the app process starts. It reads the device's first locale, reduces it to a short
 * language tag, and maps that tag to a region code kept in a static field. It then loads the
 * default server URLs and brings up the login, payment and analytics singletons. The region is set
 * before any of these calls, so it is already in place while they run. A tag that matches no
 * branch keeps the default "English".
 */
package com.lorbevel.hwsdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import app.config.ServerConfig;
import app.layout.AnalyticsFacade;
import app.layout.LoginFacade;
import app.layout.PayFacade;
import app.pay2.PayManager;

public class LySdkApplication extends Application {

    /**
     * Builds the tag from language plus script, else language plus country, else language alone.
     * For example, zh with script Hant gives "zh-Hant", and en with country US and no script gives
     * "en-US". It returns an empty string when no locale is found. The context argument is not
     * read, because the resources come from this Application itself.
     */
    public String getLocaleTag(Context context) {
        Locale locale;
        // From API 24 the configuration holds a ranked locale list, and entry 0 is the user's
        // first preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        String tag = "";
        if (locale != null) {
            // getScript() exists only from API 21, so older devices fall back to language plus
            // country, where a Chinese locale's country tells its script.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!TextUtils.isEmpty(locale.getScript())) {
                    tag = locale.getLanguage() + "-" + locale.getScript();
                } else if (!TextUtils.isEmpty(locale.getCountry())) {
                    tag = locale.getLanguage() + "-" + locale.getCountry();
                } else {
                    tag = locale.getLanguage();
                }
            } else {
                String country = locale.getCountry();
                if (locale.getLanguage().equals("zh")) {
                    // Any other zh country, or no country at all, falls to the simplified tag, so
                    // zh-CN gives "zh-Hans".
                    tag = country.equals("TW") || country.equals("HK") || country.equals("MO") ? "zh-Hant" : "zh-Hans";
                } else if (!TextUtils.isEmpty(country)) {
                    tag = locale.getLanguage() + "-" + country;
                } else {
                    tag = locale.getLanguage();
                }
            }
        }
        return tag;
    }

    /**
     * Holds the region code chosen in onCreate: "ZH", "TW", "KR" or "English". It is public and
     * static, so other code can read it without this instance.
     */
    public static String region;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.v("LGameSdk", "SDK版本号1.0.7");
        region = "English";

        String tag = getLocaleTag(LySdkApplication.this);
        Log.v("LGameSdk", "语言：" + tag);
        // Only exact tags match. A locale without a script, such as zh-CN, builds "zh-CN", falls
        // through every branch and keeps "English".
        if (tag.equals("zh") || tag.equals("zh-Hans"))
        {
            region = "ZH";
        }
        else if (tag.equals("zh-Hant"))
        {
            region = "TW";
        }
        else if (tag.equals("en-US") || tag.equals("en-AU") || tag.equals("en-CA")
                || tag.equals("en-GB") || tag.equals("en-IN"))
        {
            region = "English";
        }
        else if (tag.equals("ko-KR") || tag.equals("ko-KP"))
        {
            region = "KR";
        }

        // Runs before initSdks, so the default URLs are set before any singleton below is first
        // created.
        ServerConfig.getInstance().initDefaultUrls();

        /* 初始化各个SDK */
        initSdks();

        // Runs after initSdks, so the login and analytics singletons already exist when payment
        // start-up begins.
        PayFacade.getInstance().onAppStart(LySdkApplication.this);
        PayManager.getInstance().startPay(LySdkApplication.this);
        AnalyticsFacade.getInstance().initAnalytics(LySdkApplication.this);

    }

    /**
     * Calls getInstance only for its side effect, which creates each singleton here during
     * onCreate instead of at first use.
     */
    public final void initSdks() {
        //提前创建单例
        LoginFacade.getInstance();
        AnalyticsFacade.getInstance();
    }

}
