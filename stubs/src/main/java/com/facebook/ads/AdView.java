// Stand-in for the Meta Audience Network SDK's banner view (see AudienceNetworkAds): loads a placeholder banner;
// the impression fires when the view is attached, a tap clicks. The builder answers to both the plain names and
// the _2 names that callers use.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import adstandin.PlaceholderAd;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final String bidPayload;
    private AdListener listener;
    private boolean invalidated;

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        this.placementId = placementId;
        this.bidPayload = bidPayload;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        final String bid = config.bid != null ? config.bid : bidPayload;
        AudienceNetworkAds.answerLoad(this, placementId, bid, listener, new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                View ad = PlaceholderAd.view(getContext(), AudienceNetworkAds.NAME + " banner", PlaceholderAd.BANNER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(AdView.this);
                        }
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The impression fires on every attach while a banner is present, and never when the load
        // finishes after the view is already attached; Audience Network logs one impression per ad
        // once the banner is actually shown.
        if (listener != null && getChildCount() > 0) {
            listener.onLoggingImpression(this);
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
        listener = null;
        removeAllViews();
    }

    public static class AdViewLoadConfig {
        AdListener listener;
        String bid;
    }

    public class AdViewLoadConfigBuilder {
        private final AdViewLoadConfig config = new AdViewLoadConfig();

        public AdViewLoadConfigBuilder withAdListener(AdListener adListener) {
            config.listener = adListener;
            return this;
        }

        public AdViewLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public AdViewLoadConfigBuilder withBid_2(String bid) {
            return withBid(bid);
        }

        public AdViewLoadConfig build() {
            return config;
        }

        public AdViewLoadConfig build_2() {
            return build();
        }
    }
}
