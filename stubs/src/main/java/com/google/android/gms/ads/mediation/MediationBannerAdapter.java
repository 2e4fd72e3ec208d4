// Stand-in for the Google Mobile Ads SDK (AdMob): the older type of a custom banner mediation adapter,
// which reports through a MediationBannerListener.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter {
}
