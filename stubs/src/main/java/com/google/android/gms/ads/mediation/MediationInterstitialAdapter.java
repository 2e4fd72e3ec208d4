// Stand-in for the Google Mobile Ads SDK (AdMob): the older type of a custom interstitial mediation adapter,
// which reports through a MediationInterstitialListener.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdapter {
}
