// Stand-in for the Meta Audience Network SDK's rewarded video (see AudienceNetworkAds): loads a placeholder and
// shows it full screen; the impression fires on show, a tap clicks, the close button ends the "video":
// completed, then closed.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.PlaceholderAd;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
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
        invalidated = true;
        final Ad ad = this;
        boolean shown = PlaceholderAd.showFullScreen((Activity) context, AudienceNetworkAds.NAME + " rewarded video", PlaceholderAd.REWARDED,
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
                            // Completion is reported only at close, just before
                            // onRewardedVideoClosed, however soon the close button is tapped; in
                            // Audience Network it is reported when the video finishes playing.
                            listener.onRewardedVideoCompleted();
                            listener.onRewardedVideoClosed();
                        }
                    }
                });
        if (shown && listener != null) {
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

    public static class RewardedVideoLoadAdConfig {
        RewardedVideoAdListener listener;
        String bid;
    }

    public class RewardedVideoAdLoadConfigBuilder {
        private final RewardedVideoLoadAdConfig config = new RewardedVideoLoadAdConfig();

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return config;
        }
    }
}
