/*
 * Every callback takes the reporting adapter, so the controller knows which adapter raised it.
 */
package com.jh.listenser;

import com.jh.adapters.DAUBannerAdapter;

/**
 * Callbacks from a DAUBannerAdapter to its controller.
 */
public interface DAUBannerCoreListener {
    void onReceiveAdSuccess(DAUBannerAdapter adapter);

    void onReceiveAdFailed(DAUBannerAdapter adapter, String error);

    /**
     * Deadline timeouts have their own callback, apart from onReceiveAdFailed, with no error text.
     */
    void onReceiveAdFailDeadLineTimeOut(DAUBannerAdapter adapter);

    void onBidPrice(DAUBannerAdapter adapter);

    void onShowAd(DAUBannerAdapter adapter);

    void onClickAd(DAUBannerAdapter adapter);

    void onCloseAd(DAUBannerAdapter adapter);
}
