/*
 * Connects the game-facing SDK to LoginFacade for purchases. pay records each order's parameters
 * in orderMap, keyed by cpOrderID, then starts the purchase. startPay registers the listener that
 * turns purchase results into LgameSdkManager's pay success, failure and cancel calls.
 * scheduleOrderQuery and finishPurchase only forward.
 */
package app.pay2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.layout.LoginFacade;
import app.order.LoginCallback;
import lgame.sdk.api.LgameSdkManager;

public class PayManager {

    public static PayManager instance;
    public static byte[] lock = new byte[0];
    //支付的订单日志
    public Map<String, HashMap<String, String>> orderMap = new HashMap<String, HashMap<String, String>>();


    /**
     * Lazily creates the shared instance, with a second check under lock so that racing first
     * calls build only one.
     */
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


    public void scheduleOrderQuery(Activity activity) {
        LoginFacade.getInstance().scheduleOrderQuery(activity);
    }


    /**
     * A repeated cpOrderID replaces the earlier entry. A missing one is stored under the null key,
     * which HashMap allows. Nothing here removes entries.
     */
    public void pay(Activity activity, HashMap params) {
        ((Map) orderMap).put(params.get("cpOrderID"), params);
        LoginFacade.getInstance().pay(activity, params);
    }


    public void startPay(Context context) {
        // Registers the result listener. Only success, failure and cancel reach the pay receiver,
        // while onReport and onConsumed are ignored.
        LoginFacade.getInstance().setListener(context, new PayCallback() {

            public void onReport(int code, String msg) {

            }

            public void onConsumed(LoginCallback callback) {

            }

            // A completed purchase is reported to the game's listener as pay success.
            public void onPurchaseDone() {
                LgameSdkManager.getInstance().getListener().onPaySuccess();

            }

            // A restore result is reported as a pay failure, and the Bundle is not read.
            public void onRestore(Bundle msg) {
                LgameSdkManager.getInstance().getListener().onPayFailed();
            }

            public void onCancel() {
                LgameSdkManager.getInstance().getListener().onPayCancel();
            }
        });

    }

    /**
     * Forwards to BillingManager.finishPurchase through LoginFacade.
     */
    public void finishPurchase(Context context, LoginCallback callback) {
        LoginFacade.getInstance().finishPurchase(context, callback);
    }
}
