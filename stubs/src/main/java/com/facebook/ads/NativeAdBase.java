// Stand-in for the Meta Audience Network SDK's native ad base (see AudienceNetworkAds): loads placeholder assets
// (texts naming the network); the registered view fires the impression when attached, and a tap clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    protected final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean invalidated;
    private View registered;

    protected NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.answerLoad(this, placementId, config.bid, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onMediaDownloaded(NativeAdBase.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * These assets are fixed texts naming the network while loaded and null otherwise, not the
     * served creative's texts as in Audience Network.
     */
    public String getAdvertiserName() {
        return loaded ? AudienceNetworkAds.NAME : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Native banner" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /**
     * The media view argument is ignored and stays a plain colored square, whereas Audience
     * Network renders the ad's image into it; the impression here fires on each attach of the
     * registered view rather than once when the ad becomes visible.
     */
    public void registerViewForInteraction(View view, MediaView mediaView) {
        registered = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAdBase.this);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null && registered == v) {
                    listener.onLoggingImpression(NativeAdBase.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void unregisterView() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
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
        unregisterView();
        listener = null;
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;
        String bid;
    }

    public class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public NativeAdLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
