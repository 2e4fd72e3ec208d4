/*
 * Loads the offline ads configuration for the interstitial adapter, through one lazily created
 * manager instance. On platform init it compares the app version name with the one saved in shared
 * preferences to decide whether this version's config archive has been unpacked yet. On a
 * single-thread scheduler it either unpacks and reads the archive, after 10 seconds on a version's
 * first run, or reads the existing one at once. It reports success only when the JSON parsed into
 * a ConfigRootBean. canRequestAds and getConfig expose the result to adapters.
 */
package com.jh.adapters;

import app.appsflyer.BuglyReporter;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.WorkManager;
import com.google.gson.Gson;
import com.ixnovio.api.config.bean.ConfigRootBean;
import com.ixnovio.api.utils.AdsParams;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import dorretor.AssetsApiConfig;

public class AdvApiOfflineAdsManager extends AppBaseInitManager {

	private volatile static AdvApiOfflineAdsManager instance;
	/**
	 * Stays null until a read parses successfully; a failed read leaves it null.
	 */
	private volatile ConfigRootBean mApiConfig = null;
	/**
	 * Set after every init attempt, whether it succeeded or failed.
	 */
	private volatile boolean hasInitAds = false;

	private final String AdsCfgFileName = "AdsCfg.json";
	private final String API_OFFLINE_ADS_INIT_MESSAGE = "api_offline_ads_init_message";

	private final ScheduledExecutorService scheduledExecutorService = WorkManager.newSingleThreadScheduler("ad-apiads-manager");

	private AdvApiOfflineAdsManager() {
		TAG = "AdvApiOfflineAdsManager ";
	}

	public static AdvApiOfflineAdsManager getInstance() {
		if (instance == null) {
			synchronized (AdvApiOfflineAdsManager.class) {
				if (instance == null) {
					instance = new AdvApiOfflineAdsManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null when reading or parsing throws; the exception is reported and logged instead of
	 * propagating.
	 */
	private ConfigRootBean readApiConfig(Context ctx, String fileName) {
		ConfigRootBean configBean = null;
		try {
			String data = AssetsApiConfig.readApiConfigFile(ctx, fileName);
			configBean = new Gson().fromJson(data, ConfigRootBean.class);
		} catch (final Exception e) {
			BuglyReporter.reportCatchedException(new Throwable("TEST ERROR readApiConfig " + e.toString()));
			log("readApiConfig e : " + e.getMessage());
		}
		return configBean;
	}

	public boolean canRequestAds (){
		// Before any init attempt has finished, requests are allowed so that the first one can
		// start init.
		if (!hasInitAds){
			return true;
		}

		return isInit();
	}

	public ConfigRootBean getConfig (){
		return mApiConfig;
	}

	@Override
	public void initPlatforSDK(final Context ctx) {
		super.initPlatforSDK(ctx);

		final String  initVersionMessage = SharedPreferencesUtil.getInstance().getString(API_OFFLINE_ADS_INIT_MESSAGE, "");
		final String versionName = AppVersionHelper.getInstance().getVersionName(ctx);
		boolean currentVersionHasInit = false;
		if (!TextUtils.isEmpty(initVersionMessage) && TextUtils.equals(initVersionMessage,versionName)){
			currentVersionHasInit = true;
		}


		final boolean finalCurrentVersionHasInit = currentVersionHasInit;
		scheduledExecutorService.schedule(new Runnable() {
			@Override
			public void run() {
				if (ctx == null) {
					OnInitFaile("ctx null ");
					return;
				}

				AdsParams.getInstance().initParams(ctx);

				// For the first run of a version, the config is read only if the asset exists;
				// it is unpacked first.
				if (!finalCurrentVersionHasInit){
					if (AssetsApiConfig.loadOfflineAdsApiConfigZip(ctx)){
						mApiConfig = readApiConfig(ctx, AdsCfgFileName);
					}

					// The version is recorded whether or not the unpack succeeded, so later runs
					// of this version take the else branch.
					SharedPreferencesUtil.getInstance().setString(API_OFFLINE_ADS_INIT_MESSAGE,versionName);

				}else{
					if (AssetsApiConfig.isContainOfflineAdsApiConfigZip(ctx)){
						mApiConfig = readApiConfig(ctx, AdsCfgFileName);
					}
				}

				// Success depends only on whether the config parsed in this run.
				if (mApiConfig != null) {
					OnInitSuccess("");
				} else {
					OnInitFaile(" mApiConfig null ");
				}

				hasInitAds = true;

				log(" init Api Ads initVersionMessage " + initVersionMessage + " mApiConfig " + mApiConfig
						+ " initVersionMessage " + initVersionMessage
						+ " versionName " + versionName + " currentVersionHasInit " + finalCurrentVersionHasInit);
			}
		},finalCurrentVersionHasInit ? 0 : 10,TimeUnit.SECONDS);
	}
}
