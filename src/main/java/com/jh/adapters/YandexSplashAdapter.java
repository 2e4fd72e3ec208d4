/*
 * Connects the Yandex app-open ad SDK to the DAU splash adapter contract. startRequestAd checks
 * both entries of adIdVals and that the Activity is alive, then waits for YandexInitManager and
 * calls loadSplash on the UI thread. A successful load stores the ad, attaches the event listener,
 * signals success and calls startShowAd right away, so the splash appears as soon as it loads.
 * Load results are discarded if the inherited isTimeOut flag is set or the Activity is finishing.
 * The event listener forwards show, show-failure, dismiss and click events to the inherited notify
 * methods.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.UserAppHelper;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

@Keep
public class YandexSplashAdapter extends DAUSplashAdapter{

	/**
	 * Set only by a load that arrives before timeout; startShowAd does nothing while it is null.
	 */
	private AppOpenAd appOpenAd;

	// 广告平台id
	public final static int ADPLAT_ID = 844;
	// log tag
	private static final String TAG = "------Yandex Splash ";

	public YandexSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adPlatConfig, DAUAdPlatDistribConfig platConfig, DAUSplashCoreListener adapterListener) {
		super(viewGroup, context, adPlatConfig, platConfig, adapterListener);

	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		String[] ids = adPlatConfig.adIdVals.split(",");
		if (ids.length < 2) {
			return false;
		}
		// Both entries must be non-empty: "app,pid" passes, while ",pid" fails because appId is
		// empty. The app id is only logged, and init receives an empty string.
		String appId = ids[0];
		String pid = ids[1];
		log("appId: " + appId);
		log("pid: " + pid);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
			return false;
		}
		// Checked before init, so a finishing Activity returns false at once instead of producing
		// a later failure callback.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		YandexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					((Activity) ctx).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadSplash(pid);
						}
					});
				}
			}

			@Override
			public void onInitFail(Object o) {
				log("sdk init fail");
				notifyRequestAdFail("sdk init fail");
			}
		});
		// True only means loading has begun; the outcome comes later through the notify methods.
		return true;
	}

	@Override
	public void startShowAd() {
		log("startShowAd");
		// appOpenAd is checked before posting and read again in the runnable, so the show uses
		// whatever ad the field holds when it runs.
		if (ctx != null && !((Activity) ctx).isFinishing() && appOpenAd != null) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					appOpenAd.show((Activity) ctx);
				}
			});
		}
	}

	@Override
	public void requestTimeOut() {
		// Only logs; late results are filtered by the isTimeOut checks in loadSplash.
		log("requestTimeOut");
	}

	private void loadSplash(String pid) {
		log("loadSplash: ");
		// The loader is built with the application object from UserAppHelper.curApp(), not with
		// the Activity in ctx.
		AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(UserAppHelper.curApp());
		AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(pid).build();
		appOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
			@Override
			public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
				// A finishing Activity or a set isTimeOut drops the result with no notify call, so
				// the caller hears nothing more for this request.
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					log("onAdLoaded timeout");
					return;
				}
				if (isTimeOut) {
					log("onAdLoaded timeout");
					return;
				}
				log("load success");
				// The ad is stored and its listener attached before success is signalled, then
				// startShowAd shows it immediately.
				YandexSplashAdapter.this.appOpenAd = appOpenAd;
				YandexSplashAdapter.this.appOpenAd.setAdEventListener(adEventListener);
				notifyRequestAdSuccess();
				startShowAd();
			}

			@Override
			public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					log("onAdFailedToLoad timeout");
					return;
				}
				if (isTimeOut) {
					log("onAdFailedToLoad timeout");
					return;
				}
				// For code 3 with description "X", the failure message is "3, X".
				String error = adRequestError.getCode() + ", " + adRequestError.getDescription();
				log("load error: " + error);
				notifyRequestAdFail(error);
			}
		});

		appOpenAdLoader.loadAd(adRequestConfiguration);
	}

	/**
	 * Maps display events to the base adapter's notify calls; show failures use code 0, and
	 * impressions are only logged.
	 */
	private final AppOpenAdEventListener adEventListener = new AppOpenAdEventListener() {
		@Override
		public void onAdShown() {
			log("ad show");
			notifyShowAd();
		}

		@Override
		public void onAdFailedToShow(@NonNull AdError adError) {
			log("ad show fail: " + adError.getDescription());
			notifyShowAdError(0,adError.getDescription());
		}

		@Override
		public void onAdDismissed() {
			log("ad dismissed");
			notifyCloseAd();
		}

		@Override
		public void onAdClicked() {
			log("ad clicked");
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
		// Detaching the listener and dropping the ad stops further callbacks and makes startShowAd
		// do nothing.
		if (appOpenAd != null) {
			appOpenAd.setAdEventListener(null);
			appOpenAd = null;
		}
	}

	private void log(String msg) {
		// Messages carry the platform id followed by TAG.
		DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
	}
}
