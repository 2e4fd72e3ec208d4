/*
 * Serves Moloco banner ads. startRequestAd checks the hosting Activity and splits the configured
 * id string into an app key and a placement id. It only requests an ad once the shared
 * MolocoInitManager reports that the SDK is initialized; otherwise it starts initialization and
 * gives up on this attempt. Moloco.createBanner delivers the Banner asynchronously. That Banner is
 * kept in adView, and one listener object receives both its load and show callbacks and forwards
 * them to the base class notify methods. startShowAd attaches the stored view on the UI thread,
 * and onFinishClearCache detaches and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoBannerAdapter extends DAUBannerAdapter {

    public static final int ADPLAT_ID = 283;
    private static final String TAG = "------Moloco Banner ";

    /**
     * Assigned only inside the createBanner callback, and read by startShowAd and
     * onFinishClearCache.
     */
    private Banner adView;

    public MolocoBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adPlayerConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener mAdapterListener) {
        super(viewGroup, context, adPlayerConfig, adPlatConfig, mAdapterListener);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // 释放资源
        if (adView != null && rootView != null) {
            rootView.removeView(adView);
            adView.destroy();
        }
    }

    @Override
    public boolean startRequestAd() {
        // ctx must be an Activity, because the cast here and later would throw ClassCastException
        // for any other Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        // The expected format is "appKey,placementId". For example, "k1,p1" gives appKey "k1" and
        // mPid "p1". "k1" or "k1," splits to length 1 because trailing empty strings are dropped,
        // so it fails here. Entries after the second are ignored.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appKey = adIds[0];
        String mPid = adIds[1];

        // A leading comma such as ",p1" passes the length check but yields an empty app key, which
        // is rejected here.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mPid)) {
            return false;
        }

        // Initialization is started without a listener, and this request reports false. A later
        // call made after init has completed goes on to create the banner.
        if (!MolocoInitManager.getInstance().isInit()) {
            MolocoInitManager.getInstance().initSDK(ctx, appKey, null);
            return false;
        }

        // The result arrives in the callback. Returning true below means only that creation was
        // requested. Success or failure is reported later through the notify methods.
        Moloco.createBanner(mPid, null, new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(Banner banner, MolocoAdError.AdCreateError adCreateError) {
                // adCreateError is not inspected; a null banner is reported as a failure with an
                // empty message.
                if (null == banner) {
                    log("createBanner null");
                    notifyRequestAdFail("");
                }  else {
                    adView = banner;
                    // One listener instance is both the load listener passed to loadAd and the
                    // show listener set just below.
                    AdViewAdListener listener = new AdViewAdListener();
                    AdLoadExtensionsKt.loadAd(
                            adView,
                            (Activity) ctx,
                            AdFormatType.BANNER, // AdFormat type
                            mPid,  // Ad unit that needs to be loaded
                            "",
                            "MOLOCO_SDK_ADMOB",
                            "22.6.0",
                            listener, // Callback listener for ad Load events
                            MediationType.CUSTOM_ADMOB, //Type of mediation sdk used
                            ""
                    );

                    adView.setAdShowListener(listener);
                }

                return Unit.INSTANCE;
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // A View that already has a parent cannot be added to another ViewGroup
                    // (Android throws IllegalStateException), so it is detached first.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    addAdView(adView);
                }
            }
        });
    }

    /**
     * Load failure and success map to request fail/success, show events map to show/show-error,
     * and clicks are forwarded. onAdHidden only logs.
     */
    private class AdViewAdListener implements AdLoad.Listener, BannerAdShowListener {
        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onAdHidden ");
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("");
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed ");
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess ");
            notifyShowAd();
        }
    }
}
