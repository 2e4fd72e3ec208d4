// Stand-in for the Google Mobile Ads SDK (AdMob): the request check every format shares, and the
// colours of the formats that the shared placeholder (adstandin.PlaceholderAd) has none for.
package com.google.android.gms.ads;

import android.text.TextUtils;

public final class PlaceholderAds {
    public static final int COLOR_REWARDED_INTERSTITIAL = 0xFF00695C;
    public static final int COLOR_APP_OPEN = 0xFFC62828;

    private PlaceholderAds() {
    }

    /** The error a request gets when it names no ad unit, or null when it may be filled. */
    public static LoadAdError checkRequest(String adUnitId, AdRequest request) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty.", "com.google.android.gms.ads");
        }
        if (request == null) {
            return new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: no AdRequest.", "com.google.android.gms.ads");
        }
        return null;
    }
}
