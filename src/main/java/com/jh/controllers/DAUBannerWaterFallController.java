/*
 * Runs the banner request cycle: two waterfall tasks, one over adPlatDistribConfigs and one over
 * outAdPlatDistribConfigs, run on a single-thread scheduler next to the bid request started
 * through the parent class. Each task run takes one platform from its own copy of the list and
 * starts an adapter request. The notify callbacks then either end that task or run it again for
 * the next platform. Loaded adapters sit in cacheBannerAdapters, where showCacheBanner picks one,
 * sets its second prices from the rest, shows it and posts the next refresh on mHandler. When the
 * two waterfall flags and the bid flag are all clear and nothing is requesting or cached, a reload
 * is posted with a delay that doubles each time.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.common.utils.Logger;
import com.common.common.utils.ConfigValueParser;
import com.common.common.workmanager.WorkManager;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.AppUtil;
import com.jh.utils.NumUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUBannerWaterFallController extends BannerBidController{
	/**
	 * Delay in milliseconds before LoadRunnable fires after a banner is shown or an offline banner
	 * is skipped.
	 */
	private final long SHOW_LOAD_DELAY_TIME = 3 * 1000;
	/**
	 * For Admob platform ids, the refresh is posted this long after showing, and the refresh delay
	 * is cut by the same amount, so the total still equals getRefreshTime.
	 */
	private final long ADMOB_DELAY_LAUNCH_SHOW_TIME = 2 * 1000;
	/**
	 * Counts rounds that ended with nothing requested or cached. It drives the 2^n second backoff
	 * in checkBannerAllRequestFail and can be reset through setAllRequestFailCount.
	 */
	private long allRequestFailCount = 0;
	/**
	 * True while LoadRunnable is pending, so checkBannerAllRequestFail does not post a second one.
	 */
	private volatile boolean hasPostLoadRunnable = false;

	//瀑布流广告请求队列
	private volatile boolean isWFBannerRequesting = false;
	/**
	 * These flags are set from the caller's thread in loadWfBanner/loadOutWfBanner and cleared
	 * from the scheduler thread or the callbacks, hence volatile.
	 */
	private volatile boolean isOutWFBannerRequesting = false;
	/**
	 * The scheduler and both tasks are built in init, so init must run before loadBanner or either
	 * notify callback.
	 */
	private ScheduledExecutorService bannerWFRequestUtil = null;
	private WaterFallTask bannerWFRequestTask = null;
	private WaterFallTask bannerOutWFRequestTask = null;

	protected abstract void notifyReceiveAdFailed(String time);

	/**
	 * Default root view handed to switchRootView before showing; subclasses override it to supply
	 * their container.
	 */
	protected View getBannerRootView() {
		return null;
	}

	/**
	 * SHOW means a show was asked for but no adapter was shown yet; checkNeedShowBanner retries
	 * while it stays SHOW.
	 */
	private BannerRequestStatus bannerRequestStatus = BannerRequestStatus.LOAD;
	/**
	 * Kept so the pending Admob refresh post can be cancelled by removeShowCacheBannerRunnable.
	 */
	private Runnable delayPutRefreshBannerRunnable = null;

	@Override
	public void init(Context ctx) {
		super.init(ctx);
		// The false task walks adPlatDistribConfigs and the true task walks
		// outAdPlatDistribConfigs.
		bannerWFRequestTask = new WaterFallTask(false);
		bannerOutWFRequestTask = new WaterFallTask(true);
		bannerWFRequestUtil = WorkManager.newSingleThreadScheduler("ad-gpBid-bannerWater");
	}

	/**
	 * On success the waterfall round ends. On failure the same task runs again without setDefault,
	 * so it continues with the configs still left in its list.
	 */
	protected void notifyWFReqCallBack(boolean ret) {
		if (ret) {
			setWfRotaRequestStatus(false, false);
		} else {
			bannerWFRequestUtil.execute(bannerWFRequestTask);
		}
	}

	protected void notifyOutWFReqCallBack(boolean ret) {
		if (ret) {
			setWfRotaRequestStatus(true, false);
		} else {
			bannerWFRequestUtil.execute(bannerOutWFRequestTask);
		}
	}

	private Runnable LoadRunnable = new Runnable() {
		@Override
		public void run() {
			// Cleared before loadBanner so that a later failed round may post a new reload.
			DAUBannerWaterFallController.this.hasPostLoadRunnable = false;
			loadBanner();
		}
	};

	private Runnable showCacheBannerRunnable = new Runnable() {
		@Override
		public void run() {
			showCacheBanner();
		}
	};

	/**
	 * The out waterfall starts after 500 ms and the main one after
	 * undertake_banner_request_interval + 500 ms. Either is skipped if its flag shows it is still
	 * running.
	 */
	protected void loadBanner() {
		loadOutWfBanner();
		loadWfBanner();
		startRequestBid();
	}

	public void startRequestBid() {
		setBidConfig();
		setRequestBid();
	}

	protected void setBannerRequestStatus(BannerRequestStatus bannerRequestStatus) {
		this.bannerRequestStatus = bannerRequestStatus;
	}

	protected void showCacheBanner() {
		// Status stays SHOW unless an adapter is actually shown, which lets checkNeedShowBanner
		// retry once new ads load.
		setBannerRequestStatus(BannerRequestStatus.SHOW);

		reportRotaRequestAd();
		if (!cacheBannerAdapters.isEmpty()) {
			printPriceList(cacheBannerAdapters);
			HashMap<Integer, DAUAdsAdapter> tempAdapters = new HashMap<>();
			DAUAdsAdapter adapter = getTryShowBestPriceCacheBanner(tempAdapters);
			// If the best cached adapter comes from an offline config, the network is up and
			// banner_api_offline_control is "1", it is not shown. A reload is posted in 3 s
			// instead and a failure is reported.
			boolean isNetOfflineToCache = adapter != null && isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig());
			boolean netStatus = AdsNetControllerUtils.getInstance().getNetStatus();
			if (isNetOfflineToCache && netStatus && isBannerOfflineControl()) {
				adapter = null;
				putBannerShowLoadRunnable();
			}
			if (adapter != null) {
				setSelectBannerShowAdapter(adapter);
				setBannerRequestStatus(BannerRequestStatus.LOAD);
				// Removed from the cache before the second price is worked out, so the shown
				// adapter is not compared with itself.
				cacheBannerAdapters.remove(adapter.getAdPlatId());
				reportRotaRequestAdSuccess();
				if (adapter.isBidding()) {
					adapter.notifyBidPriceHeigh();
				}
				adapter.switchRootView(getBannerRootView());
				setShowAdapterSecondPrice(adapter, tempAdapters);
				adapter.startShowAd();
				putBannerShowLoadRunnable();

				// Admob ids take the two-step refresh; others post the show runnable after the
				// full refresh time.
				if (AppUtil.isAdmobBannerRealPlatId(adapter.getAdPlatId())) {
					delayPutRefreshBannerRunnable(adapter);
				} else {
					putRefreshBannerRunnable(getRefreshTime(adapter));
				}
			} else {
				reportRotaRequestAdFail(System.currentTimeMillis());
			}
		} else {
			reportRotaRequestAdFail(System.currentTimeMillis());
		}
	}

	public boolean canBannerReqInter(DAUAdPlatDistribConfig platConfig, String adzId) {
		// Checks the platform's request interval (reqInter) for this ad zone through AdsUtil.
		return AdsUtil.getInstance().canReqInterAd(platConfig.platId, 0, adzId, (int) platConfig.reqInter);
	}

	/**
	 * banner 需要处理各个vendor 平台请求前置条件
	 * @param platConfig
	 * @return
	 */
	private boolean canRequestWFBanner(AdapterRotateConfig platConfig) {
		// Checks run in order: platform already requesting, same real platform still within its
		// refresh window, request interval, max request count, then the skip counter. Any failure
		// makes the task move to the next config.
		int platId = platConfig.getAdPlatConfig().platId;
		if (requestBannerPlatIdAdapters.containsKey(platId)) {
			return false;
		}
		if (isSkipShowWfAdapter(platConfig)) {
			return false;
		}

		if (!canBannerReqInter(platConfig.getAdPlatConfig(), config.adzId)) {
			return false;
		} else {
			if (!NumUtil.getInstance().canReqMaxNum(config, platConfig.getAdPlatConfig().timesLimit, platId)) {
				return false;
			}
		}

		// A positive skip count is spent one per check. For example, a count of 2 rejects this
		// platform twice; the third check passes.
		Integer requestSkipTimes = requestSkipCount.get(platId);
		if (requestSkipTimes != null && requestSkipTimes > 0) {
			requestSkipTimes = Math.max(0, requestSkipTimes - 1);
			requestSkipCount.put(platId, requestSkipTimes);
			return false;
		}
		return true;
	}

	protected void checkNeedShowBanner(){
		// Only acts when an earlier showCacheBanner found nothing to show. Any pending show is
		// cancelled first so that it does not fire again right after.
		if (bannerRequestStatus == BannerRequestStatus.SHOW) {
			removeShowCacheBannerRunnable();
			showCacheBanner();
		}
	}

	@Override
	protected void checkBannerAllRequestFail() {
		// Posts a reload only when no reload is pending, no request round is running, and nothing
		// usable is requesting or cached. Delays run 2000, 4000, 8000 ms for counts 1, 2, 3.
		if (!hasPostLoadRunnable && isBannerRotationRequestEnd() && isRequestAndLoadBannerEmpty()) {
			allRequestFailCount += 1;
			long delay = (long) (Math.pow(2, allRequestFailCount) * 1000);
			putBannerAllRequestFailLoadRunnable(delay);
		}
	}

	private boolean isSkipShowWfAdapter(AdapterRotateConfig ruConfig) {
		DAUAdsAdapter adapter = showBannerAdapter;
		// Applies only to a non-bidding shown adapter that cannot show or cache-load again.
		// Requests for the same real platform are held back until its refresh time has passed
		// since it was shown. For example, with a refresh of 30000 ms and a show 10000 ms ago, the
		// request is skipped.
		if (adapter != null && !adapter.isBidding() && !adapter.canShowOrCacheLoad()) {
			int platIdReal = AppUtil.getRealPlatId(adapter.getAdPlatId());
			int realPlatId = AppUtil.getRealPlatId(ruConfig.getAdPlatConfig().platId);
			long refreshTime = getRefreshTime(adapter);
			long nowTime = System.currentTimeMillis();
			long showTime = adapter.getShowBannerTime();
			if (platIdReal == realPlatId && (nowTime - showTime < refreshTime)){
				return true;
			}
		}
		return false;
	}

	public void setShowAdapterSecondPrice(DAUAdsAdapter showAdapter, @NonNull HashMap<Integer, DAUAdsAdapter> tempAdapters) {
		if (showAdapter == null) {
			tempAdapters.clear();
			return;
		}
		// maxbid_report defaults to 1. Any other value zeroes both second prices.
		long report = ConfigValueParser.parseLong(config.customParams.get("maxbid_report"), 1);
		if (report != 1) {
			showAdapter.setMaxSecondPrice(0);
			showAdapter.setMaxSecondPriceBackUp(0);
			tempAdapters.clear();
			return;
		}
		// Candidates are the adapters collected by getTryShowBestPriceCacheBanner plus what is
		// left in the cache. Both maps are cleared at the end.
		HashMap<Integer, DAUAdsAdapter> bannerAdapters = new HashMap<>(tempAdapters);
		bannerAdapters.putAll(cacheBannerAdapters);
		int realPlatId = showAdapter.getAdPlatId();
		int priceAdzPlat = showAdapter.getPriceAdzPlat();

		double showPlatJhSecondBidPrice = 0;
		double showPlatJhSecondBidPriceBackUp = 0;
		// Only a Max-id adapter contributes its own second bid prices; for others the baseline is
		// 0.
		if(AdsUtil.getInstance().isMaxId(realPlatId)) {
			showPlatJhSecondBidPrice = showAdapter.second_max_bid_price;
			showPlatJhSecondBidPriceBackUp = showAdapter.second_max_bid_price_backup;
		}
		double maxSecondPriceForUx = getLoadSecondPrice(false, priceAdzPlat, realPlatId, bannerAdapters);
		double maxSecondPriceForOther = getLoadSecondPrice(true, priceAdzPlat, realPlatId, bannerAdapters);
		log(" tempAdapters "+bannerAdapters+" showPlatJhSecondBidPrice "+ showPlatJhSecondBidPrice+" showPlatJhSecondBidPriceBackUp "+showPlatJhSecondBidPriceBackUp);
		// The primary value takes the best price from any candidate. The backup uses the rule in
		// getLoadSecondPrice that separates platforms by price ad zone.
		double maxSecondPrice = Math.max(showPlatJhSecondBidPrice, maxSecondPriceForUx);
		double maxSecondPriceBackUp = Math.max(showPlatJhSecondBidPriceBackUp, maxSecondPriceForOther);
		showAdapter.setMaxSecondPrice(maxSecondPrice);
		showAdapter.setMaxSecondPriceBackUp(maxSecondPriceBackUp);
		bannerAdapters.clear();
		tempAdapters.clear();
		log("setShowAdapterSecondPrice maxSecondPrice " + maxSecondPrice + " maxSecondPriceBackUp " + maxSecondPriceBackUp );
	}

	private double getLoadSecondPrice(boolean otherAdSecPrice, int showPriceAdzPlat, int realPlatId, HashMap<Integer, DAUAdsAdapter> bannerAdapters) {
		// When force_show_undertake_max_banner is on and the shown adapter is a Max banner, only
		// Max banner candidates count. Candidates priced at 0 or less are always ignored.
		boolean hasReqMax = force_show_undertake_max_banner && AppUtil.isMaxBannerRealPlatId(realPlatId);
		double maxPrice = 0;
		for (DAUAdsAdapter adapter : bannerAdapters.values()) {
			if (adapter == null || adapter.getAdPrice() <= 0) {
				log("getLoadSecondPrice continue adapter null ");
				continue;
			}
			if (hasReqMax && !AppUtil.isMaxBannerRealPlatId(adapter.getAdPlatId())) {
				log("getLoadSecondPrice continue adapter isValidPlatId false ");
				continue;
			}
			double adapterPrice = adapter.getAdPrice();
			// Example: shown priceAdzPlat 1, candidate A (plat 2, price 0.8), candidate B (plat 1,
			// Max, price 1.2, backup 0.5). With false the result is 1.2; with true it is max(0.8,
			// 0.5) = 0.8.
			if (otherAdSecPrice) {
				int adapterPriceAdzPlat = adapter.getPriceAdzPlat();
				if (adapterPriceAdzPlat != showPriceAdzPlat) {
					maxPrice = Math.max(maxPrice, adapterPrice);
				} else if(adapter.isMaxPlat()) {
					maxPrice = Math.max(maxPrice, adapter.second_max_bid_price_backup);
				}
			} else {
				maxPrice = Math.max(maxPrice, adapterPrice);
			}
		}
		return maxPrice;
	}

	private void printPriceList(ConcurrentHashMap<Integer, DAUAdsAdapter> ads) {
		// Builds the price string only when logging is on, to avoid the string work otherwise.
		if (!Logger.showLog) {
			return;
		}
		StringBuilder prices = new StringBuilder();
		for (DAUAdsAdapter adapter : ads.values()) {
			if (adapter == null) {
				continue;
			}
			if (adapter.isMaxPlat()) {
				// Max adapters print their list of succeeded sub-platforms when one is present,
				// otherwise a single id=price pair.
				List<HashMap<String, Object>> maxPriceSuccessPlat = adapter.getMaxPriceSuccessPlat();
				if (maxPriceSuccessPlat == null) {
					prices.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
				} else {
					StringBuilder sb = new StringBuilder();
					for (HashMap<String, Object> e : maxPriceSuccessPlat) {
						if (e != null) {
							sb.append(e).append(" ");
						}
					}
					prices.append("\n").append(adapter.getAdPlatId()).append("==").append(sb).append("\n");
				}
			} else {
				prices.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
			}
		}
		log(" price " + prices);
	}

	private void log(String msg) {

	}

	private boolean isBannerRotationRequestEnd() {
		// A round is over only when neither waterfall task nor the bid request is in flight.
		return !isWFBannerRequesting &&!isBidBannerRequesting&&!isOutWFBannerRequesting;
	}

	/**
	 * 是否请求和加载广告对象列表为空
	 * @return
	 */
	private  boolean isRequestAndLoadBannerEmpty(){
		// Cached adapters from offline configs do not count, so a cache holding only offline ads
		// is treated as empty.
		boolean cacheBannerIsEmpty = true;
		if (!cacheBannerAdapters.isEmpty()){
			for (DAUAdsAdapter adsAdapter : cacheBannerAdapters.values()) {
				if (!isOfflineAdPlatDistribConfig(adsAdapter.getAdPlatConfig())) {
					cacheBannerIsEmpty = false;
					break;
				}
			}
		}
		if (requestBannerPlatIdAdapters.isEmpty() && cacheBannerIsEmpty) {
			return true;
		}
		return false;
	}


	/**** dau-Banner代码 *************/

	private void loadOutWfBanner() {
		// The flag is set right away, before the delayed run, so repeated loadBanner calls within
		// the 500 ms schedule only one round.
		if (isOutWFBannerRequesting) {
			return;
		}
		setWfRotaRequestStatus(true, true);
		bannerWFRequestUtil.schedule(new Runnable() {
			@Override
			public void run() {

				bannerOutWFRequestTask.setDefault();
				bannerOutWFRequestTask.run();
			}
		}, 500, TimeUnit.MILLISECONDS);

	}

	/**
	 * 瀑布流加载banner广告
	 */
	private void loadWfBanner() {
		if (isWFBannerRequesting) {
			return;
		}
		setWfRotaRequestStatus(false, true);
		bannerWFRequestUtil.schedule(new Runnable() {
			@Override
			public void run() {
				// setDefault re-copies the config list at run time, so each round starts from the
				// full list.
				bannerWFRequestTask.setDefault();
				bannerWFRequestTask.run();
			}
		}, undertake_banner_request_interval + 500, TimeUnit.MILLISECONDS);
	}
	private void setWfRotaRequestStatus(boolean isOut, boolean status) {
		if (isOut) {
			// Writes the out-waterfall flag.
			isOutWFBannerRequesting = status;
		} else {
			// Writes the main waterfall flag.
			isWFBannerRequesting = status;
		}
	}
	private void removeShowCacheBannerRunnable() {
		log("removeShowCacheBannerRunnable");
		// Cancels both the direct show post and any pending Admob delayed refresh post.
		if (delayPutRefreshBannerRunnable != null) {
			mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
		}
		mHandler.removeCallbacks(showCacheBannerRunnable);
	}

	private void delayPutRefreshBannerRunnable(DAUAdsAdapter adapter) {
		// Any earlier Admob post is cancelled so only one stays pending.
		if (delayPutRefreshBannerRunnable != null) {
			mHandler.removeCallbacks(delayPutRefreshBannerRunnable);
		}
		delayPutRefreshBannerRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: a refresh of 30000 ms posts the show after 28000 ms, which is 30000 ms
				// after the banner went up.
				putRefreshBannerRunnable(getRefreshTime(adapter) - ADMOB_DELAY_LAUNCH_SHOW_TIME);
			}
		};
		mHandler.postDelayed(delayPutRefreshBannerRunnable, ADMOB_DELAY_LAUNCH_SHOW_TIME);
	}

	private void putRefreshBannerRunnable(long refreshTime) {
		// Clears any earlier show post first, so at most one is queued.
		removeShowCacheBannerRunnable();
		mHandler.postDelayed(showCacheBannerRunnable, refreshTime);
	}

	protected void setAllRequestFailCount(long count) {
		this.allRequestFailCount = count;
	}

	private void putBannerAllRequestFailLoadRunnable(long delay) {
		// Does not remove an existing LoadRunnable; callers guard this with hasPostLoadRunnable
		// instead.
		hasPostLoadRunnable = true;
		mHandler.postDelayed(LoadRunnable, delay);
	}

	private void putBannerShowLoadRunnable() {
		// Removing first resets any pending reload, backoff ones included, to the fixed 3 s delay.
		mHandler.removeCallbacks(LoadRunnable);
		hasPostLoadRunnable = true;
		mHandler.postDelayed(LoadRunnable, SHOW_LOAD_DELAY_TIME);
	}


	public void close() {
		// Back to LOAD so that checkNeedShowBanner no longer shows anything after close.
		setBannerRequestStatus(BannerRequestStatus.LOAD);
		removeShowCacheBannerRunnable();
	}

	@Override
	public abstract DAUAdsAdapter newDAUAdsdapter(Class<?> cl, DAUAdPlatDistribConfig adPlatDistribConfig);

	private boolean isBannerOfflineControl() {
		// Only the exact value "1" turns the offline control on.
		String bannerOfflineControl = config.customParams.get("banner_api_offline_control");
		return !TextUtils.isEmpty(bannerOfflineControl) && bannerOfflineControl.equals("1");
	}

	private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
		// Picks among configs with the lowest priority value, weighted by percent*100. Example:
		// A(priority 1, 0.3), B(2, 0.5), C(1, 0.7) gives group [A, C] with length 100; a draw
		// below 30 picks A, otherwise C. A null or empty list gives null.
		if (adPlatDistribConfigs != null && adPlatDistribConfigs.size() != 0) {
			DAUAdPlatDistribConfig platDisConfig = null;
			if (adPlatDistribConfigs.size() == 1) {
				platDisConfig = adPlatDistribConfigs.get(0);
			} else if (adPlatDistribConfigs.size() > 1) {
				int int1 = adPlatDistribConfigs.get(0).priority;
				List<DAUAdPlatDistribConfig> platDisConfigList = new ArrayList<DAUAdPlatDistribConfig>();
				platDisConfigList.add(adPlatDistribConfigs.get(0));
				int length = new Double(adPlatDistribConfigs.get(0).percent * 100).intValue();
				for (int i = 1; i < adPlatDistribConfigs.size(); i++) {
					int int2 = adPlatDistribConfigs.get(i).priority;
					if (int2 < int1) {
						platDisConfigList.clear();
						platDisConfigList.add(adPlatDistribConfigs.get(i));
						int1 = int2;
						length = new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
					} else if (int2 == int1) {
						platDisConfigList.add(adPlatDistribConfigs.get(i));
						int1 = int2;
						length = length + new Double(adPlatDistribConfigs.get(i).percent * 100).intValue();
					}
				}
				if (platDisConfigList.size() == 1) {
					platDisConfig = platDisConfigList.get(0);
				} else if (platDisConfigList.size() > 1) {
					int int3 = (new Random()).nextInt(length);
					int index = 0;
					for (int i = 0; i < platDisConfigList.size(); i++) {
						DAUAdPlatDistribConfig platdis = platDisConfigList.get(i);
						index = index + ((Double) (platdis.percent * 100)).intValue();
						if (int3 < index) {
							platDisConfig = platDisConfigList.get(i);
							break;
						}
					}
				}
				platDisConfigList.clear();
			}
			return platDisConfig;
		} else {
			return null;
		}
	}

	private AdapterRotateConfig getAdpaterRotate(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
		return getPlatAdapterConfig(adPlatDistribConfigs, getRotaPlatConfig(adPlatDistribConfigs));
	}

	private AdapterRotateConfig getPlatAdapterConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs, DAUAdPlatDistribConfig platConfig) {
		AdapterRotateConfig platAdconfig = null;
		// The chosen config is removed from the list, so each waterfall run uses up one entry. If
		// no adapter class exists for the platId, the entry is dropped and another is picked. The
		// result is null once the list is used up.
		if (platConfig != null && platConfig != null) {
			Class<?> cl = getClassByPlatId(platConfig.platId);

			if (cl != null) {
				platAdconfig = new AdapterRotateConfig(cl, platConfig);
				adPlatDistribConfigs.remove(platConfig);
			} else {
				adPlatDistribConfigs.remove(platConfig);
				if (adPlatDistribConfigs.size() > 0) {
					platAdconfig = getAdpaterRotate(adPlatDistribConfigs);
				}
			}
		}
		return platAdconfig;
	}

	/**
	 * Pairs the adapter class found for a platId with the config it was chosen from.
	 */
	class AdapterRotateConfig {
		Class<?> adapterClass;
		DAUAdPlatDistribConfig platConfig;

		public AdapterRotateConfig(Class<?> cl, DAUAdPlatDistribConfig platConfig) {
			this.adapterClass = cl;
			this.platConfig = platConfig;
		}

		public DAUAdPlatDistribConfig getAdPlatConfig() {
			return this.platConfig;
		}

		public Class<?> getAdpaterClass() {
			return this.adapterClass;
		}

		public void setAdPlatConfig(DAUAdPlatDistribConfig platConfig) {
			this.platConfig = platConfig;
		}

		public void setAdpaterClass(Class<?> cl) {
			this.adapterClass = cl;
		}
	}

	enum BannerRequestStatus {LOAD, SHOW;
		public boolean equals(AdsBidType otherBidType) {
			return this.ordinal() == otherBidType.ordinal();
		}
	}


	/**
	 * Each run makes at most one request. A config that fails a check is already removed, and run
	 * recurses to the next one. An accepted request waits for a notify callback, which decides
	 * whether to continue.
	 */
	class WaterFallTask implements Runnable {
		private List<DAUAdPlatDistribConfig> adPlatDistribConfigs = null;
		private List<DAUAdPlatDistribConfig> offlinePlatConfigs = new ArrayList<DAUAdPlatDistribConfig>();
		private boolean isOutAdsTask = false;

		public WaterFallTask(boolean isOut) {
			this.isOutAdsTask = isOut;
			setDefault();
		}

		public void setDefault() {
			// 防止请求过程中 数据源变更
			if (isOutAdsTask) {
				// The copy keeps config changes during a round from altering the list being used
				// up.
				adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.outAdPlatDistribConfigs));
			} else {
				adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));
			}
			// Offline candidates are gathered again every round and used up on their own when
			// there is no network.
			offlinePlatConfigs.clear();
			for (DAUAdPlatDistribConfig platDisConfig : adPlatDistribConfigs) {
				if (isOfflineAdPlatDistribConfig(platDisConfig)) {
					offlinePlatConfigs.add(platDisConfig);
				}
			}
		}

		@Override
		public void run() {
			AdapterRotateConfig ruConfig = null;
			//无网则取离线数据
			if (AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
				if (config.hasOfflineAds) {
					ruConfig = getAdpaterRotate(offlinePlatConfigs);
				} else {
					ruConfig = null;
				}
			} else {
				ruConfig = getAdpaterRotate(adPlatDistribConfigs);
			}
			// An empty list ends this task quietly and lets the all-failed check post a backoff
			// reload.
			if (ruConfig == null) {
				// 停止请求广告，不上报失败
				setWfRotaRequestStatus(isOutAdsTask, false);
				checkBannerAllRequestFail();
				return;
			}
			int platId = ruConfig.getAdPlatConfig().platId;

			DAUAdsAdapter cacheAdapter = cacheBannerAdapters.get(platId);
			// A cached, unexpired adapter for the chosen platform ends this task's round instead
			// of requesting again.
			if (cacheAdapter != null && !cacheAdapter.isReachMaxCacheTime()) {
				setWfRotaRequestStatus(isOutAdsTask, false);
				return;
			}

			if (!canRequestWFBanner(ruConfig)) {
				run();
				return;
			}

			// Drops a cached entry that can no longer be shown or cache-loaded before a new
			// adapter for that platform is made.
			if (cacheAdapter != null && !cacheAdapter.canShowOrCacheLoad()) {
				cacheBannerAdapters.remove(platId);
			}
			DAUAdsAdapter adapter = checkLoadAdapter(showBannerAdapter, getDAUAdsAdapter(ruConfig.getAdpaterClass(), ruConfig.getAdPlatConfig()));
			if (adapter == null) {
				run();
				return;
			}
			// skipOutTime is in seconds, so 2.5 becomes 2500 ms; 3000 is the fallback passed in.
			int outtime = ConfigValueParser.toIntOr(config.skipOutTime * 1000.0, 3000);
			// 设置请求超时时间
			adapter.setReqOutTime(outtime);
			// Registered before handle so that canRequestWFBanner and isRequestAndLoadBannerEmpty
			// see it in flight. It is removed if handle returns false, and the next config is
			// tried.
			requestBannerPlatIdAdapters.put(adapter.getAdPlatId(), adapter);
			boolean handler = adapter.handle(0);
			if (handler) {
				adapter.setNumCount(0);
			} else {
				requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
				run();
			}
		}
	}

}
