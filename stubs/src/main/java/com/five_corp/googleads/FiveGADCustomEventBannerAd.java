// Stand-in for an AdMob mediation adapter that is not part of this build: the app only names its
// class, to hand it the request's extras bundle (AdRequest.Builder.addNetworkExtrasBundle).
package com.five_corp.googleads;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class FiveGADCustomEventBannerAd implements MediationExtrasReceiver {
}
