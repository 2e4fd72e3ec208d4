/*
 * Loads and shows a full-screen interstitial video through the PAG SDK. startRequestAd reads an
 * app id and placement id from adIdVals and initializes the SDK through TTInitManager. Only when
 * that init succeeds does it start a PAGInterstitialAd load, whose listener keeps the ad and sets
 * isloaded. startShowAd later attaches the interaction listener and shows the stored ad on the UI
 * thread, and show, close and click events are forwarded to the base class notify methods.
 * isloaded is the load state the base class reads; it is reset on every new request and on cache
 * clear.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

/**穿山甲的插屏视频的 视频广告
 */
@Keep
public class TTAdFSVideoAdapter extends DAUVideoIntersAdapter {
	
	public static final int ADPLAT_ID = 649;
	public static final int ADPLAT_ID2 = 673;
	public static final boolean IS_VIDEO_INTERS = true;
	/**
	 * Static and rewritten by every log call, so it holds the platId of whichever instance logged
	 * last.
	 */
	private static String TAG = ADPLAT_ID + "------TTAd Full Screen Video Inters ";
	/**
	 * True only between a successful load callback and the next request or cache clear.
	 */
	private boolean isloaded = false;
	/**
	 * Set in onAdLoaded and shown in startShowAd.
	 */
	private PAGInterstitialAd mTTFullVideoAd;

	public TTAdFSVideoAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adListener) {
		super(ctx, config, adPlatConfig, adListener);
	}

	private void log(String msg) {
		TAG = adPlatConfig.platId + "------TTAd Full Screen Video Inters ";
		DAULogger.LogDByDebug(TAG + msg);
	}

	@Override
	public boolean isLoaded() {
		return isloaded;
	}

	@Override
	public void onFinishClearCache() {
		
		isloaded = false;
	}
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		// Once finish runs, late load callbacks are dropped by their isTimeOut checks.
		finish();
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		// Reset first so an ad from an earlier request does not count as loaded while this one
		// runs.
		isloaded = false;
		// adIdVals is "appid,pid", e.g. "123,456" gives appid "123" and pid "456", and any further
		// entries are ignored; "123," splits to one element and returns false here.
		String adIds[] = adPlatConfig.adIdVals.split(",");
		log("ids.length : "+adIds.length);
		if (adIds.length < 2) {
			return false;
		}
		final String appid = adIds[0];
		final String pid = adIds[1];
		
		log("appid : " + appid);
		log("pid : " + pid);
		// ",456" passes the length check but yields an empty appid and is rejected here.
		if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
			return false;
		}

        // Returning true means only that init was started; the load result arrives later through
        // the listener below.
        TTInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                PAGInterstitialRequest request = new PAGInterstitialRequest();
                PAGInterstitialAd.loadAd(pid,request,loadListener);

            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
		return true;
	}


	PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {

		@Override
		public void onError(int paramInt, String paramString) {
			
			// Results after a timeout or once the activity is finishing are ignored, so nothing is
			// reported for an abandoned request.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
				return;
			String error_msg = "paramInt : " + paramInt + " paramString : "
						+ paramString;
			log(" 请求失败 msg : " + error_msg);
			notifyRequestAdFail(error_msg);
		}

		@Override
		public void onAdLoaded(PAGInterstitialAd ad) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
				return;
			if (ad == null) {
				log(" ad is null request failed");
				notifyRequestAdFail(" request failed");
				return;
			}
			log(" ==onAdLoaded==  ");
			mTTFullVideoAd = ad;
			notifyRequestAdSuccess();
			isloaded = true;
		}
	};

	@Override
	public void startShowAd() {
		log(" ==startShowAd==");
		if (ctx == null || ((Activity) ctx).isFinishing())
			return;
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTTFullVideoAd != null) {
					// The interaction listener is attached at show time, not when the ad loads.
					mTTFullVideoAd.setAdInteractionListener(interactionListener);
					mTTFullVideoAd.show((Activity) ctx);
				}
			}
		});
	}

	PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {

		@Override
		public void onAdShowed() {
			log(" onAdShowed 展示广告");
			notifyShowAd();
		}

		@Override
		public void onAdDismissed() {
			log(" onAdDismissed 关闭广告");
			notifyCloseAd();
		}

		@Override
		public void onAdClicked() {
			log(" onAdClicked 点击广告");
			notifyClickAd();
		}
	};

}
