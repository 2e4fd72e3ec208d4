// Stand-in for the Dravivan ads SDK's log.
package com.dravivan.sdk.utils.log;

import android.util.Log;

public final class AdLog {
    private static final AdLog SINGLETON = new AdLog();

    public static AdLog getSingleton() {
        return SINGLETON;
    }

    public void LogD(String message) {
        Log.d("DravivanAds", message);
    }
}
