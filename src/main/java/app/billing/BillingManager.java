/*
 * Drives in-app purchases through the billing client and keeps each order in OrderStorage as JSON
 * until the server has verified it and the purchase is consumed. startPurchase saves a fresh order
 * with consume, reported and verify all "no", connects if needed, queries the product and launches
 * the billing flow. The purchases listener built in initBillingClient, queryPurchases and
 * ConsumeListener merge purchase data into the stored order through loadOrder and syncOrder. They
 * then hand it to reportToServerWithPurchase, which sends analytics once and posts the purchase to
 * payFeedbackUrl, with PurchaseCallback deciding whether to retry or consume. syncOrder deletes an
 * order once verify and consume are both "yes", and restorePendingOrders drops orders older than
 * three days and resends unverified orders that carry a purchase, one at a time.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.kttk6kk_2;
import com.android.billingclient.api.kttk6t6_2;
import com.android.billingclient.api.kttk6t_2;
import com.android.billingclient.api.kttk6tk_2;
import com.android.billingclient.api.kttk6tt_2;
import com.lorbevel.hwsdk.LySdkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.MainThreadCallback;
import app.query.RandomUtil;
import app.config.ServerConfig;
import app.config2.AppConfig;
import app.contract.ResponseMarker;
import oblario.HttpUtil;
import app.layout.AnalyticsFacade;
import app.layout.PayFacade;
import app.order.LoginCallback;
import app.order.OrderStorage;
import app.pay2.PayCallback;
import app.util.LogUtil;
import app.util.ResourceLookup;
import app.util.ToastUtil;

public class BillingManager {
    /**
     * Created by getInstance; nothing in this class resets it.
     */
    public static BillingManager instance;
    /**
     * Built once by initBillingClient and kept for the life of the instance. consumePurchase
     * returns early while it is null; the other methods that use it throw inside their own try
     * blocks and so do nothing.
     */
    public kttk6kk_2 billingClient;

    /**
     * Set by setListener and read through a cast to PayCallback wherever it is called, so whatever
     * is set here must implement PayCallback for the callbacks to arrive.
     */
    public ResponseMarker listener;

    /**
     * The product query of a purchase that startPurchase began by creating the client. The
     * connection that initBillingClient started then runs it once it is ready.
     */
    public Runnable pendingQuery;

    /**
     * Maps purchase.kttk6k6() to the time of the first consumePurchase call for that purchase;
     * later calls keep the first value, so ConsumeListener's 90-second retry window counts from
     * the first attempt.
     */
    public Map<String, Long> purchaseTimes = new HashMap<>();

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a second thread that also saw null from building another one.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /***
     * 开始支付流程
     */
    public void startPurchase(Activity activity, HashMap<String, String> map) {
        try {
            LogUtil.logVerbose("ssss", "调用了1");
            // Taken before initBillingClient runs, since afterwards billingClient is no longer
            // null; it tells the branches below whether this very call started the connection the
            // query must wait for.
            boolean connecting = billingClient == null;
            if (connecting)
            {
                LogUtil.logVerbose("PaySdk", "[billing] billingClient == null");
                // The connection started here is asynchronous. The client exists afterwards but
                // may still fail the kttk6k6() check below; the query then waits for this
                // connection, as a second connect while it is under way would fail.
                initBillingClient(activity);
            }
            // A missing key gives null, and JSONObject.put with a null value leaves the field out,
            // so loadOrder later reads it as an empty string; an empty price then fails the Double
            // parse in the report methods and the order stays unreported.
            String orderId = map.get("cpOrderID");
            String productId = map.get("productId");
            String price = map.get("price");
            String roleid = map.get("roleid");
            LogUtil.logVerbose("ssss", "调用了2");
            try {
                // Saved before any billing call; the purchase fields start empty and the three
                // flags at "no", and logTiem, spelled the same in every reader and writer here,
                // holds the creation time restorePendingOrders ages the order from.
                JSONObject orderJson = new JSONObject();
                orderJson.put("orderID", orderId);
                orderJson.put("serverCode", AppConfig.getInstance().getServerCode());
                orderJson.put("passport", AppConfig.getInstance().getPassport());
                orderJson.put("googleOrderId", "");
                orderJson.put("purchaseToken", "");
                orderJson.put("originalJson","");
                orderJson.put("signature","");
                orderJson.put("siteCode", AppConfig.getInstance().getSiteCode());
                orderJson.put("gameCode", AppConfig.getInstance().getGameCode());
                orderJson.put("logTiem", String.valueOf(System.currentTimeMillis()));
                orderJson.put("consume","no");
                orderJson.put("reported","no");
                orderJson.put("verify","no");
                orderJson.put("price",price);
                orderJson.put("productId",productId);
                orderJson.put("roleId",roleid);
                // Because the order is stored first, it exists even when the flow never launches;
                // restorePendingOrders skips such an order, as its googleOrderId is empty, and
                // deletes it after three days.
                OrderStorage.saveOrder(activity,orderJson);
            }catch (JSONException e)
            {
                // A JSON failure is only printed and the purchase still goes ahead; the purchase
                // listeners then find no stored order and build one with price "0".
                e.printStackTrace();
            }

            // Null here only if creating the client threw inside initBillingClient; the call then
            // ends after a log line, with the order already saved.
            if (billingClient != null) {
                LogUtil.logVerbose("ssss", "调用了3");
                /* 如果已经准备好*/
                if (billingClient.kttk6k6())
                {
                    queryProductDetails(activity, orderId, productId);
                }
                else if (connecting)
                {
                    // Run by the callback of the connection initBillingClient just started, which
                    // clears this field after any result, so the query happens only if that
                    // connection answers with code 0.
                    pendingQuery = new Runnable() {
                        @Override
                        public void run() {
                            queryProductDetails(activity, orderId, productId);
                        }
                    };
                }
                /* 如果没有准备好，先建立连接，成功后再查询 */
                else {
                    // The client exists but kttk6k6() is false and this call did not create it, so
                    // a new connection is started; its callback queries only on code 0, and any
                    // other result ends the purchase without an event or listener call.
                    billingClient.kttk6tk(new kttt.kttk6k6_2() {
                        @Override
                        public void kttk66t() {

                        }

                        @Override
                        public void kttk6k6(kttk6t_2 billingResult) {
                            final int billingResponseCode = billingResult.kttk6k6();
                            if (billingResponseCode == 0)
                            {
                                queryProductDetails(activity, orderId, productId);
                            }
                        }
                    });
                }
            } else {
                LogUtil.logVerbose("ssss", "调用了4");
            }


        } catch (Exception ex) {

        }
    }

    /**
     * 从本地读取订单
     */
    public final LoginCallback loadOrder(Context context, String orderId)
    {
        // Returns the stored entry for orderId as a LoginCallback, or null when there is none or
        // its value is JSON null; an empty store counts as having no entries. Each entry is
        // re-parsed from optString, so it reads the same whether stored as a nested object or as a
        // JSON string. Any parse error is rethrown as a RuntimeException to the caller.
        try{

            JSONObject orders;
            if (TextUtils.isEmpty(OrderStorage.readOrders(context)))
            {
                orders = new JSONObject();
            }else {
                orders = new JSONObject(OrderStorage.readOrders(context));
            }
            LoginCallback loginCallback = null;
            if (!orders.isNull(orderId))
            {
                loginCallback = new LoginCallback();
                JSONObject json = new JSONObject(orders.optString(orderId));
                loginCallback.setOrderId(json.optString("orderID"));
                loginCallback.setServerCode(json.optString("serverCode"));
                loginCallback.setPassport(json.optString("passport"));
                loginCallback.setGoogleOrderId(json.optString("googleOrderId"));
                loginCallback.setPurchaseToken(json.optString("purchaseToken"));
                loginCallback.setOriginalJson(json.optString("originalJson"));
                loginCallback.setSignature(json.optString("signature"));
                loginCallback.setSiteCode(json.optString("siteCode"));
                loginCallback.setGameCode(json.optString("gameCode"));
                loginCallback.setLogTime(json.optString("logTiem"));
                loginCallback.setConsume(json.optString("consume"));
                loginCallback.setReported(json.optString("reported"));
                loginCallback.setVerify(json.optString("verify"));
                loginCallback.setPrice(json.optString("price"));
                loginCallback.setProductId(json.optString("productId"));
                loginCallback.setRoleId(json.optString("roleId"));
            }
            return loginCallback;
        }catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }

    }

    /**
     * 延迟15秒后查询订单
     */
    public void scheduleOrderQuery(Activity activity) {
        try {
            // Posted to the main looper, so queryPurchases runs on the main thread 15000 ms after
            // this call, whatever thread made it; queryPurchases does nothing if the client has
            // not been created by then.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logVerbose("PaySdk","[billing]尝试查询订单");
                    queryPurchases(activity);
                }
            }, 15000);
        } catch (Exception ex) {

        }
    }

    /**
     * 上报事件
     */
    public final void reportEvent(int eventType, String eventValue)
    {
        // With no listener the event is dropped, and a listener that is not a PayCallback fails
        // the cast with an exception the catch swallows, so reporting does not disturb the caller.
        try{
            LogUtil.logVerbose("PaySdk","上报" + eventType);
            if (listener != null)
            {
                ((PayCallback)listener).onReport(eventType,eventValue);
            }
        }catch (Exception ex)
        {

        }
    }

    public void launchBillingFlow(Activity activity, String orderId, kttk6tk_2 productDetails) {
        try {
            // Reported before building the parameters, so it is sent even when the launch below
            // then fails.
            reportEvent(945, "");

            List<kttk6t6_2.kttk6k6_2> productDetailsParamsList = new ArrayList<>();

            kttk6t6_2.kttk6k6_2.kttk66t_2 paramsBuilder;
            // For a "subs" result that has a kttk6kt() list, the first entry's kttk66t() goes in
            // as the offer token, and an empty list throws at get(0) so the catch ends the launch
            // silently; any other result is sent with its product details alone.
            if ("subs".equals(productDetails.kttk6kk()) && productDetails.kttk6kt() != null) {
                final String offerToken = productDetails.kttk6kt().get(0).kttk66t();

                paramsBuilder = kttk6t6_2.kttk6k6_2.kttk66t()
                        .kttk6kk(productDetails)
                        .kttk6k6(offerToken);
            } else {
                paramsBuilder = kttk6t6_2.kttk6k6_2.kttk66t().kttk6kk(productDetails);
            }
            // This single entry is the whole list passed to the flow below, together with orderId
            // through the flow builder's kttk6k6().
            productDetailsParamsList.add(paramsBuilder.kttk66t());

            // Launch the billing flow
            billingClient.kttk6kk(activity, kttk6t6_2.kttk66t().kttk6kk(productDetailsParamsList).kttk6k6(orderId).kttk66t());
        }catch (Exception ex)
        {

        }
    }

    /***
     * 向谷歌请求商品信息，
     */
    public void queryProductDetails(Activity activity, String orderId, String productId) {
        try {
            LogUtil.logVerbose("ssss", "进来了");
            // Sent for every query attempt, before any client call that might throw.
            reportEvent(942, "");

            List<kttk6tt_2.kttk6k6_2> productList = new ArrayList<>();
            // Asks for exactly one product, productId, always with type "inapp".
            kttk6tt_2.kttk6k6_2 product = kttk6tt_2.kttk6k6_2.kttk66t().kttk6k6(productId).kttk6kk("inapp").kttk66t();
            productList.add(product);
            kttk6tt_2 params = kttk6tt_2.kttk66t().kttk6k6(productList).kttk66t();
            billingClient.kttk6t6(params, new kttt.kttk6t6_2() {
                @Override
                public void kttk66t(kttk6t_2 billingResult, List<kttk6tk_2> productDetailsList) {
                    // Code 0 with a list, even an empty one, reports 943 and launches the flow for
                    // each returned entry whose kttk6k6() equals productId, so an empty list or no
                    // match ends with no launch, toast or listener call. A null list or any other
                    // code reports 944, calls onRestore with an empty Bundle and shows a string
                    // resource looked up by name.
                    if (productDetailsList != null && billingResult.kttk6k6() == 0) {
                        LogUtil.logVerbose("ssss", "进来了943");
                        LogUtil.logVerbose("ssss", productDetailsList.size() + "");
                        reportEvent(943, "");
                        for (kttk6tk_2 productDetail : productDetailsList)
                        {
                            if (productId.equals(productDetail.kttk6k6())) {
                                LogUtil.logVerbose("ssss", "发起支付");
                                BillingManager.this.launchBillingFlow(activity, orderId, productDetail);
                            }
                        }

                    } else {
                        LogUtil.logVerbose("ssss", "进来了944");
                        reportEvent(944, "");
                        if (listener != null)
                        {
                            ((PayCallback)listener).onRestore(new Bundle());
                        }
                        ToastUtil.showToast(activity, activity.getResources().getString(ResourceLookup.getResourceId(activity, "string","dwhdshs_djewjrjk_wqwaqchcel_htlngpvjm")));
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * 初始化Play服务
     */
    public final void initBillingClient(Context context) {
        try {
            // A new purchases listener is built on every call, but the builder below only takes it
            // while billingClient is null, so the first call's listener, with the context it
            // captured, stays in effect.
            kttt.kttk6tk_2 purchasesUpdatedListener =
                    new kttt.kttk6tk_2() {
                        @Override
                        public void kttk66t(kttk6t_2 billingResult,
                                                 List<Purchase> purchases) {
                            final int responseCode = billingResult.kttk6k6();

                            switch (responseCode) {
                                case 0:
                                    // Only code 0 with at least one purchase is handled as a
                                    // purchase: each non-null purchase whose kttk6t() is 1 is
                                    // merged into its stored order and sent on, while others in
                                    // the list are skipped without an event. Code 0 with a null or
                                    // empty list only reports 947.
                                    if (purchases != null && purchases.size() > 0) {
                                        for (final Purchase purchase : purchases) {
                                            if (purchase != null && purchase.kttk6t() == 1) {
                                                reportEvent(946,"");
                                                LoginCallback loginCallback = BillingManager.this.loadOrder(context,purchase.kttk66t().kttk66t());
                                                if (loginCallback != null)
                                                {
                                                    LogUtil.logVerbose("PaySdk", "成功获取订单回传信息,进行修改订单");
                                                    // Found: the four purchase fields are copied in and
                                                    // verify and consume reset to "no", while price,
                                                    // productId, roleId and reported keep their stored
                                                    // values, so analytics still use the real price if
                                                    // not yet sent. With tt 32, PurchaseCallback may
                                                    // resend up to 32 times, 10 s apart, on code 0
                                                    // failures.
                                                    loginCallback.setGoogleOrderId(purchase.kttk6k6());
                                                    loginCallback.setPurchaseToken(purchase.kttk6tk());
                                                    loginCallback.setOriginalJson(purchase.kttk6kk());
                                                    loginCallback.setSignature(purchase.kttk6tt());
                                                    loginCallback.setVerify("no");
                                                    loginCallback.setConsume("no");
                                                    BillingManager.this.syncOrder(context,loginCallback);
                                                    BillingManager.this.reportToServerWithPurchase(context,loginCallback,32,0,purchase);
                                                }else {
                                                    LogUtil.logVerbose("PaySdk", "成功获取订单回传信息,但是没有订单,重新创建一张订单");
                                                    // No stored order: one is built from the purchase
                                                    // and AppConfig with price "0", so
                                                    // reportToServerWithPurchase marks it reported
                                                    // without sending analytics, since the events need a
                                                    // price above 0, and tt 30 allows up to 30 code 0
                                                    // resends.
                                                    loginCallback = new LoginCallback();
                                                    loginCallback.setGoogleOrderId(purchase.kttk6k6());
                                                    loginCallback.setPurchaseToken(purchase.kttk6tk());
                                                    loginCallback.setOriginalJson(purchase.kttk6kk());
                                                    loginCallback.setSignature(purchase.kttk6tt());
                                                    loginCallback.setOrderId(purchase.kttk66t().kttk66t());
                                                    loginCallback.setServerCode(AppConfig.getInstance().getServerCode());
                                                    loginCallback.setPassport(AppConfig.getInstance().getPassport());
                                                    loginCallback.setSiteCode(AppConfig.getInstance().getSiteCode());
                                                    loginCallback.setGameCode(AppConfig.getInstance().getGameCode());
                                                    loginCallback.setPrice("0");
                                                    loginCallback.setProductId("not");
                                                    loginCallback.setRoleId("not");
                                                    loginCallback.setVerify("no");
                                                    loginCallback.setConsume("no");
                                                    loginCallback.setReported("no");
                                                    loginCallback.setLogTime(String.valueOf(System.currentTimeMillis()));
                                                    BillingManager.this.syncOrder(context,loginCallback);
                                                    BillingManager.this.reportToServerWithPurchase(context,loginCallback,30,0,purchase);

                                                }
                                                // Called once for each purchase handled above, so
                                                // two such purchases in one update call it twice.
                                                if (listener != null)
                                                {
                                                    ((PayCallback)listener).onPurchaseDone();
                                                }
                                            }
                                        }
                                    }else {
                                        reportEvent(947,"");
                                    }
                                    break;
                                // The remaining codes each map to their own event number. Of
                                // these, only 1 also reaches the listener, through onCancel, and
                                // only 7 starts more work: queryPurchases, which merges each
                                // purchase the client returns into the store and posts it. Codes
                                // not listed do nothing.
                                case -3:
                                    reportEvent(950,"");
                                    break;
                                case -1:
                                    reportEvent(951,"");
                                    break;
                                case 1:
                                    reportEvent(952,"");
                                    if (listener != null)
                                    {
                                        ((PayCallback)listener).onCancel();
                                    }

                                    break;
                                case 2:
                                    reportEvent(953,"");

                                    break;
                                case 3:
                                    reportEvent(954,"");
                                    break;
                                case 4:
                                    reportEvent(955,"");
                                    break;
                                case 5:
                                    reportEvent(956,"");
                                    break;
                                case 6:
                                    reportEvent(957,"");
                                    break;
                                case 7:
                                    reportEvent(948,"");
                                    BillingManager.this.queryPurchases(context);
                                    break;
                                case 8:
                                    reportEvent(958,"");
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

            /* 初始化BillingClient */
            if (billingClient == null)
            {
                // Created only on the first call, with the listener built above; later calls keep
                // this client and listener and only start a new connection.
                billingClient =
                        kttk6kk_2.kttk6kt(context)
                                .kttk6kk(purchasesUpdatedListener)
                                .kttk6k6()
                                .kttk66t();
            }


            // Connects on every call, even when the client already existed. The result is
            // logged, and a purchase waiting on this connection is queried once it is ready;
            // startPurchase connects again whenever kttk6k6() is false.
            billingClient.kttk6tk(new kttt.kttk6k6_2() {
                @Override
                public void kttk66t() {
                    LogUtil.logVerbose("PaySdk","[billing] init Disconnected");
                }

                @Override
                public void kttk6k6(kttk6t_2 billingResult) {
                    int responseCode = billingResult.kttk6k6();
                    // On code 0 a query waiting from startPurchase runs now; the field is cleared
                    // after any result, so a purchase waiting on a failed connection is dropped
                    // and must be started again.
                    if (responseCode == 0) {
                        LogUtil.logVerbose("PaySdk","[billing] init Connection OK");
                        if (pendingQuery != null) {
                            pendingQuery.run();
                        }
                    }
                    pendingQuery = null;
                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * 查询订单
     * 并回传查询到的订单
     */
    public void queryPurchases(Context context) {
        try {
            kttt.kttk6t_2 listener = new kttt.kttk6t_2() {
                @Override
                public void kttk66t(kttk6t_2 billingResult, List<Purchase> list) {

                    // Only code 0 with a non-null list is handled. Unlike the purchases listener,
                    // each non-null purchase is merged whatever its kttk6t() value, and a stored
                    // order keeps its consume flag. Verify is reset to "no", so each one is posted
                    // again (tt 31), and a successful post calls consumePurchase if consume is
                    // "no", which itself skips purchases whose kttk6t() is not 1.
                    if (billingResult.kttk6k6() == 0) {
                        if (list != null) {
                            LogUtil.logVerbose("PaySdk","[billing]" + list.toString());
                            for (Purchase purchase : list) {
                                if (purchase != null) {
                                    LogUtil.logVerbose("PaySdk","[billing]调用消耗1");
                                    LoginCallback loginCallback = BillingManager.this.loadOrder(context,purchase.kttk66t().kttk66t());
                                    if (loginCallback != null)
                                    {
                                        loginCallback.setGoogleOrderId(purchase.kttk6k6());
                                        loginCallback.setPurchaseToken(purchase.kttk6tk());
                                        loginCallback.setOriginalJson(purchase.kttk6kk());
                                        loginCallback.setSignature(purchase.kttk6tt());
                                        loginCallback.setVerify("no");
                                        BillingManager.this.syncOrder(context,loginCallback);
                                        BillingManager.this.reportToServerWithPurchase(context,loginCallback,31,0,purchase);

                                    }else {
                                        LogUtil.logVerbose("PaySdk","成功获取订单回传信息,但是没有订单,重新创建一张订单3");
                                        loginCallback = new LoginCallback();
                                        loginCallback.setGoogleOrderId(purchase.kttk6k6());
                                        loginCallback.setPurchaseToken(purchase.kttk6tk());
                                        loginCallback.setOriginalJson(purchase.kttk6kk());
                                        loginCallback.setSignature(purchase.kttk6tt());
                                        loginCallback.setOrderId(purchase.kttk66t().kttk66t());
                                        loginCallback.setServerCode(AppConfig.getInstance().getServerCode());
                                        loginCallback.setPassport(AppConfig.getInstance().getPassport());
                                        loginCallback.setSiteCode(AppConfig.getInstance().getSiteCode());
                                        loginCallback.setGameCode(AppConfig.getInstance().getGameCode());
                                        loginCallback.setPrice("0");
                                        loginCallback.setProductId("not");
                                        loginCallback.setRoleId("not");
                                        loginCallback.setVerify("no");
                                        loginCallback.setConsume("no");
                                        loginCallback.setReported("no");
                                        loginCallback.setLogTime(String.valueOf(System.currentTimeMillis()));
                                        BillingManager.this.syncOrder(context,loginCallback);
                                        BillingManager.this.reportToServerWithPurchase(context,loginCallback,30,0,purchase);

                                    }

                                }
                            }
                        }
                    }
                }
            };
            // Always asks for "inapp" purchases; if no client exists yet the call throws and the
            // catch drops it.
            billingClient.kttk6t(kttt.kttk6tt_2.kttk66t()
                    .kttk6k6("inapp")
                    .kttk66t(), listener);

        } catch (Exception ex) {

        }
    }


    /**
     * 支付成功后进行消耗
     */
    public void consumePurchase(Context context, Purchase purchase) {
        try{

            LogUtil.logVerbose("PaySdk","进入消耗");
            // Recorded before the checks below, so a purchase that is then skipped still gets an
            // entry; a retry finds the key and leaves the first time in place.
            if (!purchaseTimes.containsKey(purchase.kttk6k6())) {
                purchaseTimes.put(purchase.kttk6k6(), System.currentTimeMillis());
            }

            // Only purchases whose kttk6t() is 1 are consumed, and only once the client exists;
            // both other cases return quietly.
            if (null == billingClient || purchase.kttk6t() != 1) {
                return;
            }

            LogUtil.logVerbose("PaySdk", "[billing]消耗商品：商品id：" + purchase.kttk() + "商品OrderId：" + purchase.kttk6k6() + "token:" + purchase.kttk6tk());

            //构建消耗参数
            kttt.kttk6kk_2 consumeParams =
                    kttt.kttk6kk_2.kttk6k6()
                            .kttk6k6(purchase.kttk6tk())
                            .kttk66t();
            // The listener keeps this purchase and context so a failed consume can be retried with
            // the same arguments through ConsumeRetryRunnable.
            ConsumeListener consumeListener = new ConsumeListener(this,purchase,context);
            // Carries the purchase's kttk6kk(), the value the order stores as originalJson.
            reportEvent(949,purchase.kttk6kk());
            LogUtil.logVerbose("PaySdk", "[billing]进行消耗：");
            billingClient.kttk66t(consumeParams, consumeListener);
        }catch (Exception ex)
        {

        }

    }

    /**
     * 设置回调并初始化BillingClient
     */
    public void setListener(Context activity,ResponseMarker listener) {
        // Each call also runs initBillingClient, which creates the client only the first time but
        // starts a new connection every time.
        this.listener = listener;
        initBillingClient(activity);
    }

    public void finishPurchase(Context context, LoginCallback orderDto) {
        try{

            // Saves orderDto as given, then reports 913 with its original JSON and tells the
            // listener before anything is sent; the server notice goes through reportToServer,
            // whose NotifyCallback only marks the order verified and never consumes.
            this.syncOrder(context,orderDto);
            reportEvent(913,orderDto.getOriginalJson());
            if (listener != null)
            {
                ((PayCallback)listener).onPurchaseDone();
            }

            // With tt 30 and ttt 0, NotifyCallback allows at most 30 resends 10 s apart on code 0
            // failures and at most two resends 1 s apart on other codes.
            BillingManager.this.reportToServer(context,orderDto,30,0);
        }catch (Exception ex)
        {

        }

    }

    public void restoreOrders(Activity activity)
    {
        try{
            // Any RuntimeException from restorePendingOrders, such as one from unreadable stored
            // JSON, is swallowed here.
            BillingManager.this.restorePendingOrders(activity);
        }catch (Exception ex)
        {

        }
    }



    /**
     * 恢复订单，支付完成时没有自动关闭的订单
     */
    public void restorePendingOrders(Context context) {
        try {
            String orderStr = OrderStorage.readOrders(context);
            LogUtil.logVerbose("PaySdk", "获取待回传信息 == " + orderStr);
            LogUtil.logVerbose("PaySdk", "获取待回传信息长度 == " + orderStr.length());
            List<LoginCallback> waitOrder = new ArrayList<>();
            List<LoginCallback> deleteOrder = new ArrayList<>();
            JSONObject orders;
            // Counts every stored entry, including any skipped by a parse error, and is used only
            // in the log below.
            int i = 0;
            if (!TextUtils.isEmpty(orderStr)) {
                orders = new JSONObject(orderStr);
                // The iteration is over entry keys, but deletion below uses each entry's own
                // orderID field, not its key.
                Iterator<String> keys = orders.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject itemJson = new JSONObject(orders.optString(key));
                    LogUtil.logVerbose("PaySdk", "[billing] GGrepairOrder : " + key + ", GoogleOrder :" + itemJson.optString("googleOrderId"));
                    LoginCallback orderDto = new LoginCallback();
                    orderDto.setGoogleOrderId(itemJson.optString("googleOrderId"));
                    orderDto.setPurchaseToken(itemJson.optString("purchaseToken"));
                    orderDto.setOriginalJson(itemJson.optString("originalJson"));
                    orderDto.setSignature(itemJson.optString("signature"));
                    orderDto.setOrderId(itemJson.optString("orderID"));
                    orderDto.setServerCode(itemJson.optString("serverCode"));
                    orderDto.setPassport(itemJson.optString("passport"));
                    orderDto.setSiteCode(itemJson.optString("siteCode"));
                    orderDto.setGameCode(itemJson.optString("gameCode"));
                    orderDto.setConsume(itemJson.optString("consume"));
                    orderDto.setLogTime(itemJson.optString("logTiem"));
                    orderDto.setReported(itemJson.optString("reported"));
                    orderDto.setVerify(itemJson.optString("verify"));
                    orderDto.setPrice(itemJson.optString("price"));
                    orderDto.setProductId(itemJson.optString("productId"));
                    orderDto.setRoleId(itemJson.optString("roleId"));
                    // 72 * 60 * 60 * 1000 is 259,200,000 ms, three days, still within int range
                    // before it is added to the long. An order logged at time T is deleted once
                    // now passes T + 259,200,000. An empty or non-numeric logTiem throws here; the
                    // entry then lands in neither list and stays stored.
                    try {
                        /*
                         * 过期订单自动清除（存储3天）
                         * */
                        if (Long.parseLong(orderDto.getLogTime()) + 72 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                            deleteOrder.add(orderDto);
                        } else {
                            // Only orders that carry a purchase (non-empty googleOrderId) and are
                            // still unverified are resent; orders still waiting for a purchase,
                            // and verified ones not yet consumed, stay stored until they expire.
                            LogUtil.logVerbose("PaySdk", "[billing] TTT : " + key + ", GoogleOrder :" + orderDto.getGoogleOrderId());
                            /*
                             * 没有校验通过的数据
                             * */
                            if (!TextUtils.isEmpty(orderDto.getGoogleOrderId()) && orderDto.getVerify().equals("no")) {
                                LogUtil.logVerbose("PaySdk", "待请求的谷歌订单:" + orderDto.getGoogleOrderId());
                                waitOrder.add(orderDto);
                            }
                        }
                    } catch (Exception ignore) {

                    }
                    i++;
                }
            }
            LogUtil.logVerbose("PaySdk", "准备执行删除,删除订单长度:" + deleteOrder.size());
            LogUtil.logVerbose("PaySdk", "准备执行请求,请求订单长度:" + waitOrder.size());
            LogUtil.logVerbose("PaySdk", "总订单长度:" + i);
            // Expired orders are removed one storage call at a time, after the scan is finished.
            for (int j = 0; j < deleteOrder.size(); j++) {
                OrderStorage.removeOrder(context,deleteOrder.get(j).getOrderId());
            }
            // The resend starts 5000 ms later on the main thread, with the list handled from index
            // 0 to its size at this point.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (waitOrder.size() > 0) {
                        BillingManager.this.reportOrdersLoop(context,waitOrder,0,waitOrder.size());
                    }else {
                        LogUtil.logVerbose("PaySdk","没有单子需要查看");
                    }
                }
            },5000);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Handles waitOrder at index and advances to index + 1 only from the HTTP callbacks, so orders
     * are sent one at a time in list order until upper. If an order's verify is not "no", or
     * building the request throws, no callback runs and the remaining orders wait for a later
     * restore.
     */
    public final void reportOrdersLoop(Context context,List<LoginCallback> waitOrder,int index,int upper)
    {
        try{
            LogUtil.logVerbose("PaySdk","循环请求查单方法index:"+index+",upper:"+upper);
            if (index >= upper)
            {
                return;
            }
            // Analytics go out once per order: only while reported is "no", and the flag is saved
            // as "yes" right after, even when the price is 0 and no event is sent. A non-numeric
            // or empty price throws before the flag changes, so the order stays unreported while
            // the server post below still runs.
            if (waitOrder.get(index).getReported().equals("no"))
            {
                try {
                    Double aDouble = Double.valueOf(waitOrder.get(index).getPrice());
                    Bundle parameters = new Bundle();
                    parameters.putString("orderId", waitOrder.get(index).getOrderId());
                    parameters.putString("productId", waitOrder.get(index).getProductId());
                    parameters.putString("roleid", waitOrder.get(index).getRoleId());
                    parameters.putString("serverCode", waitOrder.get(index).getServerCode());
                    parameters.putString("payPassport", waitOrder.get(index).getPassport());
                    HashMap<String, String> eventArgsMap = new HashMap<>();

                    eventArgsMap.put("orderId", waitOrder.get(index).getOrderId());
                    eventArgsMap.put("orderNo", waitOrder.get(index).getProductId());
                    eventArgsMap.put("roleid", waitOrder.get(index).getRoleId());
                    eventArgsMap.put("serverCode", waitOrder.get(index).getServerCode());
                    eventArgsMap.put("payPassport", waitOrder.get(index).getPassport());

                    // trackEvent's map carries productId under the key orderNo, while the Bundle
                    // uses productId.
                    if (aDouble > 0) {
                        LogUtil.logVerbose("PaySdk", "aDouble价格大于0");
                        AnalyticsFacade.getInstance().trackEvent(context,"YOUR_ADJUST_EVENT_TOKEN", aDouble, eventArgsMap);
                        PayFacade.getInstance().logEventWithValue(context, "logPurchase", aDouble, parameters);
                    } else {
                        LogUtil.logVerbose("PaySdk", "aDouble价格为0");
                    }
                    LogUtil.logVerbose("PaySdk","[billing] message:" + parameters.toString() + ",purchaseAmount:" + aDouble);

                    waitOrder.get(index).setReported("yes");
                    BillingManager.this.syncOrder(context,waitOrder.get(index));

                    LogUtil.logVerbose("PaySdk","执行上报FB和adjust完毕");
                } catch (Exception ex) {
                    try {
                        LogUtil.logVerbose("PaySdk","执行上报FB和adjust异常");
                    } catch (Exception exc) {

                    }
                }
            }
            try {
                if (waitOrder.get(index).getVerify().equals("no"))
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("purchaseData", waitOrder.get(index).getOriginalJson());
                    params.put("dataSignature", waitOrder.get(index).getSignature());
                    params.put("passport", waitOrder.get(index).getPassport());
                    params.put("siteCode", waitOrder.get(index).getSiteCode());
                    params.put("gameCode", waitOrder.get(index).getGameCode());
                    params.put("serverCode", waitOrder.get(index).getServerCode());
                    params.put("language", LySdkApplication.region);
                    params.put("os", "android");

                    LogUtil.logVerbose("PaySdk","informShipments;+" + params.toString());

                    // The parameters go in the query string through RandomUtil.buildQuery and the
                    // body is empty. Success saves verify "yes", which removes the order only if
                    // it is already consumed; failure leaves it "no" for a later restore. Both
                    // outcomes move on to the next index.
                    HttpUtil.sendPostWithCallback(ServerConfig.getInstance().payFeedbackUrl + RandomUtil.buildQuery(params), "", 1, new MainThreadCallback() {
                        @Override
                        public void onSuccess(String body) {
                            waitOrder.get(index).setVerify("yes");
                            BillingManager.this.syncOrder(context,waitOrder.get(index));
                            BillingManager.this.reportOrdersLoop(context,waitOrder,index + 1,upper);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Code 0 failures are not logged, and neither kind of failure is
                            // retried within this loop.
                            if (code != 0) {
                                LogUtil.logVerbose("PaySdk","回传后台失败code：" + code + ",msg:" + msg);
                            }
                            BillingManager.this.reportOrdersLoop(context,waitOrder,index + 1,upper);
                        }
                    });
                }
            }catch (Exception ex)
            {
                ex.getMessage();
            }

        }catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * @param orderDto 订单
     * @param tt       回传重试次数
     */
    public void reportToServerWithPurchase(Context context, LoginCallback orderDto, int tt, int ttt, Purchase purchase) {
        LogUtil.logVerbose("PaySdk", orderDto.getOrderId() + ",tt=" + tt);
        try {
            // Same once-only analytics step as reportOrdersLoop. For example, price "4.99" sends
            // both events with 4.99 and sets reported to "yes"; price "0" sets it with no events;
            // an empty price fails the parse, is logged, and leaves it "no" so a later call tries
            // again.
            if (orderDto.getReported().equals("no")) {
                Double aDouble = Double.valueOf(orderDto.getPrice());
                Bundle parameters = new Bundle();
                parameters.putString("orderId", orderDto.getOrderId());
                parameters.putString("productId", orderDto.getProductId());
                parameters.putString("roleid", orderDto.getRoleId());
                parameters.putString("serverCode", orderDto.getServerCode());
                parameters.putString("payPassport", orderDto.getPassport());
                HashMap<String, String> eventArgsMap = new HashMap<>();

                eventArgsMap.put("orderId", orderDto.getOrderId());
                eventArgsMap.put("orderNo", orderDto.getProductId());
                eventArgsMap.put("roleid", orderDto.getRoleId());
                eventArgsMap.put("serverCode", orderDto.getServerCode());
                eventArgsMap.put("payPassport", orderDto.getPassport());

                if (aDouble > 0) {
                    LogUtil.logVerbose("PaySdk", "aDouble价格大于0");
                    AnalyticsFacade.getInstance().trackEvent(context,"YOUR_ADJUST_EVENT_TOKEN", aDouble, eventArgsMap);
                    PayFacade.getInstance().logEventWithValue(context, "logPurchase", aDouble, parameters);
                } else {
                    LogUtil.logVerbose("PaySdk", "aDouble价格为0");
                }
                LogUtil.logVerbose("PaySdk","[billing] message:" + parameters.toString() + ",purchaseAmount:" + aDouble);

                // Saved at once, so later passes, including restorePendingOrders, skip the
                // analytics for this order.
                orderDto.setReported("yes");
                BillingManager.this.syncOrder(context,orderDto);

                LogUtil.logVerbose("PaySdk","执行上报FB和adjust完毕");
            }
        } catch (Exception ex) {

            LogUtil.logVerbose("PaySdk","执行上报FB和adjust异常");
        }


        try{

            // Runs even when the analytics step failed. Only an order with verify "no" is posted;
            // PurchaseCallback then consumes after success, resends up to tt times 10 s apart on
            // code 0 failures, and on other codes consumes at once when ttt is 0. A verified order
            // is neither posted nor consumed here.
            if (orderDto.getVerify().equals("no")) {
                LogUtil.logVerbose("PaySdk", "执行通知服务器方法");
                Map<String, String> params = new HashMap<>();
                params.put("purchaseData", orderDto.getOriginalJson());
                params.put("dataSignature", orderDto.getSignature());
                params.put("passport", orderDto.getPassport());
                params.put("siteCode", orderDto.getSiteCode());
                params.put("gameCode", orderDto.getGameCode());
                params.put("serverCode", orderDto.getServerCode());
                params.put("language", LySdkApplication.region);
                params.put("os", "android");

                LogUtil.logVerbose("PaySdk","informShipments;+" + params.toString());

                HttpUtil.sendPostWithCallback(ServerConfig.getInstance().payFeedbackUrl + RandomUtil.buildQuery(params), "", 1, new PurchaseCallback(this,orderDto,context,tt,purchase,ttt));
            }
        }catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * 回传通知后台
     */
    public void reportToServer(Context context, LoginCallback orderDto, int tt, int ttt) {
        LogUtil.logVerbose("PaySdk", orderDto.getOrderId() + ",小钱包tt=" + tt);
        try {
            // Same analytics step and server post as reportToServerWithPurchase, but with no
            // Purchase, so nothing here can lead to a consume.
            if (orderDto.getReported().equals("no")) {
                Double aDouble = Double.valueOf(orderDto.getPrice());
                Bundle parameters = new Bundle();
                parameters.putString("orderId", orderDto.getOrderId());
                parameters.putString("productId", orderDto.getProductId());
                parameters.putString("roleid", orderDto.getRoleId());
                parameters.putString("serverCode", orderDto.getServerCode());
                parameters.putString("payPassport", orderDto.getPassport());
                HashMap<String, String> eventArgsMap = new HashMap<>();

                eventArgsMap.put("orderId", orderDto.getOrderId());
                eventArgsMap.put("orderNo", orderDto.getProductId());
                eventArgsMap.put("roleid", orderDto.getRoleId());
                eventArgsMap.put("serverCode", orderDto.getServerCode());
                eventArgsMap.put("payPassport", orderDto.getPassport());

                if (aDouble > 0) {
                    LogUtil.logVerbose("PaySdk", "aDouble价格大于0");
                    AnalyticsFacade.getInstance().trackEvent(context,"YOUR_ADJUST_EVENT_TOKEN", aDouble, eventArgsMap);
                    PayFacade.getInstance().logEventWithValue(context, "logPurchase", aDouble, parameters);
                } else {
                    LogUtil.logVerbose("PaySdk", "aDouble价格为0");
                }
                LogUtil.logVerbose("PaySdk","[billing] message:" + parameters.toString() + ",purchaseAmount:" + aDouble);

                orderDto.setReported("yes");
                BillingManager.this.syncOrder(context,orderDto);

                LogUtil.logVerbose("PaySdk","执行上报FB和adjust完毕");
            }
        } catch (Exception ex) {

            LogUtil.logVerbose("PaySdk","执行上报FB和adjust异常");
        }

        try {
            if (orderDto.getVerify().equals("no"))
            {
                Map<String, String> params = new HashMap<>();
                params.put("purchaseData", orderDto.getOriginalJson());
                params.put("dataSignature", orderDto.getSignature());
                params.put("passport", orderDto.getPassport());
                params.put("siteCode", orderDto.getSiteCode());
                params.put("gameCode", orderDto.getGameCode());
                params.put("serverCode", orderDto.getServerCode());
                params.put("language", LySdkApplication.region);
                params.put("os", "android");

                LogUtil.logVerbose("PaySdk","informShipments;+" + params.toString());

                // NotifyCallback takes ttt before tt, so its nextRetries gets ttt and its
                // prevRetries gets tt, the same roles PurchaseCallback gives them.
                HttpUtil.sendPostWithCallback(ServerConfig.getInstance().payFeedbackUrl + RandomUtil.buildQuery(params), "", 1, new NotifyCallback(this,orderDto,context,ttt,tt));
            }
        }catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * 将订单信息写入到store中
     */
    public final void syncOrder(Context context,LoginCallback orderDto) {
        try {
            // Writes every field of orderDto under the same key names that loadOrder and
            // restorePendingOrders read.
            JSONObject orderJson = new JSONObject();
            orderJson.put("orderID", orderDto.getOrderId());
            orderJson.put("serverCode", orderDto.getServerCode());
            orderJson.put("passport", orderDto.getPassport());
            orderJson.put("googleOrderId", orderDto.getGoogleOrderId());
            orderJson.put("purchaseToken", orderDto.getPurchaseToken());
            orderJson.put("originalJson",orderDto.getOriginalJson());
            orderJson.put("signature",orderDto.getSignature());
            orderJson.put("siteCode", orderDto.getSiteCode());
            orderJson.put("gameCode", orderDto.getGameCode());
            orderJson.put("logTiem", orderDto.getLogTime());
            orderJson.put("consume",orderDto.getConsume());
            orderJson.put("reported",orderDto.getReported());
            orderJson.put("verify",orderDto.getVerify());
            orderJson.put("price",orderDto.getPrice());
            orderJson.put("productId",orderDto.getProductId());
            orderJson.put("roleId",orderDto.getRoleId());
            OrderStorage.saveOrder(context,orderJson);

            // The order is written first and then deleted only when verify and consume are both
            // "yes"; verify "yes" with consume "no" stays stored, and restorePendingOrders neither
            // resends nor deletes it until it is three days old.
            if (orderDto.getVerify().equals("yes") && orderDto.getConsume().equals("yes"))
            {
                OrderStorage.removeOrder(context,orderDto.getOrderId());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
