package com.jh.listenser;

/**
 * Callbacks of the native-over (audio) ad zone to the code that asked for it.
 */
public interface DAUNativeOverAdsListener {
    void onReceiveAdSuccess();

    void onShowAd();

    void onShowAdError(String error);

    void onClickAd();

    void onCloseAd();
}
