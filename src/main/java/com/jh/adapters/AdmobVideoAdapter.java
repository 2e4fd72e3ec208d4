/*
 * Loads and shows a Google Mobile Ads rewarded ad as one network inside the DAUVideoAdapter
 * mediation flow. startRequestAd takes the first comma-separated id as the ad unit and resets
 * per-request state. It then asks AdmobInitManager to initialize the SDK, and once that succeeds
 * calls RewardedAd.load on the UI thread with mRewardedAdLoadCallback. The load callback stores
 * the ad and records a load time only when the fill came from the adapter named by
 * AdmobManager.ADMOB_ADAPTER_NAME; it also installs the paid-event and full-screen listeners.
 * isLoaded combines the loaded flag with a one-hour freshness window. Paid events turn micros into
 * a price that getSDKPrice exposes only for certain request rules.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;

public class AdmobVideoAdapter extends DAUVideoAdapter {

    public final static int ADPLAT_ID = 108;
    /**
     * Price from the last accepted paid event, reset to 0 on each request; getSDKPrice returns it
     * only when needReturnRealPrice is true.
     */
    private double ecpm;
    private RewardedAd mVideoAd = null;
    private RewardItem item;
    /**
     * True from onAdLoaded until a new request, a load failure or the moment the ad goes full
     * screen.
     */
    private boolean loaded = false;
    /**
     * Load time in epoch seconds; 0 means no expiry is tracked, which isReadyShow treats as still
     * fresh.
     */
    private long mVideoLoadedTime = 0;
    /**
     * In seconds (3600), matching the seconds-based elapsed time in isReadyShow.
     */
    private static long ONE_HOUR_TIME= 60 * 60;
    /**
     * Mediation adapter class name of the last fill; it is not cleared per request and selects the
     * reporting path for requests and prices.
     */
    private String mVideoLoadName ="";
    /**
     * Reset per request so notifyClickAd fires at most once per loaded ad.
     */
    private boolean isClick = false;

    public AdmobVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    protected int getMediationType() {
        return 1;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Only the ad reference is dropped, so startShowAd finds nothing to show until the next
        // successful load.
        if (mVideoAd != null) {
            mVideoAd = null;
        }


    }

    private String mPid;


    @Override
    public boolean startRequestAd() {
        log("广告开始" );
        // Only the first entry becomes the ad unit, e.g. "a,b" gives mPid "a"; an empty config
        // splits to one empty string and is rejected by the isEmpty check below.
        String[] adId = adPlatConfig.adIdVals.split(",");
        if (adId.length < 1) {
            return false;
        }

        loaded = false;
        isClick = false;
        mPid = adId[0];
        ecpm = 0D;

        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx is cast to Activity here and in every UI call, so this adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The ad is loaded only from the init-success callback; onInitFail sends no notification.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                ((Activity )ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("loadVideo");

                        // Checked again because the Activity may have finished while the SDK was
                        // initializing.
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        RewardedAd.load(ctx, mPid,
                                getRequest(), mRewardedAdLoadCallback);
                        setRotaRequestTime();
                        reportUnionRequest();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        // true means the load was scheduled; the result arrives later through
        // mRewardedAdLoadCallback.
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log("startShowAd");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no stored ad the show call is skipped and no error is notified.
                if (mVideoAd != null) {
                    mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                            // Reward is notified before completion, and both come only from the
                            // reward callback, not from the ad closing.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }
                    });
                }
            }
        });
    }

    @Override
    public double getSDKPrice() {
        return needReturnRealPrice() ? ecpm : 0;
    }

    @Override
    public boolean isLoaded() {
        return loaded && isReadyShow();
    }

    /**
     * Returns true when no load time was recorded or the ad is at most one hour old; e.g. loaded
     * at 1000 s and checked at 4700 s gives 3700 > 3600, so false.
     */
    private boolean isReadyShow(){
        boolean isLoadOverHour;
        long mBiddingExpired = System.currentTimeMillis() / 1000 - mVideoLoadedTime;
        DAULogger.LogE("isLoaded time : " + mBiddingExpired);
        if (mVideoLoadedTime == 0 || mBiddingExpired <= ONE_HOUR_TIME) {
            isLoadOverHour = true;
        } else {
            DAULogger.LogE("isLoaded over time  ");
            isLoadOverHour = false;
        }
        return isLoadOverHour;
    }

    private AdRequest getRequest() {
        // Builds the request through AdmobManager using the adzone config and the current mPid.
        return AdmobManager.getInstance().getRequestWithBundle(ctx, null, adzConfig, mPid);
    }

    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(final RewardedAd rewardedAd) {
            log("RewardedVideoLoaded");
            loaded = true;
            mVideoAd = rewardedAd;

            // Without response info, mVideoLoadName keeps its earlier value, which starts as
            // empty.
            if (mVideoAd.getResponseInfo() != null) {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
                String creativeId = mVideoAd.getResponseInfo().getResponseId();
                log("creativeId:"+ creativeId);
                setCreativeId(creativeId);
            }
            log(" Loaded name : "+mVideoLoadName);
            // Fills from other mediated adapters disable data reporting and skip expiry tracking
            // and reportRequestAd; direct fills enable all three.
            if(!TextUtils.equals(mVideoLoadName, AdmobManager.ADMOB_ADAPTER_NAME)){
                canReportData = false;
                mVideoLoadedTime = 0;
            }else {
                canReportData = true;
                mVideoLoadedTime = System.currentTimeMillis() / 1000;
                reportRequestAd();
            }
            notifyRequestAdSuccess();

            ErrorMsgReportManager.getInstance().reportAdSuccess();
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    DAULogger.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros() );

                    // Micros to currency units, e.g. 1,500,000 micros gives 1.5.
                    double price = (adValue.getValueMicros() / 1000000.0);

                    ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(price,
                            adPlatConfig.platId,getNewEventAdzCode(),
                            mVideoLoadName,
                            getIntToVideoDefault(),
                            isVideoToInt() ? 1:-1);
                    adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                    DAUAdzBaseConfig baseConfig = adzConfig;
                    adsRevenueBean.setRotaMessage(baseConfig.setId,baseConfig.flowGroupId,baseConfig.rotaId);
                    adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                    adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                    if(TextUtils.equals(mVideoLoadName, AdmobManager.ADMOB_ADAPTER_NAME)){
                        adsRevenueBean.setCreativeId(creativeId);
                    }

                    // The price filter map may veto the event, and zero or negative values are
                    // also dropped, both before ecpm or any report changes.
                    boolean reportAdmobPurchase = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean,adzConfig.priceFilterMap);

                    if (!reportAdmobPurchase) {

                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    ecpm = price;
                    // User value group prices are saved only for non-bidding placements.
                    if(!isBidding()) {
                        saveUserValueGroupPrice(price);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, (adValue.getValueMicros() / 1000000.0));
                    String priceValue = ConfigValueParser.microsToPriceString(adValue.getValueMicros());
                    // Direct fills report the price straight away; other fills attach it to the
                    // current show id if one exists, otherwise it is saved under adzId for later.
                    if(TextUtils.equals(mVideoLoadName, AdmobManager.ADMOB_ADAPTER_NAME)){
                        reportAdvPrice(priceValue,1);
                    }else {
                        String showIdValue = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                        if (!TextUtils.isEmpty(showIdValue)) {
                            ReportManager.getInstance().reportPrice(showIdValue, priceValue, mPid);
                        } else {
                            ReportManager.getInstance().saveShowPrice(adzConfig.adzId, priceValue);
                        }
                    }
                    // Sent for every event that passed both gates, whatever the adapter.
                    reportUnionAdvPrice(priceValue);
                }
            });
            item = mVideoAd.getRewardItem();
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    // Later clicks on the same ad are ignored.
                    if(!isClick) {
                        notifyClickAd();
                        isClick = true;
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    log( "onRewardedAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    log("onRewardedAdFailedToShow:"+adError.getCode());
                    // A show failure is reported as a close first, then as an error, so listeners
                    // waiting for the close still run.
                    notifyCloseVideoAd();
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    log("onRewardedAdOpened");
                    // Cleared on show so isLoaded reports false for an ad that has already been
                    // used.
                    loaded = false;
                    notifyVideoStarted();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            loaded = false;
            // Unlike the success path, the request is reported on failure whatever the adapter
            // name.
            reportRequestAd();
            log("RewardedVideoAdFailedToLoad = " + adError.getCode());
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + adError.getCode());
            ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(adError.getCode(),adError.getMessage()));

        }
    };

    private boolean needReturnRealPrice() {
        // True for only two reqOpzRule values; for all others getSDKPrice returns 0.
        return adzConfig.reqOpzRule == 777 || adzConfig.reqOpzRule == 168;
    }

    /**
     * Discards its message, so only the DAULogger calls in this class produce output.
     */
    private void log(String msg) {
    }

}
