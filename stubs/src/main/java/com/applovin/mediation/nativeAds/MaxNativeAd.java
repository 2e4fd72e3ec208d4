// Stand-in for AppLovin MAX's native ad assets (the SDK is not served by a registry here): the
// placeholder's media is a 16:9 solid shape.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    public float getMediaContentAspectRatio() {
        return 16f / 9f;
    }
}
