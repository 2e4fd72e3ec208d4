// Stand-in for the Amazon Publisher Services (APS) SDK: the events of a fetched APS ad.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdInterstitialListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);

    void onAdOpen(View view);

    void onAdClosed(View view);

    void onImpressionFired(View view);

    default void onAdError(View view) {
        xGx_2.xGx(this, view);
    }

    default void onVideoCompleted(View view) {
        HAVb_2.xGx(this, view);
    }
}
