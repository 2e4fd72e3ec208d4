// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): SDK init.
package com.five_corp.ad;

import android.content.Context;

public final class EvriVik {
    private static EvriVikConfig config;

    private EvriVik() {
    }

    public static void initialize(Context context, EvriVikConfig evriVikConfig) {
        config = evriVikConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
