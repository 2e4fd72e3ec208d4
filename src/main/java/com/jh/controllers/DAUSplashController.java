/*
 * Runs a splash ad on top of the waterfall base controller. The constructor stores the container,
 * config, context and listener, takes the adapter classes registered under "splash", then runs the
 * base init, the bid setup and the bid request in that order. Adapters are built by reflection
 * with this controller as their core listener, so their callbacks come back here and are passed to
 * the app's DAUSplashListener, each after a null check. The adapter that reports success is kept
 * in the inherited adapter field, which pause, resume and close act on, and remove drops every
 * reference the controller holds.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUSplashAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;

public class DAUSplashController extends DAUWaterFallController implements DAUSplashCoreListener{

    private final String TAG = "DAUSplashController";
    Context context;
    DAUSplashListener listener;
    ViewGroup container;

    /**
     * Every field is set before super.init, initBid and startRequestBid run, so bidding starts at
     * construction with the config, adapters and AdType already in place.
     */
    public DAUSplashController(ViewGroup container
            , DAUSplashConfig config, Context context, DAUSplashListener listener) {
        this.config = config;
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.AdType = "Splash";
        this.adapters = DAUAdzManager.getInstance().getAdapterClass().get("splash");
        super.init(context);
        initBid(context);
        startRequestBid();
    }

    private void log(String text) {
    }

    /**
     * Finishes the current adapter and clears it, so a later pause, resume or close does nothing
     * until another adapter reports success.
     */
    public void close() {
        if (adapter != null) {
            adapter.finish();
            adapter = null;
        }
    }

    /**
     * Reads an int under the "TEST_SPLASH" tag and falls back to 0 when the key has never been
     * stored.
     */
    public int getTestPreference(Context context, String key) {
        return SharedPreferencesUtil.getInstance().getIntWithTag("TEST_SPLASH", key, 0);
    }

    /**
     * The adapter class needs a public constructor taking (ViewGroup, Context, DAUSplashConfig,
     * DAUAdPlatDistribConfig, DAUSplashCoreListener). A missing constructor, a failed cast to
     * DAUSplashAdapter or a throwing constructor is printed and gives null.
     */
    public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig config) {
        try {
            // this.config is the controller's splash config and config is the per-platform config,
            // and this makes the adapter send its callbacks to this controller.
            DAUSplashAdapter adapter = (DAUSplashAdapter) cls.getConstructor(ViewGroup.class, Context.class, DAUSplashConfig.class, DAUAdPlatDistribConfig.class, DAUSplashCoreListener.class).newInstance(container
                    , context
                    , this.config
                    , config
                    , this);
            return  adapter;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        if (listener == null) {
            return ;
        }
        listener.onReceiveAdFailed(msg);
    }

    /**
     * A bid price from an adapter is handed to the base class as a bid load.
     */
    public void onBidPrice(DAUSplashAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    public void onClickAd(DAUSplashAdapter adapter) {
        if (listener == null) {
            return ;
        }
        listener.onClickAd();
    }

    public void onCloseAd(DAUSplashAdapter adapter) {
        if (listener == null) {
            return ;
        }
        listener.onCloseAd();
    }

    public void onReceiveAdFailed(DAUSplashAdapter adapter, String arg0) {
    }

    /**
     * The adapter is stored before the listener check, so pause, resume and close still reach it
     * after the listener has been cleared.
     */
    public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
        this.adapter = adapter;
        if (listener == null) {
            return ;
        }
        listener.onReceiveAdSuccess();
    }

    public void onShowAd(DAUSplashAdapter adapter) {
        if (listener == null) {
            return ;
        }
        listener.onShowAd();
    }

    public void pause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    /**
     * close runs first so the adapter is finished while references still exist. Once the listener
     * is null, every later adapter callback returns early.
     */
    public void remove() {
        close();
        if (container != null) {
            container = null    ;
        }
        if (listener != null) {
            listener = null;
        }
        if (context != null) {
            context = null;
        }
    }

    public void resume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void setTestPreference(Context context, String key, int value) {
        SharedPreferencesUtil.getInstance().setIntWithTag("TEST_SPLASH", key, value);
    }

    /**
     * Show does not display a held ad itself; it starts a request through the base class with
     * argument 0.
     */
    public void show() {
        startRequestAd();
    }

    public void startRequestAd() {

        super.startRequestAd(0);

    }
}
