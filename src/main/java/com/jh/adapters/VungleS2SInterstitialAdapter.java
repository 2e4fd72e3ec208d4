/*
 * Connects a Vungle interstitial placement to the host's server-to-server bidding flow. preLoadBid
 * splits the configured id string into an app id and a placement id, then builds a Bidder that
 * carries the SDK bidding token. onBidResult stores the returned payload and price, startRequestAd
 * loads an InterstitialAd with that payload, and startShowAd plays it once canPlayAd reports true.
 * The listener built in the constructor turns SDK callbacks into the base-class notify calls, so
 * the host hears about load success, failure, impression, click and close. Calls are expected in
 * the order preLoadBid, onBidResult, startRequestAd, startShowAd, because placementId and adMarkup
 * are set only by the first two.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

public class VungleS2SInterstitialAdapter extends DAUInterstitialAdapter {


    public static final int ADPLAT_S2S_ID = 790;//平台id
    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mInterstitialAdListener;
    /**
     * Bid payload stored by onBidResult and passed to load in startRequestAd.
     */
    private String adMarkup;
    /**
     * Second comma-separated entry of adIdVals, set by preLoadBid; it stays null when that string
     * has fewer than two entries.
     */
    private String placementId = null;

    /**
     * Kept so receiveBidResult can report the outcome with this bid's nurl and lurl.
     */
    private ResultBidder resultBidder;


    public VungleS2SInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adzConfig, DAUInterstitialCoreListener mAdContainer) {
        super(ctx, adPlatConfig, adzConfig, mAdContainer);
        // A single listener per adapter, attached to every InterstitialAd that startRequestAd
        // creates.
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
                // The host gets the fixed reason "no ad"; the SDK's message only reaches the log.
                notifyRequestAdFail("no ad");
            }

            @Override
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError) {
                log("onAdFailedToPlay " + adError.getErrorMessage());
                // A play failure is reported both as a show error and as a close, so the host
                // treats the ad as finished.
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
                // The creative id falls back to an empty string if the SDK passes no ad object.
                setCreativeId(baseAd != null?baseAd.getCreativeId():"");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdStart(@NonNull BaseAd baseAd) {

            }
        };

    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "" + "------Vungle S2S Interstitial ";
        DAULogger.LogDByDebug(tag + msg);
    }


    @Override
    public boolean isLoaded() {
        // False before startRequestAd has created an ad, and false whenever the SDK reports that
        // the ad cannot play.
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
        log( " preLoadBid:"+adPlatConfig.adIdVals);
        // Example: adIdVals "appA,place1" gives ids[0]="appA" as the app id and ids[1]="place1" as
        // the placement. A value with no comma yields one element, so no bid is made.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            //没有获取到appid、placementId
            return null;
        }
        placementId = ids[1];

        // When the SDK is not initialized, this starts init and returns null, so this round places
        // no bid. A later preLoadBid call can bid once init is done.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, ids[0], null);
            log(" vungle s2s not init");
            return null;
        }

        // Token from the SDK, read through the application context, that is sent with the bid
        // request.
        String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        Bidder bidder = new Bidder().setAppId(ids[0]).setPlacementId(placementId).
                setPlatId(ConfigValueParser.parseValue(7)).
                setAdzTag(ConfigValueParser.parseValue(adPlatConfig.platId)).
                setInstl(1).
                setToken(token).
                setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);

        //是否返回底价配置
        boolean s2s_return_floor_price = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"),"0");
        // Floor reporting stays on unless the custom param is exactly "0". A missing key gives
        // null, which is not equal to "0", so the floor is still sent.
        if (s2s_return_floor_price){
            bidder.setS2s_return_floor_price(s2s_return_floor_price);
            // The floor is the configured ad price, in USD.
            bidder.setBidFloor(getConfigAdPrice());
            bidder.setBidFloorCur("USD");
        }


        return bidder;
    }

    @Override
    public void receiveBidResult(boolean isWin, double outBiddingPrice,
                                 String lossNotificationWinUrl, Map<String, Object> loss) {
        super.receiveBidResult(isWin, outBiddingPrice, lossNotificationWinUrl, loss);
        // Without a stored bid result there are no nurl or lurl to notify, so only the superclass
        // handling runs.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), outBiddingPrice, lossNotificationWinUrl);
    }

    @Override
    public void requestTimeOut() {
        // A timeout is only logged; no request state is reset.
        log( " requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 ");
        // Each request builds a new ad object that replaces the previous one, with the bid payload
        // as its markup.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd");
        // ctx is used as an Activity. Showing is skipped while that activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the ad's state can change between
                    // posting and running.
                    if (isLoaded()) {
                        mInterstitialAd.play(ctx);
                    }
                }
            });
        }


    }
}
