// Stand-in for the Google Mobile Ads SDK (AdMob): the events a custom mediation adapter reports for
// a loaded interstitial.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);
}
