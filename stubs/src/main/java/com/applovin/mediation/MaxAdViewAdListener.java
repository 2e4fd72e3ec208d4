// Stand-in for AppLovin MAX's banner (MaxAdView) listener (the SDK is not served by a registry here).
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
