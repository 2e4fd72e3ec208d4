// Stand-in for the AppsFlyer SDK's consent data (the SDK cannot run on this host): whether the user is
// subject to GDPR and, if so, the two consents given.
package com.appsflyer;

public final class AppsFlyerConsent {
    private final boolean subjectToGdpr;
    private final boolean consentForDataUsage;
    private final boolean consentForAdsPersonalization;

    private AppsFlyerConsent(boolean subjectToGdpr, boolean consentForDataUsage, boolean consentForAdsPersonalization) {
        this.subjectToGdpr = subjectToGdpr;
        this.consentForDataUsage = consentForDataUsage;
        this.consentForAdsPersonalization = consentForAdsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }

    public static AppsFlyerConsent forNonGDPRUser() {
        return new AppsFlyerConsent(false, false, false);
    }

    @Override
    public String toString() {
        return subjectToGdpr ? "GDPR user, data usage " + consentForDataUsage + ", ads personalization "
                + consentForAdsPersonalization : "non-GDPR user";
    }
}
