// Stand-in for the Vungle SDK: the privacy answers the app hands on (kept; the placeholder ads are the same
// either way).
package com.vungle.ads;

public final class VunglePrivacySettings {
    private static volatile boolean gdprConsent;
    private static volatile String gdprMessageVersion;
    private static volatile boolean coppa;

    private VunglePrivacySettings() {
    }

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprConsent = optIn;
        gdprMessageVersion = consentMessageVersion;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppa = isUserCoppa;
    }
}
