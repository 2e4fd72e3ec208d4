package com.jh.listenser;

/**
 * Callbacks of a banner ad zone to the code that asked for it.
 */
public interface DAUBannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
