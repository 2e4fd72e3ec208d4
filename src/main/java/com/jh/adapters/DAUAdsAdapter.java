/*
 * Base class for ad-network adapters that holds one ad slot's configuration (adzConfig) and one
 * platform's configuration (adPlatConfig), tracks request state and a request timeout, keeps
 * bidding prices, and turns lifecycle notifications into report events. Subclasses call the
 * protected report* methods when an SDK requests, fills, fails, shows, is clicked or completes a
 * video. Those methods set and clear one-shot flags, so each show can produce at most one click
 * report and one completion report. They then build parameter maps from the two configs and send
 * them through AdsEventReporter and BaseActivityHelper.onNewEvent. A parallel set of "union"
 * reports is sent only when getMediationType() returns a value above 0.
 */
package com.jh.adapters;

import app.ads.config.AdEventNames;

import app.appsflyer.StatisticHelper2;
import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.FirebaseHelper;
import app.appsflyer.StatisticFilter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.WorkManager;
import com.jh.bean.MaxPriceBean;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.biddingkit.utils.AdsThreadUtils;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.configmanager.AdConfigParser;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.AdsEventReporter;
import com.jh.utils.AdsUtil;
import com.jh.utils.AdsValueUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.NumUtil;
import com.jh.utils.ReportAppPurchaseManager;
import com.utils.AdsBidType;

import gson.config.bean.local.VirIds;

import network.TrackingUrlSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses implement handle, finish, the lifecycle calls and the notify* callbacks. They
 * override the no-op hooks (getSDKPrice, getExtraReportParameter, getMediationType,
 * isCacheRequest, isPreLoadBid, getAdNetworkName and others) to change how prices and report maps
 * are built here.
 */
public abstract class DAUAdsAdapter {
    protected Context ctx;

    public static final int ADPLAT_ID = 0;

    protected DAUAdPlatDistribConfig adPlatConfig;

    protected DAUAdzBaseConfig adzConfig;

    /**
     * Staged configuration written by reSetConfig. It replaces adzConfig and adPlatConfig only
     * when setNewConfig runs with both staged values non-null; until then every price and report
     * method keeps reading the current pair.
     */
    protected DAUAdPlatDistribConfig newAdPlatConfig;

    protected DAUAdzBaseConfig newAdzConfig;


    protected boolean canExplore;

    public final String REQUEST_TIMEOUT_ERROR = "requestTimeOut";

    /**
     * A new single-thread scheduler is created by each startTimer call and shut down by the next
     * startTimer or by stopTimer, so at most one timeout task is pending at a time.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;

    /**
     * Set to true only by the timeout task in startTimer and never cleared in this class, so once
     * a request times out isTimeOut() stays true for this adapter instance.
     */
    protected boolean isTimeOut = false;

    protected boolean isBidTimeOut = false;

    /**
     * Armed by reportShow and cleared by the first reportClick and by startTimer. Later clicks on
     * the same show reach only adsOnNewEvent with reClick set to 1.
     */
    protected boolean canReportClick = false;

    protected boolean canReportUnionClick = false;

    /**
     * Armed by reportShow and consumed by reportVideoComplete, so each show yields at most one
     * completion report; startTimer also clears it for a new request.
     */
    protected boolean canReportVideoCompleted = false;

    protected boolean canReportUnionCompleted = false;

    /**
     * Armed by reportRequestAdScucess and reportWaterFallSuccess and consumed by
     * reportShowAdError, so only the first show error after a successful fill is reported.
     */
    protected boolean canReportShowError = false;

    /**
     * Milliseconds used by the no-argument startTimer; it can be changed through setReqOutTime.
     */
    protected int reqOutTime = 2000;

    public int reLoadTime;

    protected boolean canReload;

    /**
     * When false, the main server reports and most new-event reports are skipped. Listener
     * callbacks, counters and union reports still run, and getMaxPricePlatId/getMaxPriceAdzPlat
     * switch to the child config values.
     */
    protected boolean canReportData = true;

    protected boolean canReportBidding = true;

    /**
     * WTF marks a non-bidding (waterfall) platform: isBidding is true for any other type, and
     * getAdPrice and getBidOrWfFloorPrice choose their source from it.
     */
    private AdsBidType bidType = AdsBidType.WTF;

    /**
     * Parsed from a string by setFloorPrice. For bidding platforms it is the value
     * getBidOrWfFloorPrice returns, and getConfigAdPrice returns it for every platform.
     */
    protected double floorPrice = 0;

    /**
     * Set through setBidAdPrice and returned by getAdPrice only while the platform is bidding.
     */
    protected double biddingPrice = 0;

    public double losePrice = 0;

    public int losePlat = -1;

    /**
     * 是否启用在线安装上报
     */
    private volatile boolean canOnlineInstall = false;

    protected ReaAdListener mReaAdListener;

    protected volatile ReadBannerAdListener readBannerAdListener;

    /**
     * Starts at construction time and can be reset through setCacheBannerTime; isReachMaxCacheTime
     * measures one hour from it.
     */
    private long cacheBannerTime = System.currentTimeMillis();

    protected boolean canReportRequestError = false;

    public String creativeId = "";

    /**
     * Both are wall-clock milliseconds held as doubles. startRequestTime is reset in
     * reportRequestAd; startRotaRequestTime is reset in setRotaRequestTime. Fill and fail
     * durations subtract one of them from the current time.
     */
    protected double startRequestTime = System.currentTimeMillis();
    protected double startRotaRequestTime = System.currentTimeMillis();

    /**
     * Cap in seconds for every reported fill or fail duration, so a request that started long ago
     * is reported as 300 rather than its real elapsed time.
     */
    private final double limitTime = 300;

    private volatile boolean isOutPlatC2SShowAdapter = false;

    protected final String UNITY_IS_SHOW_FLAG = "UNITY_IS_SHOW_FLAG";

    /**
     * -1 matches none of the four state constants. STATE_START has no initialiser, so it holds 0.
     */
    protected int mState = -1;

    public static int STATE_START;
    public static int STATE_FAIL = 2;
    public static int STATE_REQUEST = 3;
    public static int STATE_SUCCESS = 1;

    /**
     * Indexed by adzConfig.adzUnionType in every new-event builder, so that field must be 0 or 1,
     * or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] jhsdk_key = {"dbt", "admob"};

    public volatile boolean reloading = false;

    /**
     * Its callbacks are invoked from reportShowAd, reportClickAd, reportRequestAdScucess,
     * reportWaterFallSuccess and reportRequestAdFail, always before the canReportData check, so a
     * listener is notified even when reporting is off.
     */
    public interface ReaAdListener {

        // 展示回调
        void ShowCallBack();

        // 点击回调
        void ClickCallBack();

        // 请求回调
        void ReqCallBack(Boolean isSuc);
    }

    /**
     * Only stored through setBannerReadAdListener in this class; none of its callbacks is invoked
     * here.
     */
    public interface ReadBannerAdListener {
        void BannerShowCallBack();

        void BannerReqCallBack(boolean isSuc);
    }

    /**
     * 记录开始请求开始的时间
     */
    protected void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    /**
     * 设置广告赛率
     *
     * @param bidAdPrice
     */
    public void setBidAdPrice(double bidAdPrice) {
        this.biddingPrice = bidAdPrice;
    }

    /**
     * 设置竞价广告最低价格（广告平台竞价价格）
     *
     * @param floorPrice
     */
    public void setFloorPrice(String floorPrice) {
        // ConfigValueParser.parseDouble turns the configured text into the floor;
        // isSpecialBannerFloorPriceConfig later compares the result with 0.001.
        this.floorPrice = ConfigValueParser.parseDouble(floorPrice);
    }

    /**
     * 设置是否可以探测
     *
     * @param canExplore
     */
    public void setCanExplore(boolean canExplore) {
        this.canExplore = canExplore;
    }

    /**
     * 获取竞败平台
     *
     * @return
     */
    public int getLosePlat() {
        return losePlat;
    }

    /**
     * 设置竞败平台
     *
     * @param losePlat
     */
    public void setLosePlat(int losePlat) {
        this.losePlat = losePlat;
    }

    /**
     * 获取竞败价格
     *
     * @return
     */
    public double getLosePrice() {
        return losePrice;
    }

    /**
     * 参与竞价的广告平台价格
     *
     * @param losePrice
     */
    public void setLosePrice(double losePrice) {
        this.losePrice = losePrice;
    }

    public void setCanOnlineInstall(boolean isUsedInstall) {
        this.canOnlineInstall = isUsedInstall;
    }

    /**
     * 修改平台配置
     *
     * @param adzConfig
     * @param adPlatConfig
     */
    public void reSetConfig(DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.newAdzConfig = adzConfig;
        this.newAdPlatConfig = adPlatConfig;
    }

    /**
     * The staged pair is applied only as a whole and then cleared. A second call without a new
     * reSetConfig does nothing, and a half-staged pair (one of them null) is left waiting.
     */
    public void setNewConfig() {
        if (newAdzConfig != null && newAdPlatConfig != null) {
            adzConfig = newAdzConfig;
            adPlatConfig = newAdPlatConfig;
            newAdzConfig = null;
            newAdPlatConfig = null;
        }
    }

    public DAUAdPlatDistribConfig getNewAdPlatConfig() {
        return newAdPlatConfig;
    }

    /**
     * 获取广告平台配置
     *
     * @return
     */
    public DAUAdPlatDistribConfig getAdPlatConfig() {
        return adPlatConfig;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    /**
     * 设置断网重试标志
     *
     * @param canReload
     */
    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    public boolean canExplore() {
        return canExplore;
    }

    public boolean canReload() {
        return canReload;
    }

    public boolean canShowOrCacheLoad() {
        return true;
    }

    /**
     * For Max platforms the adzPlat comes first from max_bid_price_adz_plat (set by
     * setSecondPriceMax), then from a non-zero "adzPlat" in getExtraReportParameter, and otherwise
     * from the configuration. For example, a Max platform with max_bid_price_adz_plat 0 and extra
     * {"adzPlat": 5} returns 5, while a non-Max platform always returns adPlatConfig.adzPlat.
     */
    public int getPriceAdzPlat() {
        if (isMaxPlat()) {
            if (max_bid_price_adz_plat != 0) {
                return max_bid_price_adz_plat;
            } else {
                HashMap<String, Object> reportHasMapParam = getExtraReportParameter();
                if (null != reportHasMapParam) {
                    int adzPlat = ConfigValueParser.toInt(reportHasMapParam.get("adzPlat"),
                            0);

                    if (0 != adzPlat) {
                        return adzPlat;
                    }
                }
            }
        }
        return adPlatConfig.adzPlat;
    }

    /**
     * Delegates the request-interval decision to AdsUtil, keyed by platform id, slot type and slot
     * id; the reqInter value is cast to int, which drops any fraction.
     */
    public boolean canReqInterAd() {
        return AdsUtil.getInstance().canReqInterAd(getAdPlatId(), adzConfig.adzType,
                adzConfig.adzId, (int) adPlatConfig.reqInter);
    }

    /**
     * 展示是否超出次数
     *
     * @return
     */
    public boolean canShowFourLimit() {
        // Without both configs the show limit cannot be checked, so the adapter is treated as over
        // the limit.
        if (adzConfig == null || adPlatConfig == null) {
            return false;
        }
        return NumUtil.getInstance().canReqMaxNum(adzConfig, adPlatConfig.timesLimit, getAdPlatId());
    }

    public abstract boolean handle(int code);

    public void stopReload() {
    }

    public void stopLoad() {
    }

    public void reLoad(long time) {
    }

    public void startShowAd() {
    }

    public abstract void finish();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void requestTimeOut();

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String msg);

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int code, String msg);

    public abstract void notifyClickAd();

    public boolean isLoaded() {
        return false;
    }

    public void notifyCloseAd() {
    }

    /**
     * 设置状态，广告开始请求
     */
    public void setStateStart() {
        this.mState = STATE_START;
    }

    public int getState() {
        return mState;
    }

    public boolean getStateStart() {
        return (this.mState == STATE_START);
    }

    public boolean getStateSuccess() {
        return (this.mState == STATE_SUCCESS);
    }

    public boolean getStateFail() {
        return (this.mState == STATE_FAIL);
    }

    public boolean getStateRequest() {
        return (this.mState == STATE_REQUEST);
    }

    @Override
    public Object clone() {
        DAUAdsAdapter o = null;
        try {
            o = (DAUAdsAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * 开始计时
     *
     * @param timeout 超时时间 毫秒
     */
    public void startTimer(int timeout) {
        // A negative timeout leaves any existing timer and all flags untouched. A zero timeout
        // still schedules the task, which then runs almost at once.
        if (timeout < 0) {
            return;
        }

        // Clears the one-shot flags so that state armed by an earlier show or fill cannot produce
        // click, completion or error reports for the new request.
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;

        // shutdownNow cancels the previous timer's pending task, so only the most recent
        // startTimer can report a timeout.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = WorkManager.newSingleThreadScheduler("ad-gpBid-adapter");
        // Runs on the scheduler thread, not the caller's. isTimeOut is set first so that
        // notifyRequestAdFail and requestTimeOut already see it. reportTimeOutFail sends upType 10
        // (and a union copy when mediation applies) before the failure callback receives
        // REQUEST_TIMEOUT_ERROR.
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                reportTimeOutFail();
                notifyRequestAdFail(REQUEST_TIMEOUT_ERROR);
                requestTimeOut();
            }
        }, timeout, TimeUnit.MILLISECONDS);

    }

    /**
     * Must be called once a request finishes; otherwise the scheduled task still fires after the
     * timeout and reports a failure for a request that already ended.
     */
    public void stopTimer() {
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    public void startTimer() {
        startTimer(reqOutTime);
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    /**
     * 设置展示次数
     *
     * @param count 0 竞价请求，1 竞价胜出，2 展示，3 点击
     */
    public void setNumCount(int count) {
        // A click (3) is counted only once per show. setNumCount(2) arms isCanAddNumClickCount and
        // the first click consumes it, so repeated clicks on one show add nothing.
        if (count == 3) {
            if (isCanAddNumClickCount) {
                isCanAddNumClickCount = false;
            } else {
                return;
            }
        }
        // A show (2) on adzType 4, 1 or 2 also records the key adzId_platId_2. For example, adzId
        // "a" and platform 101 give "a_101_2".
        if (count == 2) {
            isCanAddNumClickCount = true;
            if (adzConfig.adzType == 4 || adzConfig.adzType == 1
                    || adzConfig.adzType == 2) {
                NumUtil.getInstance().setNumCount(adzConfig.adzId + "_" + getAdPlatId() + "_" + count);
            }
        }

        // Per-platform counters are kept only when the platform's timesLimit is set and not
        // "0,0,0,0". Slot-wide counters use the "_all_" key under the same rule for the slot's
        // timesLimit. For adzType 1, slot "a" and platform 101, a show writes "1_a_101_2" and
        // "1_a_all_2".
        if (!TextUtils.isEmpty(adPlatConfig.timesLimit)
                && !TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0")) {
            NumUtil.getInstance().setNumCount(
                    adzConfig.adzType + "_" + adzConfig.adzId + "_" + getAdPlatId() + "_" + count);
        }

        if (!TextUtils.isEmpty(adzConfig.timesLimit)
                && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
            NumUtil.getInstance()
                    .setNumCount(adzConfig.adzType + "_" + adzConfig.adzId + "_all_" + count);
        }
    }

    public double getAdPriorityPercent() {
        // The ranking value is (priority + percent) * 100 plus platId / 1,000,000. For example,
        // platId 123, priority 2 and percent 3 give 500.000123.
        return adPlatConfig.platId / 1000000d
                + (adPlatConfig.priority + adPlatConfig.percent) * 100.0;
    }

    public int getAdPlatId() {
        return adPlatConfig.platId;
    }


    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    /**
     * 获取原生SDK竞价价格
     *
     * @return
     */
    public double getSDKPrice() {
        return 0;
    }

    public int getRotaTimeOut() {
        // 动态配置超时时间
        int customTimeOut = getCostomSkipOutTime();
        if (customTimeOut > adPlatConfig.rotaTimeout * 1000) {
            return customTimeOut;
        }
        return adPlatConfig.rotaTimeout * 1000;
    }
    public int getShowOutTime() {
        return AdsUtil.getInstance().getShowOutTime(adPlatConfig.showOutTime);
    }

    /**
     * 获取广告平台竞价价格，或者配置广告平台价格
     *
     * @return
     */
    public Double getAdPrice() {
        // A bidding platform returns its bid price even when that is 0. Otherwise a positive SDK
        // price wins over the configured price, and the default getSDKPrice of 0 always falls
        // through to adPlatConfig.price.
        if (isBidding()) {
            return biddingPrice;
        } else {
            double price = getSDKPrice();
            if (price > 0) {
                return price;
            }
            return adPlatConfig.price;
        }
    }

    public Double getConfigAdPrice() {
        return floorPrice;
    }

    public double getAdmobSDKPrice() {
        return 0d;
    }

    public Double getShowNumPercent() {
        return 0d;
    }

    /**
     * 获取广告平台竞价最低价格，或者配置广告平台价格
     *
     * @return
     */
    public double getBidOrWfFloorPrice() {
        // For bidding platforms this is the floor from setFloorPrice; for waterfall platforms it
        // is the configured price, the same value getAdPrice falls back to.
        if (isBidding()) {
            return floorPrice;
        }
        return adPlatConfig.price;
    }

    /**
     * 处理竞价结果
     */
    public void onBidResult(ResultBidder bidder) {
    }

    public Bidder handleBidder() {
        return null;
    }

    /**
     * 判断平台是不是竞价平台
     *
     * @return
     */
    public boolean isBidding() {
        return bidType != AdsBidType.WTF;
    }

    public boolean isC2SBidding() {
        return bidType == AdsBidType.C2S;
    }

    public AdsBidType getBiddingType() {
        return bidType;
    }

    /**
     * 上报竞价请求
     */
    private void reportBidPriceRequest() {
        // Bid request, success and failure reports all stop here when canReportBidding is false;
        // reportBidPriceHeigh has no such check.
        if (!canReportBidding)
            return;

        HashMap<String, Object> value = getReportHasMapParam();
        reportEventSever(value, 17);
    }

    /**
     * Builds the map for the given platform rather than this adapter's. isSubPlat and pPlatId are
     * added only when both are non-zero, so a call with subPlat 0 reports a plain bid request.
     */
    public void reportBidPriceRequest(int platformId, int adzPlat, String adIdVals, int subPlat, int pPlatId) {
        if (!canReportBidding)
            return;

        HashMap<String, Object> value = getReportHasMapParam(platformId, adzPlat, adIdVals);
        if (subPlat != 0 && pPlatId != 0) {
            value.put("isSubPlat", subPlat);
            value.put("pPlatId", pPlatId);
        }
        reportEventSever(value, 17);
    }

    /**
     * 上报子平台的竞价请求
     */
    protected void reportChildBidRequest() {
        // Sends one bid request for each child entry whose bidding flag is 1, with
        // getMediationType() as subPlat and this platform as parent. With the default mediation
        // type of 0, the isSubPlat and pPlatId keys are left out.
        List<VirIds> list = adPlatConfig.admobPlatVirIds;
        if (list == null || list.isEmpty()) {
            return;
        }
        for (VirIds virIds : list) {
            if (virIds.getBidding() == 1) {
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(),
                        getMediationType(), adPlatConfig.platId);
            }
        }
    }

    /**
     * 竞价请求失败
     *
     * @param msg 请求失败原因
     */
    private void reportBidPriceRequestFail(String msg) {
        if (!canReportBidding)
            return;

        HashMap<String, Object> map = getReportHasMapParam();
        // The failure reason goes under "priceError" alongside the standard report map, sent as
        // upType 19.
        map.put("priceError", msg);
        reportEventSever(map, 19);
    }

    /**
     * 竞价请求成功
     */
    private void reportBidPriceRequestSuccess() {
        if (!canReportBidding)
            return;

        HashMap<String, Object> value = getReportHasMapParam();

        //赋值赛后价格
        double price = getAdPrice();
        // The !(price > 0) test also turns NaN into 0. Locale.US keeps the decimal point a dot
        // whatever the device locale, so 0.0125 becomes "0.01250000".
        if (!(price > 0)) {
            price = 0;
        }
        value.put("winPrice", String.format(Locale.US, "%.8f", price));

        reportEventSever(value, 18);
    }

    /**
     * 竞价赢得竞价
     */
    private void reportBidPriceHeigh() {
        HashMap<String, Object> map = getReportHasMapParam();

        reportEventSever(map, 15);
    }

    public void notifyBidPriceRequest() {
        // Records the bid-request count (0) before the report so that limits see the request even
        // when canReportBidding is false.
        setNumCount(0);
        reportBidPriceRequest();
    }

    public void setSdkShowCallback(boolean sdkShowCallback) {
        isSdkShowCallback = sdkShowCallback;
    }

    public boolean isSdkShowCallback() {
        return isSdkShowCallback;
    }

    public void setSdkRevenueCallback(boolean sdkRevenueCallback) {
        isSdkRevenueCallback = sdkRevenueCallback;
    }

    public boolean isSdkRevenueCallback() {
        return isSdkRevenueCallback;
    }

    /**
     * 通知竞价赢得竞价
     */
    public void notifyBidPriceHeigh() {
        // Counts the win (1), sends upType 15 with the standard map, then sends the union win
        // copy, which getReportMap suppresses unless getMediationType() is above 0.
        setNumCount(1);
        reportBidPriceHeigh();
        reportUnionBidWin();
    }

    /**
     * 通知竞价失败
     *
     * @param msg
     */
    public void notifyReportBidPriceRequestFail(String msg) {
        // A failure is recorded in the request-interval tracker only for preloaded C2S bids, while
        // notifyBidPriceRequestSuccess records every success.
        if (getBiddingType() == AdsBidType.C2S && isPreLoadBid())
            recordAdReqInterReceiveMessage(false);
        reportBidPriceRequestFail(msg);
    }

    /**
     * 通知竞价成功
     */
    public void notifyBidPriceRequestSuccess() {
        recordAdReqInterReceiveMessage(true);
        reportBidPriceRequestSuccess();
    }

    public void notifyShowTimeOut() {
        if (canReportData) {
            // adsOnNewEvent sends only for ids 3, 4 and 5, so this call emits a new event only
            // when AdEventNames.eventSchemaVersion holds one of those values; the upType 24 report
            // is sent regardless.
            adsOnNewEvent(AdEventNames.eventSchemaVersion);
            reportShowTimeOut();
        }
    }

    private void reportShowTimeOut() {
        HashMap<String, Object> value = getReportHasMapParam();
        reportEventSever(value, 24);
    }

    public void recordAdReqInterReceiveMessage(boolean isSucess) {
        // The key has the form platId_adzType_adzId, so counts are kept per platform within one
        // slot.
        String key = getAdPlatId() + "_" + adzConfig.adzType + "_" + adzConfig.adzId;
        AdsUtil.getInstance().recordAdReqInterReceiveMessage(key, isSucess, (int) adPlatConfig.reqInter);
    }

    /**
     * 获取二级竞价竞败价格
     *
     * @return
     */
    public double getMaxSecondPrice() {
        DAULogger.LogDByDebug(" getMaxSecondPrice "+maxSecondPrice);
        return maxSecondPrice;
    }

    /**
     * 设置二级竞价竞败价格
     */
    public void setMaxSecondPrice(double maxSecondPrice) {
        DAULogger.LogDByDebug(" setMaxSecondPrice "+maxSecondPrice);
        this.maxSecondPrice = maxSecondPrice;
    }

    /**
     * 保底价推荐平台竞败价格
     *
     * @return
     */
    public double getMaxSecondPriceBackUp() {
        DAULogger.LogDByDebug(" getMaxSecondPriceBackUp "+maxSecondPriceBackUp);
        return maxSecondPriceBackUp;
    }

    /**
     * 记录保底推荐平台竞败价格
     */
    public void setMaxSecondPriceBackUp(double maxSecondPriceBackUp) {
        DAULogger.LogDByDebug(" setMaxSecondPriceBackUp "+maxSecondPriceBackUp);
        this.maxSecondPriceBackUp = maxSecondPriceBackUp;
    }


    /**
     * Stores the round's second price, its backup and the adzPlat in the public fields.
     * max_bid_price_adz_plat then takes precedence in getPriceAdzPlat for Max platforms. These
     * fields are separate from maxSecondPrice and maxSecondPriceBackUp, which feed the purchase
     * bean.
     */
    public void setSecondPriceMax(double price, double priceBackUp, int adzPlat) {
        //设置对应的竞败价格和保底参数
        second_max_bid_price = price;
        second_max_bid_price_backup = priceBackUp;
        max_bid_price_adz_plat = adzPlat;
    }

    private double maxSecondPrice = 0;
    private double maxSecondPriceBackUp = 0;
    public int max_bid_price_adz_plat = 0;
    public double second_max_bid_price = 0;
    public double second_max_bid_price_backup = 0;

    public boolean isMaxPlat() {
        return AdsUtil.getInstance().isMaxId(AppUtil.getRealPlatId(adPlatConfig.platId));
    }

    public boolean isCacheRequest() {
        return true;
    }

    public boolean isCanReportWFUserValueGroup() {
        return true;
    }

    public void notifyDisplayWinner(boolean win, String nUrl, String lUrl, double winnerPrice, String loseReason) {

        // The URL is sent on a pool thread. A win sends nUrl unchanged. A loss fills
        // ${AUCTION_SEAT_ID} with loseReason and ${AUCTION_PRICE} with winnerPrice * 1000;
        // String.replace substitutes every occurrence. A winnerPrice of 0.5 is converted from
        // 500.0. An empty chosen URL sends nothing.
        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String loadUrl = win ? nUrl : lUrl;
                if (!win && !TextUtils.isEmpty(loadUrl)) {
                    if (loadUrl.contains("${AUCTION_SEAT_ID}")) {
                        loadUrl = loadUrl.replace("${AUCTION_SEAT_ID}", loseReason);
                    }
                    if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("${AUCTION_PRICE}")) {
                        String p = ConfigValueParser.toStr(winnerPrice * 1000, "");
                        loadUrl = loadUrl.replace("${AUCTION_PRICE}", p);
                    }
                }
                if (!TextUtils.isEmpty(loadUrl))
                    TrackingUrlSender.sendUrl(loadUrl, 1000);
            }
        });
    }

    protected String getAdNetworkName() {
        return "";
    }

    public void notifyAdDisplay(String burl, double showPrice) {
        // The show price is inserted as showPrice * 1000, like the loss URL in
        // notifyDisplayWinner; for example, 0.5 is converted from 500.0. An empty burl is skipped,
        // and the request runs off the caller's thread.
        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String ad = burl;
                if (!TextUtils.isEmpty(ad)) {
                    if (ad.contains("${AUCTION_PRICE}")) {
                        String p = ConfigValueParser.toStr(showPrice * 1000, "");
                        ad = ad.replace("${AUCTION_PRICE}", p);
                    }
                    TrackingUrlSender.sendUrl(ad, 2500);
                }
            }
        });
    }

    public void setBiddingType(AdsBidType type) {
        bidType = type;
    }

    public void checkReceiveBidResult(boolean isSucess, double price, String plat, Map<String, Object> map) {

    }

    public void receiveBidResult(boolean isSucess, double price, String plat, Map<String, Object> map) {

    }

    protected volatile boolean isReceiveBidResult = false;


    /**
     * Armed by each counted show in setNumCount(2) and consumed by the first counted click;
     * volatile because notifications may arrive on SDK threads.
     */
    private volatile boolean isCanAddNumClickCount = false;
    /**
     * Set on the first banner show and never cleared here, so one banner adapter instance adds to
     * the show counters only once.
     */
    private volatile boolean isBannerShow = false;
    private int showType = 0;

    public void setReqOutTime(int runOut) {
        reqOutTime = runOut;
    }

    public int getReqOutTime() {
        return reqOutTime;
    }

    public void addFullScreenView() {
    }

    public HashMap<String, Object> getExtraReportParameter() {
        return null;
    }

    /**
     * 获取请求成功价格  --兼容Max竞价广告
     *
     * @return
     */
    private double getShowPrice() {
        // For bidding platforms the price is read back from winPriceMap's "winPrice", which
        // reportShow writes just before calling this. The value is therefore the bid rounded to 8
        // decimals: 0.0123456789 becomes 0.01234568. For other platforms it is getAdPrice. In both
        // cases a missing, zero, negative or NaN value yields 0.
        double moneyPrice = 0;

        if (isBidding()) {
            if (winPriceMap.containsKey("winPrice")) {
                String moneyStr = winPriceMap.get("winPrice");
                moneyPrice = ConfigValueParser.parseDouble(moneyStr);
            }

            if (!(moneyPrice > 0))
                return 0;
        } else {
            moneyPrice = getAdPrice();
            if (!(moneyPrice > 0))
                return 0;
        }

        return moneyPrice;
    }

    /**
     * 累计次数，达到档位时上报对应等级事件
     *
     * @param detailKey
     */
    private void handleAdsLevel(String detailKey) {
        // Keeps a lifetime counter in SharedPreferences under detailKey, so it survives restarts.
        // The counter is incremented on every call, and a level event is sent only when the new
        // total equals a milestone. The 10th call sends level 4; totals past 1000 send nothing
        // more.
        int itstClickTotalNum = SharedPreferencesUtil.getInstance().getInt(detailKey, 0);

        itstClickTotalNum = itstClickTotalNum + 1;
        SharedPreferencesUtil.getInstance().setInt(detailKey, itstClickTotalNum);

        for (int i = 0; i < ads_clcik_nums.length; ++i) {
            if (itstClickTotalNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(detailKey, ads_clcik_levels[i]);
                break;
            }
        }
    }

    /**
     * The level goes to StatisticHelper2 as an event field, while AppsFlyer and Firebase receive
     * it in the event name, such as "inters_click_level_4".
     */
    private void onEventByAdsClickNum(String detailKey, int level) {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("level", level);
        StatisticHelper2.trackEvent(detailKey, eventData, 1);
        AppsFlyerHelper.logEvent(detailKey + "_" + level);
        FirebaseHelper.logEvent(detailKey + "_" + level);
    }


    public int getIntToVideoDefault() {
        // 0 means the slot code matches and -1 means it does not. reportAdvAppPurchase uses these
        // defaults whenever the slot is not converted.
        return TextUtils.equals(adzConfig.adzCode, "VIDEO") ? 0 : -1;
    }

    public int getVideoToIntDefault() {
        return TextUtils.equals(adzConfig.adzCode, "INTERSTITAL") ? 0 : -1;
    }

    protected boolean isIntToVideo() {
        // True only when the manager's global switch is on and this slot's code is "INTERSTITAL";
        // isVideoToInt is the same test in the other direction with "VIDEO".
        return DAUAdzManager.getInstance().isIntToVideo()
                && TextUtils.equals(adzConfig.adzCode, "INTERSTITAL");
    }

    protected boolean isVideoToInt() {
        return DAUAdzManager.getInstance().isVideoToInt()
                && TextUtils.equals(adzConfig.adzCode, "VIDEO");
    }

    /**
     * 返回新事件类型的广告位置参数
     *
     * @return 广告位置参数
     */
    protected String getNewEventAdzCode() {
        // A converted slot reports under the code of the format it was converted to, so
        // interstitial-to-video shows are counted as "VIDEO" in new events and purchase beans.
        String adzCode;
        if (isIntToVideo()) {
            adzCode = "VIDEO";
        } else if (isVideoToInt()) {
            adzCode = "INTERSTITAL";
        } else {
            adzCode = adzConfig.adzCode;
        }

        return adzCode;
    }

    protected String getPlatAdzCodeAdzTypeKey() {
        return adPlatConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    /**
     * 广告请求成功上报
     */
    protected void reportRequest() {
        // The duration starts at startRequestTime for cache requests and at startRotaRequestTime
        // otherwise. It is converted to seconds and capped at limitTime: a start at 10,000 ms with
        // the clock at 13,500 ms gives 3.5, and anything over 300 s is reported as 300.
        double time = 0.00;
        double req = 0f;
        if (isCacheRequest()) {
            time = System.currentTimeMillis();
            req = startRequestTime;
        } else {
            time = System.currentTimeMillis();
            req = startRotaRequestTime;
        }
        double resTime = (time - req) / 1000;
        if (resTime > limitTime) {
            resTime = limitTime;
        }
        String format = String.format(Locale.US, "%.1f", resTime);

        adsOnNewEvent(1);

        HashMap<String, Object> value = getReportHasMapParam();
        value.put("fillTime", resTime);

        // The fill report carries the same 8-decimal price as the bid success report, with
        // non-positive or NaN prices sent as "0.00000000".
        double price = getAdPrice();
        if (!(price > 0)) {
            price = 0;
        }
        value.put("winPrice", String.format(Locale.US, "%.8f", price));

        reportEventSever(value, 2);
    }

    protected void reportClick() {
        // A click that arrives when no show armed the flag, or after the first click, is sent only
        // as a new click event with reClick 1.
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        HashMap<String, Object> value = getReportHasMapParam();
        canReportClick = false;

        // Only banners (adzType 0) carry a click position, taken from the subclass's
        // getBannerClickPos.
        if (adzConfig.adzType == 0) {
            getBannerClickPos();
            value.put("pos", getBannerClickPos());
        }

        value.putAll(
                AdsEventReporter.getInstance().getGameParam());

        reportEventSever(value, 4);

        adsOnNewEvent(3);

        // The interstitial click level counter advances once per reported click, and only for
        // slots accepted by canReportInterLevel.
        if (canReportInterLevel())
            handleAdsLevel("inters_click_level");
    }

    protected void reportShow(String plat, int flag) {
        // Arming these flags here is what allows one click report and one completion report for
        // this show. winPriceMap keeps the formatted win price, lose price and lose platform for
        // getShowPrice and for the map sent with upType 3.
        canReportClick = true;
        canReportVideoCompleted = true;
        HashMap<String, Object> value = getReportHasMapParam();
        String winPrice = String.format(Locale.US, "%.8f", getAdPrice());
        String losePrice = String.format(Locale.US, "%.8f", getLosePrice());
        String losePlat = String.valueOf(getLosePlat());
        winPriceMap.put("winPrice", winPrice);
        winPriceMap.put("losePrice", losePrice);
        winPriceMap.put("losePlat", losePlat);

        value.putAll(
                AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        value.putAll(winPriceMap);

        reportEventSever(value, 3);

        // The price passed to the eCPM callback and the user value group is the one from
        // getShowPrice, so a missing or negative price is reported as 0.
        double moneyPrice = getShowPrice();

        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,moneyPrice);

        if (isCanReportWFUserValueGroup() || isBidding()) {
            saveUserValueGroupPrice(moneyPrice);
        }

        // Purchase and price reports run only for cache requests. The show price goes out only
        // when it is positive and the purchase filter allows it, in micros: 0.5 becomes
        // "500000.0".
        if (isCacheRequest()) {
            boolean actionPurchase = reportAdvAppPurchase(moneyPrice);

            if (moneyPrice > 0 && actionPurchase) {
                reportAdvShowPrice(moneyPrice);
                reportUnionAdvPrice(moneyPrice * 1000000 + "");
            }
        }

        if (canReportInterLevel())
            handleAdsLevel("inters_show_level");

        // A banner sends the show event only for the API platform and only when the launch
        // parameter equals "1". adzType 1, "SPLASH2" codes and video-to-interstitial slots go
        // through the insert_show path; every other slot sends the ad show event.
        if (adzConfig.adzType == 0) {//banner类型事件上报
            String canReportBanner = "0";
            boolean isApi = isApiPlat(adPlatConfig.platId);
            if (isApi) {
                canReportBanner = AppUtil.getOnlineParamsFormLaunch("can_report_api_banner_ad_show");
            }

            if (isApi && !TextUtils.isEmpty(canReportBanner) && TextUtils.equals(canReportBanner, "1")) {
                adsOnAdShowNewEvent();
            }
        } else if (adzConfig.adzType == 1 ||
                (!TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2")) ||
                isVideoToInt()) {
            adsOnInsertShowNewEvent();
        } else {
            adsOnAdShowNewEvent();
        }
    }

    /**
     * Precision type 3 marks bidding prices and 2 configured ones. The AdsUtil price filter,
     * looked up by the platform's adzPlat text, decides both whether the bean is reported and the
     * return value that gates the price reports in reportShow.
     */
    private boolean reportAdvAppPurchase(double price) {
        ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(price,
                adPlatConfig.platId, getNewEventAdzCode(), "",
                isIntToVideo() ? 1 : getIntToVideoDefault(), isVideoToInt() ? 1 : getVideoToIntDefault());
        bean.setPrecisionType(isBidding() ? 3 : 2);
        bean.setRate(adPlatConfig.rate);
        bean.setCreativeId(creativeId);
        bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
        bean.setSecond_price_max(getMaxSecondPrice());
        bean.setSecond_price_backup(getMaxSecondPriceBackUp());
        boolean canReportPurchase = AdsUtil.canReportPurchase(price, "" + adPlatConfig.adzPlat,
                adzConfig.priceFilterMap);
        ReportAppPurchaseManager.getInstance().reportAdvAppPurchaseIfCan(bean, canReportPurchase);
        return canReportPurchase;
    }

    private boolean canReportInterLevel() {
        // Interstitial slots converted to video are excluded here because their clicks and
        // completions advance the video counter instead; plain interstitials (adzType 1) and
        // video-to-interstitial slots count.
        if (isIntToVideo())
            return false;
        return adzConfig.adzType == 1 || isVideoToInt();
    }

    protected void adsOnEventDeviceVolume() {
        // Sampling gate: a ratio of 0 or a missing ratio disables the event. Otherwise the event
        // is sent when the user ratio is at most the configured value; a configured 20 sends for
        // user ratio 15 and skips 25.
        int reportAudioRatio = ConfigValueParser.toInt(adzConfig.customParams.get("audio_request_report_ratio"), 0);
        int ratio = StatisticFilter.getInstance().getUserRatio();
        if (reportAudioRatio <= 0 || ratio > reportAudioRatio) return;
        HashMap<String, Object> value = createBaseNewEvent();
        value.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        value.put("adz_type", adzConfig.adzType);
        value.put("ringer_mode", DevicesUtils.getRingerMode());
        value.put("media_volume", DevicesUtils.getMediaVolumePercent());
        value.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        BaseActivityHelper.onNewEvent("device_volume",
                value,
                new int[]{1, 4});
    }

    public void adsOnNewEvent(int eventId) {
        adsOnNewEvent(eventId, 0);
    }

    /**
     * Ids other than 3, 4 and 5 are ignored. Clicks (3) get install, reClick, video_int, creative
     * and game value fields; 4 and 5 get StatisticFilter's game params instead. The event name is
     * AdEventNames.eventNames[eventId].
     */
    public void adsOnNewEvent(int eventId, int reClick) {
        // 只处理点击(3)、4、完成(5)事件
        if (eventId != 3 &&
                eventId != 4 &&
                eventId != 5) {
            return;
        }

        HashMap<String, Object> value = createBaseNewEvent();
        value.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);

        // int_video is added to clicks and completions only for video or interstitial-to-video
        // slots, and only while video cache optimisation is on; 1 marks a converted slot.
        if ((eventId == 3 || eventId == 5)
                && (isIntToVideo() || TextUtils.equals(adzConfig.adzCode, "VIDEO")) && DAUAdzManager.getInstance()
                .isOpenVideoCacheOptimization()) {
            value.put("int_video", isIntToVideo() ? 1 : 0);
        }
        if (eventId == 3) {
            if (!AppUtil.isAmazonChannel() && isApiPlat(adPlatConfig.platId))
                value.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
            value.put("reClick", reClick);
            if ((isVideoToInt() || TextUtils.equals(adzConfig.adzCode, "INTERSTITAL")) && DAUAdzManager
                    .getInstance().isOpenInterCacheOptimization()) {
                value.put("video_int", isVideoToInt() ? 1 : 0);
            }
            value.put("creative_id", creativeId);
            value.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        } else {
            value.putAll(StatisticFilter.getInstance().buildGameParams());
        }
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[eventId], value, new int[]{1, 4});
    }

    private void adsOnAdShowNewEvent() {
        HashMap<String, Object> value = createBaseNewEvent();
        value.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        // A converted interstitial reports adz_type 4 instead of its own type.
        value.put("adz_type", isIntToVideo() ? 4 :adzConfig.adzType);
        value.put("creative_id", creativeId);
        if ((isIntToVideo() || TextUtils.equals(adzConfig.adzCode, "VIDEO")) && DAUAdzManager.getInstance()
                .isOpenVideoCacheOptimization()) {
            value.put("int_video", isIntToVideo() ? 1 : 0);
        }
        if (!AppUtil.isAmazonChannel() && isApiPlat(adPlatConfig.platId)) {
            value.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        }

        value.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));

        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[2],
                value,
                new int[]{1, 4});
    }

    /**
     * Emits ads_ad_show_timeout with the caller's show type and no price fields; the overload
     * below adds the video show price, the best interstitial price and this adapter's getAdPrice.
     */
    public void adsOnAdTimeOutShowNewEvent(int showType) {
        HashMap<String, Object> value = createBaseNewEvent();
        value.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        value.put("adz_type", adzConfig.adzType);
        value.put("creative_id", creativeId);
        value.put("show_type", showType);

        value.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));

        BaseActivityHelper.onNewEvent("ads_ad_show_timeout",
                value,
                new int[]{1, 4});
    }

    public void adsOnAdTimeOutShowNewEvent(int showType, double price, double losePrice) {
        HashMap<String, Object> value = createBaseNewEvent();
        value.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        value.put("adz_type", adzConfig.adzType);
        value.put("creative_id", creativeId);
        value.put("show_type", showType);
        value.put("video_show_price", price);
        value.put("int_best_price", losePrice);
        value.put("price", getAdPrice());

        value.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));

        BaseActivityHelper.onNewEvent("ads_ad_show_timeout",
                value,
                new int[]{1, 4});
    }

    /**
     * Uses the showType field, which no code in this class sets, so the event carries show_type 0.
     */
    private void adsOnAdTimeOutShowNewEvent() {
        HashMap<String, Object> value = createBaseNewEvent();
        value.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        value.put("adz_type", adzConfig.adzType);
        value.put("creative_id", creativeId);
        value.put("show_type", showType);

        value.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));

        BaseActivityHelper.onNewEvent("ads_ad_show_timeout",
                value,
                new int[]{1, 4});
    }

    /**
     * Interstitials converted to video are reported as ad shows instead of insert_show, which
     * keeps them consistent with canReportInterLevel.
     */
    private void adsOnInsertShowNewEvent() {

        if (isIntToVideo()) {
            adsOnAdShowNewEvent();
            return;
        }

        HashMap<String, Object> value = createBaseNewEvent();
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName))
            value.put("inter_name", DAUAdzManager.getInstance().mInterName);
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            value.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        value.put("creative_id", creativeId);
        if (!AppUtil.isAmazonChannel() && isApiPlat(adPlatConfig.platId))
            value.put("utm_source_inline_install", canOnlineInstall ? "1" : "0");
        if (AdsUtil.getInstance().isInt1OrVideo1(adzConfig.adzCode) && DAUAdzManager.getInstance()
                .isOpenInterCacheOptimization()) {
            value.put("video_int", isVideoToInt() ? 1 : 0);
        }

        value.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));

        BaseActivityHelper.onNewEvent("insert_show",
                value,
                new int[]{1, 4});
    }

    /**
     * Unlike insert_show it has no creative or install fields, and it takes game params from
     * getGameParam rather than getGameValueParam.
     */
    public void adsOnInsertCloseNewEvent() {

        if (!canReportData) {
            return;
        }

        HashMap<String, Object> value = createBaseNewEvent();
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            value.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName))
            value.put("inter_name", DAUAdzManager.getInstance().mInterName);
        if (AdsUtil.getInstance().isInt1OrVideo1(adzConfig.adzCode) && DAUAdzManager.getInstance()
                .isOpenInterCacheOptimization()) {
            value.put("video_int", isVideoToInt() ? 1 : 0);
        }

        value.putAll(AdsEventReporter.getInstance().getGameParam(adzConfig.adzCode));

        BaseActivityHelper.onNewEvent("insert_close",
                value,
                new int[]{1, 4});
    }

    protected void reportShowAdError(int code, String msg) {
        // The flag is cleared before the canReportData check, so the one-shot is used up even when
        // reporting is off.
        if (!canReportShowError) {
            return;
        }
        canReportShowError = false;
        if (!canReportData)
            return;
        adsOnNewEventError(7, code, msg);
    }

    public void adsOnNewEventError(int eventId, int code, String msg) {
        // Event 6 (request failure from reportRequestAdFail) is dropped when StatisticFilter
        // disallows ad reports; other error ids are always sent.
        if (eventId == 6
                && !StatisticFilter.getInstance().isAdReportAllowed()) {
            return;
        }

        HashMap<String, Object> value = createBaseNewEvent();

        value.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);

        value.put("adzErrorCode", code);
        value.put("adzErrorMsg", msg);

        value.putAll(StatisticFilter.getInstance().buildGameParams());

        BaseActivityHelper.onNewEvent(
                AdEventNames.eventNames[eventId],
                value,
                new int[]{1, 4});
    }

    private HashMap<String, Object> createBaseNewEvent() {
        int pPlatId = 0;
        int platId = adPlatConfig.platId;

        // A subclass's extra parameters can replace the reported platId with "platformId" and
        // supply a parent id; without them pplatid is 0.
        HashMap<String, Object> extra = getExtraReportParameter();
        if (extra != null) {
            if (extra.containsKey("platformId")) {
                platId = ConfigValueParser.toInt(extra.get("platformId"),
                        adPlatConfig.platId);
            }

            if (extra.containsKey("pPlatId")) {
                pPlatId = ConfigValueParser.toInt(extra.get("pPlatId"),
                        0);
            }
        }

        HashMap<String, Object> value = new HashMap<>();
        value.put("appId", DAUAdzManager.getInstance().appId);
        value.put("adzId", adzConfig.adzId);
        value.put("platId", platId);
        value.put("pplatid", pPlatId);
        value.put("adzCode", getNewEventAdzCode());
        value.put("setId", adzConfig.setId);
        value.put("flowGroupId", adzConfig.flowGroupId);
        value.put("rotaId", adzConfig.rotaId);

        return value;
    }

    public String getBannerClickPos() {
        return "";
    }

    /**
     * The order is counter, listener, union click, then the main click. The first three run even
     * when canReportData is false.
     */
    protected void reportClickAd() {
        setNumCount(3);

        if (this.mReaAdListener != null) {
            mReaAdListener.ClickCallBack();
        }

        reportUnionClick();

        if (!canReportData) {
            return;
        }
        reportClick();
    }

    protected void reportVideoCompletedAd() {
        // The union completion is sent before the canReportData check, so it does not depend on
        // that flag; each completion is still limited to once per show by its own flag.
        reportUnionCompleted();
        if (!canReportData) {
            return;
        }
        reportVideoComplete();
    }

    protected void reportVideoComplete() {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;

        HashMap<String, Object> value = getReportHasMapParam();
        value.putAll(AdsEventReporter.getInstance().getGameParam());

        reportEventSever(value, 16);

        adsOnNewEvent(5);

        // Completions of video slots (adzType 4) and of interstitials converted to video advance
        // the persistent video level counter.
        if (adzConfig.adzType == 4 || isIntToVideo())
            handleAdsLevel("video_click_level");
    }

    protected void reportShowAd(String plat, int flag) {
        // For banners only the first show of this instance counts toward limits, while other
        // formats count every show and also update the cluster counters.
        if (adzConfig.adzType == 0) {//banner类型只计算第一个展示成功的计数
            if (!isBannerShow) {
                isBannerShow = true;
                setNumCount(2);
            }
        } else {
            setNumCount(2);
            setClusterShowNum();
        }

        if (null != mReaAdListener) {
            mReaAdListener.ShowCallBack();
        }

        reportUnionShow();

        if (!canReportData) {
            return;
        }

        // The shared-preferences show flag is written only when reporting is enabled, just before
        // the main show report.
        setUnityShowFlag();

        reportShow(plat, flag);

    }

    protected void reportRequestAd() {
        // Starts the cache-request fill clock and arms the one-shot request error report for
        // reportRequestAdFail.
        startRequestTime = System.currentTimeMillis();

        canReportRequestError = true;

        // The union request is sent only for bidding platforms; the main request report (upType 1)
        // goes to every platform when canReportData is true.
        if (isBidding()) {
            reportUnionRequest();
        }

        if (!canReportData) {
            return;
        }
        adsOnNewEvent(0);

        HashMap<String, Object> value = getReportHasMapParam();
        reportEventSever(value, 1);
    }

    protected void reportRequestAdScucess() {
        // Arming the show error here allows reportShowAdError to report one show failure for this
        // fill.
        canReportShowError = true;

        if (null != mReaAdListener) {
            mReaAdListener.ReqCallBack(true);
        }

        reportUnionRequestSuccess();

        if (!canReportData) {
            return;
        }
        reportRequest();

    }

    /**
     * Arms the show error and notifies the listener like a normal fill, but sends no fill reports.
     */
    protected void reportWaterFallSuccess() {
        canReportShowError = true;
        if (null != mReaAdListener) {
            mReaAdListener.ReqCallBack(true);
        }
    }

    protected void reportRequestAdFail(String msg) {

        // The listener is always told about the failure. The reports after it run only once per
        // reportRequestAd, because canReportRequestError is cleared on the first failure.
        if (mReaAdListener != null) {
            mReaAdListener.ReqCallBack(false);
        }

        if (!canReportRequestError) {
            return;
        }
        canReportRequestError = false;

        reportUnionRequestFail();

        if (!canReportData) {
            return;
        }

        // The main failure report (upType 23 with backTime, timed like reportRequest) is sent only
        // when the online flag REPORT_REQUEST_AD_FAIL parses as true; the error event 6 follows
        // either way.
        if (ConfigValueParser.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            double time = 0.00;
            double req = 0f;
            if (isCacheRequest()) {
                time = System.currentTimeMillis();
                req = startRequestTime;
            } else {
                time = System.currentTimeMillis();
                req = startRotaRequestTime;
            }
            double resTime = (time - req) / 1000;
            if (resTime > limitTime) {
                resTime = limitTime;
            }
            String format = String.format(Locale.US, "%.1f", resTime);
            HashMap<String, Object> post = getReportHasMapParam();
            post.put("backTime", resTime);
            reportEventSever(post, 23);
        }

        adsOnNewEventError(6, 0, msg);
    }

    public boolean isCanFinishBanner() {
        return canFinishBanner;
    }

    public void setCanFinishBanner(boolean canUpdateBanner) {
        canFinishBanner = canUpdateBanner;
    }

    private boolean canFinishBanner = true;

    public void switchRootView(View view) {

    }

    /**
     * 上报union竞价成功
     *
     * @param adPrice
     */
    protected void reportUnionBidRequestSuccess(double adPrice) {
        // The union bid success carries the given price rather than getAdPrice, and the network
        // name goes into the "priceError" field.
        HashMap<String, Object> value = getReportMap();

        if (value == null)
            return;

        value.put("winPrice", String.format(Locale.US, "%.8f", adPrice));

        String networkName = getAdNetworkName();
        if (!TextUtils.isEmpty(networkName))
            value.put("priceError", networkName);

        reportEventSever(value, 18);
    }

    /**
     * 上报union竞价请求
     */
    protected void reportUnionBidRequest() {
        HashMap<String, Object> value = getReportMap();

        if (value == null)
            return;

        reportEventSever(value, 17);
    }

    /**
     * 上报union竞价赢得竞价
     */
    protected void reportUnionBidWin() {
        HashMap<String, Object> value = getReportMap();

        if (value == null)
            return;

        reportEventSever(value, 15);
    }

    /**
     * A new union request clears the union click and completion one-shots; reportUnionShow arms
     * them again.
     */
    protected void reportUnionRequest() {
        HashMap<String, Object> reportMap = getReportMap();

        if (reportMap == null)
            return;
        canReportUnionClick = false;
        canReportUnionCompleted = false;
        reportEventSever(reportMap, 1);
    }

    /**
     * 是否可以上报union请求失败事件
     *
     * @return
     */
    protected boolean canReportUnionFail() {
        // Union failure reports need both the slot parameter "Report_Request_AD_Fail" equal to "1"
        // and reqOpzRule 168.
        return "1".equals(adzConfig.customParams.get("Report_Request_AD_Fail")) &&
                adzConfig.reqOpzRule == 168;
    }

    /**
     * 构建基础上报参数
     *
     * @return
     */
    private HashMap<String, Object> getBaseReportParam() {
        // Shared by the main and union report maps; it is rebuilt on each call, so callers can add
        // keys without affecting other reports.
        HashMap<String, Object> value = new HashMap<>();
        value.put("adzType", adzConfig.adzType);
        value.put("platformId", adPlatConfig.platId);
        value.put("adzPlat", adPlatConfig.adzPlat);
        value.put("adIdVals", adPlatConfig.adIdVals);
        value.put("adzId", adzConfig.adzId);
        value.put("setId", adzConfig.setId);
        value.put("flowGroupId", adzConfig.flowGroupId);
        value.put("rotaId", adzConfig.rotaId);
        value.put("adzReserved", adzConfig.adzReserved);
        value.put("setReserved", adzConfig.setReserved);
        value.put("flowGroupReserved", adzConfig.flowGroupReserved);
        value.put("rotaReserved", adzConfig.rotaReserved);
        value.put("sdkVer", 2.51);
        value.put("device_memory_size", AppUtil.getDevMemory());
        value.put("life_first", AppUtil.isNewUser());
        value.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(value);
        value.put("scene", AdsUtil.getInstance().getSceneAdzCode(adzConfig.adzCode));
        return value;
    }

    protected int getMediationType() {
        return 0;
    }

    /**
     * 获取上报值不为null,且不包含额外参数
     *
     * @return
     */
    private HashMap<String, Object> getReportNoExtraParameterHasMapParam() {
        // Adds the creative id only for API platforms with a non-empty id, and deliberately leaves
        // out getExtraReportParameter. reportMaxBidPriceRequestSuccess relies on that so its own
        // platform fields are not overwritten.
        HashMap<String, Object> value = getBaseReportParam();
        if (!TextUtils.isEmpty(getApiCreativeId())) {
            value.put("creative_id", getApiCreativeId());
        }
        return value;
    }

    /**
     * 获取上报值不为null
     * eg platId(A1)可能会被修改成其他id
     *
     * @return
     */
    private HashMap<String, Object> getReportHasMapParam() {
        HashMap<String, Object> value = getReportNoExtraParameterHasMapParam();

        // Extra parameters are merged last, so a subclass can overwrite base keys such as
        // platformId or adzPlat. The hook is called up to three times here and should return the
        // same map each time.
        if (getExtraReportParameter() != null && getExtraReportParameter().size() > 0) {
            value.putAll(getExtraReportParameter());
        }
        return value;
    }

    /**
     * 联运上报参数，mediationType 大于 0 时才返回，否则为 null
     *
     * @return
     */
    private HashMap<String, Object> getReportMap() {
        // Every union report calls this and returns early on null, so with the default mediation
        // type of 0 no union event is ever sent.
        int mediationType = getMediationType();

        if (mediationType > 0) {
            HashMap<String, Object> value = getBaseReportParam();
            value.put("mediationType", mediationType);
            return value;
        } else {
            return null;
        }
    }

    /**
     * 按指定平台、广告位类型和广告id构建上报参数
     *
     * @param pastId
     * @param pastType
     * @return
     */
    private HashMap<String, Object> getReportHasMapParam(int pastId, int pastType, String virid) {
        // Builds the same keys as getBaseReportParam except that platformId, adzPlat and adIdVals
        // come from the arguments. This lets child platforms be reported under their own ids, with
        // no creative id or extra parameters.
        HashMap<String, Object> value = new HashMap<>();
        value.put("adzType", adzConfig.adzType);
        value.put("platformId", pastId);
        value.put("adzPlat", pastType);
        value.put("adIdVals", virid);
        value.put("adzId", adzConfig.adzId);
        value.put("setId", adzConfig.setId);
        value.put("flowGroupId", adzConfig.flowGroupId);
        value.put("rotaId", adzConfig.rotaId);
        value.put("adzReserved", adzConfig.adzReserved);
        value.put("setReserved", adzConfig.setReserved);
        value.put("flowGroupReserved", adzConfig.flowGroupReserved);
        value.put("rotaReserved", adzConfig.rotaReserved);
        value.put("sdkVer", 2.51);
        value.put("device_memory_size", AppUtil.getDevMemory());
        value.put("life_first", AppUtil.isNewUser());
        value.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(value);
        value.put("scene", AdsUtil.getInstance().getSceneAdzCode(adzConfig.adzCode));
        return value;
    }

    protected void reportUnionCompleted() {
        HashMap<String, Object> reportMap = getReportMap();

        // Needs a mediation type above 0 and a flag armed by reportUnionShow, so each union show
        // allows one union completion.
        if (reportMap == null || !canReportUnionCompleted)
            return;
        canReportUnionCompleted = false;

        reportMap.putAll(
                AdsEventReporter.getInstance().getGameParam());

        reportEventSever(reportMap, 16);
    }

    protected void reportUnionClick() {
        HashMap<String, Object> reportMap = getReportMap();

        // Same one-shot rule as union completions; banner clicks also carry the position from
        // getBannerClickPos.
        if (reportMap == null || !canReportUnionClick)
            return;
        canReportUnionClick = false;

        if (adzConfig.adzType == 0) {//banner类型事件上报
            String pos = getBannerClickPos();
            reportMap.put("pos", pos);
        }

        reportMap.putAll(
                AdsEventReporter.getInstance().getGameParam());

        reportEventSever(reportMap, 4);
    }

    protected void reportUnionShow() {
        HashMap<String, Object> reportMap = getReportMap();

        // Arms the union click and completion flags and refreshes winPriceMap like reportShow. The
        // upType 3 report goes through reportEventSeverUnion, so union shows never use the
        // real-time path.
        if (reportMap == null)
            return;
        canReportUnionClick = true;
        canReportUnionCompleted = true;
        String winPrice = String.format(Locale.US, "%.8f", getAdPrice());
        String losePrice = String.format(Locale.US, "%.8f", getLosePrice());
        String losePlat = String.valueOf(getLosePlat());
        winPriceMap.put("winPrice", winPrice);
        winPriceMap.put("losePrice", losePrice);
        winPriceMap.put("losePlat", losePlat);

        reportMap.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        reportMap.putAll(winPriceMap);

        reportEventSeverUnion(reportMap, 3);
    }

    protected void reportUnionRequestFail() {
        if (!canReportUnionFail()) {
            return;
        }
        HashMap<String, Object> reportMap = getReportMap();

        if (reportMap == null)
            return;

        // Union failure and fill durations are always measured from startRotaRequestTime, even for
        // cache requests, and are capped at 300 seconds.
        double time = System.currentTimeMillis();
        double req = startRotaRequestTime;
        double resTime = (time - req) / 1000;
        if (resTime > limitTime) {
            resTime = limitTime;
        }
        reportMap.put("backtime", resTime);

        reportEventSever(reportMap, 23);
    }

    protected void reportUnionRequestSuccess() {
        HashMap<String, Object> reportMap = getReportMap();

        if (reportMap == null)
            return;

        double time = System.currentTimeMillis();
        double req = startRotaRequestTime;
        double resTime = (time - req) / 1000;
        if (resTime > limitTime) {
            resTime = limitTime;
        }
        reportMap.put("fillTime", resTime);

        //赋值赛后价格
        double price = getAdPrice();
        if (!(price > 0)) {
            price = 0;
        }
        // Non-positive or NaN prices are reported as zero, and the network name from
        // getAdNetworkName is placed in "priceError" only when non-empty.
        reportMap.put("winPrice", String.format(Locale.US, "%.8f", price));

        String networkName = getAdNetworkName();
        if (!TextUtils.isEmpty(networkName))
            reportMap.put("priceError", networkName);

        reportEventSever(reportMap, 2);
    }

    /**
     * Converted slots get their scene field rewritten by AdsUtil before sending. Only upType 3
     * (shows) goes through the real-time reporter; every other type uses the regular one.
     */
    private void reportEventSever(HashMap<String, Object> value, int upType) {
        if (isIntToVideo() || isVideoToInt())
            AdsUtil.getInstance().updateSceneAdzCode(value, upType);
        value.put("upType", upType);
        if (upType == 3) {
            AdsEventReporter.getInstance().reportEventSeverRealTime(value);
        } else {
            AdsEventReporter.getInstance().reportEventSever(value);
        }
    }

    /**
     * 联运事件统一走非实时上报
     *
     * @param value
     */
    private void reportEventSeverUnion(HashMap<String, Object> value, int upType) {
        if (isIntToVideo() || isVideoToInt())
            AdsUtil.getInstance().updateSceneAdzCode(value, upType);

        value.put("upType", upType);

        AdsEventReporter.getInstance().reportEventSever(value);
    }

    /**
     * 处理流程超时
     */
    public void reportTimeOutFail() {
        // The timeout task calls this before notifyRequestAdFail. It sends upType 10 with the
        // standard map and a union copy when mediation applies.
        HashMap<String, Object> value = getReportHasMapParam();

        reportEventSever(value, 10);

        reportUnionRequestTimeout();
    }

    protected void reportUnionRequestTimeout() {
        HashMap<String, Object> reportMap = getReportMap();
        if (reportMap == null)
            return;
        reportEventSever(reportMap, 10);
    }

    protected void reportIntersClose(int closeTime) {
        if (!canReportData) {
            return;
        }
        // closeTime is forwarded unchanged as itstCloseTime with upType 13, and only while
        // reporting is enabled.
        HashMap<String, Object> value = getReportHasMapParam();
        // 触发插屏关闭的总时长
        value.put("itstCloseTime", closeTime);
        reportEventSever(value, 13);
    }

    protected void reportFilledValueEvent(String adNetworkName, String placementId, double errorRevenue) {
        // Sent only to the first new-event channel ({1}), unlike the other new events here, which
        // use {1, 4}.
        HashMap<String, Object> value = new HashMap<>(5);
        value.put("adzCode", adzConfig.adzCode);
        value.put("flowGroupId", adzConfig.flowGroupId);
        value.put("platId", adPlatConfig.platId);
        value.put("adNetworkName", adNetworkName);
        value.put("placementId", placementId);
        value.put("error_revenue", errorRevenue);
        BaseActivityHelper.onNewEvent("max_filled_value", value, new int[]{1});
    }

    public void setReaAdListener(ReaAdListener listener) {
        this.mReaAdListener = listener;
    }

    public void setBannerReadAdListener(ReadBannerAdListener listener) {
        this.readBannerAdListener = listener;
    }

    public boolean isOutPlatC2SShowAdapter() {
        return isOutPlatC2SShowAdapter;
    }

    public void setIsOutPlatC2SShowAdapter(boolean isOutPlatC2SShowAdapter) {
        this.isOutPlatC2SShowAdapter = isOutPlatC2SShowAdapter;
    }

    /**
     * 设置缓存时间
     *
     * @param cacheBannerTime
     */
    public void setCacheBannerTime(long cacheBannerTime) {
        this.cacheBannerTime = cacheBannerTime;
    }

    /**
     * 是否超过最大缓存时间（1小时）
     *
     * @return
     */
    public boolean isReachMaxCacheTime() {
        // One hour is 3,600,000 ms. The result is true only when strictly more than that has
        // passed since cacheBannerTime.
        return (System.currentTimeMillis() - this.cacheBannerTime) > 3600000L;
    }

    /**
     * A converted interstitial is also counted under "VIDEO". The slot's own code is counted only
     * when AdConfigParser accepts its reqOpzRule, with adzType 4 passed in as the video flag.
     */
    protected void setClusterShowNum() {
        if (isIntToVideo()) {
            DAULogger.LogDByDebug("展示统计 " + "VIDEO");
            NumUtil.getInstance().setClusterShowNumInDay("VIDEO");
            NumUtil.getInstance().setClusterShowNumAllLife("VIDEO");
        }
        if (AdConfigParser.getInstance().isClusterReqRule(adzConfig.reqOpzRule, adzConfig.adzType == 4)) {
            DAULogger.LogDByDebug("展示统计 " + adzConfig.adzCode);
            NumUtil.getInstance().setClusterShowNumInDay(adzConfig.adzCode);
            NumUtil.getInstance().setClusterShowNumAllLife(adzConfig.adzCode);
        }
    }

    public void reportJhAdvPrice() {

    }

    private void reportAdvShowPrice(double price) {
        // Converts to micros before sending: 0.5 becomes "500000.0", and reportAdvPrice parses it
        // back to a double for showPrice with price type 1.
        reportAdvPrice(price * 1000000 + "", 1);
    }

    public void reportAdvPrice(String price, int priceType) {
        HashMap<String, Object> value = getReportHasMapParam();

        value.putAll(
                AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        value.put("showPrice", ConfigValueParser.parseDouble(price));
        value.put("priceType", priceType);

        reportEventSever(value, 22);
    }

    protected void reportUnionAdvPrice(String price) {
        HashMap<String, Object> reportMap = getReportMap();

        if (reportMap == null)
            return;

        reportMap.putAll(AdsEventReporter.getInstance().getGameValueParam(adzConfig.adzCode));
        reportMap.put("showPrice", ConfigValueParser.parseDouble(price));
        reportMap.put("priceType", 1);

        reportEventSever(reportMap, 22);
    }

    @NonNull
    public MaxPriceBean getMaxPriceBean(Object obj, DAUAdmobChildConfig newObj, double price) {
        // AdsUtil receives the platform id and adzPlat chosen by the two methods below; when it
        // returns null, a bean built from those same two values is returned, so callers never
        // receive null.
        MaxPriceBean maxPriceBean = AdsUtil.getInstance().getMaxPriceBean(obj, adzConfig, isBidding(), getMaxPricePlatId(newObj), getMaxPriceAdzPlat(newObj), price);

        if (maxPriceBean == null)
            return new MaxPriceBean(getMaxPriceAdzPlat(newObj), getMaxPricePlatId(newObj));
        return maxPriceBean;
    }

    public int getMaxPricePlatId(DAUAdmobChildConfig object) {

        // The child config's ids are used only when a child is given and canReportData is false;
        // otherwise the adapter's own platform id is returned. getMaxPriceAdzPlat follows the same
        // rule.
        if (object == null || canReportData)
            return adPlatConfig.platId;
        return object.platformId;
    }

    public int getMaxPriceAdzPlat(DAUAdmobChildConfig object) {

        if (object == null || canReportData)
            return adPlatConfig.adzPlat;
        return object.adzPlat;
    }

    /**
     * 设置上次价格及上次平台
     */
    public void setMaxPriceMessage(MaxPriceBean maxPriceBean) {
        // Copies the bean's success-platform list and second-price data into this adapter; the
        // adzPlat it stores then feeds getPriceAdzPlat.
        if (maxPriceBean == null) return;
        setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
        setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
    }

    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return maxPriceSuccessPlat;
    }

    public void setMaxPriceSuccessPlat(List<HashMap<String, Object>> maxPriceSuccessPlat) {
        this.maxPriceSuccessPlat = maxPriceSuccessPlat;
    }

    private List<HashMap<String, Object>> maxPriceSuccessPlat = new ArrayList<>();

    /**
     * Parallel arrays for handleAdsLevel: the total at index i maps to the level at index i, so
     * both must keep the same length and order.
     */
    private static final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private static final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    private volatile boolean isJoinShowComparePrice = false;

    public boolean isJoinShowComparePrice() {
        return isJoinShowComparePrice;
    }

    public void setJoinShowComparePrice(boolean joinShowComparePrice) {
        isJoinShowComparePrice = joinShowComparePrice;
    }

    private volatile boolean isLoadBidBanner = false;

    public boolean isLoadBidBanner() {
        return isLoadBidBanner;
    }

    public void setLoadBidBanner(boolean loadBidBanner) {
        isLoadBidBanner = loadBidBanner;
    }


    private boolean isApiPlat(int platId) {
        return AppUtil.getRealPlatId(platId) == 528;
    }

    private String getApiCreativeId() {
        String creativeId = "";
        // The creative id is reported only for API platforms, as judged by AppUtil.isApiAdsPlatId;
        // for all other platforms this returns an empty string.
        if (!TextUtils.isEmpty(this.creativeId) && AppUtil.isApiAdsPlatId(getAdPlatId())) {
            creativeId = this.creativeId;
        }
        return creativeId;
    }

    protected void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * 上报max每次竞价最高价信息
     *
     * @param maxList
     * @param winnerPlacement
     * @param oriPlacement
     */
    public void reportMaxBidPriceRequestSuccess(List<HashMap<String, Object>> maxList,
                                                String winnerPlacement, String oriPlacement) {
        // Runs only when the slot parameter "maxbid_report" parses to 1 and the list and both
        // placements are non-empty. Entries without placement or network, or with a missing or
        // negative revenue (the default is -1), are skipped.
        long maxbidReport = ConfigValueParser.toLong(
                adzConfig.customParams.get("maxbid_report"), 0L);
        if (maxbidReport != 1) {
            return;
        }

        if (maxList == null || maxList.isEmpty() || TextUtils.isEmpty(winnerPlacement) || TextUtils.isEmpty(
                oriPlacement)) {
            return;
        }
        for (HashMap<String, Object> info : maxList) {
            if (info == null || info.isEmpty()) {
                continue;
            }
            String placement = ConfigValueParser.toStr(info.get("network_placement"),
                    "");
            String network = ConfigValueParser.toStr(info.get("network_name"), "");
            if (TextUtils.isEmpty(placement) || TextUtils.isEmpty(network)) {
                continue;
            }
            double price = ConfigValueParser.toDouble(info.get("revenue"), -1.0d);
            if (price < 0) {
                continue;
            }
            boolean isWinner = TextUtils.equals(placement, winnerPlacement) ? true : false;
            // A bidding adapter does not report the winning entry, so only losers are sent for it.
            if (isBidding() && isWinner) continue;
            HashMap<String, Object> sPlatIdNameMap = getMaxPriceExtraMessage(network, placement,
                    oriPlacement);
            if (sPlatIdNameMap == null) {
                continue;
            }
            // Facebook 返回价格为0或低于底价时，使用底价
            double currentPrice = getBidOrWfFloorPrice();
            if ("Facebook".equalsIgnoreCase(network) && (price < currentPrice || price == 0)) {
                price = currentPrice;
            }
            // The map without extra parameters is used so that the child platform fields merged
            // next are not overwritten. Each entry is sent as upType 18 under winPrice or
            // losePrice.
            HashMap<String, Object> value = getReportNoExtraParameterHasMapParam();

            value.putAll(sPlatIdNameMap);
            if (isWinner) {
                value.put("winPrice",
                        String.format(Locale.US, "%.8f", price));
            } else {
                value.put("losePrice",
                        String.format(Locale.US, "%.8f", price));
            }
            reportEventSever(value, 18);
        }
    }

    /**
     * 获取max竞价上报平台网络id
     *
     * @param mediation
     * @param placement
     * @param oriPlacement
     * @return
     */
    private HashMap<String, Object> getMaxPriceExtraMessage(String mediation, String placement,
                                                            String oriPlacement) {
        // Returns null for empty inputs. "APPLOVIN_EXCHANGE" is reported under
        // getMaxExchangePlatId as a sub-platform of this platform. "AppLovin" gets an empty map,
        // so the adapter's own ids stay. Any other network is reported only when a child config
        // matching the placement exists and has bidding set to 1.
        if (TextUtils.isEmpty(mediation) || TextUtils.isEmpty(placement) || TextUtils.isEmpty(
                oriPlacement)) {
            return null;
        }
        HashMap<String, Object> sPlatIdNameMap = new HashMap<>();
        switch (mediation) {
            case "APPLOVIN_EXCHANGE":
                sPlatIdNameMap.put("platformId", getMaxExchangePlatId());
                sPlatIdNameMap.put("isSubPlat", 3);
                sPlatIdNameMap.put("pPlatId", adPlatConfig.platId);
                break;
            case "AppLovin":
                break;
            default:
                DAUAdmobChildConfig virId =
                        BiddingReportManager.getInstance().getMaxVirIdsByUnitid(placement,
                                oriPlacement);
                if (virId == null) {
                    // 网络不匹配，返回空，跳过
                    return null;
                }
                if (virId.bidding == 1) {
                    sPlatIdNameMap.put("platformId", virId.platformId);
                    sPlatIdNameMap.put("adzPlat", virId.adzPlat);
                    sPlatIdNameMap.put("adIdVals", virId.virId);
                    sPlatIdNameMap.put("isSubPlat", 3);
                    sPlatIdNameMap.put("pPlatId", adPlatConfig.platId);
                    break;
                }
                // 没开启智能竞价，不上报
                return null;
        }

        return sPlatIdNameMap;
    }

    public void setShowTime(long showTime) {
        this.showBannerTime = showTime;
    }

    private long showBannerTime;

    public long getShowBannerTime() {
        return showBannerTime;
    }

    public int getCostomSkipOutTime() {
        return 0;
    }

    private volatile boolean isSdkShowCallback = false;
    private volatile boolean isSdkRevenueCallback = false;
    HashMap<String, String> winPriceMap = new HashMap<>();

    public Integer getMaxExchangePlatId() {
        return 0;
    }

    protected boolean isPreLoadBid() {
        return false;
    }

    public void saveUserValueGroupPrice(double price) {
        AdsValueUtils.getInstance().saveEcpmValue(adzConfig.adzType, price);
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    public void requestC2STimeOut() {

    }

    /**
     * Ids above 10000 are reduced by integer division by 100 before the comparison, so 64201
     * becomes 642 and sets the flag.
     */
    private void setUnityShowFlag() {
        int platId = getAdPlatId();
        if (platId > 10000)
            platId = platId / 100;
        if (642 == platId || 244 == platId) {
            SharedPreferencesUtil.getInstance().setBoolean(UNITY_IS_SHOW_FLAG, true);
        }
    }

    public boolean isRequestAndLoad() {
        // True only for C2S bids that are not preloaded.
        return AdsBidType.C2S == bidType && !isPreLoadBid();
    }

    public boolean isSpecialBannerFloorPriceConfig() {
        // An exact double comparison; it matches when the floor was parsed from text such as
        // "0.001", since that parses to the same double as the literal.
        return getConfigAdPrice() == 0.001;
    }
}
