/*
 * Wraps a LevelPlay interstitial ad unit in the DAUInterstitialAdapter lifecycle as a
 * client-to-server bidding source. startRequestAd reads the app key and unit id, initializes the
 * SDK through IronsourceInitManager, then either reuses a loaded ad cached in
 * IronSourceAdsInstance under unitId plus the adz key or creates and loads a new
 * LevelPlayInterstitialAd. Load results flow through the shared listener into notifyIronAdLoad,
 * which resolves the child placement and reporting flags via parseAdInfo and reports the eCPM as
 * the bid. requestC2STimeOut caches an in-flight ad under the same key so a later request can pick
 * it up. startShowAd registers an impression listener that reports revenue once per show, then
 * shows the ad on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.report.IronsourceReportManager;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.HashMap;

public class LevelplayC2SInterstitialAdapter extends DAUInterstitialAdapter {
    public static final int ADPLAT_C2S_ID = 235;
    private LevelPlayInterstitialAd mInterstitialAd;
    private String unitId;
    private String childPlacementId;
    /**
     * Set only in loadIronAds, so requestC2STimeOut caches only ads that this adapter started
     * loading itself, not ones it took from the cache.
     */
    private boolean isStartLoad;
    private DAUAdmobChildConfig mVirIds = null;
    private boolean isCacheInstance;

    /**
     * Network name matched case-insensitively in isErrorMetaPrice to apply the floor-price
     * substitution.
     */
    private final static String META_NETWORK = "facebook";

    /**
     * Filled by setBidPlatformId with virtual ids when the winning network is not the LevelPlay
     * main platform, and cleared when it is.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Set only on the Meta floor-price path in notifyIronAdLoad; for every other result it stays
     * empty.
     */
    private String adNetWorkName = "";

    public LevelplayC2SInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlat, DAUAdPlatDistribConfig adsConfig,
                                           DAUInterstitialCoreListener mHandler) {
        super(ctx, adPlat, adsConfig, mHandler);
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    protected int getMediationType() {
        return 5;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mInterstitialAd != null) {
            // After a timeout the reference is kept, since requestC2STimeOut may have stored this
            // same object in IronSourceAdsInstance for a later request.
            if (!isTimeOut) {
                mInterstitialAd = null;
            }
        }
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut");
        if (isStartLoad) {
            if (mInterstitialAd != null) {
                // Key is unitId, an underscore and the adz key; it must match the keys built in
                // startRequestAd and isRequestingC2SInstanceAds or the cached ad is never found.
                String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
                IronSourceAds ironSourceAds = new IronSourceAds(key, mInterstitialAd);
                // Carries the original request time so the adapter that reuses this ad can restore
                // it through setStartRotaRequestTime.
                ironSourceAds.setStartRotaRequestTime(getStartRotaRequestTime());
                IronSourceAdsInstance.putIronSourceAds(key, ironSourceAds);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady ");
        if (mInterstitialAd != null) {
            return mInterstitialAd.isAdReady();
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals is comma-separated: for example "k1,u1" gives app key k1 and unit id u1; a
        // single value fails the request, and entries after the second are ignored.
        String[] str = adPlatConfig.adIdVals.split(",");
        if (str.length < 2) {
            return false;
        }
        String appKey = str[0];
        unitId = str[1];
        log("appkey : " + appKey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // In demand mode this adapter refuses to request.
        if (IronsourceInitManager.getInstance().isDemandMode()) {
            return false;
        }
        // Returns true as soon as initialization is started; the load result arrives later through
        // the init callback and the ad listener.
        IronsourceInitManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronsourceInitManager.IronsourceJhInitListener() {
            @Override
            public void onInitSuccess() {
                // The init callback can arrive after the request timed out or the activity began
                // finishing; in those cases nothing is loaded.
                if (ctx != null && !((Activity) ctx).isFinishing() && !isTimeOut) {
                    String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();

                    IronSourceAds ironSourceAds = IronSourceAdsInstance.getIronSourceAds(key);
                    if (ironSourceAds == null) {
                        loadIronAds();
                    } else {
                        // A cached entry is used only if its load finished and it holds an ad; an
                        // entry that is still loading is left alone, and
                        // isRequestingC2SInstanceAds reports it as in progress.
                        if (ironSourceAds.isLoadAds() && ironSourceAds.getInterstitialAd() != null) { // 加载成功
                            log("存在缓存单例ironsourceAds 直接使用");
                            isCacheInstance = true;
                            setStartRotaRequestTime(ironSourceAds.getStartRotaRequestTime());
                            // Removing the entry stops a second request from taking the same ad,
                            // and rebinding the listener sends its show and click callbacks to
                            // this adapter.
                            IronSourceAdsInstance.removeIronSourceAds(key);
                            mInterstitialAd = ironSourceAds.getInterstitialAd();
                            mInterstitialAd.setListener(levelPlayInterstitialAdListener);
                            LevelPlayAdInfo levelPlayAdInfo = ironSourceAds.getAdInfo();
                            // For a reused ad, success is reported on the main thread 500 ms later
                            // instead of inside the init callback.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyIronAdLoad(levelPlayAdInfo);
                                }
                            }, 500);
                        }
                    }
                }
            }
        });
        return true;
    }

    private void loadIronAds() {
        isStartLoad = true;
        LevelPlayInterstitialAd.Config.Builder builder = new LevelPlayInterstitialAd.Config.Builder();
        // The floor is multiplied by 1000 before being passed to the SDK, for example 0.002
        // becomes 2.0; a floor of zero or below sets no bid floor.
        if (floorPrice > 0) { // 是否设置底价
            double floorPrice1 = floorPrice * 1000;
            builder.setBidFloor(floorPrice1);
        }
        LevelPlayInterstitialAd.Config config = builder.build();
        mInterstitialAd = new LevelPlayInterstitialAd(unitId, config);
        mInterstitialAd.setListener(levelPlayInterstitialAdListener);
        // Request time and bid-request reports are recorded before loadAd, so they exist before
        // any load callback can fire.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
        mInterstitialAd.loadAd();
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        // True only when a cache entry exists for this key and has not finished loading; no entry,
        // or a loaded one, gives false.
        boolean isRequestingC2SInstanceAds = true;
        String key = unitId + "_" + getPlatAdzCodeAdzTypeKey();
        IronSourceAds ironSourceAds = IronSourceAdsInstance.getIronSourceAds(key);
        if (ironSourceAds == null) {
            isRequestingC2SInstanceAds = false;
        } else {
            isRequestingC2SInstanceAds = !ironSourceAds.isLoadAds();
        }
        return isRequestingC2SInstanceAds;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Saves the bid prices against the childPlacementId resolved in parseAdInfo, and resets
        // isReportPrice so this show reports revenue once.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        isReportPrice = false;
        IronsourceInitManager.getInstance().registerImpressionDataListener(unitId, new IronsourceInitManager.CustomImpressionDataListener() {
            @Override
            public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                // Guards against reporting the same show twice if the impression callback fires
                // more than once.
                if (isReportPrice) {
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                String platformId = impressionData.getAdNetwork();
                boolean isMainPlatform = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(platformId);
                if (impressionData.getRevenue() > 0) {
                    // Revenue is scaled by 1,000,000, for example 0.0025 becomes 2500; the main
                    // platform reports it through reportAdvPrice, any other network through
                    // IronsourceReportManager with the child placement. Zero revenue skips these
                    // price reports but still sends the purchase bean.
                    double platPrice = impressionData.getRevenue() * 1000000;
                    String line_item_revenue = ConfigValueParser.doubleToString(platPrice);
                    if (isMainPlatform) {
                        reportAdvPrice(line_item_revenue, 1);
                    } else {
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId, line_item_revenue, unitId);
                    }
                    reportUnionAdvPrice(line_item_revenue);
                }
                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(impressionData.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), platformId, isIntToVideo() ? 1 : -1,
                        getVideoToIntDefault());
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
                // If the ad is not ready at show time, nothing is shown and no callback is raised
                // here.
                if (mInterstitialAd.isAdReady()) {
                    log("IronSource showInterstitial ");
                    mInterstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    /**
     * True only for the Meta network with eCPM below floorPrice; for example, with a floor of 1.5
     * and an eCPM of 0.8 it returns true.
     */
    private boolean isErrorMetaPrice(String adAdapter, double ecpm) {
        if (ecpm < floorPrice && META_NETWORK.equalsIgnoreCase(adAdapter)) { // ecpm 小于 底价 ，且为 Meta 直接用底价
            return true;
        }
        return false;
    }

    /**
     * Resolves childPlacementId first, then mVirIds from it, then setBidPlatformId, which reads
     * mVirIds, so this order must be kept. Null adInfo leaves all three unchanged.
     */
    private void parseAdInfo(LevelPlayAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        log("notifyIronAdLoad adInfo: " + adInfo.toString());
        log("onInterAdLoaded" + " network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdFormat() + " "
                + "instanceName " + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(),
                adInfo.getInstanceId(), adzConfig, unitId, true);
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);
        setBidPlatformId(adInfo.getAdNetwork());
    }

    private boolean isReportPrice = false;

    /**
     * One listener serves both freshly loaded ads and ads taken from the cache, after setListener
     * rebinds them.
     */
    LevelPlayInterstitialAdListener levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {
        public void onAdClicked(LevelPlayAdInfo adInfo) {
            log("onAdClicked");
            notifyClickAd();
        }

        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            log(" onAdLoaded ");
            // Load with no ad info counts as a failed request.
            if (adInfo == null) {
                notifyRequestAdFail("");
            } else {
                notifyIronAdLoad(adInfo);
            }
        }

        // Re-parses so later price and show reports use the placement of the updated network.
        public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
            log("onAdInfoChanged " + adInfo.getAdNetwork());
            parseAdInfo(adInfo);

        }

        public void onAdLoadFailed(LevelPlayAdError ironSourceError) {
            log(" onAdLoadFailed " + ironSourceError.toString());
            notifyRequestAdFail(" onAdLoadFailed");
        }

        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            log("onAdDisplayed");
            // Parsed before notifyShowAd so the reporting flags match the network that actually
            // displayed.
            parseAdInfo(adInfo);
            notifyShowAd();
        }

        public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
            log("onAdDisplayFailed");
            parseAdInfo(adInfo);
            notifyShowAdError(error.getErrorCode(), error.getErrorMessage());
        }


        public void onAdClosed(LevelPlayAdInfo adInfo) {
            log("onAdClosed");
            notifyCloseAd();
        }
    };

    /**
     * Expects non-null adInfo. Example: Meta with an eCPM of 0.8 and a floor of 1.5 bids 1.5 and
     * records 0.8 as the filled value; another network at 0.8 bids 0.8; any non-Meta eCPM of 0 or
     * below fails the request.
     */
    private void notifyIronAdLoad(LevelPlayAdInfo adInfo) {
        parseAdInfo(adInfo);
        double ecpm = adInfo.getRevenue();
        if (isErrorMetaPrice(adInfo.getAdNetwork(), ecpm)) {
            ecpm = floorPrice;
            log("isErrorMetaPrice ecpm " + ecpm);
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else if (ecpm > 0) {
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else {
            notifyRequestAdFail("");
        }
    }

    /**
     * Main platform: full data and bidding reports, no extra parameters. Other networks: data
     * reports off, bidding only when mVirIds.bidding is 1, and the virtual ids are added as extra
     * parameters; with no mVirIds, bidding is off and the extras keep their earlier contents.
     */
    private void setBidPlatformId(String platformId) {
        boolean isMainPlatform = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(platformId);
        if (isMainPlatform) { // 是LevelPlay主平台
            canReportData = true;
            canReportBidding = true;
            extraReportParameter.clear();
        } else { // 不是LevelPlay主平台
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
            extraReportParameter.put("isSubPlat", 5);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    private void log(String msg) {
        // Prefixes every debug line with the platform id so the output of several adapters can be
        // told apart.
        String platName = String.valueOf(adPlatConfig.platId) + "------Levelplay C2S Inter ";
        DAULogger.LogDByDebug(platName + msg);
    }
}
