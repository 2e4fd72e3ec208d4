/*
 * Hands back the request parameters held by a BidMachine native request through its getter, marked
 * as never null.
 */
package app.ads;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public final class NativeAdRequests {
    @NonNull
    public static AdRequestParameters extractAdRequestParameters(UnifiedNativeAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
