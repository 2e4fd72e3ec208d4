/*
 * Loads and shows a LevelPlay banner for this ad framework, and reports its bids, prices and
 * revenue. startRequestAd reads "appKey,unitId" from the platform config and makes sure the SDK is
 * initialised. It then builds the banner view with an optional bid floor, attaches a load
 * listener, sends request reports and starts the load. The load callback stores the revenue in
 * ecpm and resolves the child placement and virtual ids. It sets the reporting flags and notifies
 * success or failure. startShowAd registers an impression listener that reports revenue once per
 * show, then attaches the view on the UI thread; onFinishClearCache detaches and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.report.IronsourceReportManager;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.HashMap;

public class LevelplayBannerAdapter extends DAUBannerAdapter {

    public static final int ADPLAT_ID = 734;//平台id
    public static final int ADPLAT_C2S_ID = 235;//平台id
    /**
     * Virtual id config looked up on each load from the child placement; when it is null,
     * setBidPlatformId turns bidding reports off and adds no extra parameters.
     */
    private DAUAdmobChildConfig mVirIds = null;
    /**
     * Same map instance returned by getExtraReportParameter: cleared when the winning network is
     * the main platform, filled with sub-platform ids otherwise.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private static final String META_NETWORK = "facebook";
    private String unitId ;
    /**
     * Set in onAdLoaded and used again at show time to save and report prices.
     */
    private String childPlacementId ;
    /**
     * Only set when the Meta floor substitution happens; reset to empty at the start of each
     * request.
     */
    private String adNetWorkName = "";
    private double ecpm = 0;

    /**
     * Makes the impression listener report revenue at most once per startShowAd call.
     */
    private boolean isReportPrice = false;

    private LevelPlayBannerAdView levelPlayBanner ;

    public LevelplayBannerAdapter(ViewGroup rootView, Context context, DAUBannerConfig adzConfig,
                                  DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(rootView, context, adzConfig, adPlatConfig, listener);
    }

    /**
     * Only for the "facebook" network (any case), and only when ecpm is below the floor, ecpm is
     * raised to the floor and true is returned. For example, floor 1.2 and ecpm 0.8 gives ecpm 1.2
     * and true; any other network leaves ecpm unchanged.
     */
    private boolean isErrorMetaPrice(String adNetworkName){
        double bidOrWfFloorPrice = getBidOrWfFloorPrice();
        if(ecpm < bidOrWfFloorPrice && META_NETWORK.equalsIgnoreCase(adNetworkName)){
            ecpm = bidOrWfFloorPrice;
            return true;
        }
        return false;
    }
    @Override
    protected int getMediationType() {
        return 5;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * Waterfall mode: a main-platform winner enables data reporting and sends the request report
     * here; any other network disables data reporting.
     */
    private void setWFPlatformId( String name) {
        boolean isIsrMainPlat = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(name);
        if(isIsrMainPlat) {
            canReportData = true;
            reportRequestAd();
        }else {
            canReportData = false;
        }
    }
    /**
     * Bidding mode: a main-platform winner enables both report flags and clears the extra
     * parameters. Otherwise data reporting is off and bidding reports depend on the virtual ids.
     */
    private void setBidPlatformId(String name) {
        boolean isIsrMainPlat = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(name);

        if(isIsrMainPlat) {
            canReportData = true;
            canReportBidding = true;
            extraReportParameter.clear();
        }else {
            canReportData = false;
            if(mVirIds == null){
                canReportBidding = false;
                return;
            }
            canReportBidding = (mVirIds.bidding == 1);
            extraReportParameter.put("platformId", mVirIds.platformId);
            extraReportParameter.put("adzPlat", mVirIds.adzPlat);
            extraReportParameter.put("adIdVals", mVirIds.virId);
            // Marks the report as coming from a sub-platform, with the adapter's own platform id
            // as parent.
            extraReportParameter.put("isSubPlat", 5);
            extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }
    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // Expects "appKey,unitId"; with fewer than two comma-separated pieces the request fails,
        // and pieces after the second are ignored. For example, "abc,123" gives appKey "abc" and
        // unitId "123".
        String adIdVal = adPlatConfig.adIdVals;
        String[] adIdValList = adIdVal.split(",");
        if (adIdValList.length < 2) {
            return false;
        }
        String appKey = adIdValList[0];
        unitId= adIdValList[1];

        log("appkey : " + appKey);
        log("unitId : " + unitId );

        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }

        // When the SDK is not yet initialised, this call only starts initialisation and reports
        // failure, so a later request is needed to actually load.
        if(!IronsourceInitManager.getInstance().isIronsourceJhInit()){
            IronsourceInitManager.getInstance().initIronsourceJhSDK(ctx,appKey,null);
            return false;
        }

        // Clears the previous load's price and network so stale values cannot leak into this
        // request.
        ecpm = 0;
        adNetWorkName = "";
        double bidOrWfFloorPrice = getBidOrWfFloorPrice();

        // Create BannerAd instance
        com.unity3d.mediation.banner.LevelPlayBannerAdView.Config.Builder adConfigBuilder = new com.unity3d.mediation.banner.LevelPlayBannerAdView.Config.Builder();
        adConfigBuilder.setAdSize(LevelPlayAdSize.BANNER);
        // A floor is only passed when positive, and it is scaled by 1000, so a floor of 0.75
        // becomes 750.0.
        if(bidOrWfFloorPrice > 0){
            adConfigBuilder.setBidFloor(bidOrWfFloorPrice * 1000L);
        }
        com.unity3d.mediation.banner.LevelPlayBannerAdView.Config adConfig = adConfigBuilder.build();
        levelPlayBanner = new LevelPlayBannerAdView(ctx,
                unitId,adConfig);

        levelPlayBanner.setBannerListener(new com.unity3d.mediation.banner.LevelPlayBannerAdViewListener() {

            @Override
            public void onAdLoaded(@NonNull com.unity3d.mediation.LevelPlayAdInfo levelPlayAdInfo) {
                log( " onAdLoaded ");
                if(levelPlayAdInfo == null){
                    notifyRequestAdFail("");
                    return;
                }
                log("onAdLoaded adInfo: " + levelPlayAdInfo.toString());
                log("onBannerAdLoaded network " + levelPlayAdInfo.getAdNetwork() + " adUnit " + levelPlayAdInfo.getAdFormat() + " instanceName " + levelPlayAdInfo.getInstanceName() + " instanceId "
                        + levelPlayAdInfo.getInstanceId() + " Revenue "+ levelPlayAdInfo.getRevenue());
                // The child placement comes from the winning network, instance id, adz config,
                // unit id and bidding mode; it is then the key for the virtual id lookup.
                childPlacementId = BiddingReportManager.getInstance().getIrsBiddingReportPid(levelPlayAdInfo.getAdNetwork(), levelPlayAdInfo.getInstanceId(),adzConfig,unitId,isBidding());
                mVirIds =  BiddingReportManager.getInstance().getIrsVirIdsByUnitid(childPlacementId,unitId);
                ecpm = levelPlayAdInfo.getRevenue();

                // In bidding mode, success needs a positive ecpm or a Meta floor substitution, and
                // the possibly raised ecpm is passed as the bid price.
                if(isBidding()){

                    setBidPlatformId(levelPlayAdInfo.getAdNetwork());

                    if(isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())){
                        log("isErrorMetaPrice ecpm " + ecpm);
                        // The filled-value event carries the raw SDK revenue, while the success
                        // notification below uses the floor-raised ecpm.
                        reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
                        adNetWorkName = levelPlayAdInfo.getAdNetwork();
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                    }else {
                        if(ecpm > 0){
                            notifyRequestAdSuccess(ecpm);
                            reportUnionBidRequestSuccess(ecpm);
                        }else {
                            notifyRequestAdFail("");
                        }
                    }
                }else {

                    // In waterfall mode, success is notified whatever the price; the Meta check
                    // only records the event and the network name.
                    setWFPlatformId(levelPlayAdInfo.getAdNetwork());

                    if(isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())){
                        log("isErrorMetaPrice ecpm " + ecpm);
                        reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
                        adNetWorkName = levelPlayAdInfo.getAdNetwork();
                    }
                    notifyRequestAdSuccess();
                }
            }
            @Override
            public void onAdLoadFailed( LevelPlayAdError levelPlayAdError) {
                String failMsg = " onAdLoadFailed 请求失败  msg:"+levelPlayAdError.toString();
                log(failMsg);
                // A failed waterfall load still sends the request report, which a successful load
                // sends through setWFPlatformId.
                if(!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(failMsg);
            }

            @Override
            public void onAdDisplayed(@NonNull com.unity3d.mediation.LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdDisplayFailed(@NonNull com.unity3d.mediation.LevelPlayAdInfo levelPlayAdInfo, @NonNull LevelPlayAdError levelPlayAdError) {
                log(" onAdDisplayFailed ");
                notifyShowAdError(levelPlayAdError.getErrorCode(),levelPlayAdError.getErrorMessage());
            }

            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdExpanded(@NonNull com.unity3d.mediation.LevelPlayAdInfo levelPlayAdInfo) {
                // Called when ad expands the screen
            }

            @Override
            public void onAdCollapsed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                // Called when the ad collapsed the screen (ad is still visible)
            }

            @Override
            public void onAdLeftApplication(@NonNull com.unity3d.mediation.LevelPlayAdInfo levelPlayAdInfo) {
                // Called when the user is about to leave the application
            }
        });

        // Request reports go out before loadAd, so they precede any load callback.
        if(isBidding()){
            reportChildBidRequest();
            reportUnionBidRequest();
        }else {
            reportUnionRequest();
        }

        levelPlayBanner.loadAd();

        setRotaRequestTime();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Saves the bid, lose price and losing platform under the child placement before the
        // impression arrives.
        IronsourceReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        isReportPrice = false;

        IronsourceInitManager.getInstance().registerImpressionDataListener(unitId,
                new IronsourceInitManager. CustomImpressionDataListener(){
                    @Override
                    public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                        // Later impressions for the same show are ignored once the price has been
                        // reported.
                        if(isReportPrice){
                            return;
                        }
                        isReportPrice = true;
                        log("onImpressionSuccess " + impressionData.toString());
                        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,impressionData.getRevenue());
                        boolean isIsrMainPlat = IronsourceInitManager.getInstance().isLevelPlayMainPlatform(impressionData.getAdNetwork());
                        if(impressionData.getRevenue() > 0){
                            // Revenue is scaled by one million before conversion, so 0.0042
                            // becomes 4200; zero or negative revenue skips these price reports.
                            String priceNumber = ConfigValueParser.doubleToString(impressionData.getRevenue() * 1000000);

                            // A main-platform impression goes through the adapter's own price
                            // report, while other networks are reported per child placement and
                            // unit id.
                            if(isIsrMainPlat){
                                reportAdvPrice(priceNumber,1);
                            }else {
                                IronsourceReportManager.getInstance().reportPrice(childPlacementId,priceNumber,unitId);
                            }
                            reportUnionAdvPrice(priceNumber);
                        }
                        // The revenue record is sent on every first impression, even when the
                        // revenue is zero.
                        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(impressionData.getRevenue().doubleValue(),adPlatConfig.platId,adzConfig.adzCode,impressionData.getAdNetwork());
                        adsRevenueBean.setPrecisionTypeStr(impressionData.getPrecision());
                        adsRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                        adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                        adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                        ReportAppPurchaseManager.getInstance().reportIrsAppPurchase(adsRevenueBean);
                    }
                });
        // Registration comes first so the listener is in place before the view becomes visible.
        showBannerView();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Nothing to clear when no banner was created or there is no root view.
        if (rootView == null || levelPlayBanner == null ) {
            return;
        }
        // The view is removed from the root before being destroyed; nulling it makes a later
        // showBannerView do nothing.
        rootView.removeView(levelPlayBanner);
        levelPlayBanner.destroy();
        levelPlayBanner = null;

    }

    private void showBannerView(){
        // Showing is skipped when the activity is gone or finishing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" showBannerView");
                if(levelPlayBanner != null){
                    // Detaches the banner from any current parent first, because Android refuses
                    // to add a view that already has a parent.
                    ViewGroup parent = (ViewGroup) levelPlayBanner.getParent();
                    if (parent != null) {
                        parent.removeView(levelPlayBanner);
                    }
                    addAdView(levelPlayBanner);
                }
            }
        });
    }

    private void log(String msg) {
        // Log lines are tagged "C2S" in bidding mode so the two request modes can be told apart.
        String type = isBidding() ? "C2S " : " ";
        DAULogger.LogDByDebug(adPlatConfig.platId
                + "------Levelplay "+type+"Banner " + msg);

    }

    /**
     * Banners here are never cached ahead of time; each request loads for immediate use.
     */
    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

        @Override
    public double getSDKPrice() {
        // Reports the load's ecpm, with zero or negative values reported as 0.
        return ecpm > 0 ? ecpm : 0;
    }
}
