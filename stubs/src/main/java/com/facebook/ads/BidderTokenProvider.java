// Stand-in for the Meta Audience Network SDK's bidder token (see AudienceNetworkAds): a token made from the
// app's package and this process's start, empty before init.
package com.facebook.ads;

import android.content.Context;
import android.util.Base64;

public final class BidderTokenProvider {
    private static final long START = System.currentTimeMillis();

    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            return "";
        }
        String raw = context.getPackageName() + ":" + START;
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
    }
}
