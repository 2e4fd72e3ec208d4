// Stand-in for the Google Mobile Ads SDK (AdMob): a rewarded ad that a custom mediation adapter
// loaded; the SDK calls showAd when the app shows it.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationRewardedAd {
    void showAd(Context context);
}
