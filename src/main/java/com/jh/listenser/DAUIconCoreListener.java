/*
 * Every callback passes the reporting adapter. The six methods match DAUCoreListener's, but are
 * declared here directly rather than through that generic interface.
 */
package com.jh.listenser;

import com.jh.adapters.DAUIconAdapter;

/**
 * Callbacks from a DAUIconAdapter to its controller.
 */
public interface DAUIconCoreListener {
    void onReceiveAdSuccess(DAUIconAdapter adapter);

    void onReceiveAdFailed(DAUIconAdapter adapter, String error);

    void onBidPrice(DAUIconAdapter adapter);

    void onShowAd(DAUIconAdapter adapter);

    void onClickAd(DAUIconAdapter adapter);

    void onCloseAd(DAUIconAdapter adapter);
}
