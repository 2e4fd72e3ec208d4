// Stand-in for the Dravivan (Zmaticoo) SDK's AdMob mediation adapter, which is not part of this build: the
// app only names its class, to hand it the request's extras bundle (AdRequest.Builder.addNetworkExtrasBundle).
package com.dravivan.sdk.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdmobAdapter implements MediationExtrasReceiver {
}
