// Stand-in for Google's User Messaging Platform: the consent form, shown here as a plain dialog
// (agree / do not agree) that writes the purpose-consent string to the default preferences.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

public class ConsentForm {
    /** The preference key under which the app reads the purpose consents. */
    static final String PURPOSE_CONSENTS_KEY = "ZALBENIX_PurposeConsents";

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    static void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError(1, "No activity to show the form in"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("We and our partners use data from your device to show ads and measure them. "
                        + "Do you agree that your data is used for personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> answer(activity, "1", listener))
                .setNegativeButton("Do not agree", (dialog, which) -> answer(activity, "0", listener))
                .show();
    }

    private static void answer(Activity activity, String purposeConsents, OnConsentFormDismissedListener listener) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(PURPOSE_CONSENTS_KEY, purposeConsents).apply();
        listener.onConsentFormDismissed(null);
    }
}
