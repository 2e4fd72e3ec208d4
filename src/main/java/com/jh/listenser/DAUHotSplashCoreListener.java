package com.jh.listenser;

import com.jh.adapters.DAUHotSplashAdapter;

/**
 * Callbacks from a DAUHotSplashAdapter to its controller.
 */
public interface DAUHotSplashCoreListener extends DAUCoreListener<DAUHotSplashAdapter> {
}
