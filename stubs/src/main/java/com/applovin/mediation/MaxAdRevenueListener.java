// Stand-in for AppLovin MAX's impression revenue listener (the SDK is not served by a registry here).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
