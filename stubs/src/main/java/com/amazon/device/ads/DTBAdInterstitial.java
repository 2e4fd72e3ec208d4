// Stand-in for the Amazon Publisher Services (APS) SDK: a full-screen ad fetched with a bid's info. Shown, it
// covers the activity with a placeholder ("Amazon interstitial"): open and impression fire, a tap is
// a click that leaves the app, the close button completes the video and closes.
package com.amazon.device.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAd(final String bidInfo) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(bidInfo);
                if (loaded) {
                    listener.onAdLoaded(null);
                } else {
                    listener.onAdFailed(null);
                }
            }
        });
    }

    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            return;
        }
        loaded = false;
        boolean shown = PlaceholderAd.showFullScreen((Activity) context, "Amazon interstitial", PlaceholderAd.INTERSTITIAL,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked(null);
                        listener.onAdLeftApplication(null);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoCompleted(null);
                        listener.onAdClosed(null);
                    }
                });
        if (shown) {
            listener.onAdOpen(null);
            listener.onImpressionFired(null);
        }
    }
}
