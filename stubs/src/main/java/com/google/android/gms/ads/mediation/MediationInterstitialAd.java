// Stand-in for the Google Mobile Ads SDK (AdMob): an interstitial that a custom mediation adapter
// loaded; the SDK calls showAd when the app shows it.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
