package com.jh.listenser;

/**
 * Callbacks of a interstitial ad zone to the code that asked for it.
 */
public interface DAUInterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
