// Stand-in for the Google Mobile Ads SDK (AdMob). The placeholder ads earn nothing, so the stand-in
// never calls it.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
