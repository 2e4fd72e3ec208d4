package com.jh.listenser;

/**
 * Callbacks of a splash ad zone to the code that asked for it.
 */
public interface DAUSplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
