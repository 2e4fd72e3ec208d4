/*
 * Runs a client-side Amazon bid for a video slot and plays the winning ad as a DTBAdInterstitial,
 * reporting playback through the video adapter's callbacks. preLoadBid reads an app key and slot
 * id from the config, starts the SDK, requests a price and keeps the returned bid info.
 * startRequestAd then fetches the ad with that bid info, so a successful bid must come first. The
 * listener maps the SDK's impression, completion and close events to video start,
 * completion-plus-reward and video close, and sets the isLoad flag. View work runs on the UI
 * thread via a cast of ctx to Activity.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

public class AmazonC2SVideoAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_C2S_ID = 872;

    private DTBAdInterstitial adView;
    /**
     * Set only by onAdLoaded and cleared at the start of each preLoadBid, so isLoaded is false
     * between a new bid and its fetch.
     */
    private boolean isLoad = false;
    // onAdError keeps the interface's default behaviour
    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            log(" onAdLoaded ");
            isLoad = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailed(View view) {
            log(" onAdFailed ");
            notifyRequestAdFail("");
        }

        @Override
        public void onAdClicked(View view) {
            log(" onAdClicked ");
        }

        @Override
        public void onAdLeftApplication(View view) {
            log(" onAdLeftApplication ");
            // Clicks are reported only when the ad leaves the app; onAdClicked itself just logs.
            notifyClickAd();
        }

        @Override
        public void onAdOpen(View view) {
            log(" onAdOpen ");
        }

        @Override
        public void onAdClosed(View view) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onImpressionFired(View view) {
            log(" onImpressionFired ");
            // The impression marks the video as started; onAdOpen reports nothing.
            notifyVideoStarted();
        }

        @Override
        public void onVideoCompleted(View view) {
            log(" onVideoCompleted");
            // Completion and the reward are reported together, with an empty reward string, on
            // every completed video.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };
    /**
     * Filled by the bid success callback and handed to fetchAd; unchanged when a bid fails.
     */
    private String bidInfo;

    public AmazonC2SVideoAdapter(Context ctx, DAUVideoConfig adPlatConfig, DAUAdPlatDistribConfig adzConfig, DAUVideoCoreListener ydListener) {
        super(ctx, adPlatConfig, adzConfig, ydListener);
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }

    @Override
    protected Bidder preLoadBid() {
        isLoad = false;
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        String key = adPlatConfig.adIdVals;
        // Expected as appKey,slotId: "k1,s9" gives appKey "k1" and slot "s9"; fewer than two parts
        // ends the bid with null.
        String[] keys = key.split(",");
        if (keys.length < 2) {
            return null;
        }
        final String adSlotId = keys[1];
        final String appKey = keys[0];
        AmazonInitManager.getInstance().initSDK(ctx, appKey, null);
        // initSDK gets no listener, so this round bids only if the SDK already reports itself
        // initialised.
        if (!AmazonInitManager.getInstance().isInit()) {
            return null;
        }
        DTBAdRequest adLoader = new DTBAdRequest(ctx, new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION));
        // The video slot is requested with the interstitial size type, matching the
        // DTBAdInterstitial used to play it.
        DTBAdSize.DTBInterstitialAdSize interstitialSize = new DTBAdSize.DTBInterstitialAdSize(adSlotId);
        adLoader.setSizes(interstitialSize);
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(@NonNull final DTBAdResponse response) {
                log(" onSuccess");
                double price = AmazonInitManager.getPrice(SDKUtilities.getPricePoint(response));
                // The price is scaled down by 1000 before being reported, e.g. 1200 becomes 1.2.
                double dPrice = price / 1000.0;
                bidInfo = SDKUtilities.getBidInfo(response);
                String creativeIds = response.getCrid();
                log("creativeId:" + creativeIds);
                setCreativeId(creativeIds);
                notifyBidPrice(dPrice);

            }

            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");
                // Failure is reported as a zero price.
                notifyBidPrice(0);
            }
        });
        // Returned before the bid completes; the price is delivered asynchronously by the
        // callback.
        return new Bidder();
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request builds a new ad object bound to the shared listener and fetches it
                // with the stored bid info.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);
            }
        });

        // Only confirms the fetch was posted; load success or failure arrives through the
        // listener.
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
                if (adView != null) {
                    adView.show();
                }
            }
        });
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + "------Amazon C2S video " + "-" + msg);
    }


}
