package com.jh.listenser;

import com.jh.adapters.DAUCollaspBannerAdapter;

/**
 * Callbacks from a DAUCollaspBannerAdapter to its controller.
 */
public interface DAUCollaspBannerCoreListener extends DAUCoreListener<DAUCollaspBannerAdapter> {
}
