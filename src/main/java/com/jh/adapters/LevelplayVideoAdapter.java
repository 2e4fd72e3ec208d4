/*
 * Rewarded-video adapter that loads ads through LevelPlay mediation and passes each load, display,
 * click, reward and close callback to the base adapter's notify methods. startRequestAd reads the
 * app key and ad unit from the configuration and waits for the shared IronsourceInitManager to
 * initialise. loadIronAds then builds a new LevelPlayRewardedAd with an optional bid floor. The
 * shared listener records which network won through parseAdInfo, adjusts ecpm and decides whether
 * revenue data may be reported. startShowAd registers a per-show impression listener that reports
 * revenue once, then shows the ad on the UI thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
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

public class LevelplayVideoAdapter extends DAUVideoAdapter {
    public final static int ADPLAT_ID = 734;
    /**
     * Compared case-insensitively with the winning network's name in isErrorMetaPrice.
     */
    private final static String META_NETWORK = "facebook";
    /**
     * Second comma-separated value of adIdVals, set in startRequestAd; also the key for the
     * impression listener and an argument to the bidding reports.
     */
    private String unitId;
    private LevelPlayRewardedAd mRewardedAd; //激励视频
    private DAUAdmobChildConfig mVirIds = null;
    private String childPlacementId;
    /**
     * Set only when the Meta price floor was applied on load. Otherwise it stays empty because
     * loadIronAds resets it, and getAdNetworkName returns it as is.
     */
    private String adNetWorkName = "";
    /**
     * Price of the loaded ad as given by LevelPlay, possibly raised by isErrorMetaPrice; reset to
     * zero before every load.
     */
    private double ecpm = 0f;
    /**
     * Guards the impression listener so revenue is reported at most once per startShowAd call;
     * startShowAd resets it before registering the listener.
     */
    private boolean isReportPrice = false;

    public LevelplayVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                                 DAUVideoCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    //Meta 平台报价低于配置价格时，以配置价格为准
    private boolean isErrorMetaPrice(String adNetwork){
        // Raises ecpm to the configured price only when the winning network is Meta and its price
        // is lower. For example, ecpm 0.8 with price 1.2 becomes 1.2 and returns true, while ecpm
        // 1.5, or any other network, leaves ecpm unchanged and returns false.
        if (ecpm < adPlatConfig.price && META_NETWORK.equalsIgnoreCase(adNetwork)) {
            ecpm = adPlatConfig.price;
            return  true;
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        log("mRewardedAd isReady ");
        // Ready only when an ad object exists and LevelPlay reports it loaded, so it is false
        // after onFinishClearCache drops the reference.
        return mRewardedAd != null && mRewardedAd.isAdReady();
    }


    /**
     * One listener instance is shared by every LevelPlayRewardedAd this adapter creates, so all
     * callbacks write to the same adapter fields.
     */
    LevelPlayRewardedAdListener levelPlayRewardedAdListener = new LevelPlayRewardedAdListener() {

        /** Invoked when the RewardedAd failed to load.
         * @param adError - levelPlayError object which represents the reason of loading failure
         */
        @Override
        public void onAdLoadFailed(@NonNull LevelPlayAdError adError) {
            log(" onAdLoadFailed "+adError.toString());
            // A failure that arrives after the request timed out is ignored, as is one after the
            // hosting Activity started finishing. ctx must be an Activity or the cast throws.
            if (!isTimeOut) {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    reportRequestAd();
                    notifyRequestAdFail(" onAdLoadFailed");
                }
            }
        }

        @Override
        public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdLoaded ");
            // Same timeout and Activity guards as the failure path, so a late load neither reports
            // nor notifies success.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                // parseAdInfo runs first so childPlacementId matches this ad's network and
                // instance before the filled-value report uses it.
                parseAdInfo(levelPlayAdInfo);
                ecpm = levelPlayAdInfo.getRevenue();
                if(isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())){
                    log("isErrorMetaPrice ecpm " + ecpm);
                    // The report carries the network's own revenue, read again from the ad info,
                    // not the raised ecpm.
                    reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
                    adNetWorkName = levelPlayAdInfo.getAdNetwork();
                }
                // Reports the request only when the winning network is the main platform; for
                // other networks it only clears canReportData.
                setWFPlatformId(levelPlayAdInfo.getAdNetwork());
                notifyWFRequestAdSuccessWithTimeOut();
            }
        }

        /** Invoked when the RewardedAd failed to display
         * @param adError - levelPlayError object which represents the reason of displaying failure
         */
        @Override
        public void onAdDisplayFailed(@NonNull LevelPlayAdError adError, @NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdDisplayFailed");
            // Refreshes the placement id and reporting flag from the ad info before the error is
            // passed on.
            parseAdInfo(levelPlayAdInfo);
            notifyShowAdError(adError.getErrorCode(), adError.getErrorMessage());
        }

        /** called after the RewardedAd is Displayed */
        @Override
        public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdDisplayed");
            parseAdInfo(levelPlayAdInfo);
            notifyVideoStarted();
        }

        /** called after the RewardedAd info changed */
        @Override
        public void onAdInfoChanged(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log("onAdInfoChanged");
            parseAdInfo(levelPlayAdInfo);
        }

        /** called after a RewardedAd is Closed */
        @Override
        public void onAdClosed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }


        @Override
        public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdRewarded(@NonNull LevelPlayReward levelPlayReward,
                                 @NonNull LevelPlayAdInfo levelPlayAdInfo) {
            log(" onAdRewarded");
            // The reward is notified with an empty string before completion, so listeners see the
            // reward first.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }


    };

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    protected int getMediationType() {
        return 5;
    }


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // adIdVals is expected as "appKey,unitId"; extra values are ignored. Fewer than two fail
        // the request, e.g. "key," splits into a single value because trailing empties are
        // dropped.
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        String appKey = adIdVals[0];
        unitId = adIdVals[1]; // levelplay  广告单元ID

        log("appkey : " + appKey);
        log("unitId : " + unitId);

        // Empty parts, as in ",unit", also fail the request here.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // No request is made while the init manager is in demand mode.
        if(IronsourceInitManager.getInstance().isDemandMode()){
            return false;
        }

        // Returns true as soon as initialisation is requested. The load itself happens later in
        // onInitSuccess and is skipped if the Activity is finishing or the request has timed out
        // by then.
        IronsourceInitManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronsourceInitManager.IronsourceJhInitListener() {
            @Override
            public void onInitSuccess() {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                if (!isTimeOut) {
                    loadIronAds();
                }
            }
        });
        return true;
    }

    private void loadIronAds() {
        // Clears the price and network name of any earlier load so stale values are not reported
        // for this one.
        ecpm = 0f;
        adNetWorkName = "";

        LevelPlayRewardedAd.Config.Builder configBuilder = new LevelPlayRewardedAd.Config.Builder();
        // A floor is set only for a positive configured price, scaled by 1000; e.g. price 0.005
        // becomes a floor of 5.0.
        if (adPlatConfig.price > 0) {
            configBuilder.setBidFloor(adPlatConfig.price * 1000);    //底价
        }
        LevelPlayRewardedAd.Config config = configBuilder.build();

        // A fresh ad object is built for every load, replacing any earlier one.
        mRewardedAd = new LevelPlayRewardedAd(unitId,config);
        // Set the listener
        mRewardedAd.setListener(levelPlayRewardedAdListener);

        // Request time and the union request report are recorded before loadAd, so they come
        // before any load callback.
        setRotaRequestTime();
        // 上报数据
        reportUnionRequest();
        mRewardedAd.loadAd();
    }

    @Override
    public void startShowAd() {
        log( " showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        //添加价格回传
        IronsourceReportManager.getInstance().saveBiddingPrice(
                childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        // Bidding prices are saved before showing, and the once-only flag is cleared so the first
        // impression of this show gets reported.
        isReportPrice = false;
        // A new impression listener is registered under unitId on every show.
        IronsourceInitManager.getInstance().registerImpressionDataListener(unitId,
                new IronsourceInitManager.CustomImpressionDataListener() {
            @Override
            public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                if (isReportPrice) {
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess "+impressionData.toString());

                // The ecpm callback gets the revenue on the first impression even when it is zero.
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,impressionData.getRevenue());

                String levelPlayPlatId = impressionData.getAdNetwork();
                boolean isMainPlatform = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(levelPlayPlatId);
                // Price reports are skipped for zero or negative revenue. Revenue is scaled by one
                // million before formatting, e.g. 0.0012 becomes 1200.
                if (impressionData.getRevenue() > 0) {
                    String price = ConfigValueParser.doubleToString(impressionData.getRevenue() * 1000000);
                    // Main-platform revenue goes through reportAdvPrice and other networks through
                    // IronsourceReportManager keyed by childPlacementId; both then get the union
                    // report.
                    if (isMainPlatform) {
                        // 主体 聚合
                        reportAdvPrice(price, 1);
                    } else {
                        // 非主体 聚合
                        IronsourceReportManager.getInstance().reportPrice(childPlacementId, price, unitId);
                    }
                    // 统一上报
                    reportUnionAdvPrice(price);

                }

                //上报统计产生的聚合收益
                ReportAppPurchaseManager.AdsRevenueBean revenueBean
                        = new ReportAppPurchaseManager.AdsRevenueBean(
                        impressionData.getRevenue(),adPlatConfig.platId,getNewEventAdzCode(),
                        levelPlayPlatId,getIntToVideoDefault(),isVideoToInt()? 1 : -1);
                //设置估价精准度
                revenueBean.setPrecisionTypeStr(impressionData.getPrecision());
                revenueBean.setRotaMessage(adzConfig.setId,
                        adzConfig.flowGroupId,adzConfig.rotaId);
                //设置第二价格
                revenueBean.setSecond_price_max(getMaxSecondPrice());
                revenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                // The revenue record is sent whether or not revenue was positive.
                ReportAppPurchaseManager.getInstance().reportIrsAppPurchase(revenueBean);

            }
        });

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready, nothing is shown and a show error is notified.
                final LevelPlayRewardedAd rewardedAd = mRewardedAd;
                // mRewardedAd is read once into a local, so the readiness check and the show use
                // the same object even if onFinishClearCache clears the field in between.
                if (rewardedAd != null && rewardedAd.isAdReady()) {
                    log("IronSource showVideo ");
                    rewardedAd.showAd((Activity) ctx);
                } else {
                    notifyShowAdError(0, "ad not ready");
                }
            }
        });
    }


    private void parseAdInfo(LevelPlayAdInfo levelPlayAdInfo) {
        log("notifyIronAdLoad adInfo: "+levelPlayAdInfo.toString());
        log("onInterAdLoaded" + " network "
                + levelPlayAdInfo.getAdNetwork() + " adUnit " + levelPlayAdInfo.getAdFormat()
                + " instanceName " + levelPlayAdInfo.getInstanceName() + " instanceId "
                + levelPlayAdInfo.getInstanceId() + " Revenue " + levelPlayAdInfo.getRevenue());

        // Maps the winning network and instance to the child placement id used by later price and
        // filled-value reports.
        childPlacementId = BiddingReportManager.getInstance().
                getIrsBiddingReportPid(levelPlayAdInfo.getAdNetwork(),
                        levelPlayAdInfo.getInstanceId(), adzConfig, unitId, false);
        mVirIds = BiddingReportManager.getInstance()
                .getIrsVirIdsByUnitid(childPlacementId, unitId);

        //是否允许对收益上报数据
        if (IronsourceInitManager.getInstance().isLevelPlayMainPlatform(levelPlayAdInfo.getAdNetwork())) {
            // Revenue data may be reported only when the ad came from the main LevelPlay platform.
            canReportData = true;
        } else {
            canReportData = false;
        }
    }

    /**
     * Called with the winning network on each accepted load. Unlike parseAdInfo, it also reports
     * the request when that network is the main platform.
     */
    private void setWFPlatformId(String wfPlatformId) {
        if (IronsourceInitManager.getInstance().isLevelPlayMainPlatform(wfPlatformId)) {
            canReportData = true;
            reportRequestAd();
        } else {
            canReportData = false;
        }
    }


    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public double getSDKPrice() {
        // Non-positive prices are returned as 0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Only the reference is dropped, so isLoaded and startShowAd see no ad afterwards.
        if(mRewardedAd != null){
            mRewardedAd = null;
        }
    }
    private void log(String msg){
        String tag = adPlatConfig.platId + "------" + "Levelplay Video ";
        DAULogger.LogDByDebug(tag + msg);
    }

}
