/*
 * Hands back the request parameters held by a BidMachine banner request through its
 * getAdRequestParameters_3 getter, marked as never null.
 */
package app.ads;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class BannerAdRequests {
    @NonNull
    public static AdRequestParameters extractAdRequestParameters(UnifiedBannerAdRequestParams params) {
        return params.getAdRequestParameters_3();
    }
}
