/*
 * An interstitial placement built on MixClusterController. It creates DAUInterstitialAdapter
 * instances by reflection, passes their events to the base class and the app's
 * DAUInterstitialListener, and logs through DAULogger. show() and showInterstitialToVideo() both
 * report the request before checking isLoaded. The latter also marks the DAUAdzManager singleton
 * as being in interstitial-to-video mode with a best video price. Those flags are reset on show
 * failure and again straight away on close. A successful show posts TimeShowRunnable, which
 * onShowAd cancels.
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
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;

public class MixClusterInterstitialController extends MixClusterController implements DAUInterstitialCoreListener {

	String logTag4 = "DAUMixClusterInterstitialController";
	Context context;
	DAUInterstitialListener listener;

	public MixClusterInterstitialController(DAUInterstitialConfig hopeConfig, Context context, DAUInterstitialListener listener) {
		this.config = hopeConfig;
		this.context = context;
		this.listener = listener;
		AdType = "inters";
		// Adapters are always looked up as "inters". Only the INTERSTITAL5 code changes AdType, to
		// "game_inters", and that value is stored in the config.
		adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
		if(TextUtils.equals(config.adzCode,"INTERSTITAL5"))
			AdType = "game_inters";
		hopeConfig.AdType = AdType;	
		
        // The base init runs once AdType is final. Unlike DAUInterstitialController, this
        // constructor makes no initBid call.
        super.init(context);
	}

	private void log(String content) {
		DAULogger.LogDByDebug(logTag4 + "-" + AdType + "-" + content);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
			// Each adapter class needs a public constructor with this exact parameter list. Any
			// failure is printed and the method returns null.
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
		// The failure message is passed neither to the base class nor to the listener.
		super.onAdFailedToLoad(adapter);
	}

	@Override
	public void onShowAd(DAUInterstitialAdapter adapter) {
		log("onShowAd");
        if(mHandler != null)
            mHandler.removeCallbacks(TimeShowRunnable);
		reportIntersBack();
		listener.onShowAd();
		// The base class is told the ad started only after the app listener has been called.
		super.onAdStarted(adapter);
	}

	@Override
	public void onClickAd(DAUInterstitialAdapter adapter) {
		log("onClickAd");
		listener.onClickAd();
	}

	@Override
	public void onCloseAd(DAUInterstitialAdapter adapter) {
		listener.onCloseAd();
        // The int-to-video flags are cleared at once on close, and this method makes no new
        // request.
        DAUAdzManager.getInstance().setIntToVideo(false);
        DAUAdzManager.getInstance().setVideoBestPrice(0);
		super.onAdClosed(adapter);
	}

	public void show() {

		if(config == null){
			return;
		}

		reportIntersRequest();
		if(isLoaded()){
			log(" show ");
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
			log(" show false to load ");
            listener.onCloseAd();
		}
		
	}

	public void showInterstitialToVideo(double videoBestPrice) {
		
		if(config == null){
			return;
		}

		reportIntersRequest();
		if(isLoaded()){
			// The flags are set before showing so that they are in place when the adapter's
			// callbacks arrive.
			DAUAdzManager.getInstance().setIntToVideo(true);
			DAUAdzManager.getInstance().setVideoBestPrice(videoBestPrice);
			log(" showInterstitialToVideo isLoad true");
			super.show(new ShowCallback() {
				@Override
				public void onAdFailedToShow(String message) {
					log("showInterstitialToVideo onAdFailedToShow");
                    // A failed show undoes the int-to-video flags before the listener is told.
                    DAUAdzManager.getInstance().setIntToVideo(false);
                    DAUAdzManager.getInstance().setVideoBestPrice(0);
					listener.onReceiveAdFailed(message);
					listener.onCloseAd();
				}
				
				@Override
				public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				}
			});
		}else{
			log(" showInterstitialToVideo false to load ");
            listener.onCloseAd();
		}
		
	}

	private void reportIntersRequest() {
		log("DAUInterstitialController reportIntersRequest");
		super.reportPlatformRequest();
	}

	private void reportIntersBack() {
		log("DAUInterstitialController reportIntersBack");
		if(config == null){
			return;
		}
		super.reportPlatformBack();
	}

}
