package com.jh.listenser;

import com.jh.adapters.DAUCollaspBannerAdapter;

/**
 * Callbacks from a DAUCollaspBannerAdapter to its controller.
 */
public interface DAUCollaspBannerCoreListener {
    void onReceiveAdSuccess(DAUCollaspBannerAdapter adapter);

    void onReceiveAdFailed(DAUCollaspBannerAdapter adapter, String error);

    void onBidPrice(DAUCollaspBannerAdapter adapter);

    void onShowAd(DAUCollaspBannerAdapter adapter);

    void onClickAd(DAUCollaspBannerAdapter adapter);

    void onCloseAd(DAUCollaspBannerAdapter adapter);
}
