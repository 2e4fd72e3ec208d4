/*
 * Hot-splash version of the Vungle server-to-server flow, using an interstitial. preLoadBid builds
 * a Bidder flagged as interstitial once the SDK is initialized. onBidResult keeps the payload as
 * adMarkup and reports the price, and receiveBidResult passes the win and loss URLs back.
 * startRequestAd creates an InterstitialAd for placementId, attaches the shared listener field and
 * loads the markup. startShowAd plays the ad on the UI thread only when isLoaded agrees. The
 * listener turns SDK events into the base adapter's request, show, click and close notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.utils.DAULogger;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

public class VungleS2SHotSplashAdapter extends DAUHotSplashAdapter {
    public final static int ADPLAT_S2S_ID = 790;
    private final static String TAG = "------Vungle S2S HotSplashAdapter ";
    private InterstitialAd mInterstitialAd;
    private ResultBidder resultBidder;
    /**
     * Set by preLoadBid from the second entry of adIdVals. It stays null if that method returned
     * early on the length check.
     */
    private String placementId = null;
    /**
     * The payload from the winning bid, passed to load. It is null until onBidResult runs.
     */
    private String adMarkup;

    public VungleS2SHotSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig,
                                    DAUAdPlatDistribConfig adPlatConfig, DAUHotSplashCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug((adPlatConfig.platId + TAG + msg));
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
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is kept for startRequestAd, and the price goes to the base adapter for the
        // auction.
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        Bidder bidder = null;
        String[] pidsVals = adPlatConfig.adIdVals.split(",");
        // Example: "app1,pl1" yields appId "app1" and placement "pl1". With fewer than two
        // entries, no bidder is returned.
        if (pidsVals.length < 2) {
            return bidder;
        }
        placementId = pidsVals[1];
        // When the SDK is not initialized, init starts without a listener and this round returns
        // no bidder.
        if (!(VungleInitManager.getInstance().isInit())) {
            VungleInitManager.getInstance().initSDK(this.ctx, pidsVals[0], null);
            log(" vungle s2s not init");
            return bidder;
        }
        String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        // setInstl(1) marks this bid as interstitial, where the banner adapter sends 0.
        bidder = new Bidder().setAppId(pidsVals[0]).setPlacementId(placementId)
                .setPlatId(ConfigValueParser.intToString(7))
                .setAdzTag(ConfigValueParser.intToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidder;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String Currency, Map<String, Object> elsMap) {
        super.receiveBidResult(isWin, price, Currency, elsMap);
        // With no stored bid result there are no win or loss URLs, so only the base handling runs.
        if(resultBidder==null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, Currency);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 " + " placementId:" + placementId);
        // Relies on placementId from preLoadBid and adMarkup from onBidResult, so both must have
        // run first. A new InterstitialAd replaces any earlier one.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        // The listener is a field created along with the adapter, so every interstitial built here
        // shares the same object.
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        // True means only that the load was started. The outcome arrives through the listener.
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
                // Playability is checked again on the UI thread, because the ad may have stopped
                // being playable since the request.
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

    /**
     * Shared by every interstitial this adapter creates, so its callbacks always report to this
     * adapter's notify methods.
     */
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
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

            // A play failure is reported as a show error and then as a close, so the caller still
            // receives a close.
            notifyShowAdError(adError.getCode(), adError.getErrorMessage());
            notifyCloseAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");

            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            // The creative id is recorded before success is reported; a null ad gives an empty
            // string.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }
    };
}
