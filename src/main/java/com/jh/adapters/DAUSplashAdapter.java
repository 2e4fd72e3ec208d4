package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

/**
 * Base of the cold splash adapters (the shared logic is in DAUTimedRequestAdapter).
 */
public abstract class DAUSplashAdapter extends DAUTimedRequestAdapter<DAUSplashAdapter, DAUSplashCoreListener> {
    protected ViewGroup container;

    public DAUSplashAdapter(ViewGroup container, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
            DAUSplashCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.container = container;
    }

    /** A loaded ad that brings its own price (C2S): the price is its bid. */
    public void notifyPriceSuccess(double price) {
        notifyRequestAdSuccess(price);
    }
}
