// Stand-in for the Yandex Mobile Ads SDK: loads a placeholder native ad; the result reaches the listener on
// the main looper, a failure when the ad unit id is empty.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;
import com.yandex.mobile.ads.common.AdRequestError;

public class NativeAdLoader {
    private final Context context;
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
        this.context = context;
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        final NativeAdLoadListener target = listener;
        PlaceholderAd.post(() -> {
            if (target == null) {
                return;
            }
            if (TextUtils.isEmpty(configuration.adUnitId)) {
                target.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Ad unit id is empty"));
            } else {
                target.onAdLoaded(new NativeAd(context));
            }
        });
    }
}
