/*
 * Runs Google Play purchases for the game and keeps each order's state in PaySqliteHelper, moving
 * it to VERIFY, PAYSUCCESS, PAYFAIL or PAYOVER as GooglePayUtil and the game call back. The
 * payUtil field links the parts: it stays null until the game's first scene starts it. Until then
 * purchases fail with code 30001 and product, restore and subscription calls give empty or default
 * answers. Refunds, uploaded game data and order verification are posts to PayServerConfig's base
 * URL with the paths below. Each outcome reaches the game through
 * UserGameHelper.getGameCallback().
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.ad.googlepay.ErrorCode;
import com.common.ad.googlepay.NetCallback;
import com.common.ad.googlepay.NetResultBean;
import com.common.ad.googlepay.NetUtil;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.ToastUtils;
import com.common.game.UserGameHelper;
import com.common.pay.PayData;
import com.common.pay.PayLogger;
import com.common.pay.PayManagerCom;
import com.common.pay.PayServerConfig;
import com.common.pay.PaySqliteHelper;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pay.PayPerformanceTracker;
import payment.OrderUtil;

/**
 * The Google Play pay manager. An order is created and stored (PaySqliteHelper), the game hears
 * startNewOrder, and GooglePayUtil runs the purchase. A paid purchase comes back through
 * doServerResult, which has the pay server verify it, and doEvent, which delivers it to the game
 * (platSucceed); a failure comes back through onFail (payFailed).
 */
public class GooglePayManager extends PayManagerTemplate implements GooglePayCallback {
    private static final String TAG = "PayModule-PayManagerGoogle";
    /**
     * Each path is appended to PayServerConfig.getBaseUrl() by NetUtil.post.
     */
    static final String VERIFY_PATH = "/PayServer/api/v3/order/verifyGoogleOrder";
    static final String REFUND_PATH = "/PayServer/api/v3/order/queryRefundProduct";
    static final String UPLOAD_GAME_DATA_PATH = "/PayServer/api/v3/game/uploadGameData";

    /**
     * Bound to the main looper, so a purchase starts on the UI thread whatever thread buyProduct
     * was called on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by initInApplication and replaced by the activity's application context at first-scene
     * init; app() falls back to the current app while it is null.
     */
    private Context context;
    private Activity activity;
    /**
     * Null until initInGameFirstSceneLoadEnd. Whether it is set is also what isSupportPay reports,
     * and it keeps that init from running twice.
     */
    private GooglePayUtil payUtil;
    /**
     * True by default, so failure toasts show until the game turns them off through
     * showPayFailToast.
     */
    private boolean showPayFailToast = true;
    /**
     * Only stored and returned; nothing in this class acts on it.
     */
    private int payStatus;
    /**
     * Sent with every verify request; setBizInfoForStrongNetGame turns null into "", so the value
     * is never null.
     */
    private String bizInfo = "";

    @Override
    public void initInApplication(Context app) {
        context = app;
        // Orders left verifying when the app last stopped are verified again on the next query.
        PaySqliteHelper.getInstance(app).resetVerifyingOrders();
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Activity act) {
        // A second call does nothing, so the SDK is set up once and the activity from the first
        // call is the one used for buying.
        if (payUtil != null) {
            return;
        }
        activity = act;
        context = act.getApplicationContext();
        payUtil = new GooglePayUtil();
        // Passing this makes this manager the GooglePayCallback that GooglePayUtil reports to.
        payUtil.initSDK(act, getPlatKey(), this);
    }

    /** The game's Play licence key (PayConstant.GooglePublicKey). */
    @Override
    protected String getPlatKey() {
        return ConstantReader.getPayConstantValueString("GooglePublicKey", "", "");
    }

    @Override
    protected String buyProduct(String productId, String orderId) {
        // A null or empty orderId gets a new order number; otherwise the game's own number is
        // reused, e.g. "A1" stays "A1".
        final String orderNo = TextUtils.isEmpty(orderId) ? OrderUtil.createOrderNo() : orderId;
        log("buyProduct---productId:" + productId + ",orderNo:" + orderNo);
        PayPerformanceTracker.startInitialScenes();
        PayPerformanceTracker.endCreateOrderPre();
        PayPerformanceTracker.startCreateOrder();
        PayData data = new PayData();
        data.orderNum = orderNo;
        data.productId = productId;
        data.orderSign = OrderUtil.signOrder(orderNo);
        // Price and description come only from a started payUtil; otherwise they stay unset in the
        // stored order.
        if (payUtil != null) {
            data.productPrice = payUtil.getProductPrice(productId);
            data.productDesc = payUtil.getProductDesc(productId);
        }
        // The order is stored before the game hears of it or the purchase starts, so every later
        // status update, failures included, finds its row.
        PaySqliteHelper.getInstance(app()).insertOrder(data);
        PayPerformanceTracker.endCreateOrder(true, orderNo);
        UserGameHelper.getGameCallback().startNewOrderCallback(orderNo);
        // Posting instead of calling lets buyProduct return the order number to the game before
        // the purchase flow begins.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startPurchase(productId, orderNo);
            }
        });
        // Returned even when the purchase later fails; that outcome arrives separately through
        // payFailedCallback.
        return orderNo;
    }

    private void startPurchase(final String productId, final String orderNo) {
        // Reached when buying before first-scene init: the stored order is marked failed with code
        // 30001.
        if (payUtil == null) {
            onFail(orderNo, 30001, PayManager.PAY_FAILED_TIPS, "pay is not initialized");
            return;
        }
        // The same product type is used for the earlier-purchase check and for the purchase
        // itself.
        final int type = payUtil.getProductType(productId);
        payUtil.checkIsAlreadyBuy(productId, type, new GooglePreviousCallback() {
            @Override
            public void onRetryPay() {
            }

            @Override
            public void isAlreadyBuy(PayGoogleBean bean) {
                // The product is already owned, so the new order fails with 30002, and the message
                // names the earlier order's number.
                GooglePayManager.this.onFail(orderNo, 30002, PayManager.PAY_FAILED_TIPS, "already purchased, order " + bean.getPayOrderNo());
            }

            @Override
            public void allowBuy() {
                PayPerformanceTracker.startCallPaySdk();
                // The purchase starts only after the check allows it; name and price are read from
                // payUtil's loaded product data.
                payUtil.buy(activity, productId, payUtil.getProductName(productId), payUtil.getProductPrice(productId),
                        orderNo, type, new GooglePayCurrencyCallback() {
                            @Override
                            public void onGetCurrency(String currencyCode) {
                                log("currency:" + currencyCode);
                            }
                        }, true);
            }

            @Override
            public void onFail(int errorCode, String message) {
                // Check errors keep their own code and message when passed to this class's onFail.
                GooglePayManager.this.onFail(orderNo, errorCode, PayManager.PAY_FAILED_TIPS, message);
            }
        });
    }

    // ---- GooglePayCallback ----

    @Override
    public void onFail(String orderId, int errorCode, String toastMsg, String errorMsg) {
        log("onFail---orderId:" + orderId + ",code:" + errorCode + ",msg:" + errorMsg);
        // The order is marked PAYFAIL with errorMsg before anyone is told.
        PaySqliteHelper.getInstance(app()).updateOrderStatus(orderId, PaySqliteHelper.PayStatus.PAYFAIL, errorMsg);
        if (payUtil != null) {
            // Skipped when payUtil is null, as on the 30001 path from startPurchase.
            payUtil.setFailedOrderStateMachine(orderId);
        }
        // A toast needs both the setting and a non-empty toastMsg; the game's payFailedCallback
        // below is called in every case.
        if (showPayFailToast && !TextUtils.isEmpty(toastMsg)) {
            ToastUtils.getInstance().showShortToastForApp(toastMsg);
        }
        UserGameHelper.getGameCallback().payFailedCallback(orderId, errorCode, errorMsg);
    }

    /**
     * Has the pay server verify a paid purchase; once it has, onVerified runs (deliver, then
     * consume or acknowledge). A purchase already consumed (no onVerified) is only reported again.
     */
    @Override
    public void doServerResult(boolean paySuccess, final HashMap<String, String> purchase, final Runnable onVerified) {
        // Reads the purchase map's payOrderNo, platOrderNo, quantity and token keys.
        final String orderNo = purchase.get("payOrderNo");
        final String platOrderNo = purchase.get("platOrderNo");
        // 1 is the fallback handed to the parser for a missing or unreadable quantity.
        final int quantity = ConfigValueParser.parseInt(purchase.get("quantity"), 1);
        log("doServerResult---orderNo:" + orderNo + ",platOrderNo:" + platOrderNo);
        final PaySqliteHelper store = PaySqliteHelper.getInstance(app());
        // Marked VERIFY before the request, so initInApplication's reset can reopen the order if
        // the app stops mid-request.
        store.updateOrderWithReceipt(orderNo, PaySqliteHelper.PayStatus.VERIFY, "", platOrderNo, quantity, purchase.get("token"));
        PayPerformanceTracker.beginOrderVerify(orderNo);
        // A copy, so the extra server fields never go into the caller's purchase map.
        Map<String, Object> params = new HashMap<String, Object>(purchase);
        params.put("dbtId", UserAppHelper.getUmengAppKey());
        params.put("pkg", app().getPackageName());
        params.put("payChnl", PayManagerCom.getInstance().getPayChannel(""));
        params.put("gameId", PayServerConfig.getGameId());
        params.put("bizInfo", bizInfo);
        NetUtil.post(params, PayServerConfig.getBaseUrl(), VERIFY_PATH, new TypeToken<NetResultBean>() {}.getType(),
                new NetCallback<NetResultBean>() {
                    @Override
                    public void onSuccess(NetResultBean result) {
                        PayPerformanceTracker.endOrderVerify(true, orderNo);
                        // Stored as PAYSUCCESS with its quantity before onVerified runs the
                        // delivery.
                        store.updateOrderWithQuantity(orderNo, PaySqliteHelper.PayStatus.PAYSUCCESS, "", platOrderNo, quantity);
                        if (onVerified != null) {
                            onVerified.run();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        PayPerformanceTracker.endOrderVerify(false, orderNo);
                        // On a network error the order is reset and no failure is reported. On any
                        // other error the order fails only when onVerified is given, so a
                        // re-reported consumed purchase stays quiet. A non-numeric code becomes
                        // 30001.
                        if (ErrorCode.NET_ERR.code.equals(errorCode)) {
                            // Not answered: the order waits, unverified, for the next purchase query.
                            store.resetPayStatus(orderNo);
                        } else if (onVerified != null) {
                            onFail(orderNo, ConfigValueParser.parseInt(errorCode, 30001), PayManager.PAY_FAILED_TIPS, errorMsg);
                        }
                    }
                });
    }

    /** Delivers a verified purchase to the game, which confirms with buySuccessCallBackFormUser. */
    @Override
    public void doEvent(HashMap<String, String> purchase) {
        String orderNo = purchase.get("payOrderNo");
        log("doEvent---orderNo:" + orderNo);
        PayPerformanceTracker.beginSendProperty(orderNo);
        // The whole purchase map goes to the game as a JSON string.
        UserGameHelper.getGameCallback().platSucceedCallback(orderNo, new JSONObject(purchase).toString());
        PayPerformanceTracker.endSendProperty(true, orderNo);
        PayPerformanceTracker.endAllScene(true, orderNo, "");
    }

    // ---- orders ----

    @Override
    protected void buySuccessCallBackFormUser(String orderId) {
        // Set only when the game confirms delivery.
        PaySqliteHelper.getInstance(app()).updateOrderStatus(orderId, PaySqliteHelper.PayStatus.PAYOVER, "");
    }

    /** Orders the server verified and the game has not yet confirmed, comma-separated. */
    @Override
    protected String getAllUnFinishOrderID() {
        // An empty result gives "".
        return joinOrderNums(PaySqliteHelper.getInstance(app()).queryPlatformDoneClientUnfinishedOrders());
    }

    @Override
    protected String getAllFailedOrderID() {
        // Server status 2 is the failed state listed at getServerStatus.
        return joinOrderNums(PaySqliteHelper.getInstance(app()).queryByServerStatus(2));
    }

    @Override
    protected void getFailedOrdersByPlat() {
        // Each failed order goes to the game as a map of orderID, productID and platOrderID (see
        // toMaps).
        UserGameHelper.getGameCallback().getFailedOrdersByPlatCallback(toMaps(PaySqliteHelper.getInstance(app()).queryByServerStatus(2)));
    }

    @Override
    protected void getFixOrdersByPlat() {
        UserGameHelper.getGameCallback().getFixOrdersByPlatCallback(toMaps(PaySqliteHelper.getInstance(app()).queryPlatformDoneClientUnfinishedOrders()));
    }

    /** 0 unverified, 1 verified, 2 failed, 3 verifying; -1 for an unknown order. */
    @Override
    protected int getServerStatus(String orderId) {
        List<PayData> orders = PaySqliteHelper.getInstance(app()).queryOrdersByOrderNum(orderId);
        // When several rows share the number, the first row's status is used.
        return orders.isEmpty() ? -1 : orders.get(0).serverStatus;
    }

    @Override
    protected boolean hasUnFinishOrder(String productId) {
        return !PaySqliteHelper.getInstance(app()).queryUnfinishedClientOrders(productId).isEmpty();
    }

    /** Whether an order waits for verification; the store is asked again, so paid ones go on. */
    @Override
    protected boolean quaryUnFinishOrderFromServer() {
        // The answer reflects the store as it is before the purchase query runs.
        boolean waiting = !PaySqliteHelper.getInstance(app()).queryPlatformUnfinishedOrders().isEmpty();
        if (waiting && payUtil != null) {
            payUtil.queryPurchases();
        }
        return waiting;
    }

    @Override
    protected void queryOrderfromServer(String orderId, int status) {
        // orderId and status are not used; each call re-queries every purchase.
        if (payUtil != null) {
            payUtil.queryPurchases();
        }
    }

    // ---- products, restore, subscriptions ----

    @Override
    protected String getProductInfo(String productId) {
        return payUtil == null ? "" : payUtil.getProductInfo(productId);
    }

    @Override
    protected String getProductName(String productId) {
        return payUtil == null ? "" : payUtil.getProductName(productId);
    }

    @Override
    protected void loadProductInfo(String skus) {
        if (payUtil != null) {
            payUtil.loadProductInfo(skus);
        }
    }

    @Override
    protected void getSubscriptionResult(String productId) {
        if (payUtil == null) {
            // Before init the game still gets an answer: state 2 with an empty expiry time.
            UserGameHelper.getGameCallback().getSubscriptionResultCallBack(productId, 2, "");
            return;
        }
        payUtil.getSubscriptionResult(productId, new com.common.route.pay.callback.SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String sku, String orderNum, int subsState, String expiryTime) {
                // The order number that payUtil reports is not passed on.
                UserGameHelper.getGameCallback().getSubscriptionResultCallBack(sku, subsState, expiryTime);
            }
        });
    }

    /** Opens the store's subscription page, of one product or of all. */
    @Override
    protected void manageSubscription(String productId) {
        String url = "https://play.google.com/store/account/subscriptions";
        if (!TextUtils.isEmpty(productId)) {
            // Example: productId "gold pack" gives "?sku=gold%20pack&package=" followed by the
            // app's package name.
            url += "?sku=" + Uri.encode(productId) + "&package=" + app().getPackageName();
        }
        // NEW_TASK is needed because the activity starts from the application context, not from an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can open the page, the exception is logged and nothing else happens.
        try {
            app().startActivity(intent);
        } catch (Exception e) {
            log("manageSubscription failed: " + e.getMessage());
        }
    }

    @Override
    protected void startRestore() {
        if (payUtil == null) {
            // Before init the game still gets an answer, an empty list.
            UserGameHelper.getGameCallback().startRestoreStaticCallback(new ArrayList<Map<String, String>>());
            return;
        }
        payUtil.startRestore(new com.common.common.utils.ResultCallback<List<Map<String, String>>>() {
            @Override
            public void onResult(List<Map<String, String>> orders) {
                UserGameHelper.getGameCallback().startRestoreStaticCallback(orders);
            }
        });
    }

    @Override
    protected String restoreProduct(String productId) {
        return payUtil == null ? "" : payUtil.restoreProduct(productId);
    }

    @Override
    protected boolean isNeedRestore() {
        return payUtil != null && payUtil.isNeedRestore();
    }

    @Override
    protected boolean isSupportPay() {
        return payUtil != null;
    }

    // ---- settings and events ----

    @Override
    protected void showPayFailToast(boolean show) {
        showPayFailToast = show;
    }

    @Override
    protected void setPayStatus(int status, String productId) {
        // productId is not used; only the last status is kept.
        payStatus = status;
    }

    @Override
    protected int getPayStatus() {
        return payStatus;
    }

    @Override
    protected String getPayVar() {
        return PayManagerCom.getInstance().getPayChannel("");
    }

    @Override
    protected void payEvent(String event, String productId, String action) {
        HashMap<String, Object> map = new HashMap<>();
        // sku is always added, action only when it is non-empty.
        map.put("sku", productId);
        if (!TextUtils.isEmpty(action)) {
            map.put("action", action);
        }
        BaseActivityHelper.onNewEvent(event, map);
    }

    @Override
    protected void setBizInfoForStrongNetGame(String bizInfo) {
        this.bizInfo = bizInfo == null ? "" : bizInfo;
    }

    // ---- pay server ----

    /** Asks the pay server which of this device's orders were refunded. */
    @Override
    protected void getRefundProduct() {
        NetUtil.post(deviceParams(), PayServerConfig.getBaseUrl(), REFUND_PATH, new TypeToken<RefundReply>() {}.getType(),
                new NetCallback<RefundReply>() {
                    @Override
                    public void onSuccess(RefundReply result) {
                        // A reply with no data and a failed request both give an empty list, so
                        // the game cannot tell them apart.
                        UserGameHelper.getGameCallback().getRefundProductCallback(result.data == null ? new ArrayList<Map<String, String>>() : result.data);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        UserGameHelper.getGameCallback().getRefundProductCallback(new ArrayList<Map<String, String>>());
                    }
                });
    }

    @Override
    protected void refundProductFinish(String orderId) {
        // Does nothing before init.
        if (payUtil != null) {
            payUtil.clearRefundData(orderId);
        }
    }

    @Override
    protected void uploadGameDataToServer(String gameData) {
        // deviceParams builds a new map on each call, so adding gameData touches no shared state.
        Map<String, Object> params = deviceParams();
        params.put("gameData", gameData);
        NetUtil.post(params, PayServerConfig.getBaseUrl(), UPLOAD_GAME_DATA_PATH, new TypeToken<NetResultBean>() {}.getType(),
                new NetCallback<NetResultBean>() {
                    @Override
                    public void onSuccess(NetResultBean result) {
                        UserGameHelper.getGameCallback().uploadGameDataSuccessCallback();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // A non-numeric error code is passed to the parser with -1 as its
                        // fallback.
                        UserGameHelper.getGameCallback().uploadGameDataFailCallback(ConfigValueParser.parseInt(errorCode, -1), errorMsg);
                    }
                });
    }

    private Map<String, Object> deviceParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("dbtId", UserAppHelper.getUmengAppKey());
        params.put("pkg", app().getPackageName());
        params.put("deviceId", UserAppHelper.getDeviceId(false));
        return params;
    }

    /** The app, also before the pay manager was started. */
    private Context app() {
        return context != null ? context : UserAppHelper.curApp();
    }

    private static String joinOrderNums(List<PayData> orders) {
        List<String> orderNums = new ArrayList<>();
        for (PayData order : orders) {
            orderNums.add(order.orderNum);
        }
        // Joined with bare commas, e.g. orders "A" and "B" give "A,B"; no orders give "".
        return TextUtils.join(",", orderNums);
    }

    private static List<Map<String, String>> toMaps(List<PayData> orders) {
        List<Map<String, String>> list = new ArrayList<>();
        for (PayData order : orders) {
            Map<String, String> map = new HashMap<>();
            map.put("orderID", order.orderNum);
            map.put("productID", order.productId);
            map.put("platOrderID", order.pltOrderNum);
            list.add(map);
        }
        return list;
    }

    private static void log(String msg) {
        PayLogger.LogD(TAG, msg);
    }

    /** The pay server's refund reply: one map (orderNo, prodId) per refunded order. */
    static class RefundReply extends NetResultBean {
        /**
         * Filled when NetUtil parses the reply through the TypeToken; null when the reply carries
         * no data.
         */
        List<Map<String, String>> data;
    }
}
