/*
 * Gives the host app one entry point for payment, login, account, customer-service, community and
 * reporting calls, plus Activity lifecycle events. Each method forwards to the LgameSdkManager
 * singleton, and this class keeps no state of its own besides its singleton instance. Several
 * methods drop their arguments before forwarding. The activity is not passed for
 * openAccountManager, onNewIntent, onDestroy, onPause, onRestart, onStart and onStop. The context
 * is not passed for onActivityResult, and none of the permission-result arguments are passed on.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import sdkcallback.ExitCallback;
import lgame.sdk.api.LgameSdkManager;

public class PaySdk {
    public static PaySdk instance;
    /**
     * Creates the instance lazily. It checks for null, locks on PaySdk.class, then checks again,
     * so callers that race on the first call see a single constructed object.
     */
    public static PaySdk getInstance() {
        if (instance == null) {
            synchronized (PaySdk.class) {
                if (instance == null) {
                    instance = new PaySdk();
                }
            }
        }
        return instance;
    }

    //支付
    public void pay(final Activity activity, final HashMap<String, String> payMap) {
        // The payMap is handed over unchanged. The manager alone decides which keys are read.
        LgameSdkManager.getInstance().goToPay(activity, payMap);
    }
    //退出弹窗
    public void showExitDialog(final Activity activity) {
        LgameSdkManager.getInstance().showExitDialog(activity);
    }
    public void openAccountManager(final Activity activity) {
        // Only the call itself reaches the manager; the activity argument is unused.
        LgameSdkManager.getInstance().openAccountManager();
    }
    //上传用户信息
    public void reportLogin(String sitecode, String passport, String t, String ck) {
        // The four strings are forwarded positionally, so their order must match the manager's
        // reportLogin parameters.
        LgameSdkManager.getInstance().reportLogin(sitecode,passport,t,ck);
    }
    public void openCustomerService(final Activity activity, final HashMap<String, String> map) {
        LgameSdkManager.getInstance().openCustomerService(activity,map);
    }
    public void openCommunity(final Activity activity) {
        LgameSdkManager.getInstance().openCommunity(activity);
    }
    //切换账号
    public void switchAccount(final Activity activity) {
        LgameSdkManager.getInstance().switchAccount(activity);
    }
    public void login(final Activity activity) {
        LgameSdkManager.getInstance().login(activity);
    }
    public void init(final Activity activity, final String channel, final String domainCode, ExitCallback listener) {
        // The activity, channel, domainCode and exit callback all go to the manager's init
        // unchanged.
        LgameSdkManager.getInstance().init(activity,channel,domainCode,listener);
    }
    public void onActivityResult(final Context context, final int requestCode, final int resultCode, final Intent data) {
        // Only requestCode, resultCode and data are forwarded; the context parameter is ignored.
        LgameSdkManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }
    public void onCreate(final Activity activity) {
        LgameSdkManager.getInstance().onCreate(activity);
    }
    public void onNewIntent(final Activity activity, final Intent intent) {
        LgameSdkManager.getInstance().onNewIntent(intent);
    }
    public void onDestroy(final Activity activity) {
        LgameSdkManager.getInstance().onDestroy();
    }
    public void onPause(final Activity activity) {
        LgameSdkManager.getInstance().onPause();
    }
    //权限调用
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The manager's method takes no arguments, so requestCode, permissions and grantResults
        // are not passed on.
        LgameSdkManager.getInstance().onRequestPermissionsResult();
    }
    public void onResume(final Activity activity) {
        LgameSdkManager.getInstance().onResume(activity);
    }
    //生命周期
    public void onRestart(final Activity activity) {
        LgameSdkManager.getInstance().onRestart();
    }
    //生命周期
    public void onStart(final Activity activity) {
        LgameSdkManager.getInstance().onStart();
    }
    //自定义参数
    public void reportRoleEvent(HashMap<String, String> params) {
        LgameSdkManager.getInstance().reportRoleEvent(params);
    }
    public void onStop(Activity activity){
        LgameSdkManager.getInstance().onStop();
    }
}
