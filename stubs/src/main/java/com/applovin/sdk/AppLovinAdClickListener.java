// Stand-in for AppLovin's own ad click listener (the SDK is not served by a registry here).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
