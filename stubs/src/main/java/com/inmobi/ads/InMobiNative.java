// Stand-in for the InMobi SDK's native ad (the SDK is not served by a registry here): a load fills
// plain assets (title, description, call to action) and the primary view is an orange placeholder;
// it reports its impression once on screen, and a click when the app reports one.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.PlaceholderAd;

import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean loaded;
    private boolean impressed;
    private boolean destroyed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener != null ? listener : new NativeAdEventListener() {
        };
    }

    public void load() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                InMobiAdRequestStatus error = InMobiAdRequestStatus.check(placementId);
                if (error != null) {
                    listener.onAdLoadFailed(InMobiNative.this, error);
                    return;
                }
                loaded = true;
                AdMetaInfo info = new AdMetaInfo(placementId);
                listener.onAdFetchSuccessful(InMobiNative.this, info);
                listener.onAdLoadSucceeded(InMobiNative.this, info);
            }
        });
    }

    public String getAdTitle() {
        return loaded ? "InMobi" : null;
    }

    public String getAdDescription() {
        return loaded ? "InMobi native ad " + placementId : null;
    }

    /** The stand-in has no icon to fetch. */
    public String getAdIconUrl() {
        return null;
    }

    public String getAdCtaText() {
        return loaded ? "Open" : null;
    }

    /** The ad's main view, the given width wide; null before a load. */
    public View getPrimaryViewOfWidth(Context ctx, View convertView, ViewGroup parent, int width) {
        if (!loaded || destroyed) {
            return null;
        }
        View view = PlaceholderAd.view(ctx, "InMobi native", PlaceholderAd.NATIVE);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                PlaceholderAd.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!impressed && !destroyed) {
                            impressed = true;
                            listener.onAdImpression(InMobiNative.this);
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setMinimumWidth(width);
        view.setMinimumHeight(width * 9 / 16);
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (loaded && !destroyed) {
            listener.onAdClicked(this);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
