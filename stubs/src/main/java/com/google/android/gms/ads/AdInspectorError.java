// Stand-in for the Google Mobile Ads SDK (AdMob): why the ad inspector could not open.
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
