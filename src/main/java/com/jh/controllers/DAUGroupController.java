/*
 * Runs one ad placement. It builds adapters from the placement config, requests waterfall adapters
 * group by group, gathers bid results and, when a show is asked for, picks the highest-priced
 * ready ad. Loaded waterfall adapters are kept in wfLoadAdapters, keyed and sorted by priority
 * percent, while bid adapters and bid status are inherited state. requestAdapters starts a round
 * and requestAdaptersByGroup walks groups 1, 2 and onward; waterfall results feed
 * checkRequestComplete, which advances groups and then compares waterfall against bid prices. show
 * records the winner as mShowAdapter and sets its second prices, and onAdClosed clears it. All
 * timers and staggered starts post to one main-looper Handler that initAd creates, so init must
 * run before any request.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class DAUGroupController extends NetworkMonitor {
    String TAG = "DAUGroupController";
    //优先级的加载
    ConcurrentSkipListMap<Double, DAUAdsAdapter> wfLoadAdapters = new ConcurrentSkipListMap<>();
    /**
     * Waterfall adapters by plat id, rebuilt from config.adPlatDistribConfigs in
     * setRequestAdAdapter, holding one adapter per plat id.
     */
    HashMap<Integer, DAUAdsAdapter> platAdapters = new HashMap<>();
    /**
     * Members of the group being requested. isRequestComplete treats an empty map as no round in
     * progress. A concurrent map, so iterating it while it is cleared does not throw
     * ConcurrentModificationException.
     */
    Map<Integer, DAUAdsAdapter> groupAdapters = new ConcurrentHashMap<>();
    /**
     * False while a group request is in flight. reportPlatformRequest, DelayRequestAdRunnable and
     * selectSuccessShowAd all check it, so a new round or a price comparison waits until the
     * current group settles.
     */
    boolean requestEnabled = true;
    /**
     * Taken when group 1 starts; later groups measure groupTimeout against it, so the limit covers
     * the whole round, not one group.
     */
    long groupStartTime = System.currentTimeMillis();
    int waitTimeMs = 3000;
    /**
     * Created on the main looper by initAd and null until then; every timer and request task here
     * posts through it.
     */
    public Handler mHandler;
    //请求间隔 毫秒
    int reqInterval;
    //圈组整体超时时间 毫秒
    int groupTimeout;
    //单个广告请求超时时间 毫秒
    int adReqOutTime;
    /**
     * Group id being requested; isRequestComplete advances from it to currentGroup + 1.
     */
    int currentGroup = 1;
    /**
     * Replaced on each requestAdaptersByGroup call and posted once to start that group's adapters
     * one by one.
     */
    AdapterRequestTask requestTask;
    /**
     * Fallback for getShowOutTime, in milliseconds, used when nothing is showing.
     */
    int defaultShowOutTime = 4000;
    /**
     * Out-plat adapters whose config is not offline. They are started outside the group logic,
     * just before group 1, with a fixed 90000 ms timeout.
     */
    HashMap<Integer, DAUAdsAdapter> outPlatAdapters = new HashMap<>();
    /**
     * Offline out-plat adapters, started at once by requestAdapters before the time task runs.
     */
    HashMap<Integer, DAUAdsAdapter> offlineOutAdapters = new HashMap<>();

    /**
     * Set by load(). For adzType 1, reportPlatformRequest does not auto-request until it is true.
     * Being volatile, a write from one thread is seen by reads on others.
     */
    private volatile boolean isRequestAds = false;

    /**
     * Result of show(): onAdSuccessShow fires before the chosen adapter starts showing, and
     * onAdFailedToShow carries a debug text when nothing can be shown.
     */
    public interface ShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String failInfo);
    }

    /**
     * super.init runs first, then initAd derives timeouts and creates mHandler from config.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    /**
     * 获取实际缓存最高的价格
     *
     * @return
     */
    public double getBestCachePrice() {
        // Stays 0 when there is no ready bid, no loaded C2S adapter and no ready waterfall ad.
        // With a ready bid at 2.0 and a waterfall ad at 1.5 the result is 2.0.
        double price = 0;
        //有缓存
        if (isBidLoadSuccess()) {
            // getWfReadyBestPriceAdapter can drop stale waterfall entries and re-request them, so
            // this getter may change wfLoadAdapters.
            DAUAdsAdapter bidWinAdapter = getBidWinAdapter();
            DAUAdsAdapter wfReadyBestPriceAdapter = getWfReadyBestPriceAdapter();
            // bid 缓存加载成功 万一过期
            if (isAdsReady(bidWinAdapter)) {
                if (wfReadyBestPriceAdapter == null) {
                    price = bidWinAdapter.getAdPrice();
                } else {
                    price = Math.max(wfReadyBestPriceAdapter.getAdPrice(),
                            bidWinAdapter.getAdPrice());
                }
            } else {
                // The bid winner no longer holds a loaded ad, so the win adapter and bid status
                // are cleared before falling back to the waterfall price.
                setWinAdapter(null);
                //过期 清空状态 ，走优先级缓存
                setBidFalse();
                if (wfReadyBestPriceAdapter == null) {
                    setVideoStateCallBack();
                } else {
                    price = wfReadyBestPriceAdapter.getAdPrice();
                }
            }
        } else {
            //无缓存
            DAUAdsAdapter C2SLoadAdapter = GetLoadC2SBidAdapter();
            DAUAdsAdapter wfReadyBestPriceAdapter = getWfReadyBestPriceAdapter();
            // Without a finished bid round, a loaded C2S adapter competes with the waterfall.
            // Either one alone sets the price, and with neither the state callback runs and 0 is
            // returned.
            if (C2SLoadAdapter == null && wfReadyBestPriceAdapter == null) {
                setVideoStateCallBack();
            } else {
                if (C2SLoadAdapter == null) {
                    price = wfReadyBestPriceAdapter.getAdPrice();
                } else {
                    if (wfReadyBestPriceAdapter == null) {
                        price = C2SLoadAdapter.getAdPrice();
                    } else {
                        price = Math.max(wfReadyBestPriceAdapter.getAdPrice(), C2SLoadAdapter.getAdPrice());
                    }
                }
            }
        }
        return price;
    }

    /**
     * Config times are in seconds and each is scaled to milliseconds. Example: reqOutTime 200 and
     * skipOutTime 45 give groupTimeout 200000 and adReqOutTime 45000.
     */
    private void initAd(Context context) {
        // Without a config no timeouts are set and no handler is created, so a config must be
        // present before init.
        if (config == null) {
            return;
        }
        groupTimeout = new Double(config.reqOutTime * 1000.0).intValue();
        adReqOutTime = new Double(config.skipOutTime * 1000.0).intValue();
        // Both values are reset together when either is below its floor. skipOutTime 20 gives
        // 20000 < 30000, so adReqOutTime becomes 60000 and groupTimeout 300000 even if reqOutTime
        // was valid.
        if (adReqOutTime < 30 * 1000 || groupTimeout < 100 * 1000) {//保险措施
            adReqOutTime = 60 * 1000;
            groupTimeout = 300 * 1000;
        }

        reqInterval = new Double(config.reqInterTime * 1000.0).intValue();
        // Retry interval has a 5 s floor: reqInterTime 3 gives 3000 ms, which is raised to 5000.
        if (reqInterval < 5 * 1000) {
            reqInterval = 5 * 1000;
        }
        // Main looper, so posted request work and timeouts run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Waterfall failures (AdsBidType.WTF) only re-check the group. Any other bidding type is
     * passed to the bid logic as a failed load.
     */
    public void onAdFailedToLoad(DAUAdsAdapter daub, String s) {
        if (daub.getBiddingType() == AdsBidType.WTF) {
            checkRequestComplete();
        } else {
            onBidLoad(daub, false);
            setVideoStateCallBack();
        }
    }

    /**
     * A waterfall success is cached under its priority percent and the group is re-checked. Other
     * loads go to onBidLoad, except out-plat C2S show adapters, which are not reported there.
     */
    public void onAdLoaded(DAUAdsAdapter adsAdapter) {
        if (adsAdapter.getBiddingType() == AdsBidType.WTF) {
            wfLoadAdapters.put(adsAdapter.getAdPriorityPercent(), adsAdapter);
            checkRequestComplete();
        } else {
            if (!adsAdapter.isOutPlatC2SShowAdapter()) {
                onBidLoad(adsAdapter, true);
            }
        }
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();
        boolean canRequest = true;
        //插屏类型 未调用load 不能进行自动请求
        if (config != null && config.adzType == 1) {
            if (isRequestAds) {
                canRequest = true;
            } else {
                canRequest = false;
            }
        }
        if (canRequest) {
            if (!isLoaded() && requestEnabled) {
                // Removing first leaves at most one pending DelayRequestAdRunnable, so repeated
                // reports do not stack requests.
                mHandler.removeCallbacks(DelayRequestAdRunnable);
                mHandler.postDelayed(DelayRequestAdRunnable, 0);
            }
        }
    }

    @Override
    public void reSetConfig(DAUAdzBaseConfig config) {
        newConfig = config;
        boolean canRequest = false;
        if (isNoPlatConfig(this.config) && !isNoPlatConfig(newConfig)) {
            canRequest = true;
        }
        if (canRequest) {
            // With no active config yet, the new config's code is used.
            String adzCode = this.config != null ? this.config.adzCode : newConfig.adzCode;
            if (DAUAdzManager.getInstance().isRequestAds(adzCode)) {
                requestAdapters();
            }
        }
    }

    /**
     * Marks the placement as requested, applies any staged config, rebuilds adapters and starts a
     * round. updateNewConfig clears newConfig, so the same check inside requestAdapters finds
     * nothing and does not rebuild again.
     */
    public void load() {
        isRequestAds = true;
        updateNewConfig();
        setRequestAdAdapter();
        requestAdapters();
    }

    /**
     * Order matters: adapters whose plat left the config are stopped before new ones are built,
     * then both out maps are rebuilt and bid config applied. A null config gives an empty list, so
     * every waterfall adapter is stopped and both out maps are cleared.
     */
    private void setRequestAdAdapter() {
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
        if (config != null) {
            // Works on a copy of the config list, so a later config swap does not change what is
            // iterated here.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }
        stopOldPlatAdapter(adPlatDistribConfigs);
        addNewPlatAdapter(adPlatDistribConfigs);
        addOutPlatAdapter();
        addOfflineOutPlatAdapter();
        setBidConfig();
    }

    /**
     * Each plat id is matched against the config list. Unmatched adapters get stopLoad and are
     * removed through the iterator, which avoids ConcurrentModificationException on the HashMap.
     */
    private void stopOldPlatAdapter(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = platAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iterator.next();
            int platId = entry.getKey();
            boolean find = false;
            for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
                if (platId == adPlatDistribConfigs.get(i).platId) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                entry.getValue().stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * Plat ids without an adapter class are skipped. An existing adapter for the plat is
     * reconfigured instead of recreated, and a null result from newDAUAdsdapter stores nothing. A
     * plat id listed twice reconfigures the same adapter again.
     */
    private void addNewPlatAdapter(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
            DAUAdPlatDistribConfig platDistribConfig = adPlatDistribConfigs.get(i);
            Class<?> classByPlatId = getClassByPlatId(platDistribConfig.platId);

            if (classByPlatId != null) {
                if (platAdapters.containsKey(platDistribConfig.platId)) {
                    DAUAdsAdapter DAUAdsdapter = platAdapters.get(platDistribConfig.platId);
                    if (config != null && DAUAdsdapter != null) {
                        DAUAdsdapter.reSetConfig(config, platDistribConfig);
                        platAdapters.put(platDistribConfig.platId, DAUAdsdapter);
                    }
                    continue;
                }

                DAUAdsAdapter DAUAdsAdapter = newDAUAdsdapter(classByPlatId, platDistribConfig);
                if (DAUAdsAdapter != null) {
                    platAdapters.put(platDistribConfig.platId, DAUAdsAdapter);
                }
            }
        }
    }

    /**
     * Reads the same outAdPlatDistribConfigs list as addOutPlatAdapter but keeps only configs that
     * isOfflineAdPlatDistribConfig accepts, so an out config with a known class goes to one of the
     * two maps. An empty list clears the map without stopping adapters; a non-empty list adds or
     * reconfigures but removes nothing.
     */
    private void addOfflineOutPlatAdapter() {
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
        if (config != null) {
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        if (adPlatDistribConfigs.size() == 0) {
            offlineOutAdapters.clear();
            return;
        }
        for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
            DAUAdPlatDistribConfig platDistribConfig = adPlatDistribConfigs.get(i);
            Class<?> classByPlatId = getClassByPlatId(platDistribConfig.platId);
            if (classByPlatId != null) {
                if (isOfflineAdPlatDistribConfig(platDistribConfig)) {
                    if (offlineOutAdapters.containsKey(platDistribConfig.platId)) {
                        DAUAdsAdapter dAUAdsAdapter = offlineOutAdapters.get(platDistribConfig.platId);
                        if (dAUAdsAdapter != null && config != null) {
                            dAUAdsAdapter.reSetConfig(config, platDistribConfig);
                        }
                        offlineOutAdapters.put(platDistribConfig.platId, dAUAdsAdapter);
                        continue;
                    }

                    DAUAdsAdapter dAUAdsAdapter = newDAUAdsdapter(classByPlatId, platDistribConfig);
                    if (dAUAdsAdapter != null) {
                        offlineOutAdapters.put(platDistribConfig.platId, dAUAdsAdapter);
                    }
                }
            }
        }
    }

    /**
     * Counterpart of addOfflineOutPlatAdapter, keeping the out configs that are not offline.
     */
    private void addOutPlatAdapter() {
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
        if (config != null) {
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));

        }
        if (adPlatDistribConfigs.size() == 0) {
            outPlatAdapters.clear();
            return;
        }

        for (int i = 0; i < adPlatDistribConfigs.size(); i++) {
            DAUAdPlatDistribConfig platDistribConfig = adPlatDistribConfigs.get(i);
            Class<?> classByPlatId = getClassByPlatId(platDistribConfig.platId);
            if (classByPlatId != null) {
                if (!isOfflineAdPlatDistribConfig(platDistribConfig)) {
                    if (outPlatAdapters.containsKey(platDistribConfig.platId)) {
                        DAUAdsAdapter dAUAdsAdapter = outPlatAdapters.get(platDistribConfig.platId);
                        if (dAUAdsAdapter != null && config != null) {
                            dAUAdsAdapter.reSetConfig(config, platDistribConfig);
                        }
                        outPlatAdapters.put(platDistribConfig.platId, dAUAdsAdapter);
                        continue;
                    }

                    DAUAdsAdapter dAUAdsAdapter = newDAUAdsdapter(classByPlatId, platDistribConfig);
                    if (dAUAdsAdapter != null) {
                        outPlatAdapters.put(platDistribConfig.platId, dAUAdsAdapter);
                    }
                }
            }
        }
    }

    /**
     * Cancels a pending delayed retry and starts a round at once, checking neither requestEnabled
     * nor whether an ad is loaded.
     */
    public Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            requestAdapters();
        }
    };

    /**
     * Retry posted after reqInterval. It skips the round while a non-out-plat waterfall ad is
     * cached or a group is still in flight.
     */
    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isWaterfallLoaded()) {
                if (requestEnabled) {
                    requestAdapters();
                }
            }
        }
    };

    /**
     * Replaces any pending retry with one due reqInterval ms from now, for example 5000 ms at the
     * floor.
     */
    private void DelayRequest() {
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, reqInterval);
    }

    /**
     * Applies a staged config first, then starts offline out-plat adapters at once. Out-plat
     * adapters and group 1 start later, from the taskTimeDown callback of a time task registered
     * with AdsNetControllerUtils under this controller's toString().
     */
    public void requestAdapters() {
        if (updateNewConfig()) {
            setRequestAdAdapter();
        }
        requestOfflineOutPlat();
        AdsNetControllerUtils.getInstance().addTimeTask(toString(), new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                requestAdaptersOutPlat();
                requestAdaptersByGroup(1, true);
            }
        });
    }

    /**
     * Out-plat adapters bypass grouping: any that is not requesting, loaded or showing is started
     * with a 90000 ms timeout.
     */
    private void requestAdaptersOutPlat() {
        if (outPlatAdapters.size() < 1) {
            return;
        }
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = outPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iterator.next();
            int platId = entry.getKey();
            DAUAdsAdapter adsAdapter = entry.getValue();

            if (adsAdapter.getStateRequest() || adsAdapter.getStateSuccess() || adsAdapter == mShowAdapter) {
                continue;
            }
            adsAdapter.setReqOutTime(90 * 1000);
            adsAdapter.handle(0);
        }
    }

    /**
     * Same start rule as requestAdaptersOutPlat, applied to offline out adapters before the time
     * task instead of inside it.
     */
    private void requestOfflineOutPlat() {
        if (offlineOutAdapters.size() < 1) {
            return;
        }
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = offlineOutAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iterator.next();
            int platId = entry.getKey();
            DAUAdsAdapter adsAdapter = entry.getValue();

            if (adsAdapter.getStateRequest() || adsAdapter.getStateSuccess() || adsAdapter == mShowAdapter) {
                continue;
            }
            adsAdapter.setReqOutTime(90 * 1000);
            adsAdapter.handle(0);
        }
    }

    /**
     * Starts every idle adapter whose getAdGroupId equals group, then either waits, moves on to
     * the next group or ends the round. isTimeOut is true from the round start and false when
     * isRequestComplete advances a settled group, and it passes through recursion; only when true
     * does this call checkRequestComplete itself as a round ends.
     */
    public void requestAdaptersByGroup(int group, boolean isTimeOut) {
        // With no waterfall adapters, only the bid side is requested.
        if (platAdapters.size() < 1) {
            setRequestBid();
            return;
        }
        currentGroup = group;

        // Group 1 opens a round: the start time is taken and bids are requested next to the
        // waterfall.
        if (currentGroup == 1) {
            groupStartTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        } else {
            // Later groups give up once the round has run longer than groupTimeout, e.g. 300000
            // ms. The failure is reported, requests are re-enabled and a retry is scheduled.
            if (System.currentTimeMillis() - groupStartTime > groupTimeout) {
                reportReqOutAdFail();
                requestEnabled = true;
                DelayRequest();
                return;
            }
        }
        // groupAdapters is rebuilt for this group only, and a fresh task collects the adapters to
        // start.
        groupAdapters.clear();

        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = platAdapters.entrySet().iterator();
        requestTask = new AdapterRequestTask();

        // totalGroup tracks the highest group id over all adapters, groupCount the members of this
        // group, and startGroupCount the members actually started.
        int totalGroup = 1;
        int startGroupCount = 0;
        int groupCount = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iterator.next();
            Integer platId = entry.getKey();
            DAUAdsAdapter adsAdapter = entry.getValue();
            if (adsAdapter.getAdGroupId() > totalGroup) {
                totalGroup = adsAdapter.getAdGroupId();
            }

            if (adsAdapter.getAdGroupId() != group) {
                continue;
            }

            groupCount++;
            groupAdapters.put(platId, adsAdapter);

            // Members already requesting, loaded or showing stay in groupAdapters for the
            // completion check but are not restarted.
            if (adsAdapter.getStateRequest() || adsAdapter.getStateSuccess() || adsAdapter == mShowAdapter) {
                continue;
            }
            //已缓存相同广告位id的广告不再请求
            boolean isFind = true;
            // If a cached waterfall adapter has the same non-empty adIdVals as this one, the ad is
            // treated as cached and this adapter is not requested.
            Iterator<Double> wfLoadIterator = wfLoadAdapters.keySet().iterator();
            while (wfLoadIterator.hasNext()) {
                Double priceWf = wfLoadIterator.next();
                DAUAdsAdapter loadAdapter = wfLoadAdapters.get(priceWf);
                String currAdIdVals = adsAdapter.getAdPlatConfig().adIdVals;
                if (!TextUtils.isEmpty(currAdIdVals) && currAdIdVals.equals(loadAdapter.getAdPlatConfig().adIdVals)) {
                    isFind = false;
                    break;
                }
            }

            if (!isFind) {
                continue;
            }

            // setStateStart marks the adapter in flight at once, so isRequestComplete waits for it
            // even before the staggered task reaches it.
            startGroupCount++;
            adsAdapter.setReqOutTime(adReqOutTime);
            adsAdapter.setStateStart();
            requestTask.addAdapter(adsAdapter);
        }

        // requestTask starts adapters one per second. TimeDownRunnable fires 2 s after the per-ad
        // timeout, e.g. at 62000 ms for 60000, to force a completion check if some results never
        // come.
        if (startGroupCount > 0) {
            requestEnabled = false;
            mHandler.post(requestTask);
            mHandler.postDelayed(TimeDownRunnable, adReqOutTime + 2000);
        } else {
            // Nothing was started, yet the group has members: all were busy, loaded, showing or
            // matched a cached ad.
            if (groupCount > 0) {
                requestEnabled = false;
                // With a single adapter in the last group, the round ends here instead of
                // recursing.
                if (totalGroup == currentGroup && platAdapters.size() == 1) {
                    requestEnabled = true;
                    groupAdapters.clear();
                    if (isTimeOut) {
                        checkRequestComplete();
                    }
                } else {
                    // If a member holds an unshown ad the round ends; otherwise the next group is
                    // tried. A group id past totalGroup has no members and ends the round through
                    // the branch below.
                    if (groupIsLoad()) {
                        requestEnabled = true;
                        groupAdapters.clear();
                        if (isTimeOut) {
                            checkRequestComplete();
                        }
                    } else {
                        requestAdaptersByGroup(currentGroup + 1, isTimeOut);
                    }
                }
            } else {
                //当前圈组没有广告 请求下个圈组
                if (totalGroup > currentGroup) {
                    // Empty group ids are stepped over, e.g. with adapters in groups 1 and 3, an
                    // idle group 1 leads to 2 and then to 3.
                    requestEnabled = false;
                    requestAdaptersByGroup(currentGroup + 1, isTimeOut);
                } else {
                    //总圈组无广告
                    groupAdapters.clear();
                    // No group started anything: the round is reported failed from groupStartTime
                    // and a retry is scheduled.
                    requestEnabled = true;
                    reportRotaRequestAdFail(groupStartTime);
                    DelayRequest();
                    if (isTimeOut) {
                        checkRequestComplete();
                    }
                }
            }
        }
    }

    /**
     * True when a member of the current group has loaded and is not the ad being shown.
     */
    private boolean groupIsLoad() {
        boolean isLoad = false;
        for (Map.Entry<Integer, DAUAdsAdapter> entry : groupAdapters.entrySet()) {
            DAUAdsAdapter adaper = entry.getValue();
            if (adaper.getStateSuccess()) {//加载成功
                if (adaper != mShowAdapter) {
                    isLoad = true;
                }
            }
        }
        return isLoad;
    }

    /**
     * Null-safe check that the adapter still holds a loaded ad.
     */
    private boolean isAdsReady(DAUAdsAdapter adsAdapter) {
        boolean isAvailable = false;
        if (adsAdapter != null) {
            if (adsAdapter.isLoaded()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * Counts only cached adapters whose plat id is in neither out map, so a cache holding only
     * out-plat ads still lets DelayRequestAdRunnable request the groups.
     */
    public boolean isWaterfallLoaded() {
        if (wfLoadAdapters != null && wfLoadAdapters.size() > 0) {
            boolean isLoad = false;
            Set<Map.Entry<Double, DAUAdsAdapter>> entrySet = wfLoadAdapters.entrySet();
            for (Map.Entry<Double, DAUAdsAdapter> entry : entrySet) {
                DAUAdsAdapter adsAdapter = entry.getValue();
                if (!outPlatAdapters.containsKey(adsAdapter.getAdPlatId()) && !offlineOutAdapters.containsKey(adsAdapter.getAdPlatId())) {
                    isLoad =  true;
                    break;
                }
            }
            return isLoad;
        } else {
            return false;
        }
    }

    /**
     * Broader than isWaterfallLoaded: a cached waterfall entry of any kind, a finished bid load or
     * a loaded C2S adapter all count.
     */
    public boolean isLoaded() {
        return !wfLoadAdapters.isEmpty() || isBidLoadSuccess() || (GetLoadC2SBidAdapter() != null);
    }

    /**
     * Collects the best ready waterfall adapter and, if the bid round loaded, its winner when
     * still ready. A winner that expired clears the bid state first.
     */
    public void show(ShowCallback showCallback) {
        printPriceList();
        DAUAdsAdapter wfAdsAdapter = null;
        DAUAdsAdapter bestAdsAdapter = null;
        wfAdsAdapter = getWfReadyBestPriceAdapter();
        //HB
        if (isBidLoadSuccess()) {
            DAUAdsAdapter adsAdapter = getBidWinAdapter();
            if (isAdsReady(adsAdapter)) {
                bestAdsAdapter = adsAdapter;
            } else {
                setWinAdapter(null);
                //过期 清空状态 ，走优先级缓存
                setBidFalse();
            }
        }
        showBestPriceAdapter(wfAdsAdapter, bestAdsAdapter, showCallback);
    }

    /**
     * Bid wins ties here, so bid 2.0 against waterfall 2.0 shows the bid, while
     * selectSuccessShowAd gives a tie to the waterfall. A lower bid is cleared before the
     * waterfall shows. With no bid winner, GetCompareC2SPricePlat weighs a loaded C2S adapter
     * against the waterfall.
     */
    private void showBestPriceAdapter(DAUAdsAdapter wfAdsAdapter, DAUAdsAdapter bidAdapter, ShowCallback showCallback) {
        if (wfAdsAdapter == null && bidAdapter == null) {
            tryAdvanceShowBid(showCallback);
            return;
        }
        if (bidAdapter != null && (wfAdsAdapter == null || bidAdapter.getAdPrice() >= wfAdsAdapter.getAdPrice())) {
            showAdsAdapter(bidAdapter, showCallback);
        } else if (bidAdapter != null) {
            setWinAdapter(null);
            setBidFalse();
            showAdsAdapter(wfAdsAdapter, showCallback);
        } else {
            DAUAdsAdapter c2SLoadAdapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), wfAdsAdapter);
            showAdsAdapter(c2SLoadAdapter, showCallback);
        }
    }

    /**
     * Used when neither a waterfall ad nor a bid winner is ready. A loaded C2S adapter is shown
     * alone; otherwise the callback gets a failure text with the bid status.
     */
    private void tryAdvanceShowBid(ShowCallback showCallback) {
        DAUAdsAdapter c2SLoadAdapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), null);
        if (c2SLoadAdapter != null) {
            showAdsAdapter(c2SLoadAdapter, showCallback);
        } else {
            showCallback.onAdFailedToShow("show fail wf无缓存 且 bid 无法展示/提前展示 bid status "
                    + status + " mLoadAdapters isEmpty " + wfLoadAdapters.isEmpty());
        }
    }

    /**
     * The waterfall entry is removed before second prices are computed, so getLoadWfPrice does not
     * count the shown ad against itself. Steps: mark as shown, notify the caller, add the full
     * screen view, update bid show status for real bids, set second prices, then start the ad.
     */
    private void showAdsAdapter(DAUAdsAdapter adsAdapter, ShowCallback showCallback) {

        if (!adsAdapter.isBidding() && wfLoadAdapters.containsValue(adsAdapter)) {
            removeLoadAdapters(adsAdapter);
        }
        mShowAdapter = adsAdapter;
        showCallback.onAdSuccessShow();
        adsAdapter.addFullScreenView();

        if (adsAdapter.isBidding() && !adsAdapter.isOutPlatC2SShowAdapter()) {
            setBidShowStatus();
        }

        setShowAdapterSecondPrice(adsAdapter);

        adsAdapter.startShowAd();
        // When the waterfall cache is empty after this show, the state callback is raised.
        if (wfLoadAdapters.isEmpty()) {
            setVideoStateCallBack();
        }
    }

    /**
     * 设置truebid
     *
     * @param adsAdapter
     */
    private void setShowAdapterSecondPrice(DAUAdsAdapter adsAdapter) {
        if (adsAdapter == null) {
            return;
        }
        // maxbid_report is parsed with 1 as the fallback, so the switch counts as on unless the
        // param parses to another number, in which case both second prices are set to 0.
        String maxBid = config.customParams.get("maxbid_report");
        long maxBidReport = ConfigValueParser.parseLong(maxBid, 1L);
        // maxBid 开关未打开时二价置0
        if (maxBidReport != 1L) {
            adsAdapter.setMaxSecondPrice(0.0);
            adsAdapter.setMaxSecondPriceBackUp(0.0);
            return;
        }

        // Each second price is the largest of the shown plat's own second bid, cached waterfall
        // prices and bid prices, and never falls below 0.
        double showPlatJhSecondBidPrice = getMaxSecondPrice(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, false);
        double showPlatJhSecondBidPriceBackUp = getMaxSecondPriceBackUp(adsAdapter.getAdPlatId(), adsAdapter.getPriceAdzPlat(), adsAdapter, false);

        //如果当前是插屏转视频 secondprice 需要从缓存的视频获取
        HashMap<String, Double> intToVideo_secondPrice = null;
        // Prices that DAUAdzManager.getIntToVideoPrice returns (type 4 for INTERSTITAL when
        // isIntToVideo, type 1 for VIDEO) can only raise these values.
        if (DAUAdzManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode, "INTERSTITAL")) {
            intToVideo_secondPrice = DAUAdzManager.getInstance().getIntToVideoPrice(adsAdapter, 4);
        } else if (TextUtils.equals(config.adzCode, "VIDEO")) {
            intToVideo_secondPrice = DAUAdzManager.getInstance().getIntToVideoPrice(adsAdapter, 1);
        }

        if (intToVideo_secondPrice != null && !intToVideo_secondPrice.isEmpty()) {
            showPlatJhSecondBidPrice = Math.max(ConfigValueParser.parseDouble(intToVideo_secondPrice.get("second_price_max"), 0.0), showPlatJhSecondBidPrice);
            showPlatJhSecondBidPriceBackUp = Math.max(ConfigValueParser.parseDouble(intToVideo_secondPrice.get("second_price_backup"), 0.0), showPlatJhSecondBidPriceBackUp);
        }

        adsAdapter.setMaxSecondPrice(showPlatJhSecondBidPrice);
        adsAdapter.setMaxSecondPriceBackUp(showPlatJhSecondBidPriceBackUp);
        log("setShowAdapterSecondPrice maxSecondPrice " + showPlatJhSecondBidPrice + " maxSecondPriceBackUp " + showPlatJhSecondBidPriceBackUp);
    }

    /**
     * Picks the highest-priced cached waterfall adapter from keys in ascending order. A later
     * entry replaces the best only with a strictly higher price, or an equal price in the same
     * key/100 tier and a lower getShowNumPercent. Offline adapters are skipped while the network
     * is up and offline control is on, and a result that is still one becomes null.
     */
    @Override
    protected DAUAdsAdapter selectAdapter() {
        List<Double> priceList = new ArrayList<>(wfLoadAdapters.keySet());
        int size = priceList.size();
        if (size < 1) {
            return null;
        }

        DAUAdsAdapter indexAdapter = wfLoadAdapters.get(priceList.get(0));

        DAUAdsAdapter bestAdapter = indexAdapter;
        double maxprice = 0;
        int maxIndex = -1;
        // An offline first entry sets maxprice to -1, so any later usable entry, even one priced
        // 0, replaces it.
        if (isOfflineAdPlatDistribConfig(indexAdapter.getAdPlatConfig())
                && AdsNetControllerUtils.getInstance().getNetStatus()
                && isOfflineControl()) {
            maxprice = -1;
        } else {
            // Tier is the integer part of key/100: a key of 250.5 gives tier 2.
            maxIndex = (int) (priceList.get(0) / 100);
            maxprice = indexAdapter.getAdPrice();
        }
        for (int i = 1; i < priceList.size(); i++) {
            indexAdapter = wfLoadAdapters.get(priceList.get(i));
            //实际生效的 离线 价格参与 排序 总是会返回不能用的但价格最高的广告
            if (isOfflineAdPlatDistribConfig(indexAdapter.getAdPlatConfig())
                    && AdsNetControllerUtils.getInstance().getNetStatus()
                    && isOfflineControl()) {
                continue;
            }
            int index = (int) (priceList.get(i) / 100);
            double price = indexAdapter.getAdPrice();
            if (price > maxprice) {
                maxprice = price;
                bestAdapter = indexAdapter;
                maxIndex = index;
            } else if (price == maxprice && index == maxIndex) {
                if (bestAdapter.getShowNumPercent() > indexAdapter.getShowNumPercent()) {
                    bestAdapter = indexAdapter;
                }
            }
        }
        //实际生效的 离线 价格参与 排序 总是会返回不能用的但价格最高的广告
        if (isOfflineAdPlatDistribConfig(bestAdapter.getAdPlatConfig())
                && AdsNetControllerUtils.getInstance().getNetStatus()
                && isOfflineControl()) {
            bestAdapter = null;
        }
        return bestAdapter;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * Returns the best cached waterfall adapter that is still loaded. A stale best entry is
     * removed from the cache, asked to load again with handle(0), and the search repeats on the
     * smaller map.
     */
    @Override
    protected DAUAdsAdapter getWfReadyBestPriceAdapter() {
        DAUAdsAdapter adsAdapter = selectAdapter();
        if (adsAdapter == null) {
            return null;
        }
        if (isAdsReady(adsAdapter)) {
            return adsAdapter;
        }

        if (wfLoadAdapters.containsValue(adsAdapter)) {
            removeLoadAdapters(adsAdapter);
        }
        adsAdapter.handle(0);
        return getWfReadyBestPriceAdapter();
    }

    /**
     * Removes every key that maps to this exact instance, covering one adapter cached under more
     * than one key. Bidding adapters return early.
     */
    private void removeLoadAdapters(DAUAdsAdapter adsAdapter) {
        if (adsAdapter.isBidding()) {
            return;
        }
        Iterator<Map.Entry<Double, DAUAdsAdapter>> iterable = wfLoadAdapters.entrySet().iterator();
        while (iterable.hasNext()) {
            Map.Entry<Double, DAUAdsAdapter> item = iterable.next();
            if (item.getValue() == adsAdapter) {
                iterable.remove();
            }
        }
    }

    /**
     * Clears the shown adapter first. Only bidding adapters get extra work: bid winners close the
     * bid round and out-plat C2S ads finish their adapter. Waterfall ads need nothing here, since
     * show already took them out of the cache.
     */
    public void onAdClosed(DAUAdsAdapter adsAdapter) {
        mShowAdapter = null;
        if (adsAdapter != null) {
            if (adsAdapter.isBidding()) {
                if (!adsAdapter.isOutPlatC2SShowAdapter()) {
                    closeBid();
                } else {
                    adsAdapter.finish();
                }
            }
        }
    }

    /**
     * Passes a bid price result on to the inherited bid handling.
     */
    public void onAdBidPrice(DAUAdsAdapter adsAdapter) {
        super.notifyBidAdapterLoad(adsAdapter);
    }

    /**
     * Only the ad being shown receives pause and resume.
     */
    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public void resume() {
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    /**
     * Show timeout of the ad being shown, or defaultShowOutTime when none is showing.
     */
    protected int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return defaultShowOutTime;
    }

    /**
     * Show-timeout handler: notifies the shown adapter, also closes it for the NATIVE_OVER
     * placement, and forgets it.
     */
    protected Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShowAdapter != null) {
                int adPlatId = mShowAdapter.getAdPlatId();
                mShowAdapter.notifyShowTimeOut();
                if (config != null && TextUtils.equals("NATIVE_OVER", config.adzCode)) {
                    mShowAdapter.notifyCloseAd();
                }
                mShowAdapter = null;
            }
        }
    };

    /**
     * Posted with each group start, it forces a completion check after adReqOutTime + 2000 ms.
     * isRequestComplete removes it when the group settles first.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            checkRequestComplete();
        }
    };

    /**
     * Called after each waterfall result and on timeout. The bid and waterfall comparison runs
     * only once isRequestComplete says the group phase is done.
     */
    @Override
    public void checkRequestComplete() {
        if (isRequestComplete()) {
            selectSuccessShowAd();
        }
    }

    /**
     * Runs only when no group is in flight and the bid round ended in success, no bid, bid failure
     * or load failure.
     */
    private void selectSuccessShowAd() {
        if (!requestEnabled || (!isSuccessBidAd() && !isNoBid() && !isBidFail() && !isLoadFail())) {
            return;
        }

        double wfPrice = 0;
        double bidPrice = 0;
        int winPlat = -1;
        int wfWinPlat = -1;

        DAUAdsAdapter adsAdapter = null;
        DAUAdsAdapter winAdapter = null;
        // A null result leaves wfPrice at 0 and wfWinPlat at -1; stale entries may be re-requested
        // on the way.
        if (!wfLoadAdapters.isEmpty()) {
            adsAdapter = getWfReadyBestPriceAdapter();
            if (adsAdapter != null) {
                wfPrice = adsAdapter.getAdPrice();
                wfWinPlat = adsAdapter.getAdPlatId();
            } else {
                setVideoStateCallBack();
            }
        }

        if (isSuccessBidAd()) {
            winAdapter = getBidWinAdapter();
            if (winAdapter != null) {
                bidPrice = winAdapter.getAdPrice();
                winPlat = winAdapter.getAdPlatId();
            }
        }

        // Bid must beat the waterfall strictly. Bid 2.5 against waterfall 1.8 loads the bid winner
        // for real, and its lose price becomes 1.8 when that exceeds the one it holds.
        if (winAdapter != null && bidPrice > wfPrice) {
            if (wfPrice > winAdapter.getLosePrice()) {
                winAdapter.setLosePrice(wfPrice);
                winAdapter.setLosePlat(wfWinPlat);
            }
            loadRealWinBid(winAdapter);

            if (config != null) {
                AdsManager.getInstance().ecpmCallBack(config.adzType, bidPrice);
            }
        } else {
            //返回优先级广告
            if (isSuccessBidAd()) {
                notifyBidResult(false, wfPrice);
                //清空bid状态
                setBidFalse();
            }

            // The waterfall ad records the bid price and plat it beat; with no bid winner these
            // are 0 and -1.
            if (adsAdapter != null) {
                adsAdapter.setLosePrice(bidPrice);
                adsAdapter.setLosePlat(winPlat);
            }
            // ecpmCallBack receives the winning price, which is 0 when nothing is cached.
            if (config != null) {
                AdsManager.getInstance().ecpmCallBack(config.adzType, wfPrice);
            }
        }

    }

    /**
     * Gives the second prices for an adapter under second_price_max and second_price_backup, the
     * keys setShowAdapterSecondPrice reads. Null when the adapter is null or maxbid_report is off.
     * With isIntToVideo true, C2S prices count only while the bid round has neither failed nor
     * loaded.
     */
    public HashMap<String, Double> getIntToVideoPrice(DAUAdsAdapter DAUAdsAdapter) {
        if (DAUAdsAdapter == null) {
            return null;
        }

        String maxBid = config.customParams.get("maxbid_report");
        long maxBidReport = ConfigValueParser.parseLong(maxBid, 1L);
        // maxBid 开关未打开时不返回
        if (maxBidReport != 1L) {
            return null;
        }
        double maxSecondPrice = getMaxSecondPrice(DAUAdsAdapter.getAdPlatId(), DAUAdsAdapter.getPriceAdzPlat(), DAUAdsAdapter, true);
        double maxSecondPriceBackUp = getMaxSecondPriceBackUp(DAUAdsAdapter.getAdPlatId(), DAUAdsAdapter.getPriceAdzPlat(), DAUAdsAdapter, true);
        HashMap<String, Double> map = new HashMap<>();
        map.put("second_price_max", maxSecondPrice);
        map.put("second_price_backup", maxSecondPriceBackUp);
        printPriceList();
        return map;
    }

    /**
     * Second price is the largest of three sources: the adapter's own second_max_bid_price when
     * its plat is a max id, the highest cached waterfall price, and a bid price from
     * getLoadC2SBidOrBidSecondPrice. Example: 0.8, 1.2 and 1.0 give 1.2.
     */
    private double getMaxSecondPrice(int adPlatId, int adzPlat, DAUAdsAdapter DAUAdsAdapter, boolean isIntToVideo) {
        //获取展示平台二价
        double showPlatJhSecondBidPrice = 0;
        //当前展示的是max平台，则获取到show的二价，否则为0
        if (AdsUtil.getInstance().isMaxId(adPlatId)) {
            showPlatJhSecondBidPrice = DAUAdsAdapter.second_max_bid_price;
        }
        //获取优先级最高二价
        double secondWfPrice = getLoadWfPrice(false, adzPlat);
        //获取到bid二价
        boolean getC2SPrice = true;
        if (isIntToVideo) {
            getC2SPrice = !isBidFail() && !isBidLoadSuccess();
        } else {
            // A shown bid ad uses C2S filtering only when it is an out-plat C2S show adapter;
            // otherwise the prices of other bid adapters are read without those filters. A
            // waterfall ad uses C2S filtering unless the bid round failed.
            if (DAUAdsAdapter.isBidding()) {
                getC2SPrice = DAUAdsAdapter.isOutPlatC2SShowAdapter();
            } else {
                getC2SPrice = !isBidFail();
            }
        }
        double secondBidPrice = getLoadC2SBidOrBidSecondPrice(getC2SPrice, false, adzPlat, DAUAdsAdapter);
        //获取最大二价
        double maxSecondPrice = Math.max(showPlatJhSecondBidPrice, secondWfPrice);
        maxSecondPrice = Math.max(maxSecondPrice, secondBidPrice);
        log(" getMaxSecondPrice platId " + adPlatId + " adzPlat " + adzPlat +
                " getC2SPrice " + getC2SPrice + " showPlatJhSecondBidPrice " + showPlatJhSecondBidPrice +
                " secondWfPrice " + secondWfPrice + " secondBidPrice " + secondBidPrice);
        return maxSecondPrice;
    }

    /**
     * Same selection as getMaxSecondPrice, using the backup second price of a max-id plat and
     * backup mode in both helpers, where adapters on the shown price plat contribute only their
     * backup price.
     */
    private double getMaxSecondPriceBackUp(int adPlatId, int adzPlat, DAUAdsAdapter DAUAdsAdapter, boolean isIntToVideo) {

        double showPlatJhSecondBidPriceBackUp = 0;
        if (AdsUtil.getInstance().isMaxId(adPlatId)) {
            showPlatJhSecondBidPriceBackUp = DAUAdsAdapter.second_max_bid_price_backup;
        }

        double secondWfPriceBackUp = getLoadWfPrice(true, adzPlat);
        boolean getC2SPrice = true;
        if (isIntToVideo) {
            getC2SPrice = !isBidFail() && !isBidLoadSuccess();
        } else {
            if (DAUAdsAdapter.isBidding()) {
                getC2SPrice = DAUAdsAdapter.isOutPlatC2SShowAdapter();
            } else {
                getC2SPrice = !isBidFail();
            }
        }
        double secondBidPriceBackUp = getLoadC2SBidOrBidSecondPrice(getC2SPrice, true, adzPlat, DAUAdsAdapter);
        double maxSecondPriceBackUp = Math.max(showPlatJhSecondBidPriceBackUp, secondWfPriceBackUp);
        maxSecondPriceBackUp = Math.max(maxSecondPriceBackUp, secondBidPriceBackUp);
        log(" getMaxSecondPriceBackUp platId " + adPlatId + " adzPlat " + adzPlat +
                " getC2SPrice " + getC2SPrice + " showPlatJhSecondBidPriceBackUp " + showPlatJhSecondBidPriceBackUp +
                " secondWfPriceBackUp " + secondWfPriceBackUp + " secondBidPriceBackUp " + secondBidPriceBackUp);
        return maxSecondPriceBackUp;
    }

    /**
     * Normal mode returns the highest cached waterfall price. In backup mode, adapters on another
     * price plat count at full price, and those on showAdzPlat count only their backup price, and
     * only if they are max plats. Example with showAdzPlat 5: plat 3 at 1.0 and a plat-5 max
     * adapter with backup 1.4 give 1.4.
     */
    private double getLoadWfPrice(boolean isBackUp, int showAdzPlat) {
        double secondWfPrice = 0;
        if (wfLoadAdapters.isEmpty()) {
            return secondWfPrice;
        }
        // Scans a copy of the values, so changes to the skip list during the scan do not affect
        // it.
        List<DAUAdsAdapter> loadAdsAdapters = new ArrayList<>(wfLoadAdapters.values());
        if (!isBackUp) {
            for (DAUAdsAdapter loadAdsAdapter : loadAdsAdapters) {
                if (loadAdsAdapter == null) {
                    continue;
                }
                secondWfPrice = Math.max(secondWfPrice, loadAdsAdapter.getAdPrice());
            }
        } else {
            for (DAUAdsAdapter loadAdsAdapter : loadAdsAdapters) {
                if (loadAdsAdapter == null) {
                    continue;
                }
                //优先级广告内部存在多个价格最高的max平台，需要获取背价最高的
                //不等于曝光平台id
                if (loadAdsAdapter.getPriceAdzPlat() != showAdzPlat) {
                    secondWfPrice = Math.max(secondWfPrice, loadAdsAdapter.getAdPrice());
                } else {
                    if (loadAdsAdapter.isMaxPlat()) {
                        double secondBackUp = loadAdsAdapter.second_max_bid_price_backup;
                        secondWfPrice = Math.max(secondWfPrice, secondBackUp);
                    }
                }
            }
        }
        return secondWfPrice;
    }

    /**
     * Scans bidAdapters in order. Normal mode returns the first qualifying price, not the largest;
     * backup mode returns at the first qualifying adapter on another price plat, while same-plat
     * max plats only raise the running backup value. An adapter qualifies when priced above 0; in
     * C2S mode it must also be loaded, pass isRequestAndLoad, and not be the winner while the bid
     * is loading. Outside C2S mode the given adapter itself is excluded.
     */
    private double getLoadC2SBidOrBidSecondPrice(boolean getC2SPrice, boolean isBackUp, int showAdzPlat, DAUAdsAdapter DAUAdsAdapter) {
        double secondBidPrice = 0;
        //取C2S价格时 bid 需处于请求、加载或成功状态
        if (getC2SPrice && !isRequestBidStatus() && !isLoadBidStatus() && !isSuccessBidAd()) {
            return secondBidPrice;
        }
        for (DAUAdsAdapter bid : bidAdapters) {
            if (bid == null) {
                continue;
            }
            if (getC2SPrice && !bid.isLoaded()) {
                continue;
            }
            if (bid.getAdPrice() <= 0) {
                continue;
            }
            //保持DAUAdsAdapter 和 比较的C2SAdsAdapter不能为同一个
            if (!getC2SPrice && DAUAdsAdapter == bid) {
                continue;
            }
            if (getC2SPrice && (!bid.isRequestAndLoad() || (isLoadBidStatus() && bid == getBidWinAdapter()))) {
                continue;
            }
            if (!isBackUp) {
                return bid.getAdPrice();
            }
            //不等于曝光平台id
            if (bid.getPriceAdzPlat() != showAdzPlat) {
                // Returns the larger of this price and any backup price gathered so far.
                return Math.max(secondBidPrice, bid.getAdPrice());
            }
            if (bid.isMaxPlat()) {
                double secondBackUp = bid.second_max_bid_price_backup;
                secondBidPrice = Math.max(secondBidPrice, secondBackUp);
            }
        }
        return secondBidPrice;
    }

    /**
     * Returns null here, so addNewPlatAdapter and both out-plat builders store no adapter unless a
     * subclass overrides it.
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> classByPlatId, DAUAdPlatDistribConfig DAUAdPlatDistribConfig) {

        return null;
    }

    /**
     * Swaps in a staged config once and reports whether it did. After a true result
     * setRequestAdAdapter has to run so the adapters match the new config.
     */
    private boolean updateNewConfig() {
        if (newConfig != null) {
            config = newConfig;
            newConfig = null;
            return true;
        }
        return false;
    }

    /**
     * Decides whether the current group is finished, and advances the round when it is. An empty
     * groupAdapters means no round is running: requests are re-enabled and, if nothing is shown or
     * cached, a retry follows after reqInterval. Otherwise unshown successes are copied into
     * wfLoadAdapters when their key is free, and any member still started or requesting keeps the
     * group open.
     */
    private boolean isRequestComplete() {
        if (groupAdapters.isEmpty()) {
            requestEnabled = true;
            if (mShowAdapter == null && !isLoaded() && requestEnabled) {
                mHandler.removeCallbacks(DelayRequestAdRunnable);
                mHandler.postDelayed(DelayRequestAdRunnable, reqInterval);
            }
            return true;
        }
        boolean isEmptyAdapter = true;//圈组内广告都请求结束
        int successNum = 0;

        boolean isRequestComplete = false;
        for (Map.Entry<Integer, DAUAdsAdapter> entry : groupAdapters.entrySet()) {

            Integer platId = entry.getKey();
            DAUAdsAdapter adsAdapter = entry.getValue();

            // Any success, even the ad being shown, makes the method return true while other
            // members may still be loading.
            if (adsAdapter.getStateSuccess()) {
                isRequestComplete = true;
            }

            if (adsAdapter != mShowAdapter && adsAdapter.getStateSuccess()) {
                successNum++;
                if (!wfLoadAdapters.containsKey(adsAdapter.getAdPriorityPercent())) {
                    wfLoadAdapters.put(adsAdapter.getAdPriorityPercent(), adsAdapter);
                }
            } else if (adsAdapter != mShowAdapter && (adsAdapter.getStateRequest() || adsAdapter.getStateStart())) {
                isEmptyAdapter = false;//正在加载中
            }
        }

        // All members settled, so the group timeout is cancelled. With no fresh success the next
        // group starts with isTimeOut false; otherwise the round ends with requests re-enabled.
        if (isEmptyAdapter) {//都失败或者未开始请求
            mHandler.removeCallbacks(TimeDownRunnable);
            if (successNum == 0) {
                requestAdaptersByGroup(currentGroup + 1, false);
            } else {
                groupAdapters.clear();
                requestEnabled = true;
            }
            // requestEnabled stays false only when the call above left a new group in flight; then
            // the result falls back to whether this group had a success.
            if (requestEnabled) {
                if (!wfLoadAdapters.isEmpty()) {
                    reportRotaRequestAdSuccess();
                }
                return true;
            }
        }
        return isRequestComplete;
    }

    /**
     * True for a null config, or one whose bid plat, waterfall plat and out-plat lists are all
     * empty.
     */
    private boolean isNoPlatConfig(DAUAdzBaseConfig config) {
        boolean flag = true;
        if (config == null) {
            flag = true;
        } else {
            if (config.bidPlatVirIds.isEmpty() && config.adPlatDistribConfigs.isEmpty() && config.outAdPlatDistribConfigs.isEmpty()) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Only adzType 1 and 4 have a control key, and the param must equal "1" exactly. Other types
     * get false.
     */
    private boolean isOfflineControl() {
        String key = "";
        if (config.adzType == 1) {
            key = "int_api_offline_control";
        } else if (config.adzType == 4) {
            key = "rv_api_offline_control";
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String value = config.customParams.get(key);
        if (!TextUtils.isEmpty(value) && value.equals("1")) {
            return true;
        }
        return false;
    }

    //每隔1秒依次请求一个广告
    private class AdapterRequestTask implements Runnable {
        /**
         * Adapters in start order; count is the index of the next one to start.
         */
        List<DAUAdsAdapter> adapters = new ArrayList<>();
        private int count = 0;

        public void addAdapter(DAUAdsAdapter adsAdapter) {
            adapters.add(adsAdapter);
        }

        /**
         * Each run starts one adapter and reposts itself 1000 ms later. With three adapters,
         * starts fall at 0, 1 and 2 s, and the fourth run at 3 s finds none left and stops.
         */
        @Override
        public void run() {
            if (count < adapters.size()) {
                DAUAdsAdapter DAUAdsAdapter = adapters.get(count);
                ++count;
                if (DAUAdsAdapter != null) {
                    DAUAdsAdapter.handle(0);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    private void log(String log) {
    }

    /**
     * Debug-only dump of cached waterfall and bid prices. Entries are written as plat=price, or
     * plat== followed by the entry list for max plats, and passed to log.
     */
    private void printPriceList() {
        if (!Logger.showLog) {//不是debug模式不打印日志
            return;
        }
        StringBuilder wfPrice = new StringBuilder();
        for (DAUAdsAdapter adsAdapter : wfLoadAdapters.values()) {
            if (adsAdapter == null) {
                continue;
            }
            log(" mLoadAdapters adsAdapter.isMaxPlat() " + adsAdapter.isMaxPlat() + " getMaxPriceSuccessPlat " + adsAdapter.getMaxPriceSuccessPlat().size());

            if (adsAdapter.isMaxPlat()) {
                List<HashMap<String, Object>> maxPriceSuccessPlat = adsAdapter.getMaxPriceSuccessPlat();
                if (maxPriceSuccessPlat == null) {
                    wfPrice.append(adsAdapter.getAdPlatId());
                    wfPrice.append("=");
                    wfPrice.append(adsAdapter.getAdPrice());
                    wfPrice.append(" ");
                    continue;
                }
                StringBuilder normalPrice = new StringBuilder();
                for (HashMap<String, Object> normalMap : maxPriceSuccessPlat) {
                    if (normalMap != null) {
                        normalPrice.append(normalMap);
                        normalPrice.append(" ");
                    }
                }
                wfPrice.append("\n");
                wfPrice.append(adsAdapter.getAdPlatId());
                wfPrice.append("==");
                wfPrice.append(normalPrice);
                wfPrice.append("\n");
            } else {
                wfPrice.append(adsAdapter.getAdPlatId());
                wfPrice.append("=");
                wfPrice.append(adsAdapter.getAdPrice());
                wfPrice.append(" ");
            }
        }
        log(" printPriceList mLoadAdapters size " + wfLoadAdapters.size() + " mBidLoadAdapters size " + bidAdapters.size());
        StringBuilder bidPrice = new StringBuilder();
        for (DAUAdsAdapter adsAdapter : bidAdapters) {
            if (adsAdapter == null) {
                continue;
            }
            log(" mLoadAdapters adsAdapter.isMaxPlat() " + adsAdapter.isMaxPlat() + " getMaxPriceSuccessPlat " + adsAdapter.getMaxPriceSuccessPlat().size());

            if (adsAdapter.isMaxPlat()) {
                List<HashMap<String, Object>> maxPriceSuccessPlat = adsAdapter.getMaxPriceSuccessPlat();
                if (maxPriceSuccessPlat == null) {
                    bidPrice.append(adsAdapter.getAdPlatId());
                    bidPrice.append("=");
                    bidPrice.append(adsAdapter.getAdPrice());
                    bidPrice.append(" ");
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (HashMap<String, Object> array : maxPriceSuccessPlat) {
                    if (array != null) {
                        builder.append(array);
                        builder.append(" ");
                    }
                }
                bidPrice.append("\n");
                bidPrice.append(adsAdapter.getAdPlatId());
                bidPrice.append("==");
                bidPrice.append(builder);
                bidPrice.append("\n");
            } else {
                bidPrice.append(adsAdapter.getAdPlatId());
                bidPrice.append("=");
                bidPrice.append(adsAdapter.getAdPrice());
                bidPrice.append(" ");
            }
        }
        log(" 当前 bid 轮转状态：" + status);
        log(" wfPrice " + wfPrice);
        log(" bidPrice " + bidPrice);
    }

}
