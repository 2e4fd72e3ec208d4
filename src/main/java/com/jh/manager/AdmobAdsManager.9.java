package com.jh.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.AdsEventReporter;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import app.ads.config.AdEventNames;
import params.CommonParamsProvider;
import java.util.HashMap;
import java.util.Map;

// Admob ads manager: showing ads, reporting and show-timeout handling.
public class AdmobAdsManager extends BaseAdsManager {
  /**
   * Load names are compared against this to decide whether a completion is reported to the server.
   */
  private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

  /**
   * This is static, so every manager instance shares the last banner position.
   */
  private static int mAdPos;

  private CollaspBannerShowListener collaspBannerShowListener;
  private boolean isBannerCustomRefresh;
  private Context mContext;
  private String mCustomVideoLoadName;
  private DAUBannerConfig mDAUBanner3Config;
  private DAUBannerConfig mDAUBannerConfig;
  private DAUBannerConfig mDAUCollaspBannerConfig;
  private DAUVideoConfig mDAUCustomVideoConfig;
  private DAUVideoListener mDAUCustomVideoListener;
  private DAUVideoConfig mDAUInsertVideoConfig;
  private DAUVideoListener mDAUInsertVideoListener;
  private DAUInterstitialConfig mDAUInterstitialConfig;
  private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;
  private DAUSplashListener mDAUSplashListener;
  private DAUSplashConfig mDAUSplashconfig;
  private DAUVideoConfig mDAUVideoConfig;
  private DAUVideoListener mDAUVideoListener;
  private String mGamePlayIntersLoadName;
  private Handler mHandler;
  private String mInsertVideoLoadName;
  private long mIntersCloseTime;
  private String mIntersLoadName;
  private ShowTimeoutHandler mShowTimeoutHandler;
  private String mVideoLoadName;
  String mPendingValue = null;
  private AdView mBanner = null;
  private AdView mCollaspBanner = null;
  private AdView mBanner3 = null;
  private InterstitialAd mInterstitialAd = null;
  private InterstitialAd mInterstitialAdGamePlay = null;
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
  private Map<String, Boolean> clickMap = new HashMap<>();
  protected boolean canReportVideoCompleted = false;
  private boolean isInterWaitLoad = false;
  private boolean isInterGamePlayWaitLoad = false;
  private boolean mInterload = false;
  private boolean mInterGamePlayload = false;
  private boolean mVideoComplete = false;
  private boolean isInsertVideoClose = false;
  private RewardedInterstitialAd mInsertVideoAd = null;
  private boolean mInsertVideoLoaded = false;
  private boolean mInsertVideoComplete = false;
  private boolean mCustomVideoLoaded = false;
  private boolean mCustomVideoComplete = false;
  private RewardedAd mCustomVideoAd = null;
  private boolean isBannerPausedOrDestroy;
  AdmobAppOpenAdManager.AppOpenSplashListener appOpenSplashListener;
  private Runnable InterTimeDownRunnable;
  private Runnable InterTimeDownRunnableGamePlay;

  protected void reportShowAd(DAUAdzBaseConfig config) {
    // Each show resets the click entry for this ad zone to false.
    clickMap.put(config.adzId, false);
    canReportVideoCompleted = true;

    HashMap<String, Object> map = getReportMap(config);
    // 添加自定义值
    map.putAll(AdsEventReporter.getInstance().getGameValueParam(config.adzCode));
    map.put("upType", 3);
    AdsEventReporter.getInstance().reportEventSeverRealTime(map);
    // Only interstitials, adzType 1, count toward inters_show_level.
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
        // adzType 0 sends no show event. Other types send the insert show event when adzCode
        // starts with SPLASH2, and the ad show event otherwise, including an empty code.
        if (TextUtils.isEmpty(config.adzCode) || !config.adzCode.startsWith("SPLASH2")) {
          adsOnAdShowNewEvent(config);
        } else {
          adsOnInsertShowNewEvent(config);
        }
    }
    // This is called on every show, for every ad type.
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

  protected void reportVideoCompleted(DAUAdzBaseConfig config) {
    // Completion is reported at most once per shown ad. reportShowAd turns this on and the first
    // report turns it off, so a second reward callback sends nothing.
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

  @Override
  public void resume(Context context) {
    // Resume touches only the normal banner, and only when the game last asked for it.
    // Custom-refresh banners also restart their own refresh.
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

  @Override
  public void showBanner(int adPos, boolean closeShowWaitAdd, int bannerShowPos) {
    isBannerPausedOrDestroy = false;
    resetBannerAdView();
    showBanner(adPos);
  }

  @Override
  public void showBanner3(int adPos, boolean closeShowWaitAdd, int bannerShowPos) {
    mAdPos = adPos;
    // Clearing this keeps resume() from bringing back the normal banner while banner3 is
    // requested.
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

  @Override
  public void showCollaspBanner(int adPos, boolean closeShowWaitAdd, int bannerShowPos) {
    mAdPos = adPos;
    // Clearing this keeps resume() from bringing back the normal banner while the collapsible
    // banner is requested.
    mGameShowBanner = false;
    if (!mCollaspBannerLoaded) {
      DAULogger.LogDByDebug("Admob Collasp banner没有loaded，展示banner");
      // Every early exit notifies the listener, so a caller waiting for a result always gets one.
      if(collaspBannerShowListener != null) collaspBannerShowListener.onCollaspBannerResult();
      return;
    }
    if (mCollaspBanner == null) {
      DAULogger.LogE("No init CollaspBanner");
      if(collaspBannerShowListener != null) collaspBannerShowListener.onCollaspBannerResult();
      return;
    }

    // A zone that has reached its request cap is not shown. The listener is still notified.
    if (!NumUtil.getInstance().canBaseConfigReqMaxNum(mDAUCollaspBannerConfig)) {
      if(collaspBannerShowListener != null) collaspBannerShowListener.onCollaspBannerResult();
      return;
    }
    resetBannerAdView();
    showCollaspBannerLayout();
  }

  @Override
  public void showCustomVideo() {
    if (mCustomVideoAd != null && mCustomVideoLoaded) {
      if (mDAUCustomVideoListener != null)
        mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");

      // With no context or a finishing Activity, nothing is shown and nothing more is reported.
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
          // The timeout is armed before show(). MSG_CUSTOM_VIDEO makes the handler report against
          // the custom video config.
          postShowTimeout(ShowTimeoutHandler.MSG_CUSTOM_VIDEO, mCustomVideoLoadName, mDAUCustomVideoConfig);
          mCustomVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
              // Handle the reward.
              DAULogger.LogDByDebug("admob customVideo onUserEarnedReward");
              mCustomVideoComplete = true;
              mDAUCustomVideoListener.onVideoCompleted();
              if (mCustomVideoComplete) {
                // The server completion report is sent only when the ad was loaded under the Admob
                // adapter name. Listeners are told either way.
                if (android.text.TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)) {
                  reportVideoCompleted(mDAUCustomVideoConfig);
                }
              }
              mDAUCustomVideoListener.onVideoRewarded(rewardItem.getType());
            }
          });
          // This is cleared as soon as show() is called, so a second showCustomVideo needs a new
          // load.
          mCustomVideoLoaded = false;
        }

      });
    } else {
      if (mDAUCustomVideoListener != null)
        mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");
    }
  }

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
    // mHandler is created in startRquestAds, so that method must run before any show call.
    if (!mInterGamePlayload || mInterstitialAdGamePlay == null) {
      DAULogger.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : " + isInterGamePlayWaitLoad);
      if (isInterGamePlayWaitLoad) {
        // Removing before posting with no delay means a pending countdown runs once, right away,
        // rather than twice.
        mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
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
      // The timeout is armed before show(). Its message code picks which config ShowTimeoutHandler
      // reports.
      postShowTimeout(ShowTimeoutHandler.MSG_TIMEOUT_PLAY_INTERSTITIAL, mGamePlayIntersLoadName, mDAUInterstitialGamePlayConfig);
      // mContext is cast to Activity, so startRquestAds must have been given an Activity.
      mInterstitialAdGamePlay.show((Activity) mContext);
      // The loaded flag is cleared right after show(), so the same ad is never shown twice. A new
      // load is needed first.
      mInterGamePlayload = false;
    }
  }

  @Override
  public boolean showHotSplash() {
    // The request is reported before the show is tried, so a refused hot splash still counts as a
    // request.
    reportPlatformRequest(mDAUSplashconfig);
    boolean result = AdmobAppOpenAdManager.getInstance().showHotSplash();
    if (!result) {
      return false;
    }

    // The timeout is armed only after the app-open manager has accepted the show. A refused show
    // returns false with no timeout pending.
    postShowTimeout(ShowTimeoutHandler.MSG_HOT_SPLASH, ADMOB_ADAPTER_NAME, this.mDAUSplashconfig);
    return true;
  }

  @Override
  public void showInsertVideo() {
    if (mInsertVideoAd != null && mInsertVideoLoaded) {
      if (mDAUInsertVideoListener != null)
        mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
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
          // The timeout is armed before show(). MSG_INSERT_VIDEO makes the handler report against
          // the insert video config.
          postShowTimeout(ShowTimeoutHandler.MSG_INSERT_VIDEO, mInsertVideoLoadName, mDAUInsertVideoConfig);
          mInsertVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
              // Handle the reward.
              DAULogger.LogDByDebug("admob InsertVideo onUserEarnedReward");
              mInsertVideoComplete = true;
              mDAUInsertVideoListener.onVideoCompleted();
              if (mInsertVideoComplete) {
                // The server completion report is sent only for ads loaded under the Admob adapter
                // name.
                if(android.text.TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                  reportVideoCompleted(mDAUInsertVideoConfig);
                }
              }
              mDAUInsertVideoListener.onVideoRewarded(rewardItem.getType());
            }
          });
          // This is cleared once show() is called, so the same rewarded interstitial is not shown
          // twice.
          mInsertVideoLoaded = false;
        }

      });
    } else {
      if (mDAUInsertVideoListener != null)
        mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
    }
  }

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
   * This holds epoch milliseconds in a double and is reset on every showSplash.
   */
  private double splashStartTime = System.currentTimeMillis();

  @Override
  public void showSplash() {
    DAULogger.LogDByDebug("Admob showSplash");
    splashStartTime = System.currentTimeMillis();

    // mDAUSplashconfig must be set before showSplash. A load that cannot start is passed to the
    // splash listener as a failure.
    boolean result = AdmobAppOpenAdManager.getInstance().loadSplash(this.mDAUSplashconfig.adzUnionIdVals);
    if (!result) {
      if (null != mDAUSplashListener) {
        mDAUSplashListener.onReceiveAdFailed("show splash error");
      }
    }
  }

  @Override
  public void showVideo(String message) {
    if (mVideoAd != null && mVideoLoaded) {
      if (mDAUVideoListener != null)
        mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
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
          // The timeout is armed before show(). MSG_VIDEO makes the handler report against the
          // video config.
          postShowTimeout(ShowTimeoutHandler.MSG_VIDEO, mVideoLoadName, mDAUVideoConfig);
          mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
              // Handle the reward.
              DAULogger.LogDByDebug("admob onUserEarnedReward");
              mVideoComplete = true;
              mDAUVideoListener.onVideoCompleted();
              if (mVideoComplete) {
                // The server completion report is sent only for ads loaded under the Admob adapter
                // name.
                if(android.text.TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                  reportVideoCompleted(mDAUVideoConfig);
                }
              }
              mDAUVideoListener.onVideoRewarded(rewardItem.getType());
            }
          });
          // This is cleared once show() is called, so the next showVideo needs a fresh load.
          mVideoLoaded = false;
        }

      });
    } else {
      if (mDAUVideoListener != null)
        mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
    }
  }

  @Override
  public void startRquestAds(Context context) {
    DAULogger.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
    mContext = context;
    // Both handlers use the main looper, so delayed runnables and timeout messages run on the UI
    // thread.
    mHandler = new Handler(Looper.getMainLooper());
    mShowTimeoutHandler = new ShowTimeoutHandler();
    ErrorMsgReportManager.getInstance().init();
  }

  @Override
  public void stop(Context context) {

  }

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
      map.putAll(CommonParamsProvider.getInstance().getParams());
    }
    // type indexes AdEventNames.eventNames and must be inside that array.
    BaseActivityHelper.onNewEvent(AdEventNames.eventNames[type], map, new int[]{1, 4});
  }

  public void showBanner(int adPos) {
    mAdPos = adPos;
    // The position and the request are recorded before the loaded check, so resume() treats the
    // normal banner as wanted even if it was not shown yet.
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

  class ShowTimeoutHandler extends Handler {
    /**
     * Each code must stay distinct, because handleMessage maps each one to a single config.
     * Unknown codes are ignored.
     */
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

    private void notifyShowTimeout(DAUAdzBaseConfig config) {
      // A timeout for an ad type whose config was never set reports nothing.
      if (config != null) {
        AdmobAdsManager.this.adsOnNewEvent(AdEventNames.eventSchemaVersion, config);
        AdmobAdsManager.this.reportShowTimeOut(config);
      }
    }
  }
}
