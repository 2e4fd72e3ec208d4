// Stand-in for the Yandex Mobile Ads SDK: what a loaded ad tells about itself (its ad unit).
package com.yandex.mobile.ads.common;

public class AdInfo {
    private final String adUnitId;

    public AdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "AdInfo(adUnitId=" + adUnitId + ")";
    }
}
