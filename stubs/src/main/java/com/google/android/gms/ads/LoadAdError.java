// Stand-in for the Google Mobile Ads SDK (AdMob): why an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The request was invalid, e.g. the ad unit id is empty. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
