// Part of the AppLovin MAX stand-in (the SDK is not served by a registry here): what the
// interstitial, rewarded and app-open ads share. loadAd loads a placeholder ad on the main looper
// (or fails for an empty ad unit id); showAd covers the activity with the shared solid-colour
// placeholder (adstandin.PlaceholderAd) that names the network. A tap on it is a click; its
// "Close" button hides it. Callback order: load ->
// creative id, displayed, revenue paid -> clicked -> (rewarded) user rewarded -> hidden.
package com.applovin.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;

import adstandin.PlaceholderAd;


public abstract class PlaceholderFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final int color;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private oe loadedAd;

    protected PlaceholderFullscreenAd(String adUnitId, MaxAdFormat format, int color) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.color = color;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    protected MaxAdListener getListener() {
        return listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    /** Floor price, retries and bidder extras tune MAX's auction; the placeholder has none. */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new StandInError(StandInError.INVALID_AD_UNIT_ID, "Invalid ad unit id: empty"));
                }
                return;
            }
            loadedAd = new oe(adUnitId, format);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
        revenueListener = null;
        reviewListener = null;
    }

    protected void show(Activity activity) {
        final oe ad = loadedAd;
        PlaceholderAd.post(() -> {
            boolean shown = ad != null && PlaceholderAd.showFullScreen(activity, "AppLovin MAX " + format.getLabel(), color, () -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }, () -> {
                onClosing(ad);
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            });
            if (!shown) {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new StandInError(StandInError.AD_NOT_READY, "Ad not ready to show"));
                }
                return;
            }
            loadedAd = null;
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad);
            }
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /** Runs when the close button is pressed, before onAdHidden. */
    protected void onClosing(MaxAd ad) {
    }
}
