package com.moloco.sdk.internal;

import android.content.res.Resources;

public final class DisplayUtils {

    /**
     * Converts dp to pixels.
     */
    public static final int dpToPx(int dp) {
        // Truncates toward zero, so 3 dp at density 2.75 gives 8.25, which becomes 8 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
