// Stand-in for the Google Mobile Ads SDK (AdMob): the base of a mediation adapter that the SDK
// creates by class name from the mediation setup. The SDK initialises it with the server
// parameters of its configurations, then hands it each load; a format the adapter does not serve
// fails the load.
package com.google.android.gms.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;

import java.util.List;

public abstract class Adapter implements MediationExtrasReceiver {
    public abstract VersionInfo getVersionInfo();

    public abstract VersionInfo getSDKVersionInfo();

    public abstract void initialize(Context context, InitializationCompleteCallback callback,
                                    List<MediationConfiguration> configurations);

    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        callback.onFailure(new AdError(7, getClass().getName() + " does not serve banner ads.", "com.google.android.gms.ads"));
    }
}
