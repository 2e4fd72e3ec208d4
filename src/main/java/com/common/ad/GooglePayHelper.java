/*
 * Wraps a Google Play Billing client so that callers can connect, load product prices, launch
 * purchases and settle the purchases that come back. Each billing request is wrapped in a Runnable
 * and passed to executeServiceRequest. That method runs it at once when connected, queues it while
 * a connection attempt is under way, or starts a new connection otherwise; startServiceConnection
 * drains the queue once setup reports OK. Purchase results, whether from a buy flow or from
 * queryPurchases, enter through onPurchasesUpdated and move to the main thread. There they are
 * filtered by a signature check into mPurchases and handed to the GoogleUpdatesListener. initSDK
 * must run first, because it sets the context, key, listener and client that every other method
 * uses.
 */
package com.common.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageParams.InAppMessageCategoryId;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.InAppMessageResult.InAppMessageResponseCode;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.common.ad.googlepay.listener.ILoadProductInfoListener;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.ad.googlepay.listener.QueryPurchasesRunnableListener;
import com.common.ad.googlepay.version.GooglePayVersion;
import com.common.ad.googlepay.version.IGooglePayVersion;
import com.common.pay.PayData;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.pay.PayLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.pay.PayPerformanceTracker;

/**
 * Registered as the client's purchase listener in initSDK, so the billing library reports buy-flow
 * results by calling onPurchasesUpdated on this instance.
 */
public class GooglePayHelper implements PurchasesUpdatedListener {
    private static final String TAG = "PayModule-PayManagerGoogle-GooglePayHelper";
    // Default value of mBillingClientResponseCode while BillingManager is not yet initialized
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * Order number of the latest initiatePurchaseFlow call. While it is the empty string,
     * doOnPurchasesUpdated sends no failure callback and ends no tracker scenes.
     */
    private String launchOrderId = "";
    // Purchase 数组
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * 启动购买流程的回调
     */
    private GooglePayCallback mBuyCallback;
    /**
     * 存放查询到的商品的详情 列表
     */
    private final Map<String, Object> mProductDetails = new ConcurrentHashMap<>();

    private Context context;
    private GoogleUpdatesListener mBillingUpdatesListener;
    private BillingClient mBillingClient;
    /**
     * Stays null until the first successful setup. Every request runnable dereferences it, so they
     * depend on executeServiceRequest running them only after the connection is up.
     */
    private IGooglePayVersion iGooglePayVersion;
    /**
     * Together with mIsServiceConnecting this gives three states (connected, connecting, idle),
     * and executeServiceRequest picks its branch from them.
     */
    private volatile boolean mIsServiceConnected; // 是否已连接 Billing Service
    private volatile boolean mIsServiceConnecting;//是否正嘗試連接 Play 商店
    /**
     * Created lazily and shared by consumeAsync and acknowledgePurchase. A token submitted to
     * either one is skipped by both until removeToBeConsumed takes it out.
     */
    private Set<String> mTokensToBeConsumed; // 在 consumeAsync 返回之前保存正在使用的商品。
    /**
     * Requests that arrive while a connection attempt is pending. They are run in insertion order
     * and then cleared when setup finishes with OK.
     */
    private List<Runnable> connectRunnableCache = new ArrayList<>();
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;// 启动时billingClient返回的Code
    /**
     * Static, so the key passed to the most recent initSDK is used for signature checks by every
     * instance.
     */
    private static String BASE_64_ENCODED_PUBLIC_KEY = "";

    /**
     * Currency code to API type map, read from an asset the first time queryCountryApiTypeByCode
     * needs it and reused afterwards.
     */
    private Map<String, String> countryApiMap;

    /**
     * 初始化支付相关服务
     *
     * @param context           activity对象
     * @param googleLicenseKey  谷歌证书
     * @param updatesListener   初始化的回调
     *
     */
    public void initSDK(final Activity context, String googleLicenseKey, GoogleUpdatesListener updatesListener) {
        // The Activity is kept as the context; showInAppMessages later casts it back to Activity.
        this.context = context;
        BASE_64_ENCODED_PUBLIC_KEY = googleLicenseKey;
        mBillingUpdatesListener = updatesListener;
        // Lets one-time product purchases whose payment is still pending be delivered to
        // onPurchasesUpdated.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts() //也可启用待处理储值
                .build();

        // Passing this as the listener routes every purchase update to onPurchasesUpdated below.
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(pendingPurchasesParams)
                .enableAutoServiceReconnection() //可在 Google Play 商店提供的所有语言和商品类型上启用自动 IAB 服务连接
                .setListener(this)
                .build();
        // First connection. The runnable reports setup to the listener only on an OK result; any
        // other result calls onInitFail instead.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                log("Setup successful. Querying inventory.");
                mBillingUpdatesListener.onBillingClientSetupFinished();
            }
        });
    }

    /**
     * 当前设备支持不支持订阅 subscriptions
     *
     * @return 支持返回true，否则返回false
     */
    public boolean areSubscriptionsSupported() {
        // Also called by the version object during queryPurchases, so mBillingClient must already
        // exist. Only an OK response counts as supported.
        BillingResult billingResponse = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResponse.getResponseCode() != BillingResponseCode.OK) {
            log("areSubscriptionsSupported() got an error response: " + billingResponse);
        }
        return billingResponse.getResponseCode() == BillingResponseCode.OK;
    }

    /**
     * 消耗品商品消耗与查询商品消耗
     * 每次您的应用通过 Google Play 结算进行交易时，Google Play 都会提供一张收据，用来确认商品已处于活跃状态。
     * 要在 Google Play 结算中允许应用的用户再次购买产品，您必须使用 consumeAsync 方法，明确通知 Google Play 产品已使用。
     * Google Play 结算一次不能购买同一项商品。若要让用户再次购买消耗性质的商品，您的应用必须跟踪商品的消耗，
     * 并使用 queryPurchases 方法通知 Google Play 商品已使用。将商品标记为已使用介绍商品禁用了原始购买交易，以便用户可进行新的购买交易。
     */

    /**
     * 消耗品商品消耗
     * 在 Google 的航票预订应用中，机票是消耗性商品。每次发生预订时，都必须将该机票标记为“已消耗”，
     * 这样 Google Play 结算才能允许再次购买。
     */
    public void consumeAsync(final String purchaseToken) {
        // The token is added to the set before the request and stays there after the response, so
        // a second call with the same token is skipped until removeToBeConsumed is called.
        log("开始消耗此一次性商品 consumeAsync---purchaseToken:" + purchaseToken);
        // The containment check runs only when the set already exists, since a freshly created set
        // cannot hold the token.
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            log("当前商品已被消耗 Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The consume response may arrive off the main thread. It is posted to the main
                // looper so that onConsumeFinished always runs on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            mBillingUpdatesListener.onConsumeFinished(
                                    purchaseToken, billingResult);
                        }
                    });
                }
            }
        };
        // Creating a runnable from the request to use it inside our connection retry policy below
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();

                // Reached only once the service is connected, either directly, from the pending
                // queue, or as the success action of a new connection.
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        });
    }

    private void log(String log) {
        PayLogger.LogD(TAG, log);
    }

    public void onResume() {
        log("onResume the manager.");
        // Purchases are re-queried only while the last setup result is OK. A disconnect resets the
        // code to -1, so this does nothing until a later setup succeeds.
        if (mBillingClient != null && getBillingClientResponseCode() == BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    /**
     * Cleanup the billing manager. Should be called in the onDestroy of the Activity
     * that uses the BillingManager
     */
    public void destroy() {
        log("Destroying the manager.");
        // The client is ended and nulled only when it reports ready. Otherwise the reference is
        // left in place.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
    //----------------------------------商品购买开始-----------------------------------//
    /**
     * 商品购买
     *
     * @param mActivity   发起购买的 activity
     * @param orderId     订单号
     * @param skuDetails  商品详情
     * @param buyCallback 购买回调
     */
    public void initiatePurchaseFlow(final Activity mActivity, final String orderId, final Object skuDetails, GooglePayCallback buyCallback) {
        // A null details object returns here without calling buyCallback.
        if (skuDetails == null) {
            log("initiatePurchaseFlow()根据产品详情想谷歌发起购买失败，参数skuDetails为空");
            return;
        }
        // Stored so that doOnPurchasesUpdated can report failure or cancellation for this order
        // when the result arrives.
        this.mBuyCallback = buyCallback;
        launchOrderId = orderId;

        // The account id is the orderSign of the first locally stored row for this order number,
        // or the empty string when no row exists. It is passed on to the purchase flow.
        List<PayData> payDataList = PaySqliteHelper.getInstance(mActivity).queryOrdersByOrderNum(orderId);
        String accountId = payDataList.size() > 0 ? payDataList.get(0).orderSign : "";

        log("initiatePurchaseFlow---accountId:" + accountId);
        // Creating a runnable from the request to use it inside our connection retry policy below
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Only launches the flow. The outcome arrives later through onPurchasesUpdated.
                iGooglePayVersion.purchaseFlow(mBillingClient, mActivity, orderId, skuDetails, accountId);
            }
        });
    }
    /**
     * 监听谷歌支付结果的回调
     *
     */
    @Override
    public void onPurchasesUpdated(@NonNull final BillingResult billingResult, @Nullable final List<Purchase> purchases) {

        // The billing library may call this on another thread. Hopping to the main looper keeps
        // doOnPurchasesUpdated, and its use of mPurchases, on the main thread.
        // onQueryPurchasesFinished also feeds results through here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doOnPurchasesUpdated(billingResult, purchases);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    doOnPurchasesUpdated(billingResult, purchases);
                }
            });
        }
    }

    private void doOnPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        log("doOnPurchasesUpdated---billingResult:" + billingResult.getResponseCode());
        mPurchases.clear();
        int responseCode = billingResult.getResponseCode();
        // Three outcomes: OK delivers the verified purchases, USER_CANCELED reports cancellation,
        // and any other code reports a generic failure.
        if (responseCode == BillingResponseCode.OK) {
            // An OK result with a null list is treated as a failed purchase of the last launched
            // order, and the listener is not called.
            if (purchases == null) {
                if (!launchOrderId.equals("")) {
                    PayPerformanceTracker.endPayResult(false, launchOrderId);
                    PayPerformanceTracker.endAllScene(false, launchOrderId, PayPerformanceTracker.HZ);
                    notifyBuyError(launchOrderId, PayManager.PAY_FAILED_TIPS, PayManager.PAY_FAILED_TIPS, mBuyCallback);
                }
                return;
            }
            // Each purchase goes through the signature check. The listener then gets only the
            // verified ones, which may be an empty list.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        } else if (responseCode == BillingResponseCode.USER_CANCELED) {//用户取消
            PayLogger.LogE(TAG, "支付失败:" + "用户取消支付 onPurchasesUpdated() - user cancelled ");
            if (!launchOrderId.equals("")) {
                PayPerformanceTracker.endPayResult(false, launchOrderId);
                PayPerformanceTracker.endAllScene(false, launchOrderId, PayPerformanceTracker.HZ);
                // Cancellation uses error code 30003; the other failure paths go through the
                // overload that uses 30001.
                notifyBuyError(launchOrderId, 30003, PayManager.USER_CANCELED_TIPS, PayManager.USER_CANCELED_TIPS, mBuyCallback);
            }
        } else {
            PayLogger.LogE(TAG, "支付失败:" + "具体原因参照 google error code " + billingResult.getResponseCode());
            if (!launchOrderId.equals("")) {
                // The error message carries the raw code; for example, a response code of 6 gives
                // "unknown resultCode:6".
                notifyBuyError(launchOrderId, PayManager.PAY_FAILED_TIPS, "unknown resultCode:" + billingResult.getResponseCode(), mBuyCallback);
                PayPerformanceTracker.endPayResult(false, launchOrderId);
                PayPerformanceTracker.endAllScene(false, launchOrderId, PayPerformanceTracker.HZ);
            }
        }
    }
    /**
     * Convenience overload that fills in the default error code 30001.
     */
    public static void notifyBuyError(final String orderId, final String toastMsg, final String errorMsg, GooglePayCallback callback) {
        notifyBuyError(orderId, 30001, toastMsg, errorMsg, callback);
    }

    public static void notifyBuyError(final String orderId, final int errorCode, final String toastMsg, final String errorMsg, GooglePayCallback callback) {
        // With a null callback nothing is reported. Otherwise onFail always runs on the main
        // thread, directly or through a posted runnable.
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onFail(orderId, errorCode, toastMsg, errorMsg);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(orderId, errorCode, toastMsg, errorMsg);
                    }
                });
            }
        }
    }

    //----------------------------------商品购买结束-----------------------------------//
    //----------------------------------查询用户自己是否拥有商品及相关常用方法------------开始-----------------------//

    /**
     * 执行连接请求，或排长队等候稍后重试。
     */
    private void executeServiceRequest(Runnable runnable) {
        // When connected the request runs synchronously on the caller's thread.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            if (mIsServiceConnecting) {
                log("executeServiceRequest is service connecting");
                // Queued requests run only after an OK setup. On a failed setup they stay in the
                // list.
                connectRunnableCache.add(runnable);
            } else {
                // If billing service was disconnected, reconnect to it.
                PayStatisticUtil.getInstance().reconnectBillingServiceEvent();
                // The request becomes the success action of the new connection instead of being
                // queued.
                startServiceConnection(runnable);
            }
        }
    }


    /**
     * 处理谷歌已经成功的订单
     */
    private void handlePurchase(Purchase purchase) {
        // Checks the raw purchase JSON and its signature against the static key. A purchase that
        // fails is logged and left out of mPurchases.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            PayLogger.LogE(TAG, "支付失败: 支付商品验签失败 ，请检查项目中Base64EncodedPublicKey值是否正确");
            log("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        log("Got a verified purchase: " + purchase);
        mPurchases.add(purchase);
    }

    /**
     * 查询商品是否支付以支付的回调
     */
    private void onQueryPurchasesFinished(BillingResult billingResult, List<Purchase> purchases) {
        PayLogger.LogD(TAG, "已拥有商品查询结束 queryPurchases ");
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || billingResult.getResponseCode() != BillingResponseCode.OK) {
            log("Billing client was null or result code (" + billingResult.getResponseCode()
                    + ") was bad - quitting");
            return;
        }
        log("Query inventory was successful.");
        // Update the UI and purchases inventory with new list of purchases
        mPurchases.clear();
        // 查询到的购买按购买更新流程处理
        onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), purchases);
    }


    /**
     * 查询商品是否支付了以及查询商品是否已订阅
     * 先匹配商品是否已经模拟支付,再判断该商品是否需要订阅
     *
     *
     */
    public void queryPurchases() {
        log("queryPurchases");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The version object performs the actual query. It can ask
                // subscriptionsSupported() before querying subscriptions, and it reports back
                // through queryPurchasesFinished.
                iGooglePayVersion.queryPurchases(mBillingClient, new QueryPurchasesRunnableListener() {
                    @Override
                    public boolean subscriptionsSupported() {
                        return areSubscriptionsSupported();
                    }

                    @Override
                    public void queryPurchasesFinished(BillingResult billingResult, List<Purchase> purchases) {
                        onQueryPurchasesFinished(billingResult, purchases);
                    }
                });
            }
        });
    }
    //----------------------------------查询用户自己是否拥有商品及相关常用方法------------结束-----------------------//
    //----------------------------------查询商品信息------------------------------------------起始-----------------------//
    /**
     * sdk加载商品信息
     *
     * @param productType     商品类型  单次购买的为INAPP  订阅类型为SUBS
     * @param googleProductId 商品id
     * @param codeListener    加载完成回调
     */
    public void loadProductInfo(final @BillingClient.ProductType String productType, final List<String> googleProductId, final ILoadProductInfoListener codeListener) {
        queryProductDetailsAsync(productType, googleProductId, new ProductInfoListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                // For a non-OK result or an empty list, codeListener is never called.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    PayLogger.LogD(TAG, "加载查询商品详情成功 ： queryProductDetails onProductDetailsResponse ");
                    List<ProductInfo> productInfos = new ArrayList<>();
                    for (ProductDetails productDetail : list) {
                        // Each product's details are cached under its product id, so that
                        // getProductDetails can later supply the object a purchase flow needs.
                        putProductDetails(productDetail.getProductId(), productDetail);
                        String priceNum;
                        String priceCountryCode;
                        // One-time products take the formatted price and currency straight from
                        // their single offer.
                        if (BillingClient.ProductType.INAPP.equals(productDetail.getProductType()) && productDetail.getOneTimePurchaseOfferDetails() != null) {
                            priceNum = productDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            priceCountryCode = productDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        } else if (BillingClient.ProductType.SUBS.equals(productDetail.getProductType()) && productDetail.getSubscriptionOfferDetails() != null) {
                            // Only the first subscription offer is read. The loop keeps the
                            // formatted price of the most expensive phase; because it compares
                            // with <=, a later phase wins ties. For example, with phases of 0 and
                            // 4,990,000 micros, the second phase's price is chosen.
                            List<ProductDetails.PricingPhase> pricingPhaseList = productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                            long priceAmountMax = 0;
                            String price = "";
                            for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                                if (priceAmountMax <= pricingPhase.getPriceAmountMicros()) {
                                    priceAmountMax = pricingPhase.getPriceAmountMicros();
                                    price = pricingPhase.getFormattedPrice();
                                }
                            }
                            priceNum = price;

                            // The billing period of the first phase is used only to build the log
                            // message.
                            String billingPeriod = pricingPhaseList.get(0).getBillingPeriod();
                            String periodStr = "";
                            if (!TextUtils.isEmpty(billingPeriod)) {
                                periodStr = GooglePayUtil.transformSubscriptionPeriod(billingPeriod);
                            } else {
                                periodStr = "未知订阅周期";
                            }

                            log("订阅商品ID ： " + productDetail.getProductId() + ",订阅周期： " + periodStr);

                            // Falls back to the first phase's formatted price when the chosen
                            // price string is empty.
                            if (TextUtils.isEmpty(priceNum)) {
                                priceNum = pricingPhaseList.get(0).getFormattedPrice();
                            }
                            priceCountryCode = pricingPhaseList.get(0).getPriceCurrencyCode();
                        } else {
                            // Other product types, or products missing offer details, get empty
                            // price and currency; the currency lookup then receives the empty
                            // string.
                            priceNum = "";
                            priceCountryCode = "";
                        }
                        log("onProductDetailsResponse---priceNum :" + priceNum + ", priceCountryCode : " + priceCountryCode);
                        // Greedily keeps everything from the first digit to the last one. For
                        // example, "US$1,234.56" becomes "1,234.56" and "€4,99" becomes "4,99".
                        // The pattern needs at least two digits, so "$5" matches nothing and stays
                        // as it is.
                        Pattern pt = Pattern.compile("(\\d.*\\d)");
                        Matcher matcher = pt.matcher(priceNum);
                        if (matcher.find()) {
                            priceNum = matcher.group(1);
                        }


                        ProductInfo productInfo = new ProductInfo();
                        productInfo.setSku(productDetail.getProductId());
                        productInfo.setTitle(productDetail.getTitle());
                        productInfo.setDescription(productDetail.getDescription());
                        productInfo.setPrice(priceNum);
                        productInfo.setPriceCountryCode(priceCountryCode);
                        // The API code field is given the same currency code as the country code
                        // field.
                        productInfo.setPriceCountryApiCode(priceCountryCode);
                        productInfo.setPriceCountryApiType(queryCountryApiTypeByCode(priceCountryCode));
                        productInfos.add(productInfo);
                    }
                    if (codeListener != null) {
                        codeListener.onProductDetailsResponse(productInfos);
                    }
                }
            }
        });
    }

    /**
     * 根据货币代码从 google-currency.json 中查询对应的国家 API 类型
     */
    private String queryCountryApiTypeByCode(String priceCountryApiCode) {
        PayLogger.LogD(TAG, "queryCountryApiTypeByCode priceCountryApiCode = " + priceCountryApiCode);
        // The asset is read and parsed only on the first call. Later calls only look up the cached
        // map, returning the empty string for unknown codes.
        if (countryApiMap == null) {
            StringBuilder result = new StringBuilder();
            try {
                InputStream inputStream = context.getResources().getAssets().open("google-currency.json");
                InputStreamReader reader = new InputStreamReader(inputStream);
                BufferedReader bufReader = new BufferedReader(reader);
                String line = "";
                // Lines are joined without separators, which leaves the JSON content intact.
                while ((line = bufReader.readLine()) != null)
                    result.append(line);
                bufReader.close();
                reader.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                PayLogger.LogD(TAG, "queryCountryApiTypeByCode read google-currency.json exception");
            }
            String resultStr = result.toString();
            countryApiMap = new Gson().fromJson(resultStr, new TypeToken<Map<String, String>>() {
            }.getType());
        }

        if (countryApiMap.containsKey(priceCountryApiCode)) {
            return countryApiMap.get(priceCountryApiCode);
        } else {
            return "";
        }
    }
    //----------------------------------查询商品信息------------------------------------------结束-----------------------//


    /**
     * 开启监听回调
     *
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {

        // Set before startConnection, so requests made while setup is in flight are queued instead
        // of opening another connection.
        mIsServiceConnecting = true;
        mBillingClient.startConnection(new BillingClientStateListener() {
            // Belongs to this one listener. After its success action has run, a later
            // onBillingSetupFinished on the same listener records the code and returns without
            // rerunning the action or the queue. The flag is set only when a success action was
            // given.
            boolean isAlReadyRun = false;

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                log("Setup finished. Response code: " + billingResult.getResponseCode());
                // Recorded before the guard, so repeated callbacks still update the code that
                // onResume checks.
                mBillingClientResponseCode = billingResult.getResponseCode();
                if (isAlReadyRun) {
                    log("onBillingSetupFinished. alReadyRun, return.");
                    return;
                }
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // A new version object is created on each first successful setup of a
                    // listener, before any request runs.
                    iGooglePayVersion = new GooglePayVersion();
                    mIsServiceConnected = true;
                    mIsServiceConnecting = false;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                        isAlReadyRun = true;
                    }
                    if (!connectRunnableCache.isEmpty()) {
                        log(" run cache runnable  ");
                        // Queued requests run in order on the callback thread, after the success
                        // action, and the list is cleared afterwards.
                        for (Runnable runnable : connectRunnableCache) {
                            runnable.run();
                        }
                        connectRunnableCache.clear();
                    }
                } else {
                    // On failure both flags drop, so the next request starts a fresh connection.
                    // The success action is not run.
                    mIsServiceConnected = false;
                    mIsServiceConnecting = false;
                    if (mBillingUpdatesListener != null) {
                        mBillingUpdatesListener.onInitFail();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                log("onBillingServiceDisconnected");
                // Resetting the code to -1 makes onResume skip querying. The cleared flags make
                // the next executeServiceRequest reconnect.
                mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
                mIsServiceConnected = false;
                mIsServiceConnecting = false;
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public Map<String, Object> getProductDetails() {
        // A read-only view backed by the live map, so products cached later are visible through
        // it.
        return Collections.unmodifiableMap(mProductDetails);
    }

    public void putProductDetails(String sku, Object productDetails) {
        // Empty ids and null details are logged and not stored.
        if (!TextUtils.isEmpty(sku) && productDetails != null) {
            mProductDetails.put(sku, productDetails);
        } else {
            log("putProductDetails fail, sku or productDetails is invalid.");
        }
    }


    /**
     * 查询商品详细资料
     */
    public void queryProductDetailsAsync(final @BillingClient.ProductType String itemType, final List<String> productIds, final ProductInfoListener productDetailsResponseListener) {
        // Results go straight to the given listener without being cached. loadProductInfo wraps
        // this call to do the caching.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                iGooglePayVersion.queryProductDetails(mBillingClient, itemType, productIds, productDetailsResponseListener);
            }
        });
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     * <p>Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     * </p>
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        //我们可以检查是否已使用我们的开发者公钥针对签名正确签署了购买行为。虽然这种验证应该在你的应用服务器上执行，但在我们的应用中对结果签名的验证供您参考。
        try {
            // The check uses the static key from initSDK. An IOException is treated the same as an
            // invalid signature.
            return GoogleSecurity.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * 展示 Google Play 交易类应用内消息，订阅状态更新后重新查询购买情况
     */
    public void showInAppMessages() {
        log("开始展示内购信息 showInAppMessages.");
        InAppMessageParams inAppMessageParams = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageCategoryId.TRANSACTIONAL)
                .build();
        // The cast holds because initSDK accepts only an Activity as the context.
        mBillingClient.showInAppMessages((Activity) context, inAppMessageParams,
                new InAppMessageResponseListener() {
                    @Override
                    public void onInAppMessageResponse(
                            @NonNull InAppMessageResult inAppMessageResult) {
                        @InAppMessageResponseCode int responseCode = inAppMessageResult.getResponseCode();
                        log("onInAppMessageResponse---inAppMessageResult.getResponseCode():" + responseCode);
                        // Only a subscription status change is counted and triggers a fresh
                        // queryPurchases; other response codes are just logged.
                        if (responseCode == InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) {
                            PayStatisticUtil.getInstance().inAppMessagingSubsEvent(responseCode);
                            // 订阅状态已更新，重新查询所有购买情况
                            queryPurchases();
                        }
                    }
                });
    }

    public void acknowledgePurchase(final String purchaseToken) {
        log("开始通知此非消耗商品 acknowledgePurchase---purchaseToken:" + purchaseToken);
        // Shares its dedupe set with consumeAsync, so a token already submitted for consumption is
        // also skipped here.
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            log("Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        // acknowledge purchase 的回调
        final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                log("onAcknowledgePurchaseResponse---billingResult.getResponseCode():" + billingResult.getResponseCode());
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Acknowledgement results are reported through onConsumeFinished, the same
                    // callback used for consumption, always on the main thread.
                    mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            mBillingUpdatesListener.onConsumeFinished(
                                    purchaseToken, billingResult);
                        }
                    });
                }
            }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        });
    }

    public void removeToBeConsumed(String token) {
        // Removing the token lets consumeAsync or acknowledgePurchase accept it again. Nothing
        // happens when the set was never created or does not hold the token.
        if (mTokensToBeConsumed != null) {
            if (mTokensToBeConsumed.contains(token)) {
                mTokensToBeConsumed.remove(token);
            }
        }
    }

}
