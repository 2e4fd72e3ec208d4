/*
 * Hands back the request parameters held by a BidMachine fullscreen request through its getter,
 * marked as never null.
 */
package app.ads;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

public final class FullscreenAdRequests {
    @NonNull
    public static AdRequestParameters extractAdRequestParameters(UnifiedFullscreenAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
