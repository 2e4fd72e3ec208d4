// Stand-in for the BidMachine SDK's entry point (the SDK is not served by a registry here): init answers success
// on the main looper; the privacy settings are kept.
package io.bidmachine;

import android.content.Context;

import adstandin.PlaceholderAd;

public final class BidMachine {
    private static volatile boolean subjectToGdpr;
    private static volatile boolean consent;
    private static volatile boolean coppa;

    private BidMachine() {
    }

    public static void initialize(Context context, String sourceId, final InitializationCallback callback) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitialized();
                }
            }
        });
    }

    public static void setSubjectToGDPR(boolean subject) {
        subjectToGdpr = subject;
    }

    public static void setConsentConfig(boolean hasConsent, String consentString) {
        consent = hasConsent;
    }

    public static void setCoppa(boolean isCoppa) {
        coppa = isCoppa;
    }
}
