/*
 * Routes purchase work through one shared instance: starting a purchase from a parameter map,
 * scheduling order queries, restoring orders, finishing a purchase and registering the result
 * listener.
 */
package app.layout;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import app.billing.BillingManager;
import app.contract.ResponseMarker;
import app.order.LoginCallback;

/**
 * Every method forwards to the BillingManager singleton. pay calls startPurchase, and the others
 * call the method of the same name.
 */
public class LoginFacade {
    public static LoginFacade instance;
    public static final byte[] lock = new byte[0];

    /**
     * Lazily creates the shared instance, with a second check under lock so that racing first
     * calls build only one.
     */
    public static LoginFacade getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LoginFacade();
                }
            }
        }
        return instance;
    }

    public void scheduleOrderQuery(Activity activity) {
        BillingManager.getInstance().scheduleOrderQuery(activity);
    }

    /**
     * PayManager.pay records paramsMap under its cpOrderID before it gets here, and the map is
     * passed on unchanged.
     */
    public void pay(Activity activity, HashMap<String, String> paramsMap) {
        BillingManager.getInstance().startPurchase(activity, paramsMap);
    }

    /**
     * PayManager.startPay registers its PayCallback here, which is how purchase results reach the
     * game's pay listener.
     */
    public void setListener(Context context, ResponseMarker listener) {
        BillingManager.getInstance().setListener(context,listener);
    }

    public void restoreOrders(Activity activity) {
        BillingManager.getInstance().restoreOrders(activity);
    }

    public void finishPurchase(Context context, LoginCallback callback) {
        BillingManager.getInstance().finishPurchase(context, callback);
    }
}
