// Stand-in for the Dravivan ads SDK's banner options (see BannerAd).
package com.dravivan.sdk.ad.banner;

public class BannerAdOptions {
    private final String placementId;
    private final boolean autoRefresh;

    private BannerAdOptions(Builder builder) {
        placementId = builder.placementId;
        autoRefresh = builder.autoRefresh;
    }

    public String getPlacementId() {
        return placementId;
    }

    public static class Builder {
        private final String placementId;
        private boolean autoRefresh = true;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        /** The placeholder banner has no close button, so this changes nothing. */
        public Builder setCanCloseAd(boolean canClose) {
            return this;
        }

        public Builder setAutoRefresh(boolean refresh) {
            autoRefresh = refresh;
            return this;
        }

        public BannerAdOptions build() {
            return new BannerAdOptions(this);
        }
    }
}
