/*
 * Runs Google Play Billing purchases, restores and subscriptions for the pay module, keeping for
 * each product id a list of PayGoogleBean records whose state moves through PAY_SUCCESS,
 * SERVER_SUCCESS, EVENT_SUCCESS and then acknowledge or consume (CONSUME), with PAY_FAIL for
 * abandoned orders. initSDK must run first: it loads the caches saved as JSON in
 * SharedPreferencesUtil, creates the GooglePayHelper and registers the listener whose
 * onPurchasesUpdated delivers every owned purchase through dispose and then, when subscriptions
 * are present, asks the server for their status through querySubs. buy saves a starting record,
 * gets product details when none are cached and hands off to refreshSkuList, which can launch the
 * purchase flow. getSubscriptionResult waits on isQuerySubsDone and then reads subsCache, and
 * restoreProduct and startRestore read the cached records of permanent products. isQuerySubsDone
 * and isQueryRestoreDone are the flags that order these asynchronous paths.
 */
package com.common.ad;

import com.common.common.BaseActivityHelper;
import app.appsflyer.StatisticFilter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.common.ad.googlepay.NetCallback;
import com.common.ad.googlepay.PayNetUtil;
import com.common.ad.googlepay.QuerySubsRequest;
import com.common.ad.googlepay.QuerySubsResponse;
import com.common.ad.googlepay.bean.QuerySubsResponseV3;
import com.common.ad.googlepay.listener.ILoadProductInfoListener;
import com.common.ad.googlepay.listener.ProductInfoListener;
import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastUtils;
import com.common.pay.PayData;
import com.common.pay.PayItemManager;
import com.common.pay.PayLogger;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.common.utils.ResultCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.pay.PayConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import payment.OrderUtil;
import app.pay.PayPerformanceTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * google支付
 * **/
public class GooglePayUtil {
    private static final String TAG = "PayModule-PayManagerGoogle-GooglePayUtil";
    /**
     * Preference key under which the whole paySuccessCache map is saved as one JSON string by
     * putSPData and read back by getSPData.
     */
    private static final String GOOGLE_PAY_CACHE_KEY = "google_pay_cache";
    /**
     * Preference key for the subscription statuses from the previous server query, which subsEvent
     * compares with the current ones to detect renewals and expiries.
     */
    private static final String GOOGLE_SUBS_LOCAL_CACHE_KEY = "google_subs_local_cache";
    /**
     * Purchase type stored on a bean when the purchase JSON carries a non-empty profile id field
     * (paySrc 1 in onPurchasesUpdated).
     */
    private static final int PURCHASE_TYPE_NORMAL = 0;
    /**
     * Purchase type stored when that profile id field is empty, which means the game order number
     * had to be found in the local database or newly created.
     */
    private static final int PURCHASE_TYPE_RECOMMEND = 1;

    /**
     * Called by dispose once a record has reached its next state; the one implementation in
     * onPurchasesUpdated saves the bean with saveData.
     */
    private interface DisposeCallback {
        void onFinish(PayGoogleBean cacheBean);
    }

    /**
     * Assigned in initSDK from an Activity; mainToast and doQuerySubsAsync cast it back to
     * Activity to reach runOnUiThread, so it must stay an Activity.
     */
    private Context mContext;
    /**
     * Created in initSDK; buy and loadProductInfo check it for null, while queryPurchases and
     * querySubsAsync call it directly and need initSDK to have run.
     */
    private GooglePayHelper helper;
    /**
     * Receives doServerResult, doEvent and buy errors; set only by initSDK.
     */
    private GooglePayCallback mConsumeCallback;
    //支付成功缓存，key为sku
    private Map<String, List<PayGoogleBean>> paySuccessCache = new ConcurrentHashMap<>();
    /**
     * When non-null, its onRetryPay is called after each completion of the subscription query
     * (success, failure or no subscriptions).
     */
    private GooglePreviousCallback previousCallback;
    //订阅key为sku
    private Map<String, Object> subsCache = new ConcurrentHashMap<>();
    //本地订阅缓存
    private Map<String, Object> localSubsCache = new ConcurrentHashMap<>();
    /**
     * The callback passed to the most recent getSubscriptionResult call; doSubsCallback reports to
     * it, so an earlier caller is replaced by a later one.
     */
    private SubscriptionResultCallback subscriptionResultCallback;
    /**
     * Product id to ProductInfo, filled by the loadProductInfo responses and read as JSON by
     * getProductInfo.
     */
    private Map<String, ProductInfo> mProductInfoList = new ConcurrentHashMap<>();
    /**
     * A waiter for the end of the subscription query; doQuerySubsAsync parks it here while the
     * query runs and each completion path hands it back to doQuerySubsAsync.
     */
    private volatile GoogleQuerySubsCallback querySubsCallback;
    /**
     * Product id to expiry time string, saved under "google_expiry_time_cache"; doSubsCallback
     * uses it when the server returns no status for a product.
     */
    private Map<String,String> expiryTime = new ConcurrentHashMap<>();
    /**
     * Queue of product ids waiting for a subscription result: getSubscriptionResult inserts at
     * index 0 and onQuerySubsFinish removes from the end, so the oldest request is served first.
     */
    private Vector<String> querySubsList = new Vector<>();
    /**
     * Keeps a second querySubs call from starting while a server request is still running; both
     * network callbacks reset it.
     */
    private boolean isQueryingSubs = false;
    private Map<String, String> countryApiMap;//google 货币编号和货币简写映射关系
    /**
     * 上次处理订阅事件的时间点
     */
    private long localSubsTime;
    /**
     * Becomes true once onPurchasesUpdated has processed the owned purchases or billing setup
     * failed; until then restoreProduct returns "" and startRestore returns an empty list.
     */
    private boolean isQueryRestoreDone = false;
    /**
     * False while purchases are re-queried and the subscription status is fetched;
     * getSubscriptionResult polls it and doQuerySubsAsync delivers its callback only once it is
     * true.
     */
    public volatile boolean isQuerySubsDone = false;
    /**
     * Product ids of purchases whose purchase state is not 1, rebuilt on every onPurchasesUpdated
     * so that their cached starting records are not reported as failed.
     */
    private List<String> pendingSku = new ArrayList<>();


    /**
     * Passes the order number and the SkuDetails or ProductDetails object on to the helper's
     * purchase flow; the result later comes back through onPurchasesUpdated.
     */
    private void buyProduct(Activity activity, String orderNum, Object skuDetail,
                            GooglePayCallback mConsumeCallback) {
        helper.initiatePurchaseFlow(activity, orderNum, skuDetail, mConsumeCallback);
    }


    //重复数据处理
    private PayGoogleBean combineCacheDataTypeTwo(PayGoogleBean oldBean, PayGoogleBean newBean) {
        // Merges a newer record into the existing permanent-product record in place, copying name,
        // price, both order numbers, token and version from newBean while keeping the state from
        // moving backwards. For example, when the old state is at or above PAY_SUCCESS and the new
        // state is below it, the old state is kept, so a new buy() record cannot turn a delivered
        // product back into an unpaid one.
        log("combineCacheDataTypeTwo---oldBean:" + oldBean + ",newBean:" + newBean);
        oldBean.setProductName(newBean.getProductName());
        oldBean.setPrice(newBean.getPrice());
        oldBean.setPayOrderNo(newBean.getPayOrderNo());
        oldBean.setGoogleToken(newBean.getGoogleToken());
        int oldStateMachine = oldBean.getStateMachine();
        int newStateMachine = newBean.getStateMachine();
        if (oldStateMachine >= GoogleMachineEnum.PAY_SUCCESS.code
                && newBean.getStateMachine() < GoogleMachineEnum.PAY_SUCCESS.code) {
            newStateMachine = oldBean.getStateMachine();
        }
        oldBean.setStateMachine(newStateMachine);
        oldBean.setVersion(newBean.getVersion());
        oldBean.setPlatOrderNo(newBean.getPlatOrderNo());
        log("combineCacheDataTypeTwo---result:" + oldBean);
        return oldBean;
    }

    //处理服务端订阅的返回结果
    private void disposeSubs(QuerySubsResponse.Status status) {
        // Only statuses with insertStatus 0 and isExpired 0 are handled. Each cached record of
        // that subscription id resumes from its own state: PAY_SUCCESS sends the server result,
        // whose continuation advances to SERVER_SUCCESS, fires the event, advances to
        // EVENT_SUCCESS and acknowledges; SERVER_SUCCESS fires the event; EVENT_SUCCESS
        // acknowledges; CONSUME resends the server result without a continuation. States change
        // only in memory here, because nothing in this method calls saveData.
        if (status.getInsertStatus() == 0 && status.getIsExpired() == 0) {
            //订阅成功，消耗掉订阅的商品
            String key = status.getSubscriptionId();
            List<PayGoogleBean> list = paySuccessCache.get(key);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                final PayGoogleBean payGoogleBean = list.get(i);
                // A null record stops the whole loop, so records after it in the list are not
                // processed in this pass.
                if (payGoogleBean == null) return;
                final HashMap<String, String> map = new HashMap<>();
                map.put("platOrderNo", payGoogleBean.getPlatOrderNo());
                map.put("payOrderNo", payGoogleBean.getPayOrderNo());
                map.put("token", payGoogleBean.getGoogleToken());
                map.put("productId", payGoogleBean.getProId());
                map.put("quantity", "" + 1);
                if (payGoogleBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                    mConsumeCallback.doServerResult(true, map, new Runnable() {
                                @Override
                                public void run() {
                                    payGoogleBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                    mConsumeCallback.doEvent(map);
                                    payGoogleBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                    helper.acknowledgePurchase(payGoogleBean.getGoogleToken());
                                }
                            }
                    );
                } else {
                    if (payGoogleBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        mConsumeCallback.doEvent(map);
                        payGoogleBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (payGoogleBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.acknowledgePurchase(payGoogleBean.getGoogleToken());
                    } else if (payGoogleBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        mConsumeCallback.doServerResult(true, map, null);
                    }
                }
            }
        }
    }

    private void doQuerySubsAsync(GoogleQuerySubsCallback callback) {
        log("doQuerySubsAsync");
        // When the query is finished the waiter is cleared first, so later completion paths that
        // check querySubsCallback do not deliver it again, and the callback then runs on the main
        // thread. When the query is still running the callback is only parked, and the next
        // completion calls this method again with it.
        if (isQuerySubsDone) {
            querySubsCallback = null;
            //若在主线程，直接回调查询订阅结果
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // On the main thread the callback runs synchronously, before this method returns.
                callback.onQuerySubsFinish();
            } else {//若在子线程，在主线程post回调查询订阅结果方法
                log("doQuerySubsAsync---thread:" + Thread.currentThread());
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("doQuerySubsAsync---thread2:" + Thread.currentThread());
                        callback.onQuerySubsFinish();
                    }
                });
            }
        } else {
            querySubsCallback = callback;
        }
    }

    private void doSubsCallback(String sku, String orderNum, int subsState, String expiryTime) {
        // Reports one subscription result. Passing state 3 with a registered result callback
        // starts the whole query again through getSubscriptionResult and reports nothing yet. A
        // non-empty expiry that differs from the stored one is saved. State 0 means the server
        // gave no status, so it is worked out from the stored expiry: a stored value later than
        // now gives 1 with that expiry, and a past or missing value gives 2.
        log("doSubsCallback---productId:" + sku + ",orderId:" + orderNum + ",status:" + subsState + ",expiryTimeStr:" + expiryTime);
        if (subsState == 3 && subscriptionResultCallback != null) {
            PayStatisticUtil.getInstance().querySubsRetryEvent(sku, orderNum, subsState, expiryTime);
            getSubscriptionResult(sku, subscriptionResultCallback);
            return;
        }
        if (expiryTime != null && !TextUtils.isEmpty(expiryTime) && !expiryTime.equals(this.expiryTime.get(sku))) {
            this.expiryTime.put(sku, expiryTime);
            saveExpiryTime();
        }

        if (subsState == 0) {
            String time = this.expiryTime.get(sku);
            if (!TextUtils.isEmpty(time)) {
                Date date = new Date();
                SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String timeFormat = m.format(date);
                // Both strings use the fixed-width "yyyy-MM-dd HH:mm:ss" layout, so comparing them
                // as text orders them by time; a stored expiry one hour ahead compares greater and
                // gives state 1.
                if (time.compareTo(timeFormat) > 0) {
                    subsState = 1;
                    expiryTime = time;
                } else {
                    subsState = 2;
                }
            } else {
                subsState = 2;
            }
        }
        PayStatisticUtil.getInstance().querySubsCompleteEvent(sku, orderNum, subsState, expiryTime);
        if (subscriptionResultCallback != null) {
            subscriptionResultCallback.getSubscriptionResultCallBack(sku, orderNum, subsState, expiryTime);
        }
    }

    /**
     * Returns 0 when the package is not installed, because NameNotFoundException is caught;
     * isHaveGooglePlay counts only values above 0.
     */
    private int getAppVersionCode(PackageManager pm, String packageName) {
        int googleVersion = 0;
        try {
            googleVersion = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return googleVersion;
    }

    private void getExpiryTime() {
        // Clears the map before reading, so an empty preference value leaves no stale expiries; a
        // non-empty value replaces the map with the ConcurrentHashMap that Gson builds from the
        // TypeToken.
        expiryTime.clear();
        String time = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "google_expiry_time_cache", "");
        Gson gson = new Gson();
        Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
        }.getType();
        if (!TextUtils.isEmpty(time)) {
            expiryTime = gson.fromJson(time, type);
        }
    }

    //获取sp缓存数据
    private void getSPData() {
        // Replaces paySuccessCache with the map parsed from preferences, using a lenient parse.
        // When parsing throws, the map stays empty after the clear above, the raw string is
        // reported through uploadPayTestEvent and the stored value is blanked, so the same text is
        // not parsed again on the next start.
        paySuccessCache.clear();
        String gs = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), GOOGLE_PAY_CACHE_KEY, "");
        try {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
            Type type = new TypeToken<ConcurrentHashMap<String, List<PayGoogleBean>>>() {
            }.getType();
            if (!TextUtils.isEmpty(gs)) {
                paySuccessCache = gson.fromJson(gs, type);
            }
            log(" 取sp 支付数据 getSPData：" + gs);
            log(" 取sp 支付数据 getSPData  paySuccessCache：" + paySuccessCache);
        } catch (Exception e) {
            log("取sp 支付数据 异常 " + e.getMessage());
            uploadPayTestEvent("mmkv-" + GOOGLE_PAY_CACHE_KEY, gs);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), GOOGLE_PAY_CACHE_KEY, "");
        }
    }

    //获取续费次数
    private int getSubsRenewCountCache() {
        // A single renewal counter shared by all subscription products, defaulting to 0; querySubs
        // and onPurchasesUpdated reset it to 0 when no subscription is active.
        return SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "google_subs_renew_count", 0);
    }

    private void log(String msg) {
        PayLogger.d(TAG, msg);
    }

    private void logCache() {
        // Prints every product id and each of its records; this is for logging only and changes
        // nothing.
        log("logCache");
        for (Map.Entry<String, List<PayGoogleBean>> entry : paySuccessCache.entrySet()) {
            String proId = entry.getKey();
            List<PayGoogleBean> list = entry.getValue();
            log("key:" + proId);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    log("bean:" + list.get(i).toString());
                }
            }
        }
    }

    private void payEvent(String eventName, String sku) {
        // A count of 0 makes payEvent leave out the subscriptions_count field.
        payEvent(eventName, sku, 0);
    }

    //将本次查询到的订阅列表保存到本地订阅缓存中
    private void putLocalSubsCache() {
        // Writes the current subsCache as the baseline that the next subsEvent compares with; once
        // read back through Gson each status becomes a LinkedTreeMap, and subsEvent reads its
        // "isExpired" and "endTimeOfPeriod" keys.
        log("putLocalSubsCache");
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (subsCache != null) {
            String gs = gson.toJson(subsCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), GOOGLE_SUBS_LOCAL_CACHE_KEY, gs);
        }
    }

    private void putSPData() {
        // Rewrites the whole cache as one JSON string on each call, so every change made in memory
        // is kept only once some path reaches this method.
        log(" 存sp数据 putSPData:" + paySuccessCache);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        if (paySuccessCache != null) {
            String gs = gson.toJson(paySuccessCache);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), GOOGLE_PAY_CACHE_KEY, gs);
        }
    }

    private void putSubsRenewCountCache(int renewCount) {
        // Overwrites the shared renewal counter that subsEvent increments.
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "google_subs_renew_count", renewCount);
    }

    private String queryCountryApiTypeByCode(String countryApiCode) {
        // Maps a store currency code through the google-currency.json asset, which is read once
        // and kept in countryApiMap for later calls; a code missing from the map returns "".
        PayLogger.d(TAG, "queryCountryApiTypeByCode priceCountryApiCode = " + countryApiCode);
        if (countryApiMap == null) {
            StringBuilder sb = new StringBuilder();
            InputStream is = null;
            InputStreamReader inputReader = null;
            BufferedReader bufReader = null;
            try {
                is = mContext.getResources().getAssets().open("google-currency.json");
                inputReader = new InputStreamReader(is);
                bufReader = new BufferedReader(inputReader);
                String line;
                // Lines are joined without separators, which works for JSON because line breaks
                // are not significant there.
                while ((line = bufReader.readLine()) != null) {
                    sb.append(line);
                }
                bufReader.close();
                inputReader.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                PayLogger.d(TAG,"queryCountryApiTypeByCode read google-currency.json exception");
            }

            String jsonGoogleCurrency = sb.toString();
            Gson gson = new Gson();
            countryApiMap = gson.fromJson(jsonGoogleCurrency, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return countryApiMap.containsKey(countryApiCode)?countryApiMap.get(countryApiCode):"";
    }

    private void querySubs(List<QuerySubsRequest.QueryItem> spList) {
        log("querySubs");
        // Returns at once while a request is running, so the item list of a second call is dropped
        // rather than queued.
        if (isQueryingSubs) {
            return;
        }
        isQueryingSubs = true;
        log("querySubs---spList:" + spList.toString());
        // Both outcomes end the same way: isQueryingSubs is reset, isQuerySubsDone is set,
        // previousCallback.onRetryPay runs and a parked waiter is delivered, so
        // getSubscriptionResult is never left polling forever.
        PayNetUtil.querySubsStatus(spList, new NetCallback() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                log("querySubs---onFailed---code:" + errorCode + ",errorMsg:" + errorMsg);
                //重试支付和订阅都依赖订阅接口返回数据，若查询失败，则走重试支付流程
                subsCache.clear();
                isQueryingSubs = false;
                isQuerySubsDone = true;
                if (previousCallback != null) {
                    previousCallback.onRetryPay();
                }
                if (querySubsCallback != null) {
                    doQuerySubsAsync(querySubsCallback);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                //查询成功
                List<?> spList = new ArrayList<>();
                // The server answers in one of two shapes: the V3 form with data.payOrderDtoList,
                // or the older form with spList. Any other object leaves spList empty and treats
                // the result as having no subscriptions.
                if (obj instanceof QuerySubsResponseV3) {
                    QuerySubsResponseV3.DataDTO data = ((QuerySubsResponseV3) obj).getData();
                    if (data != null) {
                        spList = data.getPayOrderDtoList();
                    }
                } else if (obj instanceof QuerySubsResponse) {
                    spList = ((QuerySubsResponse) obj).getSpList();
                }
                subsCache.clear();
                // Stays false unless at least one returned status has isExpired 0; in that case
                // the renewal counter keeps its value instead of being reset.
                boolean hasValidSub = false;
                if (spList != null && !spList.isEmpty()) {
                    for (Object singleSub : spList) {
                        String key = "";
                        if (singleSub instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) {
                            QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO status = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) singleSub;
                            key = status.getProdId();
                            // Links the server status to the game order number of the cached
                            // record with the same purchase token, so getSubscriptionResult can
                            // report that order number.
                            List<PayGoogleBean> list = paySuccessCache.get(key);
                            if (list != null && !list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    PayGoogleBean bean = list.get(i);
                                    if (bean.getGoogleToken().equals(status.getPurchaseToken())) {
                                        status.setOrderNo(bean.getPayOrderNo());
                                        break;
                                    }
                                }
                            }
                            subsCache.put(key, status);
                            if (status.getIsExpired() == 0) {
                                hasValidSub = true;
                            }
                        } else {
                            // Any element that is not a V3 DTO is cast to the older Status type.
                            QuerySubsResponse.Status status = (QuerySubsResponse.Status) singleSub;
                            key = status.getSubscriptionId();
                            List<PayGoogleBean> list = paySuccessCache.get(key);
                            if (list != null && list.size() > 0) {
                                PayGoogleBean bean;
                                for (int i = 0; i < list.size(); i++) {
                                    bean = list.get(i);
                                    if (bean.getGoogleToken().equals(status.getPurchaseToken())) {
                                        status.setOrderId(bean.getPayOrderNo());
                                        break;
                                    }
                                }
                            }
                            subsCache.put(key, status);
                            if (status.getIsExpired() == 0) {
                                hasValidSub = true;
                            }
                        }
                    }
                }
                //没有有效订阅时清空续费次数缓存
                if (!hasValidSub) {
                    putSubsRenewCountCache(0);
                }
                subsEvent();//根据查询订阅回来的数据比较缓存订阅，处理订阅续费埋点
                isQueryingSubs = false;
                isQuerySubsDone = true;
                //处理上一次异常订阅商品数据
                if (previousCallback != null) {
                    previousCallback.onRetryPay();
                }
                if (querySubsCallback != null) {
                    doQuerySubsAsync(querySubsCallback);
                }
            }
        });
    }

    private void querySubsAsync(GoogleQuerySubsCallback callback) {
        // Resets the done flag before anything else, so the callback is parked instead of answered
        // from the earlier result, and only then re-queries purchases. The onPurchasesUpdated that
        // follows sets the flag again and delivers the waiter.
        log("querySubsAsync");
        if (isQuerySubsDone) {
            isQuerySubsDone = false;
        }
        doQuerySubsAsync(callback);
        helper.queryPurchases();
    }

    private void refreshSkuList(Activity activity, Object skuDetailsOrProductDetails, String orderNum, String productId, String productDesc, Float productPrice, GooglePayCurrencyCallback currencyCallback, boolean autoBuy) {
        // Reads the store price and currency from ProductDetails, updates the cached records of
        // that product and the local order table, reports the currency, and starts the purchase
        // when autoBuy is set. For a plain SkuDetails object the price stays 0 and the currency
        // "", so the cached records are not updated.
        long googlePriceKey = 0;
        String currencyCode = "";
        String productId2 = "";
        if(skuDetailsOrProductDetails instanceof ProductDetails){
            ProductDetails productDetails = (ProductDetails) skuDetailsOrProductDetails;
            productId2 = productDetails.getProductId();
            if ("inapp".equals(productDetails.getProductType()) &&
                    productDetails.getOneTimePurchaseOfferDetails() != null) {
                googlePriceKey = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            } else if("subs".equals(productDetails.getProductType()) &&
                    productDetails.getSubscriptionOfferDetails() != null){
                // For subscriptions only the first pricing phase of the first offer is read for
                // price, currency and billing period.
                googlePriceKey = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                currencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                String period = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                period = !TextUtils.isEmpty(period) ? transformSubscriptionPeriod(period) : "未知订阅周期";
                log("订阅商品ID ： " + productDetails.getProductId() + ",订阅周期： " + period);
            }
            log("google price : " + googlePriceKey + ", currencyCode : " + currencyCode);
        }

        PayData pData = new PayData();
        pData.orderNum = orderNum;
        pData.pltOrderNum = orderNum;
        pData.productId = productId;
        pData.productDesc = productDesc;
        pData.productPrice = productPrice;
        // Cached records are looked up by the id returned from ProductDetails, not by the caller's
        // productId; for a non-ProductDetails object this id is "" and no records are found.
        List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(productId2);
        //sku时，price的值为具体的值除以10的6次方
        BigDecimal bigDecimal = new BigDecimal(googlePriceKey);
        BigDecimal bigDecimal2 = new BigDecimal("1000000");
        // Converts micros to currency units rounded half-up to 2 decimals: 1990000 becomes 1.99
        // and 1234567 becomes 1.23.
        float priceF = bigDecimal.divide(bigDecimal2, 2, RoundingMode.HALF_UP).floatValue();
        log("priceF:" + priceF);
        // A price of 0 means no store price was found; the records are then left alone and the
        // order keeps the caller's productPrice.
        if (priceF != 0 && payGoogleBeanList != null) {
            log("payGoogleBeanList:" + payGoogleBeanList);
            for (int i = 0; i < payGoogleBeanList.size(); i++) {
                PayGoogleBean payGoogleBean = payGoogleBeanList.get(i);
                if (payGoogleBean != null) {
                    payGoogleBean.setPrice(priceF);
                    //非自动购买时，初始状态的缓存置为消耗状态
                    if (!autoBuy && payGoogleBean.getStateMachine() == GoogleMachineEnum.INIT.code) {
                        payGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                    }
                    // Each record is saved again, which also stamps the current app version and
                    // writes preferences.
                    saveData(payGoogleBean);
                }
            }
            pData.productPrice = priceF;
        }
        //获取相应的数据之后需要刷新本地的的表
        PaySqliteHelper.getInstance(mContext).saveOrder(pData);

        // The currency may be "" when no price data was found, so the callback must accept an
        // empty code.
        currencyCallback.onGetCurrency(currencyCode);

        if(autoBuy){
            //自动唤起支付
            buyProduct(activity, orderNum, skuDetailsOrProductDetails, mConsumeCallback);
        }
    }

    //将订单缓存标记为支付失败
    private void removeData(String proId, String orderNum) {
        // Marks only the first record found when searching the product's list from the end whose
        // game order number matches; preferences are written even when nothing matched, and null
        // arguments return without writing.
        log("removeData---proId:" + proId + ",orderNo:" + orderNum);
        if (proId == null || orderNum == null) {
            return;
        }
        List<PayGoogleBean> list = paySuccessCache.get(proId);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                PayGoogleBean payGoogleBean = list.get(i);
                if (payGoogleBean.getPayOrderNo().equals(orderNum)) {
                    payGoogleBean.setStateMachine(GoogleMachineEnum.PAY_FAIL.code);
                    list.set(i, payGoogleBean);
                    paySuccessCache.put(proId, list);
                    break;
                }
            }
        }
        putSPData();
    }

    //重置缓存
    private void resetCache() {
        // Removes permanent products (type 2) whose first record is in a paid state (PAY_SUCCESS,
        // SERVER_SUCCESS, EVENT_SUCCESS or CONSUME); other records of the same product are not
        // checked, and nothing is saved to preferences here.
        log("resetCache");
        if (paySuccessCache != null && paySuccessCache.size() > 0) {
            for (String key : paySuccessCache.keySet()) {
                List<PayGoogleBean> list = paySuccessCache.get(key);
                PayGoogleBean bean = list.get(0);
                boolean isPaySuccess = bean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                        || bean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code
                        || bean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code
                        || bean.getStateMachine() == GoogleMachineEnum.CONSUME.code;
                // getProductType returns 2 for ids missing from the non-SDK config, so unknown
                // products count as permanent here.
                int productType = getProductType(key);
                if (productType == 2 && isPaySuccess) {
                    paySuccessCache.remove(key);
                }
            }
        }
    }

    private void saveData(PayGoogleBean cacheBean) {
        // Upserts a record into its product's list, stamping the current app version first, and
        // then saves the whole cache; a null bean or a null product id is ignored.
        log("saveData---cacheBean:" + cacheBean);
        if (cacheBean == null || cacheBean.getProId() == null) {
            return;
        }
        cacheBean.setVersion(getVersion());
        List<PayGoogleBean> list = paySuccessCache.get(cacheBean.getProId());
        if (list == null) {
            List<PayGoogleBean> sl = new ArrayList<>();
            sl.add(cacheBean);
            paySuccessCache.put(cacheBean.getProId(), sl);
        } else {
            boolean hasSaved = false;
            for (int i = 0; i < list.size(); i++) {
                PayGoogleBean bean = list.get(i);
                // A record with the same game order number is replaced and the loop continues, so
                // other records of the list can still be merged.
                if (bean.getPayOrderNo().equals(cacheBean.getPayOrderNo())) {//重复数据
                    list.set(i, cacheBean);
                    hasSaved = true;
                    continue;
                }
                //类型2的只有一条数据
                if (bean.getType().intValue() == 2
                        && bean.getProId().equals(cacheBean.getProId())) {
                    list.set(i, combineCacheDataTypeTwo(bean, cacheBean));
                    hasSaved = true;
                }
            }
            // A record that matched nothing is appended, which is how consumable and subscription
            // products build up several records per product.
            if (!hasSaved) {
                list.add(cacheBean);
            }
            paySuccessCache.put(cacheBean.getProId(), list);
        }
        putSPData();
    }

    private void saveExpiryTime() {
        // Saves the expiry map as JSON under the same key that getExpiryTime reads.
        Gson gson = new Gson();
        if (expiryTime != null) {
            String gs = gson.toJson(expiryTime);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "google_expiry_time_cache", gs);
        }
    }

    private void subsEvent() {
        // Compares the previous subscription baseline with the current subsCache: a change from
        // isExpired 0 to 1 reports an expiry, and a later end time reports a renewal and adds one
        // to the renewal counter. The current statuses are then saved as the new baseline.
        // Products only in the current result are not reported until they have a baseline.
        log("subsEvent");
        long now = System.currentTimeMillis();
        // Calls within 2000 ms of the last handled one are skipped; with one at t and another at
        // t+1500 ms only the first reports events and writes the baseline.
        if(now - localSubsTime <= 2000){
            return;
        }
        localSubsTime = now;
        log("do---subsEvent");
        //查询结束后，获取上次的订阅缓存，与本次的比较判断订阅是否续费，若已续费进行续费事件上报与订阅次数+1
        localSubsCache.clear();
        String localSubsCacheStr = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), GOOGLE_SUBS_LOCAL_CACHE_KEY, "");
        try {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
            Type type = new TypeToken<ConcurrentHashMap<String, Object>>() {
            }.getType();
            if (localSubsCacheStr != null && !localSubsCacheStr.isEmpty()) {
                localSubsCache = gson.fromJson(localSubsCacheStr, type);
            }
        } catch (Exception e) {
            log("subsEvent---e:" + e.getMessage());
            uploadPayTestEvent("mmkv-" + GOOGLE_SUBS_LOCAL_CACHE_KEY, localSubsCacheStr);
        }
        if (localSubsCache != null && localSubsCache.size() > 0) {
            for (Map.Entry<String, Object> entry : localSubsCache.entrySet()) {
                String productId = entry.getKey();
                Object localSubsCacheStatus = entry.getValue();
                Object sendSubsCacheStatus = subsCache.get(productId);
                String localCacheTimeStr = "";
                String currentCacheTimeStr = "";
                // -1 means not read; when the product is missing from the current result both stay
                // -1 and currentCacheTimeStr stays "", so no event is fired for it.
                int isExpired = -1;
                int currentIsExpired = -1;
                if (sendSubsCacheStatus instanceof QuerySubsResponse.Status
                        && localSubsCacheStatus instanceof LinkedTreeMap) {
                    QuerySubsResponse.Status sendStatus = (QuerySubsResponse.Status) sendSubsCacheStatus;
                    LinkedTreeMap<String, Object> status = (LinkedTreeMap<String, Object>) localSubsCacheStatus;
                    //接口缓存
                    currentIsExpired = sendStatus.getIsExpired();
                    currentCacheTimeStr = sendStatus.getExpiryTimeStr();
                    //本地缓存
                    isExpired = ConfigValueParser.toInt(status.get("isExpired"), -1);
                    // The saved end time is milliseconds and is formatted with
                    // ConfigValueParser.DateFormatter so it can be compared with the current
                    // expiry string as text.
                    long end = ConfigValueParser.toLong(status.get("endTimeOfPeriod"));
                    Date date = new Date(end);
                    localCacheTimeStr = ConfigValueParser.DateFormatter.format(date);
                }else if(sendSubsCacheStatus instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO){
                    QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO payOrderDtoListDTO = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) sendSubsCacheStatus;
                    LinkedTreeMap<String, Object> status = (LinkedTreeMap<String, Object>) localSubsCacheStatus;
                    //接口缓存
                    currentIsExpired = payOrderDtoListDTO.getIsExpired();
                    currentCacheTimeStr = payOrderDtoListDTO.getEndTimeOfPeriod();
                    //本地缓存
                    isExpired = ConfigValueParser.toInt(status.get("isExpired"), -1);
                    long end = ConfigValueParser.toLong(status.get("endTimeOfPeriod"));
                    Date date = new Date(end);
                    localCacheTimeStr = ConfigValueParser.DateFormatter.format(date);
                }
                if (isExpired == 0 && currentIsExpired == 1) {
                    subscriptionOverEvent(productId);//订阅过期事件
                }
                // The comparison is done on strings, so both sides must share the same date layout
                // to order correctly; for example, if the current end time falls one month after
                // the saved one, the counter goes from 3 to 4.
                int compareResult = currentCacheTimeStr.compareTo(localCacheTimeStr);
                log("localCacheTimeStr:" + localCacheTimeStr + ",currentCacheTimeStr:" + currentCacheTimeStr);
                if (compareResult > 0) {//本次结果与上次结果比较，若大于则说明当前已经续费
                    int renewCount = getSubsRenewCountCache() + 1;
                    putSubsRenewCountCache(renewCount);
                    subscriptionRenewEvent(productId, renewCount);
                }
            }
        }
        //保存本地订阅缓存
        putLocalSubsCache();
    }

    public static String transformSubscriptionPeriod(String period){
        // Maps the ISO 8601 billing period to a label: P1W weekly, P1M monthly, P3M quarterly, P6M
        // half-yearly, P1Y yearly; any other code, such as P2W or P1D, gives the unknown-period
        // label. A null period would throw from the switch, so refreshSkuList checks for an empty
        // value first.
        String subscriptionPeriod;
        //订阅商品周期，P1Y 表示年订阅。P1M 表示月订阅。P3M 表示季订阅。P6M 表示半年订阅
        switch (period) {
            case "P1W":
                subscriptionPeriod = "周订阅";
                break;
            case "P1M":
                subscriptionPeriod = "月订阅";
                break;
            case "P3M":
                subscriptionPeriod = "季订阅";
                break;
            case "P6M":
                subscriptionPeriod = "半年订阅";
                break;
            case "P1Y":
                subscriptionPeriod = "年订阅";
                break;
            default:
                subscriptionPeriod = "未知订阅周期";
        }
        return subscriptionPeriod;
    }

    private void uploadPayTestEvent(String key,String value) {
        // Reports a preference string that could not be parsed under the ads_sdk_test event, with
        // the preference key as status and the raw text as name.
        log("uploadPayTestEvent-> value:" + value);
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("status",key);
        params.put("name",value);
        BaseActivityHelper.onNewEvent("ads_sdk_test", params, new int[]{1});
    }

    public void buy(final Activity activity, final String proId, final String name, final Float price,
                    final String OrderId, final int payType, GooglePayCurrencyCallback currencyCallback, boolean autoBuy) {
        // Buys one product. A starting record with state 0 is saved first, so the purchase that
        // returns later through onPurchasesUpdated can be matched by game order number. Cached
        // ProductDetails go straight to refreshSkuList; otherwise the details are queried first.
        // payType 3 queries "subs" and every other type "inapp".
        log("buy");
        // Without initSDK there is no helper, so the order fails at once through notifyBuyError
        // and nothing is saved.
        if (helper == null) {
            PayLogger.error("支付失败：程序错误helper对象为空，需要找对应研发排查");
            GooglePayHelper.notifyBuyError(OrderId, PayManager.PAY_FAILED_TIPS, "helper is null", mConsumeCallback);
            return;
        }
        final List<String> skuList = new ArrayList<>();
        skuList.add(proId);
        //订阅类型"subs",应用内商品类型"inapp"
        String productType = payType == 3 ? "subs" : "inapp";
        final PayGoogleBean bean = new PayGoogleBean();
        bean.setStateMachine(0);
        bean.setType(payType);
        bean.setProId(proId);
        bean.setPrice(price);
        bean.setProductName(name);
        bean.setPayOrderNo(OrderId);
        //保存数据
        saveData(bean);
        //判断查询的商品详情是否存在，如果有的话就唤醒google，没有的话就查询商品详情
        Map<String, Object> productDetailsMap = helper.getProductDetails();
        // An empty proId always takes the query path, and that query then fails with code 22 or
        // 23.
        if (productDetailsMap == null || TextUtils.isEmpty(proId)
                || !productDetailsMap.containsKey(proId)) {
            helper.queryProductDetailsAsync(productType, skuList,
                    new ProductInfoListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            // Only response code 0 counts as success. Every other value, an empty list
                            // and a null element all end in notifyBuyError with distinct codes 23,
                            // 22 and 21.
                            if (billingResult.getResponseCode() == 0) {
                                log("根据产品ID查询产品详情成功 onProductDetailsResponse()");
                                if (productDetailsList == null || productDetailsList.isEmpty()) {
                                    PayLogger.e(TAG, "支付失败：queryProductDetailsAsync()根据产品ID查询产品详情成功,返回数据不对");
                                    GooglePayHelper.notifyBuyError(OrderId, PayManager.PAY_FAILED_TIPS, "query failed, code: 22", mConsumeCallback);
                                    return;
                                }
                                for (ProductDetails productDetails : productDetailsList) {
                                    if (productDetails == null) {
                                        PayLogger.e(TAG, "支付失败：查询对应的商品详情为空 queryProductDetailsAsync");
                                        GooglePayHelper.notifyBuyError(OrderId, PayManager.PAY_FAILED_TIPS, "query failed, code: 21", mConsumeCallback);
                                        return;
                                    }
                                    // Caches the details so the next buy of the same product skips
                                    // the query.
                                    helper.putProductDetails(productDetails.getProductId(), productDetails);
                                    //获取ProductDetails结果显示，并唤起购买
                                    refreshSkuList(activity, productDetails, OrderId, proId, name, price, currencyCallback, autoBuy);
                                }
                            } else {
                                PayLogger.e(TAG, "支付失败：查询需要购买的商品详情失败，queryProductDetailsAsync() error code : " + billingResult.getResponseCode());
                                GooglePayHelper.notifyBuyError(OrderId, PayManager.PAY_FAILED_TIPS, "query failed, error code:23 responseCode:" + billingResult.getResponseCode(), mConsumeCallback);
                            }
                        }
                    });
        } else {
            log("buy productDetails refreshSkuList");
            refreshSkuList(activity, productDetailsMap.get(proId), OrderId, proId, name, price, currencyCallback, autoBuy);
        }
    }

    public void checkIsAlreadyBuy(final String productId, final int payType, GooglePreviousCallback previousCallback) {
        // Decides whether a product may be bought again. Subscriptions and non-permanent types are
        // always allowed; a permanent product (type 2) is refused through isAlreadyBuy only when
        // its first cached record is in a paid state. The previousCallback field is cleared, and
        // answers go to the callback passed as a parameter.
        log("checkIsAlreadyBuy---proId:" + productId + ",type:" + payType);
        //置空上一次订单处理对象
        this.previousCallback = null;
        if (payType == 3) {
            //订阅均可重复支付
            previousCallback.allowBuy();
        } else {
            List<PayGoogleBean> list = paySuccessCache.get(productId);
            //没有缓存时允许购买
            if (list == null || list.size() <= 0) {
                previousCallback.allowBuy();
                return;
            }
            PayGoogleBean payGoogleBean = list.get(0);
            if (payGoogleBean != null) {
                // Overwrites the cached record's type with the caller's payType in memory, without
                // saving.
                payGoogleBean.setType(payType);
                if (payType == 2) {
                    boolean isBuyed = payGoogleBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                            || payGoogleBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code
                            || payGoogleBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code
                            || payGoogleBean.getStateMachine() == GoogleMachineEnum.CONSUME.code;
                    if (!isBuyed) {
                        previousCallback.allowBuy();
                    } else {
                        previousCallback.isAlreadyBuy(payGoogleBean);
                    }
                } else {//消耗可重复支付
                    previousCallback.allowBuy();
                }
            } else {
                previousCallback.allowBuy();
            }
        }
    }

    public void clearRefundData(String orderNo) {
        // Removes the record with the given game order number from the first permanent product
        // that holds it, drops the product key when its list becomes empty, and saves. It returns
        // right after the removal, so the for-each iterator never moves on over the changed list.
        log("clearRefundData");
        try{
            if (paySuccessCache != null && paySuccessCache.size() > 0) {
                for (String key : paySuccessCache.keySet()) {
                    int productType = getProductType(key);
                    // Only types resolved as 2 are searched, so a refunded consumable or
                    // subscription order is not removed here.
                    if (productType == 2) {
                        List<PayGoogleBean> payListInfo = paySuccessCache.get(key);
                        if (payListInfo != null && !payListInfo.isEmpty()) {
                            for (PayGoogleBean payGoogleBean : payListInfo) {
                                if (TextUtils.equals(orderNo, payGoogleBean.getPayOrderNo())) {
                                    payListInfo.remove(payGoogleBean);
                                    if (payListInfo.isEmpty()) {
                                        //移除退款的数据
                                        paySuccessCache.remove(key);
                                    }
                                    putSPData();
                                    log("clearRefundData---success ");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        // Releases the billing helper; a later use needs initSDK again.
        if (helper != null) {
            helper.destroy();
        }
    }

    public Map<String, List<PayGoogleBean>> getPaySuccessCache(){
        // Returns the live map itself, so callers see later updates and any change they make
        // affects this class.
        return paySuccessCache;
    }

    public String getProductDesc(String productId) {
        String desc;
        // SDK apps take the description from PayItemManager; others use PayConstant and get "" for
        // unknown ids.
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            desc = PayItemManager.getInstance().getPayItem(productId).getProductDesc();
        }else{
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            desc = payItem==null?"":payItem.des;
        }
        return desc;
    }

    public String getProductInfo(String proId) {
        // Returns the ProductInfo as JSON once loadProductInfo has loaded it; before that, or for
        // an empty id, it returns "".
        log("getProductInfo---sku:"+proId);
        if (TextUtils.isEmpty(proId)) return "";
        ProductInfo info = mProductInfoList.get(proId);
        if(info != null){
            Gson gson = new Gson();
            String result = gson.toJson(info);
            log("getProductInfo---result:"+result);
            return result;
        }else{
            return "";
        }
    }

    public String getProductName(String productId) {
        String name;
        // Same source selection as getProductDesc; an unknown id gives "" outside the SDK app
        // type.
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            name = PayItemManager.getInstance().getPayItem(productId).getProductName();
        }else{
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            name = payItem==null?"":payItem.title;
        }
        return name;
    }

    public float getProductPrice(String productId) {
        // Reads the configured price as a string and parses it, so an unknown non-SDK id ("0.00")
        // and an unparsable value both give 0.0f.
        String productPrice;
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            productPrice = "" + PayItemManager.getInstance().getPayItem(productId).getPrice();
        }else{
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            productPrice = payItem==null?"0.00":payItem.price;
        }
        return (float) ConfigValueParser.toDouble(productPrice,0.00);
    }

    //获取商品类型(0：默认； 1：消耗型； 2：永久性； 3：订阅)
    public int getProductType(String productId) {
        // Non-SDK ids missing from PayConstant are treated as type 2, which makes restore and
        // refund handling treat them as permanent products.
        int type;
        if(AppType.SDK.equals(UserAppHelper.getAppType())){
            type = PayItemManager.getInstance().getPayItem(productId).getType();
        }else{
            PayConstant.PayItem payItem = PayConstant.PayItem.getItemByPayId(productId);
            type = payItem == null ? 2 : payItem.type;
        }
        return type;
    }

    public void getSubscriptionResult(String proId, SubscriptionResultCallback subsCallback) {
        // A first request, so the product id is added to the queue.
        getSubscriptionResult(proId, subsCallback, false);
    }

    public String getVersion(){
        // Returns the app's versionName, or "0" if the lookup throws; saveData stamps each record
        // with it.
        String versionName = "0";
        try{
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionName;
    }

    public void initSDK(final Activity c, String payKey, final GooglePayCallback consumeCallBack) {
        // Order matters: the callback, the context and both preference caches are set before the
        // helper is created, because the listener's onPurchasesUpdated reads and writes
        // paySuccessCache as soon as billing setup finishes.
        this.mConsumeCallback = consumeCallBack;
        mContext = c;
        //获取sp存储的支付数据
        getSPData();
        //获取sp存储的订阅过期数据
        getExpiryTime();

        helper = new GooglePayHelper();
        helper.initSDK(c, payKey, new GoogleUpdatesListener() {

            //按商品类型和状态处理发货、确认及消耗
            private void dispose(final HashMap<String, String> map, final PayGoogleBean cacheBean, final DisposeCallback disposeCallback) {
                // Moves one purchase record a step forward by type. Type 2 acknowledges, type 1
                // consumes and type 3 acknowledges; a PAY_SUCCESS record first gets the server
                // result, and its continuation fires the event and acknowledges or consumes. Each
                // branch calls onFinish right away, and for PAY_SUCCESS again from the
                // continuation, so the record is saved twice. Types outside 1 to 3 are neither
                // handled nor saved.
                log("dispose---cacheBean:" + cacheBean.toString());
                if (cacheBean.getType().intValue() == 2) {
                    // With the PayConsume config switch on, permanent products are consumed
                    // instead of delivered, and onFinish is not called; onConsumeFinished later
                    // marks the record CONSUME and saves it.
                    if (ConstantReader.getAdsContantValueBool("PayConsume", false)) {
                        log("!!!!!开启非消耗商品消耗包模式!!!!!");
                        helper.consumeAsync(cacheBean.getGoogleToken());
                    } else {
                        if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                            mConsumeCallback.doServerResult(true, map, new Runnable() {
                                @Override
                                public void run() {
                                    log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                    cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                    mConsumeCallback.doEvent(map);
                                    cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                    helper.acknowledgePurchase(cacheBean.getGoogleToken());
                                    disposeCallback.onFinish(cacheBean);
                                }
                            });
                        } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                            mConsumeCallback.doEvent(map);
                            cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                        } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                            helper.acknowledgePurchase(cacheBean.getGoogleToken());
                        } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                            mConsumeCallback.doServerResult(true, map, null);
                        }
                        disposeCallback.onFinish(cacheBean);
                    }
                } else if (cacheBean.getType().intValue() == 1) {
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        mConsumeCallback.doServerResult(true, map, new Runnable() {
                            @Override
                            public void run() {
                                log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                mConsumeCallback.doEvent(map);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                helper.consumeAsync(cacheBean.getGoogleToken());
                                disposeCallback.onFinish(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        mConsumeCallback.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.consumeAsync(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        mConsumeCallback.doServerResult(true, map, null);
                    }
                    disposeCallback.onFinish(cacheBean);
                } else if (cacheBean.getType().intValue() == 3) {
                    if (cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code) {
                        mConsumeCallback.doServerResult(true, map, new Runnable() {
                            @Override
                            public void run() {
                                log("dispose---doServerResult---run---cacheBean:" + cacheBean.toString());
                                cacheBean.setStateMachine(GoogleMachineEnum.SERVER_SUCCESS.code);
                                mConsumeCallback.doEvent(map);
                                cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                                helper.acknowledgePurchase(cacheBean.getGoogleToken());
                                disposeCallback.onFinish(cacheBean);
                            }
                        });
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code) {
                        mConsumeCallback.doEvent(map);
                        cacheBean.setStateMachine(GoogleMachineEnum.EVENT_SUCCESS.code);
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code) {
                        helper.acknowledgePurchase(cacheBean.getGoogleToken());
                    } else if (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) {
                        mConsumeCallback.doServerResult(true, map, null);
                    }
                    disposeCallback.onFinish(cacheBean);
                }
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Handles the full list of owned purchases. Purchases with state 1 are grouped by
                // product and delivered through dispose, and the others are recorded as pending.
                // Owned subscriptions then go to querySubs; with none, every completion step runs
                // here. A last pass reports cached records still in INIT that were never
                // completed.
                log("onPurchasesUpdated paySuccessCache:" + paySuccessCache);
                // Cleared first so getSubscriptionResult waits until this round has refreshed the
                // subscription status.
                isQuerySubsDone = false;
                pendingSku = new ArrayList<>();//未完成支付的sku列表
                List<String> skus = new ArrayList<>();//购买成功的sku列表
                Map<String, List<Purchase>> skuToPurchase = new HashMap<>();
                // With no purchases there is nothing to deliver or query, so both done flags are
                // set and a parked waiter is answered at once; previousCallback is not called on
                // this path.
                if (purchases == null || purchases.isEmpty()) {
                    log("onPurchasesUpdated purchases为空");
                    subsCache.clear();
                    isQueryRestoreDone = true;
                    isQuerySubsDone = true;
                    if (querySubsCallback != null) {
                        doQuerySubsAsync(querySubsCallback);
                    }
                } else {
                    log("purchases.size():" + purchases.size());
                    PayData pData;
                    List<QuerySubsRequest.QueryItem> queryItemList = new ArrayList<>();
                    for (int i = 0; i < purchases.size(); i++) {
                        Purchase purchase = purchases.get(i);
                        log("purchase.getPurchaseState---:" + purchase.getPurchaseState());
                        // Only the first entry of getProducts() is used as the sku.
                        String sku = purchase.getProducts().get(0);
                        // Purchases whose purchase state is not 1 are only recorded as pending. They are not
                        // delivered or saved.
                        if (purchase.getPurchaseState() != 1) {
                            pendingSku.add(sku);
                        } else {
                            log("onPurchasesUpdated sku:" + sku);
                            skus.add(sku);
                            List<Purchase> purchasesLists = skuToPurchase.get(sku);
                            if (purchasesLists == null) {
                                purchasesLists = new ArrayList<>();
                            }
                            purchasesLists.add(purchase);
                            skuToPurchase.put(sku, purchasesLists);
                        }
                    }
                    Set<Map.Entry<String, List<Purchase>>> entries = skuToPurchase.entrySet();
                    for (Map.Entry<String, List<Purchase>> entry : entries) {
                        List<Purchase> purchaseList = entry.getValue();
                        for (int i = 0; i < purchaseList.size(); i++) {
                            Purchase purchase = purchaseList.get(i);
                            //商品编号
                            String sku = purchase.getProducts().get(0);
                            String orderNo = purchase.getOrderId();
                            String originalJson = purchase.getOriginalJson();
                            log("originalJson:" + originalJson);
                            String orderNo2 = "";
                            String orderSign = "";
                            boolean acknowledged = false;
                            // getBoolean throws when "acknowledged" is missing and skips the two
                            // id fields, leaving orderNo2 and orderSign "", which is treated the
                            // same as a purchase without a game order.
                            try {
                                JSONObject jsonObject = new JSONObject(originalJson);
                                acknowledged = jsonObject.getBoolean("acknowledged");
                                orderSign = jsonObject.getString("obfuscatedAccountId");
                                orderNo2 = jsonObject.getString("obfuscatedProfileId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int paySrc;
                            // Without a game order number in the purchase, the local order with
                            // the same platform order and sku is reused; when there is none, a new
                            // order number is created, signed and inserted, so the server always
                            // receives a payOrderNo.
                            if (TextUtils.isEmpty(orderNo2)) {
                                paySrc = 0;
                                PayData pData2 = PaySqliteHelper.getInstance(mContext).queryByPltOrderAndProduct(orderNo, sku);
                                if (pData2 == null) {
                                    orderNo2 = OrderUtil.createOrderNo();
                                    orderSign = OrderUtil.signOrder(orderNo2);
                                    pData = new PayData();
                                    pData.orderNum = orderNo2;
                                    pData.orderSign = OrderUtil.signOrder(orderNo2);
                                    pData.pltOrderNum = orderNo;
                                    pData.productId = sku;
                                    pData.productDesc = getProductDesc(sku);
                                    pData.productPrice = getProductPrice(sku);
                                    String datastr = new Gson().toJson(pData);
                                    log("pay item pData :" + datastr);
                                    PaySqliteHelper.getInstance(mContext).insertOrder(pData);
                                } else {
                                    orderNo2 = pData2.orderNum;
                                    orderSign = pData2.orderSign;
                                }
                            } else {
                                paySrc = 1;
                            }
                            log("orderSign:" + orderSign + ",OrderNo:" + orderNo2);
                            HashMap<String, String> tempHashMap = new HashMap<>();
                            tempHashMap.put("platOrderNo", orderNo);//谷歌平台订单号
                            tempHashMap.put("receipt", purchase.getOriginalJson());//原始订单数据
                            tempHashMap.put("token", purchase.getPurchaseToken());//谷歌平台token
                            tempHashMap.put("productId", sku);//商品编号
                            tempHashMap.put("currency","USD");//货币代码
                            tempHashMap.put("developerPayload", purchase.getDeveloperPayload());//开发者有效载荷
                            tempHashMap.put("isAutoRenewing", String.valueOf(purchase.isAutoRenewing()));//是否自动续费
                            tempHashMap.put("isAcknowledged", String.valueOf(purchase.isAcknowledged()));//是否已确认
                            tempHashMap.put("quantity", String.valueOf(purchase.getQuantity()));//商品数量
                            if (!TextUtils.isEmpty(orderNo2)) {
                                tempHashMap.put("payOrderNo", orderNo2);//游戏方订单号
                            }
                            if (!TextUtils.isEmpty(orderSign)) {
                                tempHashMap.put("orderSign", orderSign);//游戏方订单签名
                            }
                            PayPerformanceTracker.endPayResult(true, orderNo2);
                            PayGoogleBean bean = null;
                            // A cached record with the same game order number is reused and moved
                            // to PAY_SUCCESS; otherwise a new record is built from the configured
                            // name, type and price.
                            if (paySuccessCache.containsKey(sku) && paySuccessCache.get(sku) != null) {
                                List<PayGoogleBean> payGoogleBeanList = paySuccessCache.get(sku);
                                log("payGoogleBeanList:" + payGoogleBeanList);
                                if (payGoogleBeanList != null) {
                                    for (int j = 0; j < payGoogleBeanList.size(); j++) {
                                        PayGoogleBean cachedBean = payGoogleBeanList.get(j);
                                        log("payGoogleBean:" + cachedBean);
                                        if (orderNo2.equals(cachedBean.getPayOrderNo())) {
                                            cachedBean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                            bean = cachedBean;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (bean == null) {
                                bean = new PayGoogleBean();
                                bean.setStateMachine(GoogleMachineEnum.PAY_SUCCESS.code);
                                bean.setProductName(getProductName(sku));
                                bean.setType(getProductType(sku));
                                bean.setPrice(getProductPrice(sku));
                            }
                            if (paySrc != 0) {
                                bean.setPurchaseType(PURCHASE_TYPE_NORMAL);
                            } else {
                                bean.setPurchaseType(PURCHASE_TYPE_RECOMMEND);
                            }
                            // An already acknowledged purchase goes straight to CONSUME, so
                            // dispose only resends the server result and does not acknowledge or
                            // consume it again.
                            if (acknowledged) {
                                bean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                            }
                            bean.setAcknowledged(acknowledged);
                            bean.setPayOrderNo(orderNo2);
                            bean.setPlatOrderNo(orderNo);
                            bean.setProId(sku);
                            bean.setQuantity(purchase.getQuantity());
                            bean.setGoogleToken(purchase.getPurchaseToken());
                            log(" =====cacheBean: " + bean);
                            tempHashMap.put("purchaseType", bean.getPurchaseType() + "");
                            // type, productName and price are sent only when the type is known; a
                            // type 0 record gets a second config lookup, and if that gives a
                            // non-zero type it is stored and sent too.
                            if (bean.getType().intValue() != 0) {//商品类型已知时传递商品信息
                                tempHashMap.put("type", bean.getType() + "");
                                tempHashMap.put("productName", bean.getProductName());
                                tempHashMap.put("price", bean.getPrice() + "");
                            }
                            if (bean.getType().intValue() == 0) {
                                int configType = getProductType(sku);//未适配的商品类型兼容处理
                                if (configType != 0) {
                                    bean.setType(configType);
                                    tempHashMap.put("type", configType + "");
                                }
                            }
                            // dispose runs before the subscription query is built, so a
                            // subscription's server result is requested in the same pass.
                            dispose(tempHashMap, bean, new DisposeCallback() {
                                @Override
                                public void onFinish(PayGoogleBean cacheBean) {
                                    saveData(cacheBean);
                                }
                            });

                            // Only records resolved as type 3 are sent to the subscription status
                            // query.
                            if (bean.getType().intValue() == 3) {
                                QuerySubsRequest.QueryItem queryItem = new QuerySubsRequest.QueryItem();
                                queryItem.setSubscriptionId(bean.getProId());
                                queryItem.setPurchaseToken(bean.getGoogleToken());
                                queryItemList.add(queryItem);
                            }
                        }
                    }
                    // Set before the subscription query finishes, so restore calls can run while
                    // subscription status is still loading.
                    isQueryRestoreDone = true;//本地购买记录查询结束
                    if (!queryItemList.isEmpty()) {
                        log("queryItemList:" + queryItemList.toString());
                        querySubs(queryItemList);
                    } else {
                        // With no subscriptions owned, the status cache and renewal counter are
                        // reset and the same completion steps as querySubs run here.
                        subsCache.clear();
                        putSubsRenewCountCache(0);
                        subsEvent();//处理订阅续费事件
                        isQuerySubsDone = true;
                        //处理上一次异常订阅商品数据
                        if (previousCallback != null) {
                            previousCallback.onRetryPay();
                        }
                        if (querySubsCallback != null) {
                            doQuerySubsAsync(querySubsCallback);
                        }
                    }
                }
                log("onPurchasesUpdated paySuccessCache:2222222222222222222222222222");

                // A cached record still in INIT whose product has no pending purchase means the
                // payment never came back; it is reported with code 40001 only when no
                // subscription waiter is registered. Its state is not changed here, so it is
                // reported again on the next call.
                if (paySuccessCache.size() > 0) {
                    if (pendingSku.size() > 0) {
                        log("pendingSku:" + pendingSku.toString());
                    }
                    for (Map.Entry<String, List<PayGoogleBean>> entry : paySuccessCache.entrySet()) {
                        List<PayGoogleBean> list = entry.getValue();

                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                PayGoogleBean cacheBean = list.get(i);
                                if (cacheBean != null && cacheBean.getStateMachine() == GoogleMachineEnum.INIT.code
                                        && !pendingSku.contains(cacheBean.getProId())) {
                                    log("cacheBean missed:" + cacheBean.toString());
                                    if (mConsumeCallback != null && querySubsCallback == null) {
                                        GooglePayHelper.notifyBuyError(cacheBean.getPayOrderNo(), 40001, PayManager.PAY_FAILED_TIPS, "last payment failed", mConsumeCallback);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Once billing is connected, in-app messages are shown and owned purchases are
            // queried, which starts the onPurchasesUpdated flow.
            @Override
            public void onBillingClientSetupFinished() {
                helper.showInAppMessages();
                helper.queryPurchases();
            }

            // Setup failure sets both done flags, so restore calls and subscription waiters finish
            // with empty results instead of waiting.
            @Override
            public void onInitFail() {
                mainToast("please check google play");
                isQuerySubsDone = true;
                isQueryRestoreDone = true;
                if (querySubsCallback != null) {
                    doQuerySubsAsync(querySubsCallback);
                }
            }

            // A successful consume marks the first record with the same token as CONSUME and saves
            // it; a failed consume only removes the token from the helper's pending set, leaving
            // the record's state unchanged.
            @Override
            public void onConsumeFinished(String token, BillingResult result) {
                log("onConsumeFinished---result.getResponseCode():" + result.getResponseCode());
                if (result.getResponseCode() == 0) {
                    if (paySuccessCache != null) {
                        for (String key : paySuccessCache.keySet()) {
                            List<PayGoogleBean> list = paySuccessCache.get(key);
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    PayGoogleBean payGoogleBean = list.get(i);
                                    if (token.equals(payGoogleBean.getGoogleToken())) {
                                        payGoogleBean.setStateMachine(GoogleMachineEnum.CONSUME.code);
                                        saveData(payGoogleBean);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    /*
                        移除消耗失败的token
                     */
                    if (helper != null) {
                        helper.removeToBeConsumed(token);
                    }
                }
            }

        });
    }

    /**
     * Shows the text on the UI thread; mContext must be the Activity set in initSDK.
     */
    public void mainToast(final String str) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.getInstance().showShortToastForApp(str);
            }
        });

    }

    /**
     * Treats any installed version of the package "com.android.vending" as present, using
     * getAppVersionCode's 0 for a missing package.
     */
    boolean isHaveGooglePlay(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = getAppVersionCode(pm, "com.android.vending");
        boolean result = versionCode > 0;
        log("isHaveGooglePlay---google play versionCode : " + versionCode + ", result : " + result);
        return result;
    }

    /**
     * Returns true once the first purchase list has been processed or billing setup failed, not
     * whether anything can be restored.
     */
    public boolean isNeedRestore() {
        log("isNeedRestore---isQueryRestoreDone:" + isQueryRestoreDone);
        return isQueryRestoreDone;
    }

    /**
     * 查询多个SKU的商品详情
     *
     * @param skus sku以":"分割，逐个查询
     */
    public void loadProductInfo(final String skus) {
        // Loads store details for several ids joined by ":". Types 1 and 2 are queried as "inapp"
        // and every other type as "subs", with one helper call per non-empty group. For example,
        // "gem:vip" with gem of type 1 and vip of type 3 makes one inapp query for [gem] and one
        // subs query for [vip]. Empty segments such as the middle of "a::b" are skipped.
        log("loadProductInfo---skus:" + skus);
        if (TextUtils.isEmpty(skus)) {
            return;
        }
        String[] skuArray;
        if (!skus.contains(":")) {
            skuArray = new String[]{skus};
        } else {
            skuArray = skus.split(":");
        }
        if (helper == null) {
            log("查询产品的信息错误");
            return;
        }
        List<String> skuList = new ArrayList<>();//订阅商品skuId
        List<String> consumableSkuList = new ArrayList<>();//应用内商品skuId
        int productType = -1;
        for (String sku : skuArray) {
            if (TextUtils.isEmpty(sku)) {
                log("loadProductInfo---skus contain empty sku ");
                continue;
            }
            //类型1、2按应用内商品查询，其他类型按订阅查询
            productType = getProductType(sku);
            if (productType == 1 || productType == 2) {
                consumableSkuList.add(sku);
            } else {
                skuList.add(sku);
            }
        }
        /* 查询 应用内商品 和 订阅商品 的详情 */
        Map<String, List<String>> paramList = new HashMap<>();
        paramList.put("inapp", consumableSkuList);
        paramList.put("subs", skuList);
        for (Map.Entry<String, List<String>> entry : paramList.entrySet()) {
            String key = entry.getKey();
            List<String> itemList = entry.getValue();
            if (itemList.isEmpty()) {
                log("loadProductInfo --- " + key + ", list is empty");
                continue;
            }
            // Results arrive asynchronously and are added to mProductInfoList keyed by sku, so
            // getProductInfo returns "" until the answer is in.
            helper.loadProductInfo(key, itemList, new ILoadProductInfoListener() {
                @Override
                public void onProductDetailsResponse(List<ProductInfo> productInfoList) {
                    if (productInfoList != null && !productInfoList.isEmpty()) {
                        for (ProductInfo productInfo : productInfoList) {
                            mProductInfoList.put(productInfo.getSku(), productInfo);
                        }
                    }
                }
            });
        }
    }

    public void onResume() {
        // Passes the resume on to the billing helper when it exists.
        if (helper != null) {
            helper.onResume();
        }
    }

    public void queryPurchases() {
        // Requires initSDK to have run; the result comes back through onPurchasesUpdated.
        helper.queryPurchases();
    }

    public String restoreProduct(final String productId) {
        // Returns the game order number of an owned product, or "" until restore is done, when the
        // product has no configured name, or when its first cached record is not in a paid state.
        // A record without a game order number uses its platform order number instead, and a local
        // order with status 1 and serverStatus 1 is saved when none exists under that number.
        log("restoreProduct---productID:" + productId);
        if (!isQueryRestoreDone) {
            return "";
        }
        String productName = getProductName(productId);
        String productDesc = getProductDesc(productId);
        float price = getProductPrice(productId);
        String orderNo = "";
        if (TextUtils.isEmpty(productName)) {
            return orderNo;
        }
        List<PayGoogleBean> list = paySuccessCache.get(productId);
        if (list != null && list.size() > 0) {
            PayGoogleBean cacheBean = list.get(0);
            log("cacheBean:" + cacheBean.toString());
            boolean isBuy = cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                    || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code
                    || cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code
                    || cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code;
            if (isBuy) {
                orderNo = cacheBean.getPayOrderNo();
                String platOrderNo = cacheBean.getPlatOrderNo();
                if (orderNo.isEmpty()) {
                    PayData pData = new PayData();
                    pData.orderNum = platOrderNo;
                    pData.pltOrderNum = platOrderNo;
                    pData.productId = productId;
                    pData.productDesc = productDesc;
                    pData.status = 1;
                    pData.serverStatus = 1;
                    pData.productPrice = price;
                    List<PayData> payData = PaySqliteHelper.getInstance(mContext).queryOrdersByOrderNum(platOrderNo);
                    if (payData.size() == 0) {
                        PaySqliteHelper.getInstance(mContext).saveOrder(pData);
                    }
                    orderNo = platOrderNo;
                }
            }
        }
        return orderNo;
    }

    public void setFailedOrderStateMachine(String OrderId) {
        // Marks the first record with this game order number that is not already PAY_FAIL as
        // failed, through removeData, which finds the record again within its product's list and
        // saves.
        for (Map.Entry<String, List<PayGoogleBean>> entry : paySuccessCache.entrySet()) {
            List<PayGoogleBean> list = entry.getValue();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    PayGoogleBean googleBean = list.get(i);
                    int stateMachine = googleBean.getStateMachine();
                    if (OrderId.equals(googleBean.getPayOrderNo())
                            && stateMachine != GoogleMachineEnum.PAY_FAIL.code) {
                        removeData(googleBean.getProId(), googleBean.getPayOrderNo());
                        return;
                    }
                }
            }
        }
    }

    public void startRestore(final ResultCallback<List<Map<String, String>>> callBack) {
        // Lists every paid record of permanent products as prodId plus isAcknowledged, which is
        // "true" only for CONSUME records. Before restore is done it returns an empty list at once
        // without the toast. A product with several paid records appears once per record, and an
        // empty result also shows the no-restorable toast.
        log("startRestore");
        List<Map<String, String>> list = new ArrayList<>();
        if (!isQueryRestoreDone) {
            callBack.onResult(list);
            return;
        }
        for (String key : paySuccessCache.keySet()) {
            int productType = getProductType(key);
            String productDesc = getProductDesc(key);
            float price = getProductPrice(key);
            if (productType == 2) {//类型2的走这里

                List<PayGoogleBean> payListInfo = paySuccessCache.get(key);
                if (payListInfo != null) {
                    for (int i = 0; i < payListInfo.size(); i++) {
                        PayGoogleBean cacheBean = payListInfo.get(i);
                        log("cacheBean:" + cacheBean.toString());
                        boolean isBuy = cacheBean.getStateMachine() == GoogleMachineEnum.PAY_SUCCESS.code
                                || cacheBean.getStateMachine() == GoogleMachineEnum.SERVER_SUCCESS.code
                                || cacheBean.getStateMachine() == GoogleMachineEnum.EVENT_SUCCESS.code
                                || cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code;
                        if (isBuy) {
                            String OrderNo = cacheBean.getPayOrderNo();
                            String platOrderNo = cacheBean.getPlatOrderNo();
                            // An empty game order number gets a local order saved under its
                            // platform order number, so the order table holds a row for every
                            // restored record.
                            if (OrderNo.isEmpty()) {
                                PayData pData = new PayData();
                                pData.orderNum = platOrderNo;
                                pData.pltOrderNum = platOrderNo;
                                pData.productId = key;
                                pData.productDesc = productDesc;
                                pData.status = 1;
                                pData.serverStatus = 1;
                                pData.productPrice = price;
                                List<PayData> payData = PaySqliteHelper.getInstance(mContext).queryOrdersByOrderNum(platOrderNo);
                                if (payData.size() == 0) {
                                    PaySqliteHelper.getInstance(mContext).saveOrder(pData);
                                }
                            }
                            Map<String, String> e = new HashMap<>();
                            e.put("prodId", key);
                            e.put("isAcknowledged", (cacheBean.getStateMachine() == GoogleMachineEnum.CONSUME.code) + "");//若已经消耗，则确认为true
                            list.add(e);
                        }
                    }
                }
            }
        }
        if (list.size() == 0) {
            mainToast(PayManager.NO_RESTORABLE_TIPS);
        }
        callBack.onResult(list);
    }

    public void subscriptionOverEvent(String productId) {
        // Reports the subscriptions_over event with no count field.
        PayLogger.d(TAG, "subscriptionOverEvent---sku:" + productId);
        payEvent("subscriptions_over", productId);
    }

    public void subscriptionRenewEvent(String productId, int subscriptionsTimes) {
        // Reports subscriptions_renew with the updated renewal count, which subsEvent has already
        // saved.
        PayLogger.d(TAG, "subscriptionRenewEvent---sku:" + productId + ",count:" + subscriptionsTimes);
        payEvent("subscriptions_renew", productId, subscriptionsTimes);
    }

    private void payEvent(String eventKey, String productId, int subscriptionsTimes) {
        // An empty event name sends nothing; the product id is sent as given, even when null.
        if (eventKey == null || eventKey.isEmpty()) {
            return;
        }
        String gameName = StatisticFilter.getInstance().getGameName();
        PayLogger.d(TAG, "payEvent---sku:" + productId + ",gameName:" + gameName + ",subscriptions_count:" + subscriptionsTimes);
        HashMap<String, Object> map = new HashMap<>();
        if (subscriptionsTimes != 0) {
            map.put("subscriptions_count", subscriptionsTimes);//订阅次数
        }
        map.put("game_name", gameName);//游戏名
        map.put("sku", productId);
        BaseActivityHelper.onNewEvent(eventKey, map);
    }

    public void getSubscriptionResult(final String productId, final SubscriptionResultCallback subsCallback, final boolean isRetry) {
        // Queues the product id and, once isQuerySubsDone is true, starts a fresh purchase and
        // status query whose finish answers the oldest queued id. For example, requests for A then
        // B give [B, A], and the first finish answers A. While the flag is false the call repeats
        // every 500 ms with isRetry true, so the id is not queued twice. new Handler() uses the
        // calling thread's Looper, so the calling thread must have one.
        log("getSubscriptionResult---productId:" + productId + ",isQuerySubsDone:" + isQuerySubsDone);
        subscriptionResultCallback = subsCallback;
        //将查询订阅列表添加到队列的头部
        if(!isRetry){
            querySubsList.add(0,productId);
        }
        if (!isQuerySubsDone) {
            //若查询未结束，500ms后重查
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSubscriptionResult(productId, subsCallback, true);
                }
            }, 500);
        } else {//isQuerySubsDone为true，直接查询结果
            if (querySubsList.size() > 0) {
                // Each call starts a complete re-query, and each finish answers one queued id.
                querySubsAsync(new GoogleQuerySubsCallback() {
                    @Override
                    public void onQuerySubsFinish() {
                        log("onQuerySubsFinish");
                        if(querySubsList.size() > 0){
                            final String sku = querySubsList.remove(querySubsList.size() - 1);
                            log("onQuerySubsFinish---sku:"+sku);
                            Object result = subsCache.get(sku);
                            int insertStatus = 0;
                            int status;
                            String orderNum = "";
                            String expiryTime = "";
                            // With no cached status the result is reported as state 0, which
                            // doSubsCallback resolves from the stored expiry.
                            if (result instanceof QuerySubsResponse.Status) {
                                QuerySubsResponse.Status subsCacheStatus = (QuerySubsResponse.Status) result;
                                insertStatus = subsCacheStatus.getInsertStatus();
                                orderNum = subsCacheStatus.getOrderId();
                                expiryTime = subsCacheStatus.getExpiryTimeStr();
                                // isExpired 0 maps to 1 and any other value maps to 2; a V3 status
                                // has no insertStatus, so it is never retried.
                                status = subsCacheStatus.getIsExpired() == 0 ? 1 : 2;
                                log("onQuerySubsFinish---subsCacheStatus:" + subsCacheStatus.toString());
                            }else if(result instanceof QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO){
                                QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO payOrderDtoListDTO = (QuerySubsResponseV3.DataDTO.PayOrderDtoListDTO) result;
                                log("onQuerySubsFinish---payOrderDtoListDTO:" + payOrderDtoListDTO.toString());
                                orderNum = payOrderDtoListDTO.getOrderNo();
                                expiryTime = payOrderDtoListDTO.getEndTimeOfPeriod();
                                status = payOrderDtoListDTO.getIsExpired() == 0 ? 1 : 2;
                            }else{
                                log("onQuerySubsFinish---status null,return.");
                                doSubsCallback(sku,"",0,"");
                                return;
                            }

                            // insertStatus 1 is reported 500 ms later as state 3, which makes
                            // doSubsCallback call getSubscriptionResult again and so query the
                            // product again.
                            if (insertStatus == 1) {//需要重试的情况
                                final String finalOrderId = orderNum;
                                final String finalExpiryTime = expiryTime;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        doSubsCallback(sku, finalOrderId, 3, finalExpiryTime);
                                    }
                                }, 500);
                            } else {
                                doSubsCallback(sku, orderNum, status, expiryTime);
                            }
                        }
                    }
                });
            }
        }
    }
}
