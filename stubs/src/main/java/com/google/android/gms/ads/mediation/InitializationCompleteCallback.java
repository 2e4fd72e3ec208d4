// Stand-in for the Google Mobile Ads SDK (AdMob): how a mediation adapter ends its initialisation.
package com.google.android.gms.ads.mediation;

public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String error);
}
