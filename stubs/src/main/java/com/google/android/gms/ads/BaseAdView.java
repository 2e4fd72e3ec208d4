// Stand-in for the Google Mobile Ads SDK (AdMob): a banner view. A filled banner shows a solid blue
// placeholder with the network's name; the impression is counted once it is on screen (attached),
// and earns the paid event set for the ad unit (PlaceholderAds); a tap is a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean impressed;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * A missing ad size gives an asynchronous onAdFailedToLoad here, while the SDK throws
     * IllegalStateException from loadAd when the ad size or ad unit id is not set.
     */
    public void loadAd(AdRequest request) {
        final LoadAdError error = adSize == null
                ? new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad size is not set.", "com.google.android.gms.ads")
                : PlaceholderAds.checkRequest(adUnitId, request);
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (error != null) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                    return;
                }
                fill();
            }
        });
    }

    private void fill() {
        removeAllViews();
        impressed = false;
        responseInfo = new ResponseInfo();
        View placeholder = PlaceholderAd.view(getContext(), "AdMob banner", PlaceholderAd.BANNER);
        placeholder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                    adListener.onAdOpened();
                }
            }
        });
        addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        countImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void countImpression() {
        if (responseInfo != null && !impressed && !destroyed && isAttachedToWindow()) {
            impressed = true;
            if (adListener != null) {
                adListener.onAdImpression();
            }
            PlaceholderAds.reportPaidEvent(adUnitId, onPaidEventListener);
        }
    }

    /**
     * Does nothing in this stub, while the SDK pauses the ad's extra processing.
     */
    public void pause() {
    }

    /**
     * Does nothing in this stub, while the SDK resumes what pause stopped.
     */
    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
