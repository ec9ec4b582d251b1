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

        boolean hasState = intent.hasExtra("state");
        int stateInt = 0;
        if(hasState){
            stateInt = intent.getIntExtra("state",0);
        }
        LoginCallback scoreCardConsumeResult = new LoginCallback();
        scoreCardConsumeResult.setOrderId(orderID);
        scoreCardConsumeResult.setOriginalJson(originalJson);
        scoreCardConsumeResult.setPurchaseToken(purchaseToken);
        scoreCardConsumeResult.setSignature(signature);
        scoreCardConsumeResult.setCpOrderId(cpOrderId);
        //////////未传额外参数时使用默认值或配置中的值,如下////////////

        //价格
        String price="0";
        if(intent.hasExtra("price")){ price = intent.getStringExtra("price"); }
        scoreCardConsumeResult.setPrice(price);
        //商品ＩＤ
        if(intent.hasExtra("productId")){
            scoreCardConsumeResult.setProductId(intent.getStringExtra("productId"));
        }else{
            scoreCardConsumeResult.setProductId("");
        }
        //角色ID
        if(intent.hasExtra("roleId")){
            scoreCardConsumeResult.setRoleId(intent.getStringExtra("roleId"));
        }else{
            scoreCardConsumeResult.setRoleId("");
        }
        //是否校验
        if(intent.hasExtra("verify")){
            scoreCardConsumeResult.setVerify(intent.getStringExtra("verify"));
        }else{
            scoreCardConsumeResult.setVerify("no");
        }
        //是否上报
        if(intent.hasExtra("reported")){
            scoreCardConsumeResult.setReported(intent.getStringExtra("reported"));
        }else{
            scoreCardConsumeResult.setReported("no");
        }
        //是否消耗
        if(intent.hasExtra("consume")){
            scoreCardConsumeResult.setConsume(intent.getStringExtra("consume"));
        }else{
            scoreCardConsumeResult.setConsume("no");
        }
        //时间戳
        scoreCardConsumeResult.setLogTime(String.valueOf(System.currentTimeMillis()));
        //服务器CODE
        if(intent.hasExtra("serverCode")){
            scoreCardConsumeResult.setServerCode(intent.getStringExtra("serverCode"));
        }else{
            scoreCardConsumeResult.setServerCode(AppConfig.getInstance().getServerCode());
        }
        //passport
        if(intent.hasExtra("passport")){
            scoreCardConsumeResult.setPassport(intent.getStringExtra("passport"));
        }else{
            scoreCardConsumeResult.setPassport(AppConfig.getInstance().getPassport());
        }
        //渠道
        if(intent.hasExtra("siteCode")){
            scoreCardConsumeResult.setSiteCode(intent.getStringExtra("siteCode"));
        }else{
            scoreCardConsumeResult.setSiteCode(AppConfig.getInstance().getSiteCode());
        }
        //游戏CODE
        if(intent.hasExtra("gameCode")){
            scoreCardConsumeResult.setGameCode(intent.getStringExtra("gameCode"));
        }else{
            scoreCardConsumeResult.setGameCode(AppConfig.getInstance().getGameCode());
        }
        Log.v("LGameSdk",LgameSdkManager.getInstance().context.getPackageName());
        Log.v("LGameSdk",scoreCardConsumeResult.toString());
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
        if(stateInt == 0){
            PayManager.getInstance().finishPurchase(
                    LgameSdkManager.getInstance().context, scoreCardConsumeResult
            );
        }


    }
}
