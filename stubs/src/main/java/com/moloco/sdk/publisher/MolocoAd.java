// Stand-in for the Moloco SDK: the ad a load or show event is about.
package com.moloco.sdk.publisher;

public class MolocoAd {
    private final String adUnitId;

    MolocoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
