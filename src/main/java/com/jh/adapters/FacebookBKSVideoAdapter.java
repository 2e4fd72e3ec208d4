/*
 * Serves a Facebook rewarded video through the same bid-then-load flow as the other bidding
 * adapters. preLoadBid turns the first configured placement and the SDK token into a Bidder,
 * optionally carrying the configured floor price; onBidResult stores the payload and reports the
 * price; startRequestAd loads a RewardedVideoAd with that payload. The listener maps load, error,
 * click, completion and close to the base class: completion reports both completed and rewarded,
 * and close is reported one second later. startShowAd shows the ad on the UI thread only while it
 * is loaded.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

public class FacebookBKSVideoAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_BKS_ID = 737;

    private String mPid;
    private RewardedVideoAd mFacebookRewardedVideoAd;
    private String bidPayLoad = "";
    private ResultBidder resultBidder;

    public FacebookBKSVideoAdapter(Context ctx, DAUVideoConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener dauVideoCoreListener) {
        super(ctx, config, adPlatConfig, dauVideoCoreListener);
    }

    @Override
    public boolean isLoaded() {
        // Loaded means created, finished loading and not invalidated by the SDK.
        return mFacebookRewardedVideoAd !=null && mFacebookRewardedVideoAd.isAdLoaded() && !mFacebookRewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void onBidResult(ResultBidder bidder) {
        log(" onBidResult");
        resultBidder = bidder;
        bidPayLoad = resultBidder.getPayLoad();
        // The stored payload is what startRequestAd passes to withBid; the price goes up for the
        // auction.
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mFacebookRewardedVideoAd != null) {
            // Releases the SDK ad; the field itself keeps its reference.
            mFacebookRewardedVideoAd.destroy();
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId +"------Facebook BKS Video "+ msg);
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");

        if (ctx == null) return null;
        String appid = adPlatConfig.adIdVals;
        String androidId = "";
        String[] appids = appid.split(",");
        // Requires two or more comma-separated ids and uses only the first as the placement.
        if (appids.length < 2) return null;

        boolean isInit = FacebookInitManager.getInstance().isInit();

        if (!isInit) {//放置一些未初始化导致无法加载广告的问题
            log(" sdk no Init");
            // No bid this round; the started initialisation lets a later preLoadBid go on.
            FacebookInitManager.getInstance().initSDK(ctx, "",null);
            return null;
        }
        mPid = appids[0];
        String[] placementId = mPid.split("_");
        // Text before the first underscore becomes the app id, for example "A" from "A_B".
        androidId = placementId[0];
        String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        if (TextUtils.isEmpty(token)) return null;
        String wfName = "facebook_" + adPlatConfig.platId ;
        // Unlike the interstitial this passes setInstl(0); adzType still comes from the zone
        // config.
        Bidder bidder = new Bidder()
                .setBidName(wfName)
                .setPlatId(ConfigValueParser.parseValue(adPlatConfig.platId))
                .setAppId(androidId)
                .setPlacementId(mPid)
                .setAdzType(adzConfig.adzType)
                .setToken(token)
                .setInstl(0)
                .setImpressionId("FB Ad Impression");
        String cfxPrice = adzConfig.customParams.get("bks_return_floor_price");
        // The floor price is attached only when the custom param is exactly "1"; a missing key
        // compares unequal.
        boolean isFlpreturn = TextUtils.equals("1",cfxPrice );
        if (isFlpreturn) {
            bidder.setBks_return_floor_price(isFlpreturn);
            bidder.setBidFloor(getConfigAdPrice());
            bidder.setWfName("Facebook_" + adPlatConfig.platId);
        }
        return bidder;

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Unlike the interstitial, a timeout here ends the request through finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd");
        // A new ad is made for each request from the placement chosen in preLoadBid.
        mFacebookRewardedVideoAd = new RewardedVideoAd(ctx, mPid);
        log(" bidPayLoad:"+bidPayLoad);
        // Create the builder config
        RewardedVideoAd.RewardedVideoLoadAdConfig config = mFacebookRewardedVideoAd.buildLoadAdConfig()
                .withAdListener(listener)
                .withBid(bidPayLoad)
                .build();
        if (mFacebookRewardedVideoAd != null) {
            mFacebookRewardedVideoAd.loadAd(config);
        }
        return true;
    }



    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError error) {
            // Rewarded video ad failed to load
            log("onError:" + error.getErrorMessage());
            notifyRequestAdFail(error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded video ad was loaded and ready to be displayed
            log("onAdLoaded");
            notifyRequestAdSuccess();

        }

        @Override
        public void onAdClicked(Ad ad) {
            // Rewarded video ad clicked
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Rewarded Video ad impression - the event will fire when the
            // video starts playing
            log("onLoggingImpression");
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Rewarded Video View Complete - the video has been played to the end.
            log("onRewardedVideoCompleted");
            // The reward is reported only when the video plays to the end, with an empty string
            // argument; a close before that reports no reward.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
        @Override
        public void onRewardedVideoClosed() {
            // The Rewarded Video ad was closed - this can occur during the video
            // by closing the app, or closing the end card.
            log("onRewardedVideoClosed");
            // The close is posted to the main looper 1000 ms after the SDK callback, while
            // completion and reward are reported at once.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 1000);
        }

    };

    @Override
    public void startShowAd() {
        log(" startShowAd");
        //此处写代码调用开始广告，用于展示广告
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show and notifyVideoStarted happen only for a loaded ad; otherwise the call does
                // nothing.
                if (mFacebookRewardedVideoAd != null && mFacebookRewardedVideoAd.isAdLoaded()) {
                    mFacebookRewardedVideoAd.show();
                    notifyVideoStarted();
                }
            }
        });


    }

}
