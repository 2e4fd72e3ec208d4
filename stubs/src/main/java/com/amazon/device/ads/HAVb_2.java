// Stand-in for the Amazon Publisher Services (APS) SDK: the default onVideoCompleted of
// DTBAdInterstitialListener, which does nothing.
package com.amazon.device.ads;

import android.view.View;

public final class HAVb_2 {
    private HAVb_2() {
    }

    public static void xGx(DTBAdInterstitialListener listener, View view) {
    }
}
