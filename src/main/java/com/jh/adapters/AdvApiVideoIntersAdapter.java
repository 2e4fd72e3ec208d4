/*
 * Serves interstitial video ads through an InterstitialAdView for the DAU interstitial framework.
 * startRequestAd parses ids and chooses an API id the same way as the video adapter, but also
 * refuses platform 523. It then builds the view on the UI thread, sets the close button from
 * adPlatConfig, and loads. Callbacks in mAdvDelegate forward events to the base class. The
 * isloaded flag is set by a successful receive and cleared by a new request or by
 * onFinishClearCache, and it decides whether a close is reported. startShowAd attaches the view
 * full screen to the activity before showing it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.view.InterstitialAdView;

public class AdvApiVideoIntersAdapter extends DAUVideoIntersAdapter {
	private String TAG = "AdvApi Video Inters";
	//广告平台ID
	public static final int ADPLAT_ID = 0;
	
	private InterstitialAdView instertitial;
	/**
	 * Set by onRecieveSuccess and cleared by startRequestAd and onFinishClearCache. It gates only
	 * the close notification; isLoaded asks the view instead.
	 */
	private boolean isloaded = false;
	/**
	 * Request start time, used only to log how many milliseconds the ad took to arrive.
	 */
	private long time;

	AdData mAdvDelegate = new AdData() {
		
		@Override
		public void onRecieveSuccess(View view, String arg1, boolean isOnlineInstall ) {
			if (!isTimeOut && ctx != null && !((Activity)ctx).isFinishing()) {
				log("请求成功  " + (System.currentTimeMillis() - time));
				isloaded = true;
				setCanOnlineInstall(isOnlineInstall);
				setCreativeId(arg1);
				notifyRequestAdSuccess();
			}  
		}
		
		@Override
		public void onRecieveFailed(View view, String arg1) {
			if (!isTimeOut && ctx != null && !((Activity)ctx).isFinishing()) {
				log("请求失败 "+arg1);
				notifyRequestAdFail(arg1);
			}
		}
		
		@Override
		public void onDisplayed(View view) {
			log("展示成功  ");
			notifyShowAd();
		}
		
		@Override
		public void onClosedAd(View view) {
			log("onClosedAd isloaded : " + isloaded);
			// A close is forwarded only while isloaded is true, so after onFinishClearCache a late
			// close from the view is not reported.
			if(ctx != null && !((Activity)ctx).isFinishing() && isloaded == true){
				log("关闭  ");
				notifyCloseAd();
			}
		}
		
		@Override
		public void onClicked(View view) {
			log("点击  ");
			notifyClickAd();
		}

		@Override
		public void onCompleted(View view) {
		}

		@Override
		public void onSpreadPrepareClosed() {
			log("SpreadPrepareClosed");
		}
	};
	
	
	
	public AdvApiVideoIntersAdapter(Context context, DAUInterstitialConfig adPlatConfigCommon, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
		super(context, adPlatConfigCommon, adPlatConfig, listener);
	}
	

	/** adapter的requestTimeOut */
	@Override
	public void requestTimeOut() {
		// Only logs; unlike the video adapter it calls nothing else on timeout.
		log("requestTimeOut");
	}

	
	/**
	 * 是否请求到广告
	 * 
	 * @return true:请求到；false:未请求到
	 */
	@Override
	public boolean isLoaded() {
		boolean isload = false;
		if (instertitial != null) {
			// Readiness comes from the view itself, so it is false before the first request
			// creates one.
			isload = instertitial.isLoadAds();
		}
		return isload;
	} 
	
	@Override
	public void startShowAd() {
		if (instertitial != null && ctx != null && !((Activity) ctx).isFinishing()) {
			((Activity)ctx).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ViewParent viewParent = instertitial.getParent();
					
					// A View that already has a parent cannot be added again without an
					// IllegalStateException, so a repeat call while the ad is attached does
					// nothing.
					if ( (ViewGroup) viewParent != null) {
						return;
					}
					
					((Activity)ctx).addContentView(instertitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					instertitial.show();			
				}
			});
			
		}
	}
	
	private void loadAd(int apiId,String pid,String appId) {
		instertitial=new InterstitialAdView(ctx,apiId,appId,pid,mAdvDelegate);
		instertitial.setRotate(false);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		String clsbtnSize = adPlatConfig.clsbtnSize;
		
		log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition );
		// Close-button settings apply only when a non-zero position and a size string are both
		// configured.
		if (adPlatConfig.clsbtnPosition != 0 && clsbtnSize != null) {
			String[] clsbtn = clsbtnSize.split(",");//0:宽
			int width = 0;
			try {
				double tempWidth = Double.parseDouble(clsbtn[0]);
				if (tempWidth != 0 ) {
					// The first size entry is in dp and is rounded to pixels, e.g. 30 at density
					// 2.0 gives (int)(60.5) = 60. A zero or unparsable value leaves width 0.
					width = (int) (tempWidth*density+0.5);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				log(" parseDouble failed" + e);
			}
			
			log(" width : " + width + "  adPlatConfig.clsbtnPosition : " +adPlatConfig.clsbtnPosition );
			if (instertitial != null) {
				instertitial.setClsBtn(adPlatConfig.clsbtnPosition, width);
			}
			
		}
		
		if (instertitial != null) {
			instertitial.load();
		}
	}
	
	/**
	 * 创建视频广告
	 * 
	 * @return true:请求广告成功；false:请求广告失败
	 */
	@Override
	public boolean startRequestAd() {
		setCreativeId("");
		TAG = adPlatConfig.platId + "---Api Video Inters---";
		log("广告开始");
		time = System.currentTimeMillis();
		isloaded = false;
		String appId = "";
		String blockId = "";
		DAUAdPlatDistribConfig adPlatConfig = this.adPlatConfig;
		String adIdVals = adPlatConfig.adIdVals;
		int platId= adPlatConfig.platId;
		if (platId>10000)
		{
			// Ids above 10000 lose their last two digits, e.g. 53201 becomes 532.
			platId= platId/100;
		}
		
		
		String[] paramsStr = adIdVals.split(",");
		if (521 == platId) {
			paramsStr = new String[] { "1", "1" };
		}if (523 == platId) {
			return false;
		}
		if ( (528 == platId)||(532 == platId)) {
			// paramsStr[0] is always present because split yields at least one element, so 528 and
			// 532 can use it as block id with app id "1".
			paramsStr = new String[] { "1", paramsStr[0] };
		}
		
		if (paramsStr.length >= 2) {
			appId = paramsStr[0];
			blockId = paramsStr[1];
			log("appid : " + appId);
			log("pid : " + blockId);
			
			if (TextUtils.isEmpty(appId)
					|| TextUtils.isEmpty(blockId)) {
				return false;
			}
			
			if (ctx != null && !((Activity) ctx).isFinishing()) {
				int apiId = AdvApiAdapterConfig.getApiIds(platId)[1];
				log("apiId : " + apiId);
				final String appid = appId;
				final String pid = blockId;
				// API id 21 requires the offline-ads manager to allow requests and finish init.
				// The timeout value is set to 20000 ms before init, 30000 ms after success, and
				// 40000 ms after failure.
				if (apiId == 21) {
					if (!AdvApiOfflineAdsManager.getInstance().canRequestAds()) {
						return false;
					}
					
					adsOnAdTimeOutShowNewEvent(20 * 1000);
					
					AdvApiOfflineAdsManager.getInstance().initSDK(ctx, null, new AppBaseInitManager.OnInitListener() {

						@Override
						public void onInitFail(Object arg0) {
							log(" onInitFail ");
							adsOnAdTimeOutShowNewEvent(40 * 1000);
						}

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

					});

				} else {
					((Activity)ctx).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadAd(apiId, pid, appid);
						}
					});

				}

				// true means the load was scheduled on the UI thread; success or failure comes
				// later through mAdvDelegate.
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
		isloaded = false;
	}
	
	private void log(String msg) {
		DAULogger.LogDByDebug( TAG   + msg);    
	}
}
