/*
 * Loads and shows an AdMob app-open ad as a hot-start splash inside the DAUHotSplashAdapter
 * lifecycle. startRequestAd checks ctx and takes the first configured ad unit id. loadAd then
 * drops any held ad and calls AppOpenAd.load on the UI thread. The load callback stores the ad,
 * which is what isLoaded checks. When response info is present, it also records the creative id
 * and mediation adapter name, notifies success, and attaches the full-screen and paid-event
 * callbacks. startShowAd shows the stored ad on the UI thread, and fullScreenContentCallback maps
 * click, show, show error and dismiss to notify calls.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;

/**
 * Admob 热闪广告
 */
public class AdmobHotSplashAdapter extends DAUHotSplashAdapter {

    private String mPid;
    private static final String TAG = "------Admob HotSplash ";
    //渠道ID
    public static final int ADPLAT_ID = 108;
    private String mSplashLoadName;

    private AppOpenAd mAppOpenAd;
    /**
     * On failure the held ad is cleared so that isLoaded returns false. The request is always
     * reported here, whereas success reports it only for direct AdMob fills.
     */
    AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            log("onAdFailedToLoad errorCode: " + loadAdError.getCode() + " errorMsg: " + loadAdError.getMessage());
            mAppOpenAd = null;
            // Handle the error.
            reportRequestAd();
            notifyRequestAdFail(loadAdError.getMessage());
        }

        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            // Called when an app open ad has loaded.
            log("onAdLoaded ");
            mAppOpenAd = appOpenAd;
            // Success notification and the callback hookup below all require response info.
            // Without it the ad is still held, so isLoaded is true, but no success is notified and
            // no callbacks are attached.
            if (mAppOpenAd != null) {
                ResponseInfo responseInfo = mAppOpenAd.getResponseInfo();
                if (responseInfo != null) {
                    String creativeId = responseInfo.getResponseId();
                    log("creativeId:" + creativeId);

                    setCreativeId(creativeId);
                    mSplashLoadName = responseInfo.getMediationAdapterClassName();

                    log("  Loaded name : " + mSplashLoadName);
                    // Mediated fills turn off canReportData and skip the request report.
                    if (!TextUtils.equals(mSplashLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                        canReportData = false;
                    } else {
                        canReportData = true;
                        reportRequestAd();
                    }
                    notifyRequestAdSuccess();

                    mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

                    mAppOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(@NonNull AdValue adValue) {

                            DAULogger.LogE(" onPaidEvent mHotSplash adValue.getValueMicros() : " + adValue.getValueMicros());

                            // Micros become currency units, so 1500000 gives 1.5. After the filter
                            // check, non-bidding ads save the value for the user value group. The
                            // value then goes to AdsManager even when it is zero, and only
                            // positive values continue to the price reports.
                            double ecpm = adValue.getValueMicros() /
                                    1000000d;
                            ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(ecpm, adPlatConfig.platId, adzConfig.adzCode, mSplashLoadName);
                            bean.setPrecisionType(adValue.getPrecisionType());
                            bean.setSecond_price_max(getMaxSecondPrice());
                            bean.setSecond_price_backup(getMaxSecondPriceBackUp());
                            bean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                            if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(bean, adzConfig.priceFilterMap)) {
                                return;
                            }
                            if (!isBidding()) {
                                saveUserValueGroupPrice(ecpm);
                            }
                            AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, adValue.getValueMicros() / 1000000d);

                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            String eCpm = ConfigValueParser.convertMicrosToPrice(adValue.getValueMicros());
                            // Direct AdMob fills report through reportAdvPrice; mediated fills use
                            // the current show id, or store the price under adzId when no show id
                            // exists yet.
                            if (TextUtils.equals(mSplashLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                                reportAdvPrice(eCpm, 1);
                            } else {
                                //聚合第三方时走聚合的价格上报
                                String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(showId)) {
                                    ReportManager.getInstance().reportPrice(showId, eCpm, mPid);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(adzConfig.adzId, eCpm);
                                }
                            }

                        }
                    });
                }
            }

        }
    };
    /**
     * Shared by every loaded ad; it is attached in onAdLoaded before the ad can be shown.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            log("onAdClicked ");
            notifyClickAd();
        }

        /** Called when ad fails to show. */
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            log("onAdFailedToShowFullScreenContent adError : " + adError.getCode() + " " + adError.getMessage());
            notifyShowAdError(adError.getCode(), adError.getMessage());
        }

        /** Called when ad is dismissed. */
        @Override
        public void onAdDismissedFullScreenContent() {
            log("onAdDismissedFullScreenContent");
            notifyCloseAd();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            log("onAdShowedFullScreenContent");
            notifyShowAd();

        }
    };

    public AdmobHotSplashAdapter(ViewGroup viewGroup, Context contextparam, DAUSplashConfig adzConf, DAUAdPlatDistribConfig adPlatConf, DAUHotSplashCoreListener adapterListenerparam) {
        super(viewGroup, contextparam, adzConf, adPlatConf, adapterListenerparam);
    }

    @Override
    public boolean isLoaded() {
        // A held ad counts as loaded whether or not it has already been shown.
        if (mAppOpenAd != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {

        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        // A timeout ends the adapter through finish().
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("广告开始");
        // Only the first comma-separated id is used. An empty adIdVals yields one empty string,
        // which the isEmpty check below rejects.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];

        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        loadAd();
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Prevents calling show on a null ad, for example after a failed or cleared load.
                if(isLoaded()){
                    mAppOpenAd.show((Activity) ctx);
                }
            }
        });

    }

    private void loadAd() {
        AdRequest request = new AdRequest.Builder().build();

        // Clearing the ad before loading makes isLoaded false until the new ad arrives, so a stale
        // ad is not shown in the meantime.
        mAppOpenAd = null;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                AppOpenAd.load(ctx, mPid, request, appOpenAdLoadCallback);

                setRotaRequestTime();
            }
        });
    }

    private void log(String msg) {
        // Messages are prefixed with the platform id and TAG.
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

}
