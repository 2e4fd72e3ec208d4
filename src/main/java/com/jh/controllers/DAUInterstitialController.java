/*
 * Drives one interstitial placement. It builds a DAUInterstitialAdapter for each configured
 * platform by reflection, receives each adapter's load, bid, show, click and close events, and
 * passes them to the DAUGroupController base and to the app's DAUInterstitialListener. A
 * successful show posts TimeShowRunnable, and onShowAd cancels it once the adapter reports the ad
 * on screen. showInterstitialToVideo sets interstitial-to-video flags on the DAUAdzManager
 * singleton. onShowAd and onCloseAd read those flags, and they are cleared on show failure or 500
 * ms after close.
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

public class DAUInterstitialController extends DAUGroupController implements DAUInterstitialCoreListener {

	String logTag = "DAUInterstitialController";
	Context context;
	DAUInterstitialListener listener;

	public DAUInterstitialController(DAUInterstitialConfig hopeConfig, Context context, DAUInterstitialListener listener) {
		this.config = hopeConfig;
		this.context = context;
		this.listener = listener;
		AdType = "inters";
		// The adapter list is fetched under the "inters" key before AdType is renamed below, so
		// every variant of this placement uses the same adapter classes.
		adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
		// AdType becomes "play inters" when adzCode contains 2 or 3, and otherwise "tplay inters"
		// if it contains 4. For example, "INTERSTITAL3" gives "play inters". The chosen value is
		// written back into the config.
		if(config.adzCode.contains("2") || config.adzCode.contains("3")){
			AdType = "play inters";
		}else if(config.adzCode.contains("4")){
			AdType = "tplay inters";
		}
		hopeConfig.AdType = AdType;
		
        // init and initBid run after AdType and the adapter list are final, so the base class sees
        // the settled values.
        super.init(context);
        initBid(context);
	}

	private void log(String content) {
	}

	
    private void resetIntToVideoParameter(){
        DAUAdzManager.getInstance().setIntToVideo(false);
        DAUAdzManager.getInstance().setVideoBestPrice(0);
    }
    
	/**
	 * 销毁广告
	 */
	@Override
	public void close() {
        super.close();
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
			// Each adapter class must have a public constructor with exactly this parameter list.
			// Any reflection or cast failure is printed and the method returns null.
			Constructor<?> con = ClassToLoad.getConstructor(Context.class, DAUInterstitialConfig.class,
					DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class);
			DAUInterstitialAdapter adapter = (DAUInterstitialAdapter) con.newInstance(context, config, adPlatDistribConfig, this);
			return adapter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
		super.onAdLoaded(adapter);
		listener.onReceiveAdSuccess();		
	}

	@Override
	public void onBidPrice(DAUInterstitialAdapter adapter) {
		super.onAdBidPrice(adapter);
	}
	
	@Override
	public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String msg) {
		super.onAdFailedToLoad(adapter, msg);
	}

	@Override
	public void onShowAd(DAUInterstitialAdapter adapter) {
        // The ad is on screen, so the timeout posted from onAdSuccessShow is no longer needed.
        if(mHandler != null)
            mHandler.removeCallbacks(TimeShowRunnable);
        // Only an int-to-video show on the INTERSTITAL code passes the shown adapter's price on to
        // the video cluster.
        if(DAUAdzManager.getInstance().isIntToVideo() && adapter != null && TextUtils.equals(config.adzCode,"INTERSTITAL"))
            DAUAdzManager.getInstance().updateVideoClusterPrice(adapter.getAdPrice());
		reportIntersBack();
		listener.onShowAd();
	}

	@Override
	public void onClickAd(DAUInterstitialAdapter adapter) {
		listener.onClickAd();
	}

	@Override
	public void onCloseAd(DAUInterstitialAdapter adapter) {
        // In int-to-video mode, a new video request by price is made before the app listener hears
        // about the close.
        if(DAUAdzManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode,"INTERSTITAL"))
            DAUAdzManager.getInstance().intToVideoNewRequestVideoByPrice();
		listener.onCloseAd();
		super.onAdClosed(adapter);
		// Reloads right away so that the next show() can find a loaded ad.
		requestAdapters();
        // The int-to-video flags are cleared only after 500 ms, so code that runs just after the
        // close still sees them set.
        if(mHandler != null && TextUtils.equals(config.adzCode,"INTERSTITAL"))
        	mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
		            resetIntToVideoParameter();		
				}
			}, 500);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public void show() {

		if(config == null){
			return;
		}
		// The request is reported before the loaded check, so it is counted even when nothing is
		// ready and the listener only gets onCloseAd.
		reportIntersRequest();
		if(isLoaded()){
			super.show(new ShowCallback() {
				@Override			
				public void onAdFailedToShow(String message) {
                    listener.onReceiveAdFailed(message);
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

	public void showInterstitialToVideo(double videoBestPrice) {
		
		if(config == null){
			return;
		}
		
		if(isLoaded()){
			// The flags are set before showing so that onShowAd and onCloseAd recognise an
			// int-to-video show. Unlike show(), this method reports no request.
			DAUAdzManager.getInstance().setIntToVideo(true);
			DAUAdzManager.getInstance().setVideoBestPrice(videoBestPrice);
			super.show(new ShowCallback() {
				@Override
				public void onAdFailedToShow(String message) {
					listener.onReceiveAdFailed(message);
					listener.onCloseAd();
					// On a failed show the flags are reset at once, because no close will follow
					// to clear them.
					resetIntToVideoParameter();		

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
	
	
	public void reportIntersRequest(){
		super.reportPlatformRequest();
	}

	public void reportIntersBack(){
		if(config == null){
			return;
		}
		super.reportPlatformBack();
	}


    @Override
    public void setVideoStateCallBack() {
        // This only runs for the INTERSTITAL code with video cache optimization on. In that case
        // it re-sends the current loaded state to the listener as a success or a failure.
        if(listener != null && DAUAdzManager.getInstance().isOpenVideoCacheOptimization() && TextUtils.equals(config.adzCode,"INTERSTITAL")){
            if(isLoaded())
                listener.onReceiveAdSuccess();
            else
                listener.onReceiveAdFailed("setVideoStateCallBack false");
        }
    }
}
