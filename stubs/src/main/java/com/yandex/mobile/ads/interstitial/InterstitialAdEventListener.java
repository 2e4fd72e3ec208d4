// Stand-in for the Yandex Mobile Ads SDK: the events of a shown interstitial ad, in the order they come.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface InterstitialAdEventListener {
    void onAdShown();

    void onAdFailedToShow(AdError error);

    void onAdImpression(ImpressionData impressionData);

    void onAdClicked();

    void onAdDismissed();
}
