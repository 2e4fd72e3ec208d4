// Stand-in for the Bigo Ads SDK (not served by a registry; cannot run on this host): loads a placeholder native ad, or fails on an empty slot id.
package sg.bigo.ads.api;

import android.text.TextUtils;

import adstandin.PlaceholderAd;

public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    private NativeAdLoader(AdLoadListener<NativeAd> listener) {
        this.listener = listener;
    }

    public void loadAd(final NativeAdRequest request) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (request == null || TextUtils.isEmpty(request.slotId)) {
                    listener.onError(new AdError(1001, "empty slot id"));
                } else {
                    listener.onAdLoaded(new NativeAd(request.slotId));
                }
            }
        });
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
