// Stand-in for AppLovin MAX's loaded-ad interface (the SDK is not served by a registry here).
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();

    String getCreativeId();

    MaxNativeAd getNativeAd();
}
