// Stand-in for the Google Mobile Ads SDK (AdMob): a banner that a custom mediation adapter loaded and
// hands to the SDK, which shows its view.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationBannerAd {
    View getView();
}
