// Stand-in for the Google Mobile Ads SDK (AdMob): the events a custom mediation adapter reports for
// a loaded ad of any format.
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdClosed();
}
