// Stand-in for the Google Mobile Ads SDK (AdMob): what the SDK hands a custom mediation adapter for
// one load: the context, the adapter's server parameters (from the mediation setup), the extras
// bundle that the app's request carries for the adapter's class, and the request settings of the
// app (MobileAds.setRequestConfiguration).
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

public class MediationAdConfiguration {
    private final Context context;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;

    public MediationAdConfiguration(Context context, Bundle serverParameters, Bundle mediationExtras) {
        this.context = context;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public int taggedForChildDirectedTreatment() {
        return MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment();
    }

    public int taggedForUnderAgeTreatment() {
        return MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent();
    }

    public String getMaxAdContentRating() {
        return MobileAds.getRequestConfiguration().getMaxAdContentRating();
    }
}
