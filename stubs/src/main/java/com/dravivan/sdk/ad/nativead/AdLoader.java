// Stand-in for the Dravivan (Zmaticoo) ads SDK's native ad loader (see com.dravivan.sdk.core.DravivanAds): a
// load answers the options' listener on the main looper with one placeholder native ad (see NativeAd), or
// fails on an empty placement id or before init.
package com.dravivan.sdk.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.DravivanAds;

import adstandin.PlaceholderAd;

public class AdLoader {
    private final String placementId;
    private final NativeAdOptions options;

    private AdLoader(Builder builder) {
        placementId = builder.placementId;
        options = builder.options;
    }

    public void loadAd() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener listener = options == null ? null : options.getLoadListener();
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId) || !DravivanAds.isInit()) {
                    listener.onAdLoadFailed(placementId, new Error(204, "no fill: empty placement id or SDK not initialised"));
                    return;
                }
                listener.onAdLoadSuccess(placementId, new NativeAd(placementId, listener));
            }
        });
    }

    public static class Builder {
        private final String placementId;
        private NativeAdOptions options;

        public Builder(Context context, String placementId) {
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions nativeAdOptions) {
            options = nativeAdOptions;
            return this;
        }

        /** The placeholder has no video, so the video options change nothing. */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
