/*
 * Connects an AppLovin MAX app-open ad to the hot-splash adapter framework: it requests, loads and
 * shows the ad, and reports its prices. startRequestAd checks the context and ad unit id, then
 * starts SDK init, and loadAd runs only from the init-success callback. Load callbacks set the
 * shared state: ecpm, childPlacementId, mVirIds, adNetWorkName and extraReportParameter. Revenue
 * callbacks read that state to report prices, then schedule a delayed purchase report. startShowAd
 * shows the ad only if isLoaded holds at that moment.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class MaxHotSplashAdapter extends DAUHotSplashAdapter {

    /**
     * Set in onAdLoaded from childPlacementId and mPid; until then it is null, and
     * setBidPlatformId then turns bidding reporting off.
     */
    private DAUAdmobChildConfig mVirIds = null;
    private MaxAppOpenAd mMaxAppOpenAd;
    public static final int ADPLAT_ID = 760;
    public static final int ADPLAT_C2S_ID = 859;
    private static final String TAG = "------Max HotSplash ";
    private String childPlacementId;
    private String mPid;
    /**
     * Reset to 0 in loadAd and set from the revenue on load; isErrorMetaPrice may raise it to the
     * floor, and getSDKPrice returns it.
     */
    private double ecpm = 0;
    /**
     * Cleared on each request and set only when the loaded price was lifted to the floor or was
     * not positive.
     */
    private String adNetWorkName = "";
    /**
     * Cleared at the start of each request and filled by setBidPlatformId or setWFPlatformId;
     * getExtraReportParameter hands out this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxHotSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adConfig, DAUAdPlatDistribConfig platConfig, DAUHotSplashCoreListener listener) {
        super(viewGroup, context, adConfig, platConfig, listener);
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null
                && mMaxAppOpenAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        // The cast assumes ctx is an Activity; a finishing activity ends the request before any
        // state is touched.
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return false;
        }

        // Drops keys from the previous load so a stale platformId is not reported with this
        // request.
        if(extraReportParameter.size() > 0)
            extraReportParameter.clear();

        // Only the first comma-separated value is used, so "abc,def" gives mPid "abc"; "," splits
        // to an empty array and fails here, while "" splits to [""] and fails the empty check
        // below.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) {
            return false;
        }
        mPid = ids[0];
        log("广告开始 pid : " + mPid);
        if(TextUtils.isEmpty(mPid)){
            return false;
        }
        adNetWorkName = "";
        setCreativeId("");
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return false;
        }
        // True only means init was started; the load runs later in onInitSucceed, and onInitFail
        // does nothing, so a failed init produces no load callback from this adapter.
        ApplovinInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The activity may have finished while SDK init was pending, so the check is
                // repeated here.
                if (ctx!=null && !((Activity) ctx).isFinishing()) {
                    log("onInitSucceed");
                    loadAd();
                }
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
        return true;
    }

    private void loadAd() {
        // The previous instance is destroyed so only one ad and listener set stays live, and ecpm
        // is cleared so an old price is not reused.
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        ecpm =0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid,ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Bidding reports the child and union bid requests here; the waterfall request report
        // comes later, from setWFPlatformId or from a load failure.
        if(isBidding()){
            reportChildBidRequest();
            reportUnionBidRequest();
        }else{
            reportUnionRequest();
        }

        // The creative id arrives through this listener and is stored for the delayed purchase
        // report.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:"+s);
                setCreativeId(s);
            }
        });
        // The floor is applied before loadAd so it affects this request.
        backFloorPriceToMax(mMaxAppOpenAd);
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // childPlacementId is still null here if no load has succeeded yet.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()){
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // Callbacks that arrive after a timeout or after the activity finishes are dropped, so
            // nothing is notified.
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdLoaded ");
            String adapterClassName = "";
            // A null network name becomes "" because a switch on a null String in setBidPlatformId
            // or setWFPlatformId would throw.
            if(maxAd.getNetworkName() != null){
                adapterClassName = maxAd.getNetworkName();
            }
            log("mSplashLoadName: "+adapterClassName);

            // mVirIds is looked up by childPlacementId, so this line must run first.
            childPlacementId =  BiddingReportManager.getInstance().getMaxBiddingReportPid(adapterClassName,maxAd.getNetworkPlacement(), adzConfig,mPid,isBidding());
            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId,mPid);

            ecpm = maxAd.getRevenue();
            // ecpm must be set before this, because isErrorMetaPrice compares it. For example,
            // Facebook revenue 0.5 with a floor of 1.2 lifts ecpm to 1.2, while the filled-value
            // report still gets the raw 0.5.
            if(isErrorMetaPrice(adapterClassName) || ecpm <= 0) {
                reportFilledValueEvent(adapterClassName,childPlacementId,maxAd.getRevenue());
                adNetWorkName = adapterClassName;
            }
            // Bidding passes ecpm, which may have been lifted, to the success notice; the
            // waterfall success carries no price.
            if(isBidding()){
                setBidPlatformId(adapterClassName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            }else{
                setWFPlatformId(adapterClassName);
                notifyRequestAdSuccess();
            }
            // The price bean is built from the raw revenue, not from the possibly lifted ecpm.
            MaxPriceBean maxPriceBean = AdsUtil.getInstance().
                    getMaxPriceBean(maxAd,adzConfig,isBidding(),getMaxPricePlatId(mVirIds),getMaxPriceAdzPlat(mVirIds),maxAd.getRevenue());
            setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
            setSecondPriceMax(maxPriceBean.getSecondBidPrice(),maxPriceBean.getSecondBidPriceBackUp(),maxPriceBean.getPriceAdzPlat());
            reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(),childPlacementId,mPid);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if(isTimeOut  || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdLoadFailed: errorCode: "+error.getCode() + " errorMsg: "+error.getMessage());
            // In waterfall mode the request report is made here on failure; on success only
            // AppLovin's own networks report it, in setWFPlatformId.
            if(!isBidding())
                reportRequestAd();
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }


        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden: ");
            notifyCloseAd();
        }


        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            log("onAdLoadFailed： errorCode: "+error.getCode() + " errorMsg: "+error.getMessage());
            notifyShowAdError(error.getCode(),error.getMessage());
        }
    };

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid " + maxAd);

            if(maxAd == null){
                return;
            }
            String adapterClassName = maxAd.getNetworkName();
            boolean isMaxShow = false;
            // Revenue from AppLovin's own networks goes through reportAdvPrice; any other
            // network's revenue goes through MaxReportManager under reportPid.
            if(TextUtils.equals(adapterClassName,"AppLovin") || TextUtils.equals(adapterClassName,"APPLOVIN_EXCHANGE")){
                isMaxShow = true;
            }

            boolean isAllReport =  AdsUtil.canReportPurchase(maxAd.getRevenue(),AdsUtil.getAdzPlatByName(adapterClassName),adzConfig.priceFilterMap);
            String reportPid = MaxAdRevenueUtil.getReportPid(maxAd,adzConfig,isBidding());
            if(isAllReport && maxAd.getRevenue() > 0){
                // Revenue is scaled by one million before formatting, so 0.0025 becomes 2500.
                String priceAll = ConfigValueParser.formatNumber(maxAd.getRevenue()* 1E06);
                if(isMaxShow){
                    reportAdvPrice(priceAll,1);
                }else{
                    MaxReportManager.getInstance().reportPrice(reportPid, priceAll,mPid);
                }
                reportUnionAdvPrice(priceAll);
            }

            // The purchase bean is built even when isAllReport is false; the flag is passed along
            // to reportMaxAppPurchase.
            ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(maxAd.getRevenue(),adPlatConfig.platId,adzConfig.adzCode,adapterClassName);
            adsRevenueBean.setPrecisionTypeStr(maxAd.getRevenuePrecision());
            reportMaxValue(adsRevenueBean,isMaxShow,reportPid,isAllReport);

        }
    };

    private void reportMaxValue(ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean , boolean isMaxShow , String reportPid,boolean isAllReport){
        // Runs two seconds later on the main thread, so creativeId and the MaxReportManager
        // creative id are read at that time, not when the revenue callback fired.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                if(isMaxShow){
                    adsRevenueBean.setCreativeId(creativeId);
                }else {
                    String creativeId_vlog = MaxReportManager.getInstance().getCreativeId(reportPid);
                    adsRevenueBean.setCreativeId(creativeId_vlog);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean,isAllReport);
            }
        },2000L);
    }



    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        // The exchange platform id follows the mode: 871 when bidding, 805 in waterfall.
        return isBidding() ? 871 : 805;
    }

    /**
     * The exchange turns data reporting on and labels itself with the exchange id, and AppLovin
     * only turns it on. Any other network turns it off; bidding reporting then follows
     * childConfig.bidding == 1, and the parameters describe the child.
     */
    private void setBidPlatformId(String adapterClassName){
        switch (adapterClassName) {
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId",getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                break;
            case "AppLovin":
                canReportData = true;
                break;
            default:
                canReportData = false;
                DAUAdmobChildConfig childConfig = mVirIds;
                if(childConfig == null){
                    canReportBidding = false;
                }else{
                    canReportBidding = (childConfig.bidding == 1);
                    extraReportParameter.put("platformId", childConfig.platformId);
                    extraReportParameter.put("adzPlat", childConfig.adzPlat);
                    extraReportParameter.put("adIdVals", childConfig.virId);
                    extraReportParameter.put("isSubPlat",3);
                    extraReportParameter.put("pPlatId",adPlatConfig.platId);
                }
                break;
        }
    }

    /**
     * In waterfall, only AppLovin's own networks turn data reporting on and report the request;
     * any other network turns data reporting off and reports no request.
     */
    private void setWFPlatformId(String adapterClassName){
        switch (adapterClassName) {
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId",getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                reportRequestAd();
                break;
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;
        }
    }

    // A Facebook price below the floor is raised to the floor price.
    private boolean isErrorMetaPrice(String adNetworkName){
        // The floor depends on bidding or waterfall mode, and the test reads the ecpm field, so
        // the load price must already be stored.
        double fillPrice = getBidOrWfFloorPrice();
        if(ecpm < fillPrice
                && "Facebook".equalsIgnoreCase(adNetworkName)){
            ecpm = fillPrice;
            return true;
        }
        return false;
    }

    public void backFloorPriceToMax(MaxAppOpenAd maxAppOpenAd) {
        // A missing SetMaxIdPrice value counts as "0", so the floor is sent only when it is
        // exactly "1".
        if (TextUtils.equals(ConfigValueParser.getStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0"), "1")) {
            MaxAdsManager.setHotSplashBackFloorPriceToMax(maxAppOpenAd, getBidOrWfFloorPrice());
        }
    }

    /**
     * The body is empty, so every log call in this class does nothing.
     */
    private void log(String str) {

    }
}
