// Stand-in for the Moloco SDK's mediation-adapter load call: loads the ad for the activity it will show in.
package com.moloco.sdk.adapter;

import android.app.Activity;

import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.FullscreenAd;

public final class AdLoadExtensionsKt {
    private AdLoadExtensionsKt() {
    }

    public static void loadAd(AdLoad ad, Activity activity, AdFormatType adFormatType, String adUnitId, String bidResponse,
                              String mediationName, String mediationVersion, AdLoad.Listener listener,
                              MediationType mediationType, String extra) {
        if (ad instanceof FullscreenAd) {
            ((FullscreenAd<?>) ad).setActivity(activity);
        }
        ad.load(bidResponse, listener);
    }
}
