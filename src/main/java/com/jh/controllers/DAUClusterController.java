/*
 * Keeps a pool of ad-network adapters for one ad slot, loads them and picks which cached ad to
 * show. Adapters built from the slot config are split into a price ladder (adaptersByPrice, keyed
 * by configured price) and external platforms, online and offline, which are requested outright.
 * The ladder is walked in batches on a main-thread Handler: a round starts at the remembered
 * exploratory price, steps up after a success and steps down after a failure, with
 * mConservativePrice recording where the next step down starts. Successful loads go into
 * cacheAdapters, where selectAdapter picks the highest price for show; the exploratory price is
 * written to SharedPreferences under the ad type. init must run first so that mHandler and the
 * stored price exist; load then builds the adapters and reads custom params before it schedules
 * the first requests, and the load, fail and close callbacks drive each later round and the rota
 * success or failure report.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ConfigValueParser;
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
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends ClusterBidController, whose bidding hooks (notifyBidAdapterLoad, closeBid,
 * setRequestBid, setBidConfig) run next to the price ladder handled here.
 */
public class DAUClusterController extends ClusterBidController{

    /**
     * Set once exploration of the ladder has started. It keeps startDefaultExplore and the first
     * floor-bid load from starting exploration a second time.
     */
    private boolean isCacheExploratoryPrice; //是否缓存探测价格的广告
    /**
     * Taken in addNewPlatAdapter from a newly created config with initBidGroup 1. If nothing has
     * started exploration, startDefaultExplore uses it 7 s after the first request.
     */
    private double mDefaultPrice; //默认探测价格
    /**
     * Starting point of each exploring round (floorKey lookup). It is read from storage in initAd
     * and raised by loads and closes with a higher ad price.
     */
    private double mExploratoryPrice; //探测价格
    /**
     * Appended to AdType, so each ad type keeps its own stored price.
     */
    private String EXPLORATORY_PRICE_NAME = "new_exploratory_price"; //保存探测价格的名称
    private static final int ROTA_START_REPORT = 1; //开始轮巡上报
    private static final int ROTA_LOW_EXPLORE_REPORT = 2; //探测价格较低时上报条件
    private static final int ROTA_HIGH_EXPLORE_REPORT = 3; //探测价格较高时上报条件 探测成功或者底价有填充
    /**
     * True unless custom param ReqAfterFail is "1". addAdapterRequest ANDs it into canReload, so
     * it can only turn retries off.
     */
    private boolean mReqAfterFail; //初始池子请求失败是否允许重新请求
    /**
     * True only when RelaunchReq is "1" and a stored price above 0 exists when getCustomParam
     * runs. When set, external platforms are left out at start and are requested only when the
     * ladder has no lower tier.
     */
    private boolean mRelaunchReq; //是否重新发起请求
    /**
     * When true, each exploring round marks one tier; otherwise extraExplore also queues a
     * neighbouring tier.
     */
    private boolean mSingleExplore; //初始池子单个探测，默认为一探多
    /**
     * Key of the last tier reached. The next failure round requests the tier strictly below it.
     */
    private double mConservativePrice; //保守价格
    /**
     * Only adapters counted by isExplorePlat (not bidding, ensure != 1) change this, on load and
     * on removal from the cache.
     */
    private int mExploreCacheCount; //探测池缓存成功的个数
    /**
     * From custom param cache_number; the default and any value of 0 or below become 999.
     */
    private int maxCacheCount; //最大缓存个数
    private int rotaReportType; //轮巡上报 各类型
    private boolean rotaReporting;  //是否正在轮巡上报
    /**
     * When on, follow-up exploration starts from the adapter's real ad price using floorKey
     * instead of from its configured price using higherKey.
     */
    private boolean mSkipReq; //跳价请求

    /**
     * Starts its adapters one at a time on mHandler, 3 s apart, in the order they were added. With
     * three adapters and a start delay d, they are handled at d, d+3000 and d+6000. An adapter
     * that is already requesting or loaded when its turn comes is skipped.
     */
    private class GroupLoadRunnable implements Runnable{
        List<DAUAdsAdapter>  adapters= new ArrayList<>();
        private int count = 0;
        /**
         * Set on the first run. requestAdaptersByPrice only cancels a batch that has not started,
         * so a running batch goes on to its end beside the new one.
         */
        private boolean start = false;

        public void addAdapter(DAUAdsAdapter adapter){
            adapters.add(adapter);
        }

        public boolean isStart(){
            return start;
        }
        @Override
        public void run() {
            start = true;
            if(count < adapters.size()){
                DAUAdsAdapter adapter = adapters.get(count);
                count++;
                if (adapter != null && !adapter.getStateRequest() && !adapter.getStateSuccess()) {
                    adapter.handle(0);
                }
                // Each run reposts itself. The last post runs once more, finds count equal to
                // size, and ends the chain.
                mHandler.postDelayed(this,3000);
            }
        }
    }

    /**
     * Latest batch built by requestAdaptersByPrice; its adapters list also decides whether that
     * batch is posted at all.
     */
    private GroupLoadRunnable mGroupLoadRunable; //分批加载
    /**
     * Milliseconds, set in initAd and given to every adapter created here.
     */
    int reqOutTime; //请求超时
    /**
     * Set in startShow and cleared on close or show timeout. Request paths skip this adapter so it
     * is not reloaded while on screen.
     */
    DAUAdsAdapter showingAdapter; //正在展示的适配器
    /**
     * Set by load. reSetConfig requests external platforms only after this is set.
     */
    private boolean isRequestAds;  // 是否已经请求过广告
    private boolean recordIntExploratoryHighPrice; //是否记录插屏探测高价

     /**
     * 处理请求。
     */
    public Handler mHandler;
    /**
     * Ladder adapters by platform id; adaptersByPrice is rebuilt from it on each config update.
     */
    HashMap<Integer,DAUAdsAdapter> newPlatAdapters = new HashMap<>();
    /**
     * Adapters touched in the current ladder round. It is cleared at the start of each round, and
     * checkRequestComplete and the load callbacks look only at these.
     */
    Map<Integer,DAUAdsAdapter> requestedAdapters = new ConcurrentHashMap<>();
    /**
     * Keyed by configured price, so only one adapter per distinct price is kept: with equal
     * prices, the one put last wins.
     */
    TreeMap<Double,DAUAdsAdapter> adaptersByPrice = new TreeMap<>();
    List<Integer> rotaPlatIds = new ArrayList<>(); // 记录轮巡上报期间请求的平台
    /**
     * Rebuilt in addOutPlatAdapter from online external configs with floorBidGroup 1.
     * checkPlatSuccess uses it for every report type except the high-explore one.
     */
    List<Integer> floorBidPlatIds = new ArrayList<>(); // 记录底价组平台
    String logTag = "DAUClusterController";
    int defaultShowOutTime= 4000;
    HashMap<Integer,DAUAdsAdapter> outPlatAdapters = new HashMap<>(); //外部平台（非脱机）
    HashMap<Integer,DAUAdsAdapter> offlineOutPlatAdapters = new HashMap<>(); //脱机外部平台

    private double videoToIntUpdatePrice = 0.0;  //视频转插屏时更新的价格

    /**
     * Gives the showing adapter a show-timeout notice and clears showingAdapter so the adapter can
     * be requested again.
     */
    protected Runnable TimeShowRunnable = new Runnable() {

        @Override
        public void run() {
            // 展示超时回调
            if (showingAdapter != null) {
                int platId = showingAdapter.getAdPlatId();
                showingAdapter.notifyShowTimeOut();
                showingAdapter = null;
            }
        }
    };
    /**
     * startShow calls onAdSuccessShow before the ad starts, and showNext calls onAdFailedToShow
     * when the cache runs out. show calls neither when the cache is already empty.
     */
    public interface AdShowCallback {

        void onAdSuccessShow();

        void onAdFailedToShow(String msg);
    }

    /**
     * Uses the adapter's new config when present, else its base config; the result is the ladder
     * key.
     */
    private double getConfigPrice(DAUAdsAdapter adapter) {
        DAUAdPlatDistribConfig config = adapter.getNewAdPlatConfig() != null ? adapter.getNewAdPlatConfig()
                : adapter.getAdPlatConfig();
        return config.price;
    }

    /**
     * Exploring platforms are the ladder ones only; bidding adapters and ensure == 1 adapters are
     * left out, both for counting and for the cache cap.
     */
    private boolean isExplorePlat(DAUAdsAdapter adapter) {
        if (adapter.isBidding() || adapter.getAdPlatConfig().ensure == 1) {
            return false;
        }
        return true;

    }

    /**
     * Called with true on load and with false on every removal from cacheAdapters, so the count
     * tracks cached exploring adapters.
     */
    private void countCache(DAUAdsAdapter adapter, boolean isAdd) {
        if (isExplorePlat(adapter)) {
            if (isAdd) {
                mExploreCacheCount++;
            }else {
                mExploreCacheCount--;
            }
        }
    }

    /**
     * With maxCacheCount 2 and two exploring adapters cached, this is true. New ladder rounds and
     * requests through startAdapterReq then stop, except for ensure == 1 adapters.
     */
    private boolean exceedMaxCache() {
        return mExploreCacheCount >= maxCacheCount;
    }

    private void setAdapterReqType(DAUAdsAdapter adapter, boolean canReload, boolean canExplore) {
        adapter.setCanReload(canReload);
        adapter.setCanExplore(canExplore);
    }

    private void log(String message) {
    }

    /**
     * Works only when Logger.showLog is on. MAX adapters with a price list print each entry; all
     * others print id=price.
     */
    private void printPriceList() {
        if (!Logger.showLog) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (DAUAdsAdapter adapter : cacheAdapters.values()) {
            if (adapter == null) {
                continue;
            }
            if (adapter.isMaxPlat()) {
                List<HashMap<String, Object>> priceList = adapter.getMaxPriceSuccessPlat();
                if (priceList == null) {
                    stringBuilder.append(adapter.getAdPlatId()).append("=")
                            .append(adapter.getAdPrice()).append(" ");
                    continue;
                }
                StringBuilder maxPrice = new StringBuilder();
                for (HashMap<String, Object> map : priceList) {
                    if (map != null) {
                        maxPrice.append(map).append(" ");
                    }
                }
                stringBuilder.append("\n").append(adapter.getAdPlatId()).append("==")
                        .append(maxPrice).append("\n");
            }else {
                stringBuilder.append(adapter.getAdPlatId()).append("=")
                        .append(adapter.getAdPrice()).append(" ");
            }
        }
        log(" price "+ stringBuilder);
    }

    /**
     * Steps one tier down from price and returns the delay for the batch. With keys 1.0, 2.0, 5.0
     * and price 2.0 it queues tier 1.0 and returns 0. From 1.0 there is no lower key: with
     * mRelaunchReq, the external platforms are requested directly and nothing is queued; otherwise
     * tier 1.0 is queued again with a 30000 ms delay. mConservativePrice stays unchanged, so later
     * failures repeat the lowest tier.
     */
    private long conservativeRequest(GroupLoadRunnable groupLoadRunable, double price) {
        Double mKey = adaptersByPrice.lowerKey(price);
        if (mKey != null) {
            mConservativePrice = mKey;
            addAdapterRequest(groupLoadRunable, mKey, false, false);
        }else {
            long delayTime = 0;
            if (mRelaunchReq) {
                requestAdaptersOutPlat();
                requestOfflineAdaptersOutPlat();
            }else {
                // firstKey is safe here because requestAdaptersByPrice returns early on an empty
                // map.
                double price1 = adaptersByPrice.firstKey();
                addAdapterRequest(groupLoadRunable, price1, false, false);
                delayTime = 30000;
            }
            return delayTime;
        }
        return 0;
    }

    /**
     * Adds a second tier next to the one just requested. With keys 1, 2, 5 and price 2, tier 5 is
     * queued with reload and explore on. With price 5 (the top), tier 2 is queued as a fallback
     * without explore, and mConservativePrice moves to 2.
     */
    private void extraExplore(GroupLoadRunnable groupLoadRunable, double price) {
        if (price < adaptersByPrice.lastKey()) {
            Double mKey = adaptersByPrice.higherKey(price);
            if (mKey != null) {
                addAdapterRequest(groupLoadRunable,mKey,true,true);
            }
        }else {
            Double mKey = adaptersByPrice.lowerKey(price);
            if (mKey != null) {
                mConservativePrice = mKey;
                addAdapterRequest(groupLoadRunable,mKey,true,false);
            }
        }
    }

    /**
     * price must be an existing key; otherwise nothing happens. The adapter is recorded in
     * rotaPlatIds and requestedAdapters even when it is not queued because it is busy, loaded or
     * showing.
     */
    private void addAdapterRequest(GroupLoadRunnable groupLoadRunable, double price, boolean canReload, boolean canExplore) {
        DAUAdsAdapter adapter = adaptersByPrice.get(price);
        if (adapter != null) {
            //reset reload time
            adapter.reLoadTime = 0;
            setAdapterReqType(adapter,canReload && mReqAfterFail,canExplore);
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != showingAdapter) {
                adapter.setStateStart();
                groupLoadRunable.addAdapter(adapter);
            }
            // A tier that is already loaded does not wait for a callback; exploration goes on
            // upward from it at once.
            if (canExplore && adapter.getStateSuccess()) {
                if (mSkipReq) {
                    keepExplore(adapter.getAdPrice(), false);
                }else{
                    keepExplore(adapter.getAdPlatConfig().price);
                }
            }
            if (rotaReporting) {
                rotaPlatIds.add(adapter.getAdPlatId());
            }
            requestedAdapters.put(adapter.getAdPlatId(),adapter);
        }
    }

    /**
     * Covers adapters that were cached before this round began. If one of the watched platforms is
     * already in the cache, success is reported now.
     */
    private void checkPlatSuccess() {
        if (!rotaReporting) {
            return;
        }
        boolean isHighExplore = rotaReportType == ROTA_HIGH_EXPLORE_REPORT;
        if (isHighExplore ? loadPlatSuccess(rotaPlatIds) : loadPlatSuccess(floorBidPlatIds)) {
            rotaRequestSuccess(isHighExplore);
        }
    }

    /**
     * The parameter hides the field of the same name; any list may be passed. It returns true when
     * any listed id is cached, and false for an empty list or an empty cache.
     */
    private boolean loadPlatSuccess(List<Integer> floorBidPlatIds) {
        Set<Integer> set = cacheAdapters.keySet();
        if (!set.isEmpty()) {
            for (Integer platId : floorBidPlatIds) {
                if (set.contains(platId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
    按价格分组请求广告
    isExplore 为 true 时从探测价格开始请求, 否则从保守价格向下请求
     */
    private void requestAdaptersByPrice(boolean isExplore) {
        // Precondition for the firstKey and lastKey calls below.
        if (adaptersByPrice == null || adaptersByPrice.isEmpty()) {
            return;
        }
        // Drops a batch that is still waiting to start, so its adapters are not fired after the
        // new round replaces it.
        if (mGroupLoadRunable != null && !mGroupLoadRunable.start) {
            mHandler.removeCallbacks(mGroupLoadRunable);
        }
        // Clearing happens before the cache-cap check, so a capped call also ends tracking of the
        // previous round.
        requestedAdapters.clear();
        //探测池缓存达到最大值 则退出
        if(exceedMaxCache()){
            return;
        }
        long delayTime = 0;
        GroupLoadRunnable groupLoadRunable = new GroupLoadRunnable();
        mGroupLoadRunable = groupLoadRunable;
        if (isExplore) {
            exploratoryRequest(groupLoadRunable, mExploratoryPrice);
        }else {
            delayTime = conservativeRequest(groupLoadRunable, mConservativePrice);
        }
        // Runs after addAdapterRequest has filled rotaPlatIds for this round.
        checkPlatSuccess();
        // Nothing is posted when every picked tier was busy, loaded or showing. In that case the
        // round exists only in requestedAdapters.
        if (mHandler != null && !requestedAdapters.isEmpty() && !mGroupLoadRunable.adapters.isEmpty()) {
            mHandler.postDelayed(mGroupLoadRunable, delayTime);
        }
    }

    /**
     * Picks the tier at or below price. With keys 1, 2, 5 and price 3.4, tier 2 is used and
     * becomes the conservative price. A price under every key, such as 0.5, gives null and
     * requests nothing.
     */
    private void exploratoryRequest(GroupLoadRunnable groupLoadRunable, double price) {
        Double mKey = adaptersByPrice.floorKey(price);
        if (mKey != null) {
            mConservativePrice = mKey;
            // Explore is set on the first tier only in single mode or skip mode, and only below
            // the top tier. In multi mode without skip, extraExplore queues the tier above
            // instead.
            boolean canExplore = mSingleExplore || mSkipReq ? mKey < adaptersByPrice.lastKey() : false;
            addAdapterRequest(groupLoadRunable,mKey, true, canExplore);
            if (!mSingleExplore) {
                extraExplore(groupLoadRunable, mKey);
            }
        }
    }


    /**
     * Rebuilt from scratch on each config update, so dropped platforms leave the ladder.
     */
    private void sortAdaptersByPrice(HashMap<Integer, DAUAdsAdapter> map) {
        adaptersByPrice.clear();
        for (DAUAdsAdapter adapter : map.values()) {
            double configPrice = getConfigPrice(adapter);
            adaptersByPrice.put(configPrice, adapter);
        }
    }


    /**
     * Existing adapters are kept and given the new config; new ones get reqOutTime. Platform ids
     * with no adapter class are skipped, and mDefaultPrice is set only while creating a new
     * adapter.
     */
    private void addNewPlatAdapter(List<DAUAdPlatDistribConfig> newAdPlatDistribConfigs) {
        int plat;
        for (int i = 0; i < newAdPlatDistribConfigs.size(); i++) {
            DAUAdPlatDistribConfig config = newAdPlatDistribConfigs.get(i);
            plat = config.platId;
            Class adapterClass = getClassByPlatId(plat);
            if (adapterClass == null) {
                continue;
            }
            if(newPlatAdapters.containsKey(plat)){
                DAUAdsAdapter newAdapter = newPlatAdapters.get(plat);
                newAdapter.reSetConfig(this.config, config);
                newPlatAdapters.put(plat,newAdapter);
            }else{
                DAUAdsAdapter newAdapter = newDAUAdsdapter(adapterClass, config);
                if (newAdapter != null) {
                    newAdapter.setReqOutTime(reqOutTime);
                    if (config.initBidGroup == 1) {
                        mDefaultPrice = config.price;
                    }
                    newPlatAdapters.put(plat, newAdapter);
                }
            }
        }
        sortAdaptersByPrice(newPlatAdapters);
    }



    /**
     * Takes the same list as addOutPlatAdapter and keeps only offline configs. An empty list
     * clears the map outright.
     */
    private void addOfflineOutPlatAdapter(List<DAUAdPlatDistribConfig> newOutAdPlatDistribConfigs) {
        int plat;
        if (newOutAdPlatDistribConfigs.size() == 0) {
            offlineOutPlatAdapters.clear();
        }
        for (int i = 0; i < newOutAdPlatDistribConfigs.size(); i++) {
            DAUAdPlatDistribConfig config = newOutAdPlatDistribConfigs.get(i);
            plat = config.platId;
            Class adapterClass = getClassByPlatId(plat);
            if (adapterClass == null) {
                continue;
            }
            if (isOfflineAdPlatDistribConfig(config)) {
                if(offlineOutPlatAdapters.containsKey(plat)){
                    DAUAdsAdapter newAdapter = offlineOutPlatAdapters.get(plat);
                    newAdapter.reSetConfig(this.config, config);
                    offlineOutPlatAdapters.put(plat,newAdapter);
                }else{
                    DAUAdsAdapter newAdapter = newDAUAdsdapter(adapterClass, config);
                    if (newAdapter != null) {
                        newAdapter.setReqOutTime(reqOutTime);
                        offlineOutPlatAdapters.put(plat, newAdapter);
                    }
                }
            }
        }
    }

    /**
     * floorBidPlatIds is cleared and refilled through putOutPlat, so it always reflects the latest
     * list. Offline configs are left to addOfflineOutPlatAdapter.
     */
    private void addOutPlatAdapter(List<DAUAdPlatDistribConfig> newOutAdPlatDistribConfigs) {
        int plat;
        if (newOutAdPlatDistribConfigs.size() == 0) {
            outPlatAdapters.clear();
        }
        floorBidPlatIds.clear();
        for (int i = 0; i < newOutAdPlatDistribConfigs.size(); i++) {
            DAUAdPlatDistribConfig config = newOutAdPlatDistribConfigs.get(i);
            plat = config.platId;
            Class adapterClass = getClassByPlatId(plat);
            if (adapterClass == null) {
                continue;
            }
            if (!isOfflineAdPlatDistribConfig(config)) {
                if(outPlatAdapters.containsKey(plat)){
                    DAUAdsAdapter newAdapter = outPlatAdapters.get(plat);
                    newAdapter.reSetConfig(this.config, config);
                    putOutPlat(config, newAdapter);
                }else{
                    DAUAdsAdapter newAdapter = newDAUAdsdapter(adapterClass, config);
                    if (newAdapter != null) {
                        newAdapter.setReqOutTime(reqOutTime);
                        putOutPlat(config, newAdapter);
                    }
                }
            }
        }
    }

    /**
     * skipOutTime is in seconds. 45 gives 45000 ms, while 20 gives 20000, which is under 30000 and
     * becomes 60000.
     */
    private void initAd(Context context) {
        reqOutTime = new Double(config.skipOutTime * 1000.0).intValue();
        if (reqOutTime < 30000) {
            reqOutTime = 60000;
        }

        mHandler = new Handler(Looper.getMainLooper());
        // With nothing stored the price is 0.0, so requestAdapters skips exploring and only
        // startDefaultExplore can start it.
        double price = ConfigValueParser.parseDouble(SharedPreferencesUtil.getInstance().getString(AdType + EXPLORATORY_PRICE_NAME,"0"),0.0);
        mExploratoryPrice = price;
    }

    /**
     * Used as the show timeout: the showing adapter's own value, else 4000 ms.
     */
    protected int getShowOutTime() {
        if(showingAdapter != null){
            return showingAdapter.getShowOutTime();
        }
        return defaultShowOutTime;
    }

    /**
     * A single failed adapter from the current round, other than the showing one, is enough to
     * step down one tier. The loop breaks right after, so each callback starts at most one new
     * round.
     */
    private void isRequestComplete() {
        if (requestedAdapters == null || !requestedAdapters.isEmpty()) {
            for (Map.Entry<Integer,DAUAdsAdapter> entry : requestedAdapters.entrySet()) {
                int platId = entry.getKey();
                DAUAdsAdapter adapter = entry.getValue();
                if (adapter.getStateFail()) {
                    if (adapter != showingAdapter) {
                        // 请求下一组
                        requestAdaptersByPrice(false);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Fires every idle external online adapter at once, skipping ones that are requesting, loaded,
     * showing or reloading.
     */
    private void requestAdaptersOutPlat() {
        if(outPlatAdapters.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer,DAUAdsAdapter> entry : outPlatAdapters.entrySet()) {
            DAUAdsAdapter  adapter = entry.getValue();
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != showingAdapter && !adapter.reloading) {
                adapter.handle(0);
            }
        }
    }

    private void requestOfflineAdaptersOutPlat() {
        if(offlineOutPlatAdapters.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer,DAUAdsAdapter> entry : offlineOutPlatAdapters.entrySet()) {
            DAUAdsAdapter  adapter = entry.getValue();
            if (!adapter.getStateRequest() && !adapter.getStateSuccess() && adapter != showingAdapter && !adapter.reloading) {
                adapter.handle(0);
            }
        }
    }

    /**
     * For AdsBidType.WTF adapters, a failure can end the current round. Ensure == 1 adapters then
     * reload with a growing delay (first failure 30000 ms, second 60000 ms). Other reloadable
     * adapters retry at once at most twice per round. Adapters of any other type are only dropped
     * from requestPlatIdAdapters.
     */
    public void onAdFailedToLoad(DAUAdsAdapter adapter) {
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            if (requestedAdapters.containsKey(adapter.getAdPlatId())) {
                checkRequestComplete();
            }
            if (adapter.getAdPlatConfig().ensure == 1) {
                adapter.reLoadTime ++;
                adapter.reLoad(adapter.reLoadTime * 30000);
            }else if (adapter.canReload()) {
                if (adapter.reLoadTime < 2) {
                    adapter.reLoadTime++;
                    startAdapterReq(adapter, adapter.canReload(), adapter.canExplore());
                }
            }
        }else {
            requestPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
        }
    }

    private boolean containsOutPlat(DAUAdsAdapter adapter) {
        return outPlatAdapters.containsKey(adapter.getAdPlatId()) ||
        offlineOutPlatAdapters.containsKey(adapter.getAdPlatId());
    }

    /**
     * Ensure == 1 adapters ignore the cache cap; all others are refused once it is reached. The
     * flags are set before handle so the later callbacks read them.
     */
    private void startAdapterReq(DAUAdsAdapter adapter, boolean canReload, boolean canExplore) {
        if(exceedMaxCache() && adapter.getAdPlatConfig().ensure != 1) {
            return;
        }
        setAdapterReqType(adapter,canReload,canExplore);
        adapter.handle(0);
    }

    /**
     * Caches the adapter first, so checkRequestComplete and rotaRequestSuccess below already see
     * it. The first floor-bid ensure adapter to load starts exploration. Other adapters marked
     * canExplore push exploration on from their tier.
     */
    public void onAdLoaded(DAUAdsAdapter adapter) {
        cacheAdapters.put(adapter.getAdPlatId(), adapter);
        countCache(adapter,true);
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            if (requestedAdapters.containsKey(adapter.getAdPlatId())) {
                checkRequestComplete();
            }
            if (rotaPlatIds.contains(adapter.getAdPlatId())) {
               rotaRequestSuccess(true);
            }
            if (adapter.getAdPlatConfig().ensure == 1 && adapter.getAdPlatConfig().floorBidGroup == 1) {
                if (!isCacheExploratoryPrice) {
                    // 开启探测
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
                rotaRequestSuccess(false);
            }else {
                if (adapter.canExplore()) {
                    if (mSkipReq) {
                        keepExplore(adapter.getAdPrice(), false);
                    }else {
                        keepExplore(adapter.getAdPlatConfig().price);
                    }
                }
            }
        }else {
            requestPlatIdAdapters.remove(Integer.valueOf(adapter.getAdPlatId()));
        }
    }

    /**
     * Steps strictly above price.
     */
    private void keepExplore(double price) {
        keepExplore(price,true);
    }

    /**
     * Walks up the ladder past tiers that are already loaded. With keys 1, 2, 5 and price 2, tier
     * 5 is checked; if 5 is loaded, the walk tries above 5, finds no key and stops. With
     * higherPrice false, an adapter from tier 2 with real price 3 maps to floorKey 3 = 2; since
     * tier 2 is loaded and keyed at its config price, the walk moves on from 2 to 5.
     */
    private void keepExplore(double price, boolean higherPrice) {
        Double mKey;
        if (higherPrice) {
            mKey = adaptersByPrice.higherKey(price);
        }else {
            mKey = adaptersByPrice.floorKey(price);
        }
        if (mKey != null) {
            DAUAdsAdapter thisAdapter = adaptersByPrice.get(mKey);
            if (thisAdapter.getStateSuccess()) {
                if (mSkipReq && getConfigPrice(thisAdapter) != mKey) {
                    keepExplore(thisAdapter.getAdPrice(), false);
                }else{
                    keepExplore(mKey);
                }
            }else if (!thisAdapter.getStateRequest() && thisAdapter != showingAdapter && !thisAdapter.getStateRequest()) {
                startAdapterReq(thisAdapter, false, true);
            }
        }
    }

    public void onAdBidPrice(DAUAdsAdapter adapter) {
        super.notifyBidAdapterLoad(adapter);
    }

    /**
     * Stores the price of every ad that starts, even one below the current exploratory price, as
     * long as it is above 0.
     */
    public void onAdStarted(DAUAdsAdapter adapter) {
        saveExploratoryPrice(adapter.getAdPrice());
    }

    /**
     * Clears showingAdapter first so the closed adapter can be requested again. Closing the rota
     * round and starting a new exploring round come before closeBid. Non-bidding adapters are then
     * refilled: external ensure adapters reload at once, and others are restarted only if the new
     * round did not already take them.
     */
    public void onAdClosed(DAUAdsAdapter adapter) {
        showingAdapter = null;
        //高于探测价格时更新探测价格
        if (adapter.getAdPrice() > mExploratoryPrice) {
            saveExploratoryPrice(adapter.getAdPrice());
        }
        rotaRequest(false);
        requestAdaptersByPrice(true);
        super.closeBid(adapter);
        if (!adapter.isBidding()) {
            if (adapter.getAdPlatConfig().ensure == 1 && containsOutPlat(adapter)) {
                adapter.reLoadTime = 0;
                adapter.reLoad(0);
            }else if (!requestedAdapters.containsKey(adapter.getAdPlatId())) {
                startAdapterReq(adapter, false, false);
            }
        }
    }

    /**
     * Highest ad price wins. On a tie, a lower priority number wins: price 3 with priority 1 beats
     * price 3 with priority 2. Among non-bidding adapters with equal priority, the lower show
     * percent wins. A price of 0 is picked only when nothing better is found, and negative prices
     * never are. Offline adapters are skipped while the network is up and offline control is on.
     */
    @Override
    public DAUAdsAdapter selectAdapter() {
        DAUAdsAdapter tempAdapter = null;
        double bestPrice = 0;
        Set<Integer> platIds = cacheAdapters.keySet();
        for (Integer key : platIds) {
            DAUAdsAdapter adapter = cacheAdapters.get(key);
            if(isOfflineAdPlatDistribConfig(adapter.getAdPlatConfig())
               && AdsNetControllerUtils.getInstance().getNetStatus() && isOfflineControl()) {
                continue;
            }
            double thisPrice = adapter.getAdPrice();
            if (thisPrice > bestPrice) {
                bestPrice = thisPrice;
                tempAdapter = adapter;
            } else if (thisPrice == bestPrice) {
                if (tempAdapter == null) {
                    bestPrice = thisPrice;
                    tempAdapter = adapter;
                } else if (adapter.getAdPriority() < tempAdapter.getAdPriority()) {
                    bestPrice = thisPrice;
                    tempAdapter = adapter;
                } else {
                    if (adapter.isBidding() || tempAdapter.isBidding()) {
                        continue;
                    }
                    if (adapter.getAdPriority() == tempAdapter.getAdPriority()) {
                        if (adapter.getShowNumPercent() < tempAdapter.getShowNumPercent()) {
                          bestPrice = thisPrice;
                          tempAdapter = adapter;
                        }
                    }
                }
            }
        }
        return tempAdapter;
    }

    protected void setVideoStateCallBack() {
        //缓存广告全部用完时回调，由子类覆盖
    }

    /**
     * Must run after initAd, because mRelaunchReq reads mExploratoryPrice. Missing or non-"1"
     * values leave each switch off, except mReqAfterFail, which defaults to on.
     */
    private void getCustomParam() {
        if(config != null){
            int cacheNumber = ConfigValueParser.parseInt(config.customParams.get("cache_number"),999);
            maxCacheCount = cacheNumber;
            if (maxCacheCount <= 0) {
                maxCacheCount = 999;
            }
            mSingleExplore = "1".equals(config.customParams.get("load_group_num"));
            mRelaunchReq = "1".equals(config.customParams.get("RelaunchReq")) && mExploratoryPrice > 0;
            mReqAfterFail = !"1".equals(config.customParams.get("ReqAfterFail"));
            mSkipReq = "1".equals(config.customParams.get("SkipReq"));
        }
    }

    public void pause() {
        if(showingAdapter != null){
            showingAdapter.onPause();
        }
    }

    public void resume() {
        if(showingAdapter != null){
            showingAdapter.onResume();
        }
    }

    /**
     * Rebuilds all adapter maps from the new config. External platforms are re-requested only
     * after load and only when relaunch mode is off.
     */
    @Override
    public void reSetConfig(DAUAdzBaseConfig config) {
        this.config = config;
        setRequestAdAdapter();
        if (isRequestAds && !mRelaunchReq) {
            requestAdaptersOutPlat();
            requestOfflineAdaptersOutPlat();
        }
    }

    @Override
    public void init(Context context) {
        // Base init first, then initAd creates the handler and reads the stored price.
        super.init(context);
        initAd(context);
    }

    /**
     * Adapters are built before getCustomParam and requestAdapters, which rely on the maps and on
     * mDefaultPrice.
     */
    public void load() {
        isRequestAds = true;
        setRequestAdAdapter();
        getCustomParam();
        requestAdapters();
    }


    public boolean isRecordIntExploratoryHighPrice() {
        return recordIntExploratoryHighPrice;
    }

    /**
     * Does nothing without a stored price above 0. Otherwise it starts a new rota round and an
     * exploring round, plus bidding unless requests are stopped with no network.
     */
    public void intToVideoNewRequestVideoByPrice() {
        if (mExploratoryPrice <= 0) { //小于等于0 则不请求存量广告
            return;
        }
        isCacheExploratoryPrice = true;
        rotaRequest(false);
        requestAdaptersByPrice(true);
        if (!AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }

    /**
     * Only adzType 1 and 4 have a control key; any other type returns false. The value must be
     * exactly "1".
     */
    private boolean isOfflineControl(){
        String key = "";
        if (config.adzType == 1) {
            key = "int_api_offline_control";
        }else if (config.adzType == 4) {
            key = "rv_api_offline_control";
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String value = config.customParams.get(key);
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    /**
     * Offline external adapters go out at once, unless relaunch mode is on. The rest waits for the
     * AdsNetControllerUtils time task registered under this controller's toString.
     */
    public void requestAdapters() {
        if (!mRelaunchReq) {
            requestOfflineAdaptersOutPlat();
        }
        AdsNetControllerUtils.getInstance().addTimeTask(this.toString(),new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                rotaRequest(true);
                //有探测价格时才开始探测
                if (mExploratoryPrice > 0) {
                    isCacheExploratoryPrice = true;
                    requestAdaptersByPrice(true);
                }
                if (!mRelaunchReq) {
                    requestAdaptersOutPlat();
                }
                // Called after the exploratory branch, so it does nothing when exploring has
                // already started.
                startDefaultExplore();
                setRequestBid();
            }
        });
    }

    /**
     * Needs a default price above 0. After 7000 ms, if exploration still has not started, it
     * raises the stored price to the default when the default is higher, then explores from the
     * resulting price.
     */
    private void startDefaultExplore() {
        if (!isCacheExploratoryPrice && mHandler != null && mDefaultPrice > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isCacheExploratoryPrice) {
                        isCacheExploratoryPrice = true;
                        if (mDefaultPrice > mExploratoryPrice) {
                            saveExploratoryPrice(mDefaultPrice);
                        }
                        requestAdaptersByPrice(true);
                    }
                }
            }, 7000);
        }
    }

    public void checkRequestComplete() {
        isRequestComplete();
    }

    /**
     * With an empty cache, nothing happens and no callback is called.
     */
    public void show(AdShowCallback callback) {
        if (!cacheAdapters.isEmpty()) {
            printPriceList();
            DAUAdsAdapter adapter = selectAdapter();
            if (adapter != null) {
                startShow(adapter,callback);
            }
        }
    }

    /**
     * The adapter is removed from the cache and the count only after startShow begins. Only
     * adzType 1 and 4 get the cache-empty callback. An adapter that is no longer loaded is
     * dropped; for WTF adapters a new request is started before the next candidate is tried.
     */
    private void startShow(final DAUAdsAdapter adapter, final AdShowCallback callback) {
        if (adapter.isLoaded()) {
            showingAdapter = adapter;
            callback.onAdSuccessShow();
            adapter.addFullScreenView();
            setShowAdapterSecondPrice(adapter);
            adapter.startShowAd();
            cacheAdapters.remove(adapter.getAdPlatId());
            countCache(adapter, false);
            if (cacheAdapters.isEmpty()) {
                if (config.adzType != 2) {
                    if (config.adzType == 4 || config.adzType == 1) {
                        setVideoStateCallBack();
                    }
                }
            }
        }else {
            if (adapter.getBiddingType() == AdsBidType.WTF) {
                startAdapterReq(adapter,false,false);
            }
            showNext(adapter,callback);
        }
    }

    /**
     * Recurses through show until a loaded adapter is found or the cache is empty, at which point
     * the failure callback ends the chain.
     */
    private void showNext(DAUAdsAdapter adapter, AdShowCallback callback) {
        cacheAdapters.remove(adapter.getAdPlatId());
        countCache(adapter, false);
        if (cacheAdapters.isEmpty()) {
            callback.onAdFailedToShow("视频全部播放完");
            return;
        }
        show(callback);
    }

    /**
     * Returns the price of the best loaded adapter. Stale entries are dropped, re-requested if
     * they are WTF adapters, and the search recurses. It returns 0.0 and calls the cache-empty
     * hook when nothing is left.
     */
    public Double getBestCachePrice() {
        DAUAdsAdapter adapter = selectAdapter();
        if (adapter == null) {
            setVideoStateCallBack();
            return 0.0;
        }
        if (adapter.isLoaded()) {
            return adapter.getAdPrice();
        }
        cacheAdapters.remove(adapter.getAdPlatId());
        countCache(adapter, false);
        if (adapter.getBiddingType() == AdsBidType.WTF) {
            startAdapterReq(adapter,false,false);
        }
        return getBestCachePrice();
    }

    /**
     * 设置广告平台二价
     */
    private void setShowAdapterSecondPrice(DAUAdsAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // A missing maxbid_report defaults to 1 (report on). Any other value zeroes both second
        // prices.
        long maxbidReport = ConfigValueParser.parseLong(config.customParams.get("maxbid_report"),1L);
        if (maxbidReport != 1) {
            adapter.setMaxSecondPrice(0);
            adapter.setMaxSecondPriceBackUp(0);
            return;
        }
        int adPlatId = adapter.getAdPlatId();
        int adzPlat = adapter.getPriceAdzPlat();
        double secondPrice = 0;
        double secondPriceBackUp = 0;
        // For MAX ids, the adapter's own second bid prices are used as floors for the result.
        if ( AdsUtil.getInstance().isMaxId(adPlatId)) {
            secondPrice = adapter.second_max_bid_price;
            secondPriceBackUp = adapter.second_max_bid_price_backup;
        }
        double thisPrice = 0;
        double thisPriceBackUp = 0;
        // Scans the rest of the cache. Example: same adzPlat MAX adapter B at 4 with backup 2.5,
        // and other-adzPlat adapter C at 3. This gives thisPrice 4 and backup max(2.5, 3) = 3.
        Set<Integer> platIds = cacheAdapters.keySet();
        for (Integer key : platIds) {
            DAUAdsAdapter thisAdapter = cacheAdapters.get(key);
            if (thisAdapter == null || adapter == thisAdapter) {
                continue;
            }
            double price_1 = thisAdapter.getAdPrice();
            thisPrice = Math.max(thisPrice, price_1);
            if (thisAdapter.getPriceAdzPlat() != adzPlat) {
                thisPriceBackUp = Math.max(thisPriceBackUp,price_1);
                continue;
            }
            if (thisAdapter.isMaxPlat()) {
                thisPriceBackUp = Math.max(thisPriceBackUp,thisAdapter.second_max_bid_price_backup);
            }
        }
        HashMap<String,Double> priceMap = null;
        // The interstitial slot passes 4 and the video slot passes 1, the same adzType codes that
        // isOfflineControl maps to the rv and int keys. The returned map is merged in as extra
        // floors.
        if (DAUAdzManager.getInstance().isIntToVideo() && TextUtils.equals(config.adzCode,"INTERSTITAL")) {
            priceMap = DAUAdzManager.getInstance().getIntToVideoPrice(adapter, 4);
        }else if (TextUtils.equals(config.adzCode,"VIDEO")) {

            priceMap = DAUAdzManager.getInstance().getIntToVideoPrice(adapter, 1);
        }
        if (priceMap != null && !priceMap.isEmpty()) {
            double price_V_Max = ConfigValueParser.parseDouble(priceMap.get("second_price_max"), 0.0);
            double price_V_backUp = ConfigValueParser.parseDouble(priceMap.get("second_price_backup"), 0.0);
            thisPrice = Math.max(price_V_Max, thisPrice);
            thisPriceBackUp = Math.max(price_V_backUp, thisPriceBackUp);
        }
        secondPrice = Math.max(thisPrice, secondPrice);
        secondPriceBackUp = Math.max(thisPriceBackUp, secondPriceBackUp);
        adapter.setMaxSecondPrice(secondPrice);
        adapter.setMaxSecondPriceBackUp(secondPriceBackUp);
        log("setShowAdapterSecondPrice maxSecondPrice "+ secondPrice + " maxSecondPriceBackUp " + secondPriceBackUp);
    }

    /**
     * 获取视频插屏上报价格列表
     */
    public HashMap<String, Double> getIntToVideoPrice(DAUAdsAdapter adapter) {

        if (adapter == null) {
            return null;
        }
        long maxbidReport = ConfigValueParser.parseLong(config.customParams.get("maxbid_report"), 1L);
        if (maxbidReport != 1) {
           return null;
        }
        int adzPlat = adapter.getPriceAdzPlat();
        double thisPrice = 0;
        double thisPriceBackUp = 0;
        Set<Integer> platIds = cacheAdapters.keySet();
        for (Integer key : platIds) {
            DAUAdsAdapter thisAdapter = cacheAdapters.get(key);
            if (thisAdapter == null) {
                continue;
            }
            double price_1 = thisAdapter.getAdPrice();
            thisPrice = Math.max(thisPrice, price_1);
            if (thisAdapter.getPriceAdzPlat() != adzPlat) {
                thisPriceBackUp = Math.max(thisPriceBackUp,price_1);
                continue;
            }
            if (thisAdapter.isMaxPlat()) {
                thisPriceBackUp = Math.max(thisPriceBackUp,thisAdapter.second_max_bid_price_backup);
            }
        }
        HashMap<String,Double> priceMap = new HashMap<>();
        priceMap.put("second_price_max",thisPrice);
        priceMap.put("second_price_backup", thisPriceBackUp);
        printPriceList();
        return priceMap;
    }

    public double getVideoToIntUpdatePrice() {
        return videoToIntUpdatePrice;
    }

    /**
     * Records floor-bid platforms before storing, so floorBidPlatIds matches outPlatAdapters.
     */
    private void putOutPlat(DAUAdPlatDistribConfig config, DAUAdsAdapter newAdapter) {
        if (config.floorBidGroup == 1) {
            floorBidPlatIds.add(config.platId);
        }
        outPlatAdapters.put(config.platId, newAdapter);
    }

    /**
     * Works on copies of the config lists. Old adapters are stopped before new ones are added, so
     * a removed platform stops loading. With a null config both lists are empty, which clears
     * every map and the ladder. setBidConfig runs last so it sees the final adapters.
     */
    private void setRequestAdAdapter() {
        List<DAUAdPlatDistribConfig> newAdPlatDistribConfigs = new ArrayList<>();
        List<DAUAdPlatDistribConfig> newOutAdPlatDistribConfigs = new ArrayList<>();
        if(config != null){
            newAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            newOutAdPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.outAdPlatDistribConfigs));
        }
        stopOldPlatAdapter(newAdPlatDistribConfigs);
        addNewPlatAdapter(newAdPlatDistribConfigs);
        stopOldOutPlatAdapter(newOutAdPlatDistribConfigs);
        stopOldOfflineOutPlatAdapter(newOutAdPlatDistribConfigs);
        addOutPlatAdapter(newOutAdPlatDistribConfigs);
        addOfflineOutPlatAdapter(newOutAdPlatDistribConfigs);
        /**
        初始化新adapter里面的出价平台
         */
        setBidConfig();

    }

    /**
     * Removes through the iterator because the map is changed while it is walked. Each adapter
     * whose id has no config is stopped before removal.
     */
    private void stopOldPlatAdapter(List<DAUAdPlatDistribConfig> newAdPlatDistribConfigs) {
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = newPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iterator.next();
            int plat = entry.getKey();
            boolean isContainConfig = false;
            for (int i = 0; i < newAdPlatDistribConfigs.size(); i++) {
                if (plat == newAdPlatDistribConfigs.get(i).platId) {
                    isContainConfig = true;
                    break;
                }
            }
            if (!isContainConfig) {
                DAUAdsAdapter repeatAdapter = entry.getValue();
                repeatAdapter.stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * Matches against the whole external list, online and offline configs alike.
     */
    private void stopOldOutPlatAdapter(List<DAUAdPlatDistribConfig> newOutAdPlatDistribConfigs) {
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = outPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iterator.next();
            int plat = entry.getKey();
            boolean isContainConfig = false;
            for (int i = 0; i < newOutAdPlatDistribConfigs.size(); i++) {
                if (plat == newOutAdPlatDistribConfigs.get(i).platId) {
                    isContainConfig = true;
                    break;
                }
            }
            if (!isContainConfig) {
                DAUAdsAdapter repeatAdapter = entry.getValue();
                repeatAdapter.stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * Same pass as stopOldOutPlatAdapter, for offline external adapters.
     */
    private void stopOldOfflineOutPlatAdapter(List<DAUAdPlatDistribConfig> newOutAdPlatDistribConfigs) {
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iterator = offlineOutPlatAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iterator.next();
            int plat = entry.getKey();
            boolean isContainConfig = false;
            for (int i = 0; i < newOutAdPlatDistribConfigs.size(); i++) {
                if (plat == newOutAdPlatDistribConfigs.get(i).platId) {
                    isContainConfig = true;
                    break;
                }
            }
            if (!isContainConfig) {
                DAUAdsAdapter repeatAdapter = entry.getValue();
                repeatAdapter.stopLoad();
                iterator.remove();
            }
        }
    }

    /**
     * True whenever anything is cached, even an entry that can no longer show; show and
     * getBestCachePrice drop such entries.
     */
    public boolean isLoaded() {
        return !cacheAdapters.isEmpty();
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    public void setRecordIntExploratoryHighPrice(boolean recordIntExploratoryHighPrice) {
        this.recordIntExploratoryHighPrice = recordIntExploratoryHighPrice;
    }

    public double interBestPrice = 0;
    /**
     * Like intToVideoNewRequestVideoByPrice, but it first stores the given interstitial price and
     * turns on the high-price record flag.
     */
    public void videoToIntNewRequestVideoByPrice(double interBestPrice) {
        if (mExploratoryPrice <= 0) { //小于等于0 则不请求存量广告
            return;
        }
        this.interBestPrice = interBestPrice;
        setRecordIntExploratoryHighPrice(true);
        isCacheExploratoryPrice = true;
        rotaRequest(false);
        requestAdaptersByPrice(true);
        if (!AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }

    public void saveVideoToIntUpdatePrice(double videoToIntUpdateFloorPrice) {
        videoToIntUpdatePrice = videoToIntUpdateFloorPrice;
    }

    /**
     * Values of 0 or below are ignored, so a failed or empty price never wipes the stored one. The
     * value is stored as a string and parsed back in initAd.
     */
    public void saveExploratoryPrice(double price) {
        if (price > 0) {
            mExploratoryPrice = price;
            SharedPreferencesUtil.getInstance().setString(AdType + EXPLORATORY_PRICE_NAME, mExploratoryPrice + "");
        }
    }

    private void setRotaReportType(int reportType) {
        rotaReportType = reportType;
    }

    /**
     开始轮巡上报
     rotaReportType 类型
     1 开始轮巡上报
     2 探测价格较低时上报条件
     3 探测价格较高时上报条件 探测成功或者底价有填充
     */
    private void rotaRequest(boolean isInit) {
        // 上报轮巡失败
        rotaRequestFall();
        // The previous round is reported as failed first, then a new round starts with empty
        // platform tracking.
        rotaReporting = true;
        rotaPlatIds.clear();
        reportRotaRequestAd();
        //根据探测价格设置上报类型
        if (!isInit) {
            if (adaptersByPrice == null || adaptersByPrice.isEmpty()) {
                return;
            }
            // With keys 1, 2, 5, a price of 0.5 gives the low type and a price of 2 gives the high
            // type. With an empty ladder, the type from the previous round stays.
            int reportType = mExploratoryPrice < adaptersByPrice.firstKey() ? ROTA_LOW_EXPLORE_REPORT : ROTA_HIGH_EXPLORE_REPORT;
            setRotaReportType(reportType);
        }else {
            setRotaReportType(ROTA_START_REPORT);
        }
    }

    /**
     * 上报轮巡失败
     */
    private void rotaRequestFall() {
        // Reports only when a round is still open; startRotaTime is not set anywhere shown here.
        if (rotaReporting) {
            reportRotaRequestAdFail(startRotaTime);
        }
    }

    /**
     * A start-type round accepts either kind of success; the low and high types each accept only
     * their own kind.
     */
    private boolean needReportRotaSuccess(boolean isHighExplore) {
        if (isHighExplore) {
            return rotaReportType == ROTA_HIGH_EXPLORE_REPORT || rotaReportType == ROTA_START_REPORT;
        }else {
            return rotaReportType == ROTA_LOW_EXPLORE_REPORT || rotaReportType == ROTA_START_REPORT;
        }
    }

    /**
     * Reports at most once per round: rotaReporting goes false, so later successes and the next
     * rotaRequestFall report nothing.
     */
    private void rotaRequestSuccess(boolean isHighExplore) {
        if (rotaReporting && needReportRotaSuccess(isHighExplore)) {
            rotaReporting = false;
            reportRotaRequestAdSuccess();
            rotaPlatIds.clear();
        }
    }

}
