/*
 * Turns a payment-result broadcast into a LoginCallback order and passes that order to the SDK.
 * Extras that are present are copied over; missing ones get empty strings, "no", "0" or values
 * from the AppConfig singleton. The integer "state" extra then picks which callback of the
 * registered SDK listener runs. When the state is 0, the order also goes to
 * PayManager.finishPurchase with the SDK manager's context. A broadcast without a state extra
 * counts as success.
 */
package app.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.config2.AppConfig;
import app.order.LoginCallback;
import app.pay2.PayManager;
import app.util.LogUtil;
import lgame.sdk.api.LgameSdkManager;

public class PayReceiver extends BroadcastReceiver {
    public PayReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("LGameSdk", "收到广播了");
        Log.v("nn", "BroadOrderAReceiver接收到广播");
        String orderID = intent.getStringExtra("orderID");
        String originalJson = intent.getStringExtra("OriginalJson");
        String purchaseToken = intent.getStringExtra("PurchaseToken");
        String signature = intent.getStringExtra("Signature");
        String cpOrderId = intent.getStringExtra("cpOrderId");

        // State 0 means success, 1 failure and 2 cancel. If the extra is absent, stateInt stays 0,
        // so the broadcast is handled as a success. Any other value triggers no listener call and
        // no finishPurchase.
        boolean hasState = intent.hasExtra("state");
        int stateInt = 0;
        if(hasState){
            stateInt = intent.getIntExtra("state",0);
        }
        // These five fields are copied without defaults, so a key missing from the intent leaves
        // the field null.
        LoginCallback order = new LoginCallback();
        order.setOrderId(orderID);
        order.setOriginalJson(originalJson);
        order.setPurchaseToken(purchaseToken);
        order.setSignature(signature);
        order.setCpOrderId(cpOrderId);
        //////////未传额外参数时使用默认值或配置中的值,如下////////////

        //价格
        String price="0";
        // "0" is used only when the key is absent. getStringExtra returns null when the key holds
        // a non-String value, so price can still end up null.
        if(intent.hasExtra("price")){ price = intent.getStringExtra("price"); }
        order.setPrice(price);
        //商品ＩＤ
        if(intent.hasExtra("productId")){
            order.setProductId(intent.getStringExtra("productId"));
        }else{
            order.setProductId("");
        }
        //角色ID
        if(intent.hasExtra("roleId")){
            order.setRoleId(intent.getStringExtra("roleId"));
        }else{
            order.setRoleId("");
        }
        //是否校验
        if(intent.hasExtra("verify")){
            order.setVerify(intent.getStringExtra("verify"));
        }else{
            order.setVerify("no");
        }
        //是否上报
        if(intent.hasExtra("reported")){
            order.setReported(intent.getStringExtra("reported"));
        }else{
            order.setReported("no");
        }
        //是否消耗
        if(intent.hasExtra("consume")){
            order.setConsume(intent.getStringExtra("consume"));
        }else{
            order.setConsume("no");
        }
        //时间戳
        order.setLogTime(String.valueOf(System.currentTimeMillis()));
        //服务器CODE
        if(intent.hasExtra("serverCode")){
            order.setServerCode(intent.getStringExtra("serverCode"));
        }else{
            order.setServerCode(AppConfig.getInstance().getServerCode());
        }
        //passport
        if(intent.hasExtra("passport")){
            order.setPassport(intent.getStringExtra("passport"));
        }else{
            order.setPassport(AppConfig.getInstance().getPassport());
        }
        //渠道
        if(intent.hasExtra("siteCode")){
            order.setSiteCode(intent.getStringExtra("siteCode"));
        }else{
            order.setSiteCode(AppConfig.getInstance().getSiteCode());
        }
        //游戏CODE
        if(intent.hasExtra("gameCode")){
            order.setGameCode(intent.getStringExtra("gameCode"));
        }else{
            order.setGameCode(AppConfig.getInstance().getGameCode());
        }
        Log.v("LGameSdk",LgameSdkManager.getInstance().context.getPackageName());
        Log.v("LGameSdk",order.toString());
        // Listener callbacks are skipped when no listener is registered, but the finishPurchase
        // step below does not depend on the listener.
        if(LgameSdkManager.getInstance().getListener()!= null){
            if(stateInt == 0){
                LogUtil.logVerbose("LGameSdk","小钱包上报成功");
                LgameSdkManager.getInstance().getListener().onPaySuccess();
            }
            if(stateInt == 1){
                LogUtil.logVerbose("LGameSdk","小钱包上报失败");
                LgameSdkManager.getInstance().getListener().onPayFailed();
            }
            if(stateInt == 2){
                LogUtil.logVerbose("LGameSdk","小钱包上报取消");
                LgameSdkManager.getInstance().getListener().onPayCancel();
            }
        }
        // Only a success finishes the purchase. When a listener exists, this runs after
        // onPaySuccess has been called.
        if(stateInt == 0){
            PayManager.getInstance().finishPurchase(
                    LgameSdkManager.getInstance().context, order
            );
        }


    }
}
