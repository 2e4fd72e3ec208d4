package com.jh.manager;

import app.appsflyer.AppsFlyerHelper;
import app.appsflyer.FirebaseHelper;
import app.appsflyer.StatisticHelper2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.jh.adapters.AdmobInitManager;
import com.jh.adapters.AdmobManager;
import com.jh.adapters.AppBaseInitManager;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.FullScreenViewUtil;
import com.jh.view.BannerCantiner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class AdmobAdsManager extends BaseAdsManager {

    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private static int platformId = 108;

    private static volatile AdmobAdsManager instance = null;

    private boolean isBannerHasResult;

    private BannerCantiner mBannerCantiner;

    private Context mContext;

    private DAUBannerConfig mDAUBanner3Config;
    private DAUBannerListener mDAUBanner3Listener;
    private DAUBannerConfig mDAUBannerConfig;
    private DAUBannerListener mDAUBannerListener;
    private DAUBannerConfig mDAUCollaspBannerConfig;
    private DAUBannerListener mDAUCollaspBannerListener;
    private DAUVideoConfig mDAUCustomVideoConfig;
    private DAUVideoListener mDAUCustomVideoListener;
    private DAUVideoConfig mDAUInsertVideoConfig;
    private DAUVideoListener mDAUInsertVideoListener;
    private DAUInterstitialConfig mDAUInterstitialConfig;
    private DAUInterstitialConfig mDAUInterstitialGamePlayConfig;      // inter插屏广告配置
    private DAUInterstitialListener mDAUInterstitialGamePlayListener;
    private DAUInterstitialListener mDAUInterstitialListener;
    private DAUVideoConfig mDAUVideoConfig;
    private DAUVideoListener mDAUVideoListener;

    private String mIntersLoadName;
    private String mGamePlayIntersLoadName;
    private String mVideoLoadName;
    private String mCustomVideoLoadName;
    private String mInsertVideoLoadName;

    private long mIntersCloseTime;

    private ShowTimeoutHandler mShowTimeoutHandler;

    private RelativeLayout parentLayout;

    String adUnitId = null;

    private AdView mBanner = null;
    private AdView mCollaspBanner = null;
    private AdView mBanner3 = null;

    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;


    private boolean mVideoLoaded = false;

    private boolean mMobileAdsInit = false;
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;

    private boolean isInsertVideoClose = false;
    private boolean mInsertVideoLoaded = false;
    private boolean mCustomVideoLoaded = false;

    private FullScreenViewUtil fullScreenViewUtil = null;

    /**
     * Keyed by config object identity and equality, so each ad slot keeps its own creative id.
     */
    private HashMap<DAUAdzBaseConfig, String> creativeIdMap = new HashMap<DAUAdzBaseConfig, String>();

    private double bannerStartTime = System.currentTimeMillis();

    private double collaspBannerStartTime = System.currentTimeMillis();
    private double banner3StartTime = System.currentTimeMillis();

    private boolean isEnterGame;
    private boolean needLoadBanner;
    private boolean needLoadCollaspBanner;
    private boolean needLoadBanner3;
    private boolean needLoadInters;
    private boolean needLoadGameInters;
    private boolean needLoadVideo;
    private boolean needLoadInterVideo;
    private boolean needLoadCustomVideo;
    /**
     * Parallel arrays: the count at index i maps to the level at the same index.
     */
    private final int[] ads_clcik_nums;
    private final int[] ads_clcik_levels;

    /**
     * Runs once per show: the flag makes repeated close callbacks no-ops. The listener is told
     * first, then the next custom video is requested. Close time is reported only when the Admob
     * adapter itself served the ad.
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
     * Close handling for the gameplay interstitial. The flag makes repeated close callbacks
     * no-ops, and the mediation reload starts before close-time reporting.
     */
    private void closeGamePlayInter() {
        if (isGamePlayInterClose) {
            return;
        }
        isGamePlayInterClose = true;
        // This close timestamp is shared with the regular interstitial, so it holds whichever
        // closed last.
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();
        reloadCloseIntersGamePlay();

        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
            // Show time is kept in seconds, so milliseconds are divided by 1000. Shown at 1000 s
            // and closed at 1012 s gives 12.
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            DAULogger.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime + " intersShowTime:" + gamePlayIntersShowTime);
            // A zero show time means nothing to report. Resetting it to 0 stops a second report
            // for the same show, and a negative gap, such as from a clock change, is dropped.
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                gamePlayIntersShowTime = 0;
                reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
                adsOnInsertCloseNewEvent(mDAUInterstitialGamePlayConfig);
            }
        }
        removeFullScreenView();
    }

    /**
     * The flag makes repeated close callbacks no-ops. The reload is requested before the
     * full-screen view is removed.
     */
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
    /**
     * Same sequence as the gameplay interstitial, but it uses its own flag and show time.
     */
    private void closeInter() {
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialListener.onCloseAd();
        reloadCloseInters();

        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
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
     * Clears the loaded flag before the listener and reload, so the reload starts from "not
     * loaded". Close time is reported only for the Admob adapter.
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
     * platId repeats the platformId value 108 as a literal, so both must change together.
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
     * The pixel width is capped at 1536, then turned into dp by integer truncation. 1080 px at
     * density 2.75 gives 392 dp. 2000 px at density 2.0 is capped to 1536 and gives 768 dp.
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
     * A single value is used as is. With two or more comma-separated values the second one wins,
     * so "a,b,c" yields "b". Null returns false and leaves the current unit id unchanged. Only a
     * string made entirely of commas splits to length 0.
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
     * The click point is turned into a fraction of the banner size with three decimals. The
     * separator is forced to '.' so a comma-decimal locale cannot clash with the comma that joins
     * x and y. An x of 270 in a width of 1080 gives "0.250".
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
     * Used for both the collapsible banner and banner3. It always asks for a bottom-anchored
     * collapsible ad.
     */
    private AdRequest getCollaspBannerRequest(Context mContext, String adUnitId) {
        HashMap<String, Object> paramHashMap = new HashMap<>();
        paramHashMap.put("collapsible", "bottom");
        AdRequest request = AdmobManager.getInstance().getRequest(mContext, paramHashMap, adUnitId);
        return request;
    }

    /**
     * Returns null when no creative id was stored for this config object.
     */
    private String getCreative(DAUAdzBaseConfig config) {
        String creativeId = "";
        if (creativeIdMap != null) {
            creativeId = creativeIdMap.get(config);
        }
        return creativeId;
    }

    /**
     * Created lazily on first use and reused for every full-screen ad afterwards.
     */
    private FullScreenViewUtil getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(mContext);
        }
        return fullScreenViewUtil;
    }

    /**
     * Double-checked locking relies on the volatile field, so other threads never see a half-built
     * instance.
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

    private AdRequest getRequest(Context mContext, String adUnitId) {
        return AdmobManager.getInstance().getRequest(mContext, null, adUnitId);
    }

    private AdRequest getRequestWithBundle(Context mContext, DAUAdzBaseConfig config) {
        return AdmobManager.getInstance().getRequestWithBundle(mContext, null, config, config.adzUnionIdVals);
    }

    /**
     * The count is kept in shared preferences per event name and rises on every call. The two
     * arrays are parallel by index. An event fires only when the count exactly equals a threshold,
     * so each level fires once. With nums {5,10} and levels {1,2}, the 5th call reports level 1
     * and the 6th reports nothing.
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
     * Success marks the SDK ready, then replays every load that was requested earlier and still
     * has a config, a listener and its pending flag set. Failure is ignored, so pending flags stay
     * set.
     */
    private void initAdmobSDK(Context context) {
        DAULogger.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        AdmobInitManager.getInstance().initSDK(context, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // A null status is not an InitializationStatus, so only the adapter logging is
                // skipped. The pending loads still run.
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
     * The root is set once and then reused. A passed layout must be a RelativeLayout or the cast
     * fails. Without one, a full-screen RelativeLayout is added to the main activity.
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
     * Deferred the same way as the main banner, under its own task name.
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
     * The request goes through the net controller's timed task named "admobBanner". The fields are
     * checked again when the task fires, because the banner may have been destroyed by then.
     */
    private void loadBannerAds() {
        DAULogger.LogDByDebug("admob load start banner");
        if (mBanner != null && mDAUBannerConfig != null) {
            AdsNetControllerUtils.getInstance().addTimeTask("admobBanner", new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    DAULogger.LogDByDebug("net controller time down : admobBanner");
                    if (mBanner != null && mDAUBannerConfig != null) {
                        // Cleared before each request so a result from this load can be told apart
                        // from an earlier one.
                        isBannerHasResult = false;
                        mBanner.loadAd(getRequestWithBundle(mContext, mDAUBannerConfig));
                        bannerStartTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * Deferred like the main banner. The start time is set only when the request is actually sent.
     */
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

    private void onEventByAdsClickNum(Context context, String eventName, int currentLevel) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("level", currentLevel);
        StatisticHelper2.trackEvent(eventName, paramsMap, 1);
        // The level is appended to the event name, so "e" at level 3 becomes "e_3".
        String currentLevelEventName = eventName + "_" + currentLevel;
        AppsFlyerHelper.logEvent(currentLevelEventName);
        FirebaseHelper.logEvent(currentLevelEventName);
    }

    /**
     * Only arms a timeout for the Admob adapter and only when a handler exists. The message
     * what-value is the behavior code. With no config the delay is 2000 ms.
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
     * Same as the main banner reset, using getBannerConfig(0, 2). The fallback destroys banner3
     * without detaching it from a parent.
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
        needLoadBanner3 = false;
    }
    /**
     * Takes the config from getBannerConfig(0, 0). Union type 1 adopts it and re-inits the SDK,
     * loading only if the game has been entered. Otherwise the banner is destroyed and detached,
     * and the pending flag is cleared so a later init does not load it.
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
}
