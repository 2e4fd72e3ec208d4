/*
 * Drives icon ads on top of DAUGroupController. The constructor loads the "icon" adapter classes
 * from DAUAdzManager, builds the platform maps and starts bidding. Adapter callbacks are relayed
 * to the group logic and then to the app's DAUIconListener. show requests a load if nothing is
 * ready, shows only when an ad is already loaded, and arms TimeShowRunnable after a successful
 * show, which onShowAd cancels. Closing an ad triggers a fresh round of requests.
 */
package com.jh.controllers;

import com.common.common.BaseActivityHelper;
import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUIconAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUIconConfig;
import com.jh.listenser.DAUIconCoreListener;
import com.jh.listenser.DAUIconListener;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

public class DAUIconController extends DAUGroupController implements DAUIconCoreListener {  //小图控制
    Context context;
    DAUIconListener listener;
    String TAG = "DAUIconController";
    private void log(String msg) {
    }

    private final static String ICON_ADS_CLICK_EVENT = "ad_native_feed_entry_click";

    public DAUIconController(DAUIconConfig config, Context ctx, DAUIconListener listener) {
        this.config = config;
        this.context = ctx;
        this.listener = listener;
        AdType= "icon";
        config.AdType = "icon";
        // Must be set before super.init, which reads it to build the id maps.
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(context);
        initBid(ctx);
    }


    private void iconRequest() { //小图请求广告
        if (!isLoaded() && requestEnabled) {
            // Removing any pending callback first means repeated calls queue at most one request.
            // Posting with zero delay still runs the request later on the handler, not inside this
            // call.
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }


    @Override
    public void onBidPrice(DAUIconAdapter adapter) {
        onAdBidPrice(adapter);
    }

    @Override
    public void onReceiveAdFailed(DAUIconAdapter adapter, String msg) {//adapter请求失败
        onAdFailedToLoad(adapter,msg);
    }

    @Override
    public void onReceiveAdSuccess(DAUIconAdapter adapter) {//adapter请求成功
        // Group bookkeeping runs before the listener hears of the load.
        onAdLoaded(adapter);
        listener.onReceiveAdSuccess();
    }

    @Override
    public void onShowAd(DAUIconAdapter adapter) {//adapter展示
        if (mHandler != null){
            // Cancels the show timeout armed in show, since the ad did display.
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIconBack();
        listener.onShowAd();
    }

    @Override
    public void onClickAd(DAUIconAdapter adapter) { //广告被点击
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUIconAdapter adapter) {
        listener.onCloseAd();
        onAdClosed(adapter);
        // Requests the next ad right after closing so one is ready for the following show.
        requestAdapters();
    }



    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void close() {
        super.close();
    }

    private void reportIconBack(){
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    public void reportIconClick(){//点击
        if (config == null) {
            return;
        }
        // Sends upType 5 through the base class and also logs a separate analytics event for the
        // click.
        reportPlatformIconClick();
        HashMap<String,Object> map = new HashMap<>();
        map.put("icon_event",  "click");
        BaseActivityHelper.onNewEvent(ICON_ADS_CLICK_EVENT, map, new int[]{1, 4});

    }


    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> adz,
                                         DAUAdPlatDistribConfig config) {
        DAUIconAdapter adapter = null;
        try {
            // The adapter class must declare a public constructor with exactly these four
            // parameter types; any failure is printed and null is returned.
            Constructor clsConstructor = adz.getConstructor(new Class[]{
                    Context.class, DAUIconConfig.class,
                    DAUAdPlatDistribConfig.class, DAUIconCoreListener.class});
            adapter = (DAUIconAdapter) clsConstructor.
                    newInstance(context,   this.config, config, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }


    public void show() {
        if (config == null) {
            listener.onShowAdError("config null");
            return;
        }
        // The request is queued asynchronously, so when nothing is loaded this call still reports
        // "isLoaded false", and a later show can succeed.
        iconRequest();
        boolean isLoaded = isLoaded();
        if (isLoaded) {
            super.show(new DAUGroupController.ShowCallback() {
                public void onAdFailedToShow(String adx) {
                    listener.onShowAdError(adx);
                }

                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        } else {
            listener.onShowAdError("isLoaded false");
        }
    }


}
