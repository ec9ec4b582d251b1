package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import sdkcallback.ExitCallback;
import lgame.sdk.api.LgameSdkManager;

public class PaySdk {
    public static PaySdk instance;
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
        LgameSdkManager.getInstance().goToPay(activity, payMap);
    }
    //显示悬浮按钮
    public void init(final Activity activity) {
        LgameSdkManager.getInstance().showFloatWindow(activity);
    }
    public void resume(final Activity activity) {
        LgameSdkManager.getInstance().openAccountManager();
    }
    //上传用户信息
    public void submitRoleInfo(String userId, String userName, String serverId, String serverName) {
        LgameSdkManager.getInstance().reportLogin(userId,userName,serverId,serverName);
    }
    public void startPay(final Activity activity, final HashMap<String, String> map) {
        LgameSdkManager.getInstance().openCustomerService(activity,map);
    }
    public void openCenter(final Activity activity) {
        LgameSdkManager.getInstance().openCommunity(activity);
    }
    //切换账号
    public void login(final Activity activity) {
        LgameSdkManager.getInstance().switchAccount(activity);
    }
    public void logout(final Activity activity) {
        LgameSdkManager.getInstance().login(activity);
    }
    public void payWithCallback(final Activity activity, final String s, final String s2, ExitCallback exitCallback) {
        LgameSdkManager.getInstance().init(activity,s,s2,exitCallback);
    }
    public void onActivityResult(final Context context, final int n, final int n2, final Intent intent) {
        LgameSdkManager.getInstance().onActivityResult(n,n2,intent);
    }
    public void onStart(final Activity activity) {
        LgameSdkManager.getInstance().onCreate(activity);
    }
    public void onNewIntent(final Activity activity, final Intent intent) {
        LgameSdkManager.getInstance().onNewIntent(intent);
    }
    public void onRestart(final Activity activity) {
        LgameSdkManager.getInstance().onDestroy();
    }
    public void onStop(final Activity activity) {
        LgameSdkManager.getInstance().onPause();
    }
    //权限调用
    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        LgameSdkManager.getInstance().onRequestPermissionsResult();
    }
    public void onCreate(final Activity activity) {
        LgameSdkManager.getInstance().onResume(activity);
    }
    //生命周期
    public void onBack(final Activity activity) {
        LgameSdkManager.getInstance().onRestart();
    }
    //生命周期
    public void onDestroy(final Activity activity) {
        LgameSdkManager.getInstance().onStart();
    }
    //自定义参数
    public void setParams(HashMap<String, String> params) {
        LgameSdkManager.getInstance().reportRoleEvent(params);
    }
    public void showUserCenter(Activity paramActivity){
        LgameSdkManager.getInstance().onStop();
    }
}
