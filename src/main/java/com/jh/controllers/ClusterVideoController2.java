/*
 * Runs rewarded video ads on MixClusterController: it creates adapters by reflection, forwards
 * load, show, click, reward and close events to both the base controller and a DAUVideoListener,
 * and reports request, back and click events. After a load, a failed show or no ad to show,
 * setVideoStateCallBack pushes the current loaded state to the listener. show posts a timeout
 * runnable that onVideoStarted cancels once playback begins.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

public class ClusterVideoController2 extends MixClusterController implements
        DAUVideoCoreListener{
    Context context;
    DAUVideoListener listener;
    String logTag2 = "DAUMixClusterVideoController";
    /**
     * Starts at construction time, so a click reported within the first second after creation is
     * also filtered.
     */
    private long lastReportPlatformClickTime = System.currentTimeMillis();

    /**
     * The adapter list comes from "video" even when code VIDEO3 renames AdType to "custom_video".
     * Fields must be set before super.init.
     */
    public ClusterVideoController2(DAUVideoConfig adzConfig,
                                   Context context, DAUVideoListener listener) {
        this.config = adzConfig;
        this.context = context;
        this.listener = listener;
        this.AdType = "video";
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        if (TextUtils.equals(adzConfig.adzCode, "VIDEO3")) {
            this.AdType = "custom_video";
        }
        adzConfig.AdType = this.AdType;
        super.init(context);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(logTag2
                + "-" + AdType + "-" + msg);
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }


    /**
     * The adapter class needs a public constructor taking (Context, DAUVideoConfig,
     * DAUAdPlatDistribConfig, DAUVideoCoreListener). On any reflection failure the trace is
     * printed and null is returned.
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> forName,
                                         DAUAdPlatDistribConfig platConfig) {
        DAUVideoAdapter dAUAdapter = null;
        try {
            Constructor<?> constructor = forName.getConstructor(
                    Context.class, DAUVideoConfig.class, DAUAdPlatDistribConfig.class,
                    DAUVideoCoreListener.class);
            dAUAdapter = (DAUVideoAdapter) constructor.newInstance(
                    context, config, platConfig, ClusterVideoController2.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dAUAdapter;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void reportVideoBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    /**
     * Example: with the last report at 10000 ms, a click at 10800 ms (800 ms gap) is dropped. A
     * click at 11000 ms is reported and becomes the new reference time.
     */
    public void reportVideoClick() {
        // Clicks within one second of the last reported click are filtered out
        if (config == null || (System.currentTimeMillis() - (lastReportPlatformClickTime)) < 1000) {
            log("DAUClusterVideoController reportVideoClick 过滤点击");
            return;
        }
        log("DAUClusterVideoController reportVideoClick 点击上报");
        lastReportPlatformClickTime = System.currentTimeMillis();
        super.reportPlatformClick();
    }

    public void reportVideoRequest() {
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }


    /**
     * Unlike the interstitial version there is no precondition. A failure is reported with an
     * empty message.
     */
    @Override
    public void setVideoStateCallBack() {
        boolean loaded = isLoaded();
        if (loaded) {
            listener.onVideoAdLoaded();
        } else {
            listener.onVideoAdFailedToLoad("");
        }
    }


    @Override
    public void onBidPrice(DAUVideoAdapter dAUAdapter) {
        super.onAdBidPrice(dAUAdapter);
    }
    @Override
    public void onVideoAdLoaded(DAUVideoAdapter dAUAdapter) {
        // The base records the load first, so isLoaded inside setVideoStateCallBack reflects this
        // adapter.
        super.onAdLoaded(dAUAdapter);
        setVideoStateCallBack();
    }

    @Override
    public void onVideoAdFailedToLoad(DAUVideoAdapter dAUAdapter, String msg) {
        // Load failures go only to the base controller. The listener learns the state only through
        // later setVideoStateCallBack calls.
        super.onAdFailedToLoad(dAUAdapter);
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter dAUAdapter) {
        // Removing TimeShowRunnable cancels the timeout posted by show's success callback.
        listener.onVideoStarted();
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(dAUAdapter);
    }

    @Override
    public void onVideoAdClicked(DAUVideoAdapter dAUAdapter) {
        listener.onVideoAdClick();

    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter dAUAdapter) {
        listener.onVideoCompleted();

    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter dAUAdapter) {
        listener.onVideoAdClosed();
        super.onAdClosed(dAUAdapter);

    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter dAUAdapter, String msg) {
        listener.onVideoRewarded(msg);
    }

    /**
     * When nothing is loaded, or the show fails, the listener gets onVideoAdClosed followed by a
     * fresh loaded or failed state. On success the timeout runnable is posted after
     * getShowOutTime().
     */
    public void show() {
        if (isLoaded()) {
            log(" show ");
            super.show(new ShowCallback() {

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable,
                            getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    log("onAdFailedToShow error " + msg);
                    listener.onVideoAdClosed();
                    setVideoStateCallBack();

                }
            });
        } else {
            log(" show false to load ");
            listener.onVideoAdClosed();
            setVideoStateCallBack();
        }
    }
}
