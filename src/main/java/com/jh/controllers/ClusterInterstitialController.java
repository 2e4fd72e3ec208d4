/*
 * Runs interstitial ads: it builds platform adapters by reflection, sends their callbacks to the
 * base cluster controller and to a DAUInterstitialListener, and offers two show entry points. The
 * constructor must set config, context, listener, AdType and adapters before calling super.init.
 * Interstitial-to-video state is shared through the DAUAdzManager singleton.
 * showInterstitialToVideo sets the flag and the video best price, and onShowAd passes the shown
 * price on. onCloseAd asks for a new video by price and clears that state 500 ms later.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;
import java.util.List;

public class ClusterInterstitialController extends DAUClusterController implements DAUInterstitialCoreListener {

    String logTag3 = "DAUClusterInterstitialController";
    Context context;
    DAUInterstitialListener listener;

    /**
     * Adapter classes are looked up under "inters" before AdType may switch to "game_inters" for
     * code INTERSTITAL5, so both codes share one adapter list. The config then stores the final
     * AdType.
     */
    public ClusterInterstitialController(DAUInterstitialConfig adzConfig, Context context, DAUInterstitialListener listener) {
        this.config = adzConfig;
        this.context = context;
        this.listener = listener;
        this.AdType = "inters";
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        if (TextUtils.equals(adzConfig.adzCode, "INTERSTITAL5")) {
            this.AdType = "game_inters";
        }
        adzConfig.AdType = this.AdType;
        super.init(context);
    }


    /**
     * Each adapter class needs a public constructor taking (Context, DAUInterstitialConfig,
     * DAUAdPlatDistribConfig, DAUInterstitialCoreListener). Passing this controller as the
     * listener routes every adapter callback back into the methods below.
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> forName, DAUAdPlatDistribConfig platConfig) {
        DAUInterstitialAdapter dAUAdapter = null;
        try {
            Constructor<?> constructor = forName.getConstructor(Context.class, DAUInterstitialConfig.class, DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class);
            dAUAdapter = (DAUInterstitialAdapter) constructor.newInstance(context, config, platConfig, ClusterInterstitialController.this);
        } catch (Exception e) {
            // Any reflection failure is printed and yields null.
            e.printStackTrace();
            dAUAdapter = null;
        }
        return dAUAdapter;
    }

    public void reportIntersBack() {
        if (config == null) {
            return;
        }
        // While interstitial-to-video mode is on, the back report is skipped.
        if(!DAUAdzManager.getInstance().isIntToVideo()) {
            super.reportPlatformBack();
        }
    }

    public void reportIntersRequest() {
        super.reportPlatformRequest();
    }


    @Override
    public void setVideoStateCallBack() {
        // Only acts for code INTERSTITAL, with a listener set and video cache optimization on. It
        // reports the current loaded state as success or failure.
        if (listener != null && DAUAdzManager.getInstance().isOpenVideoCacheOptimization() && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            boolean loaded = isLoaded();
            if (loaded) {
                listener.onReceiveAdSuccess();
            } else {
                listener.onReceiveAdFailed("setVideoStateCallBack false");
            }
        }
    }

    @Override
    public void onBidPrice(DAUInterstitialAdapter dAUAdapter) {
        super.onAdBidPrice(dAUAdapter);
    }


    @Override
    public void onReceiveAdFailed(DAUInterstitialAdapter dAUInterstitialAdapter, String str) {
        super.onAdFailedToLoad(dAUInterstitialAdapter);
    }

    @Override
    public void onReceiveAdSuccess(DAUInterstitialAdapter dAUAdapter) {
        // Example: an adapter price of 12 against interBestPrice 10 fires the timeout event with
        // 50000, the updated video price and 10; a price of 10 does not fire it.
        if(isRecordIntExploratoryHighPrice()) {
            if (dAUAdapter.getAdPrice() > interBestPrice) {
                dAUAdapter.adsOnAdTimeOutShowNewEvent(50000,getVideoToIntUpdatePrice(),interBestPrice);
            }
        }
        super.onAdLoaded(dAUAdapter);
        listener.onReceiveAdSuccess();
    }


    @Override
    public void onShowAd(DAUInterstitialAdapter dAUAdapter) {
        // Cancels the show timeout posted by the show callbacks, because the ad has actually
        // started.
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        // In interstitial-to-video mode for INTERSTITAL, the shown ad's price is handed to the
        // video cluster.
        if (DAUAdzManager.getInstance().isIntToVideo() && dAUAdapter != null && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            DAUAdzManager.getInstance().updateVideoClusterPrice(dAUAdapter.getAdPrice());
        }
        reportIntersBack();
        listener.onShowAd();
        super.onAdStarted(dAUAdapter);
    }

    @Override
    public void onClickAd(DAUInterstitialAdapter dAUAdapter) {
        listener.onClickAd();
    }


    private void log(String msg) {
    }

    @Override
    public void onCloseAd(DAUInterstitialAdapter dAUAdapter) {
        //发生插转视情况重置状态
        if (DAUAdzManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode,"INTERSTITAL")) {
            DAUAdzManager.getInstance().intToVideoNewRequestVideoByPrice();
        }
        listener.onCloseAd();
        super.onAdClosed(dAUAdapter);
        // The reset runs 500 ms after every INTERSTITAL close, not only in interstitial-to-video
        // mode, so the video request made above still sees the flag and price.
        if(mHandler != null && TextUtils.equals(config.adzCode, "INTERSTITAL")){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetIntToVideoParameter();
                }
            },500);
        }
    }

    private void resetIntToVideoParameter(){
        DAUAdzManager.getInstance().setIntToVideo(false);
        DAUAdzManager.getInstance().setVideoBestPrice(0);
    }

    /**
     * The request is reported even when nothing is loaded. In that case the listener gets only
     * onCloseAd, so the caller still receives a close. A show failure sends the failure and then a
     * close.
     */
    public void show() {
        if (config == null) {
            return;
        }
        reportIntersRequest();
        if (isLoaded()) {
            super.show(new AdShowCallback() {

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    listener.onReceiveAdFailed(msg);
                    listener.onCloseAd();
                }
            });
        } else {
            listener.onCloseAd();
        };
    }

    /**
     * The flag and price are set before showing so that onShowAd and onCloseAd see them. Unlike
     * show, no request is reported. A failed show clears the state at once instead of waiting for
     * a close.
     */
    public void showInterstitialToVideo(double videoBestPrice) {
        if (config == null) {
            return;
        }
        if (isLoaded()) {
            DAUAdzManager.getInstance().setIntToVideo(true);
            DAUAdzManager.getInstance().setVideoBestPrice(videoBestPrice);
            super.show(new AdShowCallback() {

                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    listener.onReceiveAdFailed(msg);
                    listener.onCloseAd();
                    resetIntToVideoParameter();
                }
            });
        } else {
            listener.onCloseAd();
        };
    }
}
