/*
 * Wraps the Adjust attribution SDK and the Play Install Referrer client behind one lazily created
 * singleton. init starts Adjust and asks for the device's Adjust id in the background; the
 * callback stores it in the static adid field, which getAdid reads back, so getAdid returns null
 * until that callback has run. fetchInstallReferrer opens a connection to the referrer service and
 * reports either the referrer details or a numeric error code to the caller's marker. trackEvent
 * builds an Adjust event from selected keys of a caller map, adds the shared AppConfig values and
 * sends it; trackRawEvent passes its arguments straight to it.
 */
package app.adjust;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;

import app.util.LogUtil;

import app.contract.RequestMarker;

import lgame.sdk.api.InstallReferrerListener;

import app.config2.AppConfig;

public class AdjustBridge {
    /**
     * Written only by getInstance; stays null until the first getInstance call.
     */
    public static AdjustBridge instance = null;
    /**
     * Static, so every instance shares it; filled asynchronously by the listener registered in
     * init.
     */
    public static String adid;

    /**
     * Returns the assigned value, so the assignment can be used as an expression.
     */
    public static String setAdid(String adid) {
        return AdjustBridge.adid = adid;
    }

    public static AdjustBridge getInstance() {
        // The outer check skips the lock once the singleton exists; the inner check, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdjustBridge.class) {
                if (instance == null) {
                    instance = new AdjustBridge();
                }
            }
        }
        return instance;
    }

    public String getAdid() {
        // Reads the static field through the instance, so it returns whatever the last adid
        // callback stored, or null before any has arrived.
        return this.adid;
    }

    public void init(Application ctx) {
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        // The SDK is started in the production environment and logs only warnings and errors.
        AdjustConfig config = new AdjustConfig(ctx, appToken, environment);
        config.setLogLevel(LogLevel.WARN);
        Adjust.initSdk(config);

        // The id is delivered later through the listener, not returned here, so code that runs
        // right after init can still see a null adid.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                setAdid(adid);
            }
        });
    }

    /**
     * The marker is cast to InstallReferrerListener inside the callbacks, so a marker of any other
     * type fails with ClassCastException only when the service answers. Each call builds and
     * connects its own client.
     */
    public void fetchInstallReferrer(final Context ctx, final RequestMarker marker) {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(ctx).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK, FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE have cases; any other
                // response code skips the switch, so the marker is not called and only the
                // connection is ended.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            // The click and install-begin times are Unix timestamps in seconds, as
                            // the referrer API reports them.
                            long referrerClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                            long referrerClickTimestampServerSeconds = response.getReferrerClickTimestampServerSeconds();
                            String installVersion = response.getInstallVersion();

                            Log.d("LGameSdk", "推荐url-->" + referrerUrl);
                            Log.d("LGameSdk", "推荐点击事件发生时的时间戳(单位是秒)-->" + referrerClickTime);
                            Log.d("LGameSdk", "app安装时间时间戳(单位是秒)-->" + appInstallTime);
                            Log.d("LGameSdk", "服务器端时间戳(单位是秒)-->" + referrerClickTimestampServerSeconds);
                            Log.d("LGameSdk", "首次安装应用时的应用版本-->" + installVersion);
                            Log.d("LGameSdk", "免安装体验是否过去7天内发布的-->" + instantExperienceLaunched);
                            ((InstallReferrerListener) marker).onSuccess(referrerUrl, referrerClickTime, appInstallTime, referrerClickTimestampServerSeconds, installVersion, instantExperienceLaunched);
                        } catch (RemoteException e) {
                            // A RemoteException while reading the details is reported as code 99;
                            // the other failures use 2 for not supported, 1 for unavailable and 98
                            // for a dropped connection.
                            e.printStackTrace();
                            ((InstallReferrerListener) marker).onFailure(99, e.getMessage());
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        ((InstallReferrerListener) marker).onFailure(2, "onInstall Referrer服务FEATURE_NOT_SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        ((InstallReferrerListener) marker).onFailure(1, "onInstall Referrer服务SERVICE_UNAVAILABLE");
                        break;
                }
                // The connection is closed after every answer, once the listener has had it.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d("LGameSdk", "onInstall Referrer服务已断开连接");
                ((InstallReferrerListener) marker).onFailure(98, "onInstall Referrer服务已断开连接");
            }
        });
    }

    /**
     * The map must not be null. A nonzero revenue is sent in USD; with revenue 4.99 and orderId
     * "A1" the event gets revenue 4.99 USD, order id "A1" and an orderId callback parameter. Only
     * the listed keys are copied, each only when present, and "roleid" and "roleId" are checked as
     * separate keys.
     */
    public void trackEvent(String eventToken, double revenue, HashMap<String, String> map) {
        AdjustEvent event = new AdjustEvent(eventToken);

        // An exact comparison: only a revenue of exactly 0.0 leaves the event without revenue and
        // order id.
        if (revenue != 0.0) {
            event.setRevenue(revenue, "USD");
            try {
                if (map.containsKey("orderId")) {
                    event.setOrderId(map.get("orderId"));
                }
            } catch (Exception e) {
            }
        }
        // Added whether or not revenue was set, so a zero-revenue event still carries the order id
        // as a callback parameter.
        if (map.containsKey("orderId")) {
            event.addCallbackParameter("orderId", map.get("orderId"));
        }
        if (map.containsKey("orderNo")) {
            event.addCallbackParameter("orderNo", map.get("orderNo"));
        }
        if (map.containsKey("roleid")) {
            event.addCallbackParameter("roleid", map.get("roleid"));
        }
        if (map.containsKey("serverCode")) {
            event.addCallbackParameter("serverCode", map.get("serverCode"));
        }
        if (map.containsKey("roleLevel")) {
            event.addCallbackParameter("roleLevel", map.get("roleLevel"));
        }
        if (map.containsKey("roleId")) {
            event.addCallbackParameter("roleId", map.get("roleId"));
        }
        if (map.containsKey("price")) {
            event.addCallbackParameter("price", map.get("price"));
        }
        if (map.containsKey("payPassport")) {
            event.addCallbackParameter("payPassport", map.get("payPassport"));
        }
        if (map.containsKey("passport_register")) {
            event.addCallbackParameter("passport_register", map.get("passport_register"));
        }
        if (map.containsKey("onid")) {
            event.addCallbackParameter("onid", map.get("onid"));
        }
        if (map.containsKey("gamePoint")) {
            event.addCallbackParameter("gamePoint", map.get("gamePoint"));
        }
        if (map.containsKey("sitecodeLogin")) {
            event.addCallbackParameter("sitecodeLogin", map.get("sitecodeLogin"));
        }
        if (map.containsKey("passportLogin")) {
            event.addCallbackParameter("passportLogin", map.get("passportLogin"));
        }
        if (map.containsKey("tLogin")) {
            event.addCallbackParameter("tLogin", map.get("tLogin"));
        }
        if (map.containsKey("ckLogin")) {
            event.addCallbackParameter("ckLogin", map.get("ckLogin"));
        }

        /*公共参数*/
        event.addCallbackParameter("packageVersion", String.valueOf(AppConfig.getInstance().getPackageVersion()));
        // These values are read from AppConfig on every call and added to every event;
        // "getGameCode" is the literal parameter name that is sent.
        event.addCallbackParameter("packageName", AppConfig.getInstance().getPackageName());
        event.addCallbackParameter("siteCode", AppConfig.getInstance().getSiteCode());
        event.addCallbackParameter("getGameCode", AppConfig.getInstance().getGameCode());
        event.addCallbackParameter("passport", AppConfig.getInstance().getPassport());
        // Logs only the caller's map, not the AppConfig values added above.
        LogUtil.logVerbose("LGameSdk", "adjust上报参数map1：" + map.toString());
        Adjust.trackEvent(event);
        Log.d("ADJUST_TAG", eventToken);
    }

    public void trackRawEvent(String eventToken, double revenue, HashMap map) {
        // The raw map is passed on unchecked; a non-String value under one of the copied keys
        // fails with ClassCastException when trackEvent reads it.
        trackEvent(eventToken, revenue, map);
    }
}
