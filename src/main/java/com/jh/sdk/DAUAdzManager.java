/*
 * Keeps the parsed ad-space configurations in one process-wide instance and routes every ad kind
 * (banners, interstitials, rewarded and custom videos, splash, icon, native-over) to a platform
 * manager picked by the config's adzUnionType. initConfig loads the manager and adapter maps and
 * the local config. startSynNetConfig then fetches remote config, and on each change reloads
 * adzConfigs, re-runs the init method of every kind whose listener was stored, and hands the new
 * map to all managers. Load, show and ready calls go to the head of each manager list and fall
 * back to the second entry. Exploratory flags and a reqOpzRule of 666 switch interstitial and
 * video onto other show paths, driven by best prices and show counters kept in SharedPreferences.
 */
package com.jh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adv.core.AdsClassLoader;
import com.adv.core.AdsManager;
import com.adv.core.AdsManagerImp;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.UserGameHelper;
import com.common.route.age.AgeOptionListener;
import com.common.route.privacy.UmpResultListener;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUGameAdsConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.AdConfigParser;
import com.jh.configmanager.NetConfigManager;
import com.jh.listenser.CollaspBannerShowListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUIconListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeOverAdsListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.AdsManager2;
import com.jh.manager.BaseAdsManager;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.AdsUtil;
import com.jh.utils.AdsValueUtils;
import com.jh.utils.GameAdsReportManager;
import com.jh.utils.NumUtil;

import app.facade.AgeHelper;
import app.privacy.GdprHelper;

import gson.config.bean.local.AdzTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Callers reach this class only through getInstance(). onDestroy drops the instance, so the next
 * getInstance() builds a fresh object with empty state, and initConfig must run again before any
 * init call.
 */
public class DAUAdzManager {
	  
	/**
	 * Volatile so the double-checked locking in getInstance() never hands out a half-built object;
	 * onDestroy sets it back to null.
	 */
	private volatile static DAUAdzManager instance ; 
	/**
	 * Keys into mManagerMap; getAdsManager maps adzUnionType 1, 2, 3, 5, 6 and 0 onto these, and
	 * openTestMode reaches the first two through tags 1 and 3.
	 */
	static final String ADMOB_MANAGER ="DAUAdsManagerAdmob";
	static final String MAX_MANAGER ="DAUAdsManagerMAX";
	static final String GDT_MANAGER ="DAUAdsManagerGDT";
	static final String IRONSOURCE_MANAGER ="DAUAdsManagerIronsource";
	static final String TRADPLUS_MANAGER ="DAUAdsManagerTradplus";
	static final String ADV_MANAGER ="DAUAdsManagerADV";
	/**
	 * Created only in startSynNetConfig and nulled in onDestroy, so every use below checks it for
	 * null first; before the first start, requestConfig and the consent listeners do nothing.
	 */
	NetConfigManager mDAUNetConfig;
	/**
	 * Built by addHosSplashContainer when ShowHotSplash runs and torn down in removeHotSplash;
	 * initAndLoadHotSplash passes the current value, which is null if no hot splash has been shown
	 * yet.
	 */
	private RelativeLayout hotSplashRootView;
	/**
	 * Each listener is kept so initAdsManager can repeat the matching init call after a config
	 * change; a listener still null means that ad kind is skipped on re-init.
	 */
	private DAUBannerListener bannerListener;
	private DAUBannerListener collaspBannerListener;
	private DAUInterstitialListener interstitialListener;
	private DAUVideoListener videoListener;		
	private DAUVideoListener insertVideoListener;
	private DAUVideoListener customVideoListener;
	private DAUBannerListener banner3Listener;
	private DAUSplashListener splashListener;
	private DAUIconListener iconListener;
	private DAUNativeOverAdsListener nativeOverAdsListener;
	/**
	 * One full-screen container shared by all three banner kinds; initBannerRootViewIfNeed creates
	 * it once and every banner init passes the same view.
	 */
	private volatile RelativeLayout mBannerRootView;  

	/**
	 * Stays -1 until an init call sees a config with adzUnionType 0, which copies its reqOpzRule
	 * here; other union types leave the previous value in place.
	 */
	private int videoReqOpzRule = -1;
	private int interReqOpzRule = -1;
	/**
	 * Only read and written through the getters and setters below; nothing in this class changes
	 * them on its own.
	 */
	private volatile boolean isIntToVideo = false;
	private volatile boolean isVideoToInt = false;
	private static final String GAME_TIME_INTERS_TYPE = "1"; 
	private int gameInterReqOpzRule = -1;
	private int customVideoReqOpRule = -1;
	
	// 探索优化数据
	private volatile boolean isBeginIntExploratory = false; // 是否开始插屏探索优化
	private volatile boolean isBeginVideoExploratory = false; // 是否开始激励视频探索优化

	
	BaseAdsManager bannerManger = null; // 普通banner
	/**
	 * Lists hold the newest manager at index 0 and only push a manager when it differs from the
	 * current head, so configs A, B, A give [A, B, A]. Only indices 0 and 1 are ever read, as
	 * primary and fallback.
	 */
	List<BaseAdsManager> intersMangerList = new ArrayList<BaseAdsManager>();// 插屏
	BaseAdsManager splashManger = null; // 开屏
	List<BaseAdsManager> videoMangerList = new ArrayList<BaseAdsManager>();// 激励视频
	List<BaseAdsManager> gamePlayIntersMangerList = new ArrayList<BaseAdsManager>(); // 游戏时插屏
	/**
	 * Single-manager slots are overwritten by their init method, and set to null when the config
	 * names a union type with no registered manager.
	 */
	BaseAdsManager insertVideoManger = null; // 插屏中插视频
	List<BaseAdsManager> customVideoMangerList = new ArrayList<>(); // 游戏内自定义激励视频
	BaseAdsManager collaspBannerManger = null; // 可收缩banner
	BaseAdsManager banner3Manger = null;//banner3
	/**
	 * Filled only on the exploratory branches of initInterstitial and initVideo; every use also
	 * checks the matching exploratory flag, so a stale manager is ignored once the flag is off.
	 */
	BaseAdsManager inters8Manager = null; //探索优化的插屏广告 
	BaseAdsManager video8Manager = null ;//探索优化的视频广告
	BaseAdsManager iconManger = null; // icon盒子广告
	BaseAdsManager nativeOverManger = null; // 原生聚合广告
	
	public String appId="";
	public String adsUpMoreDtl ="0";
	public String cfgVer ="";
	public String applovinSdkKey="";
	public String chanl_TestAB="";
	public String storeUrl ="";
	public String category ="";
	public String mInterName ="";
	public List<AdzTag> adzTag = null;
	public HashMap<Integer,AdzTag> adzMap = new HashMap<Integer,AdzTag>();
	/**
	 * Replaced as a whole on every load and keyed by tag strings such as "NATIVE". The typed
	 * lookups below scan its values and return the first match, so when two configs share a type
	 * the one picked follows HashMap iteration order.
	 */
	public Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<String, DAUAdzBaseConfig>(); 
	/**
	 * Two-level map: virtual id to adz id to child config, read by getChildConfig and emptied by
	 * clearVirIds.
	 */
	private Map<String, Map<String, DAUAdmobChildConfig>> virIdConfigs = new HashMap<String, Map<String, DAUAdmobChildConfig>>(); 
	public Map<String, DAUAdmobChildConfig> admobChildConfigs = new HashMap<String, DAUAdmobChildConfig>();
	public Map<String, DAUAdmobChildConfig> maxChildConfigs = new HashMap<String, DAUAdmobChildConfig>();
	public Map<String, DAUAdmobChildConfig> ironsourceChildConfigs = new HashMap<String, DAUAdmobChildConfig>();
	public Map<String, DAUAdmobChildConfig> tradplusChildConfigs = new HashMap<String, DAUAdmobChildConfig>();
	public boolean fbBannerRota = true;
	/**
	 * Best prices are only stored and returned here; callers outside this class set them.
	 */
	private double videoBestPrice = 0.00;
	private double interBestPrice = 0.00;
	/**
	 * Replaced by initManagerClass without copying; the broadcast loops (resume, pause, stop and
	 * the others) iterate its values, so it must be non-null before they run.
	 */
	private HashMap<String,BaseAdsManager> mManagerMap = new HashMap<>();
	private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<String, List<Class<?>>>();

	// 是否已发起过对应广告的请求
	private volatile boolean isRequestVideo = false;
	private volatile boolean isRequestVideo2 = false;
	private volatile boolean isReqeustVideo3 = false;
	private volatile boolean isRequestInterstitial = false;
	private volatile boolean isRequestGameInterstitial = false;
	private volatile boolean isRequestBanner = false;
	private volatile boolean isRequestIcon = false;
	private volatile boolean isRequestNativeOver = false;

	private DAUAdzManager () {
	}   
	 
	/**
	 * Double-checked locking: the unsynchronized first test keeps later calls lock-free, and the
	 * second test inside the lock stops two threads that both saw null from building two
	 * instances.
	 */
	public static DAUAdzManager getInstance() {  
		if (instance == null) {   
			synchronized (DAUAdzManager.class) {  
				if (instance == null) {   
					instance = new DAUAdzManager  ();    
				} 
			}   
		}
		return instance; 
	} 
	
	/**
	 * Order matters: the manager and adapter maps must be in place before any getAdsManager call,
	 * and adzConfigs must be loaded before any init method looks up its config. NumUtil is started
	 * last, and its limit checks gate every normal-path init.
	 */
	public void initConfig(Application application) {
		initManagerClass(AdsClassLoader.getManagerClass());
		initAdapterClass(AdsClassLoader.getAdapterClass());
		DAUAdsApp.getInstance().getAllAppPlatId();
		loadLocalConfig(application);
		startSynNumUtil(application);
	}
	
	public void setBeginIntExploratory(boolean isBeginIntExploratory) {
		this.isBeginIntExploratory = isBeginIntExploratory;
	}
	
	public void setBeginVideoExploratory(boolean isBeginVideoExploratory) {
		this.isBeginVideoExploratory = isBeginVideoExploratory;
	}

	public boolean isBeginIntExploratory() {
		return isBeginIntExploratory;
	}

	public boolean isBeginVideoExploratory() {
		return isBeginVideoExploratory;
	}
	
	/**
	 * A null from the parser is swapped for an empty map, so the config lookups below scan an
	 * empty list instead of failing.
	 */
	void loadLocalConfig(Context con) {
		adzConfigs = AdConfigParser.getInstance().loadConfig(con);
		if (adzConfigs == null) {
			adzConfigs = new HashMap<String, DAUAdzBaseConfig>();
		}
	}
	
	/**
	 * 初始化 adapter 类
	 */
	public void  initAdapterClass(HashMap<String, List<Class<?>>> adapterClass) {
		// Stores the given map by reference; getAdapterClass returns this same object.
		mAdapterMap = adapterClass;
	}
	/**
	 * 初始化 sdkManager 类
	 */
	public void  initManagerClass(HashMap<String,BaseAdsManager> managerClass) {
		// A null map is tolerated only by getAdsManagerAdapter; every broadcast loop in this class
		// iterates it directly.
		mManagerMap =managerClass;
	}
	
	/**
	 * 设置启动时的SDK
	 */
	public void  initSplashSdk(Application application) {
		// Broadcasts to every registered manager whatever the config, so all platforms get their
		// splash-time setup.
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.initSplashSdk(application);
			
		}
	}

	/**
	 * 初始化广告SDK
	 */
	public void  initAdsSdk(Application application) {
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.initAdsSdk(application);
			
		}
	}
	
	/**
	 * 启动异步请求包地址配置
	 */
	public void startSynNetConfig(Context context) {
		// A one-thread Volley queue runs config requests one at a time, and the application
		// context keeps the queue from holding an Activity.
		RequestQueueConfig rateRequestQueueConfig =new RequestQueueConfig();
		rateRequestQueueConfig.setThreadPoolSize(1);
		RequestQueue rateRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), rateRequestQueueConfig);
		mDAUNetConfig =new NetConfigManager(context.getApplicationContext(),rateRequestQueue);
		// The first rotation request goes out before the change listener is attached; later
		// changes arrive through onConfigChange.
		mDAUNetConfig.ReqRotaConfig();
		mDAUNetConfig.setConfigChangeListener(new NetConfigManager.ConfigChangeListener() {
			// Hands the game its ad params, re-inits each ad kind that has a stored listener, then
			// passes the new map to every manager. initAdsManager therefore sees the new configs
			// before the managers are told about them.
			private void reSetConfig() {
				setGameAdsConfig();
				initAdsManager();
				Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
				while (iterator.hasNext()) {
					BaseAdsManager baseAdsManager = iterator.next();
					baseAdsManager.reSetConfig(adzConfigs);
				}
			}

			@Override
			public void onConfigChange() {
				// Reloads through the context given to startSynNetConfig, not the application
				// context used for the queue, and replaces adzConfigs before any re-init reads it.
				adzConfigs = AdConfigParser.getInstance().loadConfig(context);
				reSetConfig();
				resetSpaceTime();
				// Video readiness can change once managers are swapped, so the video button state
				// is recomputed last.
				checkVideoButtonStatus();
			}
		});

		GdprHelper.setUmpResultListener(new UmpResultListener() {
			@Override
			public void onResult() {
				// After a consent result, the cached GDPR answers are dropped, the update time count
				// is reset and the config is requested again at once.
				AdsCommonHelper.getInstance().clearGdprResult();
				AdsValueUtils.getInstance().setUpdateTimeCount(false);
				if(mDAUNetConfig!=null){
					mDAUNetConfig.startReqCfg();
				}
			}
		});
		// A true age answer refreshes privacy state first; either answer clears the update time
		// count and asks for config again, like the consent listener above.
		AgeHelper.setAgeOptionListener(new AgeOptionListener() {
			@Override
			public void onResult(boolean ageOption) {
				if (ageOption){
					AdsManager.getInstance().updatePrivacyStates();
				}
				AdsValueUtils.getInstance().setUpdateTimeCount(false);
				if(mDAUNetConfig!=null){
					mDAUNetConfig.startReqCfg();
				}
			}
		});
	}

	/**
	 * Does nothing until startSynNetConfig has built mDAUNetConfig, or after onDestroy.
	 */
	public void requestConfig() {
		if(mDAUNetConfig!=null){
			mDAUNetConfig.startReqCfg();
		}
	}

	public void stopSynNetConfig() {	
	 
	}

	private void resetSpaceTime() {
		if(null != mDAUNetConfig){
			mDAUNetConfig.resetSpaceTime();
		}
	}

	// 配置更新后按已设置的监听重新初始化各广告
	private void initAdsManager() {
		// Re-init uses the main Activity from UserAppHelper, not the context from the first init;
		// banner re-init casts it to Activity when the banner container is still missing.
		Context mainAct = UserAppHelper.getInstance().getMainAct();
		if (bannerListener != null) {
			initBanner(mainAct, bannerListener);
		}
		if (collaspBannerListener != null) {
			initCollaspBanner(mainAct, collaspBannerListener);
		}
		if (banner3Listener != null) {
			initBanner3(mainAct, banner3Listener);
		}
		if (interstitialListener != null) {
			initInterstitial(mainAct, interstitialListener);
		}
		if (videoListener != null) {
			initVideo(mainAct, videoListener);
		}
		if (insertVideoListener != null) {
			initInsertVideo(mainAct, insertVideoListener);
		}
		if (customVideoListener != null) {
			initCustomVideo(mainAct, customVideoListener);
		}
		if (splashListener != null) {
			initAndLoadHotSplash(mainAct, splashListener);
		}
		if (iconListener != null) {
			initIconAds(mainAct, iconListener);
		}
		if (nativeOverAdsListener != null) {
			initNativeOverAds(mainAct, nativeOverAdsListener);
		}
	}

	/**
	 * Tag variants share one flag: "INTERSTITAL8" reads the interstitial flag, "VIDEO8" the video
	 * flag and "BANNER3" the banner flag. Any tag not listed returns true, so unknown kinds count
	 * as already requested.
	 */
	public boolean isRequestAds(String adsTag) {
		if(TextUtils.equals(adsTag,"INTERSTITAL")||TextUtils.equals(adsTag,"INTERSTITAL8")){
			return isRequestInterstitial;
		} else  if(TextUtils.equals(adsTag,"INTERSTITAL5")){
			return isRequestGameInterstitial;
		} 
		else  if(TextUtils.equals(adsTag,"VIDEO")||TextUtils.equals(adsTag,"VIDEO8")){
			return isRequestVideo;
		} 
		else  if(TextUtils.equals(adsTag,"VIDEO2")){
			return isRequestVideo2;
		}
		else  if(TextUtils.equals(adsTag,"VIDEO3")){
			return isReqeustVideo3;
		}
		else  if(TextUtils.equals(adsTag,"BANNER2")||TextUtils.equals(adsTag,"BANNER3")){
			return isRequestBanner;
		}
		else  if(TextUtils.equals(adsTag,"ICON")){
			return isRequestIcon;
		}
		else  if(TextUtils.equals(adsTag,"NATIVE_OVER")){
			return isRequestNativeOver;
		}
		else{
			return true;
		}
		 
	}
	
	/**
	 * Every manager resumes first, then the counting and rule helpers; pause below follows the
	 * same order.
	 */
	public void resume(Context context) {
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.resume(context);
			
		}
		NumUtil.getInstance().resume();
		AdsUtil.getInstance().resume();
	}

	public void  pause(Context context) {
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.pause(context);
			
		}
		NumUtil.getInstance().pause();
		AdsUtil.getInstance().pause();
	}
	
	/**
	 * Stops every manager, clears counters and configs, destroys the config fetcher and drops the
	 * singleton. Listeners and manager lists stay on the old object, which later getInstance()
	 * calls no longer return.
	 */
	public void onDestroy() {
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.onDestroy();
			
		}

		NumUtil.getInstance().clear();
		if(adzConfigs != null) {
			adzConfigs.clear();
		}
		if(mDAUNetConfig != null) {
			mDAUNetConfig.onDestroy();
			mDAUNetConfig = null;
		}
		instance = null;
	}
	
	// 打开测试模式配置
	public void  openTestMode(int adsTag) {
		BaseAdsManager adsProxyManager =null;
		switch (adsTag) {
		case 1:
			adsProxyManager = getAdsManagerAdapter(ADMOB_MANAGER);
			break;
		case 3:
			adsProxyManager = getAdsManagerAdapter(MAX_MANAGER);
			break;
		}
		
		if(adsProxyManager!=null){
			adsProxyManager.openTestMode() ;
		}
	}
	
	/**
	 * Report calls forward only when the matching manager was set by its init; otherwise they do
	 * nothing.
	 */
	public void  reportCollaspBannerRequest() {
		if(collaspBannerManger != null){
			collaspBannerManger.reportCollaspBannerRequest() ;
		}
	}
	
	public void  reportBanner3Request() {
		if(banner3Manger != null){
			banner3Manger.reportBanner3Request() ;
		}
	}

	/**
	 * Looks up the adzType 0 config with bannerType 0. With no config, bannerManger keeps its old
	 * value; with a config naming an unregistered union type it becomes null, and later banner
	 * calls do nothing.
	 */
	public void  initBanner(Context con, DAUBannerListener bannerListener) {
		this.bannerListener = bannerListener;
		DAUBannerConfig dauBannerConfig = getBannerConfig(0, 0);
		if (dauBannerConfig != null) {
			initBannerRootViewIfNeed(con);
			BaseAdsManager adsProxyManager = getAdsManager(dauBannerConfig.adzUnionType);
			bannerManger = adsProxyManager;
			if (adsProxyManager != null) {
				adsProxyManager.initBanner(dauBannerConfig, con, bannerListener,mBannerRootView);
			}
		}

	}
	
	/**
	 * Same flow as initBanner for bannerType 1, stored in collaspBannerManger and sharing the same
	 * root view.
	 */
	public void  initCollaspBanner(Context con, DAUBannerListener bannerListener) {
		this.collaspBannerListener = bannerListener;
		DAUBannerConfig dauCollaspBannerConfig = getBannerConfig(0, 1);
		if (dauCollaspBannerConfig != null) {
			initBannerRootViewIfNeed(con);
			BaseAdsManager adsProxyManager = getAdsManager(dauCollaspBannerConfig.adzUnionType);
			collaspBannerManger = adsProxyManager;
			if (adsProxyManager != null) {
				adsProxyManager.initCollaspBanner(dauCollaspBannerConfig, con, bannerListener,mBannerRootView);
			}
		}

	}
	
	/**
	 * Same flow for bannerType 2 into banner3Manger.
	 */
	public void  initBanner3(Context con, DAUBannerListener bannerListener) {
		this.banner3Listener = bannerListener;
		DAUBannerConfig dauBanner3Config = getBannerConfig(0, 2);
		if (dauBanner3Config != null) {
			initBannerRootViewIfNeed(con);
			BaseAdsManager adsProxyManager = getAdsManager(dauBanner3Config.adzUnionType);
			banner3Manger = adsProxyManager;
			if (adsProxyManager != null) {
				adsProxyManager.initBanner3(dauBanner3Config, con, bannerListener,mBannerRootView);
			}
		}

	}
	
	/**
	 * Clears the stored interstitial show count first, so interval checks in
	 * showInterCacheOptimization restart from zero after each init or config change. The
	 * exploratory branch turns off interstitial cache optimization; the normal branch sets it up
	 * only for adzUnionType 0 with reqOpzRule 666.
	 */
	public void  initInterstitial(Context con, DAUInterstitialListener interstitialListener) {
		resetAdsRecordShowInt();
		this.interstitialListener = interstitialListener;
		// 1.普通步调的插屏
		if (isBeginIntExploratory) { // 是否开始插屏探索优化
			// Only the flag is cleared here; the video_int parameters keep their values, and
			// isOpenInterCacheOptimization stays false because it needs this flag.
			this.beginInterCacheOptimization = false;
			// 是探索优化
			inters8Manager = getAdsManager(AdConfigParser.CUSTOM_ADZ_UNION_TYPE); // 探索优化的插屏广告 
			if (inters8Manager != null) {
				inters8Manager.initExploratoryInterstitial(getExploratoryIntersConfig(), con, interstitialListener);
			}
		} else {// 普通
			DAUInterstitialConfig dauInterstitialConfig = getIntersConfig(1, 0);
			// Normal interstitials are adzType 1 with playinters 0, and NumUtil can veto the
			// config by its request cap; a veto leaves the manager list untouched and resets the
			// cross-show parameters.
			if (dauInterstitialConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(dauInterstitialConfig)) {
				BaseAdsManager adsProxyManager = getAdsManager(dauInterstitialConfig.adzUnionType);
				if (adsProxyManager != null) {
					if(intersMangerList.isEmpty()||intersMangerList.get(0)!=adsProxyManager){
						intersMangerList.add(0,adsProxyManager);
					}
					
					if(dauInterstitialConfig.adzUnionType==0){
						interReqOpzRule=dauInterstitialConfig.reqOpzRule;
						beginInterCacheOptimization= interReqOpzRule==666;
						if(beginInterCacheOptimization){
							video_int_multiple = ConfigValueParser.getDouble(dauInterstitialConfig.customParams.get("video_int_multiple"),-1);
							// A multiple below 1.0 is treated as unset: 0.8 becomes -1 and turns
							// the price-ratio test off, while 1.5 is kept.
							if(video_int_multiple!=-1&&video_int_multiple<1.0){
								video_int_multiple=-1;
							}
							
							video_int_interval = ConfigValueParser.getInt(dauInterstitialConfig.customParams.get("video_int_interval"),-1);
							video_int_time = ConfigValueParser.getInt(dauInterstitialConfig.customParams.get("video_int_time"),-1);
						}else{
							// Every path that does not enable optimization resets the parameters,
							// so an older config's settings never carry over.
							resetVideoToIntParameter();
						}
					}else{
						resetVideoToIntParameter();
					}
					adsProxyManager.initInterstitial(dauInterstitialConfig,con,interstitialListener);
				}else{
					resetVideoToIntParameter();
				}
			}else{
				resetVideoToIntParameter();
			}

		}

		// 2.游戏时插屏
		DAUInterstitialConfig gamePlayDAUInterstitialConfig = getIntersConfig(1, 3);
		if (gamePlayDAUInterstitialConfig != null
				&& NumUtil.getInstance().canBaseConfigReqMaxNum(gamePlayDAUInterstitialConfig)) {
			BaseAdsManager adsProxyManager = getAdsManager(gamePlayDAUInterstitialConfig.adzUnionType);
			if (adsProxyManager != null) {
				if(gamePlayIntersMangerList.isEmpty()||gamePlayIntersMangerList.get(0)!=adsProxyManager){
					gamePlayIntersMangerList.add(0,adsProxyManager);
				}
				
				// Only adzUnionType 0 updates gameInterReqOpzRule; other union types leave the
				// previous value.
				if(gamePlayDAUInterstitialConfig.adzUnionType==0){
					gameInterReqOpzRule=gamePlayDAUInterstitialConfig.reqOpzRule;
				}
				adsProxyManager.initGamePlayInterstitial(gamePlayDAUInterstitialConfig, con, interstitialListener);
			}
		}
		
	}
	
	/**
	 * Mirror of the interstitial setup for rewarded video (adzType 4, videotype 0): exploratory
	 * branch, head-of-list push, and the 666 rule that reads int_video_lifetime.
	 */
	public  void  initVideo(Context con, DAUVideoListener videoListener) {
		this.videoListener = videoListener;
		if (isBeginVideoExploratory) { // 是否开始激励视频探索优化
			this.beginVideoCacheOptimization = false;
			// 是探索优化
			video8Manager = getAdsManager(AdConfigParser.CUSTOM_ADZ_UNION_TYPE); // 探索优化的激励视频广告 
			if (video8Manager != null) {
				video8Manager.initExploratoryVideo(getExploratoryVideosConfig(), con, videoListener);
			}
		} else {
			DAUVideoConfig dauVideoConfig = getVideoConfig(4, 0);
			if(dauVideoConfig != null&& NumUtil.getInstance().canBaseConfigReqMaxNum(dauVideoConfig)) {
				BaseAdsManager adsProxyManager = getAdsManager(dauVideoConfig.adzUnionType);
				if(adsProxyManager != null) {
					if(videoMangerList.isEmpty()||videoMangerList.get(0)!=adsProxyManager){
						videoMangerList.add(0,adsProxyManager);
					}
					
					if(dauVideoConfig.adzUnionType==0){
						videoReqOpzRule=dauVideoConfig.reqOpzRule;
						beginVideoCacheOptimization=videoReqOpzRule==666;
						if(beginVideoCacheOptimization){
							// Stays -1 when the param is missing, and showVideoCacheOptimization
							// treats any value of 0 or less as no lifetime limit.
							int_video_lifetime = ConfigValueParser.getInt(dauVideoConfig.customParams.get("int_video_lifetime"),-1);
						}else{
							resetIntToVideoParameter();
						}
					}else{
						resetIntToVideoParameter();
					}
					adsProxyManager.initVideo(dauVideoConfig,con,videoListener);
				}else{
					resetIntToVideoParameter();
				}
			}else{
				resetIntToVideoParameter();
			}
		}
		
	}
	
	// 插屏中插视频
	public   void initInsertVideo(Context con, DAUVideoListener videoListener) {
		this.insertVideoListener = videoListener;
		DAUVideoConfig dauVideoConfig = getVideoConfig(4, 1);
		if(dauVideoConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(dauVideoConfig)) {
			BaseAdsManager adsProxyManager = getAdsManager(dauVideoConfig.adzUnionType);
			insertVideoManger = adsProxyManager; 
			if(adsProxyManager != null) {
				adsProxyManager.initInsertVideo(dauVideoConfig,con,videoListener);
			}
		}
	}
	
	public  boolean canShowInsertVideo(Context context)  {
		return AdsUtil.getInstance().canShowInsertVideo(context);
				
	}
	
	/**
	 * Videotype 2 config for the game's own rewarded video, with its own manager list and rule.
	 */
	public   void  initCustomVideo(Context con, DAUVideoListener videoListener) {
		this.customVideoListener = videoListener;
		DAUVideoConfig dauVideoConfig = getVideoConfig(4, 2);
		if(dauVideoConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(dauVideoConfig)) {
			BaseAdsManager adsProxyManager = getAdsManager(dauVideoConfig.adzUnionType);
			if (adsProxyManager != null) {
				if(customVideoMangerList.isEmpty()||customVideoMangerList.get(0)!=adsProxyManager){
					customVideoMangerList.add(0,adsProxyManager);
				}
				
				if(dauVideoConfig.adzUnionType==0){
					customVideoReqOpRule=dauVideoConfig.reqOpzRule;
				}
				adsProxyManager.initCustomVideo(dauVideoConfig,con,videoListener);
			}
		}
	}
	
	public  boolean canShowCustomVideo(Context context)  {
		return AdsUtil.getInstance().canShowCustomVideo(context);
				
	}
	
	public  boolean canShowSplash(String splashId)  {
		return AdsUtil.getInstance().canShowSplash(splashId);
	}
	
	public  boolean isBanner3Ready()  {
		if(banner3Manger != null){
			return banner3Manger.isBanner3Ready() ;
		}
		return false;
	}
	
	public  boolean isCollaspBannerReady()  {
		if(collaspBannerManger != null){
			return collaspBannerManger.isCollaspBannerReady() ;
		}
		return false;
	}
	
	public boolean canShowBanner() {
		return AdsUtil.getInstance().canShowNormalBanner();
	}
	
	public boolean canShowBanner3() {
		return AdsUtil.getInstance().canShowBanner3();
	}
	
	public boolean canShowCollaspBanner() {
		return AdsUtil.getInstance().canShowCollaspBanner();
	}
	
    /**
     * Cold splash is adzType 2 with hotsplash 0 and is inited and shown at once, with no NumUtil
     * limit check. A missing config reports failure to the listener; a missing manager reports
     * nothing.
     */
    public void  loadAndShowSplash(ViewGroup container, Context context, DAUSplashListener splashListener){
		DAUSplashConfig dauSplashConfig = getSplashConfig(2, 0);
		if(dauSplashConfig != null ) {
			BaseAdsManager adsProxyManager = getAdsManager(dauSplashConfig.adzUnionType);
			// The same splashManger field is used by the hot splash, so whichever splash was set
			// up last receives removeSplash and ShowHotSplash.
			splashManger = adsProxyManager; 
			if(adsProxyManager != null) {
				splashManger.initSplash(container, dauSplashConfig, context, splashListener);
				splashManger.showSplash();
			}
		}else{
			if(splashListener != null){
				splashListener.onReceiveAdFailed("服务器没有配置 splash");
			}
		}
	}
	
	public void  removeSplash(Context con){
		if(splashManger != null){
			splashManger.removeSplash(con);
		}
		removeHotSplash(con);
	}
	
	/**
	 * Removes every child of the window's decor view except the first, for example 3 children
	 * become 1 with removeViews(1, 2). Any exception, such as a context that is not an Activity,
	 * is swallowed.
	 */
	public void onDestroySplash(Context context){
		try {
			Activity activity = (Activity) context;
			ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
			if (contentView != null && contentView.getChildCount() > 1) {
				contentView.removeViews(1, contentView.getChildCount() - 1);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A null listener returns before anything is stored, so re-init after a config change skips
	 * the hot splash too.
	 */
	public   void  initAndLoadHotSplash(Context con, DAUSplashListener splashListener) {
		if(splashListener == null){
			return ;
		}
		this.splashListener= splashListener;
		DAUSplashConfig splashConfig = getSplashConfig(2, 1);
		if(splashConfig != null&&  NumUtil.getInstance().canBaseConfigReqMaxNum(splashConfig)) {
			BaseAdsManager adsProxyManager = getAdsManager(splashConfig.adzUnionType);
			splashManger = adsProxyManager; 
			if(adsProxyManager != null) {
				// Passes the hot splash container as it is now, which stays null until
				// ShowHotSplash has added it.
				splashManger.initAndLoadHotSplash(hotSplashRootView,splashConfig,con,splashListener);
			}
		}
	}
	
	/**
	 * Checks only that a hot splash config exists; the NumUtil cap used by initAndLoadHotSplash is
	 * not applied.
	 */
	public boolean hasHotSplash() {
		DAUSplashConfig  splashConfig = getSplashConfig(2, 1);
		if (splashConfig != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * The container is attached first so the manager has a parent to draw into. When there is no
	 * manager, or it reports no ad shown, onCloseAd is sent so the caller can go on as if the
	 * splash had closed.
	 */
	public  void  ShowHotSplash(Context con, DAUSplashListener splashListener) {
		addHosSplashContainer(con);
		boolean result= false;
		if (splashManger!=null) {
			result = splashManger.showHotSplash();
		}
		
		if(!result){
			if(splashListener != null){
				splashListener.onCloseAd();
			}
		}
		
	}
	
	/**
	 * The request flag is set even when no manager exists, so isRequestAds("VIDEO") returns true
	 * after the first call either way.
	 */
	public  void  loadVideo() {
		isRequestVideo = true;
		// The exploratory path needs both the flag and a manager; with the flag on but no
		// exploratory manager, loading falls through to the normal list.
		if (video8Manager != null && isBeginVideoExploratory) {
			video8Manager.loadExploratoryVideo();
		} else {
			if(videoMangerList.isEmpty()){
				return;
			}
			
			BaseAdsManager adsManager =videoMangerList.get(0);
			if(adsManager != null) {
				adsManager.loadVideo ();
			}
		}
		
	}
	
	public   boolean  isVideoToInt(){
		return isVideoToInt;
	}
	


	public   void  setVideoToInt(boolean isVideoToInt){
		this.isVideoToInt = isVideoToInt;
	}
	
	public   boolean  isIntToVideo(){
		return isIntToVideo;
	}

	public   void  setIntToVideo(boolean isIntToVideo){
		this.isIntToVideo = isIntToVideo;
	}
	
	/**
	 * Empties and detaches the hot splash container and drops it, so the next ShowHotSplash builds
	 * a new one, then strips extra decor children.
	 */
	public  void removeHotSplash(Context con) {

		if(hotSplashRootView != null){
			hotSplashRootView.removeAllViews();
			ViewGroup parent  = (ViewGroup) hotSplashRootView.getParent();
			if(parent != null){
				parent.removeView(hotSplashRootView);
			}
			hotSplashRootView = null;
		}
		onDestroySplash(con);
	}

	public void  StarActPause() {
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.StarActPause();
			
		}
	}

	public void  StarActResume() {
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.StarActResume();
			
		}
	}
	
	public void  stop(Context context) {
		stopSynNetConfig();
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.stop(context);
			
		}
	}
	
	/**
	 * Each kind loads only while its flag is false and AdsUtil allows it. When AdsUtil refuses,
	 * the flag stays false, so a later call can still trigger the first load.
	 */
	public   void  loadInterstitial() {
		if (isRequestInterstitial == false && AdsUtil.getInstance().canIntersLoad()) {
			isRequestInterstitial = true;
			loadInterstitial1();

		}
		if (isRequestGameInterstitial == false && AdsUtil.getInstance().canGameIntersLoad()) {
			isRequestGameInterstitial = true;
			loadInterstitial5();
		}
	}
	
	/**
	 * Clears the record flag on the head interstitial manager, then picks one path: exploratory,
	 * then price-based cross-show, then the plain head/fallback show.
	 */
	public  void  showInterstitial(String adsId) {
		setRecordIntExploratoryHighPrice(false);
		if (inters8Manager != null && isBeginIntExploratory) {
			inters8Manager.showExploratoryInterstitial(adsId);
		} else {
			if (isOpenInterCacheOptimization()) {
				showInterCacheOptimization(adsId);
			} else {
				showInterstitial1(adsId);
			}
		}
	}
	
	/**
	 * The local splashManger here is the head of intersMangerList and hides the splash field of
	 * the same name.
	 */
	public  void  loadInterstitial1() {
		if (inters8Manager != null && isBeginIntExploratory) {
			inters8Manager.loadExploratoryInterstitial();
		} else {
			if(intersMangerList.isEmpty()){
				return;
			}
			
			BaseAdsManager splashManger =intersMangerList.get(0);
			if(splashManger != null) {
				splashManger.loadInterstitial();
			}
		}
	}
	
	public  void  adsGameAdStatusCallBack(String adsTag,String adsId,String status) { 
		GameAdsReportManager.getInstance().reportServer(adsTag,adsId,status);
	}
	
	/**
	 * Loads every banner kind whose manager was set; the flag turns true even when none exist.
	 */
	public   void  loadBanner() {
		isRequestBanner = true;
		if(bannerManger != null){
			bannerManger.loadBanner();
		}
		
		if(collaspBannerManger != null){
			collaspBannerManger.loadCollaspBanner();
		}
		
		if(banner3Manger != null){
			banner3Manger.loadBanner3();
		}
	}

	public   void  loadIconAds() {
		isRequestIcon = true;
		if(iconManger != null){
			iconManger.loadIconAds();
		}
	}

	/**
	 * Icon ads are adzType 7; the config's request cap decides whether a manager is set at all.
	 */
	public  void  initIconAds(Context con, DAUIconListener iconListener) {
		this.iconListener = iconListener;
		DAUIconConfig iconConfig = getIconConfig(7);
		if (iconConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(iconConfig)) {
			BaseAdsManager adsProxyManager = getAdsManager(iconConfig.adzUnionType);
			iconManger = adsProxyManager;
			if (adsProxyManager != null) {
				adsProxyManager.initIcon(iconConfig, con, iconListener);
			}
		}
	}
	
	public   void  showIconAds() {
		if(iconManger != null){
			iconManger.showIconAds();
		}
	}
	
	public   void  setIconAdsClick() {
		if(iconManger != null){
			iconManger.reportIconClick();
		}
	}

	public   boolean isIconReady(){
		if (iconManger != null) {
			return iconManger.isIconReady();
		}
		return false;
	}
	
	public   void  loadNativeOverAds() {
		isRequestNativeOver = true;
		if(nativeOverManger != null){
			nativeOverManger.loadNativeOverAds();
		}
	}

	public   void  showNativeOverAds() {
		if(nativeOverManger != null){
			nativeOverManger.showNativeOverAds();
		}
	}
	
	public   void  playNativeOverAds() {
		if(nativeOverManger != null){
			nativeOverManger.playNativeOverAds();
		}
	}
	
	public   void  stopNativeOverAds() {
		if(nativeOverManger != null){
			nativeOverManger.stopNativeOverAds();
		}
	}

	/**
	 * Native-over ads are adzType 3, set up like the icon ads.
	 */
	public  void  initNativeOverAds(Context con, DAUNativeOverAdsListener nativeOverAdsListener) {
		this.nativeOverAdsListener = nativeOverAdsListener;
		DAUNativeOverConfig nativeOverConfig = getNativeOverConfig(3);
		if(nativeOverConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(nativeOverConfig)){
			BaseAdsManager adsProxyManager = getAdsManager(nativeOverConfig.adzUnionType);
			nativeOverManger = adsProxyManager;
			if(adsProxyManager != null){
				adsProxyManager.initNativeOver(nativeOverConfig,con,nativeOverAdsListener);
			}
		}
	}
	
	public   void  loadInsertVideo(){
		isRequestVideo2 = true;
		if(insertVideoManger != null){
			insertVideoManger.loadInsertVideo();
		}
	}
	
	/**
	 * Only the head manager loads; the second list entry is used for readiness and show fallback,
	 * not for loading.
	 */
	public   void  loadCustomVideo(){ 
		isReqeustVideo3 = true;
		if(customVideoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsManager  =customVideoMangerList.get(0);
		if(adsManager != null) {
			adsManager.loadCustomVideo ();
		}
	}

	public   boolean isInsertVideoReady(){
		if (insertVideoManger != null) {
			return insertVideoManger.isInsertVideoReady();
		}
		return false;
	}
	
	public  void  showInsertVideo(String adsId) {
		if(insertVideoManger != null){
			insertVideoManger.showInsertVideo();
		}
	}
	
	public   void  setInsertVideoClick(String adsId) {
		if(insertVideoManger != null){
			insertVideoManger.reportInsertVideoClick();
		}
	}
	
	public   void  setInsertVideoRequest(String adsId) {
		if(insertVideoManger != null){
			insertVideoManger.reportInsertVideoRequest();
		}
	}
	
	public   void  setInsertVideoBack(String adsId) {
		if(insertVideoManger != null){
			insertVideoManger.reportInsertVideoBack();
		}
	}
	
	public   void  setInsertVideoClose() {
		AdsUtil.getInstance().setInsertVideoClose();
	}
	
	/**
	 * Same three-way priority as showInterstitial: exploratory, then price-based cross-show, then
	 * head/fallback.
	 */
	public  void  showVideo(String adsId) {
		if (video8Manager != null && isBeginVideoExploratory) {
			video8Manager.showExploratoryVideo(adsId);
		} else {
			 if (isOpenVideoCacheOptimization()) {
					showVideoCacheOptimization(adsId);
			} else {
					showVideo1(adsId);
			}
		}

	}
	
	public   boolean canShowVideo(Context context){
		return AdsUtil.getInstance().canShowVideo(context);
	}
	
	public   boolean canShowIntertitial(Context context,String type, String adid){
		return AdsUtil.getInstance().canShowIntertitial(context,type,adid);
	}

	public   void  setIntersClose(String type, String adid){
		AdsUtil.getInstance().setIntersClose(type,adid);
	}
	
	/**
	 *  游戏时插屏
	 */
	public  void  loadInterstitial5() {
		if(gamePlayIntersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsManager =gamePlayIntersMangerList.get(0);
		if(adsManager != null) {
			adsManager.loadGamePlayInterstitial();
		}
		
	}
	
	/**
	 *  游戏时插屏
	 */
	public  void  showGamePlayInterstitial(String tag) {
		if(gamePlayIntersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsManager = gamePlayIntersMangerList.get(0);
		if(adsManager != null&&!adsManager.isGamePlayInterstitialReady(tag)&&gamePlayIntersMangerList.size()>1){
			BaseAdsManager adsManager2 = gamePlayIntersMangerList.get(1);
			if(adsManager2 != null&&adsManager2.isGamePlayInterstitialReady(tag)){
				adsManager2.showGamePlayInterstitial(tag);
				return;
			}
		}
		
		if(adsManager != null) {
			adsManager.showGamePlayInterstitial(tag);
		}
	}
	
	/**
	 * With no banner manager the height falls back to 50 dp converted to pixels for the main
	 * Activity.
	 */
	public  int  getBannerHeight(){
		if(bannerManger != null){
			return bannerManger.getBannerHeight();
		}
		return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
	}

	public  HashMap<String, List<Class<?>>> getAdapterClass(){
		return mAdapterMap;
	}
	
	/**
	 * Returns the config's own ecpmLevels list when a config of this type exists, otherwise a new
	 * empty list; getConfig returns the first config found of that type.
	 */
	public   List<String> getEcpmLevels(int adzType){
		List<String> list = new ArrayList<>();
		DAUAdzBaseConfig dauAdzBaseConfig = DAUAdzManager.getInstance().getConfig(adzType);
		if (dauAdzBaseConfig != null) {
			list = dauAdzBaseConfig.ecpmLevels;
		}
		return list;
	}
	
	public   void  setVideoBestPrice(double bestPirce){
		videoBestPrice = bestPirce;
	}

	public   double  getVideoBestPrice(){
		return videoBestPrice;
	}
	
	public   void  setInterBestPrice(double bestPirce){
		interBestPrice = bestPirce;
	}

	public   double  getInterBestPrice(){
		return interBestPrice;
	}
	
	/**
	 * Empties the virtual-id map and all four child-config maps in place.
	 */
	public   void  clearVirIds(){
		virIdConfigs.clear();
		maxChildConfigs.clear();
		admobChildConfigs.clear();
		ironsourceChildConfigs.clear();
		tradplusChildConfigs.clear();
	}

	public   void  putVirIds(String key, Map<String, DAUAdmobChildConfig> value){
		virIdConfigs.put(key, value);
	}

	public   Map<String, DAUAdmobChildConfig> getVirIds(String virId){
		return virIdConfigs.get(virId);
	}

	/**
	 * Returns null when either the virtual id or the adz id is unknown.
	 */
	public   DAUAdmobChildConfig getChildConfig(String virId, String adzId){
		DAUAdmobChildConfig dauAdmobChildConfig = null;
		if(virIdConfigs.get(virId) != null){
			dauAdmobChildConfig = virIdConfigs.get(virId).get(adzId);
		}
		return dauAdmobChildConfig;
	}
	
	public   NetConfigManager getDAUNetConfig(){
		return mDAUNetConfig;
	}
	
    
    /**
     * Because isVideoReady can count a ready interstitial while video cache optimization is on,
     * the button may show as ready with no video loaded.
     */
    public   void checkVideoButtonStatus()  {
    	if (isVideoReady()) {
    		AdsManagerImp.getInstance().setVideoStatus(2); // 视频已就绪
    		
		} else {
			AdsManagerImp.getInstance().setVideoStatus(1); // 视频未就绪
		}
    }

    /**
     * 游戏内自定义激励视频是否由游戏控制请求时机
     */
	public  boolean isGameReqCustomVideo() {
		boolean result = false;
		
		DAUVideoConfig iconConfig = getVideoConfig(4, 2);
		if(iconConfig != null&&iconConfig.customReqTiming==1){
			result = true;
		}
		return result;
	}

	public boolean isOpenCustomVideo() {
		return getVideoConfig(4, 2) != null;
	}

	/**
	 * Returns null unless video cache optimization is on, even for interstitial requests; adzType
	 * 1 asks the interstitial head, 4 the video head, and any other type gets null.
	 */
	public HashMap<String, Double> getIntToVideoPrice(DAUAdsAdapter dauAdsAdapter, int adzType) {
		if (!isOpenVideoCacheOptimization()) {
			return null;
		}

		if (adzType == 1) { // 插屏
			if(intersMangerList.isEmpty()){
				return null;
			}
			return intersMangerList.get(0).getIntToVideoPrice(dauAdsAdapter,adzType);
		} else if (adzType == 4) {// 激励视频
			if(videoMangerList.isEmpty()){
				return null;
			}
			return videoMangerList.get(0).getIntToVideoPrice(dauAdsAdapter,adzType);
		}
		return null;
	}

	/**
	 * In exploratory mode it takes the delay config of the first playinters 8 config whose
	 * groupType is 1, in map order; otherwise that of the normal interstitial. The result is null
	 * when nothing matches.
	 */
	public List<HashMap<String, Object>> getIntersModeConfig() {
		List<HashMap<String, Object>> delayRequestConfigList = null;
		if (isBeginIntExploratory) {
			List<DAUInterstitialConfig> exploratoryIntersConfig = getExploratoryIntersConfig();
			for (int i = 0; i < exploratoryIntersConfig.size(); i++) {
				DAUInterstitialConfig dauInterstitialConfig = exploratoryIntersConfig.get(i);
				if (dauInterstitialConfig != null && (dauInterstitialConfig.groupType == 1)) {
					delayRequestConfigList = dauInterstitialConfig.delayRequestConfig;
					break;
				}
			}

		} else {
			DAUInterstitialConfig interstitial0Config = getIntersConfig(1, 0);
			if (interstitial0Config != null) {
				delayRequestConfigList = interstitial0Config.delayRequestConfig;

			}
		}
		return delayRequestConfigList;
	}

	public List<HashMap<String, Object>> getGameIntersModeConfig() {
		DAUInterstitialConfig gamePlayIntersConfig = getIntersConfig(1, 3);
		if (gamePlayIntersConfig != null) {
			return gamePlayIntersConfig.delayRequestConfig;
		}
		return null;
	}

	/**
	 * 探索优化的插屏配置
	 */
	public List<DAUInterstitialConfig> getExploratoryIntersConfig() {
		List<DAUAdzBaseConfig> adzBaseConfig = new ArrayList<DAUAdzBaseConfig>(adzConfigs.values());
		List<DAUInterstitialConfig> intersConfig = new ArrayList<>();
		int size = adzBaseConfig.size();
		for (int i = 0; i < size; i++) {
			if (adzBaseConfig.get(i) instanceof DAUInterstitialConfig &&
					NumUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig.get(i))) {
				DAUInterstitialConfig dauInterstitialConfig = (DAUInterstitialConfig) adzBaseConfig.get(i);
				int playinters = dauInterstitialConfig.playinters;
				if (playinters == 8) {
					intersConfig.add(dauInterstitialConfig);

				}
			}
		}
		return intersConfig;
	}

	/**
	 * 探索优化的视频配置
	 */
	public List<DAUVideoConfig> getExploratoryVideosConfig() {
		List<DAUAdzBaseConfig> adzBaseConfig = new ArrayList<DAUAdzBaseConfig>(adzConfigs.values());
		List<DAUVideoConfig> videoConfig = new ArrayList<>();
		int size = adzBaseConfig.size();
		for (int i = 0; i < size; i++) {
			if (adzBaseConfig.get(i) instanceof DAUVideoConfig &&
					NumUtil.getInstance().canBaseConfigReqMaxNum(adzBaseConfig.get(i))) {
				DAUVideoConfig dauVideoConfig = (DAUVideoConfig) adzBaseConfig.get(i);
				int videoType = dauVideoConfig.videotype;
				if (videoType == 8) {
					videoConfig.add(dauVideoConfig);

				}
			}
		}
		return videoConfig;
	}

	/**
	 * Only counts a ready head of type AdsManager2; any other manager type reports false even when
	 * it holds an ad.
	 */
	public boolean isAdvInterstitial1Ready(String adsId) {
		if(intersMangerList.isEmpty()){
			return false;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(!(adsProxyManager instanceof AdsManager2)){
			return false;
		}
		
		return(adsProxyManager.isInterstitialReady (adsId)  );
		
	}
	
	/**
	 * Same primary/fallback rule as the game-play show: second entry only when the head is not
	 * ready and the second is.
	 */
	public void showInterstitial1(String adsId) {
		if(intersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(adsProxyManager != null&&!adsProxyManager.isInterstitialReady(adsId)&&intersMangerList.size()>1){
			BaseAdsManager adsProxyManager2 = intersMangerList.get(1);
			if(adsProxyManager2 != null&&adsProxyManager2.isInterstitialReady(adsId)){
				adsProxyManager2.showInterstitial(adsId);
				return;
			}
		}
		
		if (adsProxyManager != null) {
			adsProxyManager.showInterstitial(adsId);
		}
	}
	
	private void showVideo1(String tag) {
		if(videoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = videoMangerList.get(0);
		if(adsProxyManager != null&&!adsProxyManager.isVideoReady()&&videoMangerList.size()>1){
			BaseAdsManager adsProxyManager2 = videoMangerList.get(1);
			if(adsProxyManager2 != null&&adsProxyManager2.isVideoReady()){
				adsProxyManager2.showVideo(tag);
				return;
			}
		}
		
		if (adsProxyManager != null) {
			adsProxyManager.showVideo(tag);
		}
	}

	public void showCustomVideo(String tag) {
		if(customVideoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = customVideoMangerList.get(0);
		if(adsProxyManager != null&&!adsProxyManager.isCustomVideoReady()&&customVideoMangerList.size()>1){
			BaseAdsManager adsProxyManager2 = customVideoMangerList.get(1);
			if(adsProxyManager2 != null&&adsProxyManager2.isCustomVideoReady()){
				adsProxyManager2.showCustomVideo();
				return;
			}
		}
		
		if (adsProxyManager != null) {
			adsProxyManager.showCustomVideo();
		}
	}
	
	/**
	 * Mirror of isAdvInterstitial1Ready for video; the interstitial ready checks use it to decide
	 * whether a video can stand in for an interstitial.
	 */
	public boolean isAdvVideoReady() {
		BaseAdsManager adsProxyManager = null;
		if(videoMangerList.isEmpty()){
			return false;
		}
		
		adsProxyManager =videoMangerList.get(0);
		if(!(adsProxyManager instanceof AdsManager2)){
			return false;
		}
		
		return adsProxyManager.isVideoReady ();
	}

	/**
	 * Ready when either of the first two managers is ready; later entries are never checked.
	 */
	public boolean isCustomVideoReady() {
		boolean result = false;
		BaseAdsManager adsProxyManager1 = null;
		if(customVideoMangerList.isEmpty()){
			return false;
		}
		
		adsProxyManager1 =customVideoMangerList.get(0);
		BaseAdsManager adsProxyManager2 = null;
		if (customVideoMangerList.size() > 1) {
			adsProxyManager2 = customVideoMangerList.get(1);
		}
		if (adsProxyManager1 != null) {
			result = adsProxyManager1.isCustomVideoReady();
		}

		if (!result && adsProxyManager2 != null) {
			result = adsProxyManager2.isCustomVideoReady();
		}

		return result;
	}
	
	/**
	 * With video cache optimization on, an interstitial ready on an AdsManager2 head (checked with
	 * tag "1") counts as a ready video, matching showVideoCacheOptimization, which may show that
	 * interstitial instead.
	 */
	public boolean isVideoReady() {
		if (video8Manager != null && isBeginVideoExploratory) {
			return video8Manager.isExploratoryVideoReady();
		} else {
			
			if(isOpenVideoCacheOptimization()&& isAdvInterstitial1Ready("1")){
				return true;
			}
			
			BaseAdsManager adsProxyManager1 = null;
			if(videoMangerList.isEmpty()){
				return false;
			}
			
			adsProxyManager1 =videoMangerList.get(0);
			BaseAdsManager adsProxyManager2 = null;
			if (videoMangerList.size() > 1) {
				adsProxyManager2 = videoMangerList.get(1);
			}
			boolean result = false;
			if (adsProxyManager1 != null) {
				result = adsProxyManager1.isVideoReady();
			}

			if (!result && adsProxyManager2 != null) {
				result = adsProxyManager2.isVideoReady();
			}
			return result;
		}

	}
	
	/**
	 * adsType "1" selects game-play interstitials and checks only the first two managers. Any
	 * other value goes through exploratory first, then counts a ready AdsManager2 video when
	 * interstitial cache optimization is on, then the normal pair.
	 */
	public boolean isInterstitialReady(String tag, String adsType) {
		if ("1".equals(adsType)) { // 游戏时插屏
			boolean result = false;
			BaseAdsManager adsProxyManager1 = null;
			if(gamePlayIntersMangerList.isEmpty()){
				return false;
			}
			
			adsProxyManager1 =gamePlayIntersMangerList.get(0);
			BaseAdsManager adsProxyManager2 = null;
			if (gamePlayIntersMangerList.size() > 1) {
				adsProxyManager2 = gamePlayIntersMangerList.get(1);
			}
			if (adsProxyManager1 != null) {
				result = adsProxyManager1.isGamePlayInterstitialReady(tag);
			}
			
			if (!result&&adsProxyManager2 != null) {
				result = adsProxyManager2.isGamePlayInterstitialReady(tag);
			}
			return result;

		} else {
			if (inters8Manager != null && isBeginIntExploratory) {
				return inters8Manager.isExploratoryInterstitialReady(tag);
			}
			
			if(isOpenInterCacheOptimization()&& isAdvVideoReady()){
				return true;
			}
			
			BaseAdsManager adsProxyManager1 = null;
			if(intersMangerList.isEmpty()){
				return false;
			}
			
			adsProxyManager1 =intersMangerList.get(0);
			BaseAdsManager adsProxyManager2 = null;
			if (intersMangerList.size() > 1) {
				adsProxyManager2 = intersMangerList.get(1);
			}
			boolean result = false;
			if (adsProxyManager1 != null) {
				result = adsProxyManager1.isInterstitialReady(tag);
			}
			
			if (!result&&adsProxyManager2 != null) {
				result = adsProxyManager2.isInterstitialReady(tag);
			}
			return result;
		}
	}
	
	// 获取游戏广告配置
	private DAUGameAdsConfig getGameAdsConfig() {
		DAUGameAdsConfig gameAdsConfig = null;
		if (adzConfigs == null) {
			return null;
		}
		DAUAdzBaseConfig dauAdzBaseConfig = adzConfigs.get("NATIVE");
		if (dauAdzBaseConfig == null) {
			return null;
		}
		 
		if (dauAdzBaseConfig instanceof DAUGameAdsConfig) {
			gameAdsConfig = (DAUGameAdsConfig) dauAdzBaseConfig;
		}

		return gameAdsConfig;
	}
	
	// 把游戏广告配置交给游戏
	public void setGameAdsConfig() {
		DAUGameAdsConfig gameAdsConfig = getGameAdsConfig();
		if (gameAdsConfig != null && !(gameAdsConfig.callBackGameParams.isEmpty())) {
			GameAdsReportManager.getInstance().setAdConfig(gameAdsConfig.callBackGameParams.get("pid"), gameAdsConfig);
			UserGameHelper.setGameAdsConfig(gameAdsConfig.callBackGameParams);
		} else {
			HashMap<String, Object> pamams = new HashMap<String, Object>();
			pamams.put("splashTime", 30);
			pamams.put("pid", "");
			pamams.put("appid", "");
			pamams.put("isClick", 0);
			UserGameHelper.setGameAdsConfig(pamams);
		}
	}

	/**
	 * Started once from initConfig; the NumUtil limit checks used by the init methods rely on it.
	 */
	private void startSynNumUtil(Application application) {
		NumUtil.getInstance().initUtil(application);
	}

	/**
	 * Reads adzConfigs through getInstance() rather than this, so an object kept after onDestroy
	 * scans the new singleton's map. Returns the first config matching both adzType and
	 * bannerType.
	 */
	public DAUBannerConfig getBannerConfig(int type, int bannerType) {
		List<DAUAdzBaseConfig> values = new ArrayList<DAUAdzBaseConfig>(DAUAdzManager.getInstance().adzConfigs.values());
		int size = values.size();
		for (int i = 0; i < size; i++) {
			if (type == values.get(i).adzType) {
				if (values.get(i) instanceof DAUBannerConfig) {
					DAUBannerConfig dauBannerConfig = (DAUBannerConfig) values.get(i);
					if (dauBannerConfig.bannerType == bannerType) {
						return dauBannerConfig;
					}

				}
			}
		}
		return null;
	}

	/**
	 * Matches on adzType alone, so getConfig(1) may return the normal or the game-play
	 * interstitial config depending on map order.
	 */
	public DAUAdzBaseConfig getConfig(int type) {
		int adzType;
		List<DAUAdzBaseConfig> values = new ArrayList<DAUAdzBaseConfig>(DAUAdzManager.getInstance().adzConfigs.values());
		int size = values.size();
		for (int i = 0; i < size; i++) {
			adzType = values.get(i).adzType;
			if (type == adzType) {
				return values.get(i);
			}
		}
		return null;
	}
	
	public DAUInterstitialConfig getIntersConfig(int type, int playinters) {
		List<DAUAdzBaseConfig> configs = new ArrayList<DAUAdzBaseConfig>(DAUAdzManager.getInstance().adzConfigs.values());
		int size = configs.size();
		for (int i = 0; i < size; i++) {
			if (type == configs.get(i).adzType) {
				if (configs.get(i) instanceof DAUInterstitialConfig) {
					DAUInterstitialConfig intersConfig = (DAUInterstitialConfig) configs.get(i);
					if (intersConfig != null && intersConfig.playinters == playinters) {
						return intersConfig;
					}

				}
			}
		}
		return null;
	}

	public DAUIconConfig getIconConfig(int type) {
		List<DAUAdzBaseConfig> values = new ArrayList<DAUAdzBaseConfig>(DAUAdzManager.getInstance().adzConfigs.values());
		int size = values.size();
		for (int i = 0; i < size; i++) {
			if (type == values.get(i).adzType) {
				if(values.get(i) instanceof DAUIconConfig){
					DAUIconConfig iconConfig = (DAUIconConfig) values.get(i);
					return iconConfig;
				}
			}
		}
		return null;
	}

	public DAUNativeOverConfig getNativeOverConfig(int type) {
		List<DAUAdzBaseConfig> values = new ArrayList<DAUAdzBaseConfig>(DAUAdzManager.getInstance().adzConfigs.values());
		int size = values.size();
		for (int i = 0; i < size; i++) {
			if (type == values.get(i).adzType) {
				if(values.get(i) instanceof DAUNativeOverConfig){
					DAUNativeOverConfig nativeOverConfig = (DAUNativeOverConfig) values.get(i);
					return nativeOverConfig;
				}
			}
		}
		return null;
	}

	public DAUVideoConfig getVideoConfig(int type, int videotype) {
		List<DAUAdzBaseConfig> configs = new ArrayList<DAUAdzBaseConfig>(DAUAdzManager.getInstance().adzConfigs.values());
		int size = configs.size();
		for (int i = 0; i < size; i++) {
			if (type == configs.get(i).adzType) {
				if (configs.get(i) instanceof DAUVideoConfig) {
					DAUVideoConfig videoConfig = (DAUVideoConfig) configs.get(i);
					if (videoConfig != null && videoConfig.videotype == videotype) {
						return videoConfig;
					}

				}
			}
		}
		return null;
	}

	public DAUSplashConfig getSplashConfig(int type, int hotsplash) {
		List<DAUAdzBaseConfig> values = new ArrayList<DAUAdzBaseConfig>(DAUAdzManager.getInstance().adzConfigs.values());
		int size = values.size();
		for (int i = 0; i < size; i++) {
			if (type == values.get(i).adzType) {
				if (values.get(i) instanceof DAUSplashConfig) {
					DAUSplashConfig dauSplashConfig = (DAUSplashConfig) values.get(i);
					if (dauSplashConfig.hotsplash == hotsplash) {
						return dauSplashConfig;
					}
				}
			}
		}
		return null;
	}
	

	/**
	 * The context must be an Activity; the container is created and attached once, and later calls
	 * reuse it whatever context they pass.
	 */
	private void  initBannerRootViewIfNeed(Context context) { 
		if(mBannerRootView == null){
			mBannerRootView =new RelativeLayout(context); 
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			Activity activity = (Activity) context;
			activity.addContentView(mBannerRootView, layoutParams);
		}
		
	}
	
	
	/**
	 * Returns 0 when no config of this type exists; otherwise the config's resetPeriod parsed to
	 * an int.
	 */
	public  int getCalculationDays(int type){
		int days = 0;
		DAUAdzBaseConfig dauAdzBaseConfig = DAUAdzManager.getInstance().getConfig(type );
		if(dauAdzBaseConfig != null){
			days = ConfigValueParser.toInt(dauAdzBaseConfig.resetPeriod);
		}
		return days;
	}
	
	public int getCalculationTimes(int type){
		int times = 0;
		DAUAdzBaseConfig dauAdzBaseConfig = DAUAdzManager.getInstance().getConfig(type );
		if(dauAdzBaseConfig != null){
			times = dauAdzBaseConfig.timesShow;
		}
		return times;
	}

	/**
	 * 插屏与激励视频配置的间隔时间（秒）取较小的非零值，都未配置时为 1200
	 */
	public int getConfigRateSpaceTime() {
		if (adzConfigs == null) {
			return 1200;
		}
		int intersSpaceTime = 0;
		DAUAdzBaseConfig intersConfig = DAUAdzManager.getInstance().getConfig(1);
		if (intersConfig != null && intersConfig.timeLimit > 4.0) {
			intersSpaceTime = ConfigValueParser.toInt(intersConfig.timeLimit) * 60;
		}
		int videoSpaceTime = 0;
		DAUAdzBaseConfig videoConfig = DAUAdzManager.getInstance().getConfig(4);
		if (videoConfig != null && videoConfig.timeLimit > 4.0) {
			videoSpaceTime = ConfigValueParser.toInt(videoConfig.timeLimit) * 60;
		}
		if (intersSpaceTime == 0 && videoSpaceTime == 0) {
			return 1200;
		}
		if (intersSpaceTime != 0 && videoSpaceTime != 0) {
			return Math.min(intersSpaceTime, videoSpaceTime);
		}
		return Math.max(intersSpaceTime, videoSpaceTime);
	}

	
	/**
	 * 视频打开高阶优化
	 */
	private volatile boolean beginVideoCacheOptimization = false;
    
    private int int_video_lifetime = -1;  //时间

    /**
     * Turns video cache optimization off and clears its lifetime, so isOpenVideoCacheOptimization
     * is false until the next init enables it.
     */
    private void resetIntToVideoParameter(){
    	beginVideoCacheOptimization = false;
    	int_video_lifetime = -1;
    }
    
    /**
     * Turns interstitial cache optimization off and returns all three cross-show parameters to
     * their unset value -1.
     */
    private void resetVideoToIntParameter(){
    	beginInterCacheOptimization = false;
    	video_int_multiple = -1.00;
        video_int_interval = -1;
        video_int_time = -1;
    }
	
	/**
	 * Reported only when the interstitial head is an AdsManager2; showVideoToInterstitial calls it
	 * before swapping in the video.
	 */
	private void tryReportVideoToIntGameRequest(){
		if(intersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(adsProxyManager instanceof AdsManager2){
			adsProxyManager.tryReportVideoToIntGameRequest();
		}
	}
	
	
	public void setVideoClose() {
		AdsUtil.getInstance().setVideoClose();
	}
	
	public void updateVideoClusterPrice(double cluster_price) {

		if(videoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = videoMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.updateVideoClusterPrice(cluster_price);
		}
	}
    
	/* 在ShowVideo调用*/
	public boolean isOpenVideoCacheOptimization(){
		// Both parts are needed: the rule copied from the config and the flag that the reset paths
		// clear.
		return (videoReqOpzRule==666)&&beginVideoCacheOptimization;
	}

	public int getVideoReqOpzRule() {
		return videoReqOpzRule;
	}

	public int getInterReqOpzRule() {
		return interReqOpzRule;
	}

	public int getGameInterReqOpzRule() {
		return gameInterReqOpzRule;
	}
	
    
    /**
     * Returns 0 with no manager, so a missing side never wins the price comparisons in the
     * cross-show methods.
     */
    private double getClusterBestVideo1Price() {
		if(videoMangerList.isEmpty()){
			return 0;
		}
		
		return videoMangerList.get(0).getClusterBestVideo1Price();
    }
    
    private double getBestInterstitial1Price() {
		if(intersMangerList.isEmpty()){
			return 0;
		}
		
		return intersMangerList.get(0).getBestInterstitial1Price();
    }

    
	/**
	 * These delegate to the head manager only and do nothing on an empty list.
	 */
	public void videoToIntNewRequestVideoByPrice(double intPrice) {

		if(intersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.videoToIntNewRequestVideoByPrice(intPrice);
		}
	}
	
	public void intToVideoNewRequestVideoByPrice() {

		if(videoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = videoMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.intToVideoNewRequestVideoByPrice();
		}
	}
	
	/**
	 * Request, click and back reports follow the same routing as showVideo: the exploratory
	 * manager when active, otherwise the video head.
	 */
	public void setVideoRequest(String tag) {

		if(video8Manager != null&&isBeginVideoExploratory){
			video8Manager.reportExploratoryVideoRequest();
		}else{
			if(videoMangerList.isEmpty()){
				return;
			}
			
			BaseAdsManager adsProxyManager = videoMangerList.get(0);
			if(adsProxyManager != null){
				adsProxyManager.reportVideoRequest();
			}
		}
	}
	
	public void setVideoClick( String fm) {
		if(video8Manager != null&&isBeginVideoExploratory){
			video8Manager.reportExploratoryVideoClick();
		}else{
			if(videoMangerList.isEmpty()){
				return;
			}
			
			BaseAdsManager adsProxyManager = videoMangerList.get(0);
			if(adsProxyManager != null){
				adsProxyManager.reportVideoClick();
			}
		}
	}
	
	public void setVideoBack(String fm) {
		if(video8Manager != null&&isBeginVideoExploratory){
			video8Manager.reportExploratoryVideoBack();
		}else{
			if(videoMangerList.isEmpty()){
				return;
			}
			
			BaseAdsManager adsProxyManager = videoMangerList.get(0);
			if(adsProxyManager != null){
				adsProxyManager.reportVideoBack();
			}
		}
	}

	/**
	 * Custom video reports always go to the head of its list, never to the fallback entry.
	 */
	public void setCustomVideoRequest(String tag) {

		if(customVideoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = customVideoMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.reportCustomVideoRequest();
		}
	}
	
	public void setCustomVideoClick( String fm) {
		if(customVideoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = customVideoMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.reportCustomVideoClick();
		}
	}
	
	public void setCustomVideoBack( String fm) {
		if(customVideoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = customVideoMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.reportCustomVideoBack();
		}
	}
	
	public int getCustomVideoReqOpRule() {
		return customVideoReqOpRule;
	}
	
	public void setBanner3Close (){
		AdsUtil.getInstance().setBanner3Close();
	}
	
	public void setCollaspBannerClose (){
		AdsUtil.getInstance().setCollaspBannerClose();
	}
	
	public void setCustomVideoClose () {
		AdsUtil.getInstance().setCustomVideoClose();
	}
	
	 
	/**
	 * The same key is read by getAdsRecordShowInt and incremented by addAdsRecordShowInt.
	 */
	public  void resetAdsRecordShowInt() {
		// 插屏展示计数清零
		SharedPreferencesUtil.getInstance().setInt("ads_record_show_int_six_six_six",0 );
	}
	
	public void updateInterClusterPrice(double cluster_price) {

		if(intersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.updateInterClusterPrice(cluster_price);
		}
	}
	
    /**
     * Applied to the interstitial head only; showInterstitial clears it before each show.
     */
    private   void setRecordIntExploratoryHighPrice(boolean recordIntExploratoryHighPrice) {
		if(intersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.setRecordIntExploratoryHighPrice(recordIntExploratoryHighPrice);
		}
    	
	}
    
	public boolean isOpenInterCacheOptimization(){
		return (interReqOpzRule==666)&&beginInterCacheOptimization;
	}
	
	/**
	 * The caller passes the best video price, and the head interstitial manager shows in the video
	 * slot.
	 */
	private void  showInterstitialToVideo(double intPrice) {
		if(intersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(adsProxyManager != null){
			adsProxyManager.showInterstitialToVideo(intPrice);
		}
	}
	
	/**
	 * Reports the game request on an AdsManager2 interstitial head first, then lets the video head
	 * show in the interstitial slot at the given interstitial price.
	 */
	private   void  showVideoToInterstitial( double videoPrice) {
		if(videoMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = videoMangerList.get(0);
		if(adsProxyManager != null){
			tryReportVideoToIntGameRequest();
			adsProxyManager.showVideoToInterstitial(videoPrice);
		}
	}
	
	public   void  tryReportVideoToIntGameBack() {

		if(intersMangerList.isEmpty()){
			return;
		}
		
		BaseAdsManager adsProxyManager = intersMangerList.get(0);
		if(adsProxyManager instanceof AdsManager2){
			adsProxyManager.tryReportVideoToIntGameBack();
		}
	}
	
	/**
	 * With no lifetime (0 or less), or once stored video shows reach it, the higher best price
	 * decides. Example: lifetime 3 and count 2 show a normal video; at count 3, interstitial 1.2
	 * against video 0.9 shows the interstitial. A tie keeps the video.
	 */
	private void showVideoCacheOptimization(String tag) { 
		double intMaxPrice = getBestInterstitial1Price();
		double videoMaxPriceVal = getClusterBestVideo1Price();
		
		if(int_video_lifetime <= 0|| getAdsRecordShowVideo() >= int_video_lifetime){
			if(intMaxPrice > videoMaxPriceVal){
				showInterstitialToVideo(videoMaxPriceVal);
			}else{
				showVideo1(tag);
			}
		}else{
			showVideo1(tag);
		}
	}
	
	/**
	 * These three stay -1 unless the 666 rule read them in initInterstitial; -1 or any value of 0
	 * or less switches that check off in showInterCacheOptimization.
	 */
	private int video_int_interval = -1;  //间隔
    private int video_int_time = -1;  //时间
    private double video_int_multiple = -1.0; // 总价对比倍数
    private volatile boolean beginInterCacheOptimization = false;

	/**
	 * Counts only while interstitial cache optimization is on. When the incremented value would
	 * equal Integer.MAX_VALUE it stores 1 instead, so the count stays positive and never
	 * overflows.
	 */
	public void  addAdsRecordShowInt() {
		if(!isOpenInterCacheOptimization()){
			return;
		}
		int showIntNumber = SharedPreferencesUtil.getInstance().getInt("ads_record_show_int_six_six_six", 0);
		showIntNumber = showIntNumber+1;
		if(showIntNumber == Integer.MAX_VALUE){
			showIntNumber = 1;
		}
		SharedPreferencesUtil.getInstance().setInt("ads_record_show_int_six_six_six",showIntNumber);
	}
    
	/**
	 * Same capped counter for video shows, read by showVideoCacheOptimization against
	 * int_video_lifetime.
	 */
	public void  addAdsRecordShowVideo() {
		if(!isOpenVideoCacheOptimization()){
			return;
		}
		int showVideoNumber = SharedPreferencesUtil.getInstance().getInt("ads_record_show_video_six_six_six", 0);
		showVideoNumber = showVideoNumber+1;
		if(showVideoNumber == Integer.MAX_VALUE){
			showVideoNumber = 1;
		}
		SharedPreferencesUtil.getInstance().setInt("ads_record_show_video_six_six_six",showVideoNumber);
	}
	
	/**
	 * Hides every banner kind that has a manager; hiddenBanner3 below hides only the third kind.
	 */
	public void  hiddenBanner() {
		if(bannerManger != null){
			bannerManger.hiddenBanner();
		}
		
		if(collaspBannerManger != null){
			collaspBannerManger.hiddenCollaspBanner();
		}
		
		if(banner3Manger != null){
			banner3Manger.hiddenBanner3();
		}
	}
	
	public void  hiddenBanner3() {
		
		if(banner3Manger != null){
			banner3Manger.hiddenBanner3();
		}
	}
	
    public void showBanner(int align,boolean offset,int min_height) {        
    	if(bannerManger != null){
			bannerManger.showBanner(align,offset,min_height);
		}
    }
    
    /**
     * When the collapsible banner may show, a listener is set so its result triggers the normal
     * banner with the same layout args; otherwise the normal banner shows at once. The params are
     * final so the listener can capture them.
     */
    public void showCollaspBanner(final int align,final boolean offset,final int min_height) {
		if (collaspBannerManger != null && canShowCollaspBanner()) {
			collaspBannerManger.setCollaspBannerShowListener(new CollaspBannerShowListener() {

				@Override
				public void onCollaspBannerResult() {
					if (bannerManger != null) {
						bannerManger.showBanner(align, offset, min_height);
					}
				}
			});
			collaspBannerManger.showCollaspBanner(align, offset, min_height);
		} else {
			if (bannerManger != null) {
				bannerManger.showBanner(align, offset, min_height);
			}
		}
	}
    
    public void showBanner3(int align,boolean offset,int min_height) {        
    	if(banner3Manger != null){
			banner3Manger.showBanner3(align,offset,min_height);
		}
    }
    
    private void showInterCacheOptimization(String tag) {
		double intMaxPrice = getBestInterstitial1Price();
		double videoMaxPriceVal = getClusterBestVideo1Price();
		// 未配置倍数、插屏无价或激励总价超过插屏的倍数时允许切换激励
		boolean inter3 = !(video_int_multiple > 1 && intMaxPrice > 0 && !(videoMaxPriceVal / intMaxPrice > video_int_multiple));

		// Example: multiple 2.0, interstitial 1.0, video 2.5 pass the ratio test; interval 3 with
		// count 6 passes, count 7 fails, and count 0 fails too; a minimum of 5 is met at 6. With
		// all tests passed and the video price higher, the video shows in the interstitial slot.
		int intTime = getAdsRecordShowInt(); // 总条数
		// 未配置间隔或到达间隔时允许切换激励
		boolean inter4ToShowInter = video_int_interval <= 0
				|| (intTime > 0 && intTime % video_int_interval == 0);

		// 未配置最小次数或已达到最小次数
		boolean showVideoBool = video_int_time <= 0 || intTime >= video_int_time;

		if (inter3 && inter4ToShowInter && showVideoBool && videoMaxPriceVal > intMaxPrice) {
			showVideoToInterstitial(intMaxPrice);
		} else {
			showInterstitial1(tag);
		}
	}
    
    /**
     * A separate persisted counter that this class never resets; unlike the other counters it has
     * no wrap at Integer.MAX_VALUE.
     */
    public int getAudioAdsRecordShowInt() {
		return SharedPreferencesUtil.getInstance().getInt("audio_ads_record_show_int", 0);
	}
    
    public void setAudioAdsRecordShowInt(int num) {
		SharedPreferencesUtil.getInstance().setInt("audio_ads_record_show_int", num);
	}
    
    public void addAudioAdsRecordShowInt() {
		int audioAdsRecordShowInt = getAudioAdsRecordShowInt();
		audioAdsRecordShowInt = audioAdsRecordShowInt + 1;
		setAudioAdsRecordShowInt(audioAdsRecordShowInt);
	}
	
	/**
	 * Read directly from SharedPreferences, so the count outlives process restarts until something
	 * writes the key again.
	 */
	public int getAdsRecordShowVideo() {
		return SharedPreferencesUtil.getInstance().getInt("ads_record_show_video_six_six_six", 0);
	}

	/**
	 * The touch listener consumes every touch so nothing below the splash reacts. The container is
	 * detached from any old parent before addContentView, because a view with a parent cannot be
	 * added again; the context must be an Activity.
	 */
	private void  addHosSplashContainer( Context context){
		if(hotSplashRootView == null){
			hotSplashRootView =new RelativeLayout(context);

		}

		hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return true;
			}
		});
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup parent =(ViewGroup) hotSplashRootView.getParent();
		if(parent != null){
			parent.removeView(hotSplashRootView);
		}
		((Activity) context).addContentView(hotSplashRootView, layoutParams);
	}
	
	/**
	 * Union types other than 0, 1, 2, 3, 5 and 6 return null, as do types whose manager key is not
	 * registered.
	 */
	private BaseAdsManager getAdsManager(int adzUnionType) {
		BaseAdsManager adsProxyManager =null;
		switch (adzUnionType) {
		case 1:
			adsProxyManager = getAdsManagerAdapter(ADMOB_MANAGER);
			break;
		case 2:
			adsProxyManager = getAdsManagerAdapter(GDT_MANAGER);
			break;
		case 3:
			adsProxyManager = getAdsManagerAdapter(MAX_MANAGER);
			break;
		case 5:
			adsProxyManager = getAdsManagerAdapter(IRONSOURCE_MANAGER);
			break;
		case 6:
			adsProxyManager = getAdsManagerAdapter(TRADPLUS_MANAGER);
			break;
		case 0:
			adsProxyManager = getAdsManagerAdapter(ADV_MANAGER);
			break;
		}
		return adsProxyManager;
	}
	
	/**
	 * Broadcasts to every registered manager, not only those chosen by the current configs;
	 * loadAdsFirstinit below does the same.
	 */
	public void startRquestAds(Context context){
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.startRquestAds(context);
			
		}
	}
    
    /**
     * Returns null for unknown keys or a null map, and the callers treat null as no manager for
     * that union type.
     */
    public BaseAdsManager getAdsManagerAdapter(String path) {
    	if (mManagerMap != null&&mManagerMap.containsKey(path)) {
    		return mManagerMap.get(path);
    	} else {
    		return null;
    	}
    }

	/**
	 * The stored interstitial show count, cleared by resetAdsRecordShowInt at each
	 * initInterstitial and read as the total in showInterCacheOptimization.
	 */
	public int getAdsRecordShowInt() {
		return SharedPreferencesUtil.getInstance().getInt("ads_record_show_int_six_six_six", 0);
	}
	
	public void loadAdsFirstinit() {
		Iterator<BaseAdsManager> iterator = mManagerMap.values().iterator();
		while (iterator.hasNext()) {
			BaseAdsManager baseAdsManager = iterator.next();
			baseAdsManager.loadAdsFirstinit();
		}
	}

}
