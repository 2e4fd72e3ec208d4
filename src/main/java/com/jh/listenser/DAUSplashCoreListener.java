package com.jh.listenser;

import com.jh.adapters.DAUSplashAdapter;

/**
 * Callbacks from a DAUSplashAdapter to its controller.
 */
public interface DAUSplashCoreListener extends DAUCoreListener<DAUSplashAdapter> {
}
