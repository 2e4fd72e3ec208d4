package com.jh.listenser;

/**
 * Told when a collapsible banner has had its show result.
 */
public interface CollaspBannerShowListener {
    void onCollaspBannerResult();
}
