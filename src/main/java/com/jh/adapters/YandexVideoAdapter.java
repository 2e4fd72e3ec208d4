/*
 * Connects the Yandex rewarded ad SDK to the DAU video adapter contract. The request flow matches
 * the interstitial adapter: the placement id comes from the second entry of adIdVals, and after
 * YandexInitManager succeeds a loader runs on the UI thread and the loaded ad is stored with its
 * event listener attached. The event listener tracks when the video was shown and whether a reward
 * was already given. A reward is reported when the SDK calls onRewarded. As a fallback, it is also
 * reported on dismiss when an online config value is present and more than 15000 ms have passed
 * since the show.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.BaseActivityHelper;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

@Keep
public class YandexVideoAdapter extends DAUVideoAdapter {

	/**
	 * Non-null means loaded; it is set by the load listener and cleared by onFinishClearCache.
	 */
	private RewardedAd rewardedAd;

	// 广告平台id
	public final static int ADPLAT_ID = 844;

	/**
	 * Reset in onAdShown; before the first show it holds the time the adapter was created.
	 */
	protected long videoStartTime = System.currentTimeMillis();
	/**
	 * Prevents the dismiss fallback from rewarding after onRewarded already did; it is reset on
	 * each show.
	 */
	protected boolean hasRewarded = false;
	/**
	 * Minimum time in milliseconds between show and dismiss for the dismiss fallback to grant a
	 * reward.
	 */
	protected final static int VIDEO_COMPLET_TIME = 15000;
	/**
	 * Key of the online config parameter read by rewardByDismiss.
	 */
	protected final static String REWARD_KEY = "open_platform_reward";

	public YandexVideoAdapter(Context ctx, DAUVideoConfig adPlatConfig, DAUAdPlatDistribConfig platConfig, DAUVideoCoreListener listener) {
		super(ctx, adPlatConfig, platConfig, listener);
	}

	@Override
	public boolean isLoaded() {
		return rewardedAd != null;
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		String[] ids = adPlatConfig.adIdVals.split(",");
		if (ids.length < 2) {
			return false;
		}
		// Only the second entry is used; for "abc,pid" the placement is "pid" and init receives an
		// empty app id.
		String appId = "";
		String pid = ids[1];
		if (TextUtils.isEmpty(pid)) {
			return false;
		}
		log("id: " + adPlatConfig.adIdVals);
		YandexInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.OnInitListener() {
			@Override
			public void onInitSucceed(Object o) {
				// A finishing Activity ends the request silently, with no success or failure
				// notified.
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}
				log("loadVideo");
				((Activity) ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The loader is built and started on the UI thread; its result arrives
						// through rewardedAdLoadListener.
						RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(ctx);
						rewardedAdLoader.setAdLoadListener(rewardedAdLoadListener);
						AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(pid).build();
						rewardedAdLoader.loadAd(adRequestConfiguration);
					}
				});
			}

			@Override
			public void onInitFail(Object o) {
				log("init fail");
				notifyRequestAdFail("init fail");
			}
		});
		return true;
	}

	@Override
	public void startShowAd() {
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			log("startShowAd");
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// isLoaded is checked again inside the runnable because the ad may be cleared
					// after the post.
					if (isLoaded()) {
						rewardedAd.show((Activity) ctx);
					}
				}
			});
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * Does nothing; a pending load can still report success or failure later.
	 */
	@Override
	public void requestTimeOut() {

	}

	private final RewardedAdLoadListener rewardedAdLoadListener = new RewardedAdLoadListener() {
		@Override
		public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
			log("loaded: " + rewardedAd.getInfo());
			// The parameter shadows the field, hence the qualified this; the listener is attached
			// before success is signalled.
			YandexVideoAdapter.this.rewardedAd = rewardedAd;
			YandexVideoAdapter.this.rewardedAd.setAdEventListener(rewardedAdEventListener);
			notifyRequestAdSuccess();
		}

		@Override
		public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
			String error = adRequestError.getCode() + ", " + adRequestError.getDescription();
			log("load failed: " + error);
			notifyRequestAdFail(error);
		}
	};

	private final RewardedAdEventListener rewardedAdEventListener = new RewardedAdEventListener() {
		@Override
		public void onAdShown() {
			log("onShow");
			// Each show restarts the timer and clears the reward flag, so every video is judged on
			// its own.
			videoStartTime = System.currentTimeMillis();
			hasRewarded = false;
			notifyVideoStarted();
		}

		@Override
		public void onAdFailedToShow(@NonNull AdError adError) {
			log("video show fail: " + adError.getDescription());
			notifyShowAdError(0,adError.getDescription());
		}

		@Override
		public void onAdDismissed() {
			log("onDismiss");
			// If shown at 0 ms and dismissed at 16000 ms with a non-empty config value, the
			// fallback rewards. At exactly 15000 ms it does not, because the check is strictly
			// greater.
			if (!hasRewarded) {
				if (rewardByDismiss() && showTimeEnough()) {
					hasRewarded = true;
					notifyVideoCompleted();
					notifyVideoRewarded("");
				}
			}
			// Close is always reported, after any reward notifications.
			notifyCloseVideoAd();
		}

		@Override
		public void onAdClicked() {
			log("onClick");
			notifyClickAd();
		}

		@Override
		public void onAdImpression(@Nullable ImpressionData impressionData) {
			log("ad impression");
		}

		@Override
		public void onRewarded(@NonNull Reward reward) {
			log("onReward");
			// Setting the flag here keeps the dismiss fallback from notifying a second reward for
			// the same show.
			hasRewarded = true;
			notifyVideoCompleted();
			notifyVideoRewarded("");
		}
	};

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if(rewardedAd !=null) {
			rewardedAd.setAdEventListener(null);
			rewardedAd = null;
		}
	}

	private boolean rewardByDismiss() {
		// Any non-empty value enables the dismiss fallback; the value itself is not otherwise
		// used.
		String rewardNameVal = BaseActivityHelper.getOnlineConfigParams(REWARD_KEY);
		boolean result = !TextUtils.isEmpty(rewardNameVal);
		return result;
	}

	private boolean showTimeEnough() {
		// Elapsed time since the last onAdShown, compared against VIDEO_COMPLET_TIME.
		long msgTime = System.currentTimeMillis() - videoStartTime;
		return msgTime > VIDEO_COMPLET_TIME;
	}

	private void log(String msg) {
		String tag = adPlatConfig.platId + "------Yandex Video ";
		DAULogger.LogDByDebug(tag + msg);
	}
}
