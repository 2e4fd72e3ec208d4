// Stand-in for the Dravivan (Zmaticoo) ads SDK's banner (see com.dravivan.sdk.core.DravivanAds): loads a plain
// placeholder banner view into this view on the main looper (fails on an empty placement id or before init) and
// hands this view on; the placeholder reports the show when attached and the click when tapped.
package com.dravivan.sdk.ad.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.core.DravivanAds;

import adstandin.PlaceholderAd;

public class BannerAd extends FrameLayout {
    private final BannerAdOptions options;
    private BannerAdListener listener;

    public BannerAd(Context context, BannerAdOptions options) {
        super(context);
        this.options = options;
    }

    public void setAdListener(BannerAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    /** Loads the ad; a bid id names the ad a bid won (the placeholder is the same). */
    public void loadAd(String bidId) {
        final String id = options.getPlacementId();
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(id) || !DravivanAds.isInit()) {
                    listener.onBannerAdFailed(id, new Error(204, "no fill: empty placement id or SDK not initialised"));
                    return;
                }
                View view = PlaceholderAd.view(getContext(), "Zmaticoo banner", PlaceholderAd.BANNER);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerAdClicked(id);
                        }
                    }
                });
                view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (listener != null) {
                            listener.onBannerAdShow(id);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                removeAllViews();
                addView(view);
                listener.onBannerAdReady(id, BannerAd.this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
