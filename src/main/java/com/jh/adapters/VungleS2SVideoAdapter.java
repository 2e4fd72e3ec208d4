/*
 * Bids for a Vungle rewarded video through a server-to-server auction, then loads and plays the
 * winning ad. preLoadBid reads the app id and placement from adIdVals, adds the SDK bidding token
 * and floor settings, and returns the bid request. onBidResult keeps the result and its payload,
 * and reports the price. startRequestAd then loads a RewardedAd with that payload, so it needs the
 * bid result first. The listener turns SDK callbacks into the adapter's notify calls, and
 * receiveBidResult sends the auction outcome with the stored win and loss URLs.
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
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

public class VungleS2SVideoAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_S2S_ID = 790;
    /**
     * Comes from the second field of adIdVals in preLoadBid. It stays null until preLoadBid gets
     * that far, and startRequestAd builds the ad with it.
     */
    private String placementId = null;
    /**
     * Holds the bid payload from onBidResult. startRequestAd passes it to load, so a load before
     * any bid result gets no markup.
     */
    private String adMarkup;
    /**
     * Kept so receiveBidResult can report this bid's nurl and lurl. It is null until the first
     * onBidResult.
     */
    private ResultBidder resultBidder;
    private RewardedAd mRewardedAd;
    public VungleS2SVideoAdapter(Context ctx, DAUVideoConfig config,
                                 DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener videoAdapterListener) {
        super(ctx, config, adPlatConfig, videoAdapterListener);
    }

    @Override
    public boolean isLoaded() {
        // An ad counts as loaded only when one has been created by startRequestAd and the SDK says
        // it can play.
        return mRewardedAd != null && mRewardedAd.canPlayAd();
    }

    private void log(String msg) {
        String logText = adPlatConfig.platId + "------Vungle S2S Video ";
        DAULogger.LogDByDebug(logText + msg);
    }


    @Override
    public void receiveBidResult(boolean isWinBid, double myPrice, String currency,
                                 Map<String, Object> loss) {
        super.receiveBidResult(isWinBid, myPrice, currency, loss);
        // With no bid result stored there are no URLs to report, so only the base class records
        // the outcome.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinBid, resultBidder.getNurl(), resultBidder.getLurl(), myPrice, currency);
    }

    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is saved for startRequestAd. This callback must come before the load, or the
        // load uses stale or null markup.
        adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");
        String mAdIdVals = adPlatConfig.adIdVals;
        // For "app1,place1" the app id is "app1" and the placement is "place1". A value with no
        // comma gives one field, and no bid is made.
        String[] adIdValsArr = mAdIdVals.split(",");
        if (adIdValsArr.length < 2){
            return null;
        }
        // The placement is saved before the init check, so it is already set when a later call can
        // bid.
        placementId = adIdValsArr[1];

        // Without an initialized SDK no token can be fetched. This call starts init and skips the
        // round, and a later preLoadBid can bid once init is done.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, adIdValsArr[0], null);
            log(" vungle s2s not init");
            return null;
        }
        // The bidding token is taken with the application context rather than the adapter's ctx.
        String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        Bidder bidder = new Bidder()
                .setAppId(adIdValsArr[0])
                .setPlacementId(placementId)
                .setPlatId(ConfigValueParser.intToString(7))
                .setAdzTag(ConfigValueParser.intToString(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        String s2s_return_floor_price = adzConfig.customParams.get("s2s_return_floor_price");
        // The floor is sent unless the custom param is exactly "0". A missing key gives null,
        // TextUtils.equals(null, "0") is false, and so the floor is still sent.
        boolean bidFloor = !TextUtils.equals(s2s_return_floor_price, "0");
        if (bidFloor) {
            bidder.setS2s_return_floor_price(bidFloor);
            bidder.setBidFloor(getConfigAdPrice());
            bidder.setBidFloorCur("USD");
        }
        return bidder;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut ");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Each request builds a new RewardedAd and replaces the old reference. The listener is set
        // before load so that no callback is missed.
        mRewardedAd = new RewardedAd(ctx, placementId, new AdConfig());
        mRewardedAd.setAdListener(mRewardedAdListener);
        mRewardedAd.load(adMarkup);
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // ctx is used as an Activity so that play runs on its UI thread. A finishing activity
        // skips the show without notifying anyone.
        if (ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check runs again inside the posted task, because the ad's state can change
                // between posting and running.
                if (isLoaded()){
                    mRewardedAd.play(ctx);
                }
            }
        });

    }

    /**
     * One shared listener for every RewardedAd this adapter creates. Click, end, load, failure,
     * impression and reward each map to a notify call.
     */
    private RewardedAdListener mRewardedAdListener = new RewardedAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseVideoAd();
        }


        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError error) {
            log("onAdFailedToLoad "+error.getErrorMessage());
            notifyRequestAdFail(error.getErrorMessage());

        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError error) {
            log("onAdFailedToPlay ");
            notifyShowAdError(error.getCode(), error.getErrorMessage());
            // A play failure reports the error and then a close, so the caller also sees the ad
            // session end.
            notifyCloseVideoAd();
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            // The SDK impression is what counts as the video starting.
            notifyVideoStarted();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // The creative id is stored before success is reported. A null ad falls back to an
            // empty id.
            setCreativeId(baseAd != null ? baseAd.getCreativeId() : "");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdRewarded(@NonNull BaseAd baseAd) {
            log("onAdRewarded ");
            // The reward callback reports completion first and then the reward, with an empty
            // string argument.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }
    };

}
