/*
 * Manages a hot-start splash placement. It builds DAUHotSplashAdapter instances by reflection with
 * the ViewGroup container they are given, and forwards their load, bid, show, click and close
 * events to the DAUGroupController base and the app's DAUSplashListener. show() reports the
 * request and, if an ad is loaded, displays it through the base class. Every path that cannot show
 * ends with onCloseAd, so the caller can carry on. A close triggers a new request.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUHotSplashAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;

public class HotSplashController extends DAUGroupController implements DAUHotSplashCoreListener {

	String logTag = "DAUHotSplashController";
	Context context;
	DAUSplashListener listener;
	ViewGroup container;

	public HotSplashController(ViewGroup container, DAUSplashConfig hopeConfig, Context context, DAUSplashListener listener) {
		this.config = hopeConfig;
		this.context = context;
		this.listener = listener;
		this.container = container;
		AdType = "HotSplash";
		hopeConfig.AdType = AdType;
		
		// Adapter classes are looked up under "hotSplash", while the AdType stored in the config
		// is "HotSplash".
		adapters = DAUAdzManager.getInstance().getAdapterClass().get("hotSplash");
		
        super.init(context);
        
        initBid(context);
	}

	private void log(String content) {
	}

	/**
	 * 生成单个广告平台适配器
	 * @param ClassToLoad 广告平台适配器类
	 * @param adPlatDistribConfig 广告平台配置信息
	 * @return DAUAdsAdapter
	 */
	@Override
	public DAUAdsAdapter newDAUAdsdapter(Class<?> ClassToLoad, DAUAdPlatDistribConfig adPlatDistribConfig) {

		try {
			// Adapters need a public constructor that takes the container first. Any failure is
			// logged with the class and the method returns null.
			Constructor<?> con = ClassToLoad.getConstructor(ViewGroup.class, Context.class, DAUSplashConfig.class,
					DAUAdPlatDistribConfig.class, DAUHotSplashCoreListener.class);
			DAUHotSplashAdapter DAUAdsAdapter = (DAUHotSplashAdapter) con.newInstance(container, context, config,
					adPlatDistribConfig, this);
			return DAUAdsAdapter;
		} catch (Exception e) {
			android.util.Log.e(logTag, "newDAUAdsdapter failed for " + ClassToLoad, e);
		}
		return null;
	}
	
	@Override
	public void onBidPrice(DAUHotSplashAdapter adapter) {
		super.onAdBidPrice(adapter);
	}

	@Override
	public void onReceiveAdSuccess(DAUHotSplashAdapter adapter) {
		super.onAdLoaded(adapter);
		listener.onReceiveAdSuccess();		
	}

	@Override
	public void onReceiveAdFailed(DAUHotSplashAdapter adapter, String msg) {
		super.onAdFailedToLoad(adapter, msg);
		listener.onReceiveAdFailed(msg);
	}

	@Override
	public void onShowAd(DAUHotSplashAdapter adapter) {
        // The splash is on screen, so the pending show timeout is cancelled.
        if(mHandler != null)
            mHandler.removeCallbacks(TimeShowRunnable);
		listener.onShowAd();
		reportHotSplashBack();
	}

	@Override
	public void onClickAd(DAUHotSplashAdapter adapter) {
		listener.onClickAd();
	}

	@Override
	public void onCloseAd(DAUHotSplashAdapter adapter) {
		listener.onCloseAd();
		super.onAdClosed(adapter);
		// Requests again right after closing, so the next show() can find a loaded ad.
		requestAdapters();
	}


	public void show() {
		// Without a config the listener still gets onCloseAd, whereas the interstitial controllers
		// return silently.
		if(config == null){
			listener.onCloseAd();
			return;
		}
		
		reportHotSplashRequest();
		if(isLoaded()){
			super.show(new ShowCallback() {
				
				@Override
				public void onAdFailedToShow(String message) {
                    // A show failure reaches the app only as a close, with no failure message.
                    listener.onCloseAd();
				}
				@Override
				public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}
			});
		}else{
            listener.onCloseAd();
		}
		
	}

	public void remove() {
	
	
	}
	
	public void reportHotSplashRequest(){
		if(config == null){
			return;
		}
		super.reportPlatformRequest();
	}
	
	public void reportHotSplashBack(){
		if(config == null){
			return;
		}
		super.reportPlatformBack();
	}
	
}
