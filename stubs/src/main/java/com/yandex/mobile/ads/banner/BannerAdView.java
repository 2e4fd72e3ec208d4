// Stand-in for the Yandex Mobile Ads SDK: the banner view. A load fills it with a placeholder of one colour
// (see adstandin.PlaceholderAd) and reports it loaded, or fails on an empty ad unit id; the impression comes once
// the loaded banner is on screen, and a tap is a click.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Fills the view with a local placeholder of one colour instead of requesting an ad over the
 * network as the Yandex SDK does; with no size set it takes the full width and 50 dp height.
 */
public class BannerAdView extends FrameLayout {
    private String adUnitId;
    private BannerAdSize adSize;
    private BannerAdEventListener listener;
    private boolean destroyed;
    private boolean impressed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        PlaceholderAd.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Ad unit id is empty"));
                }
                return;
            }
            removeAllViews();
            impressed = false;
            View ad = PlaceholderAd.view(getContext(), "Yandex banner ad", PlaceholderAd.BANNER);
            ad.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            float density = getResources().getDisplayMetrics().density;
            int width = adSize == null ? LayoutParams.MATCH_PARENT : Math.round(adSize.width * density);
            int height = adSize == null ? Math.round(50 * density) : Math.round(adSize.height * density);
            addView(ad, new LayoutParams(width, height));
            if (listener != null) {
                listener.onAdLoaded();
            }
            reportImpressionWhenShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpressionWhenShown();
    }

    private void reportImpressionWhenShown() {
        if (impressed || destroyed || getChildCount() == 0 || !isAttachedToWindow()) {
            return;
        }
        impressed = true;
        PlaceholderAd.post(() -> {
            if (listener != null) {
                listener.onImpression(null);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
