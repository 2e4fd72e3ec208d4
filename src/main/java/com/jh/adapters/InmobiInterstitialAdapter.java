/*
 * Requests InMobi interstitials through the init manager, so a load only starts from the
 * init-success callback. The adapter keeps one InMobiInterstitial across requests and creates it
 * on the UI thread only when none exists. startShowAd shows the ad only when it is ready and not
 * already on screen. The listener maps SDK events to the base adapter's notify calls, with an eCPM
 * taken from the bid in bidding mode.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

public class InmobiInterstitialAdapter extends DAUInterstitialAdapter {
	// 渠道ID
	public final static int ADPLAT_ID = 106;
	public final static int ADPLAT_C2S_ID = 850;
	/**
	 * isShow is set when the ad is displayed and cleared on dismiss or on leaving the app; it
	 * blocks repeat show calls in between.
	 */
	private boolean isShow = false;
	private InMobiInterstitial mInterstitial;
	private Long mPid;
	public InmobiInterstitialAdapter(Context context, DAUInterstitialConfig interstitialManagerConfig, DAUAdPlatDistribConfig adPlatConfig,
			DAUInterstitialCoreListener adsListener) {
		super(context, interstitialManagerConfig, adPlatConfig, adsListener);
	}
	
	private void log(String log){
		if(isBidding()){
			DAULogger.LogDByDebug(adPlatConfig.platId+"------Inmobi C2S Inter "+log);
		}else{
			DAULogger.LogDByDebug(adPlatConfig.platId+"------Inmobi Inter "+log);
		}
	}

	@Override
	public boolean isLoaded() {
		// Ready means an ad object exists and the SDK reports it can be shown; it is false before
		// the first load and after the cache is cleared.
		return mInterstitial != null && mInterstitial.isReady();
	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		// Once the listener is nulled, an interstitial created by a later request is built with a
		// null listener.
		if(adListener != null){
			adListener = null;
		}
		
		if(mInterstitial != null){
			mInterstitial = null;
		}
	}
	
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// A timeout ends the adapter through the base finish(); load callbacks that arrive later
		// are ignored because they check isTimeOut.
		finish();
	}

	@Override
	public boolean startRequestAd() {
		isShow = false;
		log("广告开始");
		String[] appKeys = adPlatConfig.adIdVals.split(",");
		// A config without an "appId,placementId" pair returns false before init is attempted.
		if (appKeys.length < 2) {
			return false;
		}
		String AppId = appKeys[0];
		mPid = Long.parseLong(appKeys[1]);
		log("pid : "+ mPid);
		// The load only starts after init succeeds. An init failure is reported as a request
		// failure.
		InmobiInitManager.getInstance().initSDK(ctx, AppId, new AppBaseInitManager.OnInitListener() {
			
			@Override
			public void onInitSucceed(Object arg0) {
				log("start request");
				((Activity)ctx).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// An existing interstitial is reused and simply loaded again, so its
						// placement stays the one it was created with.
						if(mInterstitial == null){
							mInterstitial = new InMobiInterstitial(ctx,mPid, adListener);
						}
						mInterstitial.load();
					}
				});
			}
			
			@Override
			public void onInitFail(Object arg0) {
				log("onInitFail");
				notifyRequestAdFail("init fail");
			}
		});
		// True only means init and loading were started; the outcome arrives through the init
		// callbacks and the ad listener.
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if(ctx == null || ((Activity) ctx).isFinishing()){
			return;
		}
		// Skips the call while the current ad is still on screen.
		if(isShow){
			return;
		}
		((Activity)ctx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Readiness is checked again on the UI thread, so a call made before the load
				// finished shows nothing.
				if(isLoaded()){
					mInterstitial.show();
				}
			}
		});
	}
	
	private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {

		@Override
		public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo info) {
			log(" onAdFetchSuccessful" +" "+  (info!=null ? info.getBid()/1000.0d : ""));
		}

		@Override
		public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
			log("onAdLoadFailed");
		}

		@Override
		public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial,@NonNull AdMetaInfo info) {
			// Late results after a timeout, or after the activity starts finishing, produce no
			// notification.
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			log("onAdLoadSucceeded");
			if(info!=null){
				String creativeId = info.getCreativeID();
				log("creativeId:" + creativeId);
				setCreativeId(creativeId);
			}
			if(isBidding()){
				// A bid of 2000 gives an eCPM of 2.0; a missing or zero bid reports the bidding
				// request as failed.
				if(info !=null && info.getBid()>0){
					double ecpm = info.getBid() / 1000.0d;
					log("ecpm:" + ecpm);
					notifyRequestAdSuccess(ecpm);
				}else{
					notifyRequestAdFail("bidding price null");
				}
			}else{
				notifyRequestAdSuccess();
			}
		}

		@Override
		public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial,InMobiAdRequestStatus inMobiAdRequestStatus) {
			// The same timeout and finishing guard keeps a late failure from being reported.
			if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
				return;
			}
			log("onAdLoadFailed " + inMobiAdRequestStatus.getMessage());
			notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
		}

		@Override
		public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo info) {
			isShow = true;
			log("onAdDisplayed");
			notifyShowAd();
		}

		@Override
		public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
			log("onAdWillDisplay");
		}

		@Override
		public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
			isShow = false;
			log("onAdDismissed");
			notifyCloseAd();
		}

		@Override
		public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
			log("onAdDisplayFailed");
			// Display failures are reported with code 0 and an empty message, since the callback
			// carries no status.
			notifyShowAdError(0, "");
		}

		@Override
		public void onAdClicked(InMobiInterstitial inMobiInterstitial,Map<Object, Object>  map) {
			log("onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
			isShow = false;
			log("onUserLeftApplication");
		}

		@Override
		public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object>   map) {
			log("onRewardsUnlocked");
		}
	};
}
