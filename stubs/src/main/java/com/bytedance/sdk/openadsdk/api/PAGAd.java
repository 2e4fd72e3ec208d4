// Stand-in for the Pangle SDK's loaded ad (the SDK is not served by a registry here): a load readies a
// placeholder, or fails on an empty placement id; show puts it full screen over the activity, reports
// the show, a tap as a click and the close as the dismissal, all on the main looper.
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;

import adstandin.PlaceholderAd;

import java.util.HashMap;
import java.util.Map;

public abstract class PAGAd<L extends PAGAdInteractionListener> {
    public static final int ERROR_EMPTY_PLACEMENT = 40006;

    protected L listener;

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    /** Reports the ad loaded, or an error when the placement id is empty. */
    protected static <A> void load(final String placementId, final PAGLoadListener<A> loadListener, final A ad) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    loadListener.onError(ERROR_EMPTY_PLACEMENT, "empty placement id");
                } else {
                    loadListener.onAdLoaded(ad);
                }
            }
        });
    }

    protected abstract String text();

    protected abstract int color();

    /** Runs before the dismissal: the rewarded ad grants its reward there. */
    protected void onClose() {
    }

    public void show(Activity activity) {
        boolean shown = PlaceholderAd.showFullScreen(activity, text(), color(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                onClose();
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        if (shown) {
            PlaceholderAd.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowed();
                    }
                }
            });
        }
    }

    /** No bid price is known for a placeholder. */
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void win(Double price) {
    }

    public void loss(Double price, String reason, String winner) {
    }

    public void destroy() {
        listener = null;
    }
}
