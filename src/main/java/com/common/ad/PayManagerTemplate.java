/*
 * A singleton facade. Every public static fetches the one instance through getInstance and
 * forwards to a protected operation, so callers never hold a reference to the manager. Each
 * abstract operation is reached by at least one static; some statics drop arguments or pass fixed
 * values. Lifecycle hooks and store-only features have empty or false defaults that a subclass may
 * override, and those overrides also change what the matching statics return.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;

import com.common.route.externalpurchase.callback.ExternalPurchaseCallback;

/**
 * The pay manager the game bridge and the launch tasks call. The app's pay manager is the Google
 * one (GooglePayManager); the statics hand each call to it. What only other stores offer (exit
 * dialogs, store comments, game centres) answers "not offered" here.
 */
public abstract class PayManagerTemplate {
    /**
     * Set only inside getInstance and never cleared or replaced in this class, so every static
     * call after the first goes to the same object.
     */
    private static PayManagerTemplate instance;

    /**
     * Synchronized, so two threads that make their first call at the same time cannot build two
     * managers. Any static below triggers creation, not just an explicit getInstance call.
     */
    public static synchronized PayManagerTemplate getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    // ---- launch and lifecycle ----

    public void initInApplication(Context app) {
    }

    /**
     * Like the other lifecycle hooks here, this does nothing unless the subclass overrides it. No
     * static in this class calls these hooks, so callers reach them through getInstance.
     */
    public void initAfterPrivac(Context app) {
    }

    public void initInStartAct(Activity act) {
    }

    public void initInGameFirstSceneLoadEnd(Activity act) {
    }

    public boolean supportExit() {
        return false;
    }

    public boolean canJumpStoreComment() {
        return false;
    }

    public void jumpStoreComment() {
    }

    public void jumpGameCenter() {
    }

    public void jumpLeisureSubject() {
    }

    public boolean launcherByGameCenter() {
        return false;
    }

    public void gameCenter() {
    }

    public void jumpGameRecommend() {
    }

    /**
     * This default is what supportMsgPayStatic returns when the subclass does not override it.
     */
    public boolean supportMsgPay() {
        return false;
    }

    /**
     * This default is what isShowBuyPriceMoreThen30Static returns when the subclass does not
     * override it.
     */
    public boolean isShowBuyPriceMoreThen30() {
        return false;
    }

    /**
     * The default never invokes the callback. A caller waiting on it gets no answer unless the
     * subclass overrides this.
     */
    public void getExternalPurchaseResult(ExternalPurchaseCallback callback) {
    }

    // ---- what the pay manager does ----

    protected abstract String buyProduct(String productId, String orderId);

    /**
     * The abstract operations below are what a concrete manager must supply. Their int and String
     * results pass straight back to the caller through the matching statics unchanged.
     */
    protected abstract void buySuccessCallBackFormUser(String orderId);

    protected abstract String getAllUnFinishOrderID();

    protected abstract String getAllFailedOrderID();

    protected abstract void getFailedOrdersByPlat();

    protected abstract void getFixOrdersByPlat();

    protected abstract int getServerStatus(String orderId);

    protected abstract boolean hasUnFinishOrder(String productId);

    protected abstract boolean quaryUnFinishOrderFromServer();

    protected abstract void queryOrderfromServer(String orderId, int status);

    protected abstract String getProductInfo(String productId);

    protected abstract String getProductName(String productId);

    protected abstract void loadProductInfo(String skus);

    protected abstract void getSubscriptionResult(String productId);

    protected abstract void manageSubscription(String productId);

    protected abstract void startRestore();

    protected abstract String restoreProduct(String productId);

    protected abstract boolean isNeedRestore();

    protected abstract boolean isSupportPay();

    protected abstract void showPayFailToast(boolean show);

    protected abstract void setPayStatus(int status, String productId);

    protected abstract int getPayStatus();

    protected abstract String getPayVar();

    protected abstract String getPlatKey();

    protected abstract void payEvent(String event, String productId, String action);

    protected abstract void setBizInfoForStrongNetGame(String bizInfo);

    protected abstract void getRefundProduct();

    protected abstract void refundProductFinish(String orderId);

    protected abstract void uploadGameDataToServer(String gameData);

    // ---- the game bridge's statics ----

    public static String buyProductStatic(String productId) {
        // Passes an empty order id. This one-argument form returns buyProduct's string, while the
        // two-argument form below drops the result.
        return getInstance().buyProduct(productId, "");
    }

    public static void buyProductStatic(String productId, String orderId) {
        getInstance().buyProduct(productId, orderId);
    }

    /** A new order for the product; the game's payload is only logged. */
    public static void newOrderInfoByGameStatic(String productId, String developerInfo) {
        // developerInfo is not forwarded anywhere, so this behaves like
        // buyProductStatic(productId) with the result dropped.
        getInstance().buyProduct(productId, "");
    }

    public static void newOrderInfoByStrongNetGameStatic(String productId, String developerInfo) {
        // Identical to newOrderInfoByGameStatic. developerInfo is not passed on, and an empty
        // order id is used.
        getInstance().buyProduct(productId, "");
    }

    public static void buySuccessCallBackFormUserStatic(String orderId) {
        getInstance().buySuccessCallBackFormUser(orderId);
    }

    /** The game has handled a platform order it was handed (a fix order): the order is done. */
    public static void fixOrderResultByPlatStatic(String orderId, String receipt, String params) {
        // receipt and params are not forwarded; only orderId reaches buySuccessCallBackFormUser,
        // the same call buySuccessCallBackFormUserStatic makes.
        getInstance().buySuccessCallBackFormUser(orderId);
    }

    public static String getAllUnFinishOrderIDStatic() {
        return getInstance().getAllUnFinishOrderID();
    }

    public static String getAllFailedOrderIDStatic() {
        return getInstance().getAllFailedOrderID();
    }

    public static void getFailedOrdersByPlatStatic() {
        getInstance().getFailedOrdersByPlat();
    }

    public static void getFixOrdersByPlatStatic() {
        getInstance().getFixOrdersByPlat();
    }

    public static int getServerStatusStatic(String orderId) {
        return getInstance().getServerStatus(orderId);
    }

    public static boolean hasUnFinishOrderStatic(String productId) {
        return getInstance().hasUnFinishOrder(productId);
    }

    public static boolean quaryUnFinishOrderFromServerStatic() {
        return getInstance().quaryUnFinishOrderFromServer();
    }

    public static void queryOrderfromServerStatic(String orderId, int status) {
        getInstance().queryOrderfromServer(orderId, status);
    }

    public static String getProductInfoStatic(String productId) {
        return getInstance().getProductInfo(productId);
    }

    public static String getProductNameStatic(String productId) {
        return getInstance().getProductName(productId);
    }

    public static void loadProductInfoStatic(String skus) {
        getInstance().loadProductInfo(skus);
    }

    public static void getSubscriptionResultStatic(String productId, String productKey) {
        // productKey is not passed on; only productId reaches getSubscriptionResult.
        getInstance().getSubscriptionResult(productId);
    }

    public static void manageSubscriptionStatic(String productId) {
        getInstance().manageSubscription(productId);
    }

    public static void manageAllSubscriptionStatic() {
        // Differs from manageSubscriptionStatic only in passing an empty product id, so the
        // concrete manager must treat the empty string as the whole-list case.
        getInstance().manageSubscription("");
    }

    public static void startRestoreStatic() {
        getInstance().startRestore();
    }

    public static String restoreProductStatic(String productId) {
        return getInstance().restoreProduct(productId);
    }

    public static boolean isNeedResotreStatic() {
        return getInstance().isNeedRestore();
    }

    public static boolean isSupportPayStatic() {
        return getInstance().isSupportPay();
    }

    public static boolean supportMsgPayStatic() {
        return getInstance().supportMsgPay();
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        return getInstance().isShowBuyPriceMoreThen30();
    }

    public static void showPayFailToastStatic(boolean show) {
        getInstance().showPayFailToast(show);
    }

    public static void setPayStatusStatic(int status, String productId) {
        getInstance().setPayStatus(status, productId);
    }

    public static int getPayStatusStatic() {
        return getInstance().getPayStatus();
    }

    public static String getPayVarStatic() {
        return getInstance().getPayVar();
    }

    public static String getPlatKeyStatic() {
        return getInstance().getPlatKey();
    }

    public static void buyProductEventStatic(String productId, String action) {
        // The four event statics share payEvent with fixed event names: "pay_buy_product",
        // "pay_click", "pay_fail" and "pay_show". Only this one forwards a caller-supplied action;
        // the others pass an empty action.
        getInstance().payEvent("pay_buy_product", productId, action);
    }

    public static void payClickEventStatic(String productId) {
        getInstance().payEvent("pay_click", productId, "");
    }

    public static void payFailEventStatic(String productId) {
        getInstance().payEvent("pay_fail", productId, "");
    }

    public static void payShowEventStatic(String productId) {
        getInstance().payEvent("pay_show", productId, "");
    }

    public static void setBizInfoForStrongNetGameStatic(String bizInfo) {
        getInstance().setBizInfoForStrongNetGame(bizInfo);
    }

    public static void getRefundProductStatic() {
        getInstance().getRefundProduct();
    }

    public static void refundProductFinishStatic(String orderId) {
        getInstance().refundProductFinish(orderId);
    }

    /**
     * Unlike its neighbours, this static has no Static suffix. It forwards the game data string
     * unchanged to uploadGameDataToServer.
     */
    public static void uploadGameData(String gameData) {
        getInstance().uploadGameDataToServer(gameData);
    }

    public static void getExternalPurchaseResultStatic(ExternalPurchaseCallback callback) {
        // With the default getExternalPurchaseResult, the callback passed here is never called.
        getInstance().getExternalPurchaseResult(callback);
    }

    public static void gameCenterStatic() {
        // Reaches the no-op gameCenter default unless the subclass overrides it;
        // jumpGameRecommendStatic below works the same way.
        getInstance().gameCenter();
    }

    public static void jumpGameRecommendStatic() {
        getInstance().jumpGameRecommend();
    }
}
