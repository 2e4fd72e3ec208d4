// Stand-in for AppLovin's own ad display listener (the SDK is not served by a registry here).
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
