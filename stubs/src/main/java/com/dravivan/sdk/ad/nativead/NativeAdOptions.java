// Stand-in for the Dravivan ads SDK's native ad options (see AdLoader): the element names, and the listener
// that a load answers (the placeholder carries every element at any size).
package com.dravivan.sdk.ad.nativead;

import com.dravivan.sdk.ad.utils.AdSize;

import java.util.List;

public class NativeAdOptions {
    public enum AdElement { TITLE, CALL_TO_ACTION, DESCRIBE, ICON, MEDIA }

    private final NativeAdListener loadListener;

    private NativeAdOptions(NativeAdListener loadListener) {
        this.loadListener = loadListener;
    }

    NativeAdListener getLoadListener() {
        return loadListener;
    }

    public static class Builder {
        private NativeAdListener loadListener;

        public Builder setAdSize(AdSize size) {
            return this;
        }

        public Builder setRequiredElements(List<AdElement> elements) {
            return this;
        }

        public Builder setLoadListener(NativeAdListener listener) {
            loadListener = listener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(loadListener);
        }
    }
}
