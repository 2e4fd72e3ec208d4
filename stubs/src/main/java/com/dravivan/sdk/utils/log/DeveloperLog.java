// Stand-in for the Dravivan ads SDK's developer log.
package com.dravivan.sdk.utils.log;

import android.util.Log;

public final class DeveloperLog {
    private DeveloperLog() {
    }

    public static void LogD(String message) {
        Log.d("DravivanDeveloper", message);
    }
}
