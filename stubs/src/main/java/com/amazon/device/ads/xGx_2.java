// Stand-in for the Amazon Publisher Services (APS) SDK: the default onAdError of DTBAdInterstitialListener,
// which does nothing.
package com.amazon.device.ads;

import android.view.View;

public final class xGx_2 {
    private xGx_2() {
    }

    public static void xGx(DTBAdInterstitialListener listener, View view) {
    }
}
