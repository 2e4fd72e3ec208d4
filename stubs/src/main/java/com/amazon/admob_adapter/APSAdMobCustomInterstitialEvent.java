// Stand-in for the Amazon Publisher Services (APS) SDK's AdMob adapter: the class under which the
// app hands the APS bid bundle to an AdMob request.
package com.amazon.admob_adapter;

import com.google.android.gms.ads.mediation.customevent.CustomEvent;

public class APSAdMobCustomInterstitialEvent implements CustomEvent {
}
