// Stand-in for the Dravivan (Zmaticoo) SDK's helpers for its AppLovin MAX adapter: the MAX error of a
// Dravivan error code, and the user's consent handed to the SDK.
package com.dravivan.sdk;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.dravivan.sdk.core.DravivanAds;

public final class Utils {
    private Utils() {
    }

    public static MaxAdapterError toMaxLoadError(int dravivanCode) {
        return new MaxAdapterError(dravivanCode, "Dravivan ad failed to load, code " + dravivanCode);
    }

    /** Hands the SDK the user's consent to personalised ads from the stored purpose consents, if any. */
    public static void updateConsentStatus(Context context) {
        String purposeConsents = PreferenceManager.getDefaultSharedPreferences(context).getString("ZALBENIX_PurposeConsents", "");
        if (!TextUtils.isEmpty(purposeConsents)) {
            DravivanAds.setGDPRConsent(purposeConsents.startsWith("1"));
        }
    }
}
