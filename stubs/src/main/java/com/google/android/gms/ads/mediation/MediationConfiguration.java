// Stand-in for the Google Mobile Ads SDK (AdMob): one entry of a mediation adapter's setup, whose
// server parameters the SDK hands to the adapter's initialize.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final Bundle serverParameters;

    public MediationConfiguration(Bundle serverParameters) {
        this.serverParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
