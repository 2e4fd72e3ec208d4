package com.jh.listenser;

import com.jh.adapters.DAUHotSplashAdapter;

/**
 * Callbacks from a DAUHotSplashAdapter to its controller.
 */
public interface DAUHotSplashCoreListener {
    void onReceiveAdSuccess(DAUHotSplashAdapter adapter);

    void onReceiveAdFailed(DAUHotSplashAdapter adapter, String error);

    void onBidPrice(DAUHotSplashAdapter adapter);

    void onShowAd(DAUHotSplashAdapter adapter);

    void onClickAd(DAUHotSplashAdapter adapter);

    void onCloseAd(DAUHotSplashAdapter adapter);
}
