/*
 * Serves a hot-splash ad through a Vungle interstitial. startRequestAd parses an
 * "appId,placementId" pair from adIdVals and asks the VungleInitManager singleton to start the
 * SDK. Only when that init succeeds does loadAd create and load an InterstitialAd. The listener
 * forwards load, impression, click, close and error events to the base adapter's notify methods.
 * startShowAd switches to the UI thread and plays the ad only when isLoaded reports it can play.
 * The mPid field carries the placement from the request to the load.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.utils.DAULogger;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

public class VungleHotSplashAdapter extends DAUHotSplashAdapter {
    public final static int ADPLAT_ID = 111;
    private final static String TAG = "------Vungle HotSplash ";
    private InterstitialAd mInterstitialAd;
    private String mPid;

    public VungleHotSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUHotSplashCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    private void loadAd() {
        // Each load builds a new InterstitialAd that replaces the previous reference. It depends
        // on mPid, which startRequestAd sets before init is started.
        mInterstitialAd = new InterstitialAd(ctx, mPid, new AdConfig());

        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(@NonNull BaseAd baseAd) {
                log("onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdEnd(@NonNull BaseAd baseAd) {
                log("onAdEnd ");

                notifyCloseAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToLoad " + adError.getErrorMessage());
                notifyRequestAdFail(adError.getErrorMessage());
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToPlay:" + adError.getErrorMessage());

                // A play failure is reported first as a show error and then as a close, so the
                // caller receives a close even though nothing was displayed.
                notifyShowAdError(adError.getCode(), adError.getErrorMessage());
                notifyCloseAd();
            }

            @Override
            public void onAdImpression(@NonNull BaseAd baseAd) {
                log("onAdImpression ");

                // The impression callback, not onAdStart, is what counts as the ad being shown.
                notifyShowAd();
            }

            @Override
            public void onAdLeftApplication(@NonNull BaseAd baseAd) {
            }

            @Override
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                // The creative id is stored before success is reported, so it is available to
                // whoever reacts to the success; a null ad yields an empty string.
                setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {
            }
        });

        // Loads with null markup, whereas the S2S adapters pass the payload from their bid result.
        mInterstitialAd.load(null);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug((adPlatConfig.platId + TAG + msg));
    }

    private void showSplashAd() {
        // When the ad is not yet loaded or can no longer play, this does nothing and no callback
        // is made.
        if (isLoaded()) {
            log("showSplashAd ");

            mInterstitialAd.play(ctx);
        }
    }


    @Override
    public boolean isLoaded() {
        // True only when an interstitial exists and the SDK reports that it can be played.
        if (mInterstitialAd != null && mInterstitialAd.canPlayAd()) {
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 超时");
    }

    @Override
    public boolean startRequestAd() {
        // The context is cast to Activity, so it must be one. A finishing Activity stops the
        // request before any parsing happens.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String adid = adPlatConfig.adIdVals;
        // Example: "abc,xyz" gives appid "abc" and placement "xyz". "abc" alone gives one element
        // and fails here. So does "abc,", because split drops the trailing empty string. Entries
        // after the second are ignored.
        String[] pidsVals = adid.split(",");
        if (pidsVals.length < 2) {
            return false;
        }

        String appid = pidsVals[0];
        mPid = pidsVals[1];
        log("广告开始 ");
        log("appid: " + appid + " placementId:" + mPid);
        // ",xyz" passes the length check but leaves an empty appid, so it is rejected here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)) {
            log("ID 填写异常");
            return false;
        }
        // The ad loads only after init succeeds. Init failure reports a request failure, and true
        // means only that the request started.
        VungleInitManager.getInstance().initSDK(this.ctx, appid, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitFail(Object error) {
                log("onInitFail " + error);
                notifyRequestAdFail(String.valueOf(error));
            }

            @Override
            public void onInitSucceed(Object obj) {
                loadAd();
            }
        });
        return true;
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
                // This runs on the UI thread, and showSplashAd checks isLoaded again at that
                // point.
                showSplashAd();
            }
        });
    }
}
