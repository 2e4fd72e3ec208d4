// Stand-in for AppLovin's privacy settings (the SDK is not served by a registry here). The
// placeholder ads are not personalised, so consent is taken without effect.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
    }
}
