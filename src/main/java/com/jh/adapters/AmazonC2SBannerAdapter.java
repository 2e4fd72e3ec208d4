/*
 * Runs an Amazon client-side bidding banner in two phases. preLoadBid initialises the Amazon SDK
 * and requests a 320x50 bid; its callback stores bidInfo and the creative id and reports the
 * price, or 0 on failure. After that, startRequestAd builds a DTBAdView on the UI thread and
 * fetches the ad with the stored bidInfo. The DTBAdInterstitialListener turns view events into
 * load, show, click and close notifications. startShowAd places the loaded view centred in
 * rootView, and onFinishClearCache destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.HAVb_2;
import com.amazon.device.ads.SDKUtilities;
import com.amazon.device.ads.xGx_2;
import com.common.common.utils.CommonUtil;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

/**
 * 介绍：amazon的C2S banner
 */
public class AmazonC2SBannerAdapter extends DAUBannerAdapter {
    public final static int ADPLAT_C2S_ID = 872;

    private DTBAdView adView;
    /**
     * Written by the bid callback in preLoadBid and read by startRequestAd, so a bid must have
     * succeeded first for fetchAd to receive a value.
     */
    private String bidInfo;

    public AmazonC2SBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adPlatConfigC2S, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adapterListener) {
        super(viewGroup, context, adPlatConfigC2S, adPlatConfig, adapterListener);
    }

    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {

        @Override
        public void onAdOpen(View arg0) {
            log(" onAdOpen ");
        }

        @Override
        public void onAdLoaded(View arg0) {
            log(" onAdLoaded ");

            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLeftApplication(View arg0) {
            log(" onAdLeftApplication ");
        }

        @Override
        public void onAdFailed(View arg0) {
            log(" onAdFailed ");

            notifyRequestAdFail("");
        }

        @Override
        public void onAdError(View arg0) {
            xGx_2.xGx(this, arg0);
        }

        @Override
        public void onAdClosed(View arg0) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(View arg0) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onImpressionFired(View arg0) {
            log(" onImpressionFired ");
            notifyShowAd();
        }

        @Override
        public void onVideoCompleted(View arg0) {
            HAVb_2.xGx(this, arg0);
        }
    };

    @Override
    protected boolean isPreLoadBid() {
        // Tells the base class to run preLoadBid ahead of the request, and canShowOrCacheLoad
        // returning false declines show or cache loading.
        return true;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            String adIdValue = this.adPlatConfig.adIdVals;
            String[] paramsStr = adIdValue.split(",");
            // adIdVals needs at least two comma-separated entries: the first goes to SDK init and
            // the second is the 320x50 slot id.
            if (paramsStr.length < 2) {
                return null;
            }
            String pid300_50 = paramsStr[1];

            AmazonInitManager.getInstance().initSDK(ctx,paramsStr[0],null);
            // If the SDK is not ready right after initSDK, no bid is requested and no Bidder is
            // returned.
            if (!AmazonInitManager.getInstance().isInit()) {
                return null;
            }

            DTBAdRequest loader300_50 = new DTBAdRequest(this.ctx, new DTBAdNetworkInfo(DTBAdNetwork.CUSTOM_MEDIATION));
            loader300_50.setSizes(new DTBAdSize(320, 50, pid300_50));
            DTBAdCallback listener300_50 = new DTBAdCallback() {
                @Override
                public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                    log(" onSuccess");

                    String pricePoint = SDKUtilities.getPricePoint(dtbAdResponse);
                    double price = AmazonInitManager.getPrice(pricePoint);
                    // The price from getPrice is divided by 1000 before it is reported, e.g. 1500
                    // becomes 1.5.
                    double amazonPrice = price / 1000.0;
                    bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                    String crid = dtbAdResponse.getCrid();
                    log("creativeId:" + crid);
                    setCreativeId(crid);
                    notifyBidPrice(amazonPrice);
                }

                @Override
                public void onFailure(@NonNull AdError adError) {
                    log(" onFailure");
                    // A failed bid is reported as a price of 0 rather than as a request failure.
                    notifyBidPrice(0);
                }
            };
            loader300_50.loadAd(listener300_50);
            // The Bidder is returned at once, while the price arrives later through the callback
            // above.
            return new Bidder();
        }
        return null;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (adView != null) {
            // Destroys the view and clears the field, so later onPause, onResume and startShowAd
            // calls skip it until a new request.
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onPause() {
        log(" onPause");
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        log(" onResume");
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each request creates a new view bound to the shared listener and replaces
                    // the previous adView without destroying it.
                    adView = new DTBAdView(ctx, listener);
                    adView.fetchAd(bidInfo);
                }
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null && adView != null) {
                        // The container is cleared first so the banner is its only child; nothing
                        // happens until startRequestAd has created adView.
                        rootView.removeAllViews();

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));

                        // -1 is the value of RelativeLayout.TRUE, so the banner is centred at
                        // 320x50 dp.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                        rootView.addView(adView, layoutParams);
                    }
                }
            });
        }
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Amazon C2S banner ";
        DAULogger.LogDByDebug(tag + "-" + msg);
    }
}
