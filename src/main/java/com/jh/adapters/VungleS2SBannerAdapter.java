/*
 * Runs a server-to-server bid for a Vungle banner and then shows the winning ad. preLoadBid parses
 * the appId and placement from adIdVals. Once the Vungle SDK is initialized, it builds a Bidder
 * that carries the SDK bidding token. onBidResult keeps the result, stores its payload as adMarkup
 * and reports the price, and receiveBidResult passes the win and loss URLs back. startRequestAd
 * loads a VungleBannerView with that markup, and startShowAd adds the view on the UI thread. The
 * required order is preLoadBid, then onBidResult, then startRequestAd, because the later steps
 * read placementId and adMarkup.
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
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import java.util.Map;

public class VungleS2SBannerAdapter extends DAUBannerAdapter {
    public final static int ADPLAT_S2S_ID = 790;
    private VungleBannerView mBannerAd;
    private ResultBidder resultBidder;
    /**
     * Set by preLoadBid. It stays null if adIdVals has fewer than two parts, and startRequestAd
     * still passes it to the banner view.
     */
    private String placementId = null;
    /**
     * The bid payload from onBidResult, handed to load. It is null if no bid result has arrived.
     */
    private String adMarkup;

    public VungleS2SBannerAdapter(ViewGroup rootView, Context ctx,
                                  DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);

    }

    private void log(String msg) {
        DAULogger.LogDByDebug((adPlatConfig.platId + "------Vungle S2S Banner " + msg));
    }

    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        log(" rootView:" + rootView);
        // The view is removed from rootView before it is finished. Clearing its listener stops
        // later SDK callbacks from reaching this adapter.
        if (this.mBannerAd != null) {
            if (this.rootView != null) {
                this.rootView.removeView(this.mBannerAd);
            }
            mBannerAd.finishAd();
            mBannerAd.setAdListener(null);
            mBannerAd = null;
        }
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid:" + adPlatConfig.adIdVals);
        Bidder bidder = null;
        String[] pidsVals = adPlatConfig.adIdVals.split(",");
        // Example: "app1,pl1" gives appId "app1" and placement "pl1". A single value returns no
        // bidder, and placementId is left unchanged.
        if (pidsVals.length < 2) {
            return bidder;
        }
        placementId = pidsVals[1];
        // If the SDK is not ready, init is started with no listener and this round returns no
        // bidder. A later call can bid once isInit reports true.
        if (!(VungleInitManager.getInstance().isInit())) {
            VungleInitManager.getInstance().initSDK(this.ctx, pidsVals[0], null);
            log(" vungle s2s not init");
            return bidder;
        }
        String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        // setInstl(0) marks the request as non-interstitial. The zone code and type come from
        // adzConfig, and the tag comes from the platform id.
        bidder = new Bidder().setAppId(pidsVals[0]).setPlacementId(placementId)
                .setPlatId(ConfigValueParser.intToString(7))
                .setAdzTag(ConfigValueParser.intToString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidder;
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String Currency, Map<String, Object> ellosMap) {
        super.receiveBidResult(isWin, price, Currency, ellosMap);
        // The win and loss URLs come from the stored bid result, so without an earlier onBidResult
        // only the base handling runs.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, Currency);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        boolean request = false;
        // The context must be an Activity, and a finishing one stops the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return request;
        }

        // Each request builds a new view of the SDK's standard BANNER size and assigns it to
        // mBannerAd.
        mBannerAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);

        mBannerAd.setAdListener(new BannerAdListener() {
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
                log("onAdFailedToPlay " + adError.getErrorMessage());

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
                log("onAdLoaded ");

                // Success is reported first, and the creative id is stored afterwards; a null ad
                // gives an empty string.
                notifyRequestAdSuccess();
                setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {
            }
        });
        mBannerAd.load(adMarkup);

        // True means only that loading began. The outcome arrives through the listener.
        request = true;
        return request;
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
                // The null check covers a cache clear that happens between the show request and
                // this UI-thread run.
                if (mBannerAd != null) {
                    addAdView(mBannerAd);
                }
            }
        });
    }
}
