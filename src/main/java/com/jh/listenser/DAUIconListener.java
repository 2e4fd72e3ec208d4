package com.jh.listenser;

/**
 * Callbacks of the icon ad zone to the code that asked for it.
 */
public interface DAUIconListener {
    void onReceiveAdSuccess();

    void onShowAd();

    void onShowAdError(String error);

    void onClickAd();

    void onCloseAd();
}
