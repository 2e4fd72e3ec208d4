// Stand-in for the Google Mobile Ads SDK (AdMob): SDK start-up and global settings. Start-up always
// succeeds (there is no real network to reach) and reports the AdMob network itself as ready.
package com.google.android.gms.ads;

import android.content.Context;

import adstandin.PlaceholderAd;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final long start = System.currentTimeMillis();
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    AdapterStatus admob = new AdapterStatus(AdapterStatus.State.READY, "Ready",
                            (int) (System.currentTimeMillis() - start));
                    listener.onInitializationComplete(new InitializationStatus(
                            Collections.singletonMap(MobileAds.class.getName(), admob)));
                }
            }
        });
    }

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** The inspector is a debugging screen of the real SDK; here it closes at once with an error. */
    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdInspectorClosed(new AdInspectorError(0, "The ad inspector is not part of the stand-in.", "com.google.android.gms.ads"));
            }
        });
    }
}
