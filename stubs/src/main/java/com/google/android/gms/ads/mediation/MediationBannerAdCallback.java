// Stand-in for the Google Mobile Ads SDK (AdMob): the events a custom mediation adapter reports for
// a loaded banner.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback extends MediationAdCallback {
    void onAdLeftApplication();
}
