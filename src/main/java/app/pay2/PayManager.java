package app.pay2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.contract.ResponseMarker;
import app.layout.LoginFacade;
import app.login.LoginCallback;
import app.sdk.SdkManager;

/**
 * Forwards payment calls to LoginFacade, recording each order locally first.
 */
public class PayManager {

    public static PayManager instance;
    public static byte[] lock = new byte[0];
    //支付的订单日志
    public Map<String, HashMap<String, String>> orderMap = new HashMap<String, HashMap<String, String>>();


    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }


    public void initPay(Activity activity) {
        LoginFacade.getInstance().initActivity(activity);
    }


    /**
     * The order is keyed by its cpOrderID value. A repeated ID replaces the earlier entry, and a
     * missing ID is stored under the null key.
     */
    public void pay(Activity activity, HashMap params) {
        ((Map) orderMap).put(params.get("cpOrderID"), params);
        LoginFacade.getInstance().pay(activity, params);
    }


    public void startPay(Context context) {
        // Registers the result listener. Only success, failure and cancel reach the pay receiver,
        // while onError and onLogin are ignored.
        LoginFacade.getInstance().login(context, new ResponseMarker() {

            public void onError(int code, String msg) {

            }

            public void onLogin(LoginCallback callback) {

            }

            public void onSuccess() {
                SdkManager.getInstance().getPayReceiver().onPaySuccess();

            }

            public void onFailed(Bundle msg) {
                SdkManager.getInstance().getPayReceiver().onPayFailed();
            }

            public void onCancel() {
                SdkManager.getInstance().getPayReceiver().onPayCancel();
            }
        });

    }

    /**
     * Forwards to BillingManager.finishPurchase through LoginFacade.logout.
     */
    public void registerListener(Context context, LoginCallback callback) {
        LoginFacade.getInstance().logout(context, callback);
    }
}
