package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;

/**
 * Base of the hot splash (app open) adapters (the shared logic is in DAUTimedRequestAdapter).
 */
public abstract class DAUHotSplashAdapter extends DAUTimedRequestAdapter<DAUHotSplashCoreListener> {
    protected ViewGroup container;

    public DAUHotSplashAdapter(ViewGroup container, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
            DAUHotSplashCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.container = container;
    }

    @Override
    protected void listenerReceiveAdSuccess() {
        coreListener.onReceiveAdSuccess(this);
    }

    @Override
    protected void listenerReceiveAdFailed(String msg) {
        coreListener.onReceiveAdFailed(this, msg);
    }

    @Override
    protected void listenerBidPrice() {
        coreListener.onBidPrice(this);
    }

    @Override
    protected void listenerShowAd() {
        coreListener.onShowAd(this);
    }

    @Override
    protected void listenerClickAd() {
        coreListener.onClickAd(this);
    }

    @Override
    protected void listenerCloseAd() {
        coreListener.onCloseAd(this);
    }
}
