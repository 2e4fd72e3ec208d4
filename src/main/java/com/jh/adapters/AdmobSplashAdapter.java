/*
 * Loads one app-open ad for a splash placement and shows it as soon as it arrives, passing each
 * stage to the base adapter's notify methods. startRequestAd takes the first comma-separated id,
 * loadAd posts the load to the UI thread, and the load callback stores the ad, attaches the
 * full-screen callback and calls startShowAd. Full-screen events then become show, show-error,
 * close and click notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

public class AdmobSplashAdapter extends DAUSplashAdapter {
	private String mPid;
	// 你的广告对象
	private AppOpenAd mAppOpenAd;
	private static final String TAG = "------Admob Splash ";
	public static final int ADPLAT_ID = 108;
	public AdmobSplashAdapter(ViewGroup viewGroup, Context context,
							  DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adzPlatConfig,
							  DAUSplashCoreListener adzCoreListener) {
		super(viewGroup,context,adzConfig,adzPlatConfig,adzCoreListener);
	}
	/**
	 * Both methods return early after a timeout, after onFinishClearCache has cleared ctx, or once
	 * the activity is finishing, so late results produce no notification.
	 */
	AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			// ctx is cast to Activity throughout this class, so the adapter must be built with an
			// Activity context.
			if (isTimeOut ||  ctx == null || ((Activity)ctx).isFinishing()) {
				return;
			}
			log("onAdFailedToLoad errorCode: " + loadAdError.getCode() + " errorMsg: " + loadAdError.getMessage());

			mAppOpenAd = null;
			notifyRequestAdFail(loadAdError.getMessage());
		}

		@Override
		public void onAdLoaded(@NonNull AppOpenAd ad) {
			if (isTimeOut ||  ctx == null || ((Activity)ctx).isFinishing()) {
				return;
			}
			mAppOpenAd = ad;
			if(mAppOpenAd != null){
				// The response id of the loaded ad is recorded as its creative id.
				String creativeId = mAppOpenAd.getResponseInfo().getResponseId();
				log("creativeId:"+creativeId);
				setCreativeId(creativeId);
			}
			// The content callback is attached before show so that shown, failed, dismissed and
			// click events reach the notify methods.
			if (mAppOpenAd != null) {
				mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
				log( "onAdLoaded ");
				notifyRequestAdSuccess();
				startShowAd();
			}else{
				notifyRequestAdFail("");
			}
		}
	};
	FullScreenContentCallback fullScreenContentCallback =  new FullScreenContentCallback() {

		@Override
		public void onAdShowedFullScreenContent() {
			log( "onAdShowedFullScreenContent");
			notifyShowAd();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			log( "onAdFailedToShowFullScreenContent adError : " + adError.getCode()+ " "+adError.getMessage());
			notifyShowAdError(adError.getCode(),adError.getMessage());
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			log( "onAdDismissedFullScreenContent");
			notifyCloseAd();
		}

		@Override
		public void onAdClicked() {
			log( "onAdClicked ");
			notifyClickAd();
		}
	};

	/**
	 * Clearing ctx makes any pending load callback or queued runnable return early.
	 */
	@Override
	public void onFinishClearCache() {
		mAppOpenAd = null;
		ctx = null;
		log( "onFinishClearCache");
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		if(ctx == null || ((Activity)ctx).isFinishing())
			return false;
		log("广告开始");
		// For "a,b" the pid is "a"; "," splits into an empty array, which the length check
		// rejects, and "" splits into [""], which the empty check rejects.
		String [] temp = adPlatConfig.adIdVals.split(",");
		if (temp.length < 1)
			return false;
		mPid = temp[0];
		log("pid : " + mPid);
		if (TextUtils.isEmpty(mPid)) {
			//防止id为空，导致报错
			return false;
		}
		loadAd();
		return true;
	}

	@Override
	public void startShowAd() {
		mAppOpenAd.show((Activity)ctx);
	}

	/**
	 * The previous ad is dropped before loading; the runnable checks ctx again because it may run
	 * after cleanup or a finished activity.
	 */
	private void loadAd() {

		final AdRequest adRequest = new AdRequest.Builder().build();
		mAppOpenAd = null;
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(ctx == null || ((Activity)ctx).isFinishing()){
					return;
				}
				AppOpenAd.load(ctx, mPid, adRequest, appOpenAdLoadCallback);
			}
		});
	}
	
	private void log(String msg) {
	}
}
