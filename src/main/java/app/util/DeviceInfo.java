/*
 * Collects device and build facts and builds a persistent per-install identifier, caching its
 * inputs in the private SharedPreferences file PreferencesLGamePlatform. getDeviceId reads the
 * stored adId and, when it is absent, joins the lowercased channel code with the Google
 * advertising id and the AnalyticsFacade adid. It falls back to a cached random token when the
 * Google id is empty or contains a run of zeros. Each input getter reads its key, or else fetches
 * and saves a value, and the two id savers write the literal "null" for empty values so that an
 * empty result is cached rather than fetched again. Every save uses commit, so the value is
 * written before the method returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.layout.AnalyticsFacade;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

import app.query.RandomUtil;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class DeviceInfo {
    // 系统版本号
    public static String getOsVersion() {
        // RELEASE is the user-visible version string, not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    // 获取屏幕高度的方法
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The value is in pixels, not dp.
        return displayMetrics.heightPixels;
    }

    // 厂商标识
    public static String getBrand() {
        return Build.BRAND;
    }

    // 转换为小写字母
    public static String toLower(String value) {
        // Uses the default locale and throws NullPointerException on null, so a null channel code
        // fails in getDeviceId.
        return value.toLowerCase();
    }

    // 设备型号
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 重新获取adjustADid
     */
    public static void refreshAdjustId(Context context) {
        // Fetches straight from AnalyticsFacade without checking the cache and overwrites the
        // stored copy; an empty result is stored as "null".
        String adNative=AnalyticsFacade.getInstance().getAdid(context);
        LogUtil.logVerbose("LGameSdk","重新获取后的adjustId："+adNative);
        saveAdjustAdId(context,adNative);
    }

    // 生成设备id
    public static void generateDeviceId(Context context, String channelCode) {
        // Unlike getDeviceId, this never checks the stored adId, so it always overwrites it; the
        // inputs still come from their own caches.
        LogUtil.logVerbose("LGameSdk","没有设备id，生成设备id");
        String googleAdId=getGoogleId(context);
        String adjustAdId=getAdjustId(context);
        String randomNumber=getRandomNumber(context);
        String session = toLower(channelCode) + "_" + googleAdId + "_" + adjustAdId;
        LogUtil.logVerbose("LGameSdk","生成的设备id："+session);
        // An empty Google id, or one containing either zero run, is replaced by the random token
        // on both sides: channel "GP" with token "T" gives "gp_T_T".
        if (TextUtils.isEmpty(googleAdId) || googleAdId.contains("00000000") || googleAdId.contains("0000-00")) {
            session = toLower(channelCode) + "_" + randomNumber + "_" + randomNumber;
            LogUtil.logVerbose("LGameSdk","上一步生成的设备id不能用，新的设备id："+session);
            saveAdId(context, session);
        } else {
            LogUtil.logVerbose("LGameSdk","成功使用设备id");
            saveAdId(context, session);
        }

    }
    /**
     * 返回设备id
     *
     * @param context
     * @return
     */
    // 获取设备id 如果没有就生成：渠道_谷歌id_adjustId，谷歌id不可用时使用随机数
    public static String getDeviceId(Context context, String channelCode) {
        //获取设备id
        SharedPreferences preferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        // A null default lets a missing key and a stored empty string both pass the isEmpty check
        // below.
        String session = preferences.getString("adId", null);
        //如果没有设备id，则生成并保存
        if (TextUtils.isEmpty(session)) {
            LogUtil.logVerbose("LGameSdk", "没有设备id，生成设备id");
            // Each getter persists its own value, and getRandomNumber runs even when its token
            // goes unused, so the token is saved on first use either way.
            String googleAdId = getGoogleId(context);
            String adjustAdId = getAdjustId(context);
            String randomNumber = getRandomNumber(context);

            // Example: channel "GP", Google id "g1" and adjust id "a1" give "gp_g1_a1"; an empty
            // adjust id gives "gp_g1_".
            session = toLower(channelCode) + "_" + googleAdId + "_" + adjustAdId;
            LogUtil.logVerbose("LGameSdk", "生成的设备id：" + session);
            if (TextUtils.isEmpty(googleAdId) || googleAdId.contains("00000000") || googleAdId.contains("0000-00")) {
                session = toLower(channelCode) + "_" + randomNumber + "_" + randomNumber;
                LogUtil.logVerbose("LGameSdk", "上一步生成的设备id不能用，新的设备id：" + session);
            } else {
                LogUtil.logVerbose("LGameSdk", "成功使用设备id");
            }
            // Saved once, later calls return this value even if the Google or adjust ids change,
            // until the key is cleared or generateDeviceId overwrites it.
            saveAdId(context, session);
        } else {
            LogUtil.logVerbose("LGameSdk", "已有设备id:" + session);
        }
        return session;
    }

    // 获取adjustId 没有就重新生成
    public static String getAdjustId(Context context) {
        //获取adjustADid
        SharedPreferences preferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        String adjustAdId = preferences.getString("adjustAdId", null);
        //如果没有adjustADid就生成并保存
        if (TextUtils.isEmpty(adjustAdId)) {
            LogUtil.logVerbose("LGameSdk","没有adjustId，生成adjustId");
            // The fetched adid may be empty; saveAdjustAdId then records it as "null".
            adjustAdId = AnalyticsFacade.getInstance().getAdid(context);
            LogUtil.logVerbose("LGameSdk","生成后的adjustId："+adjustAdId);
            saveAdjustAdId(context,adjustAdId);
        }else{
            LogUtil.logVerbose("LGameSdk","已有adjustId:"+adjustAdId);
            // Turns the stored "null" marker back into "", so an empty adid is fetched only once;
            // only refreshAdjustId fetches again.
            if(adjustAdId.equals("null")){
                adjustAdId="";
                LogUtil.logVerbose("LGameSdk","adjustId存的是null，返回："+adjustAdId);
            }
        }

        return adjustAdId;
    }

    public static void saveAdjustAdId(Context context, String adjustAdId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Stores the marker "null" instead of "" so the getter's isEmpty check finds a value and
        // does not fetch again.
        String id = TextUtils.isEmpty(adjustAdId)?"null":adjustAdId;
        editor.putString("adjustAdId", id);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    // 存入随机数
    public static void saveRandomNumber(Context context, String randomNumber) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // No empty marker here, so an empty token would be generated again on the next read.
        editor.putString("suiji", randomNumber);
        editor.commit();
    }

    // 获取谷歌id
    public static String getGoogleId(Context context) {
        //获取googleAdId
        SharedPreferences preferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        String googleAdId = preferences.getString("googleId", null);
        //如果没有googleAdId就生成并保存
        if (TextUtils.isEmpty(googleAdId)) {
            LogUtil.logVerbose("LGameSdk","没有谷歌id，生成谷歌id");
            // The fetch happens only when nothing is stored; an empty result becomes "null" in
            // storage.
            googleAdId = getAdvertisingId(context);
            LogUtil.logVerbose("LGameSdk","生成后的谷歌id："+googleAdId);
            saveGoogleId(context,googleAdId);
        }else{
            LogUtil.logVerbose("LGameSdk","已有谷歌id:"+googleAdId);
            // Mirrors getAdjustId: the "null" marker is returned as "" so an empty Google id is
            // not fetched again.
            if(googleAdId.equals("null")){
                googleAdId="";
                LogUtil.logVerbose("LGameSdk","谷歌id存的是null，返回："+googleAdId);
            }
        }
        return googleAdId;
    }

    // 生成并返回随机数
    public static String getRandomNumber(Context context){
        //获取随机数
        SharedPreferences preferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        String randomNumber = preferences.getString("suiji", null);
        //如果没有随机数就生成并保存
        if (TextUtils.isEmpty(randomNumber)) {
            LogUtil.logVerbose("LGameSdk","没有随机数，生成随机数");
            // The generate result and the millisecond clock are joined as text, not added.
            randomNumber=RandomUtil.generate(2)+System.currentTimeMillis();
            LogUtil.logVerbose("LGameSdk","生成后的随机数："+randomNumber);
            saveRandomNumber(context,randomNumber);
        }else{
            LogUtil.logVerbose("LGameSdk","已有随机数:"+randomNumber);
        }
        return randomNumber;
    }

    // 获取谷歌广告ID
    public static String getAdvertisingId(Context context) {
        String assid = "";
        try {
            // getAdvertisingIdInfo blocks on Play services and throws IllegalStateException when
            // called on the main thread, which is not caught here.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            assid = adInfo.getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            throw null;
        }
        return assid;
    }
    // 存入设备id
    public static void saveAdId(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("adId", value);
        // Overwrites any existing id; unlike the other id savers, no empty marker is applied.
        editor.commit();
    }

    // 存入谷歌ID
    public static void saveGoogleId(Context context,String googleAdId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "PreferencesLGamePlatform", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Same "null" marker rule as saveAdjustAdId.
        String id = TextUtils.isEmpty(googleAdId)?"null":googleAdId;
        editor.putString("googleId", id);
        editor.commit();
    }

    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            // Returns 0 when the package lookup fails, which cannot be told apart from a real
            // versionCode of 0.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    // 获取安卓ID
    public static String getAndroidId(Context context) {
        String androidId;
        try{
            androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            //解决ANDROID_ID错误的问题
            if(androidId.contains("0000000000000000")){ return ""; }
            return androidId;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    // 由DeviceIdProvider提供的设备标识
    public static String getDeviceIdentifier(Context context) {
        // Delegates entirely to DeviceIdProvider; nothing here caches the result.
        return DeviceIdProvider.getIdentifier(context);
    }

    public static WindowManager getWindowManager(Context context) {
        // The cast is needed because getSystemService returns Object.
        return (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public static int getScreenWidth(Context context) {
        // The value is in pixels, like getScreenHeight.
        return (context.getResources().getDisplayMetrics().widthPixels);
    }
}
