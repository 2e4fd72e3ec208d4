/*
 * Base for collapsible banner adapters: it keeps the banner container the controller hands in and
 * swaps each new ad view into it on the main thread. Request timing, bid price and show, click and
 * close reporting all come from the timed-request base it extends.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUCollaspBannerCoreListener;
import com.jh.view.BannerCantiner;

/**
 * Base of the collapsible banner adapters (the shared logic is in DAUTimedRequestAdapter).
 */
public abstract class DAUCollaspBannerAdapter extends DAUTimedRequestAdapter<DAUCollaspBannerAdapter, DAUCollaspBannerCoreListener> {
    protected BannerCantiner rootView;

    public DAUCollaspBannerAdapter(ViewGroup container, Context ctx, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
            DAUCollaspBannerCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        // The cast assumes the container is a BannerCantiner; any other ViewGroup throws
        // ClassCastException here.
        this.rootView = (BannerCantiner) container;
    }

    /** Puts the ad view into the banner container, in place of the one shown before. */
    public void addAdView(final View view, final RelativeLayout.LayoutParams layoutParams) {
        if (view == null || rootView == null) {
            return;
        }
        // The change is posted to the main-looper handler so the view work runs on the UI thread
        // whatever thread calls this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // rootView is read again inside the task because it is a protected field that can
                // change between posting and running.
                if (rootView == null) {
                    return;
                }
                rootView.removeAllViews();
                // A view still attached to another parent would make addView throw
                // IllegalStateException, so it is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                rootView.addView(view, layoutParams);
            }
        });
    }
}
