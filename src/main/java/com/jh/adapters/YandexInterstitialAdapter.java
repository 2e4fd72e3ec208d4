/*
 * Connects the Yandex interstitial ad SDK to the DAU interstitial adapter contract. startRequestAd
 * takes the placement id from the second comma-separated entry of adIdVals and waits for
 * YandexInitManager. It then starts a loader on the UI thread. The load listener stores the
 * returned ad and attaches the event listener, which forwards show, show-failure, dismiss and
 * click events to the inherited notify methods. The interstitialAd field is the shared state:
 * isLoaded and startShowAd read it, while a new request and onFinishClearCache clear it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

@Keep
public class YandexInterstitialAdapter extends DAUInterstitialAdapter {
	/**
	 * Set only by the load listener; while it is non-null the adapter counts as loaded.
	 */
	private InterstitialAd interstitialAd;

	// 广告平台id
	public final static int ADPLAT_ID = 844;

	public YandexInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig platConfig, DAUInterstitialCoreListener listener) {
		super(ctx, adPlatConfig, platConfig, listener);
	}

	@Override
	public boolean isLoaded() {
		// Loaded means an ad object is held, not that it is unshown; after a show the field stays
		// set until the next request or onFinishClearCache.
		return interstitialAd != null;
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		// For "abc,R-M-1" this gives ["abc","R-M-1"] and pid "R-M-1"; "abc" or "abc," gives one
		// element, because split drops trailing empty strings, so the request is refused.
		String[] ids = adPlatConfig.adIdVals.split(",");
		if (ids.length < 2) {
			return false;
		}
		// The first entry of adIdVals is ignored; the init manager receives an empty app id.
		String appId = "";
		String pid = ids[1];
		// For "abc,,x" the second entry is empty, so the request is refused before init.
		if (TextUtils.isEmpty(pid)) {
			return false;
		}
		YandexInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				// ctx is cast to Activity here and when showing, so this adapter needs an Activity
				// context.
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					// Detaches and drops any previous ad before loading, so its later events no
					// longer reach this adapter and isLoaded is false until the new load succeeds.
					if (interstitialAd != null) {
						interstitialAd.setAdEventListener(null);
						interstitialAd = null;
					}
					((Activity) ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The loader is built and started inside the UI-thread runnable; its
							// result arrives through interstitialAdLoadListener.
							InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(ctx);
							interstitialAdLoader.setAdLoadListener(interstitialAdLoadListener);
							AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(pid).build();
							interstitialAdLoader.loadAd(adRequestConfiguration);
						}
					});
				}
			}

			@Override
			public void onInitFail(Object o) {
				log("init fail");
				notifyRequestAdFail("init fail");
			}
		});
		// True only means the request was started. The result comes later through
		// notifyRequestAdSuccess or notifyRequestAdFail, also for an init failure.
		return true;
	}

	@Override
	public void startShowAd() {
		log("startShowAd");
		// isLoaded is checked again inside the runnable because the field can be cleared by a new
		// request or onFinishClearCache after the post.
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isLoaded()) {
						interstitialAd.show((Activity) ctx);
					}
				}
			});
		}
	}

	@Override
	public void requestTimeOut() {
		// Only logs; the pending load is not cancelled and can still report success or failure.
		log("requestTimeOut");
	}

	/**
	 * The callback parameter shadows the field, hence the qualified this. The event listener is
	 * attached before success is signalled, so events from a later show reach the notify methods.
	 */
	private final InterstitialAdLoadListener interstitialAdLoadListener = new InterstitialAdLoadListener() {
		@Override
		public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
			log("loaded");
			YandexInterstitialAdapter.this.interstitialAd = interstitialAd;
			YandexInterstitialAdapter.this.interstitialAd.setAdEventListener(interstitialAdEventListener);
			notifyRequestAdSuccess();
		}

		@Override
		public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
			log("load failed: " + adRequestError.getDescription());
			notifyRequestAdFail("load failed: "+adRequestError.getDescription());
		}
	};

	private final InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {
		@Override
		public void onAdShown() {
			log("show");
			notifyShowAd();
		}

		@Override
		public void onAdFailedToShow(@NonNull AdError adError) {
			log("show failed:" + adError.getDescription());
			// Show failures are reported with code 0 and the SDK description; impressions below
			// are only logged.
			notifyShowAdError(0,adError.getDescription());
		}

		@Override
		public void onAdDismissed() {
			log("dismissed");
			notifyCloseAd();
		}

		@Override
		public void onAdClicked() {
			log("clicked");
			notifyClickAd();
		}

		@Override
		public void onAdImpression(@Nullable ImpressionData impressionData) {
			log("ad impression");
		}
	};

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		// Detaching the listener and dropping the ad makes isLoaded false and stops further
		// callbacks from this ad.
		if (interstitialAd != null) {
			interstitialAd.setAdEventListener(null);
			interstitialAd = null;
		}
	}

	private void log(String msg) {
		// Every message is prefixed with the platform id from adPlatConfig.
		String tag = adPlatConfig.platId + "------Yandex Inter ";
		DAULogger.LogDByDebug(tag + msg);
	}
}
