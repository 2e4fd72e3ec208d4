// Stand-in for the InMobi SDK's banner view (the SDK is not served by a registry here): a load puts a
// plain blue placeholder inside it; it reports its impression once it is on screen and a tap as a click.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import adstandin.PlaceholderAd;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiBanner extends RelativeLayout {
    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Ignored by this stub, which never refreshes. The real banner turns its automatic refresh on
     * or off.
     */
    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setAnimationType(AnimationType type) {
    }

    /**
     * Ignored here. The real banner sends these extras with its ad request.
     */
    public void setExtras(Map<String, String> extras) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                InMobiAdRequestStatus error = InMobiAdRequestStatus.check(placementId);
                if (error != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, error);
                    return;
                }
                removeAllViews();
                View ad = PlaceholderAd.view(getContext(), "InMobi banner", PlaceholderAd.BANNER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(InMobiBanner.this, new HashMap<Object, Object>());
                        }
                    }
                });
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loaded = true;
                impressed = false;
                AdMetaInfo info = new AdMetaInfo(placementId);
                listener.onAdFetchSuccessful(InMobiBanner.this, info);
                listener.onAdLoadSucceeded(InMobiBanner.this, info);
                if (isAttachedToWindow()) {
                    reportImpression();
                }
            }
        });
    }

    /** Loads the ad a server-side bid won; an empty bid response fails the load. */
    public void load(byte[] response) {
        // This stub loads the same placeholder for any non-empty response. The real SDK renders
        // the ad that the bid response carries.
        if (response == null || response.length == 0) {
            PlaceholderAd.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed && listener != null) {
                        listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Empty bid response"));
                    }
                }
            });
            return;
        }
        load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            reportImpression();
        }
    }

    private void reportImpression() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!impressed && !destroyed && listener != null) {
                    impressed = true;
                    listener.onAdImpression(InMobiBanner.this);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
