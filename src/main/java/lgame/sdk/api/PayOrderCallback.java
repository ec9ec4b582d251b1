/*
 * Carries one purchase from LgameSdkManager.runSubmitTask: product, amount, currency, target
 * package, role, token params and the server's launch settings. When onResult receives a session
 * id, it sends all of that together with AppConfig's account and game data to payInitUrl and
 * passes the reply to a new OrderItemCallback. Errors show only as toasts.
 */
package lgame.sdk.api;

import com.lorbevel.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import app.callback2.StatusListener;
import app.config.ServerConfig;
import app.config2.AppConfig;
import oblario.HttpUtil;
import app.query.RandomUtil;
import app.util.DeviceInfo;
import app.util.LogUtil;
import app.util.ToastUtil;

public class PayOrderCallback extends StatusListener {

    public final LgameSdkManager  manager;
    public final String itemCode ;
    public final String money;
    public final String currency;
    public final String packageName;
    public final String roleId;
    public final String tokenParams;
    /**
     * 1 means open packageName's activity, and 0 means pay in this app through PayManager, as
     * chosen in OrderItemCallback.
     */
    public final int launchMode;
    public final String dialogContent;
    /**
     * Opened by BrowseClickListener when the other package cannot be launched.
     */
    public final String url;
    /**
     * Read by RetryClickListener, where 1 blocks the PayManager fallback.
     */
    public final int status;

    public PayOrderCallback(LgameSdkManager sdkManager,String itemCode,
                     String amount, String currency, String packageName, String roleId,
                     String tokenParams, int launchMode, String dialogContent, String url, int status) {
        this.manager = sdkManager;
        this.itemCode = itemCode;
        this.money = amount;
        this.currency = currency;
        this.packageName = packageName;
        this.roleId = roleId;
        this.tokenParams = tokenParams;
        this.launchMode = launchMode;
        this.dialogContent = dialogContent;
        this.url = url;
        this.status = status;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        ToastUtil.showToast(manager.context,"code:" + errorCode + ",msg:" + errorMessage);
    }

    @Override
    public void onResult(String sessionId) {
            try {
                Map <String, Object> payParams =new HashMap<>();
                payParams.put("SessionID_LP",sessionId);
                payParams.put("passport",AppConfig.getInstance().getPassport());
                payParams.put("itemCode",itemCode);
                payParams.put("money",money);
                payParams.put("currency",currency);
                payParams.put("siteCode",AppConfig.getInstance().getSiteCode());
                payParams.put("gameCode",AppConfig.getInstance().getGameCode());
                payParams.put("serverCode",AppConfig.getInstance().getServerCode());
                payParams.put("packageName",AppConfig.getInstance().getPackageName());
                // packageName is this app, and packageNameA is the package chosen for the payment.
                payParams.put("packageNameA",packageName);
                payParams.put("payTag","payGpointAndLpoint");
                payParams.put("payGameLpoint",0);
                payParams.put("roleid",roleId);
                payParams.put("language",LySdkApplication.region);
                payParams.put("os","android");
                payParams.put("tokenParams",tokenParams);
                String deviceId = DeviceInfo.getDeviceId(manager.context,AppConfig.getInstance().getGameCode());
                payParams.put("DeviceID",deviceId);

                LogUtil.logVerbose("LGameSdk", "goToPay;+" + payParams.toString());
                // Each result creates a new OrderItemCallback bound to this purchase, so the reply
                // can reach the stored role, amount and launch settings.
                HttpUtil.sendPostWithCallback(ServerConfig.getInstance().payInitUrl + RandomUtil.buildQuery(payParams), "", 9, new OrderItemCallback(this));
            } catch (Exception e){
                ToastUtil.showToast(manager.context,e.getMessage());
            }
    }

}
