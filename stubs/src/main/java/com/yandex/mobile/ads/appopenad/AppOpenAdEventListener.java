// Stand-in for the Yandex Mobile Ads SDK: the events of a shown app-open ad, in the order they come.
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface AppOpenAdEventListener {
    void onAdShown();

    void onAdFailedToShow(AdError error);

    void onAdImpression(ImpressionData impressionData);

    void onAdClicked();

    void onAdDismissed();
}
