package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;

/**
 * Base of the hot splash (app open) adapters (the shared logic is in DAUTimedRequestAdapter).
 */
public abstract class DAUHotSplashAdapter extends DAUTimedRequestAdapter<DAUHotSplashAdapter, DAUHotSplashCoreListener> {
    protected ViewGroup container;

    public DAUHotSplashAdapter(ViewGroup container, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
            DAUHotSplashCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.container = container;
    }
}
