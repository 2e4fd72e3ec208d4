/*
 * Callbacks that a video adapter sends to its controller, covering load or load failure, bid,
 * start, click, completion, reward and close. Each carries the adapter, and the reward arrives as
 * text.
 */
package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

/**
 * Callbacks from a DAUVideoAdapter to its controller.
 */
public interface DAUVideoCoreListener {
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error);

    void onBidPrice(DAUVideoAdapter adapter);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoAdClicked(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String reward);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}
