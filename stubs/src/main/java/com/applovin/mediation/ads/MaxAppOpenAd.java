// Stand-in for AppLovin MAX's app-open ad (the SDK is not served by a registry here): a pink
// placeholder, see PlaceholderFullscreenAd, shown on the activity it was created with.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.PlaceholderFullscreenAd;
import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends PlaceholderFullscreenAd {
    /** The app-open colour the other stand-ins use too. */
    private static final int APP_OPEN_COLOR = 0xFFAD1457;
    private final Context context;

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN, APP_OPEN_COLOR);
        this.context = context;
    }

    public void showAd() {
        show(context instanceof Activity ? (Activity) context : null);
    }
}
