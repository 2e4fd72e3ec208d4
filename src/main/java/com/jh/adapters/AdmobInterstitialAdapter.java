/*
 * Wraps Google Mobile Ads interstitials in the DAU interstitial adapter lifecycle. startRequestAd
 * resets the per-request flags and takes the first comma-separated id as the ad unit. Once the
 * Admob SDK reports init success, it loads the ad on the UI thread. The load callback keeps the ad
 * and uses the mediation adapter class name to decide whether Admob itself served it; it also
 * attaches the paid-event and full-screen callbacks. isLoaded pairs the loaded flag with a
 * one-hour expiry, startShowAd shows the stored ad, and the paid-event price feeds getSDKPrice.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;

public class AdmobInterstitialAdapter extends DAUInterstitialAdapter {

    /**
     * Holds the ad from the latest accepted load; startShowAd does nothing while this is null, and
     * onFinishClearCache drops it.
     */
    private InterstitialAd mInterstitialAd;
    public static final int ADPLAT_ID = 108;
    /**
     * Set only by the first onAdLoaded after a request, so a repeated load callback is ignored;
     * cleared on request start, load failure and cache clear.
     */
    private boolean interstialLoaded = false;
    private String mPid;
    /**
     * isShow and isClick make notifyShowAd and notifyClickAd fire at most once per request;
     * startRequestAd resets both.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    /**
     * Last accepted paid-event price in currency units, reset to 0 on each request.
     */
    private double ecpm;
    /**
     * Measured in seconds, to match the seconds values compared in isReadyShow.
     */
    private static long ONE_HOUR_TIME = 3600;
    /**
     * Load time in epoch seconds; it stays 0 when the ad came from another mediated network, which
     * turns off the expiry check.
     */
    private long mInterLoadedTime = 0;
    private String mIntersLoadName = "";

    public AdmobInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // 初始化参数
        interstialLoaded = false;
        isShow = false;
        isClick = false;
        // An input like "," splits into no elements and is rejected here; an empty first id is
        // rejected by the isEmpty check below.
        String[] idStr = adPlatConfig.adIdVals.split(",");
        if (idStr.length < 1) {
            return false;
        }
        mPid = idStr[0];
        ecpm = 0;

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The load starts only after init succeeds; onInitFail is empty, so no failure is reported
        // from this path.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object result) {
                log("loadInters mInterstitialAd : " + mInterstitialAd);
                // ctx must be an Activity because of these casts; nothing is loaded while it is
                // finishing.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InterstitialAd.load(ctx, mPid, getRequest(), mInterAdLoadListener);
                            // The rotation request time and union request report are recorded only
                            // once the load has been issued.
                            setRotaRequestTime();
                            reportUnionRequest();
                        }
                    });
                }
            }

            @Override
            public void onInitFail(Object error) {

            }
        });

        return true;
    }

    private AdRequest getRequest() {
        // Built by AdmobManager from the zone config and ad unit id, with no extra bundle.
        return AdmobManager.getInstance().getRequestWithBundle(ctx, null, adzConfig, mPid);
    }

    private boolean isReadyShow() {
        // Example: loaded at 1000 s, now 4700 s, elapsed 3700 > 3600, so the ad counts as stale
        // and isLoaded returns false.
        long currentTime = System.currentTimeMillis() / 1000;
        long timeMillis = (currentTime - mInterLoadedTime);
        DAULogger.LogE("showInterstitial time : " + timeMillis);
        if (mInterLoadedTime != 0 && timeMillis > ONE_HOUR_TIME) {
            DAULogger.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Both checks are needed: a loaded Admob-served ad older than an hour is reported as not
        // loaded.
        return interstialLoaded && isReadyShow();
    }

    @Override
    protected int getMediationType() {
        return 1;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        // Shown on the UI thread with ctx as the Activity; if the ad is null the call is silently
        // skipped.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show((Activity) ctx);
                    }
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public double getSDKPrice() {
        // The real price is exposed only when needReturnRealPrice allows it; otherwise callers see
        // 0.
        return needReturnRealPrice() ? ecpm : 0;
    }

    /**
     * 是否需要返回真实出价。
     */
    private boolean needReturnRealPrice() {
        int reqOpzRule = adzConfig.reqOpzRule;
        // Only these two rule values return true; every other value returns false.
        if (reqOpzRule == 777 || reqOpzRule == 168) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Shared load callback passed to every InterstitialAd.load call, so it reads the adapter's
     * current fields.
     */
    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Handle the error
            interstialLoaded = false;
            // A failure always reports the request, while a success reports it only when Admob
            // served the ad.
            reportRequestAd();

            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(), loadAdError.getMessage()));

        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // The guard skips a second onAdLoaded for the same request so callbacks are not
            // attached twice.
            if (!interstialLoaded) {
                interstialLoaded = true;
                log(" Loaded");
                mInterstitialAd = interstitialAd;
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    String responseId = mInterstitialAd.getResponseInfo().getResponseId();
                    log(" creativeId:" + responseId);
                    setCreativeId(responseId);
                }
                log("  Loaded name : " + mIntersLoadName);
                // An ad from another mediated network disables data reporting and the expiry
                // clock, so isReadyShow never rejects it.
                if (!TextUtils.equals(mIntersLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                    canReportData = false;
                    mInterLoadedTime = 0;
                } else {
                    canReportData = true;
                    mInterLoadedTime = System.currentTimeMillis() / 1000;
                    reportRequestAd();
                }

                // Success is notified whichever network served the ad.
                notifyRequestAdSuccess();
                ErrorMsgReportManager.getInstance().reportAdSuccess();

                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        DAULogger.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());

                        // Micros to currency units, for example 1,500,000 micros gives 1.5.
                        double price = (double) adValue.getValueMicros() / 1000000;
                        ReportAppPurchaseManager.AdsRevenueBean adRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(price, adPlatConfig.platId,
                                getNewEventAdzCode(), mIntersLoadName, isIntToVideo() ? 1 : -1, getVideoToIntDefault());
                        adRevenueBean.setPrecisionType(adValue.getPrecisionType());
                        adRevenueBean.setSecond_price_max(getMaxSecondPrice());
                        adRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                        adRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                        if (TextUtils.equals(mIntersLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                            adRevenueBean.setCreativeId(creativeId);
                        }
                        // The price filter runs before the zero check; either return leaves ecpm
                        // and all price reports unchanged.
                        if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adRevenueBean, adzConfig.priceFilterMap)) {
                            return;
                        }
                        if (adValue.getValueMicros() <= 0) {
                            return;
                        }

                        ecpm = price;
                        // Bidding ads skip saving the user value group price; only the waterfall
                        // path stores it.
                        if (!isBidding()) {
                            saveUserValueGroupPrice(price);
                        }
                        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, adValue.getValueMicros() / 1000000.0);

                        String printPrice = ConfigValueParser.parsePrice(adValue.getValueMicros());
                        // An Admob-served ad reports the price directly. Otherwise the price goes
                        // to the current show id, or is saved under the zone id until one exists.
                        if (TextUtils.equals(mIntersLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                            reportAdvPrice(printPrice, 1);
                        } else {
                            String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                            if (!TextUtils.isEmpty(showId)) {
                                ReportManager.getInstance().reportPrice(showId, printPrice, mPid);
                            } else {
                                ReportManager.getInstance().saveShowPrice(adzConfig.adzId, printPrice);
                            }
                        }

                        // The union price report runs for both kinds of source.
                        reportUnionAdvPrice(printPrice);
                    }
                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        log(" Closed");
                        // Closing is forwarded on every dismiss, with no once-only guard unlike
                        // show and click.
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        log(" onAdFailedToShowFullScreenContent");
                        notifyShowAdError(adError.getCode(), adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        log(" Opened");
                        // Opening may be signalled more than once, but the show notification goes
                        // out only once per request.
                        if (!isShow) {
                            notifyShowAd();
                            isShow = true;
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        log(" onAdImpression");
                    }

                    @Override
                    public void onAdClicked() {
                        // Called when ad is clicked.
                        log(" onAdClicked");
                        // Repeated clicks after the first are logged but not forwarded.
                        if (!isClick) {
                            notifyClickAd();
                            isClick = true;
                        }
                    }
                });
            }
        }
    };

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    private void log(String msg){
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timed-out request is ended through finish, which also covers the case where SDK init
        // failed silently.
        finish();
    }


}
