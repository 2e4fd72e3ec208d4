// Stand-in for AppLovin MAX's banner view (the SDK is not served by a registry here): loadAd fills
// it with the shared banner placeholder (adstandin.PlaceholderAd) that names the network (or fails for an empty ad unit id), on the
// main looper. Callback order: creative id, loaded, revenue paid; a tap is a click. The stand-in
// serves one ad per loadAd and never refreshes on its own.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.impl.StandInError;
import com.applovin.impl.oe;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;

import adstandin.PlaceholderAd;


public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    /** Adaptive size, floor price and bidder extras tune MAX's auction; the placeholder has none. */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new StandInError(StandInError.INVALID_AD_UNIT_ID, "Invalid ad unit id: empty"));
                }
                return;
            }
            final oe ad = new oe(adUnitId, MaxAdFormat.BANNER);
            removeAllViews();
            addView(PlaceholderAd.view(getContext(), "AppLovin MAX banner", PlaceholderAd.BANNER),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            });
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad);
            }
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        reviewListener = null;
        removeAllViews();
    }
}
