// Stand-in for AppLovin's SDK settings (the SDK is not served by a registry here). The placeholder
// network has no logging, creative debugger, ad cache or sound, so the settings are taken without
// effect.
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {
    public void setExtraParameter(String key, String value) {
    }

    public void setVerboseLogging(boolean verboseLogging) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
    }

    public void setUserIdentifier(String userIdentifier) {
    }

    public void setMuted(boolean muted) {
    }
}
