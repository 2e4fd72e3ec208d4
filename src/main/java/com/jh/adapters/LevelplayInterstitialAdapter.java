/*
 * Adapts the LevelPlay interstitial SDK to the DAU interstitial adapter base class, turning SDK
 * callbacks into the base class's notify and report calls. A request runs startRequestAd, which
 * parses the app key and unit id, asks the shared IronsourceInitManager to initialise the SDK, and
 * on success calls loadIronAds to build and load a fresh ad object with the callback listener
 * attached. Load and display callbacks update shared state (ecpm, adNetWorkName, childPlacementId,
 * canReportData) that the price getters and revenue reporting later read. Showing registers a
 * per-unit impression listener for revenue reports, then displays the ad on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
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

public class LevelplayInterstitialAdapter extends DAUInterstitialAdapter {

    public static final int ADPLAT_ID = 734;
    private static final String META_NETWORK = "facebook";
    private String unitId;
    /**
     * Sub-platform virtual ids looked up in parseAdInfo from the child placement id and unit id.
     */
    private DAUAdmobChildConfig mVirIds = null;
    /**
     * Placement id of the network that served the current ad, refreshed on each load, display or
     * info change and used as the key for saved and reported bidding prices.
     */
    private String childPlacementId;
    /**
     * Stays empty unless a Meta fill was raised to the floor price in onAdLoaded.
     */
    private String adNetWorkName = "";
    /**
     * Price of the current load, reset to 0 in loadIronAds, taken from the load revenue and
     * possibly raised to the configured floor by isErrorMetaPrice.
     */
    private double ecpm = 0;
    /**
     * Makes the impression listener report only the first impression after each startShowAd call.
     */
    private boolean isReportPrice = false;

    LevelPlayInterstitialAdListener levelPlayInterstitialAdListener = new LevelPlayInterstitialAdListener() {

        @Override
        public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdLoaded ");
            // Late callbacks after the request timed out, or with the activity gone, are dropped
            // so no result reaches the base class twice or without a screen.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { //超时回调
                return;
            }
            parseAdInfo(levelPlayAdInfo);
            ecpm = levelPlayAdInfo.getRevenue();
            // Meta的价格低于底价时按底价处理
            if (isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())) {
                log("isErrorMetaPrice ecpm " + ecpm);
                reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(),
                        childPlacementId, levelPlayAdInfo.getRevenue());
                adNetWorkName = levelPlayAdInfo.getAdNetwork();
            }
            // 判断当前平台是否为LevelPlay主平台
            setWFPlatformId(levelPlayAdInfo.getAdNetwork());
            notifyWFRequestAdSuccessWithTimeOut();
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
            log(" onAdLoadFailed " + levelPlayAdError.toString());
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { //超时回调
                return;
            }
            // A failure always sends the request report, unlike a fill, where it is sent only for
            // the main platform.
            reportRequestAd();
            notifyRequestAdFail(" onAdLoadFailed");
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayed");
            parseAdInfo(levelPlayAdInfo);
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayFailed");
            parseAdInfo(levelPlayAdInfo);
            notifyShowAdError(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
        }

        @Override
        public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdInfoChanged");
            parseAdInfo(levelPlayAdInfo);
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdClosed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdClicked");
            notifyClickAd();
        }
    };


    /**
     * Compares the case-insensitive network name, so "Facebook" matches; with a floor price of
     * 0.004 and revenue 0.001 it sets ecpm to 0.004 and returns true, while any other network or a
     * revenue at or above the floor leaves ecpm unchanged.
     */
    private boolean isErrorMetaPrice(String adNetWork){

        if (ecpm < adPlatConfig.price && META_NETWORK.equalsIgnoreCase(adNetWork)){
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    /**
     * Clears the last result first so a stale price or network name never carries into a new load.
     */
    private void loadIronAds() {
        ecpm = 0;
        adNetWorkName = "";
        LevelPlayInterstitialAd.Config.Builder configBuilder = new LevelPlayInterstitialAd.Config.Builder();
        if (adPlatConfig.price > 0) {
            // The floor price is sent to the SDK multiplied by 1000, so a price of 0.005 becomes a
            // bid floor of 5.0; a price of zero or less sends no floor.
            configBuilder.setBidFloor(adPlatConfig.price * 1000);
        }
        LevelPlayInterstitialAd.Config ironAdsConfig = configBuilder.build();
        LevelPlayInterstitialAd interstitialAd = new LevelPlayInterstitialAd(unitId,
                ironAdsConfig);
        // A new ad object replaces any previous one on every load, and the listener must be set
        // before loadAd so no callback is missed.
        mInterstitialAd = interstitialAd;
        mInterstitialAd.setListener(levelPlayInterstitialAdListener);
        setRotaRequestTime();
        reportUnionRequest();
        mInterstitialAd.loadAd();
    }

    private void log(String log) {
        String id = adPlatConfig.platId + "";
        DAULogger.LogDByDebug(id + "------Levelplay Inter " + log);
    }


    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Both this and isCacheRequest return false, so the adapter never reports itself as able to
     * cache or show from a cached load.
     */
    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    protected int getMediationType() {
        return 5;
    }

    @Override
    public double getSDKPrice() {
        // Zero or negative prices are reported as 0.
        double tmpPrice = 0;
        if (ecpm > 0) {
            tmpPrice = ecpm;
        }
        return tmpPrice;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Only drops the reference; a later startShowAd needs a new load before mInterstitialAd is
        // set again.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // Returns true once SDK initialisation has been started, not when an ad has loaded; the
        // load result arrives later through the listener.
        log(" 广告开始");
        // adIdVals must hold at least two comma-separated values, the app key first and the unit
        // id second.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 2) {
            return false;
        }
        final String appkey = split[0];
        unitId = split[1];
        log("appkey : " + appkey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appkey)
                || TextUtils.isEmpty(unitId)
                || ctx == null
                || ((Activity) ctx).isFinishing()) {
            return false;
        }

        //处于需求模式时不走自己的请求
        if (IronsourceInitManager.getInstance().isDemandMode()) {
            return false;
        } else {//其他情况走自己的初始化
            IronsourceInitManager.getInstance().initIronsourceJhSDK(ctx, appkey,
                    new IronsourceInitManager.IronsourceJhInitListener() {
                        @Override
                        public void onInitSuccess() {
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            // Initialisation can finish after the request has timed out, in which
                            // case no load is started.
                            if (isTimeOut) {
                                return;
                            }
                            loadIronAds();
                        }
                    });
        }

        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (null == ctx || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        //第一步保存一下当前的子平台
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId,
                getAdPrice(),
                getLosePrice(),
                getLosePlat());

        // Reset before registering so each show reports revenue once even if the impression
        // callback fires repeatedly.
        isReportPrice = false;
        IronsourceInitManager.getInstance().
                registerImpressionDataListener(unitId, new IronsourceInitManager.CustomImpressionDataListener() {
                    @Override
                    public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                        if (isReportPrice) {
                            return;
                        }
                        isReportPrice = true;
                        log("onImpressionSuccess " + impressionData.toString());
                        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                        String network = impressionData.getAdNetwork();
                        boolean mainNewWorkAd = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(network);
                        if (impressionData.getRevenue() > 0) {
                            // Revenue is scaled by one million for the price report, so 0.0025
                            // becomes 2500.
                            String ecpmPrice = ConfigValueParser.formatDouble(impressionData.getRevenue() * 1000000);
                            // Main-platform impressions go through the base price report, others
                            // through the report manager under the child placement id.
                            if (mainNewWorkAd) {
                                reportAdvPrice(ecpmPrice, 1);
                            } else {
                                IronsourceReportManager.getInstance().reportPrice(childPlacementId, ecpmPrice, unitId);
                            }
                            reportUnionAdvPrice(ecpmPrice);
                        }

                        //收益上报
                        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(impressionData.getRevenue(),
                                adPlatConfig.platId,
                                getNewEventAdzCode(),
                                network,
                                isIntToVideo() ? 1 : -1,
                                getVideoToIntDefault());
                        adsRevenueBean.setPrecisionTypeStr(impressionData.getPrecision());
                        // Local copy of the outer adapter's zone config, read for the rotation
                        // set, flow group and rotation ids.
                        DAUAdzBaseConfig adzConfig = LevelplayInterstitialAdapter.this.adzConfig;
                        adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                        adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                        adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                        ReportAppPurchaseManager.getInstance().reportIrsAppPurchase(adsRevenueBean);
                    }
                });

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mInterstitialAd.isAdReady()) {
                    log("IronSource showInterstitial ");
                    mInterstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }


    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady ");
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Called on load, display, display failure and info change, so the child placement id and
     * report flag always follow the network of the latest ad info.
     */
    private void parseAdInfo(LevelPlayAdInfo levelPlayAdInfo) {

        log("notifyIronAdLoad adInfo: " + levelPlayAdInfo.toString());
        String network = levelPlayAdInfo.getAdNetwork();
        String adUnit = levelPlayAdInfo.getAdFormat();
        String instanceName = levelPlayAdInfo.getInstanceName();
        String instanceId = levelPlayAdInfo.getInstanceId();
        double revenue = levelPlayAdInfo.getRevenue();
        log("onInterAdLoaded network " + network + " adUnit " + adUnit + " instanceName " + instanceName + " instanceId " + instanceId + " Revenue " + revenue);
        //第一步获取子平台的pid
        childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(
                levelPlayAdInfo.getAdNetwork(),
                levelPlayAdInfo.getInstanceId(),
                adzConfig,
                unitId,
                false);
        //第二步获取子平台pid的virid
        mVirIds = BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);

        // Only ads served by the main LevelPlay platform enable the base class's own data reports.
        if (IronsourceInitManager.getInstance().isLevelPlayMainPlatform(levelPlayAdInfo.getAdNetwork())) {
            canReportData = true;
        } else {
            canReportData = false;
        }

    }

    private void setWFPlatformId(String adNetwork) {
        if (IronsourceInitManager.getInstance().isLevelPlayMainPlatform(adNetwork)) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }

    /**
     * Current SDK ad object, created per load in loadIronAds and cleared in onFinishClearCache.
     */
    private LevelPlayInterstitialAd mInterstitialAd;


    public LevelplayInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig,
                                        DAUAdPlatDistribConfig adPlatConfig,
                                        DAUInterstitialCoreListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);

    }

}
