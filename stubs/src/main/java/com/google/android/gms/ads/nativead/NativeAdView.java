// Stand-in for the Google Mobile Ads SDK (AdMob): the view that holds a native ad. Once an ad is set,
// a tap on its registered asset views is a click, and the impression is counted when the view is
// on screen (attached).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private MediaView mediaView;
    private NativeAd nativeAd;
    private boolean impressed;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        impressed = false;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener listener = nativeAd == null ? null : nativeAd.getAdListener();
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                }
            }
        };
        for (View view : new View[]{headlineView, bodyView, callToActionView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        countImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void countImpression() {
        AdListener listener = nativeAd == null ? null : nativeAd.getAdListener();
        if (!impressed && listener != null && isAttachedToWindow()) {
            impressed = true;
            listener.onAdImpression();
        }
    }

    public void destroy() {
        nativeAd = null;
    }
}
