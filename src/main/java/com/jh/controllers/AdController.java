/*
 * Runs one ad slot's waterfall and combines it with bidding. load() or requestAdapters() builds
 * platform adapters from the current config, then rotates through waterfall groups on a
 * main-looper Handler; each group's adapters are requested one second apart, and rotation moves to
 * the next group when a group finishes with no load. Adapter callbacks feed checkRequestComplete,
 * which caches loaded ads in mLoadAdapters. Once both the rotation and bidding have settled, it
 * compares the best cached price with the bid winner and ends the exploratory round.
 * show(callback) later chooses between the ready cached ad and the bid winner by price, makes it
 * mShowAdapter, records second prices and starts it, and onAdClosed clears it. mShowAdapter, the
 * group map and isCompleteRequest are shared by all these paths.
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
import com.jh.configmanager.AdConfigParser;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.utils.AdsBidType;
import com.utils.ExploratoryPriceMode;
import com.utils.ExploratoryPriceRequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * show() and exploratoryAdvanceShow() are left to subclasses. newDAUAdsdapter returns null here,
 * so no platform adapter is kept unless a subclass overrides it.
 */
public abstract class AdController extends NetworkMonitor {

    private GroupLoadTask groupLoadRunable;
    String TAG = "DAUGroupExploratoryController";
    /**
     * Online out-plat adapters keyed by platId. They are requested all at once with a fixed 90 s
     * timeout, outside the group rotation.
     */
    private HashMap<Integer, DAUAdsAdapter> mOutPlatIdAdapters = new HashMap<>(); // <platId,DAUAdsAdapter>
    /**
     * Out-plat adapters whose config isOfflineAdPlatDistribConfig accepts. requestAdapters starts
     * them at once, before the timed task runs.
     */
    private HashMap<Integer, DAUAdsAdapter> mOfflineOutPlatIdAdapters = new HashMap<>(); // <platId,DAUAdsAdapter>
    /**
     * Waterfall adapters keyed by platId. Only these take part in group rotation, and an empty map
     * sends requestAdaptersByGroup straight to the bid path.
     */
    private HashMap<Integer, DAUAdsAdapter> mPlatIdAdapters = new HashMap<>(); // <platId,DAUAdsAdapter>
    /**
     * Adapters of the group being rotated, including ones already requested or loaded.
     * isRequestComplete judges the group done by their states, and the map is cleared when a group
     * finishes or rotation restarts.
     */
    private Map<Integer, DAUAdsAdapter> mRequestGroupAdapters = new ConcurrentHashMap<>(); // 当前组请求中的平台广告
    /**
     * Keys come from getAdPriorityPercent and sort ascending. In onAdLoaded, an adapter loaded
     * under a key another adapter already holds replaces it.
     */
    private ConcurrentSkipListMap<Double, DAUAdsAdapter> mLoadAdapters = new ConcurrentSkipListMap<>(); // 加载成功的广告，按优先级排序
    /**
     * Both values are in milliseconds after initAd. iReqOutTime bounds a whole rotation counted
     * from group 1; skipOutTime bounds one group and is also handed to each requested adapter.
     */
    private int iReqOutTime; // 请求超时时间
    private int skipOutTime; // 组轮询超时时间
    /**
     * Clamped to at least 5000 ms in initAd.
     */
    private int reqInterTime; // 请求间隔时间
    /**
     * Main-looper handler, so group requests, timeouts and end notifications all run on the UI
     * thread; close() cancels everything pending on it at once.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so no rotation counts as pending before the first request. It becomes false
     * while a group has requests in flight or rotation is moving to another group.
     */
    private volatile boolean isCompleteRequest = true; // 当前所在 group 号是否请求完成
    private volatile boolean isRequestAds; //是否请求广告
    private volatile boolean isMinimumExploratoryPriceGroup;
    private volatile boolean isOutAdvanceShowController;
    /**
     * Set by reSetConfig when the incoming config has no usable platforms, or by
     * setStopExploratory. While true, notifyExploratoryPriceRequestEnd sends nothing.
     */
    private volatile boolean isStopExploratory;
    private volatile ExploratoryPriceMode exploratoryPriceMode = ExploratoryPriceMode.DEFAULT;
    /**
     * REQUEST while a load is running. notifyExploratoryPriceRequestEnd fires only in this state,
     * so callers reset it to REQUEST before posting the notification.
     */
    private volatile ExploratoryPriceRequestStatus exploratoryPriceRequestStatus = ExploratoryPriceRequestStatus.DEFAULT;
    protected int SHOW_REQUEST_TIME = 3 * 1000;
    /**
     * Groups start at 1 and increase until no adapter has a higher group id.
     */
    private int mGroupId = 1;// 当前轮询广告组号
    /**
     * Fallback show timeout in ms, used by getShowOutTime when nothing is showing.
     */
    private int SHOW_TIME = 4 * 1000;
    private volatile int currentTryTimes; // 当前尝试次数
    protected final int MAX_RETRY_TIMES = 2; // 控制重试次数
    /**
     * Reset to the current time at group 1. Later groups abort once the elapsed time since this
     * value exceeds iReqOutTime.
     */
    private long mFirstRequestTime = System.currentTimeMillis(); // 第一次请求时间
    /**
     * Group timeout, posted skipOutTime + 2000 ms after a group starts and removed once
     * isRequestComplete sees every group adapter finished. When it fires, it re-runs the
     * completion check after the wait.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            checkRequestComplete();
        }
    };

    // 展示超时：通知展示中的广告超时并清空展示广告
    protected Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            DAUAdsAdapter adapter = AdController.this.mShowAdapter;
            if (adapter != null) {
                adapter.getAdPlatId();
                AdController.this.mShowAdapter.notifyShowTimeOut();
                mShowAdapter = null;
            }
        }
    };

    /**
     * Passed to show(). It is told whether showing succeeded and is asked for extra second prices
     * under second_price_max and second_price_backup, which setShowAdapterSecondPrice merges by
     * taking the larger value.
     */
    public static interface ShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String errorMsg);


        HashMap<String, Double> getOtherSecondPriceMap(DAUAdsAdapter dauAdsAdapter);
    }

    private volatile boolean canStartRetryRequest;

    public AdController() {

    }

    public abstract void show();

    protected abstract void exploratoryAdvanceShow();

    /**
     * initAd runs after super.init and reads config. If config is null it returns and the three
     * timeouts stay at zero.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    /**
     * The new config is only staged; updateNewConfig swaps it in at the next load() or
     * requestAdapters(). isStopExploratory is set here but never cleared here, so a later usable
     * config does not restart exploratory notifications by itself.
     */
    @Override
    public void reSetConfig(DAUAdzBaseConfig config) {
        newConfig = config;
        if (isCustomNoPlatConfig(config)) {
            isStopExploratory = true;
        }
    }

    /**
     * WTF adapters join the cache at their priority key and trigger the completion check. Other
     * types report to the bid flow, except out-plat C2S show adapters, whose loads are ignored
     * here.
     */
    public void onAdLoaded(DAUAdsAdapter adapter) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
            checkRequestComplete();
        } else {
            if (!adapter.isOutPlatC2SShowAdapter()) {
                onBidLoad(adapter, true);
                checkExploratoryPriceBidLoadStatus();
            }

        }
    }

    /**
     * A WTF failure needs no cache change, only a completion check, which may rotate to the next
     * group. A bid failure updates the bid flow and may end the exploratory round.
     */
    public void onAdFailedToLoad(DAUAdsAdapter adapter, String errorMessage) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            checkRequestComplete();
        } else {
            onBidLoad(adapter, false);
            checkExploratoryPriceBidLoadStatus();
        }
    }

    /**
     * Acts only once the bid flow reports load failure. If the previous round had succeeded and
     * the cache is empty, the status is set back to REQUEST first, because
     * notifyExploratoryPriceRequestEnd ignores any other status; then the notification is posted
     * to the main thread.
     */
    private void checkExploratoryPriceBidLoadStatus() {
        if (!this.isLoadFail()) {
            return;
        }
        if (this.isExploratoryPriceRequestSuccess() && this.mLoadAdapters.isEmpty()) {
            this.setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdController.this.notifyExploratoryPriceRequestEnd();
                }
            });
        }

    }

    /**
     * Same reset as above, but triggered when nothing at all is loaded (no cache entry, bid winner
     * or C2S bid), whether or not bidding failed.
     */
    protected void checkExploratoryPriceBidStatus() {
        if (isExploratoryPriceRequestSuccess() && !isLoaded()) {
            setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdController.this.notifyExploratoryPriceRequestEnd();
                }
            });
        }
    }


    public void onAdBidPrice(DAUAdsAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    /**
     * Only these three methods change currentTryTimes.
     */
    public void addCurrentTryTimes() {
        currentTryTimes++;
    }


    public int getCurrentTryTimes() {
        return currentTryTimes;
    }

    public void resetCurrentTryTimes() {
        currentTryTimes = 0;
    }


    protected boolean isOutAdvanceShowController() {
        return isOutAdvanceShowController;
    }

    protected void setOutAdvanceShowController(boolean outAdvanceShowController) {
        isOutAdvanceShowController = outAdvanceShowController;
    }

    private void log(String message) {
    }

    // 组内广告依次发起请求，每个间隔 1 秒
    private class GroupLoadTask implements Runnable {
        /**
         * Adapters fire in insertion order.
         */
        List<DAUAdsAdapter> adapters = new ArrayList<>();
        private int count = 0;

        public void addAdapter(DAUAdsAdapter adapter) {
            adapters.add(adapter);
        }

        /**
         * Each run calls one adapter's handle(0) and reposts itself 1000 ms later until the list
         * is used up. With three adapters, requests go out at 0, 1 and 2 s, and a final run at 3 s
         * posts nothing.
         */
        @Override
        public void run() {
            if (count < adapters.size()) {
                DAUAdsAdapter adapter = adapters.get(count);
                count++;
                if (adapter != null) {
                    adapter.handle(0);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * @param context
     * @return void
     * @throws
     * @Title: initAd
     * @Description: 初始化超时配置
     */
    private void initAd(Context context) {
        // With no config, the timeouts keep their zero defaults.
        if (null == config) {
            return;
        }
        // 服务器2级超时时间
        iReqOutTime = (new Double(config.reqOutTime * 1000)).intValue();
        // Seconds become milliseconds, truncated: 1.5 s becomes 1500 ms.
        skipOutTime = (new Double(config.skipOutTime * 1000)).intValue();
        // 组轮询超时不足30s或请求超时不足100s时使用默认值
        if (skipOutTime < 30000
                || iReqOutTime < 100000) {
            // Both defaults replace both values even when only one is too small. For example,
            // reqOutTime 200 s with skipOutTime 20 s still ends as 60000 and 300000 ms.
            skipOutTime = 60 * 1000;
            iReqOutTime = 5 * 60 * 1000;
        }
        reqInterTime = (new Double(config.reqInterTime * 1000)).intValue();
        if (reqInterTime < 5000) reqInterTime = 5000; // 避免服务器下发太小的值
    }

    /**
     * @return void
     * @throws
     * @Title: requestAdapters
     * @Description: 供轮询的请求广告
     */
    public void requestAdapters() {
        // A staged config rebuilds the adapter maps first. Offline out-plats then start at once,
        // while online out-plats and group 1 wait for the timed task registered under this
        // controller's toString() key.
        if (updateNewConfig()) setRequestAdAdapter();
        requestOfflineOutPlat();
        // 定时任务中请求发散平台，再按组轮询
        AdsNetControllerUtils.getInstance().addTimeTask(this.toString(),
                new AdsNetControllerUtils.TaskCallBackRunnable() {
                    @Override
                    public void taskTimeDown() {
                        requestAdaptersOutPlat();
                        // isCheck true lets the rotation itself run the completion check when a
                        // group has nothing to request.
                        requestAdaptersByGroup(1, true);
                    }
                });
    }

    /**
     * @return void    返回类型
     * @throws
     * @Title: requestAdaptersByGroup
     * @Description: 按组优先请求广告
     */
    public void requestAdaptersByGroup(int group, boolean isCheck) {
        // With no waterfall adapters, only the bid flow can produce an ad, so bidding starts here.
        // If bidding did not enter the request state, the round ends at once through a posted
        // notification.
        if (mPlatIdAdapters.isEmpty()) {
            setRequestBid();
            if (!isRequestBidStatus()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyExploratoryPriceRequestEnd();
                    }
                });
            }
            return;
        }
        mGroupId = group;
        // Group 1 opens a rotation; the start time and the bid request are set only here.
        if (group == 1) { // 报告请求组轮询第1次
            mFirstRequestTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        } else if (System.currentTimeMillis() - mFirstRequestTime > iReqOutTime) { //广告请求验证超时
            reportReqOutAdFail();
            isCompleteRequest = true;
            return;
        }
        int maxgroup = 1;
        int startNum = 0;
        int currentGroupNum = 0;
        // Group membership is rebuilt from scratch, and each call creates a fresh GroupLoadTask
        // for this group.
        mRequestGroupAdapters.clear();
        Iterator iterator = mPlatIdAdapters.entrySet().iterator();
        groupLoadRunable = new GroupLoadTask();
        while (iterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            Integer key = (Integer) item.getKey();
            DAUAdsAdapter adapter = (DAUAdsAdapter) item.getValue();
            // maxgroup tracks the highest group id over all adapters, which decides whether
            // rotation can continue past this group.
            if (adapter.getAdGroupId() > maxgroup) {
                maxgroup = adapter.getAdGroupId();
            }

            // 获取group
            if (adapter.getAdGroupId() == mGroupId) {
                // Counted and tracked even when not requested again, so adapters already in flight
                // or loaded still count toward this group's completion.
                currentGroupNum++;
                mRequestGroupAdapters.put(key, adapter);
                if (!adapter.getStateRequest() && !adapter.getStateSuccess()) { // 当前平台如果请求过或成功过.同样不能再次请求
                    // The showing adapter stays in the group map but is not requested, and
                    // isRequestComplete does not count it.
                    if (adapter == mShowAdapter) {
                        continue;
                    }
                    // 缓存中已有相同广告位 id 的广告时不再请求
                    boolean isLast = false;
                    // Skips a request whose adIdVals matches an ad already cached. An empty
                    // adIdVals never matches.
                    for (Double dtPercent : mLoadAdapters.keySet()) {
                        DAUAdsAdapter dAUAdsAdapter = mLoadAdapters.get(dtPercent);
                        if (!TextUtils.isEmpty(adapter.getAdPlatConfig().adIdVals) && adapter.getAdPlatConfig().adIdVals.equals(dAUAdsAdapter.getAdPlatConfig().adIdVals)) {
                            isLast = true;
                            break;
                        }
                    }
                    if (isLast) {
                        continue;
                    }

                    startNum++;
                    // Marks the adapter started before its staggered request, so isRequestComplete
                    // treats it as pending during the 1 s delays.
                    adapter.setReqOutTime(skipOutTime);
                    adapter.setStateStart();
                    groupLoadRunable.addAdapter(adapter);
                }
            }
        }

        if (startNum > 0) {
            isCompleteRequest = false;
            // Example: skipOutTime 60000 gives a group timeout of 62000 ms.
            mHandler.post(groupLoadRunable);
            // 创建超时任务
            mHandler.postDelayed(TimeDownRunnable, skipOutTime + 2000);
        } else if (currentGroupNum > 0) { // 当前组没有可发起请求的平台
            isCompleteRequest = false;
            // A single adapter in the last group with nothing to request ends the rotation without
            // trying further groups.
            if (maxgroup == mGroupId && mPlatIdAdapters.size() == 1) {
                isCompleteRequest = true;
                mRequestGroupAdapters.clear();
                if (isCheck) checkRequestComplete();
            } else if (groupIsLoad()) { // 当前组已有加载成功的广告
                isCompleteRequest = true;
                mRequestGroupAdapters.clear();
                if (isCheck) checkRequestComplete();
            } else
                requestAdaptersByGroup(mGroupId + 1, isCheck); // 轮询下一组
        } else if (maxgroup > mGroupId) { // 当前组号没有平台，轮询下一组
            isCompleteRequest = false;
            requestAdaptersByGroup(mGroupId + 1, isCheck);
        } else { // 所有组轮询结束
            // Reached when the current group has no adapters and no higher group exists. The
            // rotation is reported as failed, measured from its start time.
            mRequestGroupAdapters.clear();
            isCompleteRequest = true;
            reportRotaRequestAdFail(mFirstRequestTime);
            if (isCheck) checkRequestComplete();
        }

    }

    /**
     * @return boolean
     * @throws
     * @Title: isRequestComplete
     * @Description: 当前比价组广告是否请求完成
     */
    private boolean isRequestComplete() {
        // An empty group map means no group is running, so completion is immediate.
        if (mRequestGroupAdapters.isEmpty()) {
            isCompleteRequest = true;
            return true;
        }
        // hasSuc also counts the showing adapter, unlike the success tally below.
        boolean hasSuc = false;
        boolean isRequetComplete = true;
        int mRequestSucNum = 0;
        Iterator iter = mRequestGroupAdapters.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            DAUAdsAdapter adapter = (DAUAdsAdapter) entry.getValue();
            if (adapter.getStateSuccess()) {
                hasSuc = true;
            }
            if (adapter == mShowAdapter) {
                continue;
            }

            if (adapter.getStateSuccess()) { // 成功加入排序并加1
                // Adds loaded group adapters that onAdLoaded did not cache. An existing entry at
                // the same key is kept.
                if (!mLoadAdapters.containsKey(adapter.getAdPriorityPercent())) {
                    mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
                }
                mRequestSucNum++;
            } else { // 还有平台没有请求完
                // Adapters that are neither started nor requesting (failed or idle) do not block
                // completion.
                if (adapter.getStateRequest() || adapter.getStateStart()) {
                    isRequetComplete = false;
                }
            }

        }
        // Every adapter has finished, so the group timeout is cancelled. With no successes,
        // rotation moves straight to the next group with isCheck false, because the caller
        // checkRequestComplete already runs selection after this returns.
        if (isRequetComplete) {
            mHandler.removeCallbacks(TimeDownRunnable);
            if (mRequestSucNum == 0) {
                requestAdaptersByGroup(mGroupId + 1, false); // 马上轮询
            } else {
                mRequestGroupAdapters.clear();
                isCompleteRequest = true;
            }
            // isCompleteRequest may have been set by the rotation call above, for example when the
            // last group finished. Only then is success reported, and only if something is cached.
            if (isCompleteRequest) {
                if (!mLoadAdapters.isEmpty()) {
                    reportRotaRequestAdSuccess();
                }
                return true;
            }
        }
        // Not finished yet. Returns whether any group adapter already succeeded;
        // selectSuccessShowAd still acts only when isCompleteRequest is true.
        return hasSuc;
    }

    @Override
    public void checkRequestComplete() {
        if (isRequestComplete()) {
            selectSuccessShowAd(); // 广告请求完成后找最优缓存
        }
    }


    // 请求完成后比较竞价与缓存广告的价格
    private void selectSuccessShowAd() {
        // Acts only after the rotation ends and no bid is being requested or loaded. The end
        // notification at the bottom is also sent only under this condition, even when none of the
        // bid outcomes below matches.
        if (isCompleteRequest && !isRequestBidStatus() && !isLoadBidStatus()) {
            if (isSuccessBidAd() || isNoBid() || isBidFail() || isLoadFail()) {
                double cacheMaxPrice;
                DAUAdsAdapter hasMaxPriceBidCacheAdapter; // 有缓存广告
                int bidPlatId = -1;
                DAUAdsAdapter maxBidAdapter = null;
                int wfPlatId = -1;
                double bidPrice = 0;
                if (!mLoadAdapters.isEmpty()) { // 缓存处理
                    hasMaxPriceBidCacheAdapter = getWfReadyBestPriceAdapter();
                    if (hasMaxPriceBidCacheAdapter != null) {
                        cacheMaxPrice = hasMaxPriceBidCacheAdapter.getAdPrice();
                        wfPlatId = hasMaxPriceBidCacheAdapter.getAdPlatId();
                    } else {
                        cacheMaxPrice = 0;
                    }

                } else {
                    cacheMaxPrice = 0;
                    hasMaxPriceBidCacheAdapter = null;
                }

                if (isSuccessBidAd()) { // 竞价存在
                    DAUAdsAdapter adapter = getBidWinAdapter(); // 获取竟价广告
                    if (adapter != null) {
                        bidPlatId = adapter.getAdPlatId();
                        maxBidAdapter = adapter;
                        bidPrice = adapter.getAdPrice();
                    }
                }

                // The bid wins only on a strictly higher price. Bid 2.5 against cache 1.8 loads
                // the bid and records 1.8 as its lose price unless a higher one is already set; on
                // a tie at 1.8 each, the cache wins.
                if (maxBidAdapter != null && bidPrice > cacheMaxPrice) { // 竞价价格高、直接缓存竞价
                    if (cacheMaxPrice > maxBidAdapter.getLosePrice()) {
                        maxBidAdapter.setLosePrice(cacheMaxPrice);
                        maxBidAdapter.setLosePlat(wfPlatId);
                    }

                    loadRealWinBid(maxBidAdapter);
                    if (null != config) {
                        AdsManager.getInstance().ecpmCallBack(config.adzType, bidPrice);
                    }
                } else {
                    if (isSuccessBidAd()) { // 存在竞价流程
                        // The bid is told it lost at the cache price and is dropped. The cached
                        // winner records the bid price and platform, which stay 0 and -1 when no
                        // bid adapter was found.
                        notifyBidResult(false, cacheMaxPrice);
                        setBidFalse();
                    }

                    if (hasMaxPriceBidCacheAdapter != null) {
                        hasMaxPriceBidCacheAdapter.setLosePrice(bidPrice);
                        hasMaxPriceBidCacheAdapter.setLosePlat(bidPlatId);
                    }

                    if (null != config) {
                        AdsManager.getInstance().ecpmCallBack(config.adzType, cacheMaxPrice);
                    }
                }
            }
            notifyExploratoryPriceRequestEnd();

        }


    }


    /**
     * @return void
     * @throws
     * @Title: setRequestAdAdapter
     * @Description: 初始化新的ad
     */
    private void setRequestAdAdapter() {
        // Config lists are copied before use, so the loops work on a fixed snapshot. Order
        // matters: stale adapters are stopped before new ones are added, and bid settings are
        // applied last.
        List<DAUAdPlatDistribConfig> dauAdPlatDistribConfigs = new ArrayList<>();
        if (config != null) {
            dauAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }
        stopOldPlatAdapter(dauAdPlatDistribConfigs);
        addNewPlatAdapter(dauAdPlatDistribConfigs);
        addOutPlatAdapter();
        addOfflineOutPlatAdapter();
        setBidConfig();
    }

    /**
     * Returns true only when a staged config was swapped in. The staged slot is cleared, so the
     * next call returns false.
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
     * True means no usable platforms: a null config, any union type other than the custom one, or
     * a custom config whose bid, waterfall and out-plat lists are all empty.
     */
    private boolean isCustomNoPlatConfig(DAUAdzBaseConfig config) {
        if (config != null) {
            if (config.adzUnionType == AdConfigParser.CUSTOM_ADZ_UNION_TYPE) {
                if (config.bidPlatVirIds.isEmpty() && config.adPlatDistribConfigs.isEmpty() && config.outAdPlatDistribConfigs.isEmpty()) {
                    return true;
                }
                return false;
            }
            return true;
        }

        return true;
    }

    /**
     * Iterator.remove is used because entries leave the HashMap during iteration. Each removed
     * adapter is stopped first.
     */
    private void stopOldPlatAdapter(List<DAUAdPlatDistribConfig> mPlatConfigs) {
        Iterator iterator = mPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            Integer key = (Integer) item.getKey();
            boolean cur = false;
            for (int i = 0; i < mPlatConfigs.size(); i++) {
                if (key == mPlatConfigs.get(i).platId) {
                    cur = true;
                    break;
                }
            }
            if (!cur) {
                DAUAdsAdapter adapterNode = (DAUAdsAdapter) item.getValue();
                adapterNode.stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * Platforms without a class from getClassByPlatId are skipped. Existing adapters are
     * reconfigured in place and keep their load state; new ones come from newDAUAdsdapter and are
     * dropped if it returns null.
     */
    private void addNewPlatAdapter(List<DAUAdPlatDistribConfig> mPlatConfigs) {
        for (int i = 0; i < mPlatConfigs.size(); i++) {
            DAUAdPlatDistribConfig platConfig = mPlatConfigs.get(i);

            Class platClass = getClassByPlatId(platConfig.platId);
            if (platClass != null) {
                // 在新一轮广告中，老平台存在或是新增平台
                if (mPlatIdAdapters.containsKey(platConfig.platId)) {
                    DAUAdsAdapter adapter = mPlatIdAdapters.get(platConfig.platId);
                    if (config != null && adapter != null) {
                        adapter.reSetConfig(config, platConfig);
                        mPlatIdAdapters.put(platConfig.platId, adapter);
                    }

                } else {
                    DAUAdsAdapter dauAdsAdapter = newDAUAdsdapter(platClass, platConfig);
                    if (dauAdsAdapter != null) {
                        mPlatIdAdapters.put(platConfig.platId, dauAdsAdapter);
                    }

                }
            }
        }
    }

    /**
     * Only out-plat configs that are not offline are kept here. The map is cleared only when the
     * list is empty; with a non-empty list, adapters whose platId has left the list stay.
     */
    private void addOutPlatAdapter() {
        List<DAUAdPlatDistribConfig> mPlatConfigs = new ArrayList<>();
        if (config != null) {
            mPlatConfigs = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }

        if (mPlatConfigs.isEmpty()) {
            mOutPlatIdAdapters.clear();
        }

        for (int i = 0; i < mPlatConfigs.size(); i++) {
            DAUAdPlatDistribConfig platConfig = mPlatConfigs.get(i);

            Class platClass = getClassByPlatId(platConfig.platId);
            if (platClass != null && !isOfflineAdPlatDistribConfig(platConfig)) {
                // 在新一轮广告中，老平台存在或是新增平台
                if (mOutPlatIdAdapters.containsKey(platConfig.platId)) {
                    DAUAdsAdapter adapter = mOutPlatIdAdapters.get(platConfig.platId);
                    if (adapter != null && config != null) {
                        adapter.reSetConfig(config, platConfig);
                    }

                    mOutPlatIdAdapters.put(platConfig.platId, adapter);
                } else {
                    DAUAdsAdapter dauAdsAdapter = newDAUAdsdapter(platClass, platConfig);
                    if (dauAdsAdapter != null) {
                        mOutPlatIdAdapters.put(platConfig.platId, dauAdsAdapter);
                    }

                }
            }

        }
    }

    /**
     * 添加离线发散平台
     */
    private void addOfflineOutPlatAdapter() {
        // Mirrors addOutPlatAdapter for the offline configs, reading the same
        // outAdPlatDistribConfigs list.
        List<DAUAdPlatDistribConfig> mPlatConfigs = new ArrayList<>();
        if (config != null) {
            mPlatConfigs = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        if (mPlatConfigs.size() == 0) {
            mOfflineOutPlatIdAdapters.clear();
        }
        for (int i = 0; i < mPlatConfigs.size(); i++) {
            DAUAdPlatDistribConfig platConfig = mPlatConfigs.get(i);
            Class platClass = getClassByPlatId(platConfig.platId);
            if (platClass != null && isOfflineAdPlatDistribConfig(platConfig)) {
                // 在新一轮广告中，老平台存在或是新增平台
                if (mOfflineOutPlatIdAdapters.containsKey(platConfig.platId)) {
                    DAUAdsAdapter adapter = mOfflineOutPlatIdAdapters.get(platConfig.platId);
                    if (adapter != null && config != null) {
                        adapter.reSetConfig(config, platConfig);
                    }
                    mOfflineOutPlatIdAdapters.put(platConfig.platId, adapter);
                } else {
                    DAUAdsAdapter dauAdsAdapter = newDAUAdsdapter(platClass, platConfig);
                    if (dauAdsAdapter != null) {
                        mOfflineOutPlatIdAdapters.put(platConfig.platId, dauAdsAdapter);
                    }

                }
            }
        }
    }

    /**
     * @return boolean    是否开启离线控制
     * @throws
     * @Title: isOfflineControl
     * @Description: 是否开启离线控制
     */
    private boolean isOfflineControl() {
        // Only adzType 1 and 4 have a switch key. The switch is on only when customParams holds
        // exactly "1" under that key.
        int callBackAdType = config.adzType;
        String apiName = "";
        if (callBackAdType == 1) { // 全屏
            apiName = "int_api_offline_control";
        } else if (callBackAdType == 4) { // 视频
            apiName = "rv_api_offline_control";
        }

        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        Map t = config.customParams;
        String API_KEY = (String) t.get(apiName);
        if (TextUtils.isEmpty(API_KEY)) {
            return false;
        }
        if (API_KEY.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param @param  adapter
     * @param @return
     * @return boolean
     * @throws
     * @Title: isAdsReady
     * @Description: 广告是否可展示
     */
    private boolean isAdsReady(DAUAdsAdapter adapter) {
        if (adapter == null) {
            return false;
        }
        if (!adapter.isLoaded()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Bidding adapters are not looked up in the cache at all. Every entry holding this exact
     * instance is removed through the iterator.
     */
    private void removeLoadAdapters(DAUAdsAdapter adapter) {
        if (adapter.isBidding()) return;
        Iterator wfCacheIterator = mLoadAdapters.entrySet().iterator();
        while (wfCacheIterator.hasNext()) {
            Map.Entry _entry = (Map.Entry) wfCacheIterator.next();
            DAUAdsAdapter _adapter = (DAUAdsAdapter) _entry.getValue();
            if (_adapter == adapter) {
                wfCacheIterator.remove();
            }
        }
    }

    /**
     * True when a group adapter other than the one showing has loaded.
     */
    private boolean groupIsLoad() {
        boolean isLoaded = false;
        Iterator iter = mRequestGroupAdapters.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            DAUAdsAdapter adapter = (DAUAdsAdapter) entry.getValue();
            if (adapter.getStateSuccess() && adapter != mShowAdapter) {
                isLoaded = true;
            }
        }
        return isLoaded;
    }

    /**
     * A missing maxbid_report parses as 1, so second prices are computed unless the config sets
     * another value. Each price is the larger of this controller's value and the callback map's
     * entry; a key absent from the map counts as 0.
     */
    private void setShowAdapterSecondPrice(DAUAdsAdapter adapter, ShowCallback callback) {
        if (adapter == null) {
            return;
        }
        if (ConfigValueParser.parseLong(config.customParams.get("maxbid_report"), 1) == 1) {
            double maxSecondPrice = getMaxSecondPrice(adapter.getAdPlatId(), adapter.getPriceAdzPlat(), adapter, false);
            double maxSecondPriceBackUp = getMaxSecondPriceBackUp(adapter.getAdPlatId(), adapter.getPriceAdzPlat(), adapter, false);
            HashMap<String, Double> callbakMap = callback.getOtherSecondPriceMap(adapter);
            if (callbakMap != null && !callbakMap.isEmpty()) {
                maxSecondPrice = Math.max(ConfigValueParser.parseDouble(callbakMap.get("second_price_max"), 0), maxSecondPrice);
                maxSecondPriceBackUp = Math.max(ConfigValueParser.parseDouble(callbakMap.get("second_price_backup"), 0), maxSecondPriceBackUp);
            }
            adapter.setMaxSecondPrice(maxSecondPrice);
            adapter.setMaxSecondPriceBackUp(maxSecondPriceBackUp);
            log("setShowAdapterSecondPrice maxSecondPrice " + maxSecondPrice +
                    " maxSecondPriceBackUp " + maxSecondPriceBackUp);
        } else {
            adapter.setMaxSecondPrice(0);
            adapter.setMaxSecondPriceBackUp(0);
        }
    }

    /**
     * The result is the largest of three sources: the adapter's own second_max_bid_price when
     * isMaxId accepts its platform, the highest cached waterfall price, and a bid price chosen by
     * getLoadC2SBidOrBidSecondPrice.
     */
    private double getMaxSecondPrice(int showAdapterPlat, int llayerid, DAUAdsAdapter adapter, boolean isCheck) {
        double maxsubsidiaryBid = 0;
        double wfMax = 0.0;
        double bidMax = 0.0;
        boolean isBidMaxWin;
        if (AdsUtil.getInstance().isMaxId(showAdapterPlat)) {
            maxsubsidiaryBid = adapter.second_max_bid_price;
        }
        wfMax = getLoadWfPrice(false, llayerid);

        // With isCheck true (from getBestPrice), the bid mode comes from bid state alone. With
        // isCheck false (before showing), it comes from the type of the showing adapter.
        if (isCheck) {
            isBidMaxWin = !isBidFail() && !isBidLoadSuccess();
        } else {
            // 广告展示前
            if (adapter.isBidding()) {
                if (adapter.isOutPlatC2SShowAdapter()) { // 三方广告展示
                    isBidMaxWin = true;
                } else {
                    isBidMaxWin = false;
                }
            } else { // 非竞价展示
                if (isBidFail()) {
                    isBidMaxWin = false;
                } else {
                    isBidMaxWin = true;
                }
            }
        }

        // With isBidMaxWin true, the bid scan only considers loaded, requested-and-loaded
        // adapters, and only while a bid round is active.
        bidMax = getLoadC2SBidOrBidSecondPrice(isBidMaxWin, false, llayerid, adapter);

        return Math.max(Math.max(maxsubsidiaryBid, wfMax), bidMax);
    }


    /**
     * Same structure as getMaxSecondPrice but uses backup prices: the adapter's
     * second_max_bid_price_backup, plus cache and bid scans that take price layers into account.
     */
    private double getMaxSecondPriceBackUp(int showAdapterPlat, int llayerid, DAUAdsAdapter adapter, boolean isCheck) {
        double backUpsecondPrice = 0; // 后备竞价价格
        double wfMax = 0.0;
        double bidMax = 0.0;
        boolean isBidMaxWin;
        if (AdsUtil.getInstance().isMaxId(showAdapterPlat)) {
            backUpsecondPrice = adapter.second_max_bid_price_backup;
        }

        wfMax = getLoadWfPrice(true, llayerid);
        if (isCheck) {
            isBidMaxWin = !isBidFail() && !isBidLoadSuccess();
        } else {
            // 广告展示前
            if (adapter.isBidding()) {
                if (adapter.isOutPlatC2SShowAdapter()) { // 三方广告
                    isBidMaxWin = true;
                } else {
                    isBidMaxWin = false;
                }
            } else {
                if (isBidFail()) {
                    isBidMaxWin = false;
                } else {
                    isBidMaxWin = true;
                }
            }
        }

        bidMax = getLoadC2SBidOrBidSecondPrice(isBidMaxWin, true, llayerid, adapter);
        return Math.max(Math.max(backUpsecondPrice, wfMax), bidMax);
    }

    /***
     * 获取wf缓存中的最高价格
     * @param isBackUp
     * @param llayerid 展示广告的价格平台
     * @return
     */
    private double getLoadWfPrice(boolean isBackUp, int llayerid) {
        // showAdsAdapter removes a shown waterfall ad from the cache before this runs, so it does
        // not count against itself.
        double wfprice = 0;
        if (mLoadAdapters.isEmpty()) {
            return wfprice;
        }
        List<DAUAdsAdapter> list = new ArrayList<>(mLoadAdapters.values());
        if (!isBackUp) {
            for (DAUAdsAdapter adapter : list) {
                if (adapter == null) {
                    continue;
                }
                wfprice = Math.max(wfprice, adapter.getAdPrice());

            }
        } else {
            // Backup mode skips the shown ad's own price layer. Ads on another layer count with
            // their price; same-layer ads count only if isMaxPlat, using their backup second
            // price. Example: with layer 7 shown and a cache holding a layer-3 ad at 1.2 and a
            // layer-7 max ad with backup 0.9, the result is 1.2.
            for (DAUAdsAdapter adapter : list) {
                if (adapter == null) {
                    continue;
                }
                if (adapter.getPriceAdzPlat() != llayerid) {
                    wfprice = Math.max(wfprice, adapter.getAdPrice());
                } else if (adapter.isMaxPlat()) {
                    wfprice = Math.max(wfprice, adapter.second_max_bid_price_backup);
                }
            }

        }

        return wfprice;
    }

    /**
     * Order matters: the ad leaves the cache and becomes mShowAdapter before second prices are
     * computed, so the cache scan excludes it.
     */
    private void showAdsAdapter(DAUAdsAdapter adsAdapter, ShowCallback callback) {
        DAUAdsAdapter bestPriceAdapter = adsAdapter;
        if (!bestPriceAdapter.isBidding()) { // 删除缓存中的展示广告
            if (mLoadAdapters.containsValue(bestPriceAdapter)) {
                removeLoadAdapters(bestPriceAdapter);
            }
        }

        mShowAdapter = bestPriceAdapter;
        callback.onAdSuccessShow();
        // 添加一个背景布局
        bestPriceAdapter.addFullScreenView();

        // Only own bids mark the bid flow as showing; out-plat C2S adapters skip this.
        if (bestPriceAdapter.isBidding()) {
            if (!bestPriceAdapter.isOutPlatC2SShowAdapter()) {
                setBidShowStatus();
            }
        }
        setShowAdapterSecondPrice(bestPriceAdapter, callback);
        bestPriceAdapter.startShowAd();

        // If the cache is empty after taking this ad, setVideoStateCallBack is called.
        if (mLoadAdapters.isEmpty()) {
            setVideoStateCallBack();
        }
    }

    /**
     * Returns null when showAdapter is null or maxbid_report is set to anything other than 1.
     * Otherwise both second prices are computed in check mode, which reads bid state instead of
     * the adapter type.
     */
    public HashMap<String, Double> getBestPrice(DAUAdsAdapter showAdapter) {
        HashMap<String, Double> bestPriceResult = null;
        if (showAdapter != null) {
            if (ConfigValueParser.parseLong(config.customParams.get("maxbid_report"), 1) == 1) {
                double maxSecondPrice = getMaxSecondPrice(showAdapter.getAdPlatId(), showAdapter.getPriceAdzPlat(), showAdapter, true);
                double maxSecondPriceBackUp = getMaxSecondPriceBackUp(showAdapter.getAdPlatId(), showAdapter.getPriceAdzPlat(), showAdapter, true);
                bestPriceResult = new HashMap<>();
                bestPriceResult.put("second_price_max", maxSecondPrice);
                bestPriceResult.put("second_price_backup", maxSecondPriceBackUp);
                printPriceList();
            }
        }

        return bestPriceResult;
    }

    /**
     * Returns at once when Logger.showLog is off. Otherwise it writes each cached and bid ad as
     * platId=price; max platforms with a per-platform price list print those maps after platId==.
     */
    private void printPriceList() {
        if (!Logger.showLog) return;
        StringBuilder wfBuilder = new StringBuilder();
        for (DAUAdsAdapter adapter : mLoadAdapters.values()) {
            if (adapter == null) {
                continue;
            }

            if (adapter.isMaxPlat()) {
                List<HashMap<String, Object>> wfPrices = adapter.getMaxPriceSuccessPlat();
                if (wfPrices == null) {
                    wfBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
                } else {
                    StringBuilder maxWfBuilder = new StringBuilder();
                    for (HashMap<String, Object> map : wfPrices) {
                        if (map != null) {
                            maxWfBuilder.append(map).append(" ");
                        }
                    }
                    wfBuilder.append("\n").append(adapter.getAdPlatId()).append("==").append(maxWfBuilder).append("\n");
                }

            } else {
                wfBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
            }

        }

        StringBuilder bidBuilder = new StringBuilder();
        for (DAUAdsAdapter adapter : bidAdapters) {
            if (adapter == null) {
                continue;
            }

            if (adapter.isMaxPlat()) {

                List<HashMap<String, Object>> bidWfPrices = adapter.getMaxPriceSuccessPlat();
                if (bidWfPrices == null) {
                    bidBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
                } else {
                    StringBuilder maxBidBuilder = new StringBuilder();
                    for (HashMap<String, Object> map : bidWfPrices) {
                        if (map != null) {
                            maxBidBuilder.append(map).append(" ");
                        }
                    }
                    bidBuilder.append("\n").append(adapter.getAdPlatId()).append("==").append(maxBidBuilder).append("\n");
                }
            } else {
                bidBuilder.append(adapter.getAdPlatId()).append("=").append(adapter.getAdPrice()).append(" ");
            }

        }
        log(" 当前 bid 轮转状态：" + status);
        log(" wfPrice " + wfBuilder);
        log(" bidPrice " + bidBuilder);
    }

    /**
     * bidAdapters is scanned only when not looking for a winner, or while a bid round is
     * requesting, loading or has succeeded; otherwise the result is 0.
     */
    private double getLoadC2SBidOrBidSecondPrice(boolean isBidWinAdapter, boolean isBakUp, int llayerid,
                                                 DAUAdsAdapter showAdapter) {

        double bidSecondPrice = 0;
        boolean isRequestIng = isRequestBidStatus() || isLoadBidStatus() || isSuccessBidAd();
        if (!isBidWinAdapter || isRequestIng) {
            for (DAUAdsAdapter adapter : bidAdapters) {
                if (adapter == null) {
                    continue;
                }
                if (isBidWinAdapter && !adapter.isLoaded()) {
                    continue;
                }
                if (adapter.getAdPrice() <= 0) continue;
                // 展示广告不参与比价
                if (!isBidWinAdapter && showAdapter == adapter) {
                    continue;
                }

                // When looking for a winner, adapters that are not requested-and-loaded are
                // skipped, and so is the bid winner while bidding is still loading.
                if (isBidWinAdapter && (!adapter.isRequestAndLoad() || (isLoadBidStatus() && adapter == getBidWinAdapter()))) {
                    continue;
                }

                // In backup mode, same-layer max platforms add up to the largest backup second
                // price, and same-layer others are ignored. The first adapter on another layer
                // ends the scan with the larger of its price and that total; for example, a
                // same-layer backup of 0.8 followed by another layer at 1.1 returns 1.1.
                if (isBakUp) {
                    if (adapter.getPriceAdzPlat() != llayerid) {
                        return Math.max(bidSecondPrice, adapter.getAdPrice());
                    } else if (adapter.isMaxPlat()) {
                        bidSecondPrice = Math.max(bidSecondPrice, adapter.second_max_bid_price_backup);
                        continue;
                    }
                } else {
                    // Non-backup mode returns the first qualifying adapter's price in bidAdapters
                    // order, not the highest.
                    return adapter.getAdPrice();
                }
            }
        }

        return bidSecondPrice;
    }

    /**
     * Own bids close the exploratory bid; out-plat C2S adapters are finished directly.
     * mShowAdapter is cleared in every case, ending its exclusion from requests and completion
     * checks.
     */
    public void onAdClosed(DAUAdsAdapter adsAdapter) {
        if (adsAdapter != null && adsAdapter.isBidding()) {
            if (!adsAdapter.isOutPlatC2SShowAdapter()) {
                super.closeExploratoryBid();
            } else {
                adsAdapter.finish();
            }
        }
        mShowAdapter = null;

    }

    protected int getShowOutTime() {
        DAUAdsAdapter showAdapter = mShowAdapter;
        if (null != showAdapter) {
            return showAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }


    /**
     * Recursive: a pick that is not ready is removed from the cache, re-requested with handle(0),
     * and selection runs again on what remains. Returns null once selectAdapter finds nothing.
     */
    @Override
    protected DAUAdsAdapter getWfReadyBestPriceAdapter() {
        DAUAdsAdapter dauAdapter = selectAdapter();
        if (dauAdapter == null) {
            return null;
        } else {
            if (isAdsReady(dauAdapter)) {
                return dauAdapter;
            } else {
                // 未就绪的广告移出缓存并重新请求
                if (mLoadAdapters.containsValue(dauAdapter)) {
                    removeLoadAdapters(dauAdapter);
                }
                dauAdapter.handle(0);
                return getWfReadyBestPriceAdapter();
            }
        }
    }

    @Override
    protected DAUAdsAdapter selectAdapter() {
        // Keys come out in ascending order. percent is the key divided by 100 and truncated, so
        // keys 150.0 and 180.0 share percent 1. The highest price wins; with equal price and
        // percent, the lower getShowNumPercent wins.
        List<Double> bids = new ArrayList<Double>(mLoadAdapters.keySet());
        if (bids.size() < 1) return null;

        DAUAdsAdapter adapter = mLoadAdapters.get(bids.get(0));
        double bidPrice;
        int percent;

        // An offline adapter blocked by offline control (network up and switch on) starts with
        // price -1, so any unblocked adapter replaces it. Blocked adapters later in the list are
        // skipped.
        if (isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig()) && AdsNetControllerUtils.getInstance().getNetStatus() && isOfflineControl()) {
            bidPrice = -1;
            percent = -1;
        } else {
            percent = (int) (bids.get(0) / 100);
            bidPrice = adapter.getAdPrice();
        }

        double currentPrice;
        int currentPercent;

        for (int i = 1; i < bids.size(); i++) {
            DAUAdsAdapter currentAdapter = mLoadAdapters
                    .get(bids.get(i));

            if (isOfflineAdPlatDistribConfig(currentAdapter.getAdPlatConfig()) && AdsNetControllerUtils.getInstance().getNetStatus() && isOfflineControl()) {
                continue;
            } else {
                currentPercent = (int) (bids.get(i) / 100);
                currentPrice = currentAdapter.getAdPrice();
            }

            /** 保存价格最高，同一实例化权重最高的广告 */
            if (currentPrice > bidPrice) {
                adapter = currentAdapter;
                bidPrice = currentPrice;
                percent = currentPercent;
            } else if (currentPrice == bidPrice
                    && currentPercent == percent && adapter.getShowNumPercent() > currentAdapter.getShowNumPercent()) {
                adapter = currentAdapter;
            }
        }

        // 离线控制下选中的离线平台不返回
        if (isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig()) && AdsNetControllerUtils.getInstance().getNetStatus() && isOfflineControl()) {
            // Reached when a blocked first adapter was never replaced.
            adapter = null;
        }

        return adapter;
    }


    public void pause() {
        DAUAdsAdapter showAdapter = mShowAdapter;
        if (showAdapter != null) {
            showAdapter.onPause();
        }

    }

    public void resume() {
        DAUAdsAdapter showAdapter = mShowAdapter;
        if (showAdapter != null) {
            showAdapter.onResume();
        }
    }

    @Override
    public void close() {
        // Removes every pending callback and message on the shared handler, including group
        // timeouts, staggered requests and end notifications, before the superclass closes.
        mHandler.removeCallbacksAndMessages(null);
        super.close();
    }

    /**
     * @return void
     * @throws
     * @Title: requestAdaptersOutPlat
     * @Description:发散广告请求
     */
    private void requestAdaptersOutPlat() {
        // Fires every idle out-plat adapter at once, skipping ones that are requesting, loaded or
        // showing. They get a fixed 90000 ms timeout instead of skipOutTime and are not tracked by
        // the group rotation.
        if (mOutPlatIdAdapters.isEmpty()) return;
        Iterator iterator = mOutPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            DAUAdsAdapter adapter = (DAUAdsAdapter) item.getValue();
            if (adapter.getStateRequest() || adapter.getStateSuccess()) {
                continue;
            }
            if (adapter == mShowAdapter) {
                continue;
            }
            // 90秒的超时时间
            adapter.setReqOutTime(90000);
            adapter.handle(0);
        }
    }

    private void requestOfflineOutPlat() {
        // Same as requestAdaptersOutPlat for offline out-plats, but requestAdapters calls it
        // directly instead of from the timed task.
        if (mOfflineOutPlatIdAdapters.isEmpty()) return;
        Iterator iterator = mOfflineOutPlatIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            DAUAdsAdapter adapter = (DAUAdsAdapter) item.getValue();
            if (adapter.getStateRequest() || adapter.getStateSuccess()) {
                continue;
            }
            if (adapter == mShowAdapter) {
                continue;
            }
            // 90秒的超时时间
            adapter.setReqOutTime(90000);
            adapter.handle(0);
        }
    }

    public void show(ShowCallback callback) {
        printPriceList(); // waterfall
        // The cache pick comes first and may drop unready cache entries. A bid winner that is not
        // ready is cleared and the bid is marked false, so it is not used again.
        DAUAdsAdapter bestPriceAdapter = getWfReadyBestPriceAdapter();
        DAUAdsAdapter bidWinAdapter = null;
        if (isBidLoadSuccess()) {
            bidWinAdapter = getBidWinAdapter();
            if (!isAdsReady(bidWinAdapter)) {
                setWinAdapter(null);
                setBidFalse();
                bidWinAdapter = null;
            }
        }

        showBestPriceAdapter(bestPriceAdapter, bidWinAdapter, callback);

    }


    private void showBestPriceAdapter(DAUAdsAdapter bestPriceAdapter, DAUAdsAdapter bidWinAdapter, ShowCallback callback) {
        if (bestPriceAdapter == null && bidWinAdapter == null) {
            tryAdvanceShowBid(callback);
            return;
        }

        // Here the bid winner wins ties (>=), unlike selectSuccessShowAd where the cache wins
        // ties: bid 1.5 against cache 1.5 shows the bid. A losing bid winner is cleared before the
        // cache ad is shown, and without a bid winner the cache ad goes to GetCompareC2SPricePlat
        // together with the loaded C2S bid adapter.
        if (bidWinAdapter != null && (bestPriceAdapter == null || bidWinAdapter.getAdPrice() >= bestPriceAdapter.getAdPrice())) {
            showAdsAdapter(bidWinAdapter, callback);
        } else if (bidWinAdapter != null) {
            setWinAdapter(null);
            setBidFalse();
            showAdsAdapter(bestPriceAdapter, callback);
        } else {
            showAdsAdapter(GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), bestPriceAdapter), callback);
        }
    }


    /**
     * Last resort when neither pick exists: tries the loaded C2S bid alone, otherwise reports
     * failure with the bid status and whether the cache is empty.
     */
    private void tryAdvanceShowBid(ShowCallback callback) {
        DAUAdsAdapter adapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), null);
        if (adapter != null) {
            showAdsAdapter(adapter, callback);
        } else {
            callback.onAdFailedToShow("show fail " +
                    "wf无缓存 且 bid 无法展示/提前展示" + " bid status " + status +
                    " mLoadAdapters isEmpty " + mLoadAdapters.isEmpty());
        }
    }

    public boolean isLoaded() {

        // Any of three sources counts: a cached waterfall ad, a loaded bid winner, or a loaded C2S
        // bid adapter.
        boolean isLoad = !mLoadAdapters.isEmpty() || isBidLoadSuccess() || GetLoadC2SBidAdapter() != null;
        return isLoad;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /**
     * Sets REQUEST before requesting so end notifications can pass. The adapter maps are rebuilt
     * even without a staged config; requestAdapters then finds no staged config and does not
     * rebuild again.
     */
    public void load() {
        setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus.REQUEST);
        isRequestAds = true;
        updateNewConfig();
        setRequestAdAdapter();
        requestAdapters();

    }

    private void notifyExploratoryPriceRequestEnd() {
        // Sends only while the status is REQUEST and exploration is not stopped. It runs directly
        // when already on the main thread and posts there otherwise, so notifyGroupRequestEnd
        // always runs on the main looper.
        if (isExploratoryPriceRequesting() && !isStopExploratory) {
            // 在主线程通知组请求结束
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyGroupRequestEnd();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdController.this.notifyGroupRequestEnd();
                    }
                });
            }
        }
    }

    /**
     * Empty here; called on the main thread when a request round ends.
     */
    protected void notifyGroupRequestEnd() {

    }

    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> mClass, DAUAdPlatDistribConfig platConfig) {
        return null;
    }

    protected ExploratoryPriceMode getExploratoryPriceMode() {
        return exploratoryPriceMode;
    }

    protected void setExploratoryPriceMode(ExploratoryPriceMode exploratoryPriceMode) {
        this.exploratoryPriceMode = exploratoryPriceMode;
    }

    public boolean isCanStartRetryRequest() {
        return canStartRetryRequest;
    }

    public void setCanStartRetryRequest(boolean canStartRetryRequest) {
        this.canStartRetryRequest = canStartRetryRequest;
    }

    public void reportExploratoryPlatformRequest() {
        super.reportPlatformRequest();
    }


    protected ExploratoryPriceRequestStatus getExploratoryPriceRequestStatus() {
        return exploratoryPriceRequestStatus;
    }

    protected void setExploratoryPriceRequestStatus(ExploratoryPriceRequestStatus exploratoryPriceRequestStatus) {
        this.exploratoryPriceRequestStatus = exploratoryPriceRequestStatus;
    }

    protected boolean isExploratoryPriceRequesting() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.REQUEST;
    }

    protected boolean isExploratoryPriceRequestDefault() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.DEFAULT;
    }

    protected boolean isExploratoryPriceRequestSuccess() {
        return exploratoryPriceRequestStatus == ExploratoryPriceRequestStatus.REQUEST_SUCCESS;
    }


    public boolean isMinimumExploratoryPriceGroup() {
        return isMinimumExploratoryPriceGroup;
    }

    public void setMinimumExploratoryPriceGroup(boolean minimumExploratoryPriceGroup) {
        isMinimumExploratoryPriceGroup = minimumExploratoryPriceGroup;
    }

    public void setStopExploratory(boolean stopExploratory) {
        this.isStopExploratory = stopExploratory;
    }

    protected void tryExploratoryAdvanceShow(ShowCallback callback) {
        printPriceList(); // waterfall
        // Uses selectAdapter directly, so the readiness check in getWfReadyBestPriceAdapter is
        // skipped.
        DAUAdsAdapter dauAdapter = GetCompareC2SPricePlat(GetLoadC2SBidAdapter(), selectAdapter());
        if (dauAdapter != null) {
            // Once removed from the group map, the shown adapter is neither waited on nor counted
            // as a success by isRequestComplete.
            mRequestGroupAdapters.remove(dauAdapter.getAdPlatId()); // 提前展示，需要去除请求组的状态
            showAdsAdapter(dauAdapter, callback);
        } else {
            callback.onAdFailedToShow(" tryExploratoryAdvanceShow dauAdapter null ");
        }
    }

    /**
     * 取竞价广告与缓存广告中的最高价格，缓存广告无价格时使用底价
     *
     * @return
     */
    protected Double getBestPrice() {
        // Bid side: the loaded bid winner's price, otherwise the loaded C2S bid's price. Cache
        // side: selectAdapter's price, falling back to config.floorPrice when it is 0. Example:
        // cache 0 with floor 0.5 and bid 0.3 returns 0.5; with no cache pick, the cache side stays
        // 0.
        double cacheBidPrice = 0d;
        if (isBidLoadSuccess() && getBidWinAdapter() != null) {
            cacheBidPrice = getBidWinAdapter().getAdPrice();
        } else {
            DAUAdsAdapter adapter = GetLoadC2SBidAdapter();
            if (adapter != null) {
                cacheBidPrice = adapter.getAdPrice();
            }
        }

        double cachePrice = 0d;
        DAUAdsAdapter adapter = selectAdapter();
        if (adapter != null) {
            cachePrice = adapter.getAdPrice();

            if (cachePrice == 0) {
                cachePrice = config.floorPrice;
            }
        }
        return Math.max(cacheBidPrice, cachePrice);
    }

}
