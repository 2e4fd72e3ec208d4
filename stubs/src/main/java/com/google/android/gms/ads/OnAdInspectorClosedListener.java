// Stand-in for the Google Mobile Ads SDK (AdMob).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
