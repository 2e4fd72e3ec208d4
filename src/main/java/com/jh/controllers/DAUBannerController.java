/*
 * Serves banner ads by picking the adapter classes registered under "banner", building each one by
 * reflection around one shared BannerCantiner container, and reacting to their bid, load, show,
 * click and close callbacks. Pending requests are kept in requestBannerPlatIdAdapters and loaded
 * ones move to cacheBannerAdapters, and each result is recorded and reported to the waterfall.
 * show() tears down any earlier banner and then displays from the cache. Loads that arrive while
 * the banner is open trigger checkNeedShowBanner. pause() and resume() work together through the
 * canOnResume flag to rebuild the banner after the app returns.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.view.BannerCantiner;


public class DAUBannerController extends DAUBannerWaterFallController implements DAUBannerCoreListener{
	
	private Context ctx;
	private volatile BannerCantiner adView;    //banner 每次刷新都是取这个view 容器
	/**
	 * Starts true, so ads that load before show() are only cached and not displayed.
	 */
	private volatile boolean isCloseBanner = true;    // true 表示 banner 已关闭
	/**
	 * Makes load() run loadBanner at most once for each controller.
	 */
	private volatile boolean isLoad = false;
	
	private final String BANNER_AD_TYPE_KEY = "banner";
	private DAUBannerListener callbackListener;    //使用的回调
	/**
	 * Set by pause() and cleared by resume(), so a resume that has no earlier pause does not
	 * re-show the banner.
	 */
	private volatile boolean canOnResume = false;	//true 表示 可以去刷新banner.
	
	public DAUBannerController(DAUBannerConfig config,Context ctx,DAUBannerListener callbackListener){
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = callbackListener;
		this.AdType = "banner";
		this.config.AdType = "banner";
		this.adapters = DAUAdzManager.getInstance().getAdapterClass().get(BANNER_AD_TYPE_KEY);
		super.init(ctx);
	}
	
	//返回一个show的view 
	public RelativeLayout getAdView() {
		return adView;
	}

	@Override
	protected View getBannerRootView() {
		// close() sets adView to null, so the next call builds a fresh container; with a null ctx
		// it returns null.
		if(ctx != null && adView == null){
			adView = new BannerCantiner(ctx);
		}
		return adView;
	}

	/**
	 * Request an Ad when the banner is created dynamically
	 */
	public void load() {
		if(isLoad)return;
		isLoad = true;
		loadBanner();
	}
	@Override  //反射类
	public DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass,
			DAUAdPlatDistribConfig platConfig) {
		try {
			// The adapter class must have a public constructor taking exactly (ViewGroup, Context,
			// DAUBannerConfig, DAUAdPlatDistribConfig, DAUBannerCoreListener). adView is passed as
			// it is now and may still be null; any reflection error returns null.
			DAUBannerAdapter adsAdapter = (DAUBannerAdapter) adapterClass
					.getConstructor(ViewGroup.class, Context.class,
							DAUBannerConfig.class,
							DAUAdPlatDistribConfig.class,
							DAUBannerCoreListener.class).newInstance(adView,
							ctx, config, platConfig, this);
			return adsAdapter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void notifyReceiveAdFailed(String message) {
		callbackListener.onReceiveAdFailed(message);
	}

	@Override
	public void onBidPrice(DAUBannerAdapter adapter) { //竞价回调
		if(adapter != null){
			// A price of zero or below counts as a failed request. A positive price counts as
			// success, and client-side bidding adapters are also passed to onC2SBidPrice.
			if(adapter.getAdPrice() <= 0){
				recordBannerRequestResult(false, adapter.getAdPlatId());
			}else{
				recordBannerRequestResult(true, adapter.getAdPlatId());
				if(adapter.isC2SBidding()){
					onC2SBidPrice(adapter);
				}
			}
		}
	}

	@Override
	public void onClickAd(DAUBannerAdapter adapter) {
		callbackListener.onClickAd();
	}

	@Override
	public void onCloseAd(DAUBannerAdapter adapter) {
		callbackListener.onCloseAd();
	}

	@Override
	public void onReceiveAdFailDeadLineTimeOut(DAUBannerAdapter adapter) { //广告请求超时
		// The plat id is dropped, but the adapter is not finished here.
		requestBannerPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId())); //去掉这个广告渠道
		checkBannerAllRequestFail(); //检查所有的banner 请求状态
	}

	@Override
	public void onReceiveAdFailed(DAUBannerAdapter adapter,String message) {
		// Bidding adapters have their result recorded in onBidPrice instead.
		if(!adapter.isBidding()){
			recordBannerRequestResult(false, adapter.getAdPlatId());
		}
		
		// A "requestTimeOut" failure keeps the plat id and the adapter, because
		// onReceiveAdFailDeadLineTimeOut handles that removal.
		if (!TextUtils.equals("requestTimeOut", message)) { //超时回调时 不移除该平台ID 和 不释放该adapter
			requestBannerPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
			adapter.finish();
		}
		// Only waterfall adapters report back; plat ids outside the max waterfall use the
		// out-of-waterfall callback.
		if (!adapter.isBidding()) {
			if (isMaxWfOutPlatId(adapter.getAdPlatConfig())) {
				notifyOutWFReqCallBack(false);
			} else {
				notifyWFReqCallBack(false);
			}
		}
		checkBannerAllRequestFail();
	}

	@Override
	public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
		if(!adapter.isBidding()){
			recordBannerRequestResult(true, adapter.getAdPlatId());
		}
		
		this.callbackListener.onReceiveAdSuccess();
		requestBannerPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
		//缓存加载成功的广告渠道
		cacheBannerAdapters.put(adapter.getAdPlatId(), adapter);
		// An adapter that loads after its deadline is still cached but is not reported to the
		// waterfall.
		if (!adapter.isBidding() && !adapter.isTimeOut()) {
			if (isMaxWfOutPlatId(adapter.getAdPlatConfig())) {
				notifyOutWFReqCallBack(true);
			} else {
				notifyWFReqCallBack(true);
			}
		}
		setAllRequestFailCount(0);
		// Ads are only shown while show() is in effect and close() has not run since.
		if(!isCloseBanner){
			checkNeedShowBanner();
		}
	}

	@Override  //这个adapter 展示成功
	public void onShowAd(DAUBannerAdapter adapter) {
		// Ignores show callbacks that arrive after close() has cleared adView.
		if((adView == null) || (ctx == null) || (config == null)){
			return;
		}
		// The adapter shown before reports its price and is finished before the new one takes its
		// place.
		if(this.adapter != null){  //释放之前展示的adapter
			this.adapter.reportJhAdvPrice();
			this.adapter.finish();
			this.adapter = null;
		}
		this.adapter = (DAUAdsAdapter)adapter;
		this.callbackListener.onShowAd();
	}

	//暂停方法
	public void pause() {
		if(this.adapter != null){
			this.adapter.onPause();
		}
		super.close();
		canOnResume = true;
	}

	public void resume() {
		if(this.adapter != null){
			this.adapter.onResume();
		}
		// The banner is rebuilt only if pause() ran earlier and the banner is still open; the flag
		// is cleared either way.
		if(canOnResume && !isCloseBanner){
			super.close();
			showCacheBanner();
		}
		canOnResume = false;
	}

	//显示banner
	public void show() {
		// Closing first finishes the current adapter and drops the old container, so a new one is
		// created below.
		this.close();
		if(adView == null){
			this.adView = new BannerCantiner(ctx);
		}
		adView.setVisibility(View.VISIBLE); //设置banner 可见
		this.isCloseBanner = false;
		DAUAdzManager.getInstance().fbBannerRota = true;
		showCacheBanner();
	}
	/**
	 * The boolean argument is ignored.
	 */
	public void show (boolean a) {
		show();
	}

	@Override
	public void close() {
		if(this.adapter != null){    //释放相关类
			this.adapter.reportJhAdvPrice();
			this.adapter.finish();
			this.adapter = null;
		}
		if (adView != null) {    //释放banner图view

			adView.removeAllViews();

			// Detaching the container from its parent removes it from the screen before the
			// reference is dropped.
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}

			adView = null;

		}
		setSelectBannerShowAdapter(null);
		super.close();
		this.isCloseBanner = true;
	}
	
	private void log(String msg){
	}

	
}
