/*
 * Runs an ad waterfall in which each configured platform adapter is a price group, alongside
 * backup adapters and bid requests left to the superclass. Adapters are rebuilt from config into
 * platAdapters and sorted by configured price into priceAdapters and floorAdapters. A persisted
 * exploratory price, fed by loaded and shown ad prices, picks where each request round starts. A
 * round queues groups into a GroupLoadRunnable posted on the main-thread Handler; load callbacks
 * fill cacheAdapters, checkRequestComplete steps to cheaper groups on failure, and the bottom
 * schedules a 60-second restart. init must run before load, and show picks the best cached
 * adapter, whose close starts a new round.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads config, AdType, cacheAdapters and requestPlatIdAdapters and calls getClassByPlatId,
 * newDAUAdsdapter, setBidConfig, setRequestBid and closeBid, none of which are declared in this
 * class.
 */
public class MixClusterController extends ClusterBidController {
    String logTag = "DAUMixClusterController";
    /**
     * Waterfall adapters keyed by platId; entries whose platId leaves the config are stopped and
     * removed, while existing ones are reconfigured in place, so adapter objects survive config
     * resets.
     */
    HashMap<Integer, DAUAdsAdapter> platAdapters = new HashMap<>(); // 当前请求的配置
    /**
     * Keyed by configured price, so only one adapter per distinct price is kept: when two adapters
     * share a price, the one iterated later replaces the earlier. Group navigation uses higherKey
     * and lowerKey on this map.
     */
    TreeMap<Double, DAUAdsAdapter> priceAdapters = new TreeMap<Double, DAUAdsAdapter>(); // 按价格排序的适配器
    /**
     * Holds adapters whose floorBidGroup is 1; when none have it, sortAdaptersByPrice copies all
     * of priceAdapters here, so it is empty only when priceAdapters is.
     */
    TreeMap<Double, DAUAdsAdapter> floorAdapters = new TreeMap<Double, DAUAdsAdapter>(); // 底价组适配器
    /**
     * Returned by getShowOutTime when no adapter is showing.
     */
    int defaultShowOutTime = 4000;
    /**
     * Backup adapters built from outAdPlatDistribConfigs; they are never placed in the price maps
     * and are requested all together by requestAdaptersOutPlat.
     */
    HashMap<Integer, DAUAdsAdapter> outPlatAdapters = new HashMap<Integer, DAUAdsAdapter>(); // 备份
    /**
     * Adapters of the current request round, keyed by platId; each round clears it first, and only
     * load callbacks for adapters listed here trigger checkRequestComplete.
     */
    Map<Integer, DAUAdsAdapter> requestGroupAdapters = new ConcurrentHashMap<>(); // 当前正在请求的适配器
    /**
     * Bound to the main looper and created in initAd, so group runnables, the 7-second default
     * timer and the 60-second restart all run on the main thread.
     */
    public Handler mHandler;
    /**
     * Per-request timeout handed to every newly created adapter, computed in initAd from
     * skipOutTime.
     */
    int reqOutTime;

    /**
     * Set only by load and never cleared in this class.
     */
    private boolean isRequestAds;
    private DAUAdsAdapter mShowAdapter; // 当前显示的适配器
    private GroupLoadRunnable mGroupLoadRunable; // 当前的分组请求
    // 探查价格
    private double mExploratoryPrice; // 历史探查到的最大价格
    /**
     * Taken from the last newly created adapter whose initBidGroup is 1; startDefaultExplore uses
     * it in normal mode.
     */
    private double mDefaultPrice; // 本次的默认价格
    /**
     * Price of the lowest group queued in the current round; the next conservative step requests
     * the group just below it.
     */
    private double mConservativePrice; // 保险探查价格
    /**
     * Start price of the last non-strict sim round or of strictExploratoryRequest;
     * mRestartRunnable reuses it for sim restarts outside strict mode.
     */
    private double mExploreXPrice; // X探上一次探查的位置
    /**
     * Set by each round starter and read by checkRequestComplete and GroupLoadRunnable to choose
     * the step-down rule and the pacing.
     */
    private int mRequestType;
    /**
     * Any failure in the round moves down one group, and groups are spaced 3 seconds apart.
     */
    private static final int REQUEST_TYPE_HAS_FAIL = 1;
    /**
     * The next lower floor group starts only when every adapter of a floorAdapters round has
     * failed.
     */
    private static final int REQUEST_TYPE_ALL_FAIL_FIRST = 2;
    /**
     * Same all-failed rule, but stepping through priceAdapters.
     */
    private static final int REQUEST_TYPE_ALL_FAIL_RESTART = 3;
    /**
     * Suffix of the preference key; the full key is AdType followed by this, so each ad type keeps
     * its own price.
     */
    private static final String EXPLORATORY_PRICE_NAME = "new_exploratory_price";
    /**
     * Values of the Backup_Req custom parameter; anything else falls back to REQUEST_MODE_NORMAL
     * in getCustomParam.
     */
    private static final int REQUEST_MODE_STRICT = 0;
    private static final int REQUEST_MODE_NORMAL = -1;
    private static final int REQUEST_MODE_RELAXED = 1;
    /**
     * How many price groups above the saved price a round starts; never below 1.
     */
    private int mExploreX; // 向上探查的组数
    /**
     * Strict, normal or relaxed, read once in getCustomParam.
     */
    private int mRequestMode;
    /**
     * How many consecutive groups, from the start price downward, addRequestAdapters queues per
     * round; at least 1.
     */
    private int mReqGroup;
    /**
     * Becomes true once a price-based exploration has begun; nothing in this class sets it back,
     * so canStartExplore and the 7-second default timer act only before that.
     */
    private boolean isCacheExploratoryPrice;


    //*************************************************Controller******************************************************

    @Override
    public void init(Context context) {
        // initAd reads config.skipOutTime and config.customParams, so config must be set before
        // init; mHandler is also created there, so init has to precede load.
        super.init(context);
        initAd();
    }

    @Override
    public void reSetConfig(DAUAdzBaseConfig config) {
        // Swaps the config and reconciles adapters, but explore_X, Backup_Req, ReqGroup and
        // reqOutTime keep the values read in init.
        log("reSetConfig reSetConfig " + config);
        this.config = config;
        setRequestAdAdapter();
    }

    // 请求广告
    public void requestAdapters() {
        log(" requestAdapters:" + AdType);
        // The callback is registered under this controller's toString, and the first round's
        // strategy is chosen only when taskTimeDown fires, not when load returns.
        AdsNetControllerUtils.getInstance().addTimeTask(this.toString(),
                new AdsNetControllerUtils.TaskCallBackRunnable() {
                    @Override
                    public void taskTimeDown() {
                        log(" net controller time down :" + mExploratoryPrice);
                        // Normal and relaxed modes explore from a saved price at once or, without
                        // one, wait for the 7-second default timer, and both start every idle
                        // backup immediately; strict mode skips backups and, without a saved
                        // price, starts at the highest floor group. setRequestBid runs in every
                        // branch.
                        switch (mRequestMode) {
                            case REQUEST_MODE_NORMAL:
                            case REQUEST_MODE_RELAXED:
                                if (mExploratoryPrice > 0) {
                                    // Marking the price as used stops canStartExplore and the
                                    // default timer from starting another exploration later.
                                    isCacheExploratoryPrice = true;
                                    exploreAdaptersByPrice(true);
                                } else {
                                    startDefaultExplore();
                                }
                                requestAdaptersOutPlat();
                                setRequestBid();
                                break;
                            case REQUEST_MODE_STRICT:
                                isCacheExploratoryPrice = true;
                                if (mExploratoryPrice > 0) { // 有保存上一次的探查价格
                                    exploreAdaptersByPrice(true);
                                } else {
                                    simFirstExploreRequest(true);
                                }
                                setRequestBid();
                                break;
                            default:
                                setRequestBid();
                                break;
                        }
                    }
                });
    }

    /**
     * Empty hook that startShow calls when showing empties the cache; it is protected, so
     * subclasses can override it.
     */
    protected void setVideoStateCallBack() {
    }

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

    public void onBackPressed() {
    }

    //*********RequestController*****

    // 加载
    public void load() {
        // Rebuilds adapters from the current config before starting the timed first round.
        isRequestAds = true;
        setRequestAdAdapter();
        requestAdapters();
    }

    // 广告加载成功
    public void onAdLoaded(DAUAdsAdapter adapter) {
        log(" onAdLoaded " + adapter.getAdPlatId() + " price " + adapter.getAdPrice());
        // Cached by platId, so a reload of the same platform replaces its entry; selectAdapter
        // chooses among these.
        cacheAdapters.put(adapter.getAdPlatId(), adapter);
        // Only higher prices are saved here, so the stored exploratory price never drops on load.
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }
        // WTF adapters belong to the waterfall; any other bidding type is only removed from
        // requestPlatIdAdapters.
        if (adapter.getBiddingType() == AdsBidType.WTF) { // 探查加载
            if (requestGroupAdapters.containsKey(adapter.getAdPlatId())) {
                // With the all-failed rules, a success keeps the failure count below the round
                // size, so no step down follows.
                checkRequestComplete();
            }
            // The first success of an ensure floor platform in normal or relaxed mode starts price
            // exploration, once per controller.
            if (canStartExplore(adapter)) { // 开启探查
                startExploreWithPrice();
            }
            // An adapter queued with canExplore true pulls in the next higher group, so each such
            // success keeps climbing through keepExplore.
            if (adapter.canExplore()) { // 保险探查
                keepExplore(adapter.getAdPlatConfig().price);
            }
        } else { // bid加载
            requestPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
        }
    }

    public void onAdBidPrice(DAUAdsAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    // 广告加载失败
    public void onAdFailedToLoad(DAUAdsAdapter adapter) {
        log("onAdFailedToLoad adapter " + adapter.getAdPlatId());
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            if (requestGroupAdapters.containsKey(adapter.getAdPlatId())) {
                checkRequestComplete();
            }
            if (isEnsurePlat(adapter)) {
                // Ensure platforms retry with doubling delay: reLoadTime is incremented before
                // use, so retries wait 2000, 4000, 8000 ms and so on until setAdapterReqType or
                // requestAdaptersOutPlat resets the counter to 0.
                adapter.reLoad((long) (1000 * Math.pow(2, ++adapter.reLoadTime)));
            }
        } else {
            requestPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
        }
    }

    protected int getShowOutTime() {
        // The showing adapter's own timeout applies while one is active.
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return defaultShowOutTime;
    }

    @Override
    public DAUAdsAdapter selectAdapter() {
        // Highest getAdPrice wins and equal prices go to the lower getAdPriority. bidPrice starts
        // at 0, so a zero price wins only through the tie branch and a negative price never does;
        // null can come back with a non-empty cache. Example: A 1.5 priority 3, B 1.5 priority 1,
        // C 0.8 gives B.
        DAUAdsAdapter selectAdapter = null;
        double bidPrice = 0;
        Iterator iter = cacheAdapters.keySet().iterator();
        while (iter.hasNext()) {
            Integer key = (Integer) iter.next();
            DAUAdsAdapter adapter = cacheAdapters.get(key);
            double adapterPrice = adapter.getAdPrice();
            log(" selectAdapter adapter " + adapter.getAdPlatId() + " price " + adapterPrice);
            if (adapterPrice > bidPrice) {
                bidPrice = adapterPrice;
                selectAdapter = adapter;
            } else if (adapterPrice == bidPrice) { // 价格一样
                if (selectAdapter == null) { // 上一个适配器为空
                    bidPrice = adapterPrice;
                    selectAdapter = adapter;
                } else if (adapter.getAdPriority() < selectAdapter.getAdPriority()) {
                    bidPrice = adapterPrice;
                    selectAdapter = adapter;
                }
            }
        }
        return selectAdapter;
    }

    // 展示
    public void show(ShowCallback callback) {
        // When the cache is empty or selectAdapter returns null, the callback is not invoked at
        // all.
        if (!cacheAdapters.isEmpty()) {
            printPriceList();
            DAUAdsAdapter selectAdapter = selectAdapter();
            if (selectAdapter != null) {
                startShow(selectAdapter, callback);
            }
        }
    }

    // 广告启动
    public void onAdStarted(DAUAdsAdapter adapter) {
        // Saves the shown price even when it is lower than the stored one, so the next round may
        // start lower; the pending restart is cancelled while an ad is up.
        saveExploratoryPrice(adapter.getAdPrice());
        stopRestartRunnable();
    }

    public void onAdClosed(DAUAdsAdapter adapter) {
        // Cleared first so requestAdaptersOutPlat, adapterCanRequest and restartExploreRequest no
        // longer treat the closed adapter as showing.
        mShowAdapter = null;
        stopRestartRunnable();
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }
        // Outside strict mode every idle backup is requested again, then a fresh round explores
        // from the saved price in all modes.
        if (mRequestMode != REQUEST_MODE_STRICT) {
            requestAdaptersOutPlat();
        }
        exploreAdaptersByPrice(true);

        super.closeBid(adapter);
    }

    public boolean isLoaded() {
        // Counts cached entries only; startShow still checks each adapter's own isLoaded before
        // showing.
        return !cacheAdapters.isEmpty();
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }


    //*************************************************InitAd***********************************************************

    // 初始化
    private void initAd() {
        // skipOutTime is scaled by 1000 and floored at 10: 3.5 gives 3500, while 0 or a negative
        // value gives 10.
        reqOutTime = (int) (config.skipOutTime * 1000);
        reqOutTime = reqOutTime < 10 ? 10 : reqOutTime;
        log(" " + " skipOutTime : " + reqOutTime);
        // 上下文初始化
        mHandler = new Handler(Looper.getMainLooper());
        // A missing or unparsable stored value yields 0, which later code treats as having no
        // saved price.
        mExploratoryPrice = ConfigValueParser.parseDouble(SharedPreferencesUtil.getInstance().
                getString(AdType + EXPLORATORY_PRICE_NAME, "0"), 0);
        getCustomParam();

    }

    private void getCustomParam() {
        // Out-of-range values are normalized: explore_X 0 becomes 1, Backup_Req 2 becomes -1
        // (normal), ReqGroup -3 becomes 1.
        mExploreX = ConfigValueParser.parseInt(config.customParams.get("explore_X"), 1);
        mExploreX = mExploreX > 0 ? mExploreX : 1;
        mRequestMode = ConfigValueParser.parseInt(config.customParams.get("Backup_Req"), -1);
        mRequestMode = mRequestMode == REQUEST_MODE_RELAXED || mRequestMode == REQUEST_MODE_STRICT ?
                mRequestMode : REQUEST_MODE_NORMAL;
        mReqGroup = ConfigValueParser.parseInt(config.customParams.get("ReqGroup"), 1);
        mReqGroup = mReqGroup >= 1 ? mReqGroup : 1;

        log("explore_X " + mExploreX + " Backup_Req " + mRequestMode + " ReqGroup " + mReqGroup);
    }


    //*************************************************AdapterManager***************************************************

    /**
     * 设置广告请求顺序
     */
    private void setRequestAdAdapter() {
        // Starting empty means a null config stops and removes every waterfall and backup adapter.
        // The config lists are copied, so later edits to them don't affect this pass.
        List<DAUAdPlatDistribConfig> adapters = new ArrayList<>();
        List<DAUAdPlatDistribConfig> outAdapters = new ArrayList<>();
        if (config != null) {
            adapters = Collections.synchronizedList(
                    new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));
            outAdapters = Collections.synchronizedList(
                    new ArrayList<DAUAdPlatDistribConfig>(config.outAdPlatDistribConfigs));
        }
        // Dropped platforms are stopped before new ones are added, and setBidConfig runs only
        // after both maps are settled.
        stopOldPlatAdapter(adapters);
        addNewPlatAdapter(adapters);

        stopOldOutPlatAdapter(outAdapters);
        addOutPlatAdapter(outAdapters);
        setBidConfig();
    }

    /**
     * 停止并移除当前config中不存在的广告
     *
     * @param adapters
     */
    private void stopOldPlatAdapter(List<DAUAdPlatDistribConfig> adapters) {
        // Iterator.remove deletes entries safely during iteration; the labeled continue keeps any
        // entry whose platId appears in the new list.
        Iterator iter = platAdapters.entrySet().iterator();
        loop:
        while (iter.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = (Map.Entry<Integer, DAUAdsAdapter>) iter.next();
            int key = entry.getKey();
            for (int i = 0; i < adapters.size(); i++) {
                DAUAdPlatDistribConfig config = adapters.get(i);
                if (key == config.platId) {
                    continue loop;
                }

            }
            entry.getValue().stopLoad();
            iter.remove();
        }
    }

    private void addNewPlatAdapter(List<DAUAdPlatDistribConfig> adapters) {
        for (int i = 0; i < adapters.size(); i++) {
            DAUAdPlatDistribConfig config = adapters.get(i);
            DAUAdsAdapter adapter;
            // Existing adapters get both the controller config and their own platform config; the
            // price maps are rebuilt afterwards from getConfigPrice.
            if (platAdapters.containsKey(config.platId)) {
                adapter = platAdapters.get(config.platId);
                adapter.reSetConfig(this.config, config);
                platAdapters.put(config.platId, adapter);
            } else {
                Class adapterClass = getClassByPlatId(config.platId);
                // Platforms with no adapter class are skipped after logging, so the maps may hold
                // fewer entries than the config lists.
                if (adapterClass == null) {
                    log("addNewPlatAdapter 无此适配器 : " + config.platId);
                } else {
                    adapter = newDAUAdsdapter(adapterClass, config);
                    if (adapter != null) {
                        adapter.setReqOutTime(reqOutTime);
                        // mDefaultPrice changes only when such an adapter is first created, not
                        // when an existing one is reconfigured.
                        if (config.initBidGroup == 1) {
                            mDefaultPrice = config.price;
                            log(" 默认的探价价格 " + mDefaultPrice);
                        }
                        platAdapters.put(config.platId, adapter);
                    }
                }
            }
        }

        // Rebuilt after every reconcile so group navigation reflects current prices.
        sortAdaptersByPrice(platAdapters);
    }

    // 开启价格探查
    private void startExploreWithPrice() {
        // Set first so no later success or timer starts exploration again.
        isCacheExploratoryPrice = true;
        // Strict and relaxed start a sim round mExploreX groups above the saved price in
        // floorAdapters, or at the highest floor group without a saved price; normal starts a
        // priceAdapters round around the saved price. Example with floor prices 1, 2, 4, 8,
        // explore_X 1 and saved 2.5: higherKey gives 4, so the round starts at 4.
        switch (mRequestMode) {
            case REQUEST_MODE_STRICT: // 严格
                // 计算本次的X探价格
                double firstPrice = 0;
                if (mExploratoryPrice <= 0) { // 没有设置当前价格，默认选择探X的底价
                    Double floorPrice = floorAdapters.lastKey();
                    if (floorPrice != null) {
                        firstPrice = floorPrice;
                    }
                } else {
                    firstPrice = calculateExplorePrice(mExploreX, mExploratoryPrice, floorAdapters);
                }
                simFirstExploreRequest(true, firstPrice);
                break;
            case REQUEST_MODE_NORMAL: // 默认
                normalFirstExploreRequest(true);
                break;
            default: // 宽松
                firstPrice = 0;
                if (mExploratoryPrice <= 0) { // 没有设置当前价格，默认选择探X的底价
                    Double floorPrice = floorAdapters.isEmpty() ? null : floorAdapters.lastKey();
                    if (floorPrice != null) {
                        firstPrice = floorPrice;
                    }
                } else {
                    firstPrice = calculateExplorePrice(mExploreX, mExploratoryPrice, floorAdapters);
                }
                simFirstExploreRequest(true, firstPrice);
                break;
        }
    }

    /**
     * 请求备份平台中可请求的广告
     */
    private void requestAdaptersOutPlat() {
        // Every backup that is not requesting, not loaded and not showing is started now, with its
        // backoff counter reset and any pending reload cancelled.
        if (outPlatAdapters.isEmpty()) {
            return;
        }
        log("requestAdaptersOutPlat ");
        Iterator iter = outPlatAdapters.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = (Map.Entry<Integer, DAUAdsAdapter>) iter.next();
            DAUAdsAdapter adapter = entry.getValue();
            if (!adapter.getStateRequest()
                    && !adapter.getStateSuccess()
                    && adapter != mShowAdapter) { // 未在请求、加载成功、广告展示中
                log("requestAdaptersOutPlat platId " + adapter.getAdPlatId());
                adapter.reLoadTime = 0;
                adapter.stopReload();
                adapter.handle(0);
            }
        }
    }

    /**
     * 是否可以开启价格探查
     *
     * @param adapter
     * @return
     */
    private boolean canStartExplore(DAUAdsAdapter adapter) {
        // True only in normal or relaxed mode, for an ensure platform in the floor group, and only
        // while no exploration has begun.
        return (mRequestMode == REQUEST_MODE_NORMAL || mRequestMode == REQUEST_MODE_RELAXED)
                && isEnsurePlat(adapter) && isFloorPlat(adapter) && !isCacheExploratoryPrice;
    }

    /**
     * 是否为保险平台
     *
     * @param adapter
     * @return
     */
    private boolean isEnsurePlat(DAUAdsAdapter adapter) {
        return adapter.getAdPlatConfig().ensure == 1;
    }

    private boolean isFloorPlat(DAUAdsAdapter adapter) {
        return adapter.getAdPlatConfig().floorBidGroup == 1;
    }

    private void sortAdaptersByPrice(HashMap<Integer, DAUAdsAdapter> adapters) {
        // Example: prices 1 and 2 with floorBidGroup 1 and price 4 without give floorAdapters {1,
        // 2} and priceAdapters {1, 2, 4}; if none had floorBidGroup 1, floorAdapters would equal
        // priceAdapters.
        priceAdapters.clear();
        floorAdapters.clear();
        for (DAUAdsAdapter adapter : adapters.values()) {
            double price = getConfigPrice(adapter);
            if (adapter.getAdPlatConfig().floorBidGroup == 1) {// 参与底价
                floorAdapters.put(price, adapter);
            }
            priceAdapters.put(price, adapter);
        }
        if (floorAdapters.isEmpty()) { // 无底价组, 全部当底价组处理
            floorAdapters.putAll(priceAdapters);
        }
    }


    //*************************************************PriceRequest****************************************************

    /*************** 价格探查策略 *************/

    private double getConfigPrice(DAUAdsAdapter adapter) {
        // A pending new platform config, when present, decides the price used for sorting.
        DAUAdPlatDistribConfig newConfig = adapter.getNewAdPlatConfig();
        DAUAdPlatDistribConfig adConfig = newConfig != null ? newConfig : adapter.getAdPlatConfig();
        return adConfig.price;
    }

    // 更新/添加底价
    private void addOutPlatAdapter(List<DAUAdPlatDistribConfig> adapters) {
        // An empty list clears the map; stopOldOutPlatAdapter has already stopped and removed
        // those entries before this runs.
        if (adapters.size() == 0) { // 空平台的情况
            outPlatAdapters.clear();
        }
        for (int i = 0; i < adapters.size(); i++) {
            DAUAdPlatDistribConfig config = adapters.get(i);
            DAUAdsAdapter adapter;
            if (outPlatAdapters.containsKey(config.platId)) {
                adapter = outPlatAdapters.get(config.platId);
                adapter.reSetConfig(this.config, config);
                outPlatAdapters.put(config.platId, adapter);
            } else {
                Class adapterClass = getClassByPlatId(config.platId);
                if (adapterClass == null) {
                    log("addOutPlatAdapter 无此适配器 : " + config.platId);
                } else {
                    adapter = newDAUAdsdapter(adapterClass, config);
                    if (adapter != null) {
                        adapter.setReqOutTime(reqOutTime);
                        outPlatAdapters.put(config.platId, adapter);
                    }
                }
            }
        }
    }

    /**
     * Same keep-or-stop reconciliation as stopOldPlatAdapter, applied to backups.
     */
    private void stopOldOutPlatAdapter(List<DAUAdPlatDistribConfig> adapters) {
        Iterator iter = outPlatAdapters.entrySet().iterator();
        loop:
        while (iter.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = (Map.Entry<Integer, DAUAdsAdapter>) iter.next();
            int key = entry.getKey();
            for (int i = 0; i < adapters.size(); i++) {
                DAUAdPlatDistribConfig config = adapters.get(i);
                if (key == config.platId) {
                    continue loop;
                }
            }
            entry.getValue().stopLoad();
            iter.remove();
        }
    }

    private void keepExplore(double ensurePrice) {
        // Walks up from the given price: loaded groups are skipped by recursing, the first higher
        // group that is idle and not showing starts with canExplore true, and a busy or showing
        // one ends the climb. Example with prices 1, 2, 4: an ensure success at 1 with 2 already
        // loaded requests 4.
        Double nextPrice = priceAdapters.higherKey(ensurePrice); // 获取上一组价格
        if (nextPrice != null) {
            DAUAdsAdapter adapter = priceAdapters.get(nextPrice);
            if (adapter.getStateSuccess()) {
                keepExplore(nextPrice);
            } else if (adapterCanRequest(adapter)) {
                log(" keepExplore " + adapter.getAdPlatId());
                setAdapterReqType(adapter, true);
                adapter.handle(0);
            }
        }
    }

    private void startDefaultExplore() {
        // Runs only when no saved price has been used; the flag is checked again inside run
        // because a load may start exploration during the 7000 ms wait.
        if (!isCacheExploratoryPrice && mHandler != null) { // 没有缓存的探查价格
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isCacheExploratoryPrice) {
                        log(" 7s 未返回开始用默认价格请求 ");
                        // Only normal mode lifts the saved price to the configured default before
                        // exploring.
                        if (mRequestMode == REQUEST_MODE_NORMAL && mDefaultPrice > mExploratoryPrice) {
                            saveExploratoryPrice(mDefaultPrice);
                        }
                        startExploreWithPrice();
                    }
                }
            }, 7000);
        }
    }

    /*************** 价格探查结束策略 *************/

    /*************** 探价格初始化 *****************/
    public void saveExploratoryPrice(double price) {
        log(" saveExploratoryPrice price " + price);
        // Non-positive prices are ignored, so this never writes 0 to memory or storage.
        if (price > 0) {
            mExploratoryPrice = price;
            SharedPreferencesUtil.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME, "" + mExploratoryPrice);
        }
    }

    /*************** 探价格初始化结束 *************/

    /*************** 严格（X探策略）  *************/

    // 首次请求
    private void simFirstExploreRequest(boolean isExplore) {
        // Start price 0 matches no key, so outside strict mode this overload queues nothing when
        // exploring.
        simFirstExploreRequest(isExplore, 0);
    }

    private void simFirstExploreRequest(boolean isExplore, double exploreXPrice) {
        // With no floor groups no round starts, and the previous runnable and request set are left
        // as they are.
        if (floorAdapters == null || floorAdapters.isEmpty()) {
            return;
        }
        log(" requestWfAdapters firstLoad " + isExplore);
        // A previous runnable not yet started is cancelled; one that has started keeps posting
        // itself through its own list.
        if (mGroupLoadRunable != null && !mGroupLoadRunable.isStart()) {
            mHandler.removeCallbacks(mGroupLoadRunable);
        }
        requestGroupAdapters.clear();
        mRequestType = REQUEST_TYPE_ALL_FAIL_FIRST;
        mGroupLoadRunable = new GroupLoadRunnable();
        if (isExplore) { // 探查
            simExploreRequest(exploreXPrice);
        } else { // 保守
            simConservativeRequest();
        }
        startRequestByRunnable();

    }

    // 全部失败的情况下，获取一个探查价格进行探查
    private void simExploreRequest(double price) {
        // Strict mode always starts at the highest floor group whatever the argument; other modes
        // keep the given start for mRestartRunnable. A start that is not a floorAdapters key adds
        // nothing, so no group is requested.
        if (mRequestMode == REQUEST_MODE_STRICT) {
            price = floorAdapters.lastKey();
        } else {
            mExploreXPrice = price;
        }
        addRequestAdapters(price, mGroupLoadRunable, floorAdapters);
    }

    private void simConservativeRequest() {
        // Steps one floor group below the lowest queued price, then queues mReqGroup groups
        // downward. Below the lowest group, strict mode restarts backups and every mode schedules
        // the 60-second restart unless an ad is showing.
        Double nextPrice = floorAdapters.lowerKey(mConservativePrice); // 获取上一组价格
        if (nextPrice != null) {
            addRequestAdapters(nextPrice, mGroupLoadRunable, floorAdapters);
        } else { // X探最后一组，重新回到保险探查
            if (mRequestMode == REQUEST_MODE_STRICT) {
                requestAdaptersOutPlat();
            }
            restartExploreRequest();

        }
    }
    /*************** 严格（X探策略）结束 *************/

    /*************** 默认策略 *************/
    private void normalFirstExploreRequest(boolean isExplore) {
        if (priceAdapters == null || priceAdapters.isEmpty()) {
            return;
        }
        log(" normalExploreAdaptersByPrice " + mExploratoryPrice + " firstLoad " + isExplore);
        if (mGroupLoadRunable != null && !mGroupLoadRunable.isStart()) {
            mHandler.removeCallbacks(mGroupLoadRunable);
        }
        // Has-fail rule: a single failure in this round triggers the next lower group, and groups
        // load 3 seconds apart.
        mRequestType = REQUEST_TYPE_HAS_FAIL;
        requestGroupAdapters.clear();
        mGroupLoadRunable = new GroupLoadRunnable();
        if (isExplore) { // 探查
            normalExploratoryRequest(mGroupLoadRunable);
        } else { // 保守
            normalConservativeRequest(mGroupLoadRunable);
        }
        startRequestByRunnable();
    }

    // 开始探查
    private void normalExploratoryRequest(GroupLoadRunnable runnable) {
        // 开始探查，查看探查价格
        boolean isExactlyMatch = false; // 是否为最高一组价格
        // Example with prices 1, 2, 4, 8: saved 3 requests 2 and then 4, flagged to explore
        // upward; saved 0.5 requests only 1, flagged to explore; saved 9 requests 8 and then 4,
        // which becomes the conservative price.
        boolean isFloorMatch = !(mExploratoryPrice < priceAdapters.firstKey()); // 探查价格不低于最低一组价格
        Double conservativePrice = mExploratoryPrice < priceAdapters.firstKey() ?
                priceAdapters.firstKey() : priceAdapters.floorKey(mExploratoryPrice);
        log("exploratoryRequest conservativePrice " + conservativePrice);
        if (conservativePrice != null) {
            mConservativePrice = conservativePrice;
            // At or above the top group there is nothing higher, so extraExplore adds the next
            // lower group instead.
            isExactlyMatch = conservativePrice >= priceAdapters.lastKey();
            addAdapterRequest(runnable, conservativePrice, !isFloorMatch);
            if (isFloorMatch) { // 加载额外一组
                extraExplore(runnable, conservativePrice, isExactlyMatch);
            }
        }
    }


    // 开始保守
    private void normalConservativeRequest(GroupLoadRunnable runnable) {
        // Moves only one group down; with no lower group nothing is queued, and this path
        // schedules no restart.
        Double nextPrice = priceAdapters.lowerKey(mConservativePrice); // 获取上一组价格
        if (nextPrice != null) {
            mConservativePrice = nextPrice;
            addAdapterRequest(runnable, mConservativePrice, false);
        }
    }

    private void strictExploratoryRequest(double exploratoryPrice) {
        // Example with prices 1, 2, 4, 8, explore_X 1 and ReqGroup 2: saved 2 moves to 4, then 4
        // and 2 are queued and 2 becomes the conservative price.
        mExploreXPrice = calculateExplorePrice(mExploreX, exploratoryPrice, priceAdapters);
        addRequestAdapters(mExploreXPrice, mGroupLoadRunable, priceAdapters);
    }

    // 多请求额外的广告
    private void extraExplore(GroupLoadRunnable runnable, double price, boolean isExplore) {
        // False adds the group above with canExplore true; true adds the group below as the new
        // conservative price.
        if (!isExplore) {
            Double nextPrice = priceAdapters.higherKey(price); // 获取上一组价格
            if (nextPrice != null) {
                addAdapterRequest(runnable, nextPrice, true);
            }
        } else {
            Double nextPrice = priceAdapters.lowerKey(price); // 获取上一组价格
            if (nextPrice != null) {
                mConservativePrice = nextPrice;
                addAdapterRequest(runnable, mConservativePrice, false);
            }
        }
    }

    /**
     * All-failed rule over priceAdapters: true starts from the saved price, false continues below
     * mConservativePrice.
     */
    private void exploreAdaptersByPrice(boolean firstLoad) {
        if (priceAdapters == null || priceAdapters.isEmpty()) {
            return;
        }
        log(" exploreAdaptersByPrice firstLoad " + firstLoad);
        if (mGroupLoadRunable != null && !mGroupLoadRunable.isStart()) {
            mHandler.removeCallbacks(mGroupLoadRunable);
        }
        requestGroupAdapters.clear();
        mRequestType = REQUEST_TYPE_ALL_FAIL_RESTART;
        mGroupLoadRunable = new GroupLoadRunnable();
        if (firstLoad) { // 探查
            strictExploratoryRequest(mExploratoryPrice);
        } else { // 保守
            conservativeRequest(mConservativePrice);
        }
        startRequestByRunnable();
    }

    private void conservativeRequest(double conservativePrice) {
        // Same stepping as simConservativeRequest, but over priceAdapters.
        Double nextPrice = priceAdapters.lowerKey(conservativePrice); // 获取上一组价格
        if (nextPrice != null) {
            addRequestAdapters(nextPrice, mGroupLoadRunable, priceAdapters);
        } else { // X探最后一组，重新回到保险探查
            if (mRequestMode == REQUEST_MODE_STRICT) {
                requestAdaptersOutPlat();
            }
            restartExploreRequest();
        }
    }

    // 计算探查价格
    private double calculateExplorePrice(int exploreX, double price, TreeMap<Double, DAUAdsAdapter> adapters) {
        // Climbs exploreX keys strictly above price, stopping at the top. Example with keys 1, 2,
        // 4, 8: price 2 and X 2 gives 8 via 4; price 0.5 and X 1 gives 1; price 8 or more returns
        // 8 at once.
        if (adapters == null || adapters.isEmpty()) { // 空
            return 0;
        }
        double truePrice = price;
        if (price >= adapters.lastKey()) { // 不低于最高一组价格，返回最高一组价格
            return adapters.lastKey();
        }
        int temp = exploreX;
        while (temp > 0) {
            Double nextPrice = adapters.higherKey(truePrice); // 获取上一组价格
            if (nextPrice != null) {
                truePrice = nextPrice;
                temp--;
            } else {
                break;
            }
        }
        return truePrice;
    }

    /*************** 默认策略结束 *************/

    //************************************************CheckRequest*****************************************************

    // 加载失败、未加载，更新请求list，并尝试重新请求
    private void checkRequestComplete() {
        log("isRequestComplete mRequestGroupAdapters : " + requestGroupAdapters);
        // An empty set means no round is active, so callbacks arriving between rounds are ignored.
        if (requestGroupAdapters != null && requestGroupAdapters.isEmpty()) { // 主线程已停止请求
            return;
        }
        int sum = 0;
        Iterator iterator = requestGroupAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry
                    <Integer, DAUAdsAdapter> entry = (Map.Entry<Integer, DAUAdsAdapter>) iterator.next();
            int adapterPlatId = entry.getKey();
            DAUAdsAdapter adapter = entry.getValue();
            // The showing adapter is never counted as failed, so in all-failed rounds its presence
            // blocks the step down.
            if (adapter.getStateFail() && adapter != mShowAdapter) {
                log("getStateFail platid: " + adapterPlatId);
                sum++;
            }
        }
        // Example: a round of 3 with 1 failure steps down under REQUEST_TYPE_HAS_FAIL but waits
        // under both all-failed types until all 3 have failed.
        switch (mRequestType) {
            case REQUEST_TYPE_HAS_FAIL:
                if (sum > 0) {
                    normalFirstExploreRequest(false);
                }
                break;
            case REQUEST_TYPE_ALL_FAIL_FIRST:
                if (sum == requestGroupAdapters.size()) { // 全部加载失败了才开始探查
                    simFirstExploreRequest(false);
                }
                break;
            case REQUEST_TYPE_ALL_FAIL_RESTART:
                if (sum == requestGroupAdapters.size()) { // 全部加载失败了才开始探查
                    exploreAdaptersByPrice(false);
                }
                break;
        }
    }


    //************************************************GroupLoadRunnable************************************************


    // 多组请求
    private class GroupLoadRunnable implements Runnable {

        /**
         * Requests the round's adapters one per run, reposting itself until the list is exhausted;
         * start lets round starters cancel it only while it has not yet run.
         */
        private boolean start = false;

        private int count = 0;
        List<DAUAdsAdapter> adapters = new ArrayList<>();
        public void addAdapter(DAUAdsAdapter adapter) {
            adapters.add(adapter);
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public void run() {
            start = true;
            if (count < adapters.size()) {
                DAUAdsAdapter adapter = adapters.get(count);
                count++;
                // Adapters already requesting or loaded are skipped but still advance count.
                if (adapter != null && !adapter.getStateRequest() && !adapter.getStateSuccess()) { // 可以请求
                    log(" GroupLoadRunable adapter " + adapter.getAdPlatId());
                    adapter.handle(0);
                }
                // Under REQUEST_TYPE_HAS_FAIL three adapters start at 0, 3000 and 6000 ms; other
                // types post the next one immediately, so all start on consecutive main-loop
                // turns.
                if (mRequestType == REQUEST_TYPE_HAS_FAIL) {
                    mHandler.postDelayed(this, 3 * 1000);
                } else {
                    mHandler.post(this);
                }
            }
        }
    }

    //重置广告请求的机制，重新开启策略
    private Runnable mRestartRunnable = new Runnable() {
        // Repeats the last sim or price-based round from its starting price; REQUEST_TYPE_HAS_FAIL
        // rounds are not restarted.
        @Override
        public void run() {
            if (mRequestType == REQUEST_TYPE_ALL_FAIL_FIRST) {
                // Strict mode recomputes its start from the top floor group, while other modes
                // reuse mExploreXPrice.
                if (mRequestMode == REQUEST_MODE_STRICT) {
                    simFirstExploreRequest(true);
                } else {
                    simFirstExploreRequest(true, mExploreXPrice);
                }
            } else if (mRequestType == REQUEST_TYPE_ALL_FAIL_RESTART) {
                exploreAdaptersByPrice(true);
            }
        }
    };

    // 展示超时，通知当前展示的适配器
    protected Runnable TimeShowRunnable = new Runnable() {
        // When run while an ad is showing, notifies that adapter of the timeout and clears
        // mShowAdapter, so restart and backup checks no longer see it as showing.
        @Override
        public void run() {
            if (mShowAdapter != null) {
                int adPlatId = mShowAdapter.getAdPlatId();
                log("TimeShowRunnable platId " + adPlatId);
                mShowAdapter.notifyShowTimeOut();
                mShowAdapter = null;
            }
        }
    };

    // 重新开启探查请求
    private void restartExploreRequest() {
        // Skipped while an ad is showing; onAdStarted and onAdClosed cancel any pending restart
        // through stopRestartRunnable.
        if (mHandler != null && mShowAdapter == null) {
            mHandler.postDelayed(mRestartRunnable, 60 * 1000);
        }
    }

    private void stopRestartRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRestartRunnable);
        }
    }

    private void startRequestByRunnable() {
        // A round whose groups were all busy or loaded queues no adapter, so nothing is posted,
        // though those adapters stay in requestGroupAdapters.
        if (mHandler != null && !mGroupLoadRunable.adapters.isEmpty()) {
            mHandler.post(mGroupLoadRunable);
        }
    }

    private boolean adapterCanRequest(DAUAdsAdapter adapter) {
        return !adapter.getStateSuccess() && !adapter.getStateRequest() && adapter != mShowAdapter; // 可以请求，请求但未回调且广告未启动
    }

    // 添加请求并且请求
    private void addAdapterRequest(GroupLoadRunnable runnable, double curPrice, boolean isExplore) {
        // Lookup always uses priceAdapters, even for prices found in floorAdapters. The adapter
        // joins the round set even when it cannot be requested, so checkRequestComplete still
        // counts it; only requestable ones are marked started and queued.
        DAUAdsAdapter adapter = priceAdapters.get(curPrice);
        if (adapter != null) {
            log("addAdapterRequest " + adapter.getAdPlatId());
            setAdapterReqType(adapter, isExplore);
            if (adapterCanRequest(adapter)) {
                adapter.setStateStart();
                runnable.addAdapter(adapter);
            }
            requestGroupAdapters.put(adapter.getAdPlatId(), adapter);
        }
    }

    // 添加请求适配器，并且设置请求次数为0
    private void addRequestAdapters(double price, GroupLoadRunnable runnable, TreeMap<Double, DAUAdsAdapter> adapters) {
        // Example with keys 1, 2, 4, 8, ReqGroup 3 and price 4: queues 4, 2 and 1, leaving
        // mConservativePrice at 1. A price that is not a key queues nothing.
        if (adapters == null || !adapters.containsKey(price)) {
            return;
        }
        Double minPrice = price;
        int sum = 0;
        while (minPrice != null) {
            if (sum >= mReqGroup) { // 控制请求数量
                break;
            }
            addAdapterRequest(runnable, minPrice, false);
            mConservativePrice = minPrice;
            minPrice = adapters.lowerKey(minPrice);
            sum++;
        }
    }

    // 设置是否可探查，并且设置请求次数为0
    private void setAdapterReqType(DAUAdsAdapter adapter, boolean accessExplore) {
        // Resetting reLoadTime restarts the onAdFailedToLoad backoff at 2000 ms.
        adapter.setCanExplore(accessExplore);
        adapter.reLoadTime = 0;
    }


    //***********************************************************************************************************

    private void setShowAdapterSecondPrice(DAUAdsAdapter showAdapter) {
        if (showAdapter == null) {
            return;
        }
        // maxbid_report defaults to 1; any other value reports zero for both second prices.
        long maxBidReport = ConfigValueParser.parseLong(config.customParams.get
                ("maxbid_report"), 1);
        if (maxBidReport != 1) {
            showAdapter.setMaxSecondPrice(0);
            showAdapter.setMaxSecondPriceBackUp(0);
            return;
        }
        int showMaxId = showAdapter.getAdPlatId();
        int showPriceAdzPlat = showAdapter.getPriceAdzPlat();

        // maxSecondPrice is the best price among other cached adapters; maxSecondPriceBackUp takes
        // prices from other price-adz groups but, within the shown adapter's own group, only the
        // backup second price of max-plat adapters.
        double maxSecondPrice = 0; //  竞败最高价
        double maxSecondPriceBackUp = 0; // 判断同源展示的最高价
        double showSeconPrice = 0; //兜低平台返回的第二最高价
        double showSeconPriceBackUp = 0; //兜低平台返回的第二最高价的兜低价格
        // A shown adapter with a max id also contributes its own second prices, and the larger
        // value wins.
        if (AdsUtil.getInstance().isMaxId(showMaxId)) { // showAdapter 为max 推爆，取兜低值之后最大价格进行上送
            showSeconPrice = showAdapter.second_max_bid_price;
            showSeconPriceBackUp = showAdapter.second_max_bid_price_backup;
        }

        // Runs before startShow removes the shown adapter from the cache, which is why it is
        // skipped here. Example: shown adapter without a max id in group 5, B priced 3 in group 5
        // and not max-plat, C priced 2 in group 7 gives second price 3 and backup 2.
        for (DAUAdsAdapter adapter : cacheAdapters.values()) { // 遍历可展示的广告缓存
            if (adapter == null || showAdapter == adapter) {
                continue;
            }
            double adapterPrice = adapter.getAdPrice();
            if (adapterPrice > maxSecondPrice) {
                maxSecondPrice = adapterPrice;
            }
            if (adapter.getPriceAdzPlat() != showPriceAdzPlat) { // 当前的adapter 不在展示的平台组上面
                if (adapterPrice > maxSecondPriceBackUp) {
                    maxSecondPriceBackUp = adapterPrice;
                }
            } else { // 当前的adapter 在展示组
                if (adapter.isMaxPlat()) { // 是max平台，获取兜底的值和展示的值比较
                    if (adapter.second_max_bid_price_backup > maxSecondPriceBackUp) {
                        maxSecondPriceBackUp = adapter.second_max_bid_price_backup;
                    }
                }
            }
        }
        showAdapter.setMaxSecondPrice(Math.max(maxSecondPrice, showSeconPrice));
        showAdapter.setMaxSecondPriceBackUp(Math.max(maxSecondPriceBackUp, showSeconPriceBackUp));
        log("setShowAdapterSecondPrice maxSecondPrice " + Math.max(maxSecondPrice, showSeconPrice)
                + " maxSecondPriceBackUp " + Math.max(maxSecondPriceBackUp, showSeconPriceBackUp));
    }

    private void showNext(DAUAdsAdapter adapter, ShowCallback callback) {
        // Drops the adapter that was not loaded and retries selection; each pass removes one
        // entry, so it ends with a show, with onAdFailedToShow once the cache is empty, or with no
        // callback if selectAdapter finds nothing.
        cacheAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
        if (cacheAdapters.isEmpty()) {
            callback.onAdFailedToShow("视频全部播放完");
        } else {
            show(callback);
        }
    }

    private void startShow(DAUAdsAdapter adapter, ShowCallback callback) {
        if (adapter.isLoaded()) {
            // The success callback fires before the view is added; the second price is set while
            // the adapter is still cached, and the entry is removed only after startShowAd.
            mShowAdapter = adapter;
            callback.onAdSuccessShow();//展示成功，通知开发者
            adapter.addFullScreenView();
            setShowAdapterSecondPrice(adapter);
            adapter.startShowAd();
            cacheAdapters.remove(Integer.valueOf(adapter.getAdPlatId())); // 缓存的广告移除
            if (cacheAdapters.isEmpty()) {
                setVideoStateCallBack();
            }
        } else {
            log("startShow show next ");
            showNext(adapter, callback);
        }
    }

    // 打印价格
    private void printPriceList() {
        // Builds the string only when logging is on; max-plat adapters list each map from
        // getMaxPriceSuccessPlat on its own line.
        if (!Logger.showLog) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (DAUAdsAdapter doubleAdapter : cacheAdapters.values()) {
            if (doubleAdapter == null) {
                continue;
            }
            if (doubleAdapter.isMaxPlat()) {
                List<HashMap<String, Object>> data = doubleAdapter.getMaxPriceSuccessPlat();
                if (data == null) {
                    stringBuilder.append(doubleAdapter.getAdPlatId()).append("=").append(doubleAdapter.getAdPrice()).append(" ");
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (HashMap<String, Object> map : data) {
                    if (map != null) {
                        sb.append(map).append(" ");
                    }
                }
                stringBuilder.append("\n").append(doubleAdapter.getAdPlatId()).append("==").append(sb).append("\n");
                continue;
            }
            stringBuilder.append(doubleAdapter.getAdPlatId()).append("=").append(doubleAdapter.getAdPrice()).append(" ");
        }
        log(" price " + stringBuilder);
    }

    private void log(String logStr) {
        // Every message carries the tag and AdType as a prefix.
        DAULogger.LogDByDebug(logTag + "-" + AdType + "-" + logStr);
    }

    // 展示结果回调
    public interface ShowCallback {
        /**
         * Called from showNext once it has removed the last cached adapter.
         */
        void onAdFailedToShow(String reason);

        /**
         * Called by startShow before the ad view is added and the ad is started.
         */
        void onAdSuccessShow();
    }
}
