/*
 * Runs ad loading for one ad zone as a waterfall. Platform configs are copied from config, picked
 * one at a time by lowest priority value and percent weight, and turned into adapters through the
 * abstract newDAUAdsdapter; a failed load moves on to the next platform until the pool is empty or
 * the round's timeout passes. Banner zones (adzType 0) go through one long-lived
 * BannerWaterFallTask on the single-thread bannerExecutor, which keeps one loaded adapter in
 * cacheBannerAdapter and shows it when the task is in SHOW state; other zone types get a fresh
 * NativeWaterFallTask on a new waterExecutor per startRequestAd. A winning bid adapter, when
 * present, is price-compared with the waterfall adapter, the higher price wins, and the loser's
 * platform and price are recorded on the winner. init must run first because it creates the
 * Handler, and createBannerReqTimer must run before any banner path because it creates
 * bannerExecutor and cacheBannerAdTask.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.common.common.utils.ConfigValueParser;
import com.common.common.workmanager.WorkManager;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.NumUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUWaterFallController extends NetworkMonitor {

    /**
     * Created in init with the no-argument constructor, so it posts to the Looper of the thread
     * that called init; the banner refresh and delayed bid runnables start there and not on an
     * executor.
     */
    private Handler mHandler;
    /**
     * Recreated by every non-banner startRequestAd, after the previous one is stopped with
     * shutdownNow.
     */
    ScheduledExecutorService waterExecutor;

    /**
     * Last allowed request time in milliseconds per platId, read and written only by canReqInter;
     * entries are overwritten, never removed.
     */
    private HashMap<Integer, Long> mReqTime = new HashMap<Integer, Long>();
    private int nativeReqCount;
    /**
     * The current native round; the failure callback re-executes whatever task this field holds at
     * that moment.
     */
    NativeWaterFallTask waterFallTask;

    @Override
    public void init(Context context) {
        mHandler = new Handler();
        super.init(context);
    }

    /**
     * Entry point for a load. reqCount is handed to each adapter's handle call. With no adapters
     * the failure is notified, but a null config returns without any notification.
     */
    public void startRequestAd(int reqCount) {
        nativeReqCount = reqCount;
        if (adapters == null || adapters.size() == 0) {
            notifyReceiveAdFailed("无适配器");
            return;
        }
        if (config == null) {
            return;
        }

        if (config.adzType == 0) {
            // Runs on bannerExecutor. Pending refresh callbacks are removed first so a timed
            // refresh does not fire on top of this explicit show; showCacheBanner then either
            // shows the cached adapter or leaves the task in SHOW state so the next successful
            // load is shown at once.
            bannerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    cacheBannerAdTask.removeBannerRefreshTask();
                    cacheBannerAdTask.setAutoRefresh(true);
                    showCacheBanner();
                }
            });
        } else {
            // Stopping the old executor and building a new task with a fresh copy of the platform
            // list makes each call restart the waterfall from the top instead of continuing a
            // previous round.
            if (waterExecutor != null) {
                waterExecutor.shutdownNow();
                waterExecutor = null;
            }
            waterExecutor = WorkManager.newSingleThreadScheduler("ad-gpBid-water");
            if (waterFallTask != null) {
                waterFallTask = null;
            }
            waterFallTask = new NativeWaterFallTask();
            waterFallTask.setReqCount(reqCount);
            waterExecutor.execute(waterFallTask);
        }
    }

    /**
     * Loads the bid configuration first, then requests bids only when the network guard allows it.
     */
    public void startRequestBid() {
        setBidConfig();
        boolean isStopRequestWithNoNet = AdsNetControllerUtils.getInstance().isStopRequestWithNoNet();
        if (isStopRequestWithNoNet) {
            return;
        }
        setRequestBid();
    }

    /**
     * reqInter is in seconds. Below 1 every request is allowed; the first request for a platform
     * is always allowed; otherwise more than reqInter*1000 ms must have passed. Only allowed calls
     * store a new time, so denied calls do not push the window. Example: reqInter 2.5, last
     * allowed at 10000 ms, now 12400 gives 2400 not greater than 2500, so false; at 12600 it is
     * true and 12600 is stored.
     */
    public boolean canReqInter(final DAUAdPlatDistribConfig rotaPlatConfig) {
        int platid = rotaPlatConfig.platId;
        double interval = rotaPlatConfig.reqInter;
        if (interval < 1) {
            mReqTime.put(platid, System.currentTimeMillis());
            return true;
        }
        if (mReqTime.containsKey(platid)) {
            long lastTime = mReqTime.get(platid);
            long cur = System.currentTimeMillis();
            long dis = cur - lastTime;
            long disTime = (long) (interval * 1000);
            if (dis > disTime) {
                mReqTime.put(platid, cur);
                return true;
            } else {
                return false;
            }
        } else {
            mReqTime.put(platid, System.currentTimeMillis());
            return true;
        }
    }

    /**
     * Pairs a platform config with the adapter class resolved for its platId; built by
     * getPlatAdapterConfig and used by both tasks to create the adapter.
     */
    class AdapterClassConfig {
        DAUAdPlatDistribConfig platConfig;
        Class<?> adapterClass;

        public AdapterClassConfig(Class<?> adapterClass, DAUAdPlatDistribConfig platConfig) {
            this.adapterClass = adapterClass;
            this.platConfig = platConfig;
        }

        public DAUAdPlatDistribConfig getAdPlatConfig() {
            return this.platConfig;
        }

        public Class<?> getAdpaterClass() {
            return this.adapterClass;
        }

        public void setAdPlatConfig(DAUAdPlatDistribConfig cfg) {
            this.platConfig = cfg;
        }

        public void setAdpaterClass(Class<?> cl) {
            this.adapterClass = cl;
        }

    }

    /**
     * One waterfall round for non-banner zones. Each run picks and removes one platform from its
     * own list copy, so re-executing the same instance walks down the waterfall; requestCount and
     * lastRequestStartTime fix the start of the round's timeout window.
     */
    class NativeWaterFallTask implements Runnable {

        List<DAUAdPlatDistribConfig> platConfigs;
        int reqOutTimeMs;
        int skipOutTimeMs;
        int requestCount = 0;
        long lastRequestStartTime = System.currentTimeMillis();
        private int reqCount;

        public NativeWaterFallTask() {
            setDefault();
        }

        public void setReqCount(int reqCount) {
            this.reqCount = reqCount;
        }

        private void setDefault() {
            if (config == null) {
                return;
            }
            // A copy, so removing picked platforms never changes config.adPlatDistribConfigs; the
            // adapter callback also reads its size.
            platConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));
            // Seconds become milliseconds, truncated: reqOutTime 8.5 gives 8500.
            reqOutTimeMs = new Double(config.reqOutTime * 1000).intValue();
            skipOutTimeMs = new Double(config.skipOutTime * 1000).intValue();
            // If the per-adapter timeout exceeds the whole-round timeout, both are replaced by
            // fixed values of 9000 and 3000 ms.
            if (skipOutTimeMs > reqOutTimeMs) {
                reqOutTimeMs = 9000;
                skipOutTimeMs = 3000;
            }
            requestCount = 0;
        }

        /**
         * Success reports the request (not for adzType 1) and starts or clears the bid state
         * depending on whether the adapter itself is the bid adapter. Failure with an empty pool
         * reports the failure and falls back to the bid winner or notifies; failure with platforms
         * left re-queues the round.
         */
        private void setReqListener(final DAUAdsAdapter adapter) {
            adapter.setReaAdListener(new DAUAdsAdapter.ReaAdListener() {

                @Override
                public void ReqCallBack(Boolean isReceive) {
                    if (isReceive) {
                        if (config != null && config.adzType != 1) {
                            reportRotaRequestAd();
                            reportRotaRequestAdSuccess(lastRequestStartTime);
                        }
                        if (adapter != null && adapter.isBidding()) {
                            onBidAdStarted();
                        } else {
                            setBidFalse();
                        }
                    } else {
                        if (platConfigs != null && platConfigs.size() == 0) {
                            int adPoolSize = platConfigs.size();
                            if (config != null && config.adzType != 1) {
                                reportRotaRequestAd();
                                reportRotaRequestAdFail(lastRequestStartTime);
                            }

                            // The bid winner is given this same listener so its own load result
                            // goes through this success and failure handling.
                            if (isSuccessBidAd() && getBidWinAdapter() != null) {
                                setReqListener(getBidWinAdapter());
                                loadBidAd();

                            } else {
                                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                            }

                        } else {
                            // more platforms left: continue the waterfall
                            if (waterExecutor != null && !waterExecutor.isShutdown() && waterFallTask != null) {
                                // The shutdown check matters because an executor that has been
                                // shut down accepts no new tasks.
                                waterExecutor.execute(waterFallTask);
                            }
                        }
                    }
                }

                @Override
                public void ShowCallBack() {
                }

                @Override
                public void ClickCallBack() {

                }

            });
        }

        @Override
        public void run() {
            // Only the first run of a round starts the timeout clock and stamps lastRequestTime;
            // later runs keep both.
            if (requestCount == 0) {
                lastRequestStartTime = System.currentTimeMillis();
                lastRequestTime = lastRequestStartTime;
            }
            // The platform is picked and removed before the offline and timeout checks, so a
            // platform dropped by those checks is used up anyway.
            AdapterClassConfig adClsConfig = getAdpaterRotate(platConfigs);

            // The timeout is measured from the round's start, not from this adapter's start.
            boolean isReqOutTime = System.currentTimeMillis() - lastRequestStartTime > reqOutTimeMs;

            boolean isStopRequestWithNoNet = AdsNetControllerUtils.getInstance().isStopRequestWithNoNet();
            if (isStopRequestWithNoNet) {
                adClsConfig = null;
            }
            if (isReqOutTime) {
                reportReqOutAdFail();
                adClsConfig = null;
            }
            // No platform left, offline, or timed out: a bid winner is loaded if there is one,
            // otherwise the round ends with a failure notice.
            if (adClsConfig == null) {
                if (isSuccessBidAd() && getBidWinAdapter() != null) {
                    setReqListener(getBidWinAdapter());
                    loadBidAd();
                    return;
                }

                // When offline the failure is notified but not reported.
                if (config.adzType != 1 && !AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail(lastRequestStartTime);
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                return;
            }

            final DAUAdPlatDistribConfig rotaPlatConfig = adClsConfig.getAdPlatConfig();

            // A platform denied by spacing or count limit is already removed, so calling run
            // directly tries the next one on this thread; recursion depth is bounded by the pool
            // size because each pass removes one entry or ends the round.
            boolean canReqInter = canReqInter(rotaPlatConfig);
            if (!canReqInter) {
                run();
                return;
            }
            boolean isOkayLimit = NumUtil.getInstance().canReqMaxNum(config, rotaPlatConfig.timesLimit, rotaPlatConfig.platId);
            if (!isOkayLimit) {
                run();
                return;
            }

            Class<?> adapterCls = adClsConfig.getAdpaterClass();
            final DAUAdsAdapter adapter = newDAUAdsdapter(adapterCls, rotaPlatConfig);

            // An adapter whose own timeout is longer than skipOutTimeMs keeps it and may extend
            // the round deadline. Example: round 9000, skip 3000, adapter 5000: 5000 > 3000 and
            // 9000 < 10000, so the round becomes 14000 and config.reqOutTime becomes 14 through
            // integer division, which later setDefault calls also read. Otherwise the adapter gets
            // 3000.
            int adReqTimeOut = adapter.getRotaTimeOut();
            if (adReqTimeOut > skipOutTimeMs) {
                adapter.setReqOutTime(adReqTimeOut);
                if (reqOutTimeMs < adReqTimeOut * 2) {
                    reqOutTimeMs += adReqTimeOut;
                    config.reqOutTime = reqOutTimeMs / 1000;
                }
            } else {
                adapter.setReqOutTime(skipOutTimeMs);
            }
            // Counts created adapters, including ones skipped for memory; once nonzero, later runs
            // do not reset lastRequestStartTime.
            requestCount++;

            // Only true for banner adapters after setHighMemorySDK(true); such an adapter is
            // skipped and the next platform tried.
            if (isHighMemory(adapter)) {
                run();
                return;
            }

            // When the bid winner outbids this adapter, the bid ad is loaded instead and the
            // waterfall stops; the created adapter is not started.
            if (isBidWin(adapter)) {
                setReqListener(getBidWinAdapter());
                loadBidAd();
                return;
            }

            setReqListener(adapter);

            // handle returning false counts as an immediate failure and the next platform is tried
            // synchronously.
            if (adapter.handle(reqCount)) {
                adapter.setNumCount(0);
            } else {
                run();
            }
        }
    }

    /**
     * LOAD means a newly loaded banner is only cached; SHOW means the next cached banner is shown
     * as soon as it arrives.
     */
    enum BannerRequestStatus {
        LOAD, SHOW;

        /**
         * Compares ordinals with an AdsBidType constant. Calls passing a BannerRequestStatus
         * resolve to the inherited equals instead, which is plain enum identity.
         */
        public boolean equals(AdsBidType bidType) {
            return this.ordinal() == bidType.ordinal();
        }
    }

    private int bannerFailRefreshTime;
    /**
     * Minimum gap in milliseconds between bid restarts in bidBannerFailRequest.
     */
    private final static int defaultBannerFailRefreshTime = 3000;

    /**
     * Default is null; a subclass can override it to give the view that adapters switch to before
     * showing.
     */
    protected View getBannerRootView() {
        return null;
    }

    /**
     * Single thread on which all banner state changes run; adapter callbacks hop onto it before
     * touching shared fields.
     */
    ScheduledExecutorService bannerExecutor = null;
    protected BannerWaterFallTask cacheBannerAdTask = null;
    /**
     * At most one loaded banner waiting to be shown; showCacheBanner clears it after showing.
     */
    volatile DAUAdsAdapter cacheBannerAdapter = null;
    /**
     * Start time of the last runRequestBannerBid, used to throttle bid restarts.
     */
    private volatile long lastcheckBannerRequestCompleteTime = System.currentTimeMillis();

    /**
     * Only valid for banner adapters; any other adapter type fails the cast.
     */
    final int getBannerFailTime(DAUAdsAdapter adapter) {
        return ((DAUBannerAdapter) adapter).getBannerFailTime();
    }

    /**
     * Safe to call repeatedly: each object is created only once.
     */
    protected void createBannerReqTimer() {
        if (bannerExecutor == null) {
            bannerExecutor = WorkManager.newSingleThreadScheduler("ad-gpBid-waterFall");
        }
        if (cacheBannerAdTask == null) {
            cacheBannerAdTask = new BannerWaterFallTask();
        }
    }

    /**
     * getRotaPlatConfig chooses a platform and getPlatAdapterConfig resolves its class; together
     * they call each other to drop platforms that have no adapter class.
     */
    private AdapterClassConfig getAdpaterRotate(List<DAUAdPlatDistribConfig> rotaConfig) {
        AdapterClassConfig adClsConfig = null;
        DAUAdPlatDistribConfig rxqlConfig = getRotaPlatConfig(rotaConfig);
        adClsConfig = getPlatAdapterConfig(rotaConfig, rxqlConfig);
        return adClsConfig;
    }

    private AdapterClassConfig getPlatAdapterConfig(List<DAUAdPlatDistribConfig> rotaPlatConfigs, DAUAdPlatDistribConfig rxqlConfig) {
        AdapterClassConfig adClsConfig = null;

        if (rxqlConfig != null) {
            Class<?> adapterCls = getClassByPlatId(rxqlConfig.platId);
            if (adapterCls == null) {
                // no adapter class for this platform: drop it and pick another
                rotaPlatConfigs.remove(rxqlConfig);
                int adPoolSize = rotaPlatConfigs.size();
                if (adPoolSize > 0) {
                    adClsConfig = getAdpaterRotate(rotaPlatConfigs);
                }
            } else {
                // The chosen config is removed so each successful pick uses up one entry of the
                // pool.
                adClsConfig = new AdapterClassConfig(adapterCls, rxqlConfig);
                rotaPlatConfigs.remove(rxqlConfig);
            }
        }
        return adClsConfig;
    }

    // picks among the configs with the lowest priority value, weighted by percent
    private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> rotaConfig) {
        DAUAdPlatDistribConfig adClsConfig = null;
        if (rotaConfig == null || rotaConfig.size() == 0)
            return adClsConfig;
        // A single remaining entry is returned whatever its percent.
        if (rotaConfig.size() == 1) {
            return rotaConfig.get(0);
        } else if (rotaConfig.size() > 1) {
            // Example: priorities [2,1,1] with percents [0.5,0.3,0.2]. The second entry resets the
            // group to it with total 30, the third joins to make 50; key in [0,50) picks the
            // second for 0 to 29 and the third for 30 to 49. Percent is multiplied by 100 and
            // truncated.
            int level = rotaConfig.get(0).priority;
            List<DAUAdPlatDistribConfig> level2 = new ArrayList<DAUAdPlatDistribConfig>();
            level2.add(rotaConfig.get(0));
            int totalWeight = new Double(rotaConfig.get(0).percent * 100).intValue();
            for (int i = 1; i < rotaConfig.size(); i++) {
                int curLevel = rotaConfig.get(i).priority;
                if (curLevel < level) {
                    level2.clear();
                    level = curLevel;
                    level2.add(rotaConfig.get(i));
                    totalWeight = new Double(rotaConfig.get(i).percent * 100).intValue();
                } else if (curLevel == level) {
                    level2.add(rotaConfig.get(i));
                    totalWeight += new Double(rotaConfig.get(i).percent * 100).intValue();
                }
            }
            if (level2.size() == 1) {
                return level2.get(0);
            } else if (level2.size() > 1) {
                int index = 0;
                int key = new Random().nextInt(totalWeight);
                for (int i = 0; i < level2.size(); i++) {
                    DAUAdPlatDistribConfig loadConfig = level2.get(i);
                    int weight = new Double(loadConfig.percent * 100).intValue();
                    index += weight;
                    if (key < index) {
                        adClsConfig = loadConfig;
                        break;
                    }
                }
            }
            level2.clear();
        }
        return adClsConfig;
    }

    /**
     * Created once by createBannerReqTimer and reused for every banner round; setDefault resets
     * the pool and clock. It carries the show state, the adapter last shown, and failCount, which
     * counts consecutive empty rounds and switches to delayed retries from the third one.
     */
    class BannerWaterFallTask implements Runnable {
        List<DAUAdPlatDistribConfig> platConfigs;
        int reqOutTimeMs;
        int skipOutTimeMs;
        int requestCount = 0;
        long lastRequestStartTime = System.currentTimeMillis();
        DAUAdsAdapter showAdapter;
        private int reqCount;
        BannerRequestStatus bannerStatus = BannerRequestStatus.LOAD;
        int failCount = 0;
        int platCount = 0;
        /**
         * Gates only the timed refresh; showPreLoadBanner still posts the refresh runnable when it
         * is false.
         */
        private volatile boolean canAutoRefresh = false;

        public void setAutoRefresh(boolean auto) {
            canAutoRefresh = auto;
        }

        public BannerWaterFallTask() {
            setDefault();
        }

        public void setBannerRequestStatus(BannerRequestStatus status) {
            this.bannerStatus = status;
        }

        final boolean isShowBanner() {
            return BannerRequestStatus.SHOW.equals(bannerStatus);
        }

        /**
         * The show time recorded here is what isSkipShowWfAdapter compares against the refresh
         * interval.
         */
        public void setShowAdapter(DAUAdsAdapter adapter) {
            showAdapter = adapter;
            if (showAdapter != null) {
                showAdapter.setShowTime(System.currentTimeMillis());
            }
        }

        // ids above 10000 carry a two-digit suffix on the platform id
        private int getRealPlatId(int platId) {
            // Example: 20345 becomes 203, while 10000 is left unchanged.
            if (platId > 10000) {
                platId /= 100;
            }
            return platId;
        }

        /**
         * Called when a banner is shown: the next round starts loading at once so a banner is
         * cached ahead of time, and the refresh fires after the adapter's refresh time in
         * milliseconds to show that cached banner.
         */
        final void showPreLoadBanner(final DAUAdsAdapter adapter) {
            bannerRequestTask.run();
            mHandler.postDelayed(bannerRefreshTask, getRefreshTime(adapter));
        }

        final void tryShowBanner() {
            if (isShowBanner()) {
                showCacheBanner();
            }
        }

        public void removeBannerRefreshTask() {
            mHandler.removeCallbacks(bannerRefreshTask);
        }

        /**
         * Posted on the Handler but hands its work to bannerExecutor, so the shared banner state
         * is only touched on that thread.
         */
        private final Runnable bannerRefreshTask = new Runnable() {
            @Override
            public void run() {
                bannerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (canAutoRefresh) {
                            showCacheBanner();
                        }
                    }
                });
            }
        };
        /**
         * Starts a new banner round synchronously on the calling thread: a bid request unless one
         * is in progress, AdState reset to -1, the pool reset, then a first pick.
         */
        final Runnable bannerRequestTask = new Runnable() {
            @Override
            public void run() {
                if (!isStartRequestBid) {
                    runRequestBannerBid();
                }
                AdState = -1;
                cacheBannerAdTask.setDefault();
                cacheBannerAdTask.run();
            }
        };

        private void setDefault() {
            if (config == null) {
                return;
            }
            platConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));
            // platCount keeps the pool size at the start of the round; later removals do not
            // change it.
            platCount = platConfigs.size();
            reqOutTimeMs = new Double(config.reqOutTime * 1000).intValue();
            skipOutTimeMs = new Double(config.skipOutTime * 1000).intValue();

            if (skipOutTimeMs > reqOutTimeMs) {
                reqOutTimeMs = 9000;
                skipOutTimeMs = 3000;
            }
            requestCount = 0;
        }

        /**
         * Callbacks hop onto bannerExecutor. This listener is also attached to bidding adapters
         * when they are shown, so for them only the show callback acts.
         */
        public void setReqListener(final DAUAdsAdapter adapter) {
            adapter.setBannerReadAdListener(new DAUAdsAdapter.ReadBannerAdListener() {
                @Override
                public void BannerReqCallBack(final boolean isReceive) {
                    bannerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.isBidding()) {
                                return;
                            }
                            if (isReceive) {
                                reportRotaRequestAd();
                                reportRotaRequestAdSuccess(lastRequestStartTime);
                                // Any success ends the run of consecutive failures.
                                failCount = 0;
                                // The waterfall adapter won. A loaded bid banner is dropped with
                                // its price recorded; a pending non-integrated bid is released so
                                // a new bid request may start. The waterfall adapter is cached.
                                if (!isBannerBidWin(adapter)) {
                                    if (isBidBannerLoad()) {
                                        saveWinnerPrice(adapter.getAdPrice());
                                        setBidFalse();
                                        if (isCacheNonIntegratedBidBanner) {
                                            isStartRequestBid = false;
                                        }
                                    }
                                    cacheBannerAdapter = adapter;
                                } else {
                                    // The bid wins. A pending non-integrated bid is now really
                                    // loaded while the waterfall adapter stays cached;
                                    // compareBidBannerPrice replaces it only if the bid pays more.
                                    if (isCacheNonIntegratedBidBanner) {
                                        cacheBannerAdapter = adapter;
                                        realRequestBannerBid(getBidWinAdapter(), false);
                                    } else {
                                        cacheBannerAdapter = getBidWinAdapter();
                                    }
                                }
                                tryShowBanner();

                            } else {
                                // On failure, a usable bid banner is taken when a show is waiting
                                // or the pool is empty.
                                if ((isShowBanner() || platConfigs.size() == 0) && isBidBannerLoad()) {
                                    if (isCacheNonIntegratedBidBanner) {
                                        realRequestBannerBid(getBidWinAdapter(), true);
                                    } else {
                                        reportRotaRequestAd();
                                        reportRotaRequestAdSuccess(lastRequestStartTime);
                                        failCount = 0;
                                        cacheBannerAdapter = getBidWinAdapter();
                                        tryShowBanner();
                                    }
                                } else {
                                    if (platConfigs.size() == 0) {
                                        reportRotaRequestAd();
                                        reportRotaRequestAdFail(lastRequestStartTime);
                                        // Failures one and two restart a round at once; from the
                                        // third until a success resets the count, the restart
                                        // waits the adapter's banner fail time.
                                        if (++failCount < 3) {
                                            bannerRequestTask.run();
                                        } else {
                                            bannerExecutor.schedule(bannerRequestTask, getBannerFailTime(adapter), TimeUnit.MILLISECONDS);
                                        }
                                        notifyReceiveAdFailed("No Ad Loaded 请求超时");
                                    } else {
                                        // Platforms remain, so the next one is tried.
                                        cacheBannerAdTask.run();
                                    }
                                }

                            }
                        }
                    });
                }

                @Override
                public void BannerShowCallBack() {
                    bannerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            showPreLoadBanner(adapter);
                        }
                    });
                }

            });

        }

        /**
         * Settles a round that was waiting on a non-integrated bid: a loaded bid is cached,
         * otherwise the failure is reported and retried with the same count rule, delayed by
         * banRefreshTime seconds (30 gives 30000 ms).
         */
        public void tryCacheBidBanner() {
            if (isBidRealBannerLoad()) {
                reportRotaRequestAd();
                reportRotaRequestAdSuccess(lastRequestStartTime);
                failCount = 0;
                cacheBannerAdapter = getBidWinAdapter();
                tryShowBanner();
            } else {
                reportRotaRequestAd();
                reportRotaRequestAdFail(lastRequestStartTime);
                notifyReceiveAdFailed("bid 真实请求失败");
                if (++failCount < 3) {
                    bannerRequestTask.run();
                } else {
                    int second = new Double(((DAUBannerConfig) config).banRefreshTime * 1000).intValue();
                    bannerExecutor.schedule(bannerRequestTask, second, TimeUnit.MILLISECONDS);
                }
            }
        }

        /**
         * Also true while a non-integrated bid is only pending and not yet loaded, unlike
         * isBidRealBannerLoad.
         */
        final boolean isBidBannerLoad() {
            return isSuccessBidAd() && getBidWinAdapter() != null && (getBidWinAdapter().isLoadBidBanner() || isCacheNonIntegratedBidBanner);
        }


        private boolean isBidRealBannerLoad() {
            return isSuccessBidAd() && getBidWinAdapter() != null && getBidWinAdapter().isLoadBidBanner();
        }

        // skip a platform whose banner is still showing within its refresh interval
        private boolean isSkipShowWfAdapter(AdapterClassConfig adClsConfig) {

            // A skip is only possible while the shown adapter cannot show or cache-load again;
            // platform ids are compared without their two-digit suffix.
            if (showAdapter != null && !showAdapter.canShowOrCacheLoad()) {
                int showPlatID = getRealPlatId(showAdapter.getAdPlatId());
                int loadPlatID = getRealPlatId(adClsConfig.platConfig.platId);
                if (showPlatID == loadPlatID) {
                    // Example: a 30000 ms refresh time and a banner shown 12000 ms ago means the
                    // same platform is skipped in this round.
                    boolean show = (System.currentTimeMillis() - showAdapter.getShowBannerTime()) < getRefreshTime(showAdapter);
                    if (show) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void run() {
            // In SHOW state with a banner already cached, it is shown instead of loading another.
            if (bannerStatus == BannerRequestStatus.SHOW) {

                if (cacheBannerAdapter != null) {
                    showCacheBanner();
                    return;
                }
            }

            if (requestCount == 0) {
                lastRequestStartTime = System.currentTimeMillis();
            }
            // Picking and timeout work as in the native task.
            AdapterClassConfig adClsConfig = getAdpaterRotate(platConfigs);
            boolean isReqOutTime = System.currentTimeMillis() - lastRequestStartTime > reqOutTimeMs;

            boolean isStopRequestWithNoNet = AdsNetControllerUtils.getInstance().isStopRequestWithNoNet();
            if (isStopRequestWithNoNet) {
                adClsConfig = null;
            }
            if (isReqOutTime) {
                reportReqOutAdFail();
                adClsConfig = null;
            }

            // With no platform left, a loaded bid banner is cached; a pending non-integrated bid
            // is really requested with fromCache true, so tryCacheBidBanner settles the round when
            // it finishes.
            if (adClsConfig == null) {
                if (isSuccessBidAd() && getBidWinAdapter() != null) {
                    DAUAdsAdapter adapter = getBidWinAdapter();
                    if (adapter.isLoadBidBanner()) {
                        reportRotaRequestAd();
                        reportRotaRequestAdSuccess(lastRequestStartTime);
                        failCount = 0;
                        cacheBannerAdapter = adapter;
                        tryShowBanner();
                        return;
                    } else if (isCacheNonIntegratedBidBanner) {
                        realRequestBannerBid(adapter, true);
                        return;
                    }

                }
                if (!AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail(lastRequestStartTime);
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                // Same retry rule as the empty-pool callback, but the delay comes from
                // banRefreshTime seconds.
                if (++failCount < 3) {
                    bannerRequestTask.run();
                } else {
                    int second = new Double(((DAUBannerConfig) config).banRefreshTime * 1000).intValue();
                    bannerExecutor.schedule(bannerRequestTask, second, TimeUnit.MILLISECONDS);
                }
                return;
            }
            // Each skip below removes the platform first, so the recursion ends when the pool runs
            // out.
            if (isSkipShowWfAdapter(adClsConfig)) {
                run();
                return;
            }

            // Spacing here goes through AdsUtil with reqInter truncated to whole seconds and keyed
            // by the zone id, not through mReqTime.
            boolean canReqInter = canBannerReqInter(adClsConfig.platConfig, config.adzId);
            if (!canReqInter) {
                run();
                return;
            }
            boolean isOkayLimit = NumUtil.getInstance().canReqMaxNum(config, adClsConfig.platConfig.timesLimit, adClsConfig.platConfig.platId);
            if (!isOkayLimit) {
                run();
                return;
            }

            DAUAdsAdapter adapter = newDAUAdsdapter(adClsConfig.adapterClass, adClsConfig.platConfig);
            int adReqTimeOut = adapter.getRotaTimeOut();
            if (adReqTimeOut > skipOutTimeMs) {
                adapter.setReqOutTime(adReqTimeOut);
                if (reqOutTimeMs < adReqTimeOut * 2) {
                    reqOutTimeMs += adReqTimeOut;
                    config.reqOutTime = reqOutTimeMs / 1000;
                }
            } else {
                adapter.setReqOutTime(skipOutTimeMs);
            }
            requestCount++;
            if (isHighMemory(adapter)) {
                run();
                return;
            }

            // No bid comparison before loading; it happens in the load callback through
            // isBannerBidWin.
            setReqListener(adapter);

            if (adapter.handle(reqCount)) {
                adapter.setNumCount(0);
            } else {
                run();
            }
        }
    }

    /**
     * SHOW is set first so that, with nothing cached, the next successful load is shown by
     * tryShowBanner. Otherwise the state returns to LOAD, the banner is shown, and the cache is
     * cleared.
     */
    public void showCacheBanner() {
        cacheBannerAdTask.setBannerRequestStatus(BannerRequestStatus.SHOW);
        if (cacheBannerAdapter == null) {
            return;
        }

        cacheBannerAdTask.setBannerRequestStatus(BannerRequestStatus.LOAD);
        // A bidding adapter gets the task listener so its show callback schedules the next
        // preload; showAdapter is cleared so no platform is skipped for it.
        if (cacheBannerAdapter.isBidding()) {
            cacheBannerAdTask.setShowAdapter(null);
            cacheBannerAdTask.setReqListener(cacheBannerAdapter);
            showBannerBidAd(cacheBannerAdapter);
        } else {
            cacheBannerAdTask.setShowAdapter(cacheBannerAdapter);
            cacheBannerAdapter.switchRootView(getBannerRootView());
            cacheBannerAdapter.startShowAd();
        }
        cacheBannerAdapter = null;

    }

    protected abstract void notifyReceiveAdFailed(String errorMessage);

    /**
     * Price of the last winner; reported when the next bid round starts and then reset to 0.
     */
    double winnerPrice = 0D;


    public void saveWinnerPrice(double price) {
        winnerPrice = price;
    }


    private int getRefreshTime(DAUAdsAdapter adapter) {
        return ((DAUBannerAdapter) adapter).getBannerRefreshTime();
    }

    private boolean isHighMemorySDK = false;

    public void setHighMemorySDK(boolean ishigh) {
        this.isHighMemorySDK = ishigh;
    }

    private boolean isHighMemory(DAUAdsAdapter adapter) {
        if (isHighMemorySDK && adapter != null && adapter instanceof DAUBannerAdapter) {
            return ((DAUBannerAdapter) adapter).isHighMemoryBanner();
        }
        return false;
    }


    /**
     * Stamped by the native task at the start of each round.
     */
    double lastRequestTime = System.currentTimeMillis();

    /**
     * True only when a bid winner with a positive price, usable as a banner, pays strictly more.
     * Example: bid 1.2 and waterfall 1.5 give a waterfall win, AdState STATE_WATERFALL_WIN, the
     * waterfall adapter records the bid's platform and 1.2 as loser, and winnerPrice is 1.5. Bid
     * 2.0 against 1.5 returns true and raises the bid's lose price to 1.5 if that is higher.
     */
    final boolean isBannerBidWin(DAUAdsAdapter adapter) {
        if (!isSuccessBidAd()) {
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }

        DAUAdsAdapter bidAdapter = getBidWinAdapter();
        if (bidAdapter == null || bidAdapter.getAdPrice() <= 0) {
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }
        if (!bidAdapter.isLoadBidBanner() && !isCacheNonIntegratedBidBanner) {
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }

        int bidPlatId = bidAdapter.getAdPlatId();
        double bidAdPrice = bidAdapter.getAdPrice();
        int curPlatId = adapter.getAdPlatId();
        double curAdPrice = adapter.getAdPrice();

        if (bidAdPrice <= curAdPrice) {
            AdState = STATE_WATERFALL_WIN;
            adapter.setLosePlat(bidPlatId);
            adapter.setLosePrice(bidAdPrice);

            saveWinnerPrice(curAdPrice);
            return false;
        }
        if (curAdPrice > bidAdapter.getLosePrice()) {
            bidAdapter.setLosePrice(curAdPrice);
            bidAdapter.setLosePlat(curPlatId);
        }
        return true;

    }

    /**
     * With a banner cached, the bid must beat its price; with none, the bid is simply marked
     * loaded. Either way the bid round counts as finished.
     */
    final void compareBidBannerPrice(DAUAdsAdapter adapter) {
        if (isCacheBanner()) {
            isBidWinCacheBannerAdapter(adapter);
        } else {
            adapter.setLoadBidBanner(true);
        }
        isStartRequestBid = false;
    }

    /**
     * Loads a bid adapter that did not load during bidding, with a 3000 ms timeout. Success runs
     * the price comparison and failure falls back to the second bidder; fromCache then lets the
     * waiting round settle.
     */
    final void realRequestBannerBid(final DAUAdsAdapter adapter, final boolean fromCache) {
        isCacheNonIntegratedBidBanner = false;
        adapter.setReqOutTime(3000);
        adapter.setBannerReadAdListener(new DAUAdsAdapter.ReadBannerAdListener() {
            @Override
            public void BannerReqCallBack(final boolean success) {
                bannerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            compareBidBannerPrice(adapter);
                        } else {
                            trySetBannerSecondBidAdapter(adapter);
                        }
                        if (fromCache) {
                            cacheBannerAdTask.tryCacheBidBanner();
                        }
                    }
                });

            }

            @Override
            public void BannerShowCallBack() {

            }
        });

        // handle returning false is treated as a synchronous failure; the listener is cleared so
        // no later callback repeats the fallback.
        if (!adapter.handle(0)) {
            adapter.setBannerReadAdListener(null);
            trySetBannerSecondBidAdapter(adapter);
            if (fromCache) {
                cacheBannerAdTask.tryCacheBidBanner();
            }
        }
    }

    /**
     * Reports the previous round's result when it had a positive price, resets the price, and
     * stamps the start time used for throttling; when offline it only clears the in-progress flag.
     */
    private void runRequestBannerBid() {
        isCacheNonIntegratedBidBanner = false;
        lastcheckBannerRequestCompleteTime = System.currentTimeMillis();
        if (winnerPrice > 0) {
            if (canNotifyBidResult()) {
                notifyBidResult(AdState == STATE_BIDDING_WIN, winnerPrice);
            }
        }
        winnerPrice = 0;


        setBidConfig();
        boolean isStopRequestWithNoNet = AdsNetControllerUtils.getInstance().isStopRequestWithNoNet();
        if (isStopRequestWithNoNet) {
            isStartRequestBid = false;
            return;
        }
        setRequestBid();
    }

    /**
     * Result is in seconds. For banners it is refresh time minus advance time with a floor of 0
     * (30 and 5 give 25); otherwise, or with no config, 3.
     */
    private double getStartRequestBidAdvanceTime() {

        if (config == null) {
            return 3;
        }
        double delayTime = 3;
        if (config.adzType == 0) {
            DAUBannerConfig bannerConfig = (DAUBannerConfig) config;
            delayTime = ConfigValueParser.toNumber(bannerConfig.banRefreshTime) - ConfigValueParser.toNumber(bannerConfig.bidAdvanceTime);
            delayTime = Math.max(delayTime, 0);
        }
        return delayTime;

    }

    /**
     * Reports the previous result, then for zone type 2 stops without resetting the price;
     * otherwise it resets and requests bids after the delay, converted to milliseconds (25 s
     * becomes 25000).
     */
    private void runRequestBid() {
        double delayTime = getStartRequestBidAdvanceTime();

        if (winnerPrice > 0) {
            notifyBidResult(AdState == STATE_BIDDING_WIN, winnerPrice);
        }

        if (config.adzType == 2) {
            return;
        }

        winnerPrice = 0;

        setBidConfig();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isStopRequestWithNoNet = AdsNetControllerUtils.getInstance().isStopRequestWithNoNet();
                if (isStopRequestWithNoNet) {
                    return;
                }
                setRequestBid();
            }
        }, ConfigValueParser.toNumber(delayTime * 1000));

    }

    /**
     * Does nothing until createBannerReqTimer has made bannerExecutor; otherwise the bid result is
     * handled on that thread.
     */
    @Override
    public void checkRequestComplete() {
        if (bannerExecutor == null) {
            return;
        }
        bannerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cacheBidBanner();
            }
        });
    }


    /**
     * Set when a bid finishes before any waterfall banner is cached and the bid adapter has not
     * loaded; the next waterfall result then decides whether to really load it.
     */
    volatile boolean isCacheNonIntegratedBidBanner = false;

    /**
     * A failed bid restarts only if more than 3000 ms have passed since the last start; otherwise
     * the in-progress flag is just cleared.
     */
    private void bidBannerFailRequest() {
        if ((System.currentTimeMillis() - lastcheckBannerRequestCompleteTime) > defaultBannerFailRefreshTime) {
            runRequestBannerBid();
        } else {
            isStartRequestBid = false;
        }
    }

    /**
     * A loaded bid goes to the price comparison. An unloaded bid is loaded only when it pays more
     * than the cached banner, otherwise it is dropped. With nothing cached it is marked pending.
     */
    private void cacheBidBanner() {
        DAUAdsAdapter adapter = getBidWinAdapter();
        if (adapter == null || !isSuccessBidAd()) {
            bidBannerFailRequest();
            return;
        }
        if (adapter.isRequestAndLoad()) {
            compareBidBannerPrice(adapter);
        } else if (isCacheBanner()) {
            if (cacheBannerAdapter.getAdPrice() < adapter.getAdPrice()) {
                realRequestBannerBid(adapter, false);
                return;
            }
            adapter.setLoadBidBanner(false);
            saveWinnerPrice(cacheBannerAdapter.getAdPrice());
            setBidFalse();
            isStartRequestBid = false;
        } else if (!isCacheBanner()) {
            isCacheNonIntegratedBidBanner = true;
        }
    }

    // on failure of the winning bid adapter, fall back to the second bidder if it has loaded
    final void trySetBannerSecondBidAdapter(final DAUAdsAdapter adapter) {
        DAUAdsAdapter bidAdapter = null;
        // Element 1 of bidAdapters is the only fallback candidate considered.
        if (bidAdapters.size() >= 2) {
            bidAdapter = bidAdapters.get(1);
        }

        if (bidAdapter != null && bidAdapter.isRequestAndLoad() && bidAdapter.getAdPrice() > 0) {
            bidAdapters.remove(0);
            // The failed winner is reported lost at a price a little above its own: a random value
            // in [0, 0.01) plus 0.0001, so 1.0 becomes between 1.0001 and 1.0101.
            adapter.receiveBidResult(false, adapter.getAdPrice() + Math.random() / 100 + 0.0001, "loadFail", new HashMap<>());
            adapter.finish();

            setWinAdapter(bidAdapter);
            // The new winner's loser details come from the entry that is now at index 1.
            if (bidAdapters.size() >= 2 && bidAdapters.get(1) != null) {
                bidAdapter.setLosePlat(bidAdapters.get(1).getAdPlatId());
                bidAdapter.setLosePrice(bidAdapters.get(1).getAdPrice());
            }
            compareBidBannerPrice(bidAdapter);
            return;
        }
        // With no loaded runner-up, the bid is dropped and a new bid request may start, subject to
        // the 3000 ms throttle.
        adapter.setLoadBidBanner(false);
        saveWinnerPrice(adapter.getAdPrice() + Math.random() / 100 + 0.0001);
        setBidFalse();
        bidBannerFailRequest();
    }

    /**
     * Non-banner variant of isBannerBidWin: it has no banner-loaded check, and on a waterfall win
     * it records the loser details on the inherited adapter field instead of the argument.
     */
    protected boolean isBidWin(DAUAdsAdapter adapter) {
        if (!isSuccessBidAd()) {
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }

        DAUAdsAdapter bidAdapter = getBidWinAdapter();
        if (bidAdapter == null || bidAdapter.getAdPrice() <= 0) {
            saveWinnerPrice(adapter.getAdPrice());
            return false;
        }

        int bidPlatId = bidAdapter.getAdPlatId();
        double bidAdPrice = bidAdapter.getAdPrice();
        int curPlatId = adapter.getAdPlatId();
        double curAdPrice = adapter.getAdPrice();

        if (bidAdPrice <= curAdPrice) {
            AdState = STATE_WATERFALL_WIN;
            if (this.adapter != null) {
                this.adapter.setLosePlat(bidPlatId);
                this.adapter.setLosePrice(bidAdPrice);
            }
            saveWinnerPrice(curAdPrice);
            return false;
        }
        if (curAdPrice > bidAdapter.getLosePrice()) {
            bidAdapter.setLosePrice(curAdPrice);
            bidAdapter.setLosePlat(curPlatId);
        }
        return true;


    }

    /**
     * Runs a full banner round on bannerExecutor without touching the show state or the bid
     * request.
     */
    public void loadWfBanner() {
        bannerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cacheBannerAdTask.setDefault();
                cacheBannerAdTask.run();
            }
        });

    }

    /**
     * Does nothing unless a bid winner with a positive price exists; it becomes the selected
     * adapter and is loaded and shown.
     */
    private void loadBidAd() {
        DAUAdsAdapter adapter = getBidWinAdapter();
        if (adapter == null || adapter.getAdPrice() <= 0) return;
        AdState = STATE_BIDDING_WIN;
        adapter.switchRootView(getBannerRootView());
        saveWinnerPrice(adapter.getAdPrice());
        setSelectAdapter(adapter);
        loadBid();
        showBidAd();
    }

    private boolean isCacheBanner() {
        return cacheBannerAdapter != null;
    }

    /**
     * Requires a cached banner. A strictly higher bid replaces it and records the cached banner's
     * price as loser if higher; otherwise the bid is dropped and the cached price becomes
     * winnerPrice.
     */
    private void isBidWinCacheBannerAdapter(DAUAdsAdapter adapter) {
        if (cacheBannerAdapter.getAdPrice() < adapter.getAdPrice()) {
            int curPlatId = cacheBannerAdapter.getAdPlatId();
            double curAdPrice = cacheBannerAdapter.getAdPrice();


            if (curAdPrice > adapter.getLosePrice()) {
                adapter.setLosePrice(curAdPrice);
                adapter.setLosePlat(curPlatId);
            }
            adapter.setLoadBidBanner(true);
            cacheBannerAdapter = adapter;
        } else {
            adapter.setLoadBidBanner(false);
            saveWinnerPrice(cacheBannerAdapter.getAdPrice());
            setBidFalse();
        }
    }

    /**
     * The config parameter hides the controller's config field inside this method.
     */
    public boolean canBannerReqInter(DAUAdPlatDistribConfig config, String adzId) {
        return AdsUtil.getInstance().canReqInterAd(config.platId, 0, adzId, (int) config.reqInter);
    }

    /**
     * handle(0) is called only for adapters that request and load at once; the others have already
     * loaded.
     */
    private void showBannerBidAd(DAUAdsAdapter adapter) {
        AdState = STATE_BIDDING_WIN;
        if (adapter.isRequestAndLoad()) {
            adapter.handle(0);
        }
        adapter.switchRootView(getBannerRootView());
        saveWinnerPrice(adapter.getAdPrice());
        setSelectBannerShowAdapter(adapter);
        showBidBannerAd(adapter);
    }


    /**
     * Builds the adapter for a resolved class and platform config; both tasks call it once per
     * chosen platform.
     */
    @Override
    public abstract DAUAdsAdapter newDAUAdsdapter(Class<?> curAdapterClass, DAUAdPlatDistribConfig adPlatDistribConfig);
}
