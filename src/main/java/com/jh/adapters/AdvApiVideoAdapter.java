/*
 * Serves rewarded video ads through a VideoAdView for the DAU video framework. startRequestAd
 * turns the configured ids into an app id and a block id and picks an API id. It then either loads
 * right away or first initialises AdvApiOfflineAdsManager, and in both cases builds and loads the
 * view on the UI thread. Results come back through the mAdvDelegate callbacks, which update
 * mIsLoad and forward events to the inherited notify methods. startShowAd, onPause and onResume
 * all act on the view made by the latest request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.view.VideoAdView;

public class AdvApiVideoAdapter extends DAUVideoAdapter {
	private String TAG = "AdvApi Video";
	//广告平台ID
	public static final int ADPLAT_ID = 0;
	/**
	 * Set true only by a successful receive callback, and cleared at the start of each request or
	 * on failure; isLoaded returns it as is.
	 */
	private boolean mIsLoad = false;
	private VideoAdView mVideoView;

	AdData mAdvDelegate = new AdData() {
		
		public void onSpreadPrepareClosed() {
			
		}
		
		@Override
		public void onRecieveSuccess(View view, String arg1, boolean isOnlineInstall) {
			// Results that arrive after the timeout, or while the activity is finishing, are
			// dropped, so the framework gets no late success or failure.
			if (!isTimeOut && ctx != null && !((Activity)ctx).isFinishing()) {
				log(" 请求成功  ");
				mIsLoad = true;
				setCanOnlineInstall(isOnlineInstall);
				setCreativeId(arg1);
				notifyRequestAdSuccess();
			} 
		}
		
		@Override
		public void onRecieveFailed(View view, String arg1) {
			if (!isTimeOut && ctx != null && !((Activity)ctx).isFinishing()) {
				log(" 请求失败 "+arg1);
				mIsLoad = false;
				notifyRequestAdFail(arg1);
			}
		}
		
		@Override
		public void onDisplayed(View view) {
			log(" 展示视频  ");
			notifyVideoStarted();
		}
		
		@Override
		public void onClosedAd(View view) {
			if(ctx != null && !((Activity)ctx).isFinishing()){
				log(" 关闭视频");
				notifyCloseVideoAd();
			}
		}
		
		@Override
		public void onClicked(View view) {
			log(" 点击  ");
			notifyClickAd();
		}

		@Override
		public void onCompleted(View view) {
			// Completion is reported before the reward, and the reward is sent with an empty
			// string.
			notifyVideoCompleted();
			notifyVideoRewarded("");
		}
	};
	
	
	
	public AdvApiVideoAdapter(Context context, DAUVideoConfig adPlatConfigCommon, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
		super(context, adPlatConfigCommon, adPlatConfig, listener);
	}
	

	/** adapter的requestTimeOut */
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}
	
	
	/**
	 * 是否请求到广告
	 * 
	 * @return true:请求到；false:未请求到
	 */
	@Override
	public boolean isLoaded() {
		return mIsLoad;
	}
	
	@Override
	public void startShowAd() {
		// Does nothing until a request has created mVideoView; show() runs on the UI thread.
		if (mVideoView != null && ctx != null && !((Activity) ctx).isFinishing()) {
			((Activity)ctx).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mVideoView.show();			
				}
			});
			
		}
	}
	
	private void loadAd(int apiId,String blockId,String appId) {

		// Each request replaces mVideoView, so earlier views no longer receive show or lifecycle
		// calls.
		mVideoView=new VideoAdView(ctx,apiId,appId,blockId,mAdvDelegate);
		mVideoView.load();
	}
	
	/**
	 * 创建视频广告
	 * 
	 * @return true:请求广告成功；false:请求广告失败
	 */
	@Override
	public boolean startRequestAd() {
		setCreativeId("");
		TAG = adPlatConfig.platId + "---Api Video---";
		log("广告开始");
		
		String adIdVals = adPlatConfig.adIdVals;
		String appId = "";
		String blockId = "";
		
		int platId= adPlatConfig.platId;
		// Long ids drop their last two digits, e.g. 52801 / 100 = 528, so the checks below and
		// getApiIds see the base id.
		if (platId>10000)
		{
			platId= platId/100;
		}
		
		String[] paramsStr = adIdVals.split(",");
		
		// Id 521 ignores adIdVals and uses "1","1"; 528 and 532 use app id "1" with the first
		// configured value as block id. paramsStr[0] always exists because split returns at least
		// one element.
		if (521 == platId) {
			paramsStr = new String[] { "1", "1" };
		}
		if ( (528 == platId)||(532 == platId)) {
			paramsStr = new String[] { "1", paramsStr[0] };
		}
		
		mIsLoad = false;
		if (paramsStr.length >= 2) {
			appId = paramsStr[0];
			blockId = paramsStr[1];
			
			if (TextUtils.isEmpty(appId)
					|| TextUtils.isEmpty(blockId)) {
				return false;
			}
			
			if (ctx != null && !((Activity) ctx).isFinishing()) {
				// The second entry from getApiIds selects the loading route; id 21 needs the
				// offline-ads manager to accept requests and finish init before loading.
				int apiId = AdvApiAdapterConfig.getApiIds(platId)[1];
				log("apiId : " + apiId);
				log("appid : " + appId);
				log("pid : " + blockId);	
				final String appid = appId;
				final String pid = blockId;
				if (apiId == 21) {
					if (!AdvApiOfflineAdsManager.getInstance().canRequestAds()) {
						return false;
					}
					
					// The timeout value grows with progress: 20000 ms before init, 30000 ms once
					// init succeeds, 40000 ms if it fails.
					adsOnAdTimeOutShowNewEvent(20 * 1000);
					
					AdvApiOfflineAdsManager.getInstance().initSDK(ctx,null, new AppBaseInitManager.OnInitListener() {

						@Override
						public void onInitSucceed(Object arg0) {
							log(" onInitSucceed ");
							adsOnAdTimeOutShowNewEvent(30 * 1000);
							
							((Activity)ctx).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									loadAd(apiId, pid, appid);
								}
							});

						}

						@Override
						public void onInitFail(Object arg0) {
							adsOnAdTimeOutShowNewEvent(40 * 1000);
							log(" onInitFail ");
						}
					});
					
				} else {
					((Activity)ctx).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadAd(apiId, pid, appid);
						}
					});


				}

				// true only means a load was scheduled; the actual outcome arrives later through
				// mAdvDelegate.
				return true;
			}

		}

		return false;
	}

	/**
	 * 关闭广告
	 */
	@Override
	public void onFinishClearCache() {
	}


	@Override
	public void onPause() {
		if (mVideoView!=null) {
			mVideoView.onPause();
		}
	}

	@Override
	public void onResume() {
		if (mVideoView!=null) {
			mVideoView.onResume();
		}
	}
	
	private void log(String msg) {
		DAULogger.LogDByDebug( TAG   + msg);    
	}

}
