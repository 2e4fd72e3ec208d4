/*
 * Connects one AppLovin MAX rewarded-video unit to the DAU video adapter flow. startRequestAd
 * takes the first id in adIdVals as mPid and initialises the SDK. It then either reuses a loaded
 * MaxAds entry parked under that pid or builds and loads a fresh MaxRewardedAd through loadAd. SDK
 * callbacks go to the inherited notify methods, and a successful load is processed 500 ms later on
 * the main looper to resolve the child placement, price and extra report parameters. If a request
 * times out after loading began, requestC2STimeOut parks the in-flight ad in MaxAdsInstance for a
 * later request to pick up.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

/**
 * 视频广告
 */
public class MaxC2SVideoAdapter extends DAUVideoAdapter {

    /**
     * Set in startRequestAd from the first comma-separated entry of adIdVals; serves both as the
     * MAX ad unit id and as the key into MaxAdsInstance and price reports.
     */
    private String mPid;
    /**
     * Resolved in notifyAdLoad from the filling network and its placement; stays null until a load
     * has been processed, yet startShowAd passes it to saveBiddingPrice.
     */
    private String childPlacementId;
    public static final int ADPLAT_C2S_ID = 859;

    /**
     * Looked up from childPlacementId; when null, setBidPlatformId turns bidding reports off and
     * adds no child parameters.
     */
    private DAUAdmobChildConfig mVirIds = null;
    private MaxRewardedAd rewardedAd;
    /**
     * Reset to 0 in loadAd, set to the fill's revenue in notifyAdLoad, and possibly raised to
     * floorPrice by isErrorMetaPrice.
     */
    private double ecpm = 0;
    private boolean isStartLoad;
    private boolean isCacheInstance;
    /**
     * Set by requestC2STimeOut to the parked MaxAds when no creative id is known yet, so the
     * review listener installed in loadAd can still pass a later id to it.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    /**
     * Filled by setBidPlatformId and returned by reference from getExtraReportParameter; only
     * startRequestAd clears it.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>(); //额外查询参数
    private String adNetWorkName = "";

    public MaxC2SVideoAdapter(Context context, DAUVideoConfig adzConf, DAUAdPlatDistribConfig adPlatConf, DAUVideoCoreListener listener) {
        super(context, adzConf, adPlatConf, listener);
    }

    private void log(String msg) {
    }

    /**
     * 竞价价格保护
     *
     * @return true：仅在值有错的情况下替换为底价
     */
    private boolean isErrorMetaPrice(String name) {
        // Also changes ecpm as a side effect. Example: floorPrice 0.01, ecpm 0.004, name
        // "facebook" gives ecpm 0.01 and true, because the match ignores case. Any other name
        // leaves ecpm unchanged.
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(name)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    private void loadAd() {
        isStartLoad = true;
        // Casts ctx to Activity; startRequestAd has already made the same cast before this runs.
        rewardedAd = MaxRewardedAd.getInstance(mPid, (Activity) ctx);
        AmazonManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        // Cleared so a value from an earlier fill cannot carry into this load.
        ecpm = 0;
        // Registered before loadAd so no creative id is missed; it also forwards to
        // maxCreativeIdListener, which requestC2STimeOut may set after this load has started.
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        });
        rewardedAd.setListener(maxRewardedAdListener);
        rewardedAd.setRevenueListener(maxAdRevenueListener);
        // Retry rules and the optional floor price are applied before loadAd so they affect this
        // request.
        setAutoRetry();
        backFloorPriceToMax(rewardedAd);
        rewardedAd.loadAd();

        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid ad " + maxAd);
            if (maxAd != null) {
                double singleShowPrice = maxAd.getRevenue();
                log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                // Passes the raw per-impression revenue, not the scaled price used below.
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
                String adNetworkName = maxAd.getNetworkName();
                // Exact, case-sensitive match on the two names that mark AppLovin's own demand.
                boolean isAppLovinOpen = TextUtils.equals(adNetworkName, "AppLovin") || TextUtils.equals(adNetworkName, "APPLOVIN_EXCHANGE");
                boolean isUnionReport = AdsUtil.canReportPurchase(maxAd.getRevenue(), AdsUtil.getAdzPlatByName(adNetworkName), adzConfig.priceFilterMap);
                String childPlatId = MaxAdRevenueUtil.getReportPid(maxAd, adzConfig, isBidding());
                if (isUnionReport && maxAd.getRevenue() > 0) {
                    // Revenue is scaled by 1,000,000 before formatting, e.g. 0.0025 becomes 2500.
                    String price = ConfigValueParser.formatRevenue(maxAd.getRevenue() * 1000 * 1000);
                    // AppLovin demand goes to reportAdvPrice and other networks to
                    // MaxReportManager keyed by childPlatId. Both paths then report the union
                    // price, but only for a positive revenue that passes the price filter.
                    if (isAppLovinOpen) {
                        reportAdvPrice(price, 1);  //applovin cpm交叉竞价上报
                    } else {
                        MaxReportManager.getInstance().reportPrice(childPlatId, price, mPid);  //max瀑布流价格上报
                    }
                    reportUnionAdvPrice(price);
                }

                // The last argument is 1 when isVideoToInt holds and -1 otherwise.
                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(maxAd.getRevenue(), adPlatConfig.platId,
                        getNewEventAdzCode(), adNetworkName, getIntToVideoDefault(), isVideoToInt() ? 1 : -1);
                adsRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                // Sent after a delay; see reportMaxValue.
                reportMaxValue(adsRevenueBean, isAppLovinOpen, childPlatId, isUnionReport);
            }
        }
    };

    MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log(" onAdLoaded");
            notifyAdLoad(maxAd);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("  onAdClicked : ");
            notifyClickAd();
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            log(" onUserRewarded");
            // Completion is notified before the reward for every reward callback.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log(" onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log(" onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("  onAdDisplayFailed : ");
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            String errorMsg = "onAdLoadFailed: " + maxError.getMessage();
            log(errorMsg);
            notifyRequestAdFail(maxError.getMessage());
        }
    };

    private void notifyAdLoad(MaxAd maxAd) {
        log("notifyAdLoad");
        // A null ad returns without any success notification, including when a reused cache entry
        // has no ad info.
        if (maxAd == null) {
            return;
        }
        // Runs 500 ms later on the main looper, so fields set here are not ready right after
        // onAdLoaded.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Kept non-null because setBidPlatformId switches on this string, and a switch on
                // a null String throws NullPointerException.
                String mediation = "";
                if (maxAd.getNetworkName() != null) {
                    mediation = maxAd.getNetworkName();
                }
                childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(mediation, maxAd.getNetworkPlacement(), adzConfig, mPid, isBidding());
                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                log(" Video Loaded name : " + mediation + " pid " + maxAd.getNetworkPlacement() + " mVirIds " + mVirIds);
                ecpm = maxAd.getRevenue();

                // isErrorMetaPrice runs first and may raise ecpm to the floor, so
                // notifyRequestAdSuccess can get the raised price while reportFilledValueEvent
                // still gets the raw revenue. adNetWorkName is set only in this branch and
                // otherwise stays the "" set in startRequestAd.
                if (isErrorMetaPrice(mediation) || ecpm <= 0) {
                    reportFilledValueEvent(mediation, childPlacementId, maxAd.getRevenue());
                    adNetWorkName = mediation;
                }
                setBidPlatformId(mediation);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);

                // Built from the raw revenue, not from ecpm, which isErrorMetaPrice may have
                // raised.
                MaxPriceBean maxPriceBean = AdsUtil.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(),
                        getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), maxAd.getRevenue());
                setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
                reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);
            }
        }, 500);
    }

    private void setBidPlatformId(String mediation) {
        // Each call adds keys without clearing the map; earlier keys are dropped only in
        // startRequestAd.
        switch (mediation) {
            // Exchange fills report under getMaxExchangePlatId (871) as a sub-platform of this
            // adapter's platId.
            case "APPLOVIN_EXCHANGE":
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            case "AppLovin":
                canReportData = true;
                break;
            // Other networks report only through mVirIds: bidding is reported only when
            // mVirIds.bidding is 1, and a null mVirIds leaves the map unchanged.
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }


    /**
     * 反馈底价值 Max
     */
    public void backFloorPriceToMax(MaxRewardedAd maxRewardedAd) {
        // A missing key falls back to "0", so the floor is sent to MAX only when SetMaxIdPrice is
        // exactly "1".
        String setMaxIdPrice = ConfigValueParser.getStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (TextUtils.equals(setMaxIdPrice, "1")) {
            MaxAdsManager.setVideoBackFloorPriceToMax(maxRewardedAd, getBidOrWfFloorPrice());
        }
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        // Splitting an empty adIdVals yields one empty element, so the emptiness check below
        // catches that case, not the length check.
        String[] mIDs = adPlatConfig.adIdVals.split(",");
        if (mIDs.length < 1) {
            return false;
        }
        String pid = mIDs[0];
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        MaxAds maxAds = MaxAdsInstance.getMaxAds(pid);
        if (maxAds == null) {
            return false;
        }
        // True only while a parked instance exists for this pid and has not finished loading.
        return !maxAds.isLoadAds();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // After a timeout the instance and its listener are left in place; that is the case in
        // which requestC2STimeOut may have parked the same instance in MaxAdsInstance.
        if (rewardedAd != null && !isTimeOut) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad+" rewardedAd "+rewardedAd);
        // Parks the ad only if loadAd actually ran and the instance still exists.
        if (isStartLoad && rewardedAd != null) {
            MaxAds maxAds = new MaxAds(mPid, rewardedAd);
            maxAds.setStartRotaRequestTime(getStartRotaRequestTime());
            // A creative id already received is copied; otherwise the parked entry becomes the
            // forwarding target of the review listener set in loadAd.
            if (!TextUtils.isEmpty(creativeId)) {
                maxAds.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = maxAds;
            }
            MaxAdsInstance.putMaxAds(mPid, maxAds);
        }
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public boolean isLoaded() {
        // Requires both a live instance and MAX reporting it ready.
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {

        // Clears keys and the network name from the previous fill. The volatile modifier covers
        // only the map reference, not its contents.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        adNetWorkName = "";

        // Same pid rule as isRequestingC2SInstanceAds: the first entry, which must be non-empty.
        String[] mIDs = adPlatConfig.adIdVals.split(",");
        if (mIDs.length < 1) {
            return false;
        }
        mPid = mIDs[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // When InitAtRequest is false the request fails at once without starting the SDK.
        boolean initAtRequest = ApplovinInitManager.getInstance().InitAtRequest();
        if (!initAtRequest) {
            return false;
        }
        ApplovinInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("onInitSucceed");
                // Checked again because the init callback can arrive after a timeout or after the
                // activity has finished.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }

                MaxAds maxAds = MaxAdsInstance.getMaxAds(mPid);
                if (maxAds == null) {
                    loadAd();
                } else {
                    // An entry that exists but is still loading matches neither branch, so no new
                    // load starts for this request.
                    if (maxAds.isLoadAds() && maxAds.getRewardedAd() != null) { //缓存数据使用
                        log("存在缓存，直接使用");
                        isCacheInstance = true;
                        setStartRotaRequestTime(maxAds.getStartRotaRequestTime());
                        // Removed before reuse so no other request takes the same instance.
                        // Listeners are then reattached so its callbacks reach this adapter.
                        MaxAdsInstance.removeMaxAds(mPid);
                        rewardedAd = maxAds.getRewardedAd();
                        rewardedAd.setListener(maxRewardedAdListener);
                        rewardedAd.setRevenueListener(maxAdRevenueListener);
                        if (!TextUtils.isEmpty(maxAds.getCreativeId())) {
                            setCreativeId(maxAds.getCreativeId());
                        } else {
                            // The creative id may arrive after reuse, so the MaxAds entry is told
                            // to hand it to this adapter.
                            maxAds.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                    setCreativeId(s);
                                }
                            });
                        }
                        notifyAdLoad(maxAds.getAdInfo());
                    }
                }
            }


            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
            }
        });
        // True means the asynchronous start was issued, not that an ad loaded.
        return true;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 871;
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Saves this adapter's price and loss data under childPlacementId before the ad is shown.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the UI-thread task, since the ad can change
                // state before the task runs.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd((Activity) ctx);
                }
            }
        });
    }

    //-------------- 聚合数据上报 -----------------------//

    /**
     * 聚合数据上报
     */
    private void reportMaxValue(ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean, final boolean isAppLovinOpen, final String childPlatId, final boolean isUnionReport) {
        // Waits 2000 ms; creativeId is read when the task runs, so an id that arrives during the
        // delay is still included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                // AppLovin's own demand uses this adapter's creativeId; other networks use the one
                // MaxReportManager stores for childPlatId.
                if (isAppLovinOpen) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(childPlatId);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, isUnionReport);
            }
        }, 2000);
    }

    private void setAutoRetry() {
        // Configures retry on the current instance only and does nothing before loadAd has created
        // one.
        if (rewardedAd != null) {
            MaxAdsManager.setVideoAutoRetry(adzConfig.reqOpzRule, adzConfig.customParams, rewardedAd, adPlatConfig, adzConfig.adzCode);
        }
    }

}
