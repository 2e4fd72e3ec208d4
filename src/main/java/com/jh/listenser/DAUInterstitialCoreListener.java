/*
 * Callbacks that an interstitial adapter sends to its controller for load, bid, show, click and
 * close. Each method takes the reporting adapter, so one listener can tell many adapters apart.
 */
package com.jh.listenser;

import com.jh.adapters.DAUInterstitialAdapter;

/**
 * Callbacks from a DAUInterstitialAdapter to its controller.
 */
public interface DAUInterstitialCoreListener {
    void onReceiveAdSuccess(DAUInterstitialAdapter adapter);

    void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error);

    void onBidPrice(DAUInterstitialAdapter adapter);

    void onShowAd(DAUInterstitialAdapter adapter);

    void onClickAd(DAUInterstitialAdapter adapter);

    void onCloseAd(DAUInterstitialAdapter adapter);
}
