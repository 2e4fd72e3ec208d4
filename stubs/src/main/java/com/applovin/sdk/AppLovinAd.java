// Stand-in for AppLovin's own (non-MAX) ad interface (the SDK is not served by a registry here).
package com.applovin.sdk;

public interface AppLovinAd {
    String getZoneId();
}
