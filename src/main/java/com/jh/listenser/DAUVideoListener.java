package com.jh.listenser;

/**
 * Callbacks of a rewarded video ad zone to the code that asked for it.
 */
public interface DAUVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoAdClick();

    void onVideoCompleted();

    void onVideoRewarded(String reward);

    void onVideoAdClosed();
}
