/*
 * Builds, sends and handles the app's ad-configuration requests over Volley, repeating them on a
 * fixed-rate single-thread scheduler. The constructor gathers device and app values once into
 * baseParams, and each request adds fresh per-request values, packs them all into one encrypted
 * ENCODE_DATA query value, and enqueues a StringRequest. A failed request is sent once more to the
 * backup root, but only while the device is connected. Successful bodies are parsed on a CPU
 * worker, which saves the country, may re-request when the appId differs, and tells the listener
 * on the UI thread when the stored config changes. onDestroy stops the queue and the scheduler and
 * clears ctx, so no later request is enqueued.
 */
package com.jh.configmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.AppInstallInfo;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.CryptoUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import app.facade.GaidHelper;
import com.common.common.workmanager.NamedRunnable;
import com.common.common.workmanager.WorkManager;
import com.google.gson.Gson;
import com.jh.biddingkit.utils.AdsThreadUtils;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.AdsValueUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.EncryptSouHelper;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.UserAgeUtil;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 网络数据读取
 *
 */

public class NetConfigManager {
	/** 超时 2s */
	private static final int ReqTimeOut = 2 * 1000;
	/** 重试次数 20 */
	private static final int ReqRetryMax = 20;
	/** 重试退避系数 */
	private static final int ReqRetryBackoffMult = 0;

	/**
	 * Sent in plain text as the cfgVer query value; starts at "0" and is replaced in getURL
	 * whenever DAUAdzManager holds a non-empty cfgVer.
	 */
	private String CFGVER = "0";

	private Gson gson = null;

	public static String VERSION_ECPM = "1.0";

	private RequestQueue requestQueue;
	private static final String URL_CFG = "getAdzCfg.do";
	public static String API_VER = "5.2";

	public static final String KEY_EN_PLAN = "enc";
	public static final String KEY_EN_MEDIA = "enm";

	/**
	 * Runs ConfigRequestTask; resetSpaceTime replaces this executor and onDestroy shuts it down
	 * and sets it to null.
	 */
	ScheduledExecutorService scheduledExecutor  = WorkManager.newSingleThreadScheduler("ad-gpBid-netCfg");

	// 请求需要的公共参数
	private Context ctx;
	/**
	 * Filled once by the constructor; only the country entry is rewritten later, by
	 * putCountryParam after a successful response.
	 */
	HashMap<String, Object> baseParams = new HashMap<>();
	/**
	 * Seconds between scheduled requests, compared by resetSpaceTime to decide whether to
	 * reschedule.
	 */
	private int spaceTime = 0;

	public static final String key_ENCODE_DATA = "ENCODE_DATA";
	public static final String key_cfgVer = "cfgVer";
	private static final String KEY_COUNTRY = "key_country";

	public static final String key_adzId = "adzId";
	public static final String key_adzTag = "adzTag";
	public static final String key_age = "agePopResult";
	public static final String key_apiVer = "apiVer";
	public static final String key_appId = "appId";
	public static final String key_appVer = "appVer";
	public static final String key_brand = "brand";
	public static final String key_chnl = "chnl";
	public static final String key_constantVer = "constantVer";
	public static final String key_country = "country";
	public static final String key_devType = "devType";
	public static final String key_deviceId = "deviceId";
	public static final String key_deviceModel = "deviceModel";
	public static final String key_errorMsg = "errorMsg";
	public static final String key_gaid = "gaid";
	public static final String key_installTime = "installTime";
	public static final String key_interEcpm = "interEcpm";
	public static final String key_memory = "memory";
	public static final String key_netType = "netType";
	public static final String key_newUser = "newUser";
	public static final String key_osVer = "osVer";
	public static final String key_pkg = "pkg";
	public static final String key_sdkVer = "sdkVer";
	public static final String key_timeZone = "timeZone";
	public static final String key_ump = "ump";
	public static final String key_versionEcpm = "versionEcpm";
	public static final String key_videoEcpm = "videoEcpm";

	/**
	 * Base parameters are read only here, so values such as gaid and newUser stay as they were at
	 * construction for every later request.
	 */
	public NetConfigManager(Context ctx, RequestQueue requestQueue) {
		gson = new Gson();
		this.ctx = ctx;
		this.requestQueue = requestQueue;
		getBaseParams(ctx);
	}

	/**
	 * Per-request values are read fresh on every call, and baseParams is merged in last; their
	 * keys do not overlap, so nothing is overwritten. memory is 0 when there is no current app.
	 */
	private HashMap<String, Object> createRequestCfgUrl() {
		HashMap<String, Object> paramHash = new HashMap<String, Object>();

		paramHash.put(key_appId, DAUAdzManager.getInstance().appId);
		paramHash.put(key_adzTag, getAdzTagJson());
		paramHash.put(key_netType, getConnectionType());
		paramHash.put(key_errorMsg, ErrorMsgReportManager.getInstance().getErrorMsgJson());
		paramHash.put(key_interEcpm, AdsValueUtils.getInstance().getSpEcpmValue(1));  //插全屏广告
		paramHash.put(key_videoEcpm, AdsValueUtils.getInstance().getSpEcpmValue(4)); // 视频广告
		paramHash.put(key_versionEcpm, VERSION_ECPM); //ecpm版本号
		long mem = 0;
		if (UserAppHelper.curApp() != null) {
			mem = AppUtil.getDevMemory();
		}
		paramHash.put(key_memory, mem);
		int result = AppUtil.getUmpResult();
		paramHash.put(key_ump, result);

		String age = UserAgeUtil.getAgeValue();
		// The age value maps "1" to 0 and "2" to 1; any other value leaves agePopResult out of the
		// request.
		if(TextUtils.equals(age, "1")){
			paramHash.put(key_age, 0);
		} else  if(TextUtils.equals(age, "2")){
			paramHash.put(key_age, 1);
		}
		// The enm and enc keys are added only when their values are non-empty, so the server sees
		// them absent rather than blank.
		String EnMedia = EncryptSouHelper.getInstance().getmSou();
		if(!TextUtils.isEmpty(EnMedia)){
			paramHash.put(KEY_EN_MEDIA, EnMedia);
		}
		String plan = EncryptSouHelper.getInstance().getmPl();
		if(!TextUtils.isEmpty(plan)){
			paramHash.put(KEY_EN_PLAN, plan);
		}

		paramHash.putAll(baseParams);

		return paramHash;
	}

	/**
	 * Returns an empty string when there is no adzTag or Gson throws, so the adzTag key is always
	 * present in the request.
	 */
	private String getAdzTagJson() {
		if (DAUAdzManager.getInstance().adzTag != null) {
			try {
				return gson.toJson(DAUAdzManager.getInstance().adzTag);
			} catch (Exception e) {
			}
		}
		return "";
	}

	// 请求备份配置文件
	private void startReqBackupCfg() {
		String requestUrl = getBackupRootUrl() + URL_CFG;
		requestUrl = getURL(requestUrl, createRequestCfgUrl());
		Response.Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				onSuccessData(result);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		};
		Request<String> request = new StringRequest(requestUrl, successListener, errorListener) {
			@Override
			public String getBizName() {
				return HostConstants.ADSCFG.getBizName();
			}

			@Override
			protected boolean useFrameworkEncryption() {
				return true;
			}
		};
		// A 2000 ms timeout with up to 20 retries. Because the backoff multiplier is 0, Volley
		// keeps each retry's timeout at 2000 ms, so there are at most 21 attempts.
		RetryPolicy mRetryPolicy = new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, ReqRetryBackoffMult);
		request.setRetryPolicy(mRetryPolicy);

		// After onDestroy the queue is null and the built request is dropped.
		if (requestQueue != null) {
			requestQueue.add(request);
		}
	}

	// 请求配置文件
	public void ReqRotaConfig() {
		ConfigRequestTask task = new ConfigRequestTask();
		EncryptSouHelper.getInstance().init(new EncryptSouHelper.EncryptSouListener() {
			@Override
			public void onMediaSuccess() {
				AdsValueUtils.getInstance().setUpdateTimeCount(false);
				startReqCfg();
			}
		});

		UserAppHelper.getInstance().registerLauncherTask("DAUNetConfig", false);
		AdsValueUtils.getInstance().setUpdateTimeCount(false);

		spaceTime = DAUAdzManager.getInstance().getConfigRateSpaceTime();
		// The initial delay of 0 makes the first request run at once. ScheduledExecutorService
		// rejects a period of zero or less with an IllegalArgumentException.
		scheduledExecutor.scheduleAtFixedRate(task,0 , spaceTime,TimeUnit.SECONDS);
	}

	/**
	 * Sends a request to the main root. A successful response completes the DAUNetConfig launcher
	 * task and then goes to onSuccessData.
	 */
	public void startReqCfg() {

		AdsValueUtils.getInstance().resetEcpmUpdateTimesAndReportNewEvent();

		// 请求成功的返回体
		Response.Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				UserAppHelper.getInstance().notifyComplateLauncherTask("DAUNetConfig", false);
				onSuccessData(result);
			}
		};

		// 请求失败的返回体
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// 网络异常情况
				boolean connected = NetworkChecker.getInstance().isConnected(ctx);
				// When offline, nothing is retried here; the next scheduled run tries again.
				if (connected) {
					startReqBackupCfg();
				}
			}
		};

		// getRootUrl returns getBackupRootUrl, so the main and backup requests go to the same
		// address.
		String requestUrl = getRootUrl() + URL_CFG;
		requestUrl = getURL(requestUrl, createRequestCfgUrl());
		DAULogger.LogDByDebug("adzxxx 1 : " + baseParams.get(key_country));
		Request<String> request = new StringRequest(requestUrl, successListener, errorListener) {
			@Override
			public String getBizName() {
				return HostConstants.ADSCFG.getBizName();
			}

			@Override
			protected boolean useFrameworkEncryption() {
				return true;
			}
		};
		RetryPolicy mRetryPolicy = new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax, ReqRetryBackoffMult);
		request.setRetryPolicy(mRetryPolicy);

		if (requestQueue != null) {
			requestQueue.add(request);
		}
	}

	/**
	 * Does nothing when the interval is unchanged. Otherwise it replaces the executor, and
	 * shutdownNow interrupts any running task. The new schedule waits a full interval before its
	 * first run instead of firing at once.
	 */
	public void resetSpaceTime() {
		int curSpaceTime = DAUAdzManager.getInstance().getConfigRateSpaceTime();
		if(curSpaceTime == spaceTime) {
			return;
		}
		spaceTime = curSpaceTime;
		if(scheduledExecutor != null) {
			scheduledExecutor.shutdownNow();
			scheduledExecutor = null;
		}
		scheduledExecutor = WorkManager.newSingleThreadScheduler("ad-gpBid-netCfg");
		ConfigRequestTask task = new ConfigRequestTask();
		scheduledExecutor.scheduleAtFixedRate(task,spaceTime, spaceTime,TimeUnit.SECONDS);
	}

	/**
	 * Produces root?cfgVer=<CFGVER>&ENCODE_DATA=<encrypted pairs> and returns null for a null or
	 * empty map. For example, {appId:"a b", devType:1} encrypts "appId=a+b&devType=1", though the
	 * order of pairs follows HashMap iteration and is not fixed.
	 */
	public String getURL(String rootUrl, HashMap<String, Object> param) {
		if (!TextUtils.isEmpty(DAUAdzManager.getInstance().cfgVer)) {
			this.CFGVER = DAUAdzManager.getInstance().cfgVer;
		}
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(rootUrl);

		StringBuilder paramBuilder = new StringBuilder();

		String settingRequest = null;
		if (param != null && !param.isEmpty()) {
			urlBuilder.append("?");
			urlBuilder.append(key_cfgVer);
			urlBuilder.append("=");
			urlBuilder.append(CFGVER);
			urlBuilder.append("&");
			urlBuilder.append(key_ENCODE_DATA);
			urlBuilder.append("=");

			Set<Map.Entry<String, Object>> entrys = param.entrySet();
			Iterator<Map.Entry<String, Object>> it = entrys.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				// Only String values are URL-encoded; numbers are appended through String.valueOf,
				// so a null non-String value becomes "null".
				if (entry.getValue() instanceof String) {
					paramBuilder.append(entry.getKey());
					paramBuilder.append('=');
					// 只有String类型要assic编码
					paramBuilder.append(urlEncode((String)entry.getValue()));

				} else {
					paramBuilder.append(entry.getKey());
					paramBuilder.append('=');
					// 别的情况直接拼接为String
					paramBuilder.append(entry.getValue());
				}
				// The pairs are joined with '&', and encryption happens only after the last entry,
				// which is the single place settingRequest is assigned.
				if (it.hasNext() == true) {
					paramBuilder.append('&');
				} else {
					settingRequest = urlBuilder.toString() + CryptoUtil.encryptWithSlot5(paramBuilder.toString());
				}
			}
		}

		return settingRequest;
	}

	/**
	 * Returns "" for null. A space becomes "+", as URLEncoder does, and if UTF-8 were unsupported
	 * the source would be returned unchanged.
	 */
	private String urlEncode(String source) {
		String finalResult = source;
		try {
			if (null == source) {
				return "";
			}
			// 编码规则为utf-8;
			finalResult = URLEncoder.encode(source, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// nothing;
		}
		return finalResult;
	}

	/**
	 * After this call, startReqCfg still builds URLs but never enqueues them. With ctx null,
	 * putCountryParam skips the AdNoCN checks.
	 */
	public void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}

		if(scheduledExecutor!= null){
			scheduledExecutor.shutdownNow();
			scheduledExecutor = null;
		}

		ctx = null;
	}

	// 全局使用请求基参参数
	private void getBaseParams(final Context ctx) {
		baseParams.put(key_pkg, CommonUtil.getAppPkgName(ctx));
		baseParams.put(key_appVer, AppVersionHelper.getInstance().getFormattedVersion(ctx));
		baseParams.put(key_chnl, ChannelUtil.getInstance().resolveChannel());
		baseParams.put(key_devType, 1);
		baseParams.put(key_osVer, android.os.Build.VERSION.RELEASE);
		baseParams.put(key_sdkVer, 2.51);
		baseParams.put(key_deviceModel, android.os.Build.MODEL);
		baseParams.put(key_apiVer, API_VER);

		baseParams.put(key_deviceId, DevicesUtils.getDeviceId(false));
		long timeLong = AppInstallInfo.getInstance().getFirstInstallTime(ctx);
		timeLong = timeLong / 1000;
		baseParams.put(key_installTime, timeLong);
		String brand = android.os.Build.BRAND;
		if (brand != null) {
			baseParams.put(key_brand, brand.toLowerCase());
		} else {
			baseParams.put(key_brand, "unknown");
		}

		baseParams.put(key_timeZone, DevicesUtils.getTimeZoneName(ctx));

		baseParams.put(key_newUser, getUserLauncher());
		String gaid = GaidHelper.getGaid();
		baseParams.put(key_gaid, !TextUtils.isEmpty(gaid) ? gaid : "");
		putCountryParam();
	}

	/**
	 * Without a saved country: "US" if AdNoCN is set and logging is on, otherwise "". With a saved
	 * country: "CN" becomes "US" under AdNoCN, and any other value is sent as saved.
	 */
	private void putCountryParam() {
		String country = SharedPreferencesUtil.getInstance().getString(KEY_COUNTRY, null);
		if (TextUtils.isEmpty(country)) {
			if(ctx != null && AdsTestUtils.getInstance().getAdNoCN(ctx)){
				if(Logger.isShowLog()){
					baseParams.put(key_country, "US");
				}else{
					baseParams.put(key_country, "");
				}
			}else{
				baseParams.put(key_country, "");
			}
		} else {
			if (ctx != null && AdsTestUtils.getInstance().getAdNoCN(ctx)){
				if(country.equalsIgnoreCase("CN")){
					baseParams.put(key_country, "US");
				}else{
					baseParams.put(key_country, country);
				}

			} else {
				baseParams.put(key_country, country);
			}
		}
	}

	// 网络运营商
	private int getConnectionType() {
		ConnectivityManager cm = (ConnectivityManager) UserAppHelper.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		if (activeNetworkInfo == null) {
			return 0;
		} else {
			int connectionType = 0;
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				connectionType = 1;
			} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int mobileType = activeNetworkInfo.getSubtype();
				TelephonyManager mTelephonyManager = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
				if (
				// GPRS网络
				mobileType == TelephonyManager.NETWORK_TYPE_GPRS
						// EDGE网络
						|| mobileType == TelephonyManager.NETWORK_TYPE_EDGE
						// CDMA网络 且未漫游
						|| (mobileType == TelephonyManager.NETWORK_TYPE_CDMA && mTelephonyManager.isNetworkRoaming() == false)) {

					connectionType = 2;
				} else if (
				// UMTS网络
				mobileType == TelephonyManager.NETWORK_TYPE_UMTS ||
						// HSDPA网络
						mobileType == TelephonyManager.NETWORK_TYPE_HSDPA ||
						// EVDO_0网络 且未漫游
						(mobileType == TelephonyManager.NETWORK_TYPE_EVDO_0 && mTelephonyManager.isNetworkRoaming() == false)) {

					connectionType = 3;
				} else if (
				// LTE网络 且未漫游
				mobileType == TelephonyManager.NETWORK_TYPE_LTE && mTelephonyManager.isNetworkRoaming() == false) {

					connectionType = 4;
				} else if (
				// NR网络
				mobileType == TelephonyManager.NETWORK_TYPE_NR) {

					connectionType = 5;
				} else {
					connectionType = 0;
				}
			}
			return connectionType;
		}
	}

	/***************************************************************************************
	 * 请求数据成功之后处理
	 **************************************************************************************/
	// 数据请求成功
	private void onSuccessData(final String configJson) {
		WorkManager.executeOnCpu(new NamedRunnable("ads-config-suc") {
			@Override
			protected void execute() {
				// Only the parse uses the decrypted text; modifyNetConfig is given the original
				// response body.
				String decryptConfig = AdzConfigManager.getInstance().getDecryptConfig(configJson);
				AdzConfig adzConfig = null;
				try {
					adzConfig = gson.fromJson(decryptConfig, AdzConfig.class);
				} catch (Exception e) {
				}
				if (adzConfig != null && !TextUtils.isEmpty(adzConfig.getCode()) && !TextUtils.isEmpty(adzConfig.getAppId()) && !TextUtils.isEmpty(adzConfig.getCfgVer())) { // 格式正确
					// 保存国家信息
					if ((adzConfig.getCode().endsWith("0") || adzConfig.getCode().endsWith("1")) && !TextUtils.isEmpty(adzConfig.getCountry())) {
						DAULogger.LogDForConfig(" adzxxx 2: "+adzConfig.getCountry());
						SharedPreferencesUtil.getInstance().setString(KEY_COUNTRY, adzConfig.getCountry());
						putCountryParam();
						// 是否开启媒体检测
						EncryptSouHelper.getInstance().setRequestSwitch((adzConfig.getCheckMedia() == 1) ? true : false);
					}
					if (adzConfig.getCode().endsWith("0")) { // 成功获取配置
						// When the appId differs, this response is discarded and needFixAppId has
						// already sent a fresh request with the server's appId.
						if (needFixAppId(adzConfig.getAppId())) {
							return;
						}
						if(AdzConfigManager.getInstance().modifyNetConfig(UserAppHelper.curApp(), configJson)){
							// The listener is read when the UI-thread runnable runs, so one set or
							// cleared in the meantime is respected.
							AdsThreadUtils.runOnUIThread(new Runnable() {
								@Override
								public void run() {
									if (mConfigChangeListener != null) {
										mConfigChangeListener.onConfigChange();
									}
								}
							});
						}

					}
				}
			}
		});
	}

	/** Ads对外接口 */
	private ConfigChangeListener mConfigChangeListener;

	/*** 配置变化监听器 */
	public interface ConfigChangeListener {
		// 配置变化
		void onConfigChange();
	}

	/* 设置Ads对外接口 */
	public void setConfigChangeListener(ConfigChangeListener listener) {
		this.mConfigChangeListener = listener;
	}

	// 和DAUAdzManager中的不一样时修改该appId并重新请求
	private boolean needFixAppId(String appId) {
		boolean result = false;
		String requestId = DAUAdzManager.getInstance().appId;

		if (!TextUtils.equals(requestId, appId)) {
			result = true;
			DAUAdzManager.getInstance().appId = appId;
			AdsValueUtils.getInstance().setUpdateTimeCount(false);
			startReqCfg();
		}

		return result;
	}

	private String getRootUrl() {
		return getBackupRootUrl();
	}

	private String getBackupRootUrl() {
		return "https://adscfg.example:8600" + "/AdsCfgServ/app/";
	}

	// 是否新用户 标识 1 新用户 0 其他
	private int getUserLauncher() {
		int getInt = AppLaunchTracker.getInstance().getLaunchType(ctx);
		if (getInt == 1) { // 新用户
			return 1;
		}
		return 0;
	}


	/**
	 * Each scheduled run sends one main-root request. Under scheduleAtFixedRate, an exception
	 * thrown from run would cancel all later runs.
	 */
	class ConfigRequestTask implements Runnable{

		@Override
		public void run() {
			startReqCfg();
		}
	}
}
