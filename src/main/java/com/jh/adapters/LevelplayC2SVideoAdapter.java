/*
 * Adapts a LevelPlay rewarded-video ad unit to the DAU video adapter. startRequestAd reads the app
 * key and unit id from the platform config and initialises the SDK. It then either loads a new
 * LevelPlayRewardedAd or takes over one left in the shared IronSourceAdsInstance pool by an
 * earlier timed-out request. SDK callbacks are forwarded to the base class notify methods, and
 * parseAdInfo re-derives the child placement, cascade ids and report flags each time ad info
 * arrives. requestC2STimeOut parks a still-loading ad in the pool for later reuse, and startShowAd
 * registers a one-shot impression revenue report before showing the ad on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.report.IronsourceReportManager;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.util.HashMap;

public class LevelplayC2SVideoAdapter extends DAUVideoAdapter {
    public final static int ADPLAT_C2S_ID = 235;//c2s渠道号
    /**
     * Network name whose below-floor revenue is replaced by the floor price; see isErrorMetaPrice.
     */
    private static final String META_NETWORK = "facebook";
    private LevelPlayRewardedAd mRewardedAd;
    /**
     * Set only by loadIronAds, so an ad taken over from the pool is never pooled again by
     * requestC2STimeOut unless this instance also started its own load.
     */
    private boolean isStartLoad;
    private boolean isCacheInstance; // 当前能够广告是否为缓存池广告
    //用于c2s 上报
    private DAUAdmobChildConfig mVirIds = null;//级联ID
    private String childPlacementId;//子id
    private String unitId;
    /**
     * Filled by setBidPlatformId with cascade fields when a non-main network serves, cleared when
     * the main platform serves, and returned as-is by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<String, Object>();
    /**
     * Stays empty unless a below-floor META_NETWORK price was replaced by the floor in
     * notifyIronAdLoad.
     */
    private String adNetWorkName = "";
    /**
     * Reset before each show so that only the first impression callback of that show reports
     * revenue.
     */
    private boolean isReportPrice = false;

    public LevelplayC2SVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener adapterListener) {
        super(ctx, adzConfig, adPlatConfig, adapterListener);
    }

    /**
     * True only when the price is under floorPrice and the network matches META_NETWORK
     * case-insensitively; with a floor of 0.5, "Facebook" at 0.3 gives true and the same network
     * at 0.6 gives false.
     */
    private boolean isErrorMetaPrice(String networkName, double price) {
        return price < floorPrice && META_NETWORK.equalsIgnoreCase(networkName);
    }

    private void loadIronAds() {
        isStartLoad = true;
        LevelPlayRewardedAd.Config.Builder builder = new LevelPlayRewardedAd.Config.Builder();
        if (floorPrice > 0) {
            // The floor is passed multiplied by 1000, so a floorPrice of 0.5 becomes 500.0; a zero
            // or negative floorPrice sets no floor.
            builder.setBidFloor(floorPrice * 1000.0d);
        }
        LevelPlayRewardedAd.Config rewardedAdConfig = builder.build();
        mRewardedAd = new LevelPlayRewardedAd(this.unitId, rewardedAdConfig);
        // The listener must be attached before loadAd so that load results reach this adapter.
        mRewardedAd.setListener(levelPlayRewardedAdListener);
        // Request time and bid-request reports are recorded before loadAd, so they precede any
        // load callback.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        mRewardedAd.loadAd();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Levelplay C2S Video ";
        DAULogger.LogDByDebug(tag + msg);
    }

    LevelPlayRewardedAdListener levelPlayRewardedAdListener = new LevelPlayRewardedAdListener() {
        @Override
        public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdDisplayFailed(@NonNull LevelPlayAdError levelPlayAdError, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayFailed");
            // Ad info is parsed first so the show error is reported against the placement of the
            // network that served it.
            parseAdInfo(levelPlayAdInfo);
            notifyShowAdError(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
        }

        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayed");
            parseAdInfo(levelPlayAdInfo);
            notifyVideoStarted();
        }

        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdInfoChanged " + levelPlayAdInfo.getAdNetwork());
            // The serving network can change after load; re-parsing updates the child placement
            // and report flags to match.
            parseAdInfo(levelPlayAdInfo);
        }

        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
            log(" onAdLoadFailed " + levelPlayAdError.toString());
            notifyRequestAdFail(" onAdLoadFailed");
        }

        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdLoaded ");
            if (levelPlayAdInfo == null) {
                notifyRequestAdFail("");
                return;
            }
            notifyIronAdLoad(levelPlayAdInfo);
        }

        @Override
        public void onAdRewarded(@NonNull LevelPlayReward levelPlayReward, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdRewarded");
            // Reward is reported, with an empty reward string, before completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    };


    /**
     * Turns a loaded ad's revenue into a bid price. With a floor of 0.5, "facebook" at 0.2
     * succeeds at 0.5 and records the real 0.2 via reportFilledValueEvent. Any other network at
     * 0.2 succeeds at 0.2, and a revenue of 0 or less fails the request.
     */
    private void notifyIronAdLoad(LevelPlayAdInfo adInfo) {
        parseAdInfo(adInfo);
        double adPrice = adInfo.getRevenue();
        if (isErrorMetaPrice(adInfo.getAdNetwork(), adPrice)) {
            adPrice = floorPrice;
            log("isErrorMetaPrice ecpm " + adPrice);
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
            //标记c2s 回传的价格异常
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(adPrice);
            reportUnionBidRequestSuccess(adPrice);
        } else if (adPrice > 0) {
            notifyRequestAdSuccess(adPrice);
            reportUnionBidRequestSuccess(adPrice);
        } else {
            notifyRequestAdFail("");
        }
    }
    /**
     * Null info leaves the previous placement and flags untouched. Otherwise the network and
     * instance id map to a child placement, then to cascade ids. The order matters because
     * setBidPlatformId reads mVirIds.
     */
    private void parseAdInfo(LevelPlayAdInfo levelPlayAdInfo) {
        if (levelPlayAdInfo == null) {
            return;
        }
        log("notifyIronAdLoad adInfo: " + levelPlayAdInfo.toString());
        String networkName = levelPlayAdInfo.getAdNetwork();
        String adUnit = levelPlayAdInfo.getAdFormat();
        String instanceName = levelPlayAdInfo.getInstanceName();
        String instanceId = levelPlayAdInfo.getInstanceId();
        log("onInterAdLoaded network " + networkName + " adUnit " + adUnit + " instanceName " + instanceName + " instanceId " + instanceId + " Revenue " + levelPlayAdInfo.getRevenue());
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(networkName, instanceId, adzConfig, this.unitId, true);
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, this.unitId);
        setBidPlatformId(networkName);
    }

    /**
     * 设置 c2s 渠道自身上报数据 以及对应 bidding 上报子平台
     */
    private void setBidPlatformId(String networkName) {
        // 判断是否为Levelplay主板
        if (IronsourceInitManager.getInstance().isLevelPlayMainPlatform(networkName)) {
            canReportData = true;//c2s 各自上报
            canReportBidding = true;
            extraReportParameter.clear();
        } else {
            canReportData = false;//c2s 渠道不上报 由主板渠道汇总
            // Without cascade ids, bidding reports are off and extraReportParameter keeps whatever
            // it held before.
            if (mVirIds == null) {
                canReportBidding = false;
                return;
            } else if (mVirIds.bidding == 1) {//按照控制上报
                canReportBidding = true;//c2s 级联上报bidding
            } else {
                canReportBidding = false;//c2s 级联不上报bidding
            }
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            // Same value that getMediationType returns.
            extraReportParameter.put("isSubPlat", 5);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        // adIdVals must hold the app key and unit id separated by a comma, as in "key,unit";
        // entries after the second are ignored and fewer than two decline the request.
        String[] adIds = adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }

        String appKey = adIds[0];
        this.unitId = adIds[1];

        log("appkey : " + appKey);
        log("unitId : " + unitId);

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // In demand mode the request is declined before any SDK init.
        if (IronsourceInitManager.getInstance().isDemandMode()) {
            return false;
        }

        IronsourceInitManager.IronsourceJhInitListener zeroNetInitListener = new IronsourceInitManager.IronsourceJhInitListener() {
            @Override
            public void onInitSuccess() {

                // Init may finish after the request timed out or the activity began finishing;
                // nothing is loaded then.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }

                // Pool key of unit id plus adz key, built the same way in
                // isRequestingC2SInstanceAds and requestC2STimeOut.
                String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
                IronSourceAds ironsourceAds = IronSourceAdsInstance.getIronSourceAds(key);
                if (ironsourceAds == null) {
                    loadIronAds();
                } else {
                    //已经加载广告 直接notify
                    if (ironsourceAds.isLoadAds() && ironsourceAds.getVideoAd() != null) {
                        log("存在缓存单例ironsourceAds 直接使用");
                        isCacheInstance = true;
                        //存在单例开始加载时间没有复制
                        setStartRotaRequestTime(ironsourceAds.getStartRotaRequestTime());
                        // The entry is taken out of the pool before use so no other adapter picks
                        // up the same ad, and the listener is replaced so callbacks reach this
                        // instance.
                        IronSourceAdsInstance.removeIronSourceAds(key);//移除出创建出去的单例
                        mRewardedAd = ironsourceAds.getVideoAd();
                        mRewardedAd.setListener(levelPlayRewardedAdListener);
                        LevelPlayAdInfo iAdInfo = ironsourceAds.getAdInfo();
                        Handler handler = new Handler(Looper.getMainLooper());
                        // The load result is posted to the main thread with a 500 ms delay instead
                        // of being reported inside the init callback.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyIronAdLoad(iAdInfo);
                            }
                        }, 500);
                    }
                }
            }
        };
        IronsourceInitManager.getInstance().initIronsourceJhSDK(ctx, appKey, zeroNetInitListener);
        // True only means init was started; the outcome arrives through the listener callbacks.
        return true;
    }

    @Override
    public boolean isLoaded() {
        log("mRewardedAd isReady ");
        if (mRewardedAd != null && mRewardedAd.isAdReady()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        // True while a pooled ad exists for this key and has not finished loading; false when
        // nothing is pooled.
        String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
        //从单例池中取得广告实例对象
        IronSourceAds mIronSourceAds = IronSourceAdsInstance.getIronSourceAds(key);
        if (mIronSourceAds == null) {
            return false;
        } else {
            return !mIronSourceAds.isLoadAds();
        }
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Bidding, losing price and losing platform are saved for the child placement before the
        // show starts.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        isReportPrice = false;
        IronsourceInitManager.getInstance().registerImpressionDataListener(unitId, new IronsourceInitManager.CustomImpressionDataListener() {
            @Override
            public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                if (isReportPrice) {
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess " + impressionData.toString());

                //更新 每日广告收入
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                //渠道聚合回调 C2S渠道与主板渠道不相同
                String impressionAdSource = impressionData.getAdNetwork();
                boolean isMainPlatform = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(impressionAdSource);

                if (impressionData.getRevenue() > 0) {
                    // Revenue is scaled by one million before formatting, so 0.0025 gives 2500.
                    String price = ConfigValueParser.formatDouble(impressionData.getRevenue() * 1000000);
                    // Main-platform revenue is reported by this adapter, other networks per child
                    // placement through IronsourceReportManager, and the union price in both
                    // cases.
                    if (isMainPlatform) {
                        reportAdvPrice(price, 1);
                    } else {
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId, price, unitId);
                    }
                    reportUnionAdvPrice(price);
                }

                //渠道App Purchase上报
                int videoInt = isVideoToInt() ? 1 : -1;
                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                        impressionData.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(),
                        impressionAdSource, getIntToVideoDefault(), videoInt);
                adsRevenueBean.setPrecisionTypeStr(impressionData.getPrecision());
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                ReportAppPurchaseManager.getInstance().reportIrsAppPurchase(adsRevenueBean);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread; if the ad is not ready, nothing is
                // shown and no error is reported.
                if (mRewardedAd.isAdReady()) {
                    log("IronSource showVideo ");
                    mRewardedAd.showAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    protected String getAdNetworkName() {
        // Name recorded only in the below-floor META_NETWORK case, otherwise empty.
        return adNetWorkName;
    }

    @Override
    protected int getMediationType() {
        // Mediation type 5, the same value sent as isSubPlat in extraReportParameter.
        return 5;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        // Returns false, so this adapter never shows or loads from cache.
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        // Returns false, so requests from this adapter are never cache requests.
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mRewardedAd != null) {
            // After a timeout the ad reference is kept, since requestC2STimeOut may have pooled
            // it; otherwise it is dropped.
            if (!isTimeOut) {
                mRewardedAd = null;
            }
        }
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut");
        // Only an ad this instance began loading is pooled, and its start time travels with it so
        // a later adapter reusing it keeps the original request time.
        if (isStartLoad && mRewardedAd != null) {
            String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
            IronSourceAds ironSourceAds = new IronSourceAds(key, mRewardedAd);
            ironSourceAds.setStartRotaRequestTime(getStartRotaRequestTime());//c2s超时后，在缓存池中保存开始请求广告时间
            IronSourceAdsInstance.putIronSourceAds(key, ironSourceAds);
        }
    }
}
