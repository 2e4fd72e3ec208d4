// Stand-in for Google's User Messaging Platform: the entry points the app calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation(context);
        }
        return consentInformation;
    }

    /** Shows the form when the last update found it needed and no answer is stored yet. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.isConsentFormAvailable() && !information.isConsentGiven()) {
            ConsentForm.show(activity, listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    /** Shows the form again so that the user can change the answer; an error where none is needed. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (getConsentInformation(activity).isConsentFormAvailable()) {
            ConsentForm.show(activity, listener);
        } else {
            listener.onConsentFormDismissed(new FormError(3, "Privacy options are not required"));
        }
    }
}
