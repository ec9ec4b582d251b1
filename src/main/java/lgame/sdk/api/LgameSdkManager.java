/*
 * Acts as the game-facing entry point of the SDK: a lazily created shared instance that the host
 * game drives through init, login, payment, reporting and Activity lifecycle calls. init must run
 * first, because it stores the Activity as context and the ExitCallback, registers the pay
 * broadcast receiver, fills AppConfig on a worker thread and asks the server whether to enable the
 * SDK; login and switchAccount check that enablement before opening the web login page. Payment
 * goes either through goToPay, which opens a web pay page, or through startPayOrder, which chains
 * a product lookup, a channel check, FbBindManager binding and PayOrderCallback. Deep-link pay
 * results read in onCreate and onNewIntent are passed to the stored ExitCallback, and
 * reportRoleEvent feeds analytics and, on role login, starts pending-order handling.
 */
package lgame.sdk.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;

import com.branefen.pay.web.WebActivity;
import com.branefen.pay.web.WebLoginActivity;
import com.branefen.pay.web.WebPayActivity;
import com.lorbevel.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.MainThreadCallback;
import app.config.ServerConfig;
import app.config2.AdjustPrefs;
import app.config2.AppConfig;
import app.dialog.PopUpWindowAlertDialog;
import app.fb.FbBindManager;
import oblario.HttpUtil;
import app.layout.AnalyticsFacade;
import app.layout.LoginFacade;
import app.layout.PayFacade;
import sdkcallback.ExitCallback;
import app.pay.PayReceiver;
import app.pay2.PayManager;
import app.query.RandomUtil;
import app.ui.dialog.ExitDialog;
import app.util.DeviceInfo;
import app.util.LogUtil;
import app.util.ResourceLookup;
import app.util.ToastUtil;

public class LgameSdkManager {

    /**
     * Set by init to the Activity it receives. launchLogin, the analytics calls, receiver
     * registration and the pay classes all read it, so init must run before any of them.
     */
    public Context context;
    /**
     * The game's callback, set by init; it receives init, pay and exit results. While it is null,
     * onCreate and onNewIntent skip the pay callbacks, and showExitDialog passes null on.
     */
    public ExitCallback sdkListener;
    /**
     * Holds the Activity last passed to login or switchAccount and stays null until one of them
     * runs. OrderItemCallback pays with it, and the delayed order restore after a role login reads
     * it.
     */
    public Activity activity;
    /**
     * Registered by init only while null and released by onDestroy, which also clears it, so an
     * init after onDestroy registers a fresh receiver.
     */
    public PayReceiver payReceiver;

    public static LgameSdkManager instance;

    /**
     * Static access to createComponentIntent, used by OrderItemCallback to open an activity in
     * another package.
     */
    public static Intent buildLaunchIntent(LgameSdkManager manager, String packageName, String activityName) {
        return manager.createComponentIntent(packageName, activityName);
    }

    /**
     * Builds an explicit ACTION_MAIN intent for activityName inside packageName.
     * FLAG_ACTIVITY_NEW_TASK lets it start from any Context and places it in its own task.
     * Example: ("a.b", "a.b.MainTwoActivity") targets that class in package a.b.
     */
    public final Intent createComponentIntent(String packageName, String activityName) {
        return new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(packageName, activityName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Creates the shared instance on the first call, checking again inside the class lock so that
     * two threads arriving together do not both construct it. Later calls return the stored object
     * without locking.
     */
    public static LgameSdkManager getInstance() {
        if (instance == null) {
            synchronized (LgameSdkManager.class) {
                if (instance == null) {
                    instance = new LgameSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the customer-service web page in WebActivity, with the role's server, passport,
     * package and device details as a query string. data must not be null; missing serverCode or
     * roleId keys fall back to empty strings before the prefix rule.
     */
    public void openCustomerService(Activity activity, HashMap <String, String>data) {
        LogUtil.logVerbose("LGameSdk","调用客诉链接");
        String serverCode = "";
        String roleId = "";
        if (data.containsKey("serverCode")){
            serverCode = data.get("serverCode");
        }
        // serverCode is prefixed unless it already contains the prefix anywhere: "1001" becomes
        // "ldhkden1001", "ldhkden1001" stays as it is, and a missing serverCode becomes just
        // "ldhkden". reportRoleEvent applies the same rule, and goToPay applies it only to a
        // non-empty id.
        String preFix = "ldhkden";
        if (!serverCode.contains(preFix)){
            LogUtil.logVerbose("LGameSdk","游戏方传过来的serverCode："+serverCode);
            serverCode = preFix + serverCode;
            LogUtil.logVerbose("LGameSdk","处理后的serverCode："+serverCode);
        }
        if (data.containsKey("roleId")){
            roleId = data.get("roleId");
        }
        Map<String,String> param = new HashMap<>();
        param.put("gameCode", AppConfig.getInstance().getGameCode());
        param.put("serverCode",serverCode);
        param.put("passport", AppConfig.getInstance().getPassport());
        param.put("roleid",roleId);
        param.put("packageName",AppConfig.getInstance().getPackageName());
        param.put("os", "android");
        param.put("language", LySdkApplication.region);
        String brand = DeviceInfo.getBrand();
        String deviceName = DeviceInfo.getModel();
        // Brand and model are joined by one space, the same form that init stores in AppConfig as
        // the device information.
        param.put("device_information", brand +" " + deviceName);
        String deviceVersion = DeviceInfo.getOsVersion();
        param.put("device_version", deviceVersion);

        String cus = ServerConfig.getInstance().cusUrl;
        // The query from RandomUtil.buildQuery is appended straight to cusUrl; no separator is
        // added here.
        String goOpenCs = cus + RandomUtil.buildQuery(param);
        LogUtil.logVerbose("LGameSdk","goOpenCs:" + goOpenCs);
        // WebActivity reads the page address from the "url" extra. WebPayActivity and
        // WebLoginActivity get their address under the same key below.
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", goOpenCs); // 传递参数
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void onStop() {
        LogUtil.logVerbose("LGameSdk","进入onStop");
    }

    ExitCallback getSdkListener() {
        return sdkListener;
    }

    /**
     * Forwards activity results to PayFacade. The game must call this from its own
     * onActivityResult for those results to arrive.
     */
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        LogUtil.logVerbose("LGameSdk","进入onActivityResult");
        PayFacade.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the exit dialog the stored sdkListener, so before init the dialog receives null.
     */
    public void showExitDialog(Activity activity) {
        ExitDialog.showExitDialog(activity,sdkListener);
    }

    public ExitCallback getListener() {
        return sdkListener;
    }

    /**
     * Starts the SDK: channel becomes the game code and domainCode the site code in AppConfig. The
     * init result reaches listener later, through onInitSuccess or onInitFailed from the worker
     * thread's request, and not before this method returns.
     */
    public void init(final Activity activity, final String channel, final String domainCode, final ExitCallback listener) {
        LogUtil.logVerbose("LGameSdk","进入初始化");
        if (ServerConfig.testMode){
            ToastUtil.showToast(activity,"当前是测试环境 ，只对测试人员使用");
        }
        // Stored before the worker starts, because the thread and every later call read context
        // rather than the activity parameter.
        context = activity;
        sdkListener = listener;
        if (payReceiver == null) {
            payReceiver = new PayReceiver();
            // The filter's action is the app's own package name, so the receiver gets broadcasts
            // sent with that action.
            IntentFilter intentFilter = new IntentFilter(context.getPackageName());
            // From API 34, a receiver registered at runtime must declare whether it is exported.
            // RECEIVER_EXPORTED lets broadcasts from other apps reach it; older versions use the
            // two-argument form.
            if (android.os.Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(payReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(payReceiver, intentFilter);
            }
        }
        // Device details and the init request run off the calling thread. The referrer fetch and
        // the init event after start() do not wait for this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppConfig config = AppConfig.getInstance();
                Display display = DeviceInfo.getWindowManager(context).getDefaultDisplay();

                // AppConfig is initialized with the application Context, not the Activity, and the
                // setters below then fill in display, device and package data.
                config.initialize(context.getApplicationContext());
                config.setScreenWidth(display.getWidth());
                config.setScreenHeight(display.getHeight());
                config.setDeviceIdentifier(DeviceInfo.getDeviceIdentifier(context));
                config.setAndroidId(DeviceInfo.getAndroidId(context));
                String brand = DeviceInfo.getBrand();
                config.setDeviceInformation(brand + " " + DeviceInfo.getModel());
                config.setDeviceVersion(DeviceInfo.getOsVersion());
                config.setPackageVersion(DeviceInfo.getVersionCode(context));
                config.setPackageName(context.getPackageName());
                // channel and domainCode become gameCode and siteCode, which every later request
                // in this class sends.
                config.setGameCode(channel);
                config.setSiteCode(domainCode);
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("gameCode", config.getGameCode());
                    params.put("siteCode", config.getSiteCode());
                    params.put("packageName", config.getPackageName());
                    params.put("packageVersion", config.getPackageVersion());
                    params.put("os", "android");
                    params.put("language", LySdkApplication.region);
                    // Asks switchSdkUrl for the init switches. The reply both fills AppConfig
                    // settings and, through handleInitResponse, decides whether the SDK is
                    // enabled.
                    HttpUtil.sendGetWithCallback(ServerConfig.getInstance().switchSdkUrl, RandomUtil.buildQuery(params), 1000, new MainThreadCallback() {
                        @Override
                        public void onSuccess(String responseData) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                // optInt and optString give 0 or "" for a missing field, so an
                                // absent openFBButton, excTime or protoUrl stores that default
                                // instead of failing.
                                int openFbButton = jsonObject.optInt("openFBButton");
                                int excTime = jsonObject.optInt("excTime");
                                String protoUrl = jsonObject.optString("protoUrl");
                                AppConfig.getInstance().setOpenFbButton(openFbButton);
                                AppConfig.getInstance().setExcTime(excTime);
                                AppConfig.getInstance().setProtoUrl(protoUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs even when the parse above failed. A non-JSON body then fails
                            // again in handleInitResponse, which reports onInitFailed.
                            handleInitResponse(responseData);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            System.out.println(errorMessage);
                            // On a request failure, the result follows whatever enabled state
                            // AppConfig already reports, so an enablement recorded earlier still
                            // lets init succeed.
                            if (AppConfig.getInstance().isEnabled()) {
                                listener.onInitSuccess();
                                LogUtil.logVerbose("LGameSdk", "初始化完成");
                            } else {
                                listener.onInitFailed();
                                LogUtil.logVerbose("LGameSdk", "初始化失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions thrown while building and sending the request land here.
                    // Errors inside the callbacks, which run later, do not.
                    listener.onInitFailed();
                    LogUtil.logVerbose("LGameSdk", "初始化失败");
                }
            }
        }).start();
        // The install referrer is fetched on each init until one fetch succeeds. AdjustPrefs then
        // records attribution and later inits skip the fetch, while a failure leaves the flag
        // unset so the next init tries again.
        if (!AdjustPrefs.isAttribution(context)) {
            AnalyticsFacade.getInstance().fetchInstallReferrer(context, new InstallReferrerListener() {
                @Override
                public void onSuccess(String referrerUrl, long referrerClickTime, long appInstallTime, long referrerClickServerTime, String installVersion, boolean instantExperienceLaunched) {
                    AdjustPrefs.setAttribution(context, true);
                }

                @Override
                public void onFailure(int type, String message) {
                }
            });
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Logs a fixed init event with an empty parameter map on every init call, independent of
        // the server's answer.
        AnalyticsFacade.getInstance().trackEvent(context, "40qzsv", 0.0, params);

    }

    /**
     * Decides enablement from the reply's isBData object. A reply that is not JSON, or one without
     * isBData, ends in onInitFailed. With isB false the SDK is enabled and onInitSuccess fires at
     * once; with isB true a dialog is built from content, buttonA, buttonB and url, and the
     * outcome depends on which button is pressed.
     */
    public final void handleInitResponse(String responseData) {
        try {
            JSONObject lyObject = new JSONObject(responseData);
            JSONObject isBData = lyObject.getJSONObject("isBData");
            boolean isB = isBData.optBoolean("isB");
            if (isB) {
                boolean isGoTo = isBData.optBoolean("isGoTo");
                // isGoTo true: buttonB ends the process with System.exit(0) and buttonA opens url.
                // Neither reports an init result, so the game gets no init callback on this path.
                if (isGoTo) {
                    String content = isBData.optString("content");
                    String buttonA = isBData.optString("buttonA");
                    String buttonB = isBData.optString("buttonB");
                    String url = isBData.optString("url");
                    PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
                    builder.setMessage(content, 18);
                    builder.setTitle(null,0);
                    builder.setPositiveButton(buttonB, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);

                        }
                    });
                    builder.setNegativeButton(buttonA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        }
                    });
                    builder.create();
                } else {
                    String content = isBData.optString("content");
                    String buttonA = isBData.optString("buttonA");
                    String buttonB = isBData.optString("buttonB");
                    String url = isBData.optString("url");
                    PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
                    builder.setMessage(content, 18);
                    builder.setTitle(null,0);
                    builder.setPositiveButton(buttonB, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig.getInstance().setEnabled(true);
                            if (AppConfig.getInstance().isEnabled()) {
                                // getSdkListener reads the field when the button is pressed, so
                                // the listener stored by the latest init is the one notified.
                                getSdkListener().onInitSuccess();
                                LogUtil.logVerbose("LGameSdk", "初始化完成");
                            } else {
                                getSdkListener().onInitFailed();
                                LogUtil.logVerbose("LGameSdk", "初始化失败");
                            }
                        }
                    });
                    builder.setNegativeButton(buttonA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        }
                    });
                    builder.create();
                }
            } else {
                // Enablement is the flag that login and switchAccount check before opening the
                // login page.
                AppConfig.getInstance().setEnabled(true);
                if (AppConfig.getInstance().isEnabled()) {
                    sdkListener.onInitSuccess();
                    LogUtil.logVerbose("LGameSdk", "初始化完成");
                } else {
                    sdkListener.onInitFailed();
                    LogUtil.logVerbose("LGameSdk", "初始化失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error, including a missing isBData object, reports failure through the
            // stored listener.
            sdkListener.onInitFailed();
            LogUtil.logVerbose("LGameSdk", "初始化失败");
        }
    }

    /**
     * Handles a deep link delivered to an Activity that is already running; onCreate does the same
     * for the launching intent. A VIEW intent with callback=success, failed or cancel calls
     * onPaySuccess, onPayFailed or onPayCancel on the shared instance's listener. For example,
     * "...?callback=cancel" calls onPayCancel. Any other value, a non-VIEW action or a missing
     * parameter does nothing.
     */
    public void onNewIntent(Intent intent) {
        LogUtil.logVerbose("LGameSdk","进入onNewIntent");
        // Any exception, including one from a null intent, is swallowed, so a malformed link never
        // reaches the game.
        try{
            String action = intent.getAction();
            LogUtil.logVerbose("LGameSdk","onNewIntentLy" + action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String callback = uri.getQueryParameter("callback");
                    LogUtil.logVerbose("LGameSdk","callback" + callback);
                    if (!TextUtils.isEmpty(callback)) {
                        if(callback.equals("success")) {
                            LogUtil.logVerbose("LGameSdk","支付成功回调");
                            if(getInstance().getListener()!=null) {
                                //支付成功回调
                                getInstance().getListener().onPaySuccess();
                            }
                        }
                        if(callback.equals("failed")) {
                            LogUtil.logVerbose("LGameSdk","支付失败回调");
                            if(getInstance().getListener()!=null) {
                                //支付失败回调
                                getInstance().getListener().onPayFailed();
                            }
                        }
                        if(callback.equals("cancel")) {
                            LogUtil.logVerbose("LGameSdk","支付取消回调");
                            if(getInstance().getListener()!=null) {
                                //支付取消回调
                                getInstance().getListener().onPayCancel();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Sends an analytics event with gamePoint and the device id under the key onid, and swallows
     * any exception. The report methods below follow the same pattern with other event tokens and
     * keys; openAccountManager sends point "3" through this one.
     */
    public void reportGamePoint(String gamePoint) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("onid", AppConfig.getInstance().getDeviceId());
            AnalyticsFacade.getInstance().trackEvent(this.context, "x1jezz", 0.0, params);
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern, carrying the four login values and the device id, without gamePoint.
     */
    public void reportLogin(String sitecodeLogin, String passportLogin, String tLogin, String ckLogin) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sitecodeLogin", sitecodeLogin);
            params.put("passportLogin", passportLogin);
            params.put("tLogin", tLogin);
            params.put("ckLogin", ckLogin);
            params.put("onid", AppConfig.getInstance().getDeviceId());
            AnalyticsFacade.getInstance().trackEvent(this.context, "onlc1z", 0.0, params);
        } catch (Exception e) {
        }
    }

    /**
     * Stores stage under the key gamePoint under its own event token; login() sends stage "1"
     * through it.
     */
    public void reportLoginStage(String stage) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", stage);
            params.put("onid", AppConfig.getInstance().getDeviceId());
            AnalyticsFacade.getInstance().trackEvent(this.context, "v5sm5q", 0.0, params);
        } catch (Exception e) {
        }

    }

    /**
     * goToPay reports point "50" through this variant before building the pay page address.
     */
    public void reportGamePointVf(String gamePoint) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("onid", AppConfig.getInstance().getDeviceId());
            AnalyticsFacade.getInstance().trackEvent(this.context, "vf3n1w", 0.0, params);
        } catch (Exception e) {
        }
    }



    /**
     * Combines gamePoint with the four login values and the device id in a single event.
     */
    public void reportGamePointLogin(String gamePoint, String sitecodeLogin, String passportLogin, String tLogin, String ckLogin) {

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gamePoint", gamePoint);
            params.put("sitecodeLogin", sitecodeLogin);
            params.put("passportLogin", passportLogin);
            params.put("tLogin", tLogin);
            params.put("ckLogin", ckLogin);
            params.put("onid", AppConfig.getInstance().getDeviceId());
            AnalyticsFacade.getInstance().trackEvent(this.context, "xhf5sd", 0.0, params);
        } catch (Exception e) {
        }

    }
    /**
     * switchAccount reports point "5" through this variant before its checks.
     */
    public void reportGamePointQ(String gamePoint) {
        try{
            HashMap <String, String>params = new HashMap<String, String>();
            params.put("gamePoint",gamePoint);
            params.put("onid", AppConfig.getInstance().getDeviceId());
            AnalyticsFacade.getInstance().trackEvent(this.context,"q0mhdc", 0.0, params);
        }catch (Exception e){

        }

    }

    public void onRequestPermissionsResult() {
        LogUtil.logVerbose("LGameSdk","进入onRequestPermissionsResult");
    }

    /**
     * Each resume restarts pending-pay handling. startPay uses the context stored by init, while
     * scheduleOrderQuery gets the resumed activity.
     */
    public void onResume(Activity activity) {
        LogUtil.logVerbose("LGameSdk","进入onResume");
        PayManager.getInstance().startPay(context);
        PayManager.getInstance().scheduleOrderQuery(activity);
    }

    public void onPause() {
        LogUtil.logVerbose("LGameSdk","进入onPause");
    }



    /**
     * Opens the web login page once the device identifiers are collected. They are read on a
     * worker thread, and the result is posted to the main looper, where launchLogin runs only if
     * init has enabled the SDK. Otherwise the call is only logged, and the game is not notified.
     */
    public void login(final Activity activity){
        LogUtil.logVerbose("LGameSdk","游戏调用登录");
        reportLoginStage("1");
        this.activity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The device id depends on the game code, so init's worker must already have set
                // it.
                AppConfig.getInstance().setDeviceId(DeviceInfo.getDeviceId(activity,AppConfig.getInstance().getGameCode()));
                AppConfig.getInstance().setGoogleId(DeviceInfo.getGoogleId(activity));
                AppConfig.getInstance().setAdjustId( DeviceInfo.getAdjustId(activity));
                AppConfig.getInstance().setRandomNumber( DeviceInfo.getRandomNumber(activity));
                //runOnUiThread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(AppConfig.getInstance().isEnabled()) {
                            launchLogin("no", false);
                        }else {
                            LogUtil.logVerbose("LGameSdk", "初始化未完成，不允许登录");
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Routes a role event by isReg: "0" level up, "1" role creation, "2" tutorial done, "3" role
     * login, "4" custom event; other values only build param. isReg must be present, because a
     * missing key leaves it null and the first equals call throws NullPointerException.
     */
    public void reportRoleEvent(HashMap <String ,String>data) {
        //判断是什么type类型进行什么上报
        String isReg = data.get("isReg");

        // param carries roleId, serverCode and passport, plus roleLevel and price when given. It
        // is the analytics payload for every type.
        HashMap<String,String> param = new HashMap<>();
        String serverCode = "";

        if (data.containsKey("roleId")){
            param.put("roleId",data.get("roleId"));
        }

        if (data.containsKey("serverCode")){
            serverCode = data.get("serverCode");
        }
        String preFix = "ldhkden";
        // Same prefix rule as openCustomerService, so both the reported and the stored server code
        // carry the prefix.
        if (!serverCode.contains(preFix)){
            LogUtil.logVerbose("LGameSdk","游戏方传过来的serverCode："+serverCode);
            serverCode = preFix + serverCode;
            LogUtil.logVerbose("LGameSdk","处理后的serverCode："+serverCode);
        }
        param.put("serverCode",serverCode);

        param.put("passport",AppConfig.getInstance().getPassport());

        if (data.containsKey("roleLevel")){
            param.put("roleLevel",data.get("roleLevel"));
        }
        if (data.containsKey("price")){
            param.put("price",data.get("price"));
        }
        if (isReg.equals("0")) {
            //type为0 表示升级上报
            LogUtil.logVerbose("LGameSdk","升级上报："+data.toString());
            Bundle bundle = new Bundle();
            // LEVEL goes into the bundle as null when roleLevel was not supplied.
            bundle.putString("LEVEL", param.get("roleLevel"));
            PayFacade.getInstance().logEventWithValue(LgameSdkManager.getInstance().context, "fb_mobile_level_achieved", 0.0, bundle);
            AnalyticsFacade.getInstance().trackEvent(context,"ehj2gt",0.0,param);
        }
        if (isReg.equals("1")) {
            //type为1 表示创角上报
            LogUtil.logVerbose("LGameSdk","创角上报："+data.toString());
            PayFacade.getInstance().logEvent(LgameSdkManager.getInstance().context, "fb_mobile_achievement_unlocked");
            AnalyticsFacade.getInstance().trackEvent(context,"xcxf2l",0.0,param);
            // Role creation is also posted to the role server with type "create".
            reportRoleAndLogin(data,serverCode,"create");
        }
        if (isReg.equals("2")) {
            //type为2 表示新手上报
            LogUtil.logVerbose("LGameSdk","新手上报："+data.toString());
            PayFacade.getInstance().logEvent(LgameSdkManager.getInstance().context, "fb_mobile_tutorial_completion");
            AnalyticsFacade.getInstance().trackEvent(context,"qoxaij",0.0,param);
        }

        if (isReg.equals("3")) {
            //type为3 表示角色登录上报
            LogUtil.logVerbose("LGameSdk","角色登录上报："+data.toString());

            // Role login sets the current server code that goToPay and the pay requests later
            // send, unless goToPay receives its own serverId.
            AppConfig.getInstance().setServerCode(serverCode);
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_ID", param.get("roleId"));
            PayFacade.getInstance().logEventWithValue(LgameSdkManager.getInstance().context, "StartTrial", 0.0, bundle);

            AnalyticsFacade.getInstance().trackEvent(context,"7rmik4",0.0,param);
            //角色登录进来就直接上报角色和登录
            reportRoleAndLogin(data,serverCode,"login");
            // After role login, pending pay handling starts with the shared instance's activity
            // field, which login or switchAccount set.
            PayManager.getInstance().startPay(context);
            PayManager.getInstance().scheduleOrderQuery(LgameSdkManager.getInstance().activity);

            Handler handler = new Handler(Looper.getMainLooper());
            // restoreOrders runs 3000 ms later with the activity field as it is at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginFacade.getInstance().restoreOrders(activity);
                }
            }, 3000);
        }
        if (isReg.equals("4")) {
            //type为4 表示其他上报
            LogUtil.logVerbose("LGameSdk","其他上报："+data.toString());
            // Type 4 needs an event key; without one nothing is sent.
            if (data.containsKey("event")){
                LogUtil.logVerbose("LGameSdk","有event值的上报："+param.toString());
                String eventName = data.get("event");
                // Known ip_*, share and group names are swapped for fixed tokens. The checks are
                // independent, but no token equals a later name, so at most one swap applies.
                // Unknown names go out unchanged; for example, "ip_2min" is sent as "ip_2min".
                if(eventName.equals("ip_firstpay")) {
                    eventName = "trlxjv";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_1retention")) {
                    eventName = "u7l84b";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_3retention")) {
                    eventName = "ia3h9f";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_7retention")) {
                    eventName = "l6uncu";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_15retention")) {
                    eventName = "dmqobt";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_30retention")) {
                    eventName = "4nhqdv";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_8min")) {
                    eventName = "l2iv30";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_10min")) {
                    eventName = "sef47r";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_20min")) {
                    eventName = "q5rmwf";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_30min")) {
                    eventName = "2xk369";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_5min")) {
                    eventName = "yw77ad";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_60min")) {
                    eventName = "k2xp7v";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_120min")) {
                    eventName = "hf4rzo";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_cdn0")) {
                    eventName = "xnbdv0";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("ip_cdn100")) {
                    eventName = "su7824";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("game_share")) {
                    eventName = "o0bqzx";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("create_group")) {
                    eventName = "wgwuil";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                if(eventName.equals("join_group")) {
                    eventName = "tj471d";
                    LogUtil.logVerbose("LGameSdk","event值改为："+eventName);
                }
                // The event name itself is not added to param, so the payload is the same as for
                // the other types.
                AnalyticsFacade.getInstance().trackEvent(context,eventName,0.0,param);
            }
        }

    }

    /**
     * Posts the role event to gaRoleUrl as query parameters with an empty body and ignores the
     * reply. A missing roleId is sent as an empty roleid, and any exception is only logged.
     */
    public void reportRoleAndLogin(HashMap <String ,String>data, String serverCode,String type) {
        try {
            LogUtil.logVerbose("LGameSdk","goRoleAndLogin上报：" + type);
            Map<String,String> param = new HashMap<>();
            param.put("type",type);
            param.put("os", "android");
            param.put("language", LySdkApplication.region);
            param.put("gameCode",AppConfig.getInstance().getGameCode());
            param.put("packageName",AppConfig.getInstance().getPackageName());
            if (data.containsKey("roleId")){
                param.put("roleid",data.get("roleId"));
            }else {
                param.put("roleid","");
            }
            param.put("serverCode",serverCode);
            param.put("onid",AppConfig.getInstance().getDeviceId());
            param.put("passport",AppConfig.getInstance().getPassport());
            String roleUrl = ServerConfig.getInstance().gaRoleUrl;
            String goRoleAndLogin = roleUrl + RandomUtil.buildQuery(param);
            LogUtil.logVerbose("LGameSdk","goRoleAndLogin:" + goRoleAndLogin);
            HttpUtil.sendPostNoCallback(goRoleAndLogin,"");
        } catch (Exception e) {
            LogUtil.logVerbose("LGameSdk","goRoleAndLogin错误" + e.getMessage());
        }
    }

    /**
     * Opens the web pay page for the order described by data. A logged-out user gets a toast and
     * no page.
     */
    public void goToPay(final Activity activity,  HashMap <String ,String>data) {
        LogUtil.logVerbose("LGameSdk","goToPay:" + data.toString());
        if (!AppConfig.getInstance().isLoggedIn()){
            // The message is a string resource looked up by name at runtime through
            // ResourceLookup.
            ToastUtil.showToast(activity,"" + context.getResources().getString(ResourceLookup.getResourceId(context,"string","dwhdshs_djewjrjk_cvicznvqld_oovhevxni")));
            return;
        }
        String serverId = "";
        if (data.containsKey("serverId")) {
            serverId = data.get("serverId");
        }
        String preFix = "ldhkden";
        // An empty or missing serverId keeps the server code stored by the last role login.
        // Otherwise it is prefixed like serverCode elsewhere and stored before the address is
        // built.
        if (!TextUtils.isEmpty(serverId)) {
            if (!serverId.contains(preFix)){
                LogUtil.logVerbose("LGameSdk","游戏方传过来的serverId："+serverId);
                serverId = preFix + serverId;
                LogUtil.logVerbose("LGameSdk","处理后的serverId："+serverId);
            }
            AppConfig.getInstance().setServerCode(serverId);
        }
        reportGamePointVf("50");
        Map <String, Object> resultMap =new HashMap<>();

        // data is turned into JSON twice: payJson goes to WebPayActivity unchanged, and obj
        // supplies goodsDesc, itemCode, roleLevel, roleId and param, each of which is null when
        // absent.
        JSONObject jsonObject = new JSONObject(data);
        String payJson = jsonObject.toString();
        try {
            JSONObject obj = new JSONObject(payJson);
            resultMap.put("DeviceID",DeviceInfo.getDeviceId(context,AppConfig.getInstance().getGameCode()));
            resultMap.put("ck",AppConfig.getInstance().getCk());
            resultMap.put("desc",obj.opt("goodsDesc"));
            resultMap.put("gameCode",AppConfig.getInstance().getGameCode());
            resultMap.put("itemCode",obj.opt("itemCode"));
            resultMap.put("language",LySdkApplication.region);
            resultMap.put("os","android");
            resultMap.put("packageName",AppConfig.getInstance().getPackageName());
            resultMap.put("packageVersion",AppConfig.getInstance().getPackageVersion());
            resultMap.put("passport",AppConfig.getInstance().getPassport());
            resultMap.put("roleLevel",obj.opt("roleLevel"));
            resultMap.put("roleid",obj.opt("roleId"));
            resultMap.put("serverCode",AppConfig.getInstance().getServerCode());
            resultMap.put("siteCode",AppConfig.getInstance().getSiteCode());
            resultMap.put("t",AppConfig.getInstance().getT());
            resultMap.put("tokenParams",obj.opt("param"));
            String payBase =ServerConfig.getInstance().payBase;
            String goToPayUrl = payBase + RandomUtil.buildQuery(resultMap);
            LogUtil.logVerbose("LGameSdk","goToPayUrl:" + goToPayUrl);
            Intent intent = new Intent(activity, WebPayActivity.class);
            Bundle para = new Bundle();
            para.putString("url", goToPayUrl);
            para.putString("payJson", payJson);
            intent.putExtras(para);
            activity.startActivity(intent);
        } catch (JSONException e) {
            LogUtil.logVerbose("LGameSdk","goToPay错误" + e.getMessage());
            // A parse failure here is rethrown unchecked, whereas the other pay paths only show a
            // toast.
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens payPageUrl in WebActivity as it is, with no query added.
     */
    public void openCommunity(Activity activity) {
        String goOpenCommunity = ServerConfig.getInstance().payPageUrl;
        LogUtil.logVerbose("LGameSdk","goOpenCommunity:" + goOpenCommunity);
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", goOpenCommunity); // 传递参数
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Asks gpccUrl which package should take the payment, then continues in runSubmitTask.
     * bmap.code 1 takes the package, dialog text, url and status from the reply, with launchMode
     * 1; any other code uses this app's package with launchMode 0, empty strings and status 0.
     * Every bmap field is read with get*, so a missing one raises JSONException and ends the flow
     * with a toast.
     */
    public final void requestPayChangeUrl(final String itemCode, final String amount, final String currency, final String roleId, final String tokenParams ) {
        try {
            Map <String, Object> payParam =new HashMap<>();
            payParam.put("gameCode",AppConfig.getInstance().getGameCode());
            payParam.put("passport",AppConfig.getInstance().getPassport());
            payParam.put("language",LySdkApplication.region);
            payParam.put("packageVersion",AppConfig.getInstance().getPackageVersion());
            payParam.put("packageName",AppConfig.getInstance().getPackageName());
            LogUtil.logVerbose("LGameSdk","payChange;+"+payParam.toString());
            HttpUtil.sendPostWithCallback(ServerConfig.getInstance().gpccUrl + RandomUtil.buildQuery(payParam), "", 1000, new MainThreadCallback() {
                @Override
                public void onSuccess(String responseData) {
                    //解析data json串数据
                    try{
                        JSONObject responseData2 = new JSONObject(responseData);
                        JSONObject bmapObject = responseData2.getJSONObject("bmap");
                        int code = bmapObject.getInt("code");
                        int status = bmapObject.getInt("status");
                        String packageName = bmapObject.getString("packageName");
                        String dialogContent = bmapObject.getString("dialogContent");
                        String url = bmapObject.getString("url");
                        if (code == 1){
                            runSubmitTask(itemCode,amount,currency,roleId,tokenParams,packageName,1,dialogContent,url,status);
                        }else {
                            runSubmitTask(itemCode,amount,currency,roleId,tokenParams,AppConfig.getInstance().getPackageName(),0,"","",0);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showToast(context,"code:" + errorCode + ",msg:" + errorMessage);
                }
            });
        } catch (Exception e){
            ToastUtil.showToast(context,e.getMessage());
        }
    }

    /**
     * Starts the native pay flow from a JSON string holding itemCode, roleId and param. It looks
     * up the product at productIdUrl, then hands itemCode, amount and currency from the reply to
     * requestPayChangeUrl. Failures at each step show only as toasts, not through the
     * ExitCallback.
     */
    public void startPayOrder(String tokenParams) {
        try {
            JSONObject payParam = new JSONObject(tokenParams);
            // String.valueOf turns a missing roleId or param into the text "null", which is then
            // passed along.
            final String roleId = String.valueOf(payParam.opt("roleId"));
            final String param = String.valueOf(payParam.opt("param"));
            Map <String, Object> jsonParam =new HashMap<>();
            jsonParam.put("gameCode",AppConfig.getInstance().getGameCode());
            jsonParam.put("itemCode",payParam.opt("itemCode"));
            jsonParam.put("language",LySdkApplication.region);
            jsonParam.put("os","android");
            jsonParam.put("packageName",AppConfig.getInstance().getPackageName());
            LogUtil.logVerbose("LGameSdk","goToPay;+" + jsonParam.toString());
            HttpUtil.sendPostWithCallback(ServerConfig.getInstance().productIdUrl + RandomUtil.buildQuery(jsonParam), "", 1000, new MainThreadCallback() {
                @Override
                public void onSuccess(String responseData) {
                    //解析data json串数据
                    try{
                        JSONObject responseData2 = new JSONObject(responseData);
                        // getString requires itemCode, lpoint, amount, currency and coinname in
                        // the reply, even though only three of them are passed on.
                        String itemCode = responseData2.getString("itemCode");
                        String lpoint = responseData2.getString("lpoint");
                        String amount = responseData2.getString("amount");
                        String currency = responseData2.getString("currency");
                        String coinname = responseData2.getString("coinname");
                        requestPayChangeUrl( itemCode, amount, currency, roleId, param );
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context,e.getMessage());
                    }

                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showToast(context,"code:" + errorCode + ",msg:" + errorMessage);
                }
            });
        } catch (Exception e){
            ToastUtil.showToast(context,e.getMessage());
        }
    }

    /**
     * Packs the purchase into a PayOrderCallback and hands it to FbBindManager.bind.
     * PayOrderCallback.onResult, given a session id, then creates the order.
     */
    public final void runSubmitTask(String itemCode, String amount, String currency, String roleId, String tokenParams, String packageName,int isPackName,String dialogContent,String url,int status) {
        FbBindManager.getInstance().bind(new PayOrderCallback(this, itemCode, amount, currency, packageName, roleId, tokenParams, isPackName, dialogContent, url, status));
    }

    /**
     * Unregisters the receiver through the same context it was registered with, and clears the
     * field so that a later init can register again.
     */
    public void onDestroy() {
        LogUtil.logVerbose("LGameSdk","进入onDestroy");
        if (payReceiver != null) {
            context.unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    /**
     * Reopens the login page in switch mode. It needs both an enabled SDK and a logged-in user;
     * otherwise it only logs.
     */
    public void switchAccount(Activity activity) {
        LogUtil.logVerbose("LGameSdk","游戏调用切换账号");
        this.activity = activity;
        reportGamePointQ("5");
        if (AppConfig.getInstance().isEnabled() && AppConfig.getInstance().isLoggedIn()){
            launchLogin("yes", false);
        }else {
            LogUtil.logVerbose("LGameSdk", "初始化或登录未完成，不允许切换账号");
        }

    }

    /**
     * Opens the login page with isBind=y for account management. Unlike login and switchAccount,
     * it does not check enablement.
     */
    public void openAccountManager() {
        LogUtil.logVerbose("LGameSdk","进入账号管理");
        reportGamePoint("3");
        launchLogin("no", true);
    }


    /**
     * Builds the web login address from AppConfig and the two flags, then opens WebLoginActivity
     * with it. isSwitch is sent as given ("yes" or "no" from the callers here), and isBind=y is
     * added only when isShow is true.
     */
    public final void launchLogin(String isSwitch, boolean isShow) {
        Map<String,Object> paramData = new HashMap<>();
        paramData.put("isIPGame","y");
        paramData.put("gameCode",AppConfig.getInstance().getGameCode());
        paramData.put("language",LySdkApplication.region);
        // The device id is computed again here from context and the game code rather than read
        // back from AppConfig.
        String deviceId = DeviceInfo.getDeviceId(context, AppConfig.getInstance().getGameCode());
        paramData.put("onid",deviceId);
        paramData.put("os","android");
        paramData.put("packageName",AppConfig.getInstance().getPackageName());
        paramData.put("packageVersion",AppConfig.getInstance().getPackageVersion());
        paramData.put("siteCode",AppConfig.getInstance().getSiteCode());
        paramData.put("isSwitch",isSwitch);
        if (isShow){
            paramData.put("isBind","y");
        }
        paramData.put("googleId",AppConfig.getInstance().getGoogleId());
        paramData.put("adjustId",AppConfig.getInstance().getAdjustId());
        paramData.put("random",AppConfig.getInstance().getRandomNumber());
        String urlPayBase = ServerConfig.getInstance().getAndWebLoginPage();
        String urlParam =  RandomUtil.buildQuery(paramData);
        String url = urlPayBase + urlParam;
        LogUtil.logVerbose("LGameSdk","登录url：" +url);
        // context holds the Activity passed to init, which is why WebLoginActivity can be started
        // from it directly.
        Intent intent = new Intent(context, WebLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url); // 传递参数
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    /**
     * Applies the same callback handling as onNewIntent to the intent that started activity, so a
     * pay result that cold-starts the game is delivered too.
     */
    public void onCreate(Activity activity) {
        LogUtil.logVerbose("LGameSdk","进入onCreate");
        try{
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            LogUtil.logVerbose("LGameSdk","onCreateLy" + action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String callback = uri.getQueryParameter("callback");
                    LogUtil.logVerbose("LGameSdk","callback" + callback);
                    if (!TextUtils.isEmpty(callback)) {
                        if(callback.equals("success")) {
                            LogUtil.logVerbose("LGameSdk","支付成功回调");
                            if(getInstance().getListener()!=null) {
                                //支付成功回调
                                getInstance().getListener().onPaySuccess();
                            }
                        }
                        if(callback.equals("failed")) {
                            LogUtil.logVerbose("LGameSdk","支付失败回调");
                            if(getInstance().getListener()!=null) {
                                //支付失败回调
                                getInstance().getListener().onPayFailed();
                            }
                        }
                        if(callback.equals("cancel")) {
                            LogUtil.logVerbose("LGameSdk","支付取消回调");
                            if(getInstance().getListener()!=null) {
                                //支付取消回调
                                getInstance().getListener().onPayCancel();
                            }
                        }
                    }
                }
            }
        }catch (Exception e){

        }

    }

    public void onRestart() {
        LogUtil.logVerbose("LGameSdk","进入onRestart");
    }

    public void onStart() {
        LogUtil.logVerbose("LGameSdk","进入onStart");
    }
}
