package com.jh.listenser;

/**
 * Callbacks from a splash, hot splash or collapsible banner adapter (A) to its controller.
 */
public interface DAUCoreListener<A> {
    void onReceiveAdSuccess(A adapter);

    void onReceiveAdFailed(A adapter, String error);

    void onBidPrice(A adapter);

    void onShowAd(A adapter);

    void onClickAd(A adapter);

    void onCloseAd(A adapter);
}
