package com.jh.manager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.common.route.WelcomeActRoute;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.report.ReportManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;
import java.util.HashMap;

/**
 * AdMob manager covering app-open splash, interstitial, game-play interstitial, rewarded, rewarded
 * interstitial, custom rewarded and banners. Each format has its own load state, config, listener
 * and start time.
 */
public class AdmobAdsManager extends BaseAdsManager {

	private static int platformId = 108;
	/**
	 * Compared with the loaded ad's mediation adapter class name. Only when they match are
	 * request, success, click, show, show error and creative id reported here; ads served through
	 * other adapters get only the rota reports and the ReportManager price path.
	 */
	private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

	private Context mContext;

	private boolean stopLoadInter;
	private boolean stopLoadVideo;
	private boolean stopLoadGameInter;
	private boolean stopLoadCusVideo;
	private boolean isEnterGame;

	//--- 激励 --- //
	private String mVideoIds = "";
	private RewardedAd mVideoAd = null;
	private boolean mVideoLoaded = false;
	/**
	 * Baseline for rewarded request durations, set at construction. Failure and success durations
	 * are measured from it.
	 */
	private double videoStartTime =System.currentTimeMillis();
	private DAUVideoListener mDAUVideoListener;
	private DAUVideoConfig mDAUVideoConfig;
	private String mVideoLoadName;


	// --- 插屏 --- //
	private String mInterPid;
	private InterstitialAdLoadCallback mInterAdLoadListener;
	/**
	 * Baseline for interstitial request durations, set at construction and reset when a deferred
	 * load is issued.
	 */
	private double interStartTime = System.currentTimeMillis();
	private DAUInterstitialConfig mDAUInterstitialConfig;

	private String mGamePlayInterPid;
	private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
	private double interGamePlayStartTime = System.currentTimeMillis();
	private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;

	//--- 激励插屏 ---//
	private double videoInterStartTime =System.currentTimeMillis();
	private RewardedInterstitialAd mInsertVideoAd = null;
	private boolean mInsertVideoLoaded = false;
    private DAUVideoListener mDAUInsertVideoListener;
	private DAUVideoConfig mDAUInsertVideoConfig;
	private String mInsertVideoLoadName;

	// ---- 自定义激励视频 ---- //
	private double customVideoStartTime =System.currentTimeMillis();
	private boolean mCustomVideoLoaded = false;
	private DAUVideoListener mDAUCustomVideoListener;
	private DAUVideoConfig mDAUCustomVideoConfig;
	private RewardedAd mCustomVideoAd = null;
	private String mCustomVideoLoadName;

	////// 其他 /////////
	private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();
	private double splashStartTime = System.currentTimeMillis();
	private long videoShowTime = 0;


	private static int BANNER_ROTATION_TYPE_OVER = 2;
	private static int BANNER_ROTATION_TYPE_NORMAL = 0;

	private long bannerRefreshRateSec = 30;
	private boolean isBannerPausedOrDestroy = false;
	private int bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
	/**
	 * A tick that arrives while banners are paused or destroyed does not load; it only sets
	 * bannerRotationType to OVER. An active tick sets it back to NORMAL before loading.
	 */
	private Runnable bannerLoadTask = new Runnable() {
		@Override
		public void run() {
			if (!isBannerPausedOrDestroy) {
				bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
				loadBannerAds();
			} else {
				bannerRotationType = BANNER_ROTATION_TYPE_OVER;
			}
		}
	};


	private boolean needLoadBanner = false;
	private boolean needLoadCollaspBanner = false;
	private boolean needLoadBanner3 = false;
	private boolean needLoadInters = false;
	private boolean needLoadGameInters = false;
	private boolean needLoadVideo = false;
	private boolean needLoadInterVideo = false;
	private boolean needLoadCustomVideo = false;

	private boolean isInterWaitLoad = false;
	private boolean isInterGamePlayWaitLoad = false;

	private final double limitTime = 300;

	// --------- 回调监听 ----------
	private DAUSplashListener mDAUSplashListener;
	private CollaspBannerShowListener collaspBannerShowListener;

	/**
	 * Routes app-open splash events to reports and to mDAUSplashListener. Every listener call is
	 * null-checked; the configs passed in are not.
	 */
	AdmobAppOpenAdManager.AppOpenSplashListener appOpenSplashListener = new AdmobAppOpenAdManager.AppOpenSplashListener() {
		@Override
		public void onAdLoad(DAUSplashConfig daSplashConfig, AppOpenAd ad) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
			reportRequestAd(daSplashConfig);
			reportRotaRequestAd(daSplashConfig);
		}

		@Override
		public void onClickAd(DAUSplashConfig daSplashConfig) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");
			reportClickAd(daSplashConfig);
			if (mDAUSplashListener != null) {
				mDAUSplashListener.onClickAd();
			}
		}

		@Override
		public void onCloseAd(DAUSplashConfig daSplashConfig) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");
			// Closing a hot splash also fires the insert-close event; a cold splash close only
			// notifies the listener.
			if (daSplashConfig.hotsplash == 1) {
				adsOnInsertCloseNewEvent(daSplashConfig);
			}
			if (mDAUSplashListener != null) {
				mDAUSplashListener.onCloseAd();
			}
		}

		@Override
		public void onReceiveAdFailed(DAUSplashConfig daSplashConfig, String error) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : "  +error);
			// Only the "splash_time_out" error is also reported as a request-out failure; every
			// failure gets the rota failure and error reports.
			if (TextUtils.equals(error, "splash_time_out")) {
				reportReqOutAdFail(daSplashConfig);
			}
			reportRotaRequestAdFail(daSplashConfig, splashStartTime);
			reportRequestAdError(daSplashConfig, 0, error, splashStartTime);
			// Even a failed splash tells WelcomeActRoute the splash task succeeded, but only when
			// mContext is set.
			if (mContext != null) {
				WelcomeActRoute.getInstance().notifySplashTaskSuccess();
			}
			if (mDAUSplashListener != null) {
				// The listener gets a fixed "error " string, not the error passed in.
				mDAUSplashListener.onReceiveAdFailed("error ");
			}
		}

		@Override
		public void onReceiveAdSuccess(DAUSplashConfig daSplashConfig, AppOpenAd ad) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
			reportRequestAdScucess(daSplashConfig, splashStartTime);
			// A hot splash (hotsplash == 1) is not shown on load; any other splash is shown as
			// soon as it loads.
			if (daSplashConfig.hotsplash != 1) {
				AdmobAppOpenAdManager.getInstance().showSplash();
			}
			if (mDAUSplashListener != null) {
				mDAUSplashListener.onReceiveAdSuccess();
			}
			DAULogger.LogDByDebug("onAdLoad: "+ad.getResponseInfo());
			if (ad.getResponseInfo() != null) {
				DAULogger.LogDByDebug("onAdLoad getResponseId: "+ad.getResponseInfo().getResponseId());
				// Stored so getCreative can attach this response id to later reports for the same
				// config.
				creativeIdMap.put(daSplashConfig,ad.getResponseInfo().getResponseId());
			}
		}

		@Override
		public void onShowAd(DAUSplashConfig daSplashConfig) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
			if (mDAUSplashListener != null) {
				mDAUSplashListener.onShowAd();
			}
		    reportShowAd(daSplashConfig);
			// Only a hot splash reports the platform callback and clears show timeout 14.
			// Rewarded, rewarded interstitial and custom video clear 1, 2 and 3 respectively.
			if (daSplashConfig.hotsplash == 1) {
				reportPlatformBack(daSplashConfig);
				removeShowTimeout(14);
			}
		}
	};

	// ------------- banner ---------------
	Runnable collaspBannerLoadTask = new Runnable() {
		@Override
		public void run() {
			loadCollaspBannerAds();
		}
	};

	/**
	 * Reloads banner3 when it runs.
	 */
	Runnable bannerRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("Banner3 close reload ");
			loadBanner3Ads();
		}
	};

	/**
	 * The collapsible banner is hidden before the listener is told the result.
	 */
	Runnable hiddenCollaspBannerTask = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("HiddenCollaspBannerRunable run");
			hiddenCollaspBanner();
			if (collaspBannerShowListener != null) {
				collaspBannerShowListener.onCollaspBannerResult();
			}
		}
	};

	// --------- 插屏 ------------
	private Runnable InterTimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("InterTimeDownRunnable run admob load inter");
			// The load is not started directly. It is queued as the "admobInter" time task, and
			// isInterWaitLoad is cleared when that task fires.
			AdsNetControllerUtils.getInstance().addTimeTask("admobInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
				@Override
				public void taskTimeDown() {
					DAULogger.LogDByDebug("net controller time down : admobInter");
					isInterWaitLoad = false;
					// The request is skipped when there is no pid or load callback, or when
					// stopLoadInter is set. interStartTime is reset only when a request is
					// actually made, so later durations start from it.
					if (mInterPid != null && mInterAdLoadListener != null && !stopLoadInter) {
						InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
						interStartTime = System.currentTimeMillis();
					}
				}
			});
		}
	};

	private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("InterTimeDownRunnableGamePlay run admob load inter5");
			AdsNetControllerUtils.getInstance().addTimeTask("admobInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
				@Override
				public void taskTimeDown() {
					DAULogger.LogDByDebug("net controller time down : admobInter5");
					isInterGamePlayWaitLoad = false;
					if (mGamePlayInterPid != null && mGamePlayInterAdLoadListener != null ) {
						// Same deferred pattern as the main interstitial, under the "admobInter5"
						// task key and with its own start time and wait flag.
						InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
						interGamePlayStartTime = System.currentTimeMillis();
					}
				}
			});

		}
	};

	// --------- 激励 -----------------
	RewardedAdLoadCallback videoLoadCallback = new RewardedAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			mVideoLoaded = false;
			DAULogger.LogDByDebug("onRewardedAdFailedToLoad = "+loadAdError.getCode());
			// A load failure still counts as a request: request, rota request, rota failure and
			// the error with its SDK code are all reported, each measured from videoStartTime.
			mDAUVideoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = "+loadAdError.getCode());
			reloadVideoForFailed();
			reportRequestAd(mDAUVideoConfig);
			reportRotaRequestAd(mDAUVideoConfig);
			reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);

               reportRequestAdError(mDAUVideoConfig, loadAdError.getCode(), loadAdError.getMessage(),videoStartTime);
			   ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));
		}

		@Override
		public void onAdLoaded(RewardedAd rewardedAd) {
			// Rota success is reported for any adapter. Request and success for this platform are
			// reported only when the AdMob adapter served the ad.
			mVideoLoaded = true;
			mVideoAd = rewardedAd;
			// Reset to empty before reading ResponseInfo, so a load without ResponseInfo never
			// keeps the previous ad's adapter name and fails every ADMOB_ADAPTER_NAME check below.
			mVideoLoadName = "";
			if (mVideoAd.getResponseInfo() != null) {
				mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
				creativeIdMap.put(mDAUVideoConfig,mVideoAd.getResponseInfo().getResponseId());
			}
			DAULogger.LogDByDebug("Admob Video Loaded name : "+mVideoLoadName);
			mDAUVideoListener.onVideoAdLoaded();
			reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);
			if (TextUtils.equals(mVideoLoadName,ADMOB_ADAPTER_NAME)) {
				reportRequestAd(mDAUVideoConfig);
				reportRequestAdScucess(mDAUVideoConfig,videoStartTime);
			}
			reportRotaRequestAd(mDAUVideoConfig);
			ErrorMsgReportManager.getInstance().reportAdSuccess();
			mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue adValue) {
					if (adValue != null) {
						// Micros are converted to currency units, e.g. 1,250,000 micros becomes
						// 1.25. The bean is built and checked before the zero test, so a zero
						// value still passes through canReportAdmobPurchase.
						ReportAppPurchaseManager.AdsRevenueBean AdsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUVideoConfig.adzCode, mVideoLoadName);
						AdsRevenueBean.setPrecisionType(adValue.getPrecisionType());
						AdsRevenueBean.setRotaMessage(mDAUVideoConfig.setId,mDAUVideoConfig.flowGroupId,mDAUVideoConfig.rotaId);
						if (TextUtils.equals(mVideoLoadName,ADMOB_ADAPTER_NAME)) {
							AdsRevenueBean.setCreativeId(getCreative(mDAUVideoConfig));
						}
						// If the price filter rejects the revenue, nothing further runs: no eCPM
						// callback and no price report.
						if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(AdsRevenueBean, mDAUVideoConfig.priceFilterMap))
							return;

						// Zero or negative values stop here, after the purchase check but before
						// the eCPM callback and any price report.
						if (adValue.getValueMicros() <= 0) {
							return;
						}

						AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ConfigValueParser.parseDouble(adValue.getValueMicros(), 0.0) / 1000000.0);

						String price = ConfigValueParser.formatPrice(adValue.getValueMicros());

						// AdMob-adapter prices are reported directly. For other adapters the price
						// is reported only when a show id already exists for adzId; otherwise it
						// is stored under adzId.
						if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
							reportPrice(mDAUVideoConfig, price, 1);
						} else {
							String idVals = ReportManager.getInstance().getShowIdValue(mDAUVideoConfig.adzId);
							if (!TextUtils.isEmpty(idVals)) {
								ReportManager.getInstance().reportPrice(idVals, price, mDAUVideoConfig.adzUnionIdVals);
							} else {
								ReportManager.getInstance().saveShowPrice(mDAUVideoConfig.adzId, price);
							}
						}
					}
				}
			});
			mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdClicked() {
					DAULogger.LogDByDebug("admob onRewardedAd Clicked");
					if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
						reportClickAd(mDAUVideoConfig);
					}
					mDAUVideoListener.onVideoAdClick();
				}

				@Override
				public void onAdDismissedFullScreenContent() {
					DAULogger.LogDByDebug("admob onRewardedAdClosed");
					// Dismissal is the only path that calls closeVideo; a failed show does not.
					closeVideo();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					DAULogger.LogDByDebug("admob onRewardedAdFailedToShow error : "+adError.getCode());
					// Show errors are reported only for AdMob-served ads and are otherwise only
					// logged.
					if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
						reportShowAdAdError(mDAUVideoConfig,adError.getCode(),adError.getMessage());
					}
				}

				@Override
				public void onAdImpression() {
					DAULogger.LogDByDebug("admob onRewardedAd onAdImpression");
				}

				@Override
				public void onAdShowedFullScreenContent() {
					DAULogger.LogDByDebug("admob onRewardedAdOpened");
					mDAUVideoListener.onVideoStarted();
					// Show time, the show report and timeout removal happen only for the AdMob
					// adapter; onVideoStarted fires for every adapter.
					if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
						setVideoShowTime();
						reportShowAd(mDAUVideoConfig);
						removeShowTimeout(1);
					}
				}

			});
		}
	};

	// ---------- 激励插屏 --------------
	RewardedInterstitialAdLoadCallback insertVideoLoadCallback = new RewardedInterstitialAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			mInsertVideoLoaded = false;
			DAULogger.LogDByDebug("InsertVideo AdFailedToLoad = "+loadAdError.getCode());
			mDAUInsertVideoListener.onVideoAdFailedToLoad("InsertVideo AdFailedToLoad = "+loadAdError.getCode());
			reloadInsertVideoForFailed();
			reportRequestAd(mDAUInsertVideoConfig);
			reportRotaRequestAd(mDAUInsertVideoConfig);
			reportRotaRequestAdFail(mDAUInsertVideoConfig, videoInterStartTime);
			reportRequestAdError(mDAUInsertVideoConfig, loadAdError.getCode(), loadAdError.getMessage(),videoInterStartTime);
			ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));
		}

		@Override
		public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
			// Same flow as the rewarded callback, with its own loaded flag, adapter name, config
			// and start time. A null ResponseInfo leaves the name empty.
			mInsertVideoLoaded = true;
			mInsertVideoAd = rewardedInterstitialAd;
			mInsertVideoLoadName ="";
			if (mInsertVideoAd.getResponseInfo() != null) {
				mInsertVideoLoadName = mInsertVideoAd.getResponseInfo().getMediationAdapterClassName();
				creativeIdMap.put(mDAUInsertVideoConfig,mInsertVideoAd.getResponseInfo().getResponseId());
			}
			DAULogger.LogDByDebug("Admob Insert Video Loaded name : "+mInsertVideoLoadName);
			mDAUInsertVideoListener.onVideoAdLoaded();
			reportRotaRequestAdSuccess(mDAUInsertVideoConfig,videoInterStartTime);
			if (TextUtils.equals(mInsertVideoLoadName,ADMOB_ADAPTER_NAME)) {
				reportRequestAd(mDAUInsertVideoConfig);
				reportRequestAdScucess(mDAUInsertVideoConfig,videoInterStartTime);
			}
			reportRotaRequestAd(mDAUInsertVideoConfig);
			ErrorMsgReportManager.getInstance().reportAdSuccess();
			mInsertVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue adValue) {
					if (adValue != null) {
						ReportAppPurchaseManager.AdsRevenueBean AdsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUInsertVideoConfig.adzCode, mInsertVideoLoadName);
						AdsRevenueBean.setPrecisionType(adValue.getPrecisionType());
						AdsRevenueBean.setRotaMessage(mDAUInsertVideoConfig.setId,mDAUInsertVideoConfig.flowGroupId,mDAUInsertVideoConfig.rotaId);
						if (TextUtils.equals(mInsertVideoLoadName,ADMOB_ADAPTER_NAME)) {
							AdsRevenueBean.setCreativeId(getCreative(mDAUInsertVideoConfig));
						}
						if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(AdsRevenueBean, mDAUInsertVideoConfig.priceFilterMap))
							return;

						if (adValue.getValueMicros() <= 0) {
							return;
						}

						AdsManager.getInstance().ecpmCallBack(mDAUInsertVideoConfig.adzType,ConfigValueParser.parseDouble(adValue.getValueMicros(), 0.0)/1000000.0);

						String price = ConfigValueParser.formatPrice(adValue.getValueMicros());
						if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
							reportPrice(mDAUInsertVideoConfig, price, 1);
						} else {
							String idVals = ReportManager.getInstance().getShowIdValue(mDAUInsertVideoConfig.adzId);
							if (!TextUtils.isEmpty(idVals)) {
								ReportManager.getInstance().reportPrice(idVals, price, mDAUInsertVideoConfig.adzUnionIdVals);
							} else {
								ReportManager.getInstance().saveShowPrice(mDAUInsertVideoConfig.adzId, price);
							}
						}
					}
				}
			});
			mInsertVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdClicked() {
					DAULogger.LogDByDebug("admob InsertVideo Clicked");
					if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
						reportClickAd(mDAUInsertVideoConfig);
					}
					mDAUInsertVideoListener.onVideoAdClick();
				}

				@Override
				public void onAdDismissedFullScreenContent() {
				    DAULogger.LogDByDebug("admob InsertVideo AdClosed");
					closeInsertVideo();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					DAULogger.LogDByDebug("admob InsertVideo FailedToShow error : "+adError.getCode());
					if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
						reportShowAdAdError(mDAUInsertVideoConfig,adError.getCode(),adError.getMessage());
					}
				}

				@Override
				public void onAdImpression() {
					DAULogger.LogDByDebug("admob InsertVideo onAdImpression");
				}

				@Override
				public void onAdShowedFullScreenContent() {
					DAULogger.LogDByDebug("admob InsertVideo AdOpened");
					mDAUInsertVideoListener.onVideoStarted();
					if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
						setVideoShowTime();
						reportShowAd(mDAUInsertVideoConfig);
						removeShowTimeout(2);
					}
				}
			});
		}
	};

	RewardedAdLoadCallback customVideoLoadCallback = new RewardedAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			mCustomVideoLoaded = false;
			DAULogger.LogDByDebug("onCustomRewardedAdFailedToLoad = "+loadAdError.getCode());
			mDAUCustomVideoListener.onVideoAdFailedToLoad("onCustomRewardedAdFailedToLoad = "+loadAdError.getCode());
			reloadCustomVideoForFailed();
			reportRequestAd(mDAUCustomVideoConfig);
			reportRotaRequestAd(mDAUCustomVideoConfig);
			reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);
			reportRequestAdError(mDAUCustomVideoConfig, loadAdError.getCode(), loadAdError.getMessage(),customVideoStartTime);
			ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));
		}

		@Override
		public void onAdLoaded(RewardedAd rewardedAd) {
			// Same flow as the rewarded callback, but for the custom video slot with its own ad,
			// name, config and start time.
			mCustomVideoLoaded = true;
			DAULogger.LogDByDebug("admob onCustomRewardedAdLoaded");
			mCustomVideoAd = rewardedAd;
			mCustomVideoLoadName = "";
			if (mCustomVideoAd.getResponseInfo() != null) {
				mCustomVideoLoadName = mCustomVideoAd.getResponseInfo().getMediationAdapterClassName();
				creativeIdMap.put(mDAUCustomVideoConfig,mCustomVideoAd.getResponseInfo().getResponseId());
			}
			DAULogger.LogDByDebug("Admob CustomVideo Loaded name : "+mCustomVideoLoadName);
			mDAUCustomVideoListener.onVideoAdLoaded();
			reportRotaRequestAdSuccess(mDAUCustomVideoConfig,customVideoStartTime);
			if (TextUtils.equals(mCustomVideoLoadName,ADMOB_ADAPTER_NAME)) {
				reportRequestAd(mDAUCustomVideoConfig);
				reportRequestAdScucess(mDAUCustomVideoConfig,customVideoStartTime);
			}
			reportRotaRequestAd(mDAUCustomVideoConfig);
			ErrorMsgReportManager.getInstance().reportAdSuccess();
			mCustomVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue adValue) {
					if (adValue != null) {
						ReportAppPurchaseManager.AdsRevenueBean AdsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUCustomVideoConfig.adzCode, mCustomVideoLoadName);
						AdsRevenueBean.setPrecisionType(adValue.getPrecisionType());
						AdsRevenueBean.setRotaMessage(mDAUCustomVideoConfig.setId,mDAUCustomVideoConfig.flowGroupId,mDAUCustomVideoConfig.rotaId);
						if (TextUtils.equals(mCustomVideoLoadName,ADMOB_ADAPTER_NAME)) {
							AdsRevenueBean.setCreativeId(getCreative(mDAUCustomVideoConfig));
						}
						if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(AdsRevenueBean, mDAUCustomVideoConfig.priceFilterMap))
							return;

						if (adValue.getValueMicros() <= 0) {
							return;
						}

						AdsManager.getInstance().ecpmCallBack(mDAUCustomVideoConfig.adzType, ConfigValueParser.parseDouble(adValue.getValueMicros(), 0.0) / 1000000.0);

						String price = ConfigValueParser.formatPrice(adValue.getValueMicros());
						if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
							reportPrice(mDAUCustomVideoConfig, price, 1);
						} else {
							String idVals = ReportManager.getInstance().getShowIdValue(mDAUCustomVideoConfig.adzId);
							if (!TextUtils.isEmpty(idVals)) {
								ReportManager.getInstance().reportPrice(idVals, price, mDAUCustomVideoConfig.adzUnionIdVals);
							} else {
								ReportManager.getInstance().saveShowPrice(mDAUCustomVideoConfig.adzId, price);
							}
						}
					}
				}
			});

			mCustomVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdClicked() {
					DAULogger.LogDByDebug("admob onCustomRewardedAd Clicked");
					if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
						reportClickAd(mDAUCustomVideoConfig);
					}
					mDAUCustomVideoListener.onVideoAdClick();
				}

				@Override
				public void onAdDismissedFullScreenContent() {
					DAULogger.LogDByDebug("admob onCustomRewardedAdClosed");
					closeCustomVideo();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					DAULogger.LogDByDebug("admob onCustomRewardedAdFailedToShow error : "+adError.getCode());
					if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
						reportShowAdAdError(mDAUCustomVideoConfig,adError.getCode(),adError.getMessage());
					}
				}

				@Override
				public void onAdImpression() {
					DAULogger.LogDByDebug("admob onCustomRewardedAd onAdImpression");
				}

				@Override
				public void onAdShowedFullScreenContent() {
					DAULogger.LogDByDebug("admob onCustomRewardedAdOpened");
					mDAUCustomVideoListener.onVideoStarted();
					if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
						setVideoShowTime();
						reportShowAd(mDAUCustomVideoConfig);
						removeShowTimeout(3);
					}
				}
			});

		}
	};

	private int reloadCount = 0;
	private int reloadInsertCount = 0;
	private int reloadCustomCount = 0;

	/**
	 * Parallel arrays of equal length 10: entry i of ads_clcik_nums pairs with entry i of
	 * ads_clcik_levels, e.g. 20 pairs with 5.
	 */
	private final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20,50,100,200,500,1000};
	private final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5,6,7,8,9,10};

	/**
	 * Private, so instances can only be created inside this class.
	 */
	private AdmobAdsManager() {
	}

}
