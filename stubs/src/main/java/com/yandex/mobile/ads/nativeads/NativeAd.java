// Stand-in for the Yandex Mobile Ads SDK: a loaded native ad. Binding writes the placeholder's assets into
// the binder's views (plain texts, solid-colour icon and media); the impression comes once the bound view is
// on screen, and a tap on it or on its call to action is a click.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adstandin.PlaceholderAd;

/**
 * Binding writes fixed placeholder texts and a solid-colour icon and media view, where the Yandex
 * SDK writes the assets of the ad it served.
 */
public class NativeAd {
    private final Context context;
    private NativeAdEventListener listener;
    private boolean impressed;

    NativeAd(Context context) {
        this.context = context;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void bindNativeAd(NativeAdViewBinder binder) {
        if (binder.nativeAdView == null) {
            throw new IllegalArgumentException("No native ad view to bind");
        }
        setText(binder.titleView, "Yandex native ad");
        setText(binder.domainView, "yandex.ads.placeholder");
        setText(binder.warningView, "Placeholder ad");
        setText(binder.sponsoredView, "Ad");
        setText(binder.callToActionView, "Open");
        setText(binder.priceView, "Free");
        if (binder.iconView != null) {
            binder.iconView.setImageDrawable(new ColorDrawable(PlaceholderAd.NATIVE));
        }
        if (binder.mediaView != null) {
            binder.mediaView.removeAllViews();
            binder.mediaView.addView(PlaceholderAd.view(context, "Yandex native ad", PlaceholderAd.NATIVE),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        };
        binder.nativeAdView.setOnClickListener(click);
        if (binder.callToActionView != null) {
            binder.callToActionView.setOnClickListener(click);
        }
        if (binder.nativeAdView.isAttachedToWindow()) {
            reportImpression();
        } else {
            binder.nativeAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    reportImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private void reportImpression() {
        if (impressed) {
            return;
        }
        impressed = true;
        PlaceholderAd.post(() -> {
            if (listener != null) {
                listener.onImpression(null);
            }
        });
    }
}
