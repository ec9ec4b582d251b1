package app.layout;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import app.billing.BillingManager;
import app.contract.ResponseMarker;
import app.order.LoginCallback;

/**
 * Every method forwards to the BillingManager singleton. login sets the listener, logout calls
 * finishPurchase, and onDestroyActivity calls restoreOrders.
 */
public class LoginFacade {
    public static LoginFacade instance;
    public static final byte[] lock = new byte[0];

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

    public void initActivity(Activity activity) {
        // Schedules an order query on the given activity.
        BillingManager.getInstance().scheduleOrderQuery(activity);
    }

    public void pay(Activity activity, HashMap<String, String> paramsMap) {
        BillingManager.getInstance().startPurchase(activity, paramsMap);
    }

    public void login(Context context, ResponseMarker listener) {
        BillingManager.getInstance().setListener(context,listener);
    }

    public void onDestroyActivity(Activity activity) {
        BillingManager.getInstance().restoreOrders(activity);
    }

    public void logout(Context context, LoginCallback callback) {
        BillingManager.getInstance().finishPurchase(context, callback);
    }
}
