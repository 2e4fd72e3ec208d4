// Stand-in for the Google Mobile Ads SDK (AdMob): the type of a mediation adapter that takes extras
// from the ad request.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
