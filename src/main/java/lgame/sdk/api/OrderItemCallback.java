/*
 * Handles the pay-init server reply for one PayOrderCallback. It reads the order id and item code,
 * then either starts PayManager payment in this app (launchMode 0) or opens the order in another
 * package's MainTwoActivity. If that launch throws, a dialog offers BrowseClickListener, which
 * opens the stored url, and RetryClickListener, which may fall back to PayManager with the same
 * params.
 */
package lgame.sdk.api;

import android.content.Intent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.MainThreadCallback;
import app.config2.AppConfig;
import app.dialog.PopUpWindowAlertDialog;
import app.pay2.PayManager;
import app.util.ResourceLookup;
import app.util.ToastUtil;

public class OrderItemCallback extends MainThreadCallback {

    public final PayOrderCallback payOrderCallback;

    public OrderItemCallback(PayOrderCallback payOrderCallback) {
        this.payOrderCallback = payOrderCallback;
    }

    @Override
    public void onSuccess(String responseData) {
        //解析data json串数据
        try {
            JSONObject responseData2 = new JSONObject(responseData);
            // itemCode and OrderId (capital O) are both required; if either is missing, the result
            // is a JSONException and a toast.
            String itemCode = responseData2.getString("itemCode");
            String orderId = responseData2.getString("OrderId");
            // params is the single order payload, used for PayManager.pay now and, through
            // RetryClickListener, for a retry.
            HashMap params = new HashMap<String, String>();
            params.put("cpOrderID", orderId);
            params.put("productId", itemCode);
            params.put("price", payOrderCallback.money);
            params.put("roleid", payOrderCallback.roleId);
            params.put("serverCode", AppConfig.getInstance().getServerCode());
            params.put("passport", AppConfig.getInstance().getPassport());

            // launchMode 0 comes from requestPayChangeUrl when the server did not choose another
            // package.
            if (payOrderCallback.launchMode == 0) {
                PayManager.getInstance().pay(payOrderCallback.manager.activity, params);
            } else {
                try {
                    // Launch the target package's MainTwoActivity with the order data
                    Intent intent = LgameSdkManager.buildLaunchIntent(payOrderCallback.manager,
                            payOrderCallback.packageName, payOrderCallback.packageName + ".MainTwoActivity");
                    // The target class name is the package plus ".MainTwoActivity"; for example,
                    // "a.b" gives "a.b.MainTwoActivity". The extras repeat the order and account
                    // data for that activity.
                    intent.putExtra("cpOrderID", orderId);
                    intent.putExtra("productId", itemCode);
                    intent.putExtra("packageName", AppConfig.getInstance().getPackageName());
                    intent.putExtra("serverCode", AppConfig.getInstance().getServerCode());
                    intent.putExtra("passport", AppConfig.getInstance().getPassport());
                    intent.putExtra("siteCode", AppConfig.getInstance().getSiteCode());
                    intent.putExtra("gameCode", AppConfig.getInstance().getGameCode());
                    intent.putExtra("price", payOrderCallback.money);
                    intent.putExtra("roleId", payOrderCallback.roleId);
                    payOrderCallback.manager.context.startActivity(intent);
                } catch (Exception e) {
                    // When the launch fails, for example because the package is not installed, the
                    // user sees dialogContent from the server with browse and retry buttons.
                    e.printStackTrace();
                    PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(payOrderCallback.manager.context);
                    builder.setMessage(payOrderCallback.dialogContent, 18);
                    builder.setTitle(null,0);
                    builder.setPositiveButton(payOrderCallback.manager.context.getResources().getString(ResourceLookup.getResourceId(payOrderCallback.manager.context,"string","dwhdshs_djewjrjk_nkpjcgvfmb_mblzchrky")), new BrowseClickListener(this));
                    builder.setNegativeButton(payOrderCallback.manager.context.getResources().getString(ResourceLookup.getResourceId(payOrderCallback.manager.context,"string","dwhdshs_djewjrjk_goiranycxz_thmoupdwa")), new RetryClickListener(this,params));
                    builder.create();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(payOrderCallback.manager.context, e.getMessage());
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Request failures are shown to the user as a toast and are not reported to the game's
        // listener.
        ToastUtil.showToast(payOrderCallback.manager.context, "code:" + errorCode + ",msg:" + errorMessage);
    }
}
