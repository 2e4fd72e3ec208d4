package com.common.ad;

/**
 * Told when the subscription query has finished.
 */
public interface GoogleQuerySubsCallback {
    void onQuerySubsFinish();
}
