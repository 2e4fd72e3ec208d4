// Stand-in for AppLovin MAX's native ad loader (the SDK is not served by a registry here): loadAd
// loads a placeholder native ad on the main looper (or fails for an empty ad unit id); render puts
// the network's name in the bound title, the shared native placeholder (adstandin.PlaceholderAd) in the media view, and makes a tap on
// the view a click. Callback order: loaded -> (render) creative id -> clicked.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.impl.StandInError;
import com.applovin.impl.oe;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdReviewListener;

import adstandin.PlaceholderAd;


public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdReviewListener reviewListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    /** The floor price tunes MAX's auction; the placeholder has none. */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onNativeAdLoadFailed(adUnitId, new StandInError(StandInError.INVALID_AD_UNIT_ID, "Invalid ad unit id: empty"));
                return;
            }
            listener.onNativeAdLoaded(null, new oe(adUnitId, MaxAdFormat.NATIVE));
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null || ad == null) {
            return false;
        }
        MaxNativeAdViewBinder binder = view.getBinder();
        View title = view.findViewById(binder.titleTextViewId);
        if (title instanceof TextView) {
            ((TextView) title).setText("AppLovin MAX native");
        }
        View body = view.findViewById(binder.bodyTextViewId);
        if (body instanceof TextView) {
            ((TextView) body).setText(ad.getAdUnitId());
        }
        View media = view.findViewById(binder.mediaContentViewGroupId);
        if (media instanceof ViewGroup) {
            ((ViewGroup) media).addView(PlaceholderAd.view(view.getContext(), "AppLovin MAX native", PlaceholderAd.NATIVE),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setBackgroundColor(Color.WHITE);
        view.getMainView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        });
        if (reviewListener != null) {
            reviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad);
        }
        return true;
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        reviewListener = null;
    }
}
