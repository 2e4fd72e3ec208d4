/*
 * Loads, shows and reports AdMob ad formats through one lazily created singleton. Callers run
 * startRquestAds to set the context and main-looper handlers, pass each slot's config and listener
 * to an init method, then call its load and show methods. Loads requested before the SDK is ready
 * only set a needLoad flag, which initAdmobSDK replays on success. Each load waits for an
 * AdsNetControllerUtils time task, and each SDK callback updates the slot's loaded flag, adapter
 * name and creative id before sending upType server reports and analytics events. Failed loads
 * retry on mHandler, ShowTimeoutHandler watches shows, and reSetConfig swaps slot configs.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ads.config.AdEventNames;
import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.FirebaseHelper;
import app.appsflyer.StatisticFilter;
import app.appsflyer.StatisticHelper2;
import com.adv.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.route.WelcomeActRoute;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.adapters.AdmobInitManager;
import com.jh.adapters.AdmobManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.report.ReportManager;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.jh.utils.ReportAppPurchaseManager;
import com.jh.view.BannerCantiner;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

// Manages Admob ad loading, showing and state for banner, interstitial, video and splash ads.
// Admob ads manager: showing ads, reporting and show-timeout handling.
/**
 * AdMob manager covering app-open splash, interstitial, game-play interstitial, rewarded, rewarded
 * interstitial, custom rewarded and banners. Each format has its own load state, config, listener
 * and start time.
 *
 * Drives AdMob interstitials for two independent slots, the regular one and the game-play one.
 * Each slot keeps its own ad, adapter name, config, timeout runnable and loaded flag, while the
 * handler and the creative-id map are shared.
 *
 * This manager runs the AdMob hot splash, the primary banner and banner3. Each banner has its own
 * view, load flag, adapter name, click flag, listener and timer, but the handler, context,
 * adUnitId and banner height are shared.
 */
public class AdmobAdsManager extends BaseAdsManager {

    /**
     * The fully qualified class name of the Admob mediation adapter.
     * Compared with the loaded ad's mediation adapter class name. Only when they match are
     * request, success, click, show, show error and creative id reported here; ads served through
     * other adapters get only the rota reports and the ReportManager price path.
     * A loaded ad whose mediation adapter class equals this name was served by AdMob itself. Only
     * those ads get the request, show, click and show-error reports below, and only their price
     * goes through reportPrice. Ads from other adapters get only the rota and platform-back
     * reports.
     * Load names are compared against this to decide whether a completion is reported to the server.
     */
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    /**
     * NORMAL has no initializer, so it is 0. With LOADING (1) and OVER (2) it drives the custom
     * banner refresh. NORMAL means no tick is queued and LOADING means bannerLoadTask is posted.
     * OVER means a tick ran while the banner was paused, so startBannerRefresh posts the next one
     * at once instead of waiting a full interval.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL;
    private static int BANNER_ROTATION_TYPE_LOADING = 1;
    private static int BANNER_ROTATION_TYPE_OVER = 2;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile AdmobAdsManager instance;

    /**
     * Scratch output of getAppIdPid, overwritten by every init call. Full-screen inits copy it
     * straight into their own id field (mInterPid, mVideoIds and so on). Banner inits pass it to
     * setAdUnitId in the same call. tryReportApiAdsShow reads whatever id was parsed last.
     */
    String adUnitId = null;
    /** The banner ad view. */
    private AdView mBanner = null;
    /** The resize banner ad view. */
    private AdView mCollaspBanner = null;
    /**
     * Banner3 is loaded with the same collapsible request as mCollaspBanner, but showBanner3
     * places it with its own position codes.
     */
    private AdView mBanner3 = null;
    //Inters
    private InterstitialAd mInterstitialAd = null;
    //InterstitialGamePlay
    private InterstitialAd mInterstitialAdGamePlay = null;

    /** The Context. */
    private Context mContext = null;
    /**
     * Each close flag is cleared just before its ad is shown and set by the first close call. Both
     * the overlay's touch-close and the SDK dismiss callback lead to the same close method, so the
     * flag makes the second call return before it reloads or reports again.
     */
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;

    /**
     * Set by the primary banner's onAdLoaded and cleared on load failure. showBanner returns early
     * while it is false; onAdLoaded then calls showBanner itself if the game has already asked for
     * the banner.
     */
    private boolean mBannerLoaded = false;
    /** Whether the resize banner is loaded. */
    private boolean mCollaspBannerLoaded = false;
    /**
     * Cleared on failure and by hiddenBanner3, which destroys the view, so showBanner3 refuses to
     * show until a reload succeeds.
     */
    private boolean mBanner3Loaded = false;
    /**
     * Set only by showBanner(int). Hiding any banner, or showing banner3 or the collapsible
     * banner, clears it. pause and resume touch mBanner only while it is set, and the primary
     * banner's onAdLoaded displays itself when it is set.
     */
    private boolean mGameShowBanner = false;
    private RewardedAd mVideoAd = null;
    /** Whether is Video loaded. */
    private boolean mVideoLoaded = false;
    /** Is Mobile Ads SDK ready *. */
    private boolean mMobileAdsInit = false;
    /**
     * Maps adzId to whether a click was already reported since the last show. reportShowAd writes
     * false. reportClickAd skips ids with no entry, sends the full click report and flips the
     * value to true when it is false, and afterwards sends only repeat-click events.
     */
    private Map<String, Boolean> clickMap = new HashMap<>();

    /**
     * Static, so one ad position is shared by every instance of the manager rather than held per
     * instance.
     * This is static, so every manager instance shares the last banner position.
     */
    private static int mAdPos;
    /**
     * Armed by reportShowAd and disarmed by reportVideoCompleted, so at most one completion report
     * follows each reported show.
     */
    protected boolean canReportVideoCompleted = false;
    /**
     * Per-load click guards for the three banners. onAdClicked and onAdOpened can both report a
     * click; the first sets the flag and the other returns. The primary banner clears its flag on
     * the next load, banner3 and the collapsible banner on the next impression.
     */
    private boolean mHasBannerClick = false;
    private boolean mHasCollaspBannerClick = false;
    private boolean mHasBanner3Click = false;
    /**
     * Retry delay in milliseconds after an interstitial load failure, used by reloadInters and
     * reloadIntersGamePlay. Closing an ad uses a fixed 3 s delay instead.
     */
    private int DELAY_TIME = 30000;
    /**
     * True while a failure retry is queued on mHandler. When the game asks to show an interstitial
     * that is not loaded, showInterstitial uses this flag to run the queued retry at once. The
     * retry runnable clears it when it fires.
     */
    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;
    /**
     * Loaded flags for the two interstitial slots. They are set in onAdLoaded and cleared right
     * after show is called, so a loaded ad is shown at most once.
     */
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    /**
     * These start times are set once, when the instance is built. Elapsed times measured before a
     * load resets them count from construction. A double holds a millisecond epoch value exactly,
     * since it stays below 2^53.
     * Start times are epoch milliseconds held as doubles, and each begins at construction until a
     * load resets it.
     * This holds epoch milliseconds in a double and is reset on every showSplash.
     */
    private double splashStartTime = System.currentTimeMillis();
    /**
     * The primary banner's start time is restamped when loadBannerAds issues a request and again
     * after each successful load.
     */
    private double bannerStartTime = System.currentTimeMillis();
    private double collaspBannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();
    /**
     * Baseline for interstitial request durations, set at construction and reset when a deferred
     * load is issued.
     * Set once when the manager is created, in milliseconds, and passed as the start time to the
     * request success, fail and error reports.
     * Load start times in epoch milliseconds, kept as double. They are restamped on each load and
     * passed in as toLoadTime for the fill and fail timings.
     */
    private double interStartTime = System.currentTimeMillis();
    /**
     * Game-play counterpart of interStartTime, stamped by the game-play load paths and read by
     * that slot's fill, fail and error reports.
     */
    private double interGamePlayStartTime = System.currentTimeMillis();
    /**
     * Stamped when RewardedAd.load is issued for the main video slot and read by its fill, fail
     * and error reports.
     */
    private double videoStartTime = System.currentTimeMillis();
    //--- 激励插屏 ---//
    private double videoInterStartTime = System.currentTimeMillis();
    // ---- 自定义激励视频 ---- //
    private double customVideoStartTime = System.currentTimeMillis();
    /**
     * Final and initialized here, so no constructor assigns it.
     */
	private final double limitTime = 300;
    /**
     * Show times in seconds, set only when an AdMob-adapter interstitial opens. The close path
     * reports the elapsed seconds and resets the time to 0. A value of 0 suppresses the report, so
     * ads from other adapters never send a close duration.
     */
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    /**
     * Shared by all three rewarded formats. setVideoShowTime stamps it in seconds when an
     * AdMob-adapter ad opens, and reportVideoCloseTime consumes it and resets it to 0.
     */
    private long videoShowTime;

    private boolean mVideoComplete = false;
    /**
     * Ad unit ids copied from adUnitId at init for the rewarded interstitial and custom rewarded
     * slots; the loads read them later.
     */
    private String mInsertVideoIds = "";
    private String mCustomVideoIds = "";

    private boolean isInsertVideoClose = false;
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete = false;

    private boolean mCustomVideoLoaded = false;
    private boolean mCustomVideoComplete = false;
    private RewardedAd mCustomVideoAd = null;
    /**
     * Created lazily by getFullScreenView from mContext. Its overlay is added before each
     * full-screen show and removed by every close method.
     */
    private FullScreenViewUtil fullScreenViewUtil = null;
    /**
     * Holds mBannerCantiner. resetBannerAdView detaches it and adds it back to parentLayout on
     * every banner show.
     */
    private RelativeLayout bottomContainer;
    /**
     * Root that banners attach to. Only the first initBannerRootViewIfNeed call sets it, and
     * resetBannerAdView needs it set.
     */
    private RelativeLayout parentLayout;
    private CollaspBannerShowListener collaspBannerShowListener;
    /**
     * True when the configured refresh interval is under 30 seconds. In that case the manager
     * reloads the primary banner itself through bannerLoadTask.
     */
    private boolean isBannerCustomRefresh;
    private BannerCantiner mBannerCantiner;
    /**
     * Stop flags set by reSetConfig when a slot is no longer served by AdMob. Loads and retries
     * check them again when they run, so a request already queued is dropped after the switch.
     */
    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;
    /**
     * Set by loadAdsFirstinit. The reSet*Config init callbacks start loads only once it is true.
     */
    private boolean isEnterGame;
	/**
	 * Seconds between custom banner refreshes, taken from banRefreshTime with 30 as the fallback;
	 * startBannerRefresh multiplies it by 1000.
	 */
	private long bannerRefreshRateSec = 30;
    /**
     * Main-looper handler for reloads and deferred loads. startRquestAds creates it, and
     * initBanner3 or initCollaspBanner create it if it is still null. Most load, reload and show
     * paths use it without a null check, so startRquestAds must run before them.
     */
    private Handler mHandler;
    /**
     * Watches for an open callback after each full-screen show. startRquestAds creates it; before
     * that it is null and postShowTimeout does nothing.
     */
    private ShowTimeoutHandler mShowTimeoutHandler;
    // 最新的banner是否已经收到回调
    private boolean isBannerHasResult;
    /**
     * Slot configs and listeners are stored by the init and reSet methods and read by the SDK
     * callbacks when those fire. A config swapped by reSetConfig is therefore the one later
     * reports use.
     */
    private DAUBannerConfig mDAUBannerConfig;
    private DAUBannerConfig mDAUCollaspBannerConfig;
    private DAUBannerConfig mDAUBanner3Config;
    private DAUBannerListener mDAUBannerListener;
    private DAUBannerListener mDAUCollaspBannerListener;
    private DAUBannerListener mDAUBanner3Listener;
    private DAUVideoConfig mDAUVideoConfig;
    private DAUVideoListener mDAUVideoListener;
    private DAUVideoConfig mDAUInsertVideoConfig;
    private DAUVideoListener mDAUInsertVideoListener;
    private DAUVideoConfig mDAUCustomVideoConfig;
    private DAUVideoListener mDAUCustomVideoListener;
    private DAUInterstitialConfig mDAUInterstitialConfig;
    private DAUInterstitialListener mDAUInterstitialListener;
    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;
    private DAUInterstitialListener mDAUInterstitialGamePlayListener;
    private DAUSplashConfig mDAUSplashconfig;
    // --------- 回调监听 ----------
    private DAUSplashListener mDAUSplashListener;
    /**
     * Load callbacks built by addInterAdLoadListener and addGamePlayInterAdLoadListener at init.
     * The retry runnables skip loading while they are null.
     */
    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    // --- 插屏 --- //
    private String mInterPid;
    private String mGamePlayInterPid;
    /**
     * Close time in epoch milliseconds, written by both interstitial slots. A close on either slot
     * therefore blocks both show methods for 2000 ms.
     */
    private long mIntersCloseTime;
    /**
     * Mediation adapter class name of the last loaded ad per slot, or an empty string when the
     * response has no info. Equality with ADMOB_ADAPTER_NAME gates the request, show, click and
     * price reports.
     */
    private String mBannerLoadName;
    private String mCollaspBannerLoadName;
    private String mBanner3LoadName;
    private String mIntersLoadName;
    private String mGamePlayIntersLoadName;
    private String mVideoLoadName;
    private String mInsertVideoLoadName;
    private String mCustomVideoLoadName;
    /**
     * Pixel height of the last banner AdSize built. initBanner, initBanner3 and initCollaspBanner
     * all write it, so the last one to run wins. getBannerHeight returns it when it is positive.
     */
    private int mBannerHeight;
    /**
     * Set by pause and by bannerPause (from hiddenBanner). bannerLoadTask checks it to park the
     * refresh as OVER instead of loading while the banner is hidden.
     */
    private boolean isBannerPausedOrDestroy;
    private int bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
	/**
	 * Custom-refresh tick for the primary banner, posted by startBannerRefresh. It does not repost
	 * itself. After a successful load, showNormalBannerLayout or resume calls bannerResume again
	 * to queue the next tick.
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
    /**
     * Each load method sets its flag before its readiness checks, so initAdmobSDK can replay a
     * load requested before the SDK finished initializing. reSetConfig clears the flags of slots
     * that leave AdMob.
     */
    private boolean needLoadBanner;
    private boolean needLoadCollaspBanner;
    private boolean needLoadBanner3;
    private boolean needLoadInters;
    private boolean needLoadGameInters;
    private boolean needLoadVideo;
    private boolean needLoadInterVideo;
    private boolean needLoadCustomVideo;

    /**
     * Keys are matched through the config's equals and hashCode. If the config class does not
     * override them, only the same config object finds its creative id again.
     */
    ////// 其他 /////////
    /**
     * Keyed by slot config, holding the response id of the last ad loaded for that config. Each
     * load overwrites the previous entry.
     * Keyed by config object identity and equality, so each ad slot keeps its own creative id.
     * Only the primary banner writes entries here, keyed by its config.
     * Keyed by config, holding the response ID of that config's last load. The revenue path reads
     * it as the creative ID for AdMob-served ads.
     */
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();

	/**
	 * Forwards AdmobAppOpenAdManager callbacks to this manager's reports and to the game's splash
	 * listener, for both cold splash configs and hot ones (hotsplash == 1).
	 */
	AdmobAppOpenAdManager.AppOpenSplashListener appOpenSplashListener = new AdmobAppOpenAdManager.AppOpenSplashListener() {
		@Override
		public void onAdLoad(DAUSplashConfig daSplashConfig, AppOpenAd ad) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
			// Request and rota-request reports go out when the open ad's load is reported, ahead
			// of the success or fail report.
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
			// Only the hot splash emits an insert_close event on close; a cold splash only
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
			// A timeout error adds a request-timeout report (upType 10) on top of the usual fail
			// reports. The error report carries code 0 because only a message string is available
			// here.
			if (TextUtils.equals(error, "splash_time_out")) {
				reportReqOutAdFail(daSplashConfig);
			}
			reportRotaRequestAdFail(daSplashConfig, splashStartTime);
			reportRequestAdError(daSplashConfig, 0, error, splashStartTime);
			// WelcomeActRoute is told the splash task finished even on failure, so the welcome
			// flow is not left waiting.
			if (mContext != null) {
				WelcomeActRoute.getInstance().notifySplashTaskSuccess();
			}
			if (mDAUSplashListener != null) {
				// The listener always receives the same fixed text, not the incoming error.
				mDAUSplashListener.onReceiveAdFailed("error ");
			}
		}

		@Override
		public void onReceiveAdSuccess(DAUSplashConfig daSplashConfig, AppOpenAd ad) {
			DAULogger.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
			// Fill time is measured from splashStartTime, which showSplash or initAndLoadHotSplash
			// restamped.
			reportRequestAdScucess(daSplashConfig, splashStartTime);
			// A cold splash is shown as soon as it loads. A hot splash stays cached until
			// showHotSplash is called.
			if (daSplashConfig.hotsplash != 1) {
				AdmobAppOpenAdManager.getInstance().showSplash();
			}
			if (mDAUSplashListener != null) {
				mDAUSplashListener.onReceiveAdSuccess();
			}
			DAULogger.LogDByDebug("onAdLoad: "+ad.getResponseInfo());
			// Stores the response id as this config's creative id for the later click, show and
			// revenue reports.
			if (ad.getResponseInfo() != null) {
				DAULogger.LogDByDebug("onAdLoad getResponseId: "+ad.getResponseInfo().getResponseId());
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
			// Only the hot splash sends the platform-back report and cancels the MSG_HOT_SPLASH
			// timeout that showHotSplash posted.
			if (daSplashConfig.hotsplash == 1) {
				reportPlatformBack(daSplashConfig);
				removeShowTimeout(14);
			}
		}
	};
    Runnable pendingTaskRunnable;
    Runnable delayedTaskRunnable;
    Runnable scheduledTaskRunnable;
	// --------- 插屏 ------------
	private Runnable InterTimeDownRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("InterTimeDownRunnable run admob load inter");
			AdsNetControllerUtils.getInstance().addTimeTask("admobInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
				@Override
				public void taskTimeDown() {
					DAULogger.LogDByDebug("net controller time down : admobInter");
					// Cleared before the checks, so showInterstitial stops pulling this retry
					// forward even if the load is then skipped.
					isInterWaitLoad = false;
					if (mInterPid != null && mInterAdLoadListener != null && !stopLoadInter) {
						// interStartTime is stamped only when a request is actually issued, so the
						// fill-time reports measure this request.
						InterstitialAd.load(mContext, mInterPid, getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
						interStartTime = System.currentTimeMillis();
					}
				}
			});
		}
	};
	/**
	 * Game-play counterpart of InterTimeDownRunnable, using the admobInter5 task key and the
	 * game-play pid, callback and stop flag.
	 */
	private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("InterTimeDownRunnableGamePlay run admob load inter5");
			AdsNetControllerUtils.getInstance().addTimeTask("admobInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
				@Override
				public void taskTimeDown() {
					DAULogger.LogDByDebug("net controller time down : admobInter5");
					isInterGamePlayWaitLoad = false;
					if (mGamePlayInterPid != null && mGamePlayInterAdLoadListener != null && !stopLoadGameInter) {
						InterstitialAd.load(mContext, mGamePlayInterPid, getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
						interGamePlayStartTime = System.currentTimeMillis();
					}
				}
			});

		}
	};
	//--- 激励 --- //
	private String mVideoIds = "";
    RewardedAdLoadCallback videoAdLoadCallback;
    RewardedInterstitialAdLoadCallback insertVideoAdLoadCallback;
    RewardedAdLoadCallback customVideoAdLoadCallback;
    /**
     * Consecutive quick-retry counters for the three rewarded formats, used by the
     * reload*ForFailed methods. Only those methods reset them.
     */
    private int reloadCount;
    private int reloadInsertCount;
    private int reloadCustomCount;
    /**
     * Final only fixes the array reference. The click counts inside can still change after
     * construction.
     * Parallel arrays of equal length 10: entry i of ads_clcik_nums pairs with entry i of
     * ads_clcik_levels, e.g. 20 pairs with 5.
     * Parallel arrays: the count at index i maps to the level at the same index.
     */
	private final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20,50,100,200,500,1000};
	private final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5,6,7,8,9,10};

    /**
     * Platform id sent in server reports and revenue beans; createBaseNewEvent writes the same
     * value as a literal.
     */
    private static int platformId = 108;

	// ------------- banner ---------------
	Runnable collaspBannerLoadTask = new Runnable() {
		@Override
		public void run() {
			loadCollaspBannerAds();
		}
	};

	/**
	 * Banner3 reload, posted by reloadCloseBanner3 10 s after hiddenBanner3.
	 */
	Runnable bannerRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			DAULogger.LogDByDebug("Banner3 close reload ");
			loadBanner3Ads();
		}
	};

	/**
	 * Auto-hide for the collapsible banner, posted on each impression after banRefreshTime
	 * seconds. It tells collaspBannerShowListener the banner is gone so the caller can continue.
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

	// --------- 激励 -----------------
	RewardedAdLoadCallback videoLoadCallback = new RewardedAdLoadCallback() {
		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			// A failed load schedules its own retry before reporting, using the backoff in
			// reloadVideoForFailed.
			mVideoLoaded = false;
			DAULogger.LogDByDebug("onRewardedAdFailedToLoad = "+loadAdError.getCode());
			mDAUVideoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = "+loadAdError.getCode());
			reloadVideoForFailed();
			// On failure the request and rota-request reports go out for every adapter. On success
			// the plain request report goes out only for AdMob-adapter fills.
			reportRequestAd(mDAUVideoConfig);
			reportRotaRequestAd(mDAUVideoConfig);
			reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);

               reportRequestAdError(mDAUVideoConfig, loadAdError.getCode(), loadAdError.getMessage(),videoStartTime);
			   ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(),loadAdError.getMessage()));
		}

		@Override
		public void onAdLoaded(RewardedAd rewardedAd) {
			mVideoLoaded = true;
			mVideoAd = rewardedAd;
			mVideoLoadName = "";
			// Response info can be null. The name then stays empty, so no AdMob-only report fires
			// for this ad.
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
			// Revenue path, the same in shape for every format. Micros are divided by 1,000,000
			// for the revenue bean, e.g. 2,500 micros becomes 0.0025. canReportAdmobPurchase can
			// veto the event, and non-positive values stop before the eCPM callback and the price
			// report.
			mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue adValue) {
					if (adValue != null) {
						ReportAppPurchaseManager.AdsRevenueBean AdsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUVideoConfig.adzCode, mVideoLoadName);
						AdsRevenueBean.setPrecisionType(adValue.getPrecisionType());
						AdsRevenueBean.setRotaMessage(mDAUVideoConfig.setId,mDAUVideoConfig.flowGroupId,mDAUVideoConfig.rotaId);
						if (TextUtils.equals(mVideoLoadName,ADMOB_ADAPTER_NAME)) {
							AdsRevenueBean.setCreativeId(getCreative(mDAUVideoConfig));
						}
						// The filter runs before the zero check, so even a zero-value event is
						// offered to canReportAdmobPurchase.
						if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(AdsRevenueBean, mDAUVideoConfig.priceFilterMap))
							return;

						if (adValue.getValueMicros() <= 0) {
							return;
						}

						// The eCPM callback gets the value in whole units, e.g. 1,500,000 micros
						// becomes 1.5.
						AdsManager.getInstance().ecpmCallBack(mDAUVideoConfig.adzType, ConfigValueParser.parseDouble(adValue.getValueMicros(), 0.0) / 1000000.0);

						String price = ConfigValueParser.formatPrice(adValue.getValueMicros());

						// AdMob-adapter ads report the price directly as priceType 1. Other
						// adapters attach it to the show id ReportManager holds for this adzId, or
						// save it until a show id exists.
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
					// Both this dismiss callback and the overlay's touch-close call closeVideo;
					// its close flag makes the second call do nothing.
					closeVideo();
				}

				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					DAULogger.LogDByDebug("admob onRewardedAdFailedToShow error : "+adError.getCode());
					if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
						// Show errors are reported only for AdMob-adapter ads. Nothing else runs
						// here, so the slot is not reloaded from this path.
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
					// Only AdMob-adapter opens start the show timer, send the show report and
					// cancel the MSG_VIDEO timeout. For other adapters postShowTimeout never
					// posted a timeout.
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

	/**
	 * Custom rewarded counterpart of videoLoadCallback, using the custom-video fields,
	 * customVideoStartTime and timeout code 3.
	 */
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
    Runnable collaspBannerDelayTask;
    Runnable refreshRunnable;
  String mPendingValue = null;

  /**
   * Main-looper handler whose delayed messages mark full-screen shows that did not open in time.
   * postShowTimeout sends a message keyed by the format's code, and the open callback removes it.
   * A message that survives runs notifyShowTimeout with that slot's current config. The open
   * callbacks remove messages by literal codes (1, 2, 3, 6, 10, 14) that must stay equal to these
   * constants.
   */
  class ShowTimeoutHandler extends Handler {
    public static final int MSG_VIDEO = 1;
    public static final int MSG_INTERSTITIAL = 6;
    public static final int MSG_HOT_SPLASH = 14;
    public static final int MSG_CUSTOM_VIDEO = 3;
    public static final int MSG_INSERT_VIDEO = 2;
    public static final int MSG_TIMEOUT_PLAY_INTERSTITIAL = 10;

    public ShowTimeoutHandler() {
      super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_HOT_SPLASH:
          notifyShowTimeout(mDAUSplashconfig);
          break;
        case MSG_VIDEO:
          notifyShowTimeout(mDAUVideoConfig);
          break;
        case MSG_INTERSTITIAL:
          notifyShowTimeout(mDAUInterstitialConfig);
          break;
        case MSG_CUSTOM_VIDEO:
          notifyShowTimeout(mDAUCustomVideoConfig);
          break;
        case MSG_TIMEOUT_PLAY_INTERSTITIAL:
          notifyShowTimeout(mDAUInterstitialGamePlayConfig);
          break;
        case MSG_INSERT_VIDEO:
          notifyShowTimeout(mDAUInsertVideoConfig);
          break;
      }
    }

    /**
     * Sends the show-timeout event, using eventSchemaVersion as the event index, and the upType 24
     * server report. A null config, such as a slot never initialized, is ignored.
     */
    private void notifyShowTimeout(DAUAdzBaseConfig config) {
      if (config != null) {
        AdmobAdsManager.this.adsOnNewEvent(AdEventNames.eventSchemaVersion, config);
        AdmobAdsManager.this.reportShowTimeOut(config);
      }
    }
  }


	/**
	 * Private so that getInstance is the only way to obtain the manager.
	 */
	private AdmobAdsManager() {
	}

    /**
     * Builds the regular interstitial load callback around the game's listener. The handler, slot
     * fields and creative map it uses are read when the callbacks fire, not when it is built.
     */
    private InterstitialAdLoadCallback addInterAdLoadListener(DAUInterstitialListener listener) {
        return new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // A finished load cancels any queued retry, so the retry does not issue a second
                // request after this result.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                mInterstitialAd = interstitialAd;
                mIntersLoadName = "";
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                    // The response id becomes the creative id that the revenue, show and click
                    // reports read for this config.
                    creativeIdMap.put(mDAUInterstitialConfig, mInterstitialAd.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob Interstitial Loaded" + " name : " + mIntersLoadName);
                // The slot is marked loaded before the listener is notified, so the listener can
                // call showInterstitial from onReceiveAdSuccess.
                mInterload = true;
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                //广告发起统计
                if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(mDAUInterstitialConfig);
                    reportRequestAdScucess(mDAUInterstitialConfig, interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportAdSuccess();
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue != null) {
                            ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUInterstitialConfig.adzCode, mIntersLoadName);
                            adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                            adsRevenueBean.setRotaMessage( mDAUInterstitialConfig.setId,
                                    mDAUInterstitialConfig.flowGroupId,
                                    mDAUInterstitialConfig.rotaId );
                            if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                adsRevenueBean.setCreativeId(getCreative(mDAUInterstitialConfig));
                            }
                            boolean isCanReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, mDAUInterstitialConfig.priceFilterMap);
                            if (!isCanReport) {
                                return;
                            }
                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            // This slot converts micros through getEcpm before dividing by
                            // 1,000,000; the price string is formatted separately below.
                            AdsManager.getInstance().ecpmCallBack(mDAUInterstitialConfig.adzType, ConfigValueParser.getEcpm(adValue.getValueMicros(), 0.0) / 1000000.0);

                            String priceString = ConfigValueParser.formatPrice(adValue.getValueMicros());
                            if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                reportPrice(mDAUInterstitialConfig, priceString, 1);
                            } else {
                                String idVals = ReportManager.getInstance().getShowIdValue(mDAUInterstitialConfig.adzId);
                                if (!TextUtils.isEmpty(idVals)) {
                                    ReportManager.getInstance().reportPrice(idVals, priceString, mDAUInterstitialConfig.adzUnionIdVals);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(mDAUInterstitialConfig.adzId, priceString);
                                }
                            }

                        }
                    }

                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        DAULogger.LogDByDebug("Admob Interstitial onAdClicked");
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialConfig);
                        }
                        listener.onClickAd();
                    }

                    @Override    //关闭中插
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob Interstitial Closed");
                        closeInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        DAULogger.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        //中插展示失败
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialConfig, adError.getCode(), adError.getMessage());
                        }

                    }

                    @Override
                    public void onAdImpression() {
                    }


                    @Override   //中插开启
                    public void onAdShowedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob Interstitial Opened");

                        // The listener hears of every open. The show time, show report and timeout
                        // cancel are AdMob-adapter only, while reportPlatformBack (upType 6) runs
                        // for every adapter.
                        listener.onShowAd();
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            intersShowTime = System.currentTimeMillis() / 1000;
                            //记录中插播放统计
                            reportShowAd(mDAUInterstitialConfig);
                            //记录中插播放超时
                            removeShowTimeout(6);
                        }//平台回传统计
                        reportPlatformBack(mDAUInterstitialConfig);

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                // The listener is told of the failure before the reports go out and before the
                // retry is queued.
                listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + loadAdError.getCode());
                //广告发起统计
                reportRequestAd(mDAUInterstitialConfig);

                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                //广告失败统计
                reportRequestAdError(mDAUInterstitialConfig, loadAdError.getCode(), loadAdError.getMessage(), interStartTime);

                // Queues the retry after DELAY_TIME unless reSetConfig has stopped the slot.
                reloadInters();
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    /**
     * Game-play interstitial counterpart of addInterAdLoadListener, using the game-play fields,
     * InterTimeDownRunnableGamePlay and timeout code 10.
     */
    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(DAUInterstitialListener listener) {
        return new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                mInterstitialAdGamePlay = interstitialAd;
                mGamePlayIntersLoadName = "";
                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(mDAUInterstitialGamePlayConfig, mInterstitialAdGamePlay.getResponseInfo().getResponseId());

                }
                DAULogger.LogDByDebug("Admob GamePlayInterstitial Loaded" + " name : " + mGamePlayIntersLoadName);
                // Set before the listener call, as in the regular slot, so
                // showGamePlayInterstitial works from inside onReceiveAdSuccess.
                mInterGamePlayload = true;
                listener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                //广告发起统计
                if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportAdSuccess();
                mInterstitialAdGamePlay.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (adValue != null) {
                            ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000.0, platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName);
                            adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                            adsRevenueBean.setRotaMessage( mDAUInterstitialGamePlayConfig.setId,
                                    mDAUInterstitialGamePlayConfig.flowGroupId,
                                    mDAUInterstitialGamePlayConfig.rotaId );
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                adsRevenueBean.setCreativeId(getCreative(mDAUInterstitialGamePlayConfig));
                            }
                            boolean isCanReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, mDAUInterstitialGamePlayConfig.priceFilterMap);
                            if (!isCanReport) {
                                return;
                            }
                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            AdsManager.getInstance().ecpmCallBack(mDAUInterstitialGamePlayConfig.adzType, ConfigValueParser.getEcpm(adValue.getValueMicros(), 0.0) / 1000000.0);
                            String priceString = ConfigValueParser.formatPrice(adValue.getValueMicros());
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                                reportPrice(mDAUInterstitialGamePlayConfig, priceString, 1);
                            } else {
                                String idVals = ReportManager.getInstance().getShowIdValue(mDAUInterstitialGamePlayConfig.adzId);
                                if (!TextUtils.isEmpty(idVals)) {
                                    ReportManager.getInstance().reportPrice(idVals, priceString, mDAUInterstitialGamePlayConfig.adzUnionIdVals);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(mDAUInterstitialGamePlayConfig.adzId, priceString);
                                }
                            }
                        }
                    }

                });
                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdClicked");
                        //点击广告统计
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportClickAd(mDAUInterstitialGamePlayConfig);
                        }
                        listener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed");
                        closeGamePlayInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        //中插展示失败
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            reportShowAdAdError(mDAUInterstitialGamePlayConfig, adError.getCode(), adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial onAdImpression");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        DAULogger.LogDByDebug("Admob GamePlayInterstitial Opened");

                        listener.onShowAd();
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            //中插播放统计
                            reportShowAd(mDAUInterstitialGamePlayConfig);
                            //记录中插播放超时
                            removeShowTimeout(10);
                        }
                        reportPlatformBack(mDAUInterstitialGamePlayConfig);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                DAULogger.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                listener.onReceiveAdFailed("Admob GamePlayInterstitial FailedToLoad = " + loadAdError.getCode());
                //广告发起统计
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                //广告失败统计
                reportRequestAdError(mDAUInterstitialGamePlayConfig, loadAdError.getCode(), loadAdError.getMessage(), interGamePlayStartTime);
                reloadIntersGamePlay();
                //记录模型广告报错
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(), loadAdError.getMessage()));
            }
        };
    }

    /**
     * 统计上报 ：dbt_ad_show
     */
    private void adsOnAdShowNewEvent(DAUAdzBaseConfig config) {
        // Adds the SDK tag, slot type, creative id and the game values for this adzCode to the
        // base event. reportShowAd uses it for slots that are neither banners nor interstitials,
        // unless the code starts with SPLASH2.
        HashMap<String, Object> ana = createBaseNewEvent(config);
        ana.put("jhsdk", "admob");
        ana.put("adz_type", config.adzType);
        ana.put("creative_id", getCreative(config));
        DAULogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_show creativeId: "+getCreative(config));
        ana.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[2], ana, new int[]{1, 4});
    }
    /**
     * 统计上报 ：insert_show
     */
    private void adsOnInsertShowNewEvent(DAUAdzBaseConfig config) {
        // Used by reportShowAd for interstitials and for SPLASH2 codes. Difficulty is added only
        // when StatisticFilter returns a value other than -1, and inter_name only when
        // DAUAdzManager holds a non-empty one.
        HashMap<String, Object> ana = createBaseNewEvent(config);
        ana.put("creative_id", getCreative(config));
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            ana.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        DAULogger.LogDByDebug("DAUAdsManagerAdmob insert_show creativeId: "+getCreative(config));
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            ana.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        ana.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        BaseActivityHelper.onNewEvent("insert_show", ana, new int[]{1, 4});
    }


    /**
     * Sent after an AdMob-adapter interstitial close that has a recorded show time, and after a
     * hot splash closes. It takes the game params rather than the game values used by the show
     * event.
     */
    private void adsOnInsertCloseNewEvent(DAUAdzBaseConfig config) {
        HashMap<String, Object> ana = createBaseNewEvent(config);

        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            ana.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        if (StatisticFilter.getInstance().getGameDifficulty() != -1) {
            ana.put("mode_difficulty", StatisticFilter.getInstance().getGameDifficulty());
        }
        ana.putAll(AdsEventReporter.getInstance().getGameParam(config.adzCode));
        BaseActivityHelper.onNewEvent("insert_close", ana, new int[]{1, 4});

    }

    /**
     * Only sets the flag; bannerLoadTask sees it on its next run and parks the refresh as OVER.
     */
    private void bannerPause() {
        isBannerPausedOrDestroy = true;
    }


    /**
     * Restarts the custom refresh timer; startBannerRefresh does nothing while a tick is already
     * queued.
     */
    private void bannerResume() {
        startBannerRefresh();
    }

    /**
     * Detaches a view from its current parent so it can be attached elsewhere; a view without a
     * parent is left as it is.
     */
    private void clearBannerAdView(View adView) {
        // Check if adView is null before using
        if (adView == null) {
            return;
        }

        // Get the parent of the adView and check if it's not null
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            // Remove adView from its parent
            parent.removeView(adView);
        }
    }

    private void clearBannerRootView() {
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
    }

    /**
     * The flag is set first so a second close call exits. The ad is then marked unloaded and the
     * listener told before a new load is requested. The overlay is removed, and the duration
     * report runs only for AdMob-adapter ads.
     */
    private void closeCustomVideo() {
        if (isCustomVideoClose) {
            return;
        }
        isCustomVideoClose = true;
        mCustomVideoLoaded = false;
        mDAUCustomVideoListener.onVideoAdClosed();
        loadCustomVideo();
        removeFullScreenView();

        if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
            DAULogger.LogDByDebug("Admob CustomVideo 主平台关闭时长上报");
            reportVideoCloseTime(mDAUCustomVideoConfig);
        }
    }

    /**
     * Same steps as closeInter for the game-play slot. mIntersCloseTime is shared, so this close
     * also blocks the regular slot's show for 2 s.
     */
    private void closeGamePlayInter() {
        if (isGamePlayInterClose) {
            return;
        }
        isGamePlayInterClose = true;
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();
        // Queues the next game-play ad 3 s after the close, unless the slot was stopped.
        reloadCloseIntersGamePlay();

        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
            // Seconds since open, e.g. an open at 1000 s and a close at 1012 s gives 12. A show
            // time of 0, meaning no AdMob-adapter open was recorded, or a negative result skips
            // the report.
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime + " intersShowTime:" + gamePlayIntersShowTime);
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                gamePlayIntersShowTime = 0;
                reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
                adsOnInsertCloseNewEvent(mDAUInterstitialGamePlayConfig);
            }
        }
        removeFullScreenView();
    }

    private void closeInsertVideo() {
        if (isInsertVideoClose) {
            return;
        }
        isInsertVideoClose = true;
        mInsertVideoLoaded = false;
        mDAUInsertVideoListener.onVideoAdClosed();
        loadInsertVideo();
        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
            DAULogger.LogDByDebug("Admob close insertVideo 主平台关闭时长上报");
            reportVideoCloseTime(mDAUInsertVideoConfig);
        }
        removeFullScreenView();
    }
    private void closeInter() {
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialListener.onCloseAd();
        reloadCloseInters();

        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
            // Same duration rule as the game-play slot: the seconds since intersShowTime are
            // reported once, and the show time is then reset to 0.
            int closeTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
            DAULogger.LogDByDebug("Admob Interstitial Closed closeTime : " + closeTime + " intersShowTime:" + intersShowTime);
            if (intersShowTime != 0 && closeTime >= 0) {
                intersShowTime = 0;
                reportIntersClose(mDAUInterstitialConfig, closeTime);
                adsOnInsertCloseNewEvent(mDAUInterstitialConfig);
            }
        }
        removeFullScreenView();
    }

    /**
     * Requests the next video right after the listener hears of the close, before the duration
     * report.
     */
    private void closeVideo() {
        if (isVideoClose) {
            return;
        }
        isVideoClose = true;

        mVideoLoaded = false;

        mDAUVideoListener.onVideoAdClosed();
        loadVideo();

        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
            DAULogger.LogDByDebug("Admob video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }
        removeFullScreenView();
    }

    /**
     * Common fields of every analytics event; pplatid is always 0 here.
     */
    private HashMap<String, Object> createBaseNewEvent(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("adzId", config.adzId);
        map.put("platId", 108);
        map.put("pplatid", 0);
        map.put("adzCode", config.adzCode);
        map.put("setId", config.setId);
        map.put("flowGroupId", config.flowGroupId);
        map.put("rotaId", config.rotaId);

        return map;
    }

    /**
     * Converts a pixel width to dp for an adaptive banner, capping it at 1536 px first. Example:
     * 1080 px at density 2.75 gives 392.7, and the int cast keeps 392 dp.
     */
    private AdSize getAdSize(int bannerWidth) {
        WindowManager windowManager =
                (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Banner width in pixels is capped before converting to dp.
        if (bannerWidth > 1536) {
            bannerWidth = 1536;
        }
        float density = outMetrics.density;

        int adWidth;
        adWidth = (int) (bannerWidth / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);

    }

    /**
     * Parses the comma-separated id list into adUnitId. A single entry is used as is; otherwise
     * the second entry wins, e.g. "a,b,c" yields "b". Null returns false. Input such as "," splits
     * into no entries and returns false with adUnitId unchanged.
     */
    private boolean getAppIdPid(String idvals) {
        boolean isSuccess = true;
        if (idvals == null) {
            return false;
        }
        String pids[] = idvals.split(",");
        if (pids.length == 0) {
            DAULogger.LogE("服务器配置Admob ID 异常");
            isSuccess = false;
        } else {
            if (1 == pids.length) {
                adUnitId = pids[0];
            } else {
                adUnitId = pids[1];
            }
            DAULogger.LogDByDebug("初始化 Admob pid : " + adUnitId);
        }

        return isSuccess;
    }

    /**
     * Click position as fractions of the banner holder, with three decimals and a '.' separator
     * whatever the locale. E.g. a tap at (180, 25) in a 360 x 50 holder gives "0.500,0.500". It
     * reads mBannerCantiner, which a banner show must already have created.
     */
    private String getBannerClickPos() {
        float xPos = mBannerCantiner.getBanner_X();
        float yPos = mBannerCantiner.getBanner_Y();
        float bannerWidth = mBannerCantiner.getWidth();
        float bannerHeight = mBannerCantiner.getHeight();
        float xPosf = xPos / bannerWidth;
        float yPosf = yPos / bannerHeight;
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        String xStr = decimalFormat.format(xPosf);
        String yStr = decimalFormat.format(yPosf);
        String pos = xStr + "," + yStr;
        return pos;
    }

    /**
     * Adds collapsible=bottom to the AdmobManager request extras; both the collapsible banner and
     * banner3 use it.
     */
    private AdRequest getCollaspBannerRequest(Context mContext, String adUnitId) {
        HashMap<String, Object> paramHashMap = new HashMap<>();
        paramHashMap.put("collapsible", "bottom");
        AdRequest request = AdmobManager.getInstance().getRequest(mContext, paramHashMap, adUnitId);
        return request;
    }

    /**
     * Returns the response id stored for the config. HashMap.get yields null when nothing was
     * stored, so callers can receive null rather than the empty default.
     */
    private String getCreative(DAUAdzBaseConfig config) {
        String creativeId = "";
        if (creativeIdMap != null) {
            creativeId = creativeIdMap.get(config);
        }
        return creativeId;
    }

    /**
     * Built on first use from the current mContext and reused afterwards, even if mContext changes
     * later.
     */
    private FullScreenViewUtil getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(mContext);
        }
        return fullScreenViewUtil;
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the locked check stops two threads from both constructing it.
     */
    public static BaseAdsManager getInstance() {
        if (instance == null) {
            synchronized (AdmobAdsManager.class) {
                if (instance == null) {
                    instance = new AdmobAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上传到DAU后台的数据
     */
    private HashMap<String, Object> getReportMap(DAUAdzBaseConfig config) {
        // Base payload for every server report; callers add upType and their own fields.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("adzType", config.adzType);
        paramMap.put("platformId", platformId);
        paramMap.put("adzId", config.adzId);
        paramMap.put("adIdVals", config.adzUnionIdVals);
        paramMap.put("setId", config.setId);
        paramMap.put("flowGroupId", config.flowGroupId);
        paramMap.put("rotaId", config.rotaId);
        paramMap.put("adzReserved", config.adzReserved);
        paramMap.put("setReserved", config.setReserved);
        paramMap.put("flowGroupReserved", config.flowGroupReserved);
        paramMap.put("rotaReserved", config.rotaReserved);
        paramMap.put("sdkVer", 2.51);
        paramMap.put("device_memory_size", AppUtil.getDevMemory());
        paramMap.put("life_first", AppUtil.isNewUser());
        paramMap.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());
        AppUtil.putApiSourceMessage(paramMap);
        paramMap.put("scene", AdsUtil.getInstance().getSceneAdzCode(config.adzCode));
        return paramMap;
    }

    /**
     * Plain request with no extras, used for the rewarded interstitial and the hot splash.
     */
    private AdRequest getRequest(Context mContext, String adUnitId) {
        return AdmobManager.getInstance().getRequest(mContext, null, adUnitId);
    }

    /**
     * Request that carries the slot config. It reads config.adzUnionIdVals, so config must not be
     * null.
     */
    private AdRequest getRequestWithBundle(Context mContext, DAUAdzBaseConfig config) {
        return AdmobManager.getInstance().getRequestWithBundle(mContext, null, config, config.adzUnionIdVals);
    }

    /**
     * Lifetime counter per event name, stored in shared preferences. Each call adds one. When the
     * new total equals an entry of ads_clcik_nums, the level at the same index fires: the 20th
     * call fires level 5, while the 4th or the 1001st fires nothing.
     */
    private void handleAdsLevel(Context context, String eventName) {

        int totalNum = UserApp.curApp().getSharePrefParamIntValue(eventName, 0);
        totalNum++;
        UserApp.curApp().setSharePrefParamIntValue(eventName, totalNum);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (totalNum == ads_clcik_nums[i]) {
                int currentLevel = ads_clcik_levels[i];
                onEventByAdsClickNum(context, eventName, currentLevel);
                break;
            }
        }
    }

    /**
     * Initializes the SDK through AdmobInitManager. On success it logs each adapter's status,
     * marks the SDK ready and replays every load whose needLoad flag was set while waiting. A
     * failed init is ignored, so mMobileAdsInit stays false and later loads keep only setting
     * their flags.
     */
    private void initAdmobSDK(Context context) {
        DAULogger.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (o != null && o instanceof InitializationStatus) {
                    InitializationStatus initializationStatus = (InitializationStatus) o;
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        String info = String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency());
                        DAULogger.LogDByDebug("Admob MobileAds.initialize" + info);
                    }
                }
                mMobileAdsInit = true;
                // A load is replayed only if its config and listener were stored by an init and
                // its needLoad flag was set by an earlier load call.
                if (mDAUBannerConfig != null && mDAUBannerListener != null && needLoadBanner) {
                    loadBanner();
                }
                if (mDAUCollaspBannerConfig != null && mDAUCollaspBannerListener != null && needLoadCollaspBanner) {
                    loadCollaspBanner();
                }
                if (mDAUBanner3Config != null && mDAUBanner3Listener != null && needLoadBanner3) {
                    loadBanner3();
                }
                if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && needLoadInters) {
                    loadInterstitial();
                }
                if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && needLoadGameInters) {
                    loadGamePlayInterstitial();
                }
                if (mDAUVideoConfig != null && mDAUVideoListener != null && needLoadVideo) {
                    loadVideo();
                }
                if (mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null && needLoadInterVideo) {

                    loadInsertVideo();
                }
                if (mDAUCustomVideoConfig != null && mDAUCustomVideoListener != null && needLoadCustomVideo) {
                    loadCustomVideo();
                }
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
    }

    /**
     * Only the first call sets parentLayout. A given layout is cast to RelativeLayout, so another
     * ViewGroup type throws ClassCastException. With none, a full-screen RelativeLayout is added
     * to the main activity's content.
     */
    private void initBannerRootViewIfNeed(ViewGroup bannerLayout) {
        if (parentLayout == null) {
            if (bannerLayout != null) {
                parentLayout = (RelativeLayout) bannerLayout;
            } else {
                parentLayout = new RelativeLayout(UserAppHelper.getInstance().getMainAct());
                RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((Activity) UserAppHelper.getInstance().getMainAct()).addContentView(parentLayout, parentParams);
            }
        }
    }

    /**
     * Checks the view and config twice: before queueing the task and again when it fires, since
     * reSetConfig can destroy the view or change the config in between.
     */
    private void loadBanner3Ads() {
        DAULogger.LogDByDebug("admob load start banner3");
        if (mBanner3 != null && mDAUBanner3Config != null) {
            AdsNetControllerUtils.getInstance().addTimeTask("admobBanner3", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    if (mBanner3 != null && mDAUBanner3Config != null) {
                        mBanner3.loadAd(getCollaspBannerRequest(mContext, mDAUBanner3Config.adzUnionIdVals));
                        banner3StartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Clears isBannerHasResult only when the request is actually issued, so the failure callback
     * can tell the first result of this request.
     */
    private void loadBannerAds() {
        DAULogger.LogDByDebug("admob load start banner");
        if (mBanner != null && mDAUBannerConfig != null) {
            AdsNetControllerUtils.getInstance().addTimeTask("admobBanner", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : admobBanner");
                    if (mBanner != null && mDAUBannerConfig != null) {
                        isBannerHasResult = false;
                        mBanner.loadAd(getRequestWithBundle(mContext, mDAUBannerConfig));
                        bannerStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    private void loadCollaspBannerAds() {
        DAULogger.LogDByDebug("admob load start collasp banner");
        if (mCollaspBanner != null && mDAUCollaspBannerConfig != null) {
            AdsNetControllerUtils.getInstance().addTimeTask("admobCollaspBanner", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    if (mCollaspBanner != null && mDAUCollaspBannerConfig != null) {
                        mCollaspBanner.loadAd(getCollaspBannerRequest(mContext, mDAUCollaspBannerConfig.adzUnionIdVals));
                        collaspBannerStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Sends the level through StatisticHelper2 as a level parameter, and as eventName_level (e.g.
     * inters_click_level_3) to AppsFlyerHelper and FirebaseHelper.
     */
    private void onEventByAdsClickNum(Context context, String eventName, int currentLevel) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("level", currentLevel);
        StatisticHelper2.trackEvent(eventName, paramsMap, 1);
        String currentLevelEventName = eventName + "_" + currentLevel;
        AppsFlyerHelper.logEvent(currentLevelEventName);
        FirebaseHelper.logEvent(currentLevelEventName);
    }

    /**
     * Posts the timeout only for AdMob-adapter ads and only after startRquestAds created the
     * handler. The delay comes from the config's showOutTime through AdsUtil, or 2000 ms when
     * config is null.
     */
    private void postShowTimeout(int behavior, String adapterName, DAUAdzBaseConfig config) {

        if (!ADMOB_ADAPTER_NAME.equals(adapterName) || mShowTimeoutHandler == null) {
            return;
        }

        int showOutTimeBanner = 2000;
        if (config != null) {
            showOutTimeBanner = AdsUtil.getInstance().getShowOutTime(config.showOutTime);
        }
        mShowTimeoutHandler.sendEmptyMessageDelayed(behavior, showOutTimeBanner);
    }

    /**
     * Adopts the new banner3 config when AdMob serves it and runs SDK init again; the callback
     * loads banner3 once the game has started. Otherwise it destroys the view and drops any
     * pending replay.
     */
    private void reSetBanner3Config() {
        DAUBannerConfig bannerConfig = DAUAdzManager.getInstance().getBannerConfig(0, 2);
        if (bannerConfig != null && bannerConfig.adzUnionType == 1) {
            DAULogger.LogDByDebug("Admob reSetBanner3Config");
            mDAUBanner3Config = bannerConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {

                        loadBanner3();
                    }
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            return;
        }
        if (mBanner3 != null) {
            mBanner3.destroy();
            mBanner3 = null;
        }
        // Clearing the flag stops initAdmobSDK from replaying a banner3 load for a slot that is no
        // longer served here.
        needLoadBanner3 = false;
    }
    /**
     * Primary banner counterpart of reSetBanner3Config. When AdMob no longer serves the slot, the
     * view is destroyed and also detached from its parent.
     */
    private void reSetBannerConfig() {
        DAUBannerConfig bannerConfig = DAUAdzManager.getInstance().getBannerConfig(0, 0);
        if (bannerConfig != null && bannerConfig.adzUnionType == 1) {
            DAULogger.LogDByDebug("Admob reSetBannerConfig");
            mDAUBannerConfig = bannerConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadBanner();
                    }
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            return;
        }
        if (mBanner != null) {
            mBanner.destroy();
            if (mBanner.getParent() != null) {
                ((ViewGroup) mBanner.getParent()).removeView(mBanner);
            }
            mBanner = null;
        }
        needLoadBanner = false;
    }

    /**
     * Cancels any queued refresh tick and returns to NORMAL, so the next startBannerRefresh waits
     * a full interval.
     */
    private void stopBannerRefresh() {
        if (null != mHandler) {
            mHandler.removeCallbacks(bannerLoadTask);
        }
        bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
    }

    /**
     * NORMAL queues a tick after bannerRefreshRateSec seconds (e.g. 20 s becomes 20000 ms). OVER,
     * left by a tick that found the banner paused, runs one at once. LOADING does nothing, so
     * repeated calls never queue a second tick.
     */
    private void startBannerRefresh() {
        if (null != mHandler) {
            if (bannerRotationType == BANNER_ROTATION_TYPE_NORMAL) {
                mHandler.postDelayed(bannerLoadTask, bannerRefreshRateSec * 1000);
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
            } else if (bannerRotationType == BANNER_ROTATION_TYPE_OVER) {
                bannerRotationType = BANNER_ROTATION_TYPE_LOADING;
                mHandler.post(bannerLoadTask);
            }
        }
    }

    /**
     * Prefers the pixel height measured by the last banner init; before any init it falls back to
     * the base class.
     */
    @Override
    public int getBannerHeight() {
        if (mBannerHeight > 0) {
            return mBannerHeight;
        }

        return super.getBannerHeight();
    }

    /**
     * Position code 2 puts the container at the top; any other code, e.g. 1 or 0, keeps it at the
     * bottom.
     */
    private void showNormalBannerLayout() {
        int layout_rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (mAdPos != 1 && mAdPos == 2) {
            layout_rule = RelativeLayout.ALIGN_PARENT_TOP;
        }
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        parentParams.addRule(layout_rule);
        parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin from AdsUtil is applied even when the container is anchored to the
        // top.
        parentParams.bottomMargin = AdsUtil.getAdmobBannerBottomMargin();
        bottomContainer.setLayoutParams(parentParams);

        // The holder view is created once and stays in bottomContainer for all three banner types.
        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerCantiner(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams cantinerParams;
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        // Portrait stretches the holder across the width. Landscape fixes it at 360 dp and centers
        // it, the same width as the landscape AdSize.
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏显示广告
            cantinerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            // 横屏
            cantinerParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 360.0F), mBannerHeight);
            cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            cantinerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        mBannerCantiner.setLayoutParams(cantinerParams);

        // The AdView is attached only when it has no parent, so a repeated show does not add it
        // twice.
        ViewGroup vp = (ViewGroup) mBanner.getParent();
        DAULogger.LogD("showBanner parent : " + vp);
        if (vp == null) {
            RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            adsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBanner.setLayoutParams(adsParams);
            mBannerCantiner.addView(mBanner);
        }
        // Under custom refresh, a show marks the current request as answered and restarts the
        // refresh timer.
        if (isBannerCustomRefresh) {
            isBannerHasResult = true;
            bannerResume();
        }
        mBanner.resume();
        mBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Collapsible layout: always bottom-anchored with wrap-content heights, whatever mAdPos is.
     */
    private void showCollaspBannerLayout() {
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomContainer.setLayoutParams(parentParams);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerCantiner(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams cantinerParams;
        cantinerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBannerCantiner.setLayoutParams(cantinerParams);

        ViewGroup vp = (ViewGroup) mCollaspBanner.getParent();
        DAULogger.LogD("showCollaspBanner parent : " + vp);
        if (vp == null) {
            RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCollaspBanner.setLayoutParams(adsParams);
            mBannerCantiner.addView(mCollaspBanner);
        }

        mCollaspBanner.resume();
        mCollaspBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Position code 302 puts banner3 at the top; every other code keeps it at the bottom.
     */
    private void showBanner3Layout() {
        int layout_rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (mAdPos != 301 && mAdPos == 302) {
            layout_rule = RelativeLayout.ALIGN_PARENT_TOP;
        }
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(layout_rule);
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomContainer.setLayoutParams(parentParams);

        if (mBannerCantiner == null) {
            mBannerCantiner = new BannerCantiner(mContext);
            bottomContainer.addView(mBannerCantiner);
        }
        RelativeLayout.LayoutParams cantinerParams;
        cantinerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        cantinerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mBannerCantiner.setLayoutParams(cantinerParams);

        ViewGroup vp = (ViewGroup) mBanner3.getParent();
        DAULogger.LogD("showBanner3 parent : " + vp);
        if (vp == null) {
            RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBanner3.setLayoutParams(adsParams);
            mBannerCantiner.addView(mBanner3);
        }

        mBanner3.resume();
        mBanner3.setVisibility(View.VISIBLE);
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    /**
     * Finds the slot config whose adzId matches, checking configs in a fixed order so the first
     * match wins. It counts the event unless that config's timesLimit is null or "0,0,0,0". The
     * key is adzType_adzId_all_(num-1); requests pass 1, fills 2, shows 3, clicks 4, so a show on
     * type 1 id X counts under 1_X_all_2.
     */
    private void setAdmobNumCount(String id, int num) {
        DAUAdzBaseConfig adConfig = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, id)) {
            adConfig = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, id)) {
            adConfig = mDAUCollaspBannerConfig;
        } else if (mDAUBanner3Config != null && TextUtils.equals(mDAUBanner3Config.adzId, id)) {
            adConfig = mDAUBanner3Config;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, id)) {
            adConfig = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, id)) {
            adConfig = mDAUInterstitialGamePlayConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mSplashConfig.adzId, id)) {
            adConfig = AdmobAppOpenAdManager.getInstance().mSplashConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mHotSplashConfig.adzId, id)) {
            adConfig = AdmobAppOpenAdManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, id)) {
            adConfig = mDAUVideoConfig;
        } else if (mDAUInsertVideoConfig != null && TextUtils.equals(mDAUInsertVideoConfig.adzId, id)) {
            adConfig = mDAUInsertVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, id)) {
            adConfig = mDAUCustomVideoConfig;
        }
        if (adConfig != null && adConfig.timesLimit != null && !TextUtils.equals(adConfig.timesLimit, "0,0,0,0")) {
            NumUtil.getInstance().setNumCount(adConfig.adzType + "_" + adConfig.adzId + "_all_" + (num - 1));
        }
    }

    /**
     * After a close the next ad is requested in 3 s. Unlike reloadInters, this does not set
     * isInterWaitLoad.
     */
    private void reloadCloseInters() {
        if (stopLoadInter) {
            return;
        }
        mHandler.postDelayed(InterTimeDownRunnable, 3 * 1000);
    }

    private void reloadCloseIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3 * 1000);
    }

    /**
     * Removes any queued banner3 reload first, so repeated hides leave a single reload 10 s out.
     */
    private void reloadCloseBanner3() {
        mHandler.removeCallbacks(bannerRefreshRunnable);
        mHandler.postDelayed(bannerRefreshRunnable, 10000);
    }

    private void reloadCloseCollaspBanner() {
        mHandler.removeCallbacks(collaspBannerLoadTask);
        mHandler.postDelayed(collaspBannerLoadTask, 10000);
    }

    /**
     * Each call posts a new anonymous runnable that no field refers to, so no removeCallbacks call
     * here can target it and every posted retry runs.
     */
    private void reloadVideoDelay(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadVideoDelay  loadVideo: ");
                loadVideo();
            }
        }, delayMillis);
    }

    private void reloadInsertVideoDelay(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadInsertVideoDelay  initInsertVideo: ");
                loadInsertVideo();
            }
        }, delayMillis);
    }

    private void reloadCustomVideoDelay(long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DAULogger.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                loadCustomVideo();
            }
        }, delayMillis);
    }

    /**
     * Backoff for video load failures. While online, the first five consecutive failures retry
     * after 5 s; the sixth waits 60 s and resets the count, so the cycle repeats. Offline always
     * waits 60 s and resets the count.
     */
    private void reloadVideoForFailed() {
        long loadTime = 60 * 1000; // 默认60秒
        if (NetworkChecker.getInstance().isConnected(mContext)) {
            if (reloadCount < 5) {
                reloadCount++;
                loadTime = 5 * 1000;
            } else {
                reloadCount = 0;
            }
        } else {
            reloadCount = 0;
        }
        reloadVideoDelay(loadTime);
    }

    /**
     * Same backoff as reloadVideoForFailed, with its own counter for the rewarded interstitial.
     */
    private void reloadInsertVideoForFailed() {
        long loadTime = 60 * 1000; // 默认60秒
        if (NetworkChecker.getInstance().isConnected(mContext)) {
            if (reloadInsertCount < 5) {
                reloadInsertCount++;
                loadTime = 5 * 1000;
            } else {
                reloadInsertCount = 0;
            }
        } else {
            reloadInsertCount = 0;
        }
        reloadInsertVideoDelay(loadTime);
    }

    /**
     * Same backoff as reloadVideoForFailed, with its own counter for the custom rewarded slot.
     */
    private void reloadCustomVideoForFailed() {
        long loadTime = 60 * 1000; // 默认60秒
        if (NetworkChecker.getInstance().isConnected(mContext)) {
            if (reloadCustomCount < 5) {
                reloadCustomCount++;
                loadTime = 5 * 1000;
            } else {
                reloadCustomCount = 0;
            }
        } else {
            reloadCustomCount = 0;
        }
        reloadCustomVideoDelay(loadTime);
    }

    /**
     * Failure retry for the regular slot after DELAY_TIME (30 s). Setting isInterWaitLoad lets
     * showInterstitial run it early.
     */
    private void reloadInters() {
        if (stopLoadInter) {
            return;
        }
        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    private void reloadIntersGamePlay() {
        if (stopLoadGameInter) {
            return;
        }
        isInterGamePlayWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
    }

    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Elapsed seconds since the stamped open, floored at 0 by clampMin and capped at 3600; e.g.
     * 5000 s reports 3600. A show time of 0 means no AdMob-adapter open was stamped, so nothing is
     * sent. The duration goes out through reportIntersClose as itstCloseTime.
     */
    private void reportVideoCloseTime(DAUAdzBaseConfig adzConfig) {
        int showTime = ConfigValueParser.clampMin(System.currentTimeMillis() / 1000 - videoShowTime, 0);
        if (showTime > 3600) { //大于3600秒 直接赋值3600
            showTime = 3600;
        }
        DAULogger.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + showTime);
        if (videoShowTime != 0 && showTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzConfig, showTime);
        }
    }

    /**
     * Collapsible counterpart of reSetBanner3Config: adopt and load after SDK init when AdMob
     * serves the slot, otherwise destroy the view and clear the replay flag.
     */
    private void reSetCollaspBannerConfig() {
        DAUBannerConfig config = DAUAdzManager.getInstance().getBannerConfig(0, 1);
        if (config != null && config.adzUnionType == 1) {
            DAULogger.LogDByDebug("Admob reSetCollaspBannerConfig");
            mDAUCollaspBannerConfig = config;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object obj) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCollaspBanner();
                    }
                }

                @Override
                public void onInitFail(Object msg) {}
            });
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.destroy();
                mCollaspBanner = null;
            }
            needLoadCollaspBanner = false;
        }
    }

    /**
     * Clears everything in parentLayout, detaches bottomContainer from wherever it sits and adds
     * it back, so only one banner container is on screen. An init must have set parentLayout
     * first.
     */
    private void resetBannerAdView() {
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
        }
        clearBannerRootView();
        clearBannerAdView(bottomContainer);
        parentLayout.addView(bottomContainer);
    }

    /**
     * Sends the base report with only the given upType added.
     */
    private void reportAdsUpEvent(DAUAdzBaseConfig adzBaseConfig, int upType) {
        HashMap<String, Object> reportMap = getReportMap(adzBaseConfig);
        reportMap.put("upType", upType);
        AdsEventReporter.getInstance().reportEventSever(reportMap);
    }

    private void reportShowTimeOut(DAUAdzBaseConfig adzBaseConfig) {
        reportAdsUpEvent(adzBaseConfig, 24);
    }

    private void removeShowTimeout(int key) {
        if (mShowTimeoutHandler != null) {
            mShowTimeoutHandler.removeMessages(key);
        }
    }

    /**
     * Shorthand for a non-repeat event: reClick is 0.
     */
    public void adsOnNewEvent(int eventType, DAUAdzBaseConfig adzBaseConfig) {
        adsOnNewEvent(eventType, adzBaseConfig, 0);
    }

    /**
     * Error variant, used for load errors (index 6) and show errors (index 7). It adds the code,
     * message and StatisticFilter game params.
     */
    public void adsOnNewEventError(int eventType, DAUAdzBaseConfig adzBaseConfig, int errorCode, String errorMsg) {
        HashMap<String, Object> map = createBaseNewEvent(adzBaseConfig);
        map.put("jhsdk", "admob");
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", errorMsg);
        map.putAll(StatisticFilter.getInstance().buildGameParams());
        BaseActivityHelper.onNewEvent(AdEventNames.eventNames[eventType], map, new int[]{1, 4});
    }

    /**
     * Reports a show to ReportManager only for banners served by AdmobManager.API_ADAPTER_NAME,
     * pairing the adapter credentials' parameter value with adUnitId. Any missing piece along the
     * way returns without a report.
     */
    private void tryReportApiAdsShow(AdView adsView) {
        if (adsView == null) {
            return;
        }
        if (adsView.getResponseInfo() == null) {
            return;
        }
        ResponseInfo responseInfo = adsView.getResponseInfo();
        if (responseInfo == null) {
            return;
        }
        if (!TextUtils.equals(responseInfo.getMediationAdapterClassName(), AdmobManager.API_ADAPTER_NAME)) {
            return;
        }
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo == null) {
            return;
        }
        BaseBundle serverParameters = adapterResponseInfo.getCredentials();
        if (serverParameters == null) {
            return;
        }
        // Reads the credential key "parameter" with an empty default; an empty value ends the
        // method here.
        String admobSdkId = serverParameters.getString("parameter", "");
        if (TextUtils.isEmpty(admobSdkId)) {
            return;
        }
        String adzId = adUnitId;// 广告id
        if (TextUtils.isEmpty(adzId)) {
            return;
        }
        ReportManager.getInstance().reportShowAd(admobSdkId, "", adzId);
    }

    /**
     * Pauses and detaches the primary banner without destroying it, so showBanner can attach the
     * same loaded view again. A banner that is already hidden or detached is left as it is.
     */
    @Override
    public void hiddenBanner() {
        mGameShowBanner = false;
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE && mBanner.getParent() != null) {
            DAULogger.LogDByDebug("hiddenBanner");
            if (isBannerCustomRefresh) {
                bannerPause();
            }
            mBanner.pause();
            mBanner.setVisibility(View.GONE);
            if (mBannerCantiner != null) {
                mBannerCantiner.removeView(mBanner);
            }
        }
    }

    /**
     * Unlike the primary banner, banner3 is destroyed on hide, marked unloaded and reloaded 10 s
     * later, and its listener receives onCloseAd.
     */
    @Override
    public void hiddenBanner3() {
        mGameShowBanner = false;
        if (mBanner3 != null && mBanner3.getVisibility() == View.VISIBLE && mBanner3.getParent() != null
                && mBanner3.getParent() instanceof ViewGroup) {
            DAULogger.LogD("hiddenBanner3 ");
            mBanner3.setVisibility(View.GONE);
            mBanner3.destroy();
            mBanner3Loaded = false;
            reloadCloseBanner3();
            ((ViewGroup) mBanner3.getParent()).removeView(mBanner3);
            if (mDAUBanner3Listener != null) {
                mDAUBanner3Listener.onCloseAd();
            }
        }
    }

    /**
     * Destroys and detaches the collapsible banner, cancels its auto-hide task and queues a reload
     * in 10 s. The auto-hide task also calls this method.
     */
    @Override
    public void hiddenCollaspBanner() {
        mGameShowBanner = false;
        if (mCollaspBanner != null && mCollaspBanner.getVisibility() == View.VISIBLE && mCollaspBanner.getParent() != null) {
            DAULogger.LogDByDebug("hiddenCollaspBanner");
            mCollaspBanner.setVisibility(View.GONE);
            mCollaspBanner.destroy();
            mCollaspBannerLoaded = false;
            reloadCloseCollaspBanner();
            mHandler.removeCallbacks(hiddenCollaspBannerTask);
            ((ViewGroup) mCollaspBanner.getParent()).removeView(mCollaspBanner);
            if (mDAUCollaspBannerListener != null) {
                mDAUCollaspBannerListener.onCloseAd();
            }
        }
    }

    /**
     * Starts SDK init for the first config served by AdMob (adzUnionType 1). If the online
     * parameter admob_initsdk_delay is set to anything other than empty or "0", it does nothing
     * and loadAdsFirstinit starts the init later. With no AdMob config nothing happens.
     */
    @Override
    public void initAdsSdk(Application application) {
        DAULogger.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (DAUAdzBaseConfig adzConfig : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (adzConfig.adzUnionType == 1) {
                String delay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
                if (!TextUtils.isEmpty(delay) && !"0".equals(delay)) {
                    break;
                }
                initAdmobSDK(application);
                break;
            }
        }
    }

    /**
     * Prepares the hot splash through initSplash, restamps the splash timer and installs a revenue
     * listener shaped like the other formats' revenue paths, then starts the hot splash load.
     */
    @Override
    public void initAndLoadHotSplash(final ViewGroup parentView, final DAUSplashConfig splashConfig,
                                     final Context context, final DAUSplashListener splashlistener) {
        DAULogger.LogDByDebug("Admob initAndLoadHotSplash");
        initSplash(parentView, splashConfig, context, splashlistener);
        splashStartTime = System.currentTimeMillis();
        AdmobAppOpenAdManager.getInstance().setRevenueListener(new AdmobAppOpenAdManager.RevenueListener() {

            @Override
            public void onPaidEvent(AdValue value, String loadName) {
                DAULogger.LogE(" hotSplash onPaidEvent adValue.getValueMicros() : " + value.getValueMicros() + " loadName " + loadName);
                ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(value.getValueMicros() / 1000000d, platformId, splashConfig.adzCode, loadName);
                bean.setPrecisionType(value.getPrecisionType());
                bean.setRotaMessage(splashConfig.setId, splashConfig.flowGroupId, splashConfig.rotaId);
                if (TextUtils.equals(loadName, ADMOB_ADAPTER_NAME)) {
                    bean.setCreativeId(getCreative(splashConfig));
                }
                boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(bean, splashConfig.priceFilterMap);
                if (!canReport) {
                    return;
                }
                // Here the eCPM callback runs before the zero check, so a zero-value event still
                // reaches ecpmCallBack, unlike the other formats.
                AdsManager.getInstance().ecpmCallBack(splashConfig.adzType,
                        ConfigValueParser.toDouble(value.getValueMicros(), 0.0) / 1000000d);
                //hotsplash的eCPM为0时不上报
                if (value.getValueMicros() <= 0) {
                    return;
                }
                String price = ConfigValueParser.formatPrice(value.getValueMicros());
                if (TextUtils.equals(loadName, ADMOB_ADAPTER_NAME)) {
                    reportPrice(splashConfig, price, 1);
                } else {
                    String showId = ReportManager.getInstance().getShowIdValue(splashConfig.adzId);
                    if (!TextUtils.isEmpty(showId)) {
                        ReportManager.getInstance().reportPrice(showId, price, splashConfig.adzUnionIdVals);
                    } else {
                        ReportManager.getInstance().saveShowPrice(splashConfig.adzId, price);
                    }
                }
            }
        });
        // Only loads; showHotSplash shows the cached ad later.
        AdmobAppOpenAdManager.getInstance().loadHotSplash(splashConfig.adzUnionIdVals);
    }

    /**
     * Rebuilds the primary banner. It stores the config and listener, picks the refresh mode,
     * makes sure a root layout exists and parses the ad unit id. It then destroys any previous
     * AdView and creates a new one with its listener, revenue listener and size. It does not load;
     * loadBanner does.
     */
    @Override
    public void initBanner(final DAUBannerConfig bannerConfig, final Context context, final DAUBannerListener dauBannerListener, ViewGroup parentView) {
        mContext = context;
        mDAUBannerConfig = bannerConfig;
        mDAUBannerListener = dauBannerListener;
        DAULogger.LogDByDebug("初始化AdmobBanner mMobileAdsInit : " + mMobileAdsInit);
        double banRefreshTime = bannerConfig.banRefreshTime;
        // A non-positive banRefreshTime falls back to 30 s. A value under 30, e.g. 20, turns on
        // the manager's own refresh timer; 30 or more leaves it off.
        bannerRefreshRateSec = (long) (banRefreshTime > 0 ? banRefreshTime : 30L);
        isBannerCustomRefresh = bannerRefreshRateSec < 30;
        // Cancels any tick queued for the previous banner before the new view is built.
        stopBannerRefresh();
        initBannerRootViewIfNeed(parentView);
        boolean initSuccess = getAppIdPid(bannerConfig.adzUnionIdVals);
        // With a bad id list the method returns after the config and root were stored but before
        // the old AdView is replaced.
        if (!initSuccess) {
            return;
        }
        if (mBanner != null) {
            mBanner.destroy();
            if (mBanner.getParent() != null) {
                ((ViewGroup) mBanner.getParent()).removeView(mBanner);
            }
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + mHasBannerClick);
                // Either onAdClicked or onAdOpened can arrive first; whichever does reports the
                // click, and the other sees the flag and returns.
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(bannerConfig);
                    }
                    dauBannerListener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner Closed");
                dauBannerListener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mBannerLoaded = false;
                DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + error.getCode());
                // A retry is scheduled only when refresh is not custom, or when this is the first
                // result since loadBannerAds cleared isBannerHasResult. It waits one refresh
                // interval in custom mode or 15 s otherwise, and the refresh timer is stopped so
                // the retry takes its place. A later failure under custom refresh leaves the timer
                // in charge.
                if (!isBannerCustomRefresh || !isBannerHasResult) {
                    isBannerHasResult = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerAds();
                        }
                    }, isBannerCustomRefresh ? bannerRefreshRateSec * 1000 : 15000);
                    stopBannerRefresh();
                }
                reportRequestAd(bannerConfig);
                reportRotaRequestAd(bannerConfig);
                reportRotaRequestAdFail(bannerConfig, bannerStartTime);
                reportRequestAdError(bannerConfig, error.getCode(), error.getMessage(), bannerStartTime);
                dauBannerListener.onReceiveAdFailed("Admob Banner FailedToLoad = " + error.getCode());
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob Banner onAdImpression");
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(bannerConfig);
                }
                // Also covers banners served through AdmobManager.API_ADAPTER_NAME, which report
                // their shows through ReportManager.
                tryReportApiAdsShow(mBanner);
                dauBannerListener.onShowAd();
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;
                // If the game has already asked for the banner, it is displayed now that it has
                // loaded.
                if (mGameShowBanner) {
                    DAULogger.LogDByDebug("admob banner loaded显示Banner");
                    showBanner(mAdPos);
                }
                mBannerLoadName = "";
                if (mBanner.getResponseInfo() != null) {
                    mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                    // Stored per config, so each reload replaces the banner's creative id with the
                    // latest response id.
                    creativeIdMap.put(bannerConfig, mBanner.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob Banner Loaded name : " + mBannerLoadName);
                if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(bannerConfig);
                    reportRequestAdScucess(bannerConfig, bannerStartTime);
                }
                reportRotaRequestAd(bannerConfig);
                dauBannerListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(bannerConfig, bannerStartTime);
                // Restamps the timer and clears the click guard, so the next fill is timed and its
                // clicks reported afresh.
                bannerStartTime = System.currentTimeMillis();
                mHasBannerClick = false;
                ErrorMsgReportManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + mHasBannerClick);
                if (!mHasBannerClick) {
                    mHasBannerClick = true;
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(bannerConfig);
                    }
                    dauBannerListener.onClickAd();
                }
            }
        };
        mBanner = new AdView(context);
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000d, platformId, bannerConfig.adzCode, mBannerLoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(bannerConfig.setId, bannerConfig.flowGroupId, bannerConfig.rotaId);
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        bean.setCreativeId(getCreative(bannerConfig));
                    }
                    boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(bean, bannerConfig.priceFilterMap);
                    if (!canReport) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    AdsManager.getInstance().ecpmCallBack(bannerConfig.adzType,
                            ConfigValueParser.toDouble(adValue.getValueMicros(), 0.0) / 1000000d);
                    String price = ConfigValueParser.formatPrice(adValue.getValueMicros());
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)) {
                        reportPrice(bannerConfig, price, 1);
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(bannerConfig.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, price, bannerConfig.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(bannerConfig.adzId, price);
                        }
                    }
                }
            }
        });
        DAULogger.LogDByDebug("初始化AdmobBanner mPid " + adUnitId);
        mBanner.setAdUnitId(adUnitId);
        AdSize adSize;
        int orientation = context.getResources().getConfiguration().orientation;
        //竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait caps the width at 1536 px. A scale of exactly 100 selects the fixed
            // standard banner size; any other scale multiplies the dp width, e.g. 0.9 on a 400 dp
            // screen asks for a 360 dp adaptive banner. Landscape always asks for 360 dp.
            int screenWidth = Math.min(CommonUtil.getScreenWidth(mContext), 1536); // 保留width在1536像素下最大比例
            double admobBannerScale = AdsUtil.getAdmobBannerScale();
            if (admobBannerScale == 100d) {
                // 官方默认尺寸
                adSize = AdSize.BANNER;
            } else {
                int dpWidth = (int) (admobBannerScale * CommonUtil.px2dip(mContext, screenWidth));
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, dpWidth);
            }
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // The pixel height of the chosen size sets the container and holder heights in
        // showNormalBannerLayout.
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(adListener);
    }

    /**
     * Builds banner3. Unlike initBanner, it creates mHandler if missing, builds the listener
     * before parsing the id list, and sizes portrait banners through getAdSize.
     */
    @Override
    public void initBanner3(final DAUBannerConfig bannerConfig, final Context context, final DAUBannerListener dauBannerListener, ViewGroup parentView) {
        mContext = context;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUBanner3Config = bannerConfig;
        mDAUBanner3Listener = dauBannerListener;
        DAULogger.LogDByDebug("初始化AdmobBanner3 mMobileAdsInit : " + mMobileAdsInit);

        initBannerRootViewIfNeed(parentView);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Banner3 onAdClicked mHasBanner3Click : " + mHasBanner3Click);
                if (!mHasBanner3Click) {
                    mHasBanner3Click = true;
                    if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                        reportClickAd(bannerConfig);
                    }
                    dauBannerListener.onClickAd();
                }
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner3 Closed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                mBanner3Loaded = false;
                DAULogger.LogDByDebug("Admob Banner3 FailedToLoad = " + error.getCode());
                // Every failure retries banner3 after a fixed 15 s, with no custom-refresh logic.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner3Ads();
                    }
                }, 15000);
                reportRequestAd(bannerConfig);
                reportRotaRequestAd(bannerConfig);
                reportRotaRequestAdFail(bannerConfig, banner3StartTime);
                reportRequestAdError(bannerConfig, error.getCode(), error.getMessage(), banner3StartTime);
                dauBannerListener.onReceiveAdFailed("Admob Banner3 FailedToLoad = " + error.getCode());
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob Banner3 onAdImpression");
                if (null != mBanner3.getResponseInfo()) {
                    // The adapter name is read again on each impression before the AdMob-only show
                    // report. Banner3 never stores a creative id, so getCreative returns null for
                    // it.
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                    DAULogger.LogDByDebug("Admob Banner3 onAdImpression " + mBanner3LoadName);
                }
                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportShowAd(bannerConfig);
                }
                mHasBanner3Click = false;

                dauBannerListener.onShowAd();
                // Platform-back (upType 6) goes out for every adapter, using the current
                // mDAUBanner3Config.
                reportPlatformBack(mDAUBanner3Config);
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner3 Loaded");
                mBanner3Loaded = true;
                mBanner3LoadName = "";
                if (null != mBanner3.getResponseInfo()) {
                    mBanner3LoadName = mBanner3.getResponseInfo().getMediationAdapterClassName();
                }
                DAULogger.LogDByDebug("Admob Banner3 Loaded name : " + mBanner3LoadName);
                if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                    reportRequestAd(bannerConfig);
                    reportRequestAdScucess(bannerConfig, banner3StartTime);
                }
                reportRotaRequestAd(bannerConfig);
                dauBannerListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(bannerConfig, banner3StartTime);
                ErrorMsgReportManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner3 onAdOpened");
            }
        };
        boolean initSuccess = getAppIdPid(bannerConfig.adzUnionIdVals);
        if (!initSuccess) {
            return;
        }

        // The old banner3 is destroyed but not detached here; showBanner3 attaches the new view
        // only when it has no parent.
        if (mBanner3 != null) {
            mBanner3.destroy();
        }
        mBanner3 = new AdView(context);
        mBanner3.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                if (adValue != null) {
                    ReportAppPurchaseManager.AdsRevenueBean bean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000d, platformId, bannerConfig.adzCode, mBanner3LoadName);
                    bean.setPrecisionType(adValue.getPrecisionType());
                    bean.setRotaMessage(bannerConfig.setId, bannerConfig.flowGroupId, bannerConfig.rotaId);
                    if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                        bean.setCreativeId(getCreative(bannerConfig));
                    }
                    boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(bean, bannerConfig.priceFilterMap);
                    if (!canReport) {
                        return;
                    }
                    if (adValue.getValueMicros() <= 0) {
                        return;
                    }
                    // This revenue path has no eCPM callback; it goes straight from the zero check
                    // to the price report.
                    String price = ConfigValueParser.formatPrice(adValue.getValueMicros());
                    if (TextUtils.equals(mBanner3LoadName, ADMOB_ADAPTER_NAME)) {
                        reportPrice(bannerConfig, price, 1);
                    } else {
                        String showId = ReportManager.getInstance().getShowIdValue(bannerConfig.adzId);
                        if (!TextUtils.isEmpty(showId)) {
                            ReportManager.getInstance().reportPrice(showId, price, bannerConfig.adzUnionIdVals);
                        } else {
                            ReportManager.getInstance().saveShowPrice(bannerConfig.adzId, price);
                        }
                    }
                }
            }
        });
        DAULogger.LogDByDebug("初始化AdmobBanner3 mPid " + adUnitId);
        mBanner3.setAdUnitId(adUnitId);
        AdSize adSize;
        int orientation = context.getResources().getConfiguration().orientation;
        //竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        mBannerHeight = adSize.getHeightInPixels(context);
        mBanner3.setAdSize(adSize);
        mBanner3.setAdListener(adListener);
    }

    /**
     * Stores the main video slot and copies the parsed id into mVideoIds. It loads at once if
     * DAUAdzManager says the game already requested this adzCode.
     */
    @Override
    public void initVideo(DAUVideoConfig adzConfig, Context context, DAUVideoListener videoListener) {
        mContext = context;
        mDAUVideoConfig = adzConfig;
        mDAUVideoListener = videoListener;

        DAULogger.LogDByDebug("initVideo"+" mMobileAdsInit : " + mMobileAdsInit);
        if(mDAUVideoConfig == null || mDAUVideoListener == null){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        mVideoIds = adUnitId;
        // As the ADV manager does: set up after the game asked for videos, it loads one.
        if (DAUAdzManager.getInstance().isRequestAds(adzConfig.adzCode)) {
            loadVideo();
        }
    }

    /**
     * Handles only configs whose playinters is 3; others return after the config and listener were
     * stored. It prepares the pid and callback but does not load; loadGamePlayInterstitial or the
     * replay in initAdmobSDK does.
     */
    @Override
    public void initGamePlayInterstitial(DAUInterstitialConfig adzConfig, Context context, DAUInterstitialListener interstitialListener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = adzConfig;
        mDAUInterstitialGamePlayListener = interstitialListener;

        if(mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null){
            return;
        }
        if(mDAUInterstitialGamePlayConfig.playinters != 3){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        mGamePlayInterPid = adUnitId;
        mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(interstitialListener);
    }

    /**
     * Handles only configs whose playinters is 0. It builds the load callback and loads at once
     * when the game already requested this adzCode.
     */
    @Override
    public void initInterstitial(DAUInterstitialConfig adzConfig, Context context, DAUInterstitialListener interstitialListener) {
        mContext = context;
        mDAUInterstitialConfig = adzConfig;
        mDAUInterstitialListener = interstitialListener;

        if(mDAUInterstitialConfig == null || mDAUInterstitialListener == null){
            return;
        }
        if(mDAUInterstitialConfig.playinters != 0){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        mInterPid = adUnitId;
        mInterAdLoadListener = addInterAdLoadListener(interstitialListener);
        // As the ADV manager does: set up after the game asked for interstitials, it loads one.
        if (DAUAdzManager.getInstance().isRequestAds(adzConfig.adzCode)) {
            loadInterstitial();
        }
    }

    /**
     * Stores the rewarded interstitial slot and clears its loaded flag without loading.
     * reSetInsertVideoConfig also calls it to apply a new config.
     */
    @Override
    public void initInsertVideo(DAUVideoConfig adzConfig, Context context, DAUVideoListener insertVideoListener) {
        mContext = context;
        mDAUInsertVideoConfig = adzConfig;
        mDAUInsertVideoListener = insertVideoListener;

        DAULogger.LogDByDebug("initInsertVideo"+" mMobileAdsInit : " + mMobileAdsInit);
        if(mDAUInsertVideoConfig == null || mDAUInsertVideoListener == null){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        mInsertVideoIds = adUnitId;
        mInsertVideoLoaded = false;
    }

    /**
     * Stores the custom rewarded slot and its ad unit id; loading waits for loadCustomVideo.
     */
    @Override
    public void initCustomVideo(DAUVideoConfig adzConfig, Context context, DAUVideoListener customVideoListener) {
        mContext = context;
        mDAUCustomVideoConfig = adzConfig;
        mDAUCustomVideoListener = customVideoListener;

        DAULogger.LogDByDebug("initCustomVideo"+" mMobileAdsInit : " + mMobileAdsInit);
        if(mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null){
            return;
        }

        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }
        DAULogger.LogDByDebug("initCustomVideo");
        mCustomVideoIds = adUnitId;
    }


    /**
     * Builds the collapsible AdView with the same steps as initBanner, but with the collapsible
     * request and a fixed 15 s failure retry. mHandler is created here if missing because the
     * listener posts to it.
     */
    @Override
    public void initCollaspBanner(DAUBannerConfig adzConfig, Context context, DAUBannerListener collaspBannerListener, ViewGroup bannerContainer) {
        mContext = context;
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        mDAUCollaspBannerConfig = adzConfig;
        mDAUCollaspBannerListener = collaspBannerListener;  //默认处理方式
        DAULogger.LogDByDebug("初始化AdmobCollaspBanner"+" mMobileAdsInit : " + mMobileAdsInit);
        initBannerRootViewIfNeed(bannerContainer);
        if(!getAppIdPid(adzConfig.adzUnionIdVals)){
            return;
        }

        if(mCollaspBanner != null){
            mCollaspBanner.destroy();
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                DAULogger.LogDByDebug("Admob CollaspBanner onAdClicked"+" mHasCollaspBannerClick : "+mHasCollaspBannerClick);
                if(!mHasCollaspBannerClick){
                    mHasCollaspBannerClick = true;
                    if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                        reportClickAd(adzConfig);
                    }
                    collaspBannerListener.onClickAd();
                }
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                DAULogger.LogDByDebug("Admob CollaspBanner Closed");
                collaspBannerListener.onCloseAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                mCollaspBannerLoaded = false;
                DAULogger.LogDByDebug("Admob CollaspBanner FailedToLoad = " + adError.getCode());

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       loadCollaspBannerAds();
                    }
                },15000);

                reportRequestAd(adzConfig);
                reportRotaRequestAd(adzConfig);
                reportRotaRequestAdFail(adzConfig,collaspBannerStartTime);
                reportRequestAdError(adzConfig, adError.getCode(),adError.getMessage(),collaspBannerStartTime);
                collaspBannerListener.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + adError.getCode());
                ErrorMsgReportManager.getInstance().reportErrorMsg(new ErrorMsgReportManager.LoadErrorBean(adError.getCode(),adError.getMessage()));
            }

            @Override
            public void onAdImpression() {
                DAULogger.LogDByDebug("Admob CollaspBanner onAdImpression");
                // The adapter name is refreshed from the response on each impression before it
                // gates the show report.
                if(mCollaspBanner.getResponseInfo() != null){
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    DAULogger.LogDByDebug("Admob CollaspBanner onAdImpression "+mCollaspBannerLoadName);
                }
                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    reportShowAd(adzConfig);
                }
                mHasCollaspBannerClick = false;
                collaspBannerListener.onShowAd();
                reportPlatformBack(mDAUCollaspBannerConfig);
                // banRefreshTime seconds become milliseconds for the auto-hide, e.g. 12.5 gives
                // 12500. The previous auto-hide is cancelled first, so only the latest
                // impression's timer runs.
                int millis = new Double(mDAUCollaspBannerConfig.banRefreshTime*1000.0).intValue();
                mHandler.removeCallbacks(hiddenCollaspBannerTask);
                mHandler.postDelayed(hiddenCollaspBannerTask,millis);
            }

            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob CollaspBanner Loaded");
                mCollaspBannerLoaded = true;
                mCollaspBannerLoadName = "";
                if(mCollaspBanner.getResponseInfo() != null){
                    mCollaspBannerLoadName = mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
                    creativeIdMap.put(adzConfig, mCollaspBanner.getResponseInfo().getResponseId());
                }
                DAULogger.LogDByDebug("Admob CollaspBanner Loaded name : " + mCollaspBannerLoadName);
                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    reportRequestAd(adzConfig);
                    reportRequestAdScucess(adzConfig,collaspBannerStartTime);
                }
                reportRotaRequestAd(adzConfig);
                collaspBannerListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(adzConfig,collaspBannerStartTime);
                ErrorMsgReportManager.getInstance().reportAdSuccess();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                DAULogger.LogDByDebug("Admob CollaspBanner onAdOpened");
            }
        };

        mCollaspBanner = new AdView(mContext);
        mCollaspBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // A null value returns before any bean is built, unlike the other formats, which
                // wrap the whole body in a non-null check.
                if(adValue == null){
                    return;
                }

                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros()/1000000D,
                        platformId,adzConfig.adzCode,mCollaspBannerLoadName);
                adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                adsRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    adsRevenueBean.setCreativeId(getCreative(adzConfig));
                }
                boolean canReport = ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, adzConfig.priceFilterMap);
                if(!canReport){
                    return;
                }

                if(adValue.getValueMicros() <= 0){
                    return;
                }
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ConfigValueParser.toDouble(adValue.getValueMicros(),0.0)/1000000D);

                String price =  ConfigValueParser.toPriceString(adValue.getValueMicros());

                if(TextUtils.equals(mCollaspBannerLoadName,ADMOB_ADAPTER_NAME)){
                    reportPrice(adzConfig,price,1);
                }else{
                    // 展示map中进行上报
                    String oldValue = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                    if(!TextUtils.isEmpty(oldValue)){
                        // 展示了上报展示ID下的价格信息
                        ReportManager.getInstance().reportPrice(oldValue, price,adzConfig.adzUnionIdVals);
                    }else{
                        // 没有展示的话存入缓存
                        ReportManager.getInstance().saveShowPrice(adzConfig.adzId,price);
                    }
                }
            }
        });

        DAULogger.LogDByDebug("初始化AdmobCollaspBanner"+" mPid " + adUnitId);
        mCollaspBanner.setAdUnitId(adUnitId);

        AdSize adSize = null;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }

        mBannerHeight = adSize.getHeightInPixels(context);

        mCollaspBanner.setAdSize(adSize);

        mCollaspBanner.setAdListener(adListener);

    }

    /**
     * Hands the splash config to AdmobAppOpenAdManager. Cold splashes use a bare AdRequest and hot
     * ones the shared AdmobManager request. reqOutTime is truncated to int for the request
     * timeout.
     */
    @Override
    public void initSplash(ViewGroup container, DAUSplashConfig adzConfig, Context context, DAUSplashListener splashListener) {
        DAULogger.LogDByDebug("Admob initSplash");
        mDAUSplashListener = splashListener;
        mDAUSplashconfig = adzConfig;
        if(adzConfig.hotsplash != 1){
            AdmobAppOpenAdManager.getInstance().setRequest(new AdRequest.Builder().build());
        }else{
            AdmobAppOpenAdManager.getInstance().setRequest(getRequest(context,""));
        }
        AdmobAppOpenAdManager.getInstance().initSplash(context, adzConfig);
        AdmobAppOpenAdManager.getInstance().setAdListener(appOpenSplashListener);
        AdmobAppOpenAdManager.getInstance().setRequestOutTime((int) adzConfig.reqOutTime);

    }

    @Override
    public boolean isBanner3Ready() {
        return mBanner3Loaded;
    }
    @Override
    public boolean isCollaspBannerReady() {
        return mCollaspBannerLoaded;
    }
    /**
     * Returns false, with an error log, until a load has produced an ad object; after that the
     * loaded flag decides.
     */
    @Override
    public boolean isVideoReady() {
        if(mVideoAd != null){
            return mVideoLoaded;
        }
        DAULogger.LogE("No init Video");
        return false;
    }



    /**
     * The String argument is ignored; only the slot's loaded flag counts.
     */
    @Override
    public boolean isInterstitialReady(String s) {
        return mInterload;
    }

    @Override
    public boolean isGamePlayInterstitialReady(String s) {
        return mInterGamePlayload;
    }

    /**
     * needLoadBanner is set first so initAdmobSDK can replay the request if the SDK is not ready
     * yet. The request itself runs on mHandler.
     */
    @Override
    public void loadBanner() {
        needLoadBanner = true;
        if(!mMobileAdsInit || mDAUBannerConfig == null || mDAUBannerListener == null){
            return;
        }
        DAULogger.LogDByDebug("Admob loadBanner");

        if(mBanner != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAds();
                }
            });
        }else{
            DAULogger.LogE("No init Banner");
        }
    }

    @Override
    public void loadBanner3() {
        needLoadBanner3 = true;
        if(!mMobileAdsInit || mDAUBanner3Config == null || mDAUBanner3Listener == null){
            return;
        }
        DAULogger.LogDByDebug("Admob loadBanner3");

        if(mBanner3 != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner3Ads();
                }
            });
        }else{
            DAULogger.LogE("No init Banner3");
        }
    }

    @Override
    public void loadCollaspBanner() {
        needLoadCollaspBanner = true;
        if(!mMobileAdsInit || mDAUCollaspBannerConfig == null || mDAUCollaspBannerListener == null){
            return;
        }
        DAULogger.LogDByDebug("Admob loadCollaspBanner");

        if(mCollaspBanner != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadCollaspBannerAds();
                }
            });
        }else{
            DAULogger.LogE("No init CollaspBanner");
        }
    }

    @Override
    public boolean isInsertVideoReady() {
        if(mInsertVideoAd != null){
            return mInsertVideoLoaded;
        }
        DAULogger.LogE("No init InsertVideo");
        return false;
    }

    /**
     * Like the other loads, it posts to mHandler and then waits for the network controller's
     * admobCustomVideo task. At that point it checks the config, listener and stop flag again
     * before requesting.
     */
    @Override
    public void loadCustomVideo() {
        needLoadCustomVideo = true;
        if(!mMobileAdsInit
                || mDAUCustomVideoConfig == null
                || mDAUCustomVideoListener == null
                || stopLoadCusVideo){
            return;
        }

        DAULogger.LogDByDebug("Admob loadCustomVideo ");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdsNetControllerUtils.getInstance().addTimeTask("admobCustomVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                    @Override
                    public void taskTimeDown() {
                        DAULogger.LogDByDebug("net controller time down : admobCustomVideo");
                        if(mDAUCustomVideoConfig == null
                                || mDAUCustomVideoListener == null
                                || stopLoadCusVideo){
                            return;
                        }
                        RewardedAd.load(mContext, mCustomVideoIds, getRequestWithBundle(mContext, mDAUCustomVideoConfig), customVideoLoadCallback);
                        customVideoStartTime = System.currentTimeMillis();
                    }
                });
            }
        });
    }

    @Override
    public boolean isCustomVideoReady() {
        if(mCustomVideoAd != null){
            return mCustomVideoLoaded;
        }
        DAULogger.LogE("No init CustomVideo");
        return false;
    }

    /**
     * Marks the game as entered. When the SDK init was deferred by admob_initsdk_delay, it starts
     * it now unless AdmobInitManager is already initialized. Only the first AdMob config is
     * examined; the loop then ends.
     */
    @Override
    public void loadAdsFirstinit() {
        isEnterGame = true;
        for (DAUAdzBaseConfig adzBaseConfig : DAUAdzManager.getInstance().adzConfigs.values()) {
            if(adzBaseConfig.adzUnionType != 1){
                continue;
            }
            // Only the first Admob config decides whether the delayed SDK init runs now.
            String initsdkDelay = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
            if(!TextUtils.isEmpty(initsdkDelay) && !"0".equals(initsdkDelay)){
                if(AdmobInitManager.getInstance().isInit()){
                    return;
                }
                initAdmobSDK(UserAppHelper.curApp());
            }
            break;
        }
    }

    @Override
    public void removeSplash(Context activity) {
        DAULogger.LogDByDebug("Admob removeSplash");
    }

    /**
     * Flags the banner as paused and, if the game is showing the primary banner, pauses the AdView
     * too.
     */
    @Override
    public void pause(Context activity) {
        bannerPause();
        if (mGameShowBanner) {
            if (mBanner != null) {
                mBanner.pause();
            }
        }
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Opens the SDK's ad inspector; the close callback only logs.
     */
    @Override
    public void openTestMode() {
        MobileAds.openAdInspector(UserAppHelper.curApp(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError adInspectorError) {
                DAULogger.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + adInspectorError);
            }
        });
    }

    /**
     * Clicks are counted per adzId per show, and without a prior show entry nothing is reported.
     * The first click sends the upType 4 report (banners add the click position), turns off
     * interstitials through UserApp.setAllowShowInter(false), bumps the interstitial click level
     * for adzType 1, sends the click event and counts it. Later clicks before the next show send
     * only the event with reClick 1.
     */
    protected void reportClickAd(DAUAdzBaseConfig config) {

        if (!clickMap.containsKey(config.adzId)) {
            return;
        }
        if (clickMap.get(config.adzId)) {
            adsOnNewEvent(3, config, 1);
        } else {
            clickMap.put(config.adzId, true);
            HashMap<String, Object> map = getReportMap(config);
            if (config.adzType == 0) {
                map.put("pos", getBannerClickPos());
            }
            UserApp.setAllowShowInter(false);
            map.putAll(AdsEventReporter.getInstance().getGameParam());
            map.put("upType", 4);
            AdsEventReporter.getInstance().reportEventSever(map);
            if (config.adzType == 1) {
                handleAdsLevel(UserApp.curApp(), "inters_click_level");
            }
            adsOnNewEvent(3, config);
            setAdmobNumCount(config.adzId, 4);
        }
    }

    /**
     * Counts the request (num 1) before sending the upType 1 report.
     */
    protected void reportRequestAd(DAUAdzBaseConfig config) {
        setAdmobNumCount(config.adzId, 1);
        HashMap<String, Object> map = getReportMap(config);
        map.put("upType", 1);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Fill time in seconds from toLoadTime: 4,500 ms gives 4.5, a negative gap gives -1, anything
     * over 300 becomes 300, and a gap of exactly 0 leaves fillTime out.
     */
    protected void reportRequestAdScucess(DAUAdzBaseConfig config, double toLoadTime) {
        double time = System.currentTimeMillis() - toLoadTime;

        HashMap<String, Object> map = getReportMap(config);
        if (time != 0) {
            double sTime = time / 1000;
            if (sTime < 0) {
                sTime = -1;
            }
            sTime = sTime > 300 ? 300 : sTime;
            map.put("fillTime", sTime);
        }

        map.put("upType", 2);
        AdsEventReporter.getInstance().reportEventSever(map);
        setAdmobNumCount(config.adzId, 2);
    }

    /**
     * The upType 23 server report is sent only when the online parameter REPORT_REQUEST_AD_FAIL
     * parses true (default false), with backTime clamped like the fill times. The error event then
     * goes out unless StatisticFilter disallows ad reports.
     */
    public void reportRequestAdError(DAUAdzBaseConfig config, int ErrorCode, String ErrorMessage, double toLoadTime) {
        boolean isReportReqfailed = ConfigValueParser.parseBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false);
        // 是否上送请求广告失败日志
        if (isReportReqfailed) {
            double fillTime = (System.currentTimeMillis() - toLoadTime) / 1000;
            if (fillTime < 0) {
                fillTime = -1;
            }
            fillTime = fillTime > 300 ? 300 : fillTime;

            HashMap<String, Object> map = getReportMap(config);
            map.put("backTime", fillTime);
            map.put("upType", 23);
            AdsEventReporter.getInstance().reportEventSever(map);
        }
        if (!StatisticFilter.getInstance().isAdReportAllowed()) {
            return;
        }

        adsOnNewEventError(6, config, ErrorCode, ErrorMessage);
    }

    /**
     * upType 5 report sent before each show attempt; interstitial configs (adzType 1) add game
     * values.
     */
    public void reportPlatformRequest(DAUAdzBaseConfig config) {
        HashMap<String, Object> map = getReportMap(config);
        map.put("upType", 5);
        if (config != null) {
            if (config.adzType == 1) {
                map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
            }
        }
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportPlatformClick(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 12);
    }

    public void reportPlatformBack(DAUAdzBaseConfig config) {

        HashMap<String, Object> map = getReportMap(config);
        map.put("upType", 6);
        if (config != null) {
            if (config.adzType == 1) {
                map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
            }
        }
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Only logs; no back report is sent for custom rewarded ads.
     */
    @Override
    public void reportCustomVideoBack() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        DAULogger.LogDByDebug("video uptype 6 not report");
    }

    @Override
    public void reportCustomVideoClick() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUCustomVideoConfig);
    }

    @Override
    public void reportCustomVideoRequest() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        // Only logs; no request report is sent for custom rewarded ads.
        DAULogger.LogDByDebug("video uptype 5 not report");
    }

    @Override
    public void reportInsertVideoBack() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoClick() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInsertVideoConfig);
    }

    /**
     * upType 13 with the duration in seconds; both interstitial and rewarded close durations use
     * it.
     */
    public void reportIntersClose(DAUAdzBaseConfig config, int time) {
        HashMap<String, Object> map = getReportMap(config);
        map.put("itstCloseTime", time);
        map.put("upType", 13);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportRotaRequestAd(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 7);
    }

    /**
     * Always includes fillTime: 2,000 ms gives 2.0, a negative gap -1, and anything over 300
     * becomes 300.
     */
    public void reportRotaRequestAdSuccess(DAUAdzBaseConfig config, double toLoadTime) {
        double time = (System.currentTimeMillis() - toLoadTime) / 1000;
        if (time < 0) {
            time = -1;
        }
        time = time > 300 ? 300 : time;
        HashMap<String, Object> map = getReportMap(config);
        map.put("fillTime", time);
        map.put("upType", 21);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * backTime is capped at 300 s, but unlike the success report a negative gap is not replaced by
     * -1.
     */
    public void reportRotaRequestAdFail(DAUAdzBaseConfig config, double toLoadTime) {
        double fillTime = (System.currentTimeMillis() - toLoadTime) / 1000;
        fillTime = fillTime > 300 ? 300 : fillTime;
        HashMap<String, Object> map = getReportMap(config);
        map.put("backTime", fillTime);
        map.put("upType", 9);
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    public void reportReqOutAdFail(DAUAdzBaseConfig config) {
        reportAdsUpEvent(config, 10);
    }

    /**
     * upType 22 with the price parsed back into a number, the price type and the game values for
     * the adzCode.
     */
    public void reportPrice(DAUAdzBaseConfig config, String price, int priceType) {
        HashMap<String, Object> map = getReportMap(config);
        map.put("showPrice", ConfigValueParser.parseNumber(price));
        map.put("priceType", priceType);
        map.put("upType", 22);
        map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * After the base class updates its configs, each slot reads its config again and either
     * switches to it or stops, in a fixed order: banners, then interstitials, then rewarded
     * formats.
     */
    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> configsMap) {
        super.reSetConfig(configsMap);
        //banner
        reSetBannerConfig();
        //collaps banner
        reSetCollaspBannerConfig();
        //banner3
        reSetBanner3Config();
        //inters
        reSetInterstitialConfig();
        //gameplay inters
        reSetGamePlayInterstitialConfig();
        //video
        reSetVideoConfig();
        // rewarded and interstitial
        reSetInsertVideoConfig();
        //自定义激励视频
        reSetCustomVideoConfig();
    }


    @Override
    public void reportBanner3Request() {
        reportPlatformRequest(mDAUBanner3Config);
    }

    @Override
    public void reportCollaspBannerRequest() {
        reportPlatformRequest(mDAUCollaspBannerConfig);
    }

    /**
     * A missing or non-AdMob config stops the slot and cancels its queued retry. Otherwise the
     * slot adopts the config, runs SDK init again and, once the game has started and requested
     * this adzCode, loads. The pid and load callback built at init are kept.
     */
    public void reSetInterstitialConfig() {
        DAUInterstitialConfig newConfig = DAUAdzManager.getInstance().getIntersConfig(1, 0);
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(this.InterTimeDownRunnable);
            }
            needLoadInters = false;
        } else {
            stopLoadInter = false;
            mDAUInterstitialConfig = newConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    if (isEnterGame&& DAUAdzManager.getInstance().isRequestAds(mDAUInterstitialConfig.adzCode)) {
                        loadInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }
            });
        }
    }

    /**
     * Game-play counterpart of reSetInterstitialConfig, with its own stop flag, retry runnable and
     * replay flag.
     */
    public void reSetGamePlayInterstitialConfig() {
        DAUInterstitialConfig newConfig = DAUAdzManager.getInstance().getIntersConfig(1, 3);
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadGameInter = true;
            if (mHandler != null) {
                mHandler.removeCallbacks(this.InterTimeDownRunnableGamePlay);
            }
            needLoadGameInters = false;
        } else {
            stopLoadGameInter = false;
            mDAUInterstitialGamePlayConfig = newConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    if (isEnterGame && DAUAdzManager.getInstance().isRequestAds(mDAUInterstitialGamePlayConfig.adzCode)) {
                        loadGamePlayInterstitial();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }
            });
        }
    }

    /**
     * Acts only after the SDK is ready and the slot was initialized. A new AdMob config, compared
     * by reference, is stored and passed through initInsertVideo, which parses its ids and clears
     * the loaded flag without loading.
     */
    public void reSetInsertVideoConfig() {
        if (mMobileAdsInit && mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {
            DAUVideoConfig newConfig = DAUAdzManager.getInstance().getVideoConfig(4, 1);
            if (newConfig != null && newConfig.adzUnionType == 1) {
                if (mDAUInsertVideoConfig != newConfig) {
                    DAULogger.LogDByDebug("Admob reSetInsertVideoConfig ");
                    mDAUInsertVideoConfig = newConfig;
                    initInsertVideo(newConfig, mContext, mDAUInsertVideoListener);
                }
            }
        }
    }
    /**
     * Video slot switch. Unlike the interstitials, it loads on SDK success once the game has
     * started, without asking DAUAdzManager whether ads were requested.
     */
    public void reSetVideoConfig() {
        DAUVideoConfig newConfig = DAUAdzManager.getInstance().getVideoConfig(4, 0);
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadVideo = true;
            needLoadVideo = false;
        } else {
            stopLoadVideo = false;
            mDAUVideoConfig = newConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadVideo();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }

            });
        }
    }
    /**
     * Custom rewarded counterpart of reSetVideoConfig, using stopLoadCusVideo and
     * needLoadCustomVideo.
     */
    public void reSetCustomVideoConfig() {
        DAUVideoConfig newConfig = DAUAdzManager.getInstance().getVideoConfig(4, 2);
        if (newConfig == null || newConfig.adzUnionType != 1) {
            stopLoadCusVideo = true;
            needLoadCustomVideo = false;
        } else {
            stopLoadCusVideo = false;
            mDAUCustomVideoConfig = newConfig;
            AdmobInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    mMobileAdsInit = true;
                    if (isEnterGame) {
                        loadCustomVideo();
                    }
                }

                @Override
                public void onInitFail(Object result) {

                }

            });
        }
    }
    /**
     * Request path: set needLoadInters, check readiness, post to mHandler and wait for the network
     * controller's admobInter task. Then check again, call InterstitialAd.load with the pid parsed
     * at init and restamp interStartTime.
     */
    @Override
    public void loadInterstitial() {
        needLoadInters = true;
        if (mMobileAdsInit && mDAUInterstitialConfig != null && mDAUInterstitialListener != null && !stopLoadInter) {
            DAULogger.LogDByDebug("admob load start inter");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance().addTimeTask("admobInter", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInter");
                            if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && !stopLoadInter) {
                                InterstitialAd.load(mContext, mInterPid,
                                        getRequestWithBundle(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                                interStartTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Game-play counterpart of loadInterstitial, using the admobInter5 task key and the game-play
     * pid and callback.
     */
    @Override
    public void loadGamePlayInterstitial() {
        needLoadGameInters = true;
        if (mMobileAdsInit && mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && !stopLoadGameInter) {
            DAULogger.LogDByDebug("admob load start inter5");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdsNetControllerUtils.getInstance()
                            .addTimeTask("admobInter5", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInter5");
                            if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && !stopLoadGameInter) {
                                InterstitialAd.load(mContext, mGamePlayInterPid,
                                        getRequestWithBundle(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                                interGamePlayStartTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            });

        }
    }
    /**
     * The rewarded interstitial has no stop flag and uses the plain request built from
     * mInsertVideoIds rather than the config bundle.
     */
    @Override
    public void loadInsertVideo() {
        needLoadInterVideo = true;
        if (mMobileAdsInit && mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {
            DAULogger.LogDByDebug("admob load start InsertVideo");
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    AdsNetControllerUtils.getInstance().addTimeTask("admobInterVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobInterVideo");
                            if (mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {
                                RewardedInterstitialAd.load(mContext, mInsertVideoIds,
                                        getRequest(mContext, mInsertVideoIds), insertVideoLoadCallback);
                                videoInterStartTime = System.currentTimeMillis();
                            }
                        }
                    });

                }
            });

        }
    }
    /**
     * Main rewarded load, through the admobVideo task; the fields used by videoLoadCallback must
     * be set by initVideo first.
     */
    @Override
    public void loadVideo() {
        needLoadVideo = true;
        if (mMobileAdsInit && mDAUVideoConfig != null && mDAUVideoListener != null && !stopLoadVideo) {
            DAULogger.LogDByDebug("admob load start video");
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    AdsNetControllerUtils.getInstance().addTimeTask("admobVideo", new AdsNetControllerUtils.TaskCallBackRunnable() {
                        @Override
                        public void taskTimeDown() {
                            DAULogger.LogDByDebug("net controller time down : admobVideo");
                            if (mDAUVideoConfig != null && mDAUVideoListener != null && !stopLoadVideo) {
                                RewardedAd.load(mContext, mVideoIds,
                                        getRequestWithBundle(mContext, mDAUVideoConfig), videoLoadCallback);
                                videoStartTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            });

        }
    }

  /**
   * Opens the click window for this adzId, arms the completion report and sends the upType 3
   * report in real time. It bumps the interstitial show level for adzType 1 and picks the
   * analytics event by type: none for banners (0), insert_show for interstitials and SPLASH2
   * codes, the ad-show event otherwise. The show is counted last.
   */
  protected void reportShowAd(DAUAdzBaseConfig config) {
    clickMap.put(config.adzId, false);
    canReportVideoCompleted = true;

    HashMap<String, Object> map = getReportMap(config);
    // 添加自定义值
    map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
    map.put("upType", 3);
    AdsEventReporter.getInstance().reportEventSeverRealTime(map);
    if (config.adzType == 1) {
      handleAdsLevel(UserApp.curApp(), "inters_show_level");
    }
    switch (config.adzType) {
      case 0:
        break;
      case 1:
        adsOnInsertShowNewEvent(config);
        break;
      default:
        if (TextUtils.isEmpty(config.adzCode) || !config.adzCode.startsWith("SPLASH2")) {
          adsOnAdShowNewEvent(config);
        } else {
          adsOnInsertShowNewEvent(config);
        }
    }
    setAdmobNumCount(config.adzId, 3);
  }

  public void reportShowAdAdError(DAUAdzBaseConfig config, int errorCode, String errMsg) {
    adsOnNewEventError(7, config, errorCode, errMsg);
  }

  @Override
  public void reportVideoBack() {
    DAUVideoConfig mDAUVideoConfig = this.mDAUVideoConfig;
    if (mDAUVideoConfig == null) {
      return;
    }
    DAULogger.LogDByDebug("video uptype 6 not report");
  }

  @Override
  public void reportVideoClick() {
    DAUVideoConfig mDAUVideoConfig = this.mDAUVideoConfig;
    if (mDAUVideoConfig == null) {
      return;
    }
    reportPlatformClick(mDAUVideoConfig);
  }

  /**
   * Runs once per reported show. Rewarded completions (adzType 4) bump video_click_level before
   * the completion event (index 5).
   */
  protected void reportVideoCompleted(DAUAdzBaseConfig config) {
    if (!canReportVideoCompleted) {
      return;
    }
    canReportVideoCompleted = false;
    HashMap<String, Object> map = getReportMap(config);
    // 添加自定义值
    map.putAll(AdsEventReporter.getInstance().getGameParam());
    map.put("upType", 16);
    AdsEventReporter.getInstance().reportEventSever(map);
    if(config.adzType == 4){
      handleAdsLevel(UserApp.curApp(),"video_click_level");
    }
    adsOnNewEvent(5, config);
  }


  @Override
  public void reportVideoRequest() {
    DAUVideoConfig mDAUVideoConfig = this.mDAUVideoConfig;
    if (mDAUVideoConfig == null) {
      return;
    }
    DAULogger.LogDByDebug("video uptype 5 not report");
  }

  /**
   * Clears the pause flag and, when the game is showing the primary banner, restarts custom
   * refresh and resumes the AdView.
   */
  @Override
  public void resume(Context context) {
    isBannerPausedOrDestroy = false;
    if (mGameShowBanner) {
      if (mBanner != null) {
        if (isBannerCustomRefresh) {
          bannerResume();
        }
        mBanner.resume();
      }
    }
  }

  @Override
  public void setCollaspBannerShowListener(CollaspBannerShowListener listener) {
    this.collaspBannerShowListener = listener;
  }

  /**
   * Clears the pause flag and rebuilds the banner root so only one container is attached, then
   * records the position and shows.
   */
  @Override
  public void showBanner(int adPos, boolean closeShowWaitAdd, int bannerShowPos) {
    isBannerPausedOrDestroy = false;
    resetBannerAdView();
    showBanner(adPos);
  }

  /**
   * Refuses to show until banner3 has loaded, exists and NumUtil allows another show for its
   * config. It also clears mGameShowBanner, so a late primary-banner load does not display itself.
   */
  @Override
  public void showBanner3(int adPos, boolean closeShowWaitAdd, int bannerShowPos) {
    mAdPos = adPos;
    mGameShowBanner = false;
    if (!mBanner3Loaded) {
      DAULogger.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
      return;
    }

    if (mBanner3 == null) {
      DAULogger.LogE("No init Banner3");
      return;
    }
    if (!NumUtil.getInstance().canBaseConfigReqMaxNum(mDAUBanner3Config)) {
      return;
    }
    resetBannerAdView();
    showBanner3Layout();
  }

  /**
   * Every refusal calls collaspBannerShowListener, so the caller hears a result either way.
   */
  @Override
  public void showCollaspBanner(int adPos, boolean closeShowWaitAdd, int bannerShowPos) {
    mAdPos = adPos;
    mGameShowBanner = false;
    if (!mCollaspBannerLoaded) {
      DAULogger.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
      if(collaspBannerShowListener != null) collaspBannerShowListener.onCollaspBannerResult();
      return;
    }
    if (mCollaspBanner == null) {
      DAULogger.LogE("No init CollaspBanner");
      if(collaspBannerShowListener != null) collaspBannerShowListener.onCollaspBannerResult();
      return;
    }

    if (!NumUtil.getInstance().canBaseConfigReqMaxNum(mDAUCollaspBannerConfig)) {
      if(collaspBannerShowListener != null) collaspBannerShowListener.onCollaspBannerResult();
      return;
    }
    resetBannerAdView();
    showCollaspBannerLayout();
  }

  /**
   * Shows only a loaded ad on a live Activity; mContext must be an Activity for the cast to
   * succeed. The reward callback reports completion once for AdMob-adapter ads and then passes the
   * reward type on.
   */
  @Override
  public void showCustomVideo() {
    if (mCustomVideoAd != null && mCustomVideoLoaded) {

      // With no context or a finishing Activity, nothing is shown and nothing is reported.
      if (mContext == null || ((Activity) mContext).isFinishing()) {
        return;
      }
      ((Activity) mContext).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          mCustomVideoComplete = false;
          getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
              closeCustomVideo();
            }
          });

          isCustomVideoClose = false;
          postShowTimeout(ShowTimeoutHandler.MSG_CUSTOM_VIDEO, mCustomVideoLoadName, mDAUCustomVideoConfig);
          mCustomVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
              // Handle the reward.
              DAULogger.LogDByDebug("admob customVideo onUserEarnedReward");
              mCustomVideoComplete = true;
              mDAUCustomVideoListener.onVideoCompleted();
              if (mCustomVideoComplete) {
                if (android.text.TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                  reportVideoCompleted(mDAUCustomVideoConfig);
                }
              }
              mDAUCustomVideoListener.onVideoRewarded(rewardItem.getType());
            }
          });
          // Cleared as soon as show is requested, so a second showCustomVideo call cannot show the
          // same ad.
          mCustomVideoLoaded = false;
        }

      });
    } else {
      if (mDAUCustomVideoListener != null)
        mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");
    }
  }

  /**
   * Game-play counterpart of showInterstitial, with its own loaded flag, retry runnable and
   * timeout code.
   */
  @Override
  public void showGamePlayInterstitial(String message) {
    // 在小于2.0s 情况下重复播广告,加个限制
    if (System.currentTimeMillis() - mIntersCloseTime < 2000) {
      return;
    }
    final DAUInterstitialConfig mDAUInterstitialGamePlayConfig = this.mDAUInterstitialGamePlayConfig;
    if (mDAUInterstitialGamePlayConfig == null) {
      return;
    }
    reportPlatformRequest(mDAUInterstitialGamePlayConfig);
    if (!mInterGamePlayload || mInterstitialAdGamePlay == null) {
      DAULogger.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : " + isInterGamePlayWaitLoad);
      if (isInterGamePlayWaitLoad) {
        mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
        // Runs the queued retry now instead of after the remaining delay; removing it first keeps
        // a single copy queued.
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 0);
      }
    } else {
      DAULogger.LogDByDebug("mGamePlayInterstitialAd show");
      getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
        @Override
        public void onTouchCloseAd() {
          closeGamePlayInter();
        }
      });
      isGamePlayInterClose = false;
      postShowTimeout(ShowTimeoutHandler.MSG_TIMEOUT_PLAY_INTERSTITIAL, mGamePlayIntersLoadName, mDAUInterstitialGamePlayConfig);
      mInterstitialAdGamePlay.show((Activity) mContext);
      mInterGamePlayload = false;
    }
  }

  /**
   * Sends the request report and asks AdmobAppOpenAdManager to show the cached hot splash. Only if
   * it did is the MSG_HOT_SPLASH timeout started, which onShowAd cancels.
   */
  @Override
  public boolean showHotSplash() {
    reportPlatformRequest(mDAUSplashconfig);
    boolean result = AdmobAppOpenAdManager.getInstance().showHotSplash();
    if (!result) {
      return false;
    }

    postShowTimeout(ShowTimeoutHandler.MSG_HOT_SPLASH, ADMOB_ADAPTER_NAME, this.mDAUSplashconfig);
    return true;
  }

  /**
   * Rewarded interstitial counterpart of showCustomVideo, with timeout code 2.
   */
  @Override
  public void showInsertVideo() {
    if (mInsertVideoAd != null && mInsertVideoLoaded) {
      if (mContext == null || ((Activity) mContext).isFinishing()) {
        return;
      }
      ((Activity) mContext).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          mInsertVideoComplete = false;
          getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
              closeInsertVideo();
            }
          });
          isInsertVideoClose = false;
          postShowTimeout(ShowTimeoutHandler.MSG_INSERT_VIDEO, mInsertVideoLoadName, mDAUInsertVideoConfig);
          mInsertVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
              // Handle the reward.
              DAULogger.LogDByDebug("admob InsertVideo onUserEarnedReward");
              mInsertVideoComplete = true;
              mDAUInsertVideoListener.onVideoCompleted();
              if (mInsertVideoComplete) {
                if(android.text.TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                  reportVideoCompleted(mDAUInsertVideoConfig);
                }
              }
              mDAUInsertVideoListener.onVideoRewarded(rewardItem.getType());
            }
          });
          mInsertVideoLoaded = false;
        }

      });
    } else {
      if (mDAUInsertVideoListener != null)
        mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
    }
  }

  /**
   * Blocks a show within 2000 ms of either slot's close. Every other attempt sends the request
   * report. With no loaded ad, a queued retry is run at once. Otherwise the overlay is added, the
   * close flag reset, the timeout posted and the ad shown, and the slot is marked unloaded.
   */
  @Override
  public void showInterstitial(String message) {
    // 在小于2.0s 情况下重复播广告,加个限制
    if (System.currentTimeMillis() - mIntersCloseTime < 2000) {
      return;
    }
    final DAUInterstitialConfig mDAUInterstitialConfig = this.mDAUInterstitialConfig;
    if (mDAUInterstitialConfig == null) {
      return;
    }
    reportPlatformRequest(mDAUInterstitialConfig);
    if (!mInterload || mInterstitialAd == null) {
      DAULogger.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + isInterWaitLoad);
      if (isInterWaitLoad) {
        mHandler.removeCallbacks(InterTimeDownRunnable);
        mHandler.postDelayed(InterTimeDownRunnable, 0);
      }
    } else {
      DAULogger.LogDByDebug("mInterstitialAd show");
      getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
        @Override
        public void onTouchCloseAd() {
          closeInter();
        }
      });
      isInterClose = false;
      postShowTimeout(ShowTimeoutHandler.MSG_INTERSTITIAL, mIntersLoadName, mDAUInterstitialConfig);
      mInterstitialAd.show((Activity) mContext);
      mInterload = false;
    }
  }

  /**
   * Restamps the splash timer and starts the cold splash load; appOpenSplashListener shows the ad
   * when it arrives. If the load cannot start, the listener hears a failure immediately.
   * initSplash must have set mDAUSplashconfig first.
   */
  @Override
  public void showSplash() {
    DAULogger.LogDByDebug("Admob showSplash");
    splashStartTime = System.currentTimeMillis();

    boolean result = AdmobAppOpenAdManager.getInstance().loadSplash(this.mDAUSplashconfig.adzUnionIdVals);
    if (!result) {
      if (null != mDAUSplashListener) {
        mDAUSplashListener.onReceiveAdFailed("show splash error");
      }
    }
  }

  /**
   * Main rewarded counterpart of showCustomVideo, with timeout code 1.
   */
  @Override
  public void showVideo(String message) {
    if (mVideoAd != null && mVideoLoaded) {
      if (mContext == null || ((Activity) mContext).isFinishing()) {
        return;
      }
      ((Activity) mContext).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          mVideoComplete = false;
          getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
              closeVideo();
            }
          });
          isVideoClose = false;
          postShowTimeout(ShowTimeoutHandler.MSG_VIDEO, mVideoLoadName, mDAUVideoConfig);
          mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
              // Handle the reward.
              DAULogger.LogDByDebug("admob onUserEarnedReward");
              mVideoComplete = true;
              mDAUVideoListener.onVideoCompleted();
              if (mVideoComplete) {
                if(android.text.TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                  reportVideoCompleted(mDAUVideoConfig);
                }
              }
              mDAUVideoListener.onVideoRewarded(rewardItem.getType());
            }
          });
          mVideoLoaded = false;
        }

      });
    } else {
      if (mDAUVideoListener != null)
        mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
    }
  }

  /**
   * Must run before any load or show: it stores the context and creates both main-looper handlers.
   * Calling it again replaces mHandler; runnables already posted through the old handler still run
   * on the same looper.
   */
  @Override
  public void startRquestAds(Context context) {
    DAULogger.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
    mContext = context;
    mHandler = new Handler(Looper.getMainLooper());
    mShowTimeoutHandler = new ShowTimeoutHandler();
    ErrorMsgReportManager.getInstance().init();
  }

  @Override
  public void stop(Context context) {

  }

  /**
   * Builds the event named eventNames[type]. Clicks (type 3) carry reClick, the creative id and
   * the game values for the adzCode; other types carry the StatisticFilter game params.
   */
  public void adsOnNewEvent(int type, DAUAdzBaseConfig config, int reClick) {
    HashMap<String, Object> map = createBaseNewEvent(config);
    map.put("jhsdk", "admob");
    // type 3 is a click: add click details and the game's values
    if (type == 3) {
      map.put("reClick", reClick);
      map.put("creative_id", getCreative(config));
      DAULogger.LogDByDebug("DAUAdsManagerAdmob dbt_ad_click creativeId: " + getCreative(config));
      map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
    } else {
      map.putAll(StatisticFilter.getInstance().buildGameParams());
    }
    BaseActivityHelper.onNewEvent(AdEventNames.eventNames[type], map, new int[]{1, 4});
  }

  /**
   * Records the position and that the game wants the banner, so a load that finishes later
   * displays it. It shows now only if the banner has loaded, exists and NumUtil allows another
   * show.
   */
  public void showBanner(int adPos) {
    mAdPos = adPos;
    mGameShowBanner = true;
    if (!mBannerLoaded) {
      DAULogger.LogDByDebug("Admob banner没有loaded，延迟显示");
      return;
    }
    if (mBanner == null) {
      DAULogger.LogE("No init Banner");
      return;
    }
    if (!NumUtil.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig)) {
      return;
    }
    showNormalBannerLayout();
  }
}
