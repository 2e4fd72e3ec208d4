/*
 * Adapts an AppLovin MAX interstitial unit to the DAU interstitial adapter contract, turning MAX
 * load, show, click, close and revenue callbacks into the base class's notify and report calls.
 * startRequestAd takes the first configured id, starts the AppLovin SDK, and then either reuses an
 * ad parked in MaxAdsInstance under pid + "_" + getPlatAdzCodeAdzTypeKey() or builds a new one in
 * loadAd. A load result reaches notifyAdLoad, which waits 500 ms before resolving the child
 * placement, ecpm and report fields. On a C2S timeout, requestC2STimeOut parks the still-loading
 * ad under that same key, and isRequestingC2SInstanceAds reports whether such a parked ad is still
 * loading.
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class MaxC2SInterstitialAdapter extends DAUInterstitialAdapter {
    public final static int ADPLAT_C2S_ID = 859;
    private MaxInterstitialAd interstitialAd;
    private String mPid;
    private String childPlacementId;
    private DAUAdmobChildConfig mVirIds = null;
    /**
     * Platform fields for the current fill, written by setBidPlatformId, cleared at the start of
     * each request and handed out by getExtraReportParameter.
     */
    private volatile HashMap<String,Object> extraReportParameter = new HashMap<>();
    /**
     * Revenue of the latest loaded ad; loadAd resets it to 0, and isErrorMetaPrice may raise it to
     * floorPrice.
     */
    private double ecpm = 0.0;
    /**
     * Filled only when notifyAdLoad reports the fill through reportFilledValueEvent; otherwise it
     * stays empty.
     */
    private String adNetWorkName = "";
    /**
     * Set true when the ad is taken from the MaxAdsInstance cache instead of being loaded here.
     */
    private boolean isCacheInstance ;
    /**
     * True once loadAd has run; requestC2STimeOut parks an ad only when this is set.
     */
    private boolean isStartLoad;
    /**
     * Points at the parked MaxAds entry when the creative id was still unknown at timeout, so a
     * later id is forwarded to it.
     */
    private MaxAdReviewListener maxCreativeIdListener;

    public MaxC2SInterstitialAdapter(Context ctx, DAUInterstitialConfig daConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener beiZiListener) {
        super(ctx, daConfig, adPlatConfig, beiZiListener);
    }

    /**
     * Lifts a below-floor Facebook price to the floor and returns true; any other case leaves ecpm
     * unchanged and returns false. Example: floorPrice 0.5, ecpm 0.2 and name "FACEBOOK" give ecpm
     * 0.5 and true, while name "AppLovin" gives false.
     */
    private  boolean isErrorMetaPrice(String name){
        if(ecpm < floorPrice){
            if("Facebook".equalsIgnoreCase(name)){
                ecpm = floorPrice;
                return true;
            }
        }
        return  false ;

    }

    @Override
    public boolean startRequestAd() {
        // Drop the previous request's platform fields and network name so they are not reported
        // with this fill.
        if(extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        adNetWorkName = "";
        // Only the first comma-separated id is used, so "abc,def" gives mPid "abc". The input ","
        // splits to an empty array and is rejected by the length check, while "" splits to one
        // empty string and is rejected by the isEmpty check.
        String adIds[] = adPlatConfig.adIdVals.split(",");
        if(adIds.length < 1) {
            return false ;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in later steps, so a non-Activity context would throw
        // ClassCastException.
        if (this.ctx != null && !((Activity) this.ctx).isFinishing()) {
            // When the init manager refuses to start at request time, no request is made and false
            // is returned.
            if(!ApplovinInitManager.getInstance().InitAtRequest()){
                return false ;
            }
            // The init result arrives through this callback. A failure is only logged, and the
            // method still returns true.
            ApplovinInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitFail(Object errs) {
                    log("onInitFail");
                }
                @Override
                public void onInitSucceed(Object result) {
                    log("onInitSucceed");
                    // Checked again inside the callback, because initialization can finish after
                    // the Activity has closed or after the request has timed out.
                    if (MaxC2SInterstitialAdapter.this.ctx != null && !((Activity) MaxC2SInterstitialAdapter.this.ctx).isFinishing() && !isTimeOut) {
                        // The cache key joins the pid and the adz key, so pid "abc" and key "X"
                        // give "abc_X". requestC2STimeOut and isRequestingC2SInstanceAds build the
                        // same key.
                        String nPid = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                        MaxAds maxAds = MaxAdsInstance.getMaxAds(nPid);
                        if (maxAds == null) {
                            loadAd();
                        } else {
                            // When an entry exists but is not yet loaded, nothing is done here,
                            // and the entry stays in the cache.
                            if(maxAds.isLoadAds()){
                                if(maxAds.getInterstitialAd() != null) {
                                    log("存在缓存，直接使用");
                                    isCacheInstance = true;
                                    // Removing the entry lets only one request claim it. The
                                    // listeners are then rebound so the cached ad's callbacks
                                    // reach this adapter.
                                    MaxAdsInstance.removeMaxAds(nPid);
                                    setStartRotaRequestTime(maxAds.getStartRotaRequestTime());
                                    interstitialAd = maxAds.getInterstitialAd();
                                    interstitialAd.setListener(maxAdListener);
                                    interstitialAd.setRevenueListener(maxAdRevenueListener);
                                    // When the parked ad has no creative id yet, a listener is
                                    // registered on the entry so the id reaches this adapter once
                                    // MAX generates it.
                                    if(!TextUtils.isEmpty(maxAds.getCreativeId())){
                                        setCreativeId(maxAds.getCreativeId());
                                    }else {
                                        maxAds.setMaxAdReviewListener(new MaxAdReviewListener() {
                                            @Override
                                            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                                                setCreativeId(creativeId);
                                            }
                                        });
                                    }
                                    notifyAdLoad(maxAds.getAdInfo());
                                }
                            }
                        }
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }


    /**
     * All listeners, the Amazon attachment, auto-retry and the floor price are set before loadAd,
     * so the first callbacks and the request settings apply to this load. The request time and
     * bid-request reports follow the load call.
     */
    private void loadAd() {
        isStartLoad  = true;
        interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        AmazonManager.getInstance().addMaxAmazonInterstitial(ctx,adzConfig,interstitialAd);
        ecpm = 0.0;
        interstitialAd.setListener(maxAdListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                log("creativeId:"+creativeId);
                setCreativeId(creativeId);
                // Forwards the id to the cache entry that requestC2STimeOut created when the id
                // was not yet known at timeout.
                if(maxCreativeIdListener != null){
                    maxCreativeIdListener.onCreativeIdGenerated(creativeId,maxAd);
                }
            }
        });
        interstitialAd.setRevenueListener(maxAdRevenueListener);
        setAutoRetry();
        backFloorPriceToMax(interstitialAd);
        interstitialAd.loadAd();
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }


    public void backFloorPriceToMax(MaxInterstitialAd interstitialAd) {
        // Reads the "SetMaxIdPrice" custom param, defaulting to "0"; only the value "1" pushes a
        // floor price to the MAX ad.
        String isSetFloorPriceToMax = ConfigValueParser.getString(adzConfig.customParams.get("SetMaxIdPrice"),"0");
        if(TextUtils.equals(isSetFloorPriceToMax,"1")) {
            // 1、拿竞价的底价  2、拿瀑布流的底价
            double price = getBidOrWfFloorPrice();
            MaxAdsManager.setIntBackFloorPriceToMax(interstitialAd, price);
        }
    }

    /**
     * Receives each paid impression. It reports the ecpm, reports the price when the filter allows
     * it, and builds a revenue bean that reportMaxValue sends 2 s later.
     */
    MaxAdRevenueListener maxAdRevenueListener  = new MaxAdRevenueListener(){
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if(ad != null){
                double singleShowPrice = ad.getRevenue();
                log("onAdRevenuePaid  singleShowPrice："+singleShowPrice);
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,ad.getRevenue());
                String plat = ad.getNetworkName();
                boolean isExchange = false;
                // Fills from the networks "AppLovin" and "APPLOVIN_EXCHANGE" are treated as
                // exchange fills and reported through reportAdvPrice instead of MaxReportManager.
                if(TextUtils.equals(plat,"AppLovin") || TextUtils.equals(plat,"APPLOVIN_EXCHANGE")){
                    isExchange = true;
                }
                boolean isCanReport = AdsUtil.canReportPurchase(ad.getRevenue(),AdsUtil.getAdzPlatByName(plat),adzConfig.priceFilterMap);
                String sPid = MaxAdRevenueUtil.getReportPid(ad,adzConfig,isBidding());
                // The price is reported only when the filter passes and the revenue is positive,
                // so zero-revenue events skip the price report but still reach reportMaxValue.
                if (isCanReport && ad.getRevenue() > 0) {
                    // Converts dollars to micros, so a revenue of 0.0025 becomes 2500.0 before it
                    // is formatted.
                    String microPrice = ConfigValueParser.formatDouble(ad.getRevenue() * 1000000);
                    if(isExchange){
                        reportAdvPrice(microPrice, 1);
                    }else {
                        MaxReportManager.getInstance().reportPrice(sPid,microPrice,mPid);
                    }
                    reportUnionAdvPrice(microPrice);
                }
                // The video flag is 1 when the interstitial is treated as video (isIntToVideo),
                // and -1 otherwise.
                int videoFlag = 1 ;
                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(),adPlatConfig.platId,getNewEventAdzCode(),plat,
                        isIntToVideo() ? videoFlag:-1 , getVideoToIntDefault());
                adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                // Runs whether or not isCanReport passed; the flag is passed along with the bean.
                reportMaxValue(adsRevenueBean,isExchange,sPid,isCanReport);
            }
        }
    };

    /**
     * Maps each MAX callback one to one onto the base class's notify methods, for both fresh and
     * reused ads.
     */
    MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            log(" onAdLoaded ");
            notifyAdLoad(ad);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log(" onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log(" onAdHidden ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log(" onAdLoadFailed : " + error.getMessage());
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log(" onAdDisplayFailed :" + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
        }
    };

    private void log(String s) {
    }

    /**
     * A null ad is ignored. Otherwise the work runs on the main looper after 500 ms and reads the
     * network name, placement and revenue from the MaxAd.
     */
    private void notifyAdLoad(MaxAd ad) {
        if(ad == null){
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String name = "";
                if(ad.getNetworkName() != null){
                    name = ad.getNetworkName();
                }
                log(" Inter Loaded name : " + name + " pid "+ad.getNetworkPlacement());
                // The child placement id is resolved from the network name and placement, and then
                // gives the virtual-id config used by setBidPlatformId and the price lookups.
                childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(name,ad.getNetworkPlacement()
                        ,adzConfig,mPid,isBidding());
                mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId,mPid);
                ecpm = ad.getRevenue();
                // When a Meta price was lifted or the revenue is 0 or less, the fill is reported
                // with the raw revenue and the network name is kept for getAdNetworkName. Example:
                // a revenue of 0 reports 0, and ecpm stays 0.
                if(isErrorMetaPrice(name) || ecpm <= 0){
                    reportFilledValueEvent(name,childPlacementId,ad.getRevenue());
                    adNetWorkName = name;
                }
                // Sets the report flags and platform fields before the success with ecpm is
                // announced.
                setBidPlatformId(name);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
                AdsUtil adsUtil = AdsUtil.getInstance();
                // Yields the winning platform and the first and backup second prices, which are
                // stored and then reported with the child placement.
                MaxPriceBean maxPriceBean = adsUtil.getMaxPriceBean(ad,adzConfig,isBidding(),getMaxPricePlatId(mVirIds),
                        getMaxPriceAdzPlat(mVirIds),ad.getRevenue());
                setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                setSecondPriceMax(maxPriceBean.getSecondBidPrice(),maxPriceBean.getSecondBidPriceBackUp(),maxPriceBean.getPriceAdzPlat());
                reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(),childPlacementId,mPid);
            }
        },500);
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * "AppLovin" only enables data reporting. The exchange adds the platform id from
     * getMaxExchangePlatId. Any other network depends on mVirIds: null disables both flags, and
     * bidding == 1 enables only bidding reports. canReportBidding is left unchanged in the two
     * AppLovin cases.
     */
    private void setBidPlatformId(String name) {
        switch (name) {
            case "AppLovin":
                canReportData = true;
                break;

            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId",getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat",3);
                extraReportParameter.put("pPlatId",adPlatConfig.platId);
                break;

            default:
                if(mVirIds == null){
                    canReportBidding = false;
                    canReportData = false;
                }else {
                    if (mVirIds.bidding == 1) {
                        canReportBidding = true;
                        canReportData = false;
                    } else {
                        canReportBidding = false;
                        canReportData = false;
                    }
                    extraReportParameter.put("platformId",mVirIds.platformId);
                    extraReportParameter.put("adzPlat",mVirIds.adzPlat);
                    extraReportParameter.put("adIdVals",mVirIds.virId);
                    extraReportParameter.put("isSubPlat",3);
                    extraReportParameter.put("pPlatId",adPlatConfig.platId);
                }
                break;
        }
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public boolean isLoaded() {
        // Ready means an ad exists and MAX reports it ready. A reused cached ad counts too.
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if(ctx != null && !((Activity)ctx).isFinishing()) {
            // The bidding prices are saved under the child placement before showing. The show
            // itself runs on the UI thread and checks readiness again, because the ad may have
            // changed in between.
            MaxReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        interstitialAd.showAd((Activity)ctx);
                    }
                }
            });
        }
    }

    private void reportMaxValue(ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean,boolean isExchange,String sPid,boolean isCanReport){
        // Runs after 2000 ms and reads creativeId at that moment, so an id generated shortly after
        // the revenue callback is still included. Exchange fills use this adapter's creativeId,
        // and others use the id that MaxReportManager stores for sPid.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                if(isExchange){
                    adsRevenueBean.setCreativeId(creativeId);
                }else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(sPid);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean,isCanReport);
            }
        },2000);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // After a timeout, the ad and its listener are left in place, because requestC2STimeOut
        // may have parked this ad in MaxAdsInstance; a later adapter rebinds the listeners when it
        // reuses the ad.
        if(interstitialAd != null && !isTimeOut) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void setAutoRetry() {
        if(interstitialAd != null){
            // Applies the adz retry rule and custom params to the ad; loadAd calls it before the
            // ad starts loading.
            MaxAdsManager.setInterstitialAutoRetry(adzConfig.reqOpzRule,adzConfig.customParams,interstitialAd , adPlatConfig,adzConfig.adzCode);
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public Integer getMaxExchangePlatId(){
        // Used as the platformId for "APPLOVIN_EXCHANGE" fills in setBidPlatformId.
        return 871 ;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    /**
     * Returns true only when a parked entry exists under the shared pid + "_" + key and has not
     * finished loading. A missing, empty or absent id returns false.
     */
    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String platIds [] = adPlatConfig.adIdVals.split(",");
        if(platIds.length < 1) {
            return false ;
        }
        String id = platIds[0];
        if(TextUtils.isEmpty(id)){
            return false ;
        }
        MaxAds maxAds = MaxAdsInstance.getMaxAds(id + "_" + getPlatAdzCodeAdzTypeKey());
        if(maxAds == null){
            return false;
        }
        return !maxAds.isLoadAds();
    }

    /**
     * Only an ad started by loadAd is parked. It is stored with its rotation start time, and with
     * its creative id if already known; otherwise this adapter's review listener later forwards
     * the id to the entry.
     */
    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut isStartLoad " + isStartLoad + " interstitialAd " + interstitialAd);
        if(isStartLoad ) {
            if(interstitialAd != null) {
                String nCacheId = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                MaxAds maxAds = new MaxAds(nCacheId,interstitialAd);
                maxAds.setStartRotaRequestTime(getStartRotaRequestTime());
                if(!TextUtils.isEmpty(creativeId)){
                    maxAds.setCreativeId(creativeId);
                }else {
                    // Links the entry to the review listener installed in loadAd, which calls
                    // maxCreativeIdListener when the id arrives.
                    this.maxCreativeIdListener = maxAds;
                }
                MaxAdsInstance.putMaxAds(nCacheId,maxAds);
            }
        }
    }
}
