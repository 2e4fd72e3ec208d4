// Stand-in for Google's User Messaging Platform: consent information. The update decides, from the
// device's region (no consent server can be had), whether the user is in the EEA, UK or
// Switzerland and so needs the consent form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final Set<String> CONSENT_REGIONS = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
            "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    private final Context context;
    private Boolean formAvailable;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                failureListener.onConsentInfoUpdateFailure(new FormError(2, "No activity"));
                return;
            }
            String region = Locale.getDefault().getCountry();
            formAvailable = !params.tagForUnderAgeOfConsent && CONSENT_REGIONS.contains(region.toUpperCase(Locale.ROOT));
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    /** Whether the last update found the form needed; false before any update. */
    public boolean isConsentFormAvailable() {
        return formAvailable != null && formAvailable;
    }

    boolean isConsentGiven() {
        return !TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(ConsentForm.PURPOSE_CONSENTS_KEY, ""));
    }
}
