package com.common.route.ge;

/**
 * Handed to GravityEngineProvider.initGe.
 */
public interface InitializeCallBack {
}
