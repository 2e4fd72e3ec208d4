/*
 * Serves Moloco interstitial ads. It parses ids like the banner adapter, but every request goes
 * through initSDK with a listener, and the ad is loaded from the init success callback. loadInter
 * creates the ad asynchronously, then stores it together with a fresh listener and starts loading.
 * isLoad becomes true only on load success, and isLoaded gates startShowAd. Load callbacks are
 * ignored after a timeout or while the Activity is finishing. onFinishClearCache drops the
 * listener and destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoInterstitialAdapter extends DAUInterstitialAdapter {

    public static final int ADPLAT_ID = 283;
    private static final String TAG = "------Moloco Interstitial ";

    private InterstitialAd interstitialAd;
    /**
     * The show call needs this listener. Nulling it in onFinishClearCache stops any later
     * startShowAd from showing.
     */
    private InterstitialAdListener interstitialAdListener;
    /**
     * Set back to false whenever a new ad is created, and set to true only by onAdLoadSuccess.
     */
    private boolean isLoad;

    public MolocoInterstitialAdapter(Context context, DAUInterstitialConfig adPlayerConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener mAdapterListener) {
        super(context, adPlayerConfig, adPlatConfig, mAdapterListener);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Both checks matter. After onFinishClearCache, interstitialAd is null, so this returns
        // false even if isLoad is still true from an earlier load.
        return interstitialAd != null && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstitialAdListener = null;
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {

        // ctx must be an Activity, because it is cast to Activity here and in the callbacks.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");
        // For example, "k1,p1" gives appKey "k1" and mPid "p1". "k1" or "k1," has length 1 and
        // fails.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appKey = adIds[0];
        String mPid = adIds[1];

        // Returning true means only that the request started. The outcome is reported from the
        // init callbacks or, after loading, from the listener.
        MolocoInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object object) {
                loadInter(mPid);
            }

            @Override
            public void onInitFail(Object object) {
                notifyRequestAdFail("onInitFail");
            }
        });

        return true;
    }

    private void loadInter(final String mPid) {
        // Creation is asynchronous. A null result is reported as a failure with an empty message,
        // and adCreateError is not read.
        Moloco.createInterstitial(mPid, null, new Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(InterstitialAd interstitialAd2, MolocoAdError.AdCreateError adCreateError) {
                if (null == interstitialAd2) {
                    notifyRequestAdFail("");
                }  else {
                    interstitialAd = interstitialAd2;
                    // Cleared so that isLoaded stays false until this newly created ad reports
                    // load success.
                    isLoad = false;
                    // A new listener for each ad, kept in a field because startShowAd passes it to
                    // show.
                    interstitialAdListener = new InterstitialAdListener();
                    AdLoadExtensionsKt.loadAd(
                            interstitialAd,
                            (Activity) ctx,
                            AdFormatType.INTERSTITIAL, // AdFormat type
                            mPid,  // Ad unit that needs to be loaded
                            "",
                            "MOLOCO_SDK_ADMOB",
                            "22.6.0",
                            interstitialAdListener, // Callback listener for ad Load events
                            MediationType.CUSTOM_ADMOB, //Type of mediation sdk used
                            ""
                    );
                }

                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing requires both a loaded ad and a listener that onFinishClearCache has not
                // cleared.
                if (isLoaded()) {
                    if (interstitialAdListener != null) {
                        interstitialAd.show(interstitialAdListener);
                    }
                }
            }
        });

    }

    private class InterstitialAdListener implements AdLoad.Listener, InterstitialAdShowListener {
        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            // Hiding the interstitial is reported as the ad closing.
            log("onInterstitialAdClose");
            notifyCloseAd();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            // A late failure after timeout, or one arriving while the Activity is finishing, is
            // dropped without touching isLoad or notifying.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            isLoad = false;
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            // The same guard applies to success. A load that completes after timeout leaves isLoad
            // false, so the ad cannot be shown.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isLoad = true;
            log("onInterstitialAdLoaded ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed");
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdShow");
            notifyShowAd();
        }
    }
}
