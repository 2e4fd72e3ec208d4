// Stand-in for the Yandex Mobile Ads SDK: which view of a NativeAdView shows which asset of a native ad.
package com.yandex.mobile.ads.nativeads;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views only; this stub's NativeAd never fills the feedback view, where the Yandex SDK
 * puts its feedback control.
 */
public class NativeAdViewBinder {
    final NativeAdView nativeAdView;
    TextView titleView;
    TextView domainView;
    TextView warningView;
    TextView sponsoredView;
    ImageView feedbackView;
    TextView callToActionView;
    MediaView mediaView;
    ImageView iconView;
    TextView priceView;

    private NativeAdViewBinder(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    public static class Builder {
        private final NativeAdViewBinder binder;

        public Builder(NativeAdView nativeAdView) {
            binder = new NativeAdViewBinder(nativeAdView);
        }

        public Builder setTitleView(TextView view) {
            binder.titleView = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            binder.domainView = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            binder.warningView = view;
            return this;
        }

        public Builder setSponsoredView(TextView view) {
            binder.sponsoredView = view;
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            binder.feedbackView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            binder.callToActionView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            binder.mediaView = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            binder.iconView = view;
            return this;
        }

        public Builder setPriceView(TextView view) {
            binder.priceView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return binder;
        }
    }
}
