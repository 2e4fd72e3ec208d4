// Stand-in for the InMobi SDK's interstitial, rewarded or not (the SDK is not served by a registry
// here): a load readies a placeholder; show puts it full screen over the activity (green), reports a
// tap as a click, and on close unlocks the reward and reports the dismissal.
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.PlaceholderAd;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder interstitial: load checks the placement and keeps its meta info; show takes that
 * info once and puts a full-screen view over the activity.
 */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo info;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener != null ? listener : new InterstitialAdEventListener() {
        };
    }

    /**
     * Extras are ignored here; the SDK sends them with the ad request.
     */
    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                InMobiAdRequestStatus error = InMobiAdRequestStatus.check(placementId);
                if (error != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, error);
                    return;
                }
                info = new AdMetaInfo(placementId);
                listener.onAdFetchSuccessful(InMobiInterstitial.this, info);
                listener.onAdLoadSucceeded(InMobiInterstitial.this, info);
            }
        });
    }

    /** Loads the ad a server-side bid won; an empty bid response fails the load. */
    public void load(byte[] response) {
        if (response == null || response.length == 0) {
            PlaceholderAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Empty bid response"));
                }
            });
            return;
        }
        // The bid's bytes go unread here, unlike the SDK, which loads the ad they carry.
        load();
    }

    public boolean isReady() {
        return info != null;
    }

    public void show() {
        final AdMetaInfo shown = info;
        info = null;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (shown == null || !(context instanceof Activity)) {
                    listener.onAdDisplayFailed(InMobiInterstitial.this);
                    return;
                }
                listener.onAdWillDisplay(InMobiInterstitial.this);
                boolean onScreen = PlaceholderAd.showFullScreen((Activity) context, "InMobi interstitial", PlaceholderAd.INTERSTITIAL, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked(InMobiInterstitial.this, new HashMap<Object, Object>());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<Object, Object>());
                        listener.onAdDismissed(InMobiInterstitial.this);
                    }
                });
                if (onScreen) {
                    listener.onAdDisplayed(InMobiInterstitial.this, shown);
                } else {
                    listener.onAdDisplayFailed(InMobiInterstitial.this);
                }
            }
        });
    }
}
