package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/**
 * Base of the adapters that fill an interstitial slot with a full-screen video ad.
 */
public abstract class DAUVideoIntersAdapter extends DAUInterstitialAdapter {

    public DAUVideoIntersAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig,
            DAUInterstitialCoreListener listener) {
        super(ctx, config, adPlatConfig, listener);
    }
}
