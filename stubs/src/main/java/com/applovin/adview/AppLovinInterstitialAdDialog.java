// Stand-in for AppLovin's own interstitial dialog (the SDK is not served by a registry here). The
// app only registers its listeners on it; no ad is shown through it, so they are never called.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }
}
