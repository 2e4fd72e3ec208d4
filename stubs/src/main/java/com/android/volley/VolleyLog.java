// Stand-in for Volley's VolleyLog (see Request).
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {
    public static void wtf(String format, Object... args) {
        Log.wtf("Volley", String.format(Locale.US, format, args));
    }
}
