/*
 * Wraps an AppLovin MAX interstitial so the video-ad framework can request, show and track it as a
 * video ad. startRequestAd takes the first placement id from adIdVals and waits for SDK init. It
 * then either adopts a loaded MaxAds entry that requestC2STimeOut parked in MaxAdsInstance under
 * "pid_adzKey", or builds a new interstitial in loadAd. Each load goes through notifyAdLoad, which
 * 500 ms later on the main thread records network name, revenue and report data before reporting
 * success. Show callbacks set and read canReportVideoComplete, so a hide that follows a display
 * counts as completion and reward.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.AdsUtil;

import java.util.HashMap;

public class MaxVideoInterstitialAdapter extends DAUVideoAdapter {

    public final static int ADPLAT_C2S_ID = 242;

    private MaxInterstitialAd interstitialAd;
    private String mPid;
    private String mIntersLoadName;
    private boolean isStartLoad;
    /**
     * Set true in onAdDisplayed and reset to false before each show, so a hide with no prior
     * display reports only the close.
     */
    private volatile boolean canReportVideoComplete = false;
    private double ecpm = 0;
    /**
     * Cleared at the start of every request and filled by setBidPlatformId once a load is
     * processed.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Holds the parked MaxAds when a timeout happens before any creative id arrives, so loadAd's
     * review listener can forward the late id to that cache entry.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    public static final String TAG ="------Max C2S Inters To Video ";

    public MaxVideoInterstitialAdapter(Context ctx, DAUVideoConfig dauAdsConfig,
                                       DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener dauVideoCoreListener) {
        super(ctx, dauAdsConfig, adPlatConfig, dauVideoCoreListener);
    }

    private void log(String msg) {
    }



    MaxAdListener maxAdListener  = new MaxAdListener(){
        @Override
        public void onAdLoaded(MaxAd ad) {
            log("onAdLoaded");
            notifyAdLoad(ad);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden");

            if(canReportVideoComplete){
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }

            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String unitID, MaxError error) {
            log("onAdLoadFailed: " + error.getMessage());
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log(" onAdDisplayFailed :" + error.getMessage());
            notifyShowAdError(error.getCode(),error.getMessage());
        }
    };

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        // A zero or negative ecpm is reported as 0.
        return (ecpm > 0) ? ecpm : 0;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 248;
    }

    private void setBidPlatformId(String mIntersLoadName) {
        // Only the network name "APPLOVIN_EXCHANGE" adds entries, reporting getMaxExchangePlatId
        // as the platform and this adapter's platId as parent; any other name leaves the map
        // empty.
        switch (mIntersLoadName) {
            case "APPLOVIN_EXCHANGE":
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    private void notifyAdLoad(MaxAd ad) {
        if (ad == null) {
            return;
        }

        // ecpm, mIntersLoadName and the report parameters change only when this runnable runs, so
        // getSDKPrice returns the earlier value until then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null network name keeps whatever mIntersLoadName held before.
                if (ad.getNetworkName() != null) {
                    mIntersLoadName = ad.getNetworkName();
                }
                log(" Inter Loaded name : " + mIntersLoadName+" pid "+ad.getNetworkPlacement());
                ecpm = ad.getRevenue();
                if (mIntersLoadName != null) {
                    setBidPlatformId(mIntersLoadName);
                }
                notifyRequestAdSuccess(ecpm);

                // The ad revenue is passed as the price, and the resulting bean supplies the
                // success platform and second-price values that are set and reported below.
                MaxPriceBean maxPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad, adzConfig, isBidding(),
                        getMaxPricePlatId(null), getMaxPriceAdzPlat(null), ad.getRevenue());
                setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(),
                        maxPriceBean.getPriceAdzPlat());
                reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), ad.getNetworkPlacement(), mPid);

                log("id: " + adPlatConfig.platId + ", isBidding:" + isBidding());

            }
        }, 500);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // ctx is cast to Activity, and a null or finishing ctx skips the show without any
        // callback.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canReportVideoComplete = false;
                if(interstitialAd != null && interstitialAd.isReady()){
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()){
            log(" isInterstitialReady true : ");
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }

        // adIdVals is comma-separated and only its first entry is used, so "abc,def" gives mPid
        // "abc".
        String key = adPlatConfig.adIdVals;
        String[] keys = key.split(",");
        if (keys == null || keys.length < 1) {
            return false;
        }
        mPid = keys[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The request goes ahead only when the init manager allows initialisation at request time.
        if(!ApplovinInitManager.getInstance().InitAtRequest()){
            return false;
        }
        ApplovinInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                // If the request timed out while init was running, nothing is loaded or adopted.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                log("onInitSucceed");
                // The same key shape is built in requestC2STimeOut and isRequestingC2SInstanceAds,
                // so all three address one cache entry.
                String keyName = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                MaxAds maxAds = MaxAdsInstance.getMaxAds(keyName);
                if(maxAds==null){
                    loadAd();
                }else {
                    // An entry that exists but has not finished loading stays cached, and no new
                    // load starts here.
                    if(maxAds.isLoadAds() && maxAds.getInterstitialAd()!=null){
                        // The entry is removed so it is adopted only once, and the listener is
                        // switched so later show events reach this adapter.
                        MaxAdsInstance.removeMaxAds(keyName);
                        interstitialAd =  maxAds.getInterstitialAd();
                        interstitialAd.setListener(maxAdListener);
                        if(!TextUtils.isEmpty(maxAds.getCreativeId())){
                            setCreativeId(maxAds.getCreativeId());
                        }else {
                            // The creative id is not known yet, so a listener on the cache entry
                            // receives it when it is generated.
                            maxAds.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                    setCreativeId(s);
                                }
                            });
                        }
                        // Sends the already-loaded ad through the same path a fresh onAdLoaded
                        // would take.
                        notifyAdLoad(maxAds.getAdInfo());
                    }
                }
            }

            @Override
            public void onInitFail(Object error) {
                log("onInitFail");

            }
        });

        // true only means init was requested; the load outcome arrives through the callbacks.
        return true;
    }


    private void loadAd(){
        // Only an instance that created its own interstitial is parked by requestC2STimeOut.
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        ecpm = 0;
        interstitialAd.setListener(maxAdListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:"+s);
                setCreativeId(s);
                if(maxCreativeIdListener!=null){
                    maxCreativeIdListener.onCreativeIdGenerated(s,maxAd);
                }
            }
        });

        // The floor price must be set before loadAd for it to apply to this request.
        backFloorPriceToMax(interstitialAd);

        interstitialAd.loadAd();
    }

    public void backFloorPriceToMax(MaxInterstitialAd interstitialAd) {
        // A missing "SetMaxIdPrice" defaults to "0"; only the value "1" pushes
        // getBidOrWfFloorPrice to the interstitial.
        String setMaxIdPrice = ConfigValueParser.getValueOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if(TextUtils.equals(setMaxIdPrice, "1")) {
            MaxAdsManager.setIntBackFloorPriceToMax(interstitialAd, getBidOrWfFloorPrice());
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // After a timeout the interstitial is kept with its listener, because requestC2STimeOut
        // may have parked it for reuse.
        if(interstitialAd!=null && !isTimeOut){
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void requestC2STimeOut() {
        log("requestC2STimeOut" +" isStartLoad " + isStartLoad + " interstitialAd "+interstitialAd);
        // Parks the still-loading interstitial so a later request with the same key can adopt it
        // instead of loading again.
        if (isStartLoad && interstitialAd != null) {
            String keyName =  mPid + "_" + getPlatAdzCodeAdzTypeKey();
            MaxAds maxAds = new MaxAds(keyName,interstitialAd);
            // creativeId is inherited and filled by setCreativeId once the review listener fires.
            if(!TextUtils.isEmpty(creativeId)){
                maxAds.setCreativeId(creativeId);
            }else {
                maxCreativeIdListener = maxAds;
            }
            MaxAdsInstance.putMaxAds(keyName,maxAds);
        }
    }

    @Override
    public boolean isRequestingC2SInstanceAds(){
        log("isRequestingC2SInstanceAds");
        String key = adPlatConfig.adIdVals;
        String[] keys = key.split(",");
        if (keys == null || keys.length < 1) {
            return false;
        }
        String pid = keys[0];
        if(TextUtils.isEmpty(pid)){
            return false;
        }
        String keyName =  pid + "_" + getPlatAdzCodeAdzTypeKey();
        MaxAds maxAds = MaxAdsInstance.getMaxAds(keyName);
        if(maxAds==null){
            return false;
        }
        return !maxAds.isLoadAds();
    }


}
