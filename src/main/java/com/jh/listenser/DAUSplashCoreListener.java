package com.jh.listenser;

import com.jh.adapters.DAUSplashAdapter;

/**
 * Callbacks from a DAUSplashAdapter to its controller.
 */
public interface DAUSplashCoreListener {
    void onReceiveAdSuccess(DAUSplashAdapter adapter);

    void onReceiveAdFailed(DAUSplashAdapter adapter, String error);

    void onBidPrice(DAUSplashAdapter adapter);

    void onShowAd(DAUSplashAdapter adapter);

    void onClickAd(DAUSplashAdapter adapter);

    void onCloseAd(DAUSplashAdapter adapter);
}
