// Stand-in for the ironSource LevelPlay SDK's banner view (the SDK is not served by a registry here): a load puts a plain blue
// placeholder inside it once LevelPlay is initialized; it reports its impression once on screen
// and a tap as a click.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private final String adUnitId;
    private final Config config;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo loaded;
    private boolean displayed;
    private boolean destroyed;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        this.config = config;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                LevelPlayAdError error = LevelPlay.loadError(adUnitId);
                if (error != null) {
                    listener.onAdLoadFailed(error);
                    return;
                }
                removeAllViews();
                View ad = PlaceholderAd.view(getContext(), "ironSource banner", PlaceholderAd.BANNER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(loaded);
                    }
                });
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loaded = LevelPlay.win(adUnitId, "BANNER", config.bidFloor);
                displayed = false;
                listener.onAdLoaded(loaded);
                if (isAttachedToWindow()) {
                    reportDisplay();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded != null) {
            reportDisplay();
        }
    }

    private void reportDisplay() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!displayed && !destroyed) {
                    displayed = true;
                    listener.onAdDisplayed(loaded);
                    LevelPlay.impression(loaded);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public static class Config {
        final double bidFloor;

        private Config(double bidFloor) {
            this.bidFloor = bidFloor;
        }

        public static class Builder {
            private double bidFloor;

            /**
             * The size is ignored in this stub, and the placeholder fills the whole view instead;
             * the LevelPlay SDK uses this size to choose the banner's dimensions.
             */
            public Builder setAdSize(LevelPlayAdSize size) {
                return this;
            }

            public Builder setBidFloor(double bidFloor) {
                this.bidFloor = bidFloor;
                return this;
            }

            public Config build() {
                return new Config(bidFloor);
            }
        }
    }
}
