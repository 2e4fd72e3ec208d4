// Stand-in for the Google Mobile Ads SDK (AdMob): how a custom mediation adapter ends a load. On
// success the SDK takes the loaded ad and answers the callback through which the adapter reports
// the ad's events.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<A, C> {
    C onSuccess(A ad);

    void onFailure(AdError error);
}
