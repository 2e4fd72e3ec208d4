// Stand-in for the Amazon Publisher Services (APS) SDK: a banner fetched with a bid's info. It shows a
// placeholder (solid colour, "Amazon banner"); load and fail answer on the main looper, the impression
// fires when the view is attached, a tap is a click.
package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

public class DTBAdView extends FrameLayout {
    private final DTBAdInterstitialListener listener;
    private boolean loaded;
    private boolean paused;

    public DTBAdView(Context context, DTBAdInterstitialListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(final String bidInfo) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(bidInfo)) {
                    listener.onAdFailed(DTBAdView.this);
                    return;
                }
                removeAllViews();
                View ad = PlaceholderAd.view(getContext(), "Amazon banner", PlaceholderAd.BANNER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(DTBAdView.this);
                        listener.onAdLeftApplication(DTBAdView.this);
                    }
                });
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loaded = true;
                listener.onAdLoaded(DTBAdView.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !paused) {
            listener.onImpressionFired(this);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
