// Stand-in for the Yandex Mobile Ads SDK: the events of a shown rewarded ad, in the order they come.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface RewardedAdEventListener {
    void onAdShown();

    void onAdFailedToShow(AdError error);

    void onAdImpression(ImpressionData impressionData);

    void onAdClicked();

    /** Comes when the user has watched the ad through, before the dismissal. */
    void onRewarded(Reward reward);

    void onAdDismissed();
}
