// Stand-in for AppLovin MAX's creative id listener (the SDK is not served by a registry here).
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
