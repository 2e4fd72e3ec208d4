// Stand-in for the Meta Audience Network SDK's interstitial (see AudienceNetworkAds): loads a placeholder and
// shows it full screen; display and impression fire on show, a tap clicks, the close button dismisses.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.PlaceholderAd;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.answerLoad(this, placementId, config.bid, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || invalidated || !(context instanceof Activity)) {
            return false;
        }
        loaded = false;
        // A shown ad is invalidated at once, and a loaded ad never expires here, so
        // isAdInvalidated turns true only after show or destroy; in Audience Network a loaded ad
        // also turns invalid after a while.
        invalidated = true;
        final Ad ad = this;
        boolean shown = PlaceholderAd.showFullScreen((Activity) context, AudienceNetworkAds.NAME + " interstitial", PlaceholderAd.INTERSTITIAL,
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked(ad);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onInterstitialDismissed(ad);
                        }
                    }
                });
        if (shown && listener != null) {
            listener.onInterstitialDisplayed(ad);
            listener.onLoggingImpression(ad);
        }
        return shown;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return invalidated;
    }

    @Override
    public void destroy() {
        invalidated = true;
        loaded = false;
        listener = null;
    }

    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;
        String bid;
    }

    public class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
