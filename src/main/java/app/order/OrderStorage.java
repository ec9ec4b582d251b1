package app.order;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every order in one JSON object keyed by its "orderID", kept in SharedPreferences.
 */
public class OrderStorage {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("PreferencesLGameOrders", Context.MODE_PRIVATE);
    }

    /**
     * The stored JSON text, or "" when no order was ever stored.
     */
    public static synchronized String readOrders(Context context) {
        return getPreferences(context).getString("orders", "");
    }

    public static synchronized JSONObject readOrderMap(Context context) throws JSONException {
        String orders = readOrders(context);
        return orders.isEmpty() ? new JSONObject() : new JSONObject(orders);
    }

    /**
     * Adds the order, or replaces the one stored under the same orderID.
     */
    public static synchronized void saveOrder(Context context, JSONObject order) throws JSONException {
        JSONObject orders = readOrderMap(context);
        orders.put(order.getString("orderID"), order);
        getPreferences(context).edit().putString("orders", orders.toString()).commit();
    }

    public static synchronized void removeOrder(Context context, String orderId) {
        try {
            JSONObject orders = readOrderMap(context);
            orders.remove(orderId);
            getPreferences(context).edit().putString("orders", orders.toString()).commit();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
