/*
 * Shows a Vungle interstitial as a splash ad that is bid on through server-to-server bidding.
 * preLoadBid splits the configured ids and builds the Bidder with the SDK bidding token.
 * onBidResult stores the payload, and startRequestAd loads an InterstitialAd with it. The ad plays
 * as soon as it loads, because onAdLoaded calls startShowAd before reporting success; a request
 * timeout ends the splash through finish().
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
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

public class VungleS2SSplashAdapter extends DAUSplashAdapter {
    public static final int ADPLAT_S2S_ID = 790;//平台id
    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mInterstitialAdListener;
    /**
     * Bid payload from onBidResult that startRequestAd passes to load.
     */
    private String adMarkup;
    /**
     * Placement taken from the second entry of adIdVals in preLoadBid.
     */
    private String placementId = null;
    /**
     * Kept so receiveBidResult can report the win or loss with this bid's nurl and lurl.
     */
    private ResultBidder resultBidder;
    private static final String TAG = "------Vungle S2S SplashAdapter";

    /**
     * 初始化
     *
     * @param viewContainer 广告栏
     * @param ctx           上下文
     * @param adPlatConfig  具体广告平台参数
     * @param adzConfig     广告位参数
     * @param mAdContainer  广告监听
     */
    public VungleS2SSplashAdapter(ViewGroup viewContainer, Context ctx,
                                  DAUSplashConfig adPlatConfig,
                                  DAUAdPlatDistribConfig adzConfig,
                                  DAUSplashCoreListener mAdContainer) {
        super(viewContainer, ctx, adPlatConfig, adzConfig, mAdContainer);
        mInterstitialAdListener = new InterstitialAdListener() {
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
                // The SDK error message is passed on to the host as the failure reason.
                notifyRequestAdFail(adError.getErrorMessage());

            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                // A play failure is reported as a show error and then as a close, which ends the
                // splash.
                log("onAdFailedToPlay:" + adError.getErrorMessage());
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
                // The creative id falls back to an empty string if the SDK passes no ad object.
                setCreativeId(baseAd != null?baseAd.getCreativeId():"");
                // Play is requested before success is reported. startShowAd posts play through
                // runOnUiThread, which runs at once when already on the UI thread.
                startShowAd();
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }
        };

    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + "-" + msg);
    }


    @Override
    public boolean isLoaded() {

        // True only when an ad exists and the SDK reports that it can play; startShowAd depends on
        // this check.
        return (mInterstitialAd != null && mInterstitialAd.canPlayAd());
    }

    @Override
    public void onBidResult(ResultBidder bidder) {
        log( " onBidResult");
        resultBidder = bidder;
        adMarkup = bidder.getPayLoad();
        notifyBidPrice(bidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache");
    }

    @Override
    protected Bidder preLoadBid() {
        log( " preLoadBid:" + adPlatConfig.adIdVals);

        // Example: "appA,place1" gives app id "appA" and placement "place1"; a value with one
        // entry returns null and no bid.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            //没有获取到appid、placementId
            return null;
        }
        placementId = ids[1];

        // Here the bidding token is read with no SDK init check first.
        String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        Bidder bidder = new Bidder().setAppId(ids[0]).setPlacementId(placementId).
                setPlatId(ConfigValueParser.parseValue(7)).
                setAdzTag(ConfigValueParser.parseValue(adPlatConfig.platId)).
                setInstl(1).
                setToken(token).
                setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
        return bidder;
    }

    @Override
    public void receiveBidResult(boolean isWin, double outBiddingPrice,
                                 String lossNotificationWinUrl, Map<String, Object> loss) {
        super.receiveBidResult(isWin, outBiddingPrice, lossNotificationWinUrl, loss);
        // With no stored bid result there are no notify URLs, so only the superclass handling
        // runs.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(),
                outBiddingPrice, lossNotificationWinUrl);
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        // A timeout ends the splash at once.
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 " +" placementId:"+placementId);
        // Each request builds a new ad object that replaces the previous one.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");
        // ctx is used as an Activity. Play is skipped while that activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread so play is called only on an ad that can
                    // play.
                    if (isLoaded()) {
                        mInterstitialAd.play(ctx);
                    }
                }
            });
        }
    }
}
