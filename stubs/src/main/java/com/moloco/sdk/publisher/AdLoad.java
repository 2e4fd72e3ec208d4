// Stand-in for the Moloco SDK: an ad that loads. The load answers on the main looper.
package com.moloco.sdk.publisher;

public interface AdLoad {
    /** Told how a load ended. */
    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }

    /** Loads the ad (of a bid response when one is given), telling the listener the outcome. */
    void load(String bidResponse, Listener listener);

    boolean isLoaded();
}
