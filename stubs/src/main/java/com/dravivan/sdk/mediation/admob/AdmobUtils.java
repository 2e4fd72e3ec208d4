// Stand-in for the Dravivan (Zmaticoo) SDK's helper for its AdMob adapter: the AdMob error of a Dravivan error
// or of a message.
package com.dravivan.sdk.mediation.admob;

import com.dravivan.sdk.ad.utils.error.Error;
import com.google.android.gms.ads.AdError;

public final class AdmobUtils {
    private static final String DOMAIN = "com.dravivan.sdk";

    private AdmobUtils() {
    }

    public static AdError createAdError(Error error) {
        return error == null ? createAdError("unknown error") : new AdError(error.getCode(), error.getMessage(), DOMAIN);
    }

    public static AdError createAdError(String message) {
        return new AdError(0, message, DOMAIN);
    }
}
