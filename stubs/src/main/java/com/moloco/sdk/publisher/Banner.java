// Stand-in for the Moloco SDK: the banner view. A load fills it with a placeholder of one colour
// (adstandin.PlaceholderAd); the show comes once the loaded banner is on screen, and a tap is a click.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

public class Banner extends FrameLayout implements AdLoad {
    private final String adUnitId;
    private BannerAdShowListener showListener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    Banner(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdShowListener(BannerAdShowListener listener) {
        showListener = listener;
    }

    /**
     * The bid response is ignored here and a placeholder takes its place, unlike the real banner,
     * which renders the ad the bid response carries.
     */
    @Override
    public void load(String bidResponse, Listener listener) {
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            removeAllViews();
            View ad = PlaceholderAd.view(getContext(), "Moloco banner ad", PlaceholderAd.BANNER);
            ad.setOnClickListener(v -> {
                if (showListener != null) {
                    showListener.onAdClicked(new MolocoAd(adUnitId));
                }
            });
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams(Math.round(320 * density), Math.round(50 * density)));
            loaded = true;
            listener.onAdLoadSuccess(new MolocoAd(adUnitId));
            showIfOnScreen();
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfOnScreen();
    }

    private void showIfOnScreen() {
        if (shown || !loaded || destroyed || !isAttachedToWindow()) {
            return;
        }
        shown = true;
        PlaceholderAd.post(() -> {
            if (showListener != null) {
                showListener.onAdShowSuccess(new MolocoAd(adUnitId));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        showListener = null;
        removeAllViews();
    }
}
