// Stand-in for the Google Mobile Ads SDK (AdMob): the request check every format shares, the
// colours of the formats that the shared placeholder (adstandin.PlaceholderAd) has none for, and the
// value that each impression of an ad unit earns (a test sets it; none set: no paid event).
package com.google.android.gms.ads;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlaceholderAds {
    public static final int COLOR_REWARDED_INTERSTITIAL = 0xFF00695C;
    public static final int COLOR_APP_OPEN = 0xFFC62828;

    /** What an impression earns, by ad unit id. */
    private static final Map<String, AdValue> PAID_VALUES = new ConcurrentHashMap<>();

    private PlaceholderAds() {
    }

    /** Test hook: each impression of an ad of adUnitId earns valueMicros (USD, precise); null forgets it. */
    public static void putPaidValueForTest(String adUnitId, Long valueMicros) {
        if (valueMicros == null) {
            PAID_VALUES.remove(adUnitId);
        } else {
            PAID_VALUES.put(adUnitId, new AdValue(3, "USD", valueMicros));
        }
    }

    /** Reports the paid event of an impression of an ad of adUnitId when a value is set for it. */
    static void reportPaidEvent(String adUnitId, OnPaidEventListener listener) {
        AdValue value = adUnitId == null ? null : PAID_VALUES.get(adUnitId);
        if (value != null && listener != null) {
            listener.onPaidEvent(value);
        }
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
