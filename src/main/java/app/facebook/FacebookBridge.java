/*
 * Wraps the Facebook SDK for initialization, app-event logging and login, behind one lazily
 * created singleton. init and login both create the shared CallbackManager when it is missing, and
 * the hosting activity must pass its activity results to onActivityResult so that the manager can
 * deliver a login result to the callback that login registered. logEvent creates one
 * AppEventsLogger on first use and adds the AppConfig values to each event's parameters before
 * sending it. Login results reach the caller through its marker, which login casts to
 * FacebookLoginListener.
 */
package app.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.branefen.pay.web.FacebookLoginListener;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;

import app.contract.ErrorMarker;

import app.util.LogUtil;

import app.config2.AppConfig;

public class FacebookBridge {
    public static FacebookBridge instance = null;
    /**
     * Null until init or login runs; results that arrive earlier are dropped by onActivityResult.
     */
    public CallbackManager callbackManager;
    /**
     * Built from the context of the first logEvent call and reused by every later call.
     */
    public AppEventsLogger appEventsLogger;

    public static FacebookBridge getInstance() {
        if (instance == null) {
            synchronized (FacebookBridge.class) {
                if (instance == null) {
                    instance = new FacebookBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called from the hosting activity's onActivityResult, otherwise the login callback is
     * never invoked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void init(Context ctx) {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }


        FacebookSdk.sdkInitialize(ctx);
    }

    public void logEvent(Context ctx, String eventName, double valueToSum, Bundle parameters) {
        try {
            if (appEventsLogger == null) {
                appEventsLogger = AppEventsLogger.newLogger(ctx);
            }

            // A null bundle is replaced by a new one, and a bundle passed in is changed in place,
            // so the caller's own keys with these names are overwritten by the AppConfig values.
            if (null == parameters) {
                parameters = new Bundle();
                // Values that are empty are left out of the parameters instead of being sent as
                // empty strings.
                if(!TextUtils.isEmpty(String.valueOf(AppConfig.getInstance().getPackageVersion()))){
                    parameters.putString("packageVersion", String.valueOf(AppConfig.getInstance().getPackageVersion()));
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getPackageName())){
                    parameters.putString("packageName", AppConfig.getInstance().getPackageName());
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getSiteCode())){
                    parameters.putString("siteCode", AppConfig.getInstance().getSiteCode());
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getGameCode())){
                    parameters.putString("getGameCode", AppConfig.getInstance().getGameCode());
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getPassport())){
                    parameters.putString("passport", AppConfig.getInstance().getPassport());
                }
            } else {
                if(!TextUtils.isEmpty(String.valueOf(AppConfig.getInstance().getPackageVersion()))){
                    parameters.putString("packageVersion", String.valueOf(AppConfig.getInstance().getPackageVersion()));
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getPackageName())){
                    parameters.putString("packageName", AppConfig.getInstance().getPackageName());
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getSiteCode())){
                    parameters.putString("siteCode", AppConfig.getInstance().getSiteCode());
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getGameCode())){
                    parameters.putString("getGameCode", AppConfig.getInstance().getGameCode());
                }
                if(!TextUtils.isEmpty(AppConfig.getInstance().getPassport())){
                    parameters.putString("passport", AppConfig.getInstance().getPassport());
                }
            }
            LogUtil.logVerbose("LGameSdk","fb上报参数：");
            LogUtil.logVerbose("LGameSdk",parameters.toString());
            // The name "logPurchase" goes to the purchase API with valueToSum as the amount in
            // USD, so 4.99 logs a purchase of 4.99 USD; any other name logs a plain event, with a
            // value only when valueToSum is nonzero.
            if (eventName.equals("logPurchase")) {
                appEventsLogger.logPurchase(BigDecimal.valueOf(valueToSum), Currency.getInstance(Locale.US), parameters);
            } else {
                if (valueToSum != 0) {
                    appEventsLogger.logEvent(eventName, valueToSum, parameters);
                } else {
                    appEventsLogger.logEvent(eventName, parameters);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * ctx must be an Activity and marker a FacebookLoginListener, because both are cast without a
     * check. Each call registers a new callback on the shared LoginManager.
     */
    public void login(final Context ctx, final ErrorMarker marker){
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        /**
         * 注册登录回调
         */
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The caller receives only the access token string, in a Bundle under the
                        // key "token".
                        String token = loginResult.getAccessToken().getToken();
                        Bundle extra = new Bundle();
                        extra.putString("token",token);
                        ((FacebookLoginListener)marker).onSuccess(extra);
                        LogUtil.logVerbose("LGameSDK","facebook login s e = ***");
                    }

                    @Override
                    public void onCancel() {
                        ((FacebookLoginListener)marker).onFailure(20002,"cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.logVerbose("LGameSDK","facebook login faild e = "+error.toString());
                        ((FacebookLoginListener)marker).onFailure(20003,error.toString());
                    }
                });

        // A current, unexpired token is logged out first, so that each call goes through a new
        // login.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()){
             LoginManager.getInstance().logOut();
        }
        // Asks only for the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions((Activity) ctx, Arrays.asList("public_profile"));
    }
}
