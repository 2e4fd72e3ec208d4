package com.jh.manager;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jh.adapters.AdmobAppOpenAdManager;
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
import com.jh.utils.FullScreenViewUtil;
import com.jh.view.BannerCantiner;
import java.util.HashMap;
import java.util.Map;

// Manages Admob ad loading, showing and state for banner, interstitial, video and splash ads.
public class AdmobAdsManager extends BaseAdsManager {

    /**
     * The fully qualified class name of the Admob mediation adapter.
     */
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    /**
     * This constant has no initializer, so it is 0. That makes the rotation states 0, 1 and 2, and
     * bannerRotationType starts in the normal state.
     */
    private static int BANNER_ROTATION_TYPE_NORMAL;
    private static int BANNER_ROTATION_TYPE_LOADING = 1;
    private static int BANNER_ROTATION_TYPE_OVER = 2;

    /**
     * Held in a volatile static so that a write from one thread is seen by threads that read it
     * without a lock.
     */
    private static volatile AdmobAdsManager instance;

    String adUnitId = null;
    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdGamePlay = null;

    private Context mContext = null;
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;

    private boolean mBannerLoaded = false;
    private boolean mCollaspBannerLoaded = false;
    private boolean mBanner3Loaded = false;
    private boolean mGameShowBanner = false;
    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private boolean mMobileAdsInit = false;
    private Map<String, Boolean> clickMap = new HashMap<>();

    /**
     * Static, so one ad position is shared by every instance of the manager rather than held per
     * instance.
     */
    private static int mAdPos;
    protected boolean canReportVideoCompleted = false;
    private boolean mHasBannerClick = false;
    private boolean mHasCollaspBannerClick = false;
    private boolean mHasBanner3Click = false;
    private int DELAY_TIME = 30000;
    private boolean isInterWaitLoad = false;
    private boolean isInterGamePlayWaitLoad = false;
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    /**
     * These start times are set once, when the instance is built. Elapsed times measured before a
     * load resets them count from construction. A double holds a millisecond epoch value exactly,
     * since it stays below 2^53.
     */
    private double splashStartTime = System.currentTimeMillis();
    private double bannerStartTime = System.currentTimeMillis();
    private double collaspBannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double videoInterStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();
    /**
     * Final and never initialized here, so every constructor must assign it exactly once.
     */
    private final double limitTime;
    /**
     * Show times start at 0, which means nothing has been shown yet.
     */
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    private long videoShowTime;

    private boolean mVideoComplete = false;
    private String mInsertVideoIds = "";
    private String mCustomVideoIds = "";

    private boolean isInsertVideoClose = false;
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete = false;

    private boolean mCustomVideoLoaded = false;
    private boolean mCustomVideoComplete = false;
    private RewardedAd mCustomVideoAd = null;
    private FullScreenViewUtil fullScreenViewUtil = null;
    private RelativeLayout bottomContainer;
    private RelativeLayout parentLayout;
    private CollaspBannerShowListener collaspBannerShowListener;
    private boolean isBannerCustomRefresh;
    private BannerCantiner mBannerCantiner;
    private boolean stopLoadInter;
    private boolean stopLoadVideo;
    private boolean stopLoadGameInter;
    private boolean stopLoadCusVideo;
    private boolean isEnterGame;
    private long bannerRefreshRateSec;
    private Handler mHandler;
    private ShowTimeoutHandler mShowTimeoutHandler;
    private boolean isBannerHasResult;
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
    private DAUSplashListener mDAUSplashListener;
    private InterstitialAdLoadCallback mInterAdLoadListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    private String mInterPid;
    private String mGamePlayInterPid;
    private long mIntersCloseTime;
    private String mBannerLoadName;
    private String mCollaspBannerLoadName;
    private String mBanner3LoadName;
    private String mIntersLoadName;
    private String mGamePlayIntersLoadName;
    private String mVideoLoadName;
    private String mInsertVideoLoadName;
    private String mCustomVideoLoadName;
    private int mBannerHeight;
    private boolean isBannerPausedOrDestroy;
    private int bannerRotationType = BANNER_ROTATION_TYPE_NORMAL;
    private Runnable bannerLoadTask;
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
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<>();

    AdmobAppOpenAdManager.AppOpenSplashListener appOpenSplashListener;
    Runnable pendingTaskRunnable;
    Runnable delayedTaskRunnable;
    Runnable scheduledTaskRunnable;
    private Runnable InterTimeDownRunnable;
    private Runnable InterTimeDownRunnableGamePlay;
    private String mVideoIds;
    RewardedAdLoadCallback videoAdLoadCallback;
    RewardedInterstitialAdLoadCallback insertVideoAdLoadCallback;
    RewardedAdLoadCallback customVideoAdLoadCallback;
    private int reloadCount;
    private int reloadInsertCount;
    private int reloadCustomCount;
    /**
     * Final only fixes the array reference. The click counts inside can still change after
     * construction, and every constructor must assign both arrays.
     */
    private final int[] ads_clcik_nums;
    private final int[] ads_clcik_levels;

    private static int platformId = 108;

}
