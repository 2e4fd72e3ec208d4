/*
 * Turns VAST request results into calls on a unified banner callback. A successful load hands over
 * the VastView given at construction, and a failure becomes either an expiry or a mapped load
 * error.
 */
package io.bidmachine.ads.networks.vast;

import androidx.annotation.NonNull;

import com.explorestack.iab.IabError;
import com.explorestack.iab.vast.VastRequest;
import com.explorestack.iab.vast.VastRequestListener;
import com.explorestack.iab.vast.activity.VastView;

import io.bidmachine.unified.UnifiedBannerAdCallback;
import io.bidmachine.utils.IabUtils;

class VastBannerListener implements VastRequestListener {

    private final UnifiedBannerAdCallback callback;
    private final VastView vastView;

    VastBannerListener(@NonNull UnifiedBannerAdCallback callback,
                       @NonNull VastView vastView) {
        this.callback = callback;
        this.vastView = vastView;
    }

    /**
     * Reports the VastView held since construction rather than anything taken from vastRequest.
     */
    @Override
    public void onVastLoaded(@NonNull VastRequest vastRequest) {
        callback.onAdLoaded(vastView);
    }

    @Override
    public void onVastLoadFailed(@NonNull VastRequest vastRequest, @NonNull IabError iabError) {
        // Error code 6 is reported as an expired ad
        if (iabError.getCode() == 6) {
            callback.onAdExpired();
        } else {
            // Every other error code is converted by IabUtils.mapError before it reaches
            // onAdLoadFailed.
            callback.onAdLoadFailed(IabUtils.mapError(iabError));
        }
    }
}
