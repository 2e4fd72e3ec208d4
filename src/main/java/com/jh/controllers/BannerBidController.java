/*
 * Runs banner bidding rounds and picks which cached banner to show. setRequestBid blocks
 * overlapping rounds, then startRequestBannerBid sorts the configured bidding entries into BKS,
 * S2S, C2S-with-load and plain C2S groups and runs them in timed stages on a single-thread
 * scheduler. Each adapter is filtered by canRequestBidBanner, which reads shared per-platform maps
 * of in-flight requests, cached adapters, the shown adapter and a failure-based skip counter. BKS
 * and S2S auctions answer through onAuctionBack, which compares prices with the best cached banner
 * and schedules the winners' real loads 500 ms apart. Settings come from config and its
 * customParams and are reread on init and reSetConfig.
 */
package com.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.ConfigValueParser;
import com.common.common.workmanager.WorkManager;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.biddingkit.remote.RemoteAction;
import com.jh.biddingkit.remote.RemoteResListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AppUtil;
import com.utils.AdsBidType;

import gson.config.bean.local.EcpmBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * newDAUAdsdapter returns null here, so no adapter is ever built unless a subclass overrides it.
 */
public class BannerBidController extends BaseController {

    protected final String TAG = "DAUBannerBaseBidController ";

    /**
     * Gap in milliseconds between the scheduled real loads of successive winners after a remote
     * auction; three winners start at 0, 500 and 1000 ms.
     */
    private final int GRADIENT_INTERVAL_TIME = 500;

    /**
     * Single-threaded, so the staged bid requests and the delayed loads run one at a time on one
     * worker, in order of their due time.
     */
    private ScheduledExecutorService timeThreadPool = WorkManager.newSingleThreadScheduler("ad-gpBid-banner");

    /**
     * 请求过的adapter
     */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> requestBannerPlatIdAdapters = new ConcurrentHashMap<>();
    /**
     * Adapters keyed by platform id that count as cached; they set the best cached price and the
     * show choice, and an entry keeps its platform out of new rounds unless it is released in
     * canRequestBidBanner.
     */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> cacheBannerAdapters = new ConcurrentHashMap<>();

    /**
     * Primary and secondary instances for platforms that pass isMaxBannerRealPlatId, kept so
     * checkLoadAdapter can switch to the other instance while one is shown.
     */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> mPlatIdAdapters = new ConcurrentHashMap<>();

    protected ConcurrentHashMap<Integer, DAUAdsAdapter> mNewPlatIdAdapters = new ConcurrentHashMap<>();

    /**
     * Consecutive failure count per platform; recordBannerRequestResult sets it back to 0 on
     * success.
     */
    protected ConcurrentHashMap<Integer, Integer> consecutiveRequestFailCount = new ConcurrentHashMap<>();
    /**
     * Number of upcoming rounds a platform must sit out; canRequestBidBanner lowers it by one on
     * each refusal.
     */
    protected ConcurrentHashMap<Integer, Integer> requestSkipCount = new ConcurrentHashMap<>();
    /**
     * Extra delay in milliseconds added to both bid stages; customParams gives it in seconds.
     */
    protected int undertake_banner_request_interval = 0;
    /**
     * Failure count at which skipping starts; 0 turns skipping off.
     */
    protected int request_banner_fail_interval_count = 0;
    /**
     * When true, getTryShowBestPriceCacheBanner first returns the highest priced cached adapter
     * whose platform passes isMaxBannerRealPlatId.
     */
    protected boolean force_show_undertake_max_banner = false;

    /**
     * When true, getDAUAdsAdapter drops both stored instances for such platforms and builds a
     * fresh one each round.
     */
    protected boolean new_max_banner_object = false;


    /**
     * volatile because it is set from setSelectBannerShowAdapter and read on the scheduler thread.
     */
    protected volatile DAUAdsAdapter showBannerAdapter = null;

    /**
     * Entries from config.bidPlatVirIds, filled by setBidConfig; null until then.
     */
    private List<DAUBiddingConfig> bidConfigs = null;

    protected Handler mHandler = null;
    /**
     * False while a BKS auction is outstanding; a new round then drops its BKS group instead of
     * starting a second auction.
     */
    private boolean isBKSBack = true;
    /**
     * Same guard for the S2S auction.
     */
    private boolean isS2SBack = true;
    //正处于请求竞价阶段
    protected volatile boolean isBidBannerRequesting = false;
    //竞价请求超时时间
    protected double mBidRequestOutTime = 10;

    /**
     * Ends a round: the cleared flag lets the next setRequestBid start, then the empty hook
     * checkBannerAllRequestFail runs for subclasses that override it.
     */
    private void bidRequestFinish() {
        setBidBannerRequesting(false);
        checkBannerAllRequestFail();
    }

    /**
     * An adapter is refused when it is already in flight, is the shown bidding adapter still
     * inside its refresh time, fails its show or request limits, or still has skips to serve.
     */
    private boolean canRequestBidBanner(DAUAdsAdapter adapter) {
        if (requestBannerPlatIdAdapters.containsKey(adapter.getAdPlatId())) {
            return false;
        }
        if (isSkipBidBannerRequest(adapter.getAdPlatId())) {
            return false;
        }
        if (!adapter.canShowFourLimit() || !adapter.canReqInterAd()) {
            return false;
        }
        // Each refusal uses up one skip: a stored count of 4 becomes 3 and false is returned, so
        // the platform bids again only once the count reaches 0.
        Integer skipCount = requestSkipCount.get(adapter.getAdPlatId());
        if (skipCount != null && skipCount > 0) {
            skipCount = Math.max(0, skipCount - 1);
            requestSkipCount.put(adapter.getAdPlatId(), skipCount);
            return false;
        }

        DAUAdsAdapter adsAdapter = cacheBannerAdapters.get(adapter.getAdPlatId());
        if (adsAdapter != null) {
            if (adsAdapter.isReachMaxCacheTime()) {
                // The reported loss price is the own price plus a random amount from 0.0001 up to
                // just under 0.0101; a price of 1.2 gives a value between 1.2001 and 1.2101. The
                // adapter then leaves the cache and may bid again.
                adsAdapter.checkReceiveBidResult(false, adsAdapter.getAdPrice() + Math.random() / 100 + 0.0001, "wtf", new HashMap<String, Object>());
                cacheBannerAdapters.remove(adsAdapter.getAdPlatId());
                return true;
            } else if (adsAdapter.isSpecialBannerFloorPriceConfig()) {
                if (adsAdapter.isJoinShowComparePrice()) {
                    adsAdapter.setJoinShowComparePrice(false);
                    adsAdapter.checkReceiveBidResult(false, adsAdapter.getAdPrice() + Math.random() / 100 + 0.0001, "wtf", new HashMap<String, Object>());
                    cacheBannerAdapters.remove(adsAdapter.getAdPlatId());
                    return true;
                }
            }
            // A cached adapter in any other state keeps its platform out of this round.
            return false;
        }
        return true;
    }

    /**
     * True only when the shown adapter is a bidding adapter of this platform that cannot show or
     * cache-load and was shown less than its refresh time ago; with a 30000 ms refresh time and a
     * show 12000 ms ago, the platform is skipped.
     */
    private boolean isSkipBidBannerRequest(int platId) {
        DAUAdsAdapter adsAdapter = showBannerAdapter;
        if (adsAdapter != null && adsAdapter.isBidding() && adsAdapter.getAdPlatId() == platId) {
            if (!adsAdapter.canShowOrCacheLoad()) {
                int refreshTime = getRefreshTime(adsAdapter);
                if (System.currentTimeMillis() - adsAdapter.getShowBannerTime() < refreshTime) {
                    return true;
                }
            }
        }
        return false;
    }

    private void log(String msg) {
    }

    /**
     * 给竞价类设置值
     */
    private void setBidAdapterConfig(DAUAdsAdapter adapter, AdsBidType type, String floorPrice) {
        // Null adapters are passed over, since the stored-instance lookups in setBidRequestConfig
        // may find nothing. The timeout is mBidRequestOutTime in milliseconds, so 10 seconds gives
        // 10000, and 10000 is also the parser fallback.
        if (adapter != null) {
            adapter.setBiddingType(type);
            adapter.setFloorPrice(floorPrice);
            adapter.setReqOutTime(ConfigValueParser.parseInt(mBidRequestOutTime * 1000, 10000));
        }
    }

    /**
     * 竞价配置解析
     */
    private void setBidRequestConfig(ConcurrentHashMap<Integer, DAUAdsAdapter> bksAdapters,
                                     ConcurrentHashMap<Integer, DAUAdsAdapter> s2sAdapters,
                                     ConcurrentHashMap<Integer, DAUAdsAdapter> c2sLoadAdapters,
                                     ConcurrentHashMap<Integer, DAUAdsAdapter> c2sAdapters) {
        // Builds one adapter per entry and files it by bid type under its platform id; a later
        // entry with the same platform id replaces the earlier one in that group. Open-RTB entries
        // are always S2S and find their class by material and adzone type, the rest by platform
        // id. Entries with no class are skipped.
        for (int i = 0; i < bidConfigs.size(); i++) {
            DAUBiddingConfig biddingConfig = bidConfigs.get(i);
            Class adapterClass = null;
            if (biddingConfig.openRtb == 1) {
                adapterClass = getClassByOrtbMaterial(biddingConfig.materialType, biddingConfig.adzType);
            } else {
                adapterClass = getClassByBidAdPlatId(biddingConfig.platformId);
            }
            if (adapterClass == null) {
                continue;
            }
            AdsBidType type = null;
            if (biddingConfig.openRtb == 1) {
                type = AdsBidType.S2S;
            } else {
                type = getPlatIdBidType(biddingConfig.platformId);
            }
            DAUAdPlatDistribConfig adPlatDistribConfig = new DAUAdPlatDistribConfig();
            adPlatDistribConfig.platId = biddingConfig.platformId;
            adPlatDistribConfig.rate = ConfigValueParser.parseDouble(biddingConfig.rate);
            adPlatDistribConfig.adIdVals = biddingConfig.adIdVals;
            adPlatDistribConfig.admobPlatVirIds = biddingConfig.platVirIds;
            adPlatDistribConfig.timesLimit = biddingConfig.timesLimit;
            adPlatDistribConfig.showOutTime = biddingConfig.showTimeOut;
            adPlatDistribConfig.sharePercent = biddingConfig.sharePercent;
            adPlatDistribConfig.platType = biddingConfig.platType;
            adPlatDistribConfig.reqInter = biddingConfig.reqInter;
            adPlatDistribConfig.adzPlat = biddingConfig.adzPlat;
            DAUAdsAdapter adapter = getDAUAdsAdapter(adapterClass, adPlatDistribConfig);
            if (adapter != null) {
                setBidAdapterConfig(adapter, type, biddingConfig.floorPrice);
                // Both stored instances get the same type, floor price and timeout, so whichever
                // one checkLoadAdapter later picks bids with the current settings.
                setBidAdapterConfig(mPlatIdAdapters.get(biddingConfig.platformId), type, biddingConfig.floorPrice);
                setBidAdapterConfig(mNewPlatIdAdapters.get(biddingConfig.platformId), type, biddingConfig.floorPrice);
                if (type.equals(AdsBidType.S2S)) {
                    s2sAdapters.put(biddingConfig.platformId, adapter);
                } else if (type.equals(AdsBidType.C2S)) {
                    // C2S adapters that load as part of the request go into c2sLoadAdapters, which
                    // startRequestBannerBid sends in its earlier stage.
                    if (adapter.isRequestAndLoad()) {
                        c2sLoadAdapters.put(biddingConfig.platformId, adapter);
                    } else {
                        c2sAdapters.put(biddingConfig.platformId, adapter);
                    }
                } else if (type.equals(AdsBidType.BKS)) {
                    //bks接口请求
                    bksAdapters.put(biddingConfig.platformId, adapter);
                }
            }
        }
    }

    /**
     * All BKS bidders go out in one RemoteAction; isBKSBack is set back to true only at the end of
     * this callback.
     */
    private void startBKSRemoteBid(ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType bidType, ConcurrentHashMap<Integer, DAUAdsAdapter> adapters) {
        isBKSBack = false;
        RemoteAction remoteAction = new RemoteAction(bidders, bidType, mBidRequestOutTime);
        remoteAction.startBKSRemoteAction(new RemoteResListener() {

            @Override
            public void onAuctionBack(List<ResultBidder> resultBidderList) {
                // Result entries whose platform id parses to 0 or that match no adapter in the
                // group are ignored; the rest are passed to their adapter, and max tracks the
                // highest returned price.
                double max = 0d;
                // Snapshot of the platforms that were sent, so adapters with no result entry are
                // still handled below.
                List<Integer> idPriceList = new ArrayList<>(bidders.keySet());
                if (resultBidderList != null) {
                    for (int index = 0; index < resultBidderList.size(); index++) {
                        ResultBidder bidder = resultBidderList.get(index);
                        if (bidder != null) {
                            int platId = ConfigValueParser.parseInt(bidder.getPlatformId(), 0);
                            if (platId != 0) {
                                DAUAdsAdapter adapter = adapters.get(platId);
                                if (adapter != null) {
                                    if (bidder.getPrice() > max) {
                                        max = bidder.getPrice();
                                    }
                                    adapter.onBidResult(bidder);
                                }
                            }
                        }
                    }
                }
                // The bar for special-floor adapters is the higher of the auction's best price and
                // the best cached price.
                double cacheMax = max;
                Double cacheBannerBestPrice = getCacheBannerBestPrice();
                if (cacheBannerBestPrice > cacheMax) {
                    cacheMax = cacheBannerBestPrice;
                }
                // With a bar of 1.5: a normal adapter priced 0.8 loads at 0 ms; a special-floor
                // adapter priced 2.0 wins and loads at 500 ms; one priced 1.0 loses at 1.5 and is
                // released; price 0 or below counts as no fill and is released.
                int delayTime = 0;
                double lastDouble = cacheMax;
                for (Integer idKey : idPriceList) {
                    DAUAdsAdapter adapter = adapters.get(idKey);
                    if (adapter != null) {
                        if (adapter.getAdPrice() <= 0) {
                            adapter.recordAdReqInterReceiveMessage(false);
                            requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
                        } else if (!adapter.isSpecialBannerFloorPriceConfig()) {
                            startIntervalRealRequest(adapter, delayTime);
                            delayTime = delayTime + GRADIENT_INTERVAL_TIME;
                        } else {
                            if (adapter.getAdPrice() >= lastDouble) {
                                adapter.receiveBidResult(true, adapter.getAdPrice(), "", new HashMap<>());
                                startIntervalRealRequest(adapter, delayTime);
                                delayTime = delayTime + GRADIENT_INTERVAL_TIME;
                            } else {
                                adapter.receiveBidResult(false, lastDouble, "wtf", new HashMap<>());
                                requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
                            }
                        }
                    }
                }
                // The group map was built for this round only, so clearing it drops references to
                // the adapters.
                adapters.clear();
                isBKSBack = true;
            }
        });
    }


    /**
     * Delays the real load by delayTime milliseconds on the shared scheduler; the adapter stays
     * marked in flight until something removes it.
     */
    private void startIntervalRealRequest(DAUAdsAdapter adapter, int delayTime) {
        timeThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                adapter.handle(0);
            }
        }, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 请求bks竞价类接口
     */
    private void startRequestBKSBannerBid(ConcurrentHashMap<Integer, DAUAdsAdapter> bksAdapters) {
        // The previous BKS auction has not returned, so this round's BKS group is dropped.
        if (!isBKSBack) {
            bksAdapters.clear();
            return;
        }
        ConcurrentHashMap<Integer, Bidder> bksBidders = new ConcurrentHashMap<>();
        for (ConcurrentHashMap.Entry<Integer, DAUAdsAdapter> entry : bksAdapters.entrySet()) {
            Integer key = entry.getKey();
            DAUAdsAdapter value = entry.getValue();
            Bidder bidder = null;
            // handleBidder is called only for adapters that pass canRequestBidBanner; only those
            // that return a Bidder are marked in flight and sent.
            if (canRequestBidBanner(value)) {
                bidder = value.handleBidder();
            }
            if (bidder != null) {
                requestBannerPlatIdAdapters.put(key, value);
                bksBidders.put(key, bidder);
            }
        }
        if (bksBidders.size() > 0) {
            startBKSRemoteBid(bksBidders, AdsBidType.BKS, bksAdapters);
        }
    }

    /**
     * With C2S-load adapters, they go at interval + 2000 ms and the other groups at interval +
     * 4000 ms; without them, the others go at interval + 2000 ms. An interval of 3000 gives 5000
     * and 7000 ms. isBidBannerRequesting stays true until the last stage calls bidRequestFinish.
     */
    private void startRequestBannerBid() {
        //bks接口请求
        ConcurrentHashMap<Integer, DAUAdsAdapter> bksAdapters = new ConcurrentHashMap<>();
        //s2s接口请求
        ConcurrentHashMap<Integer, DAUAdsAdapter> s2sAdapters = new ConcurrentHashMap<>();
        //c2s接口请求且需要预加载
        ConcurrentHashMap<Integer, DAUAdsAdapter> c2sLoadAdapters = new ConcurrentHashMap<>();
        //c2s接口请求且不需要预加载
        ConcurrentHashMap<Integer, DAUAdsAdapter> c2sAdapters = new ConcurrentHashMap<>();
        setBidRequestConfig(bksAdapters, s2sAdapters, c2sLoadAdapters, c2sAdapters);
        boolean firstC2SRequest = !c2sLoadAdapters.isEmpty();
        // True when any group other than C2S-with-load has an adapter.
        boolean bkOS2SLoadRequest = !(bksAdapters.isEmpty() && s2sAdapters.isEmpty() && c2sAdapters.isEmpty());

        int delay = undertake_banner_request_interval + 2000;
        if (firstC2SRequest) {
            boolean finalBkOS2SLoadRequest = bkOS2SLoadRequest;
            timeThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    startRequestC2SBannerBid(c2sLoadAdapters);
                    // The round ends here only when no later stage follows; otherwise the later
                    // stage ends it.
                    if (!finalBkOS2SLoadRequest) {
                        bidRequestFinish();
                    }
                }
            }, delay, TimeUnit.MILLISECONDS);
            delay = undertake_banner_request_interval + 4000;
        }
        if (bkOS2SLoadRequest) {
            timeThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    // Plain C2S adapters are handled first, then the two remote auctions are
                    // started; the round is marked finished before either auction answers.
                    startRequestC2SBannerBid(c2sAdapters);
                    startRequestBKSBannerBid(bksAdapters);
                    startRequestS2SBannerBid(s2sAdapters);
                    bidRequestFinish();
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
        // Nothing to request, so the round ends at once.
        if (!bkOS2SLoadRequest && !firstC2SRequest) {
            bidRequestFinish();
        }
    }

    /**
     * C2S needs no remote auction: each allowed adapter is marked in flight and asked for its bid
     * directly, and the group map is cleared afterwards.
     */
    private void startRequestC2SBannerBid(ConcurrentHashMap<Integer, DAUAdsAdapter> c2sAdapters) {
        for (ConcurrentHashMap.Entry<Integer, DAUAdsAdapter> entry : c2sAdapters.entrySet()) {
            DAUAdsAdapter value = entry.getValue();
            // The shown instance is swapped for its twin before filtering, so the in-flight key
            // and the request use the replacement.
            value = checkLoadAdapter(showBannerAdapter, value);
            if (canRequestBidBanner(value)) {
                requestBannerPlatIdAdapters.put(value.getAdPlatId(), value);
                value.handleBidder();
            }
        }
        c2sAdapters.clear();
    }

    /**
     * 请求s2s竞价类接口
     */
    private void startRequestS2SBannerBid(ConcurrentHashMap<Integer, DAUAdsAdapter> s2sAdapters) {
        // The previous S2S auction has not returned, so this round's S2S group is dropped.
        if (!isS2SBack) {
            s2sAdapters.clear();
            return;
        }
        ConcurrentHashMap<Integer, Bidder> s2sBidders = new ConcurrentHashMap<>();
        for (ConcurrentHashMap.Entry<Integer, DAUAdsAdapter> entry : s2sAdapters.entrySet()) {
            Integer key = entry.getKey();
            DAUAdsAdapter value = entry.getValue();
            Bidder bidder = null;
            // Same selection as the BKS group: only adapters that pass canRequestBidBanner and
            // return a Bidder are marked in flight and sent.
            if (canRequestBidBanner(value)) {
                bidder = value.handleBidder();
            }
            if (bidder != null) {
                requestBannerPlatIdAdapters.put(key, value);
                s2sBidders.put(key, bidder);
            }
        }
        if (s2sBidders.size() > 0) {
            startS2SRemoteBid(s2sBidders, AdsBidType.S2S, s2sAdapters);
        }

    }

    /**
     * Works like startBKSRemoteBid but uses startRemoteAction and the isS2SBack guard; the price
     * bar, ordering and 500 ms spacing of loads are the same.
     */
    private void startS2SRemoteBid(ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType bidType, ConcurrentHashMap<Integer, DAUAdsAdapter> adapters) {
        isS2SBack = false;
        RemoteAction remoteAction = new RemoteAction(bidders, bidType, mBidRequestOutTime);
        remoteAction.startRemoteAction(new RemoteResListener() {

            @Override
            public void onAuctionBack(List<ResultBidder> resultBidderList) {
                // Returned prices go to matching adapters; ids that parse to 0 or are unknown in
                // the group are ignored.
                double max = 0d;
                List<Integer> idPriceList = new ArrayList<>(bidders.keySet());
                if (resultBidderList != null) {
                    for (int index = 0; index < resultBidderList.size(); index++) {
                        ResultBidder bidder = resultBidderList.get(index);
                        if (bidder != null) {
                            int platId = ConfigValueParser.parseInt(bidder.getPlatformId(), 0);
                            if (platId != 0) {
                                DAUAdsAdapter adapter = adapters.get(platId);
                                if (adapter != null) {
                                    if (bidder.getPrice() > max) {
                                        max = bidder.getPrice();
                                    }
                                    adapter.onBidResult(bidder);
                                }
                            }
                        }
                    }
                }
                double cacheMax = max;
                Double cacheBannerBestPrice = getCacheBannerBestPrice();
                if (cacheBannerBestPrice > cacheMax) {
                    cacheMax = cacheBannerBestPrice;
                }
                int delayTime = 0;
                double lastDouble = cacheMax;
                // Adapters priced 0 or below and special-floor losers under the bar are released
                // from in-flight; the others load in turn, 500 ms apart.
                for (Integer idKey : idPriceList) {
                    DAUAdsAdapter adapter = adapters.get(idKey);
                    if (adapter != null) {
                        if (adapter.getAdPrice() <= 0) {
                            adapter.recordAdReqInterReceiveMessage(false);
                            requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
                        } else if (!adapter.isSpecialBannerFloorPriceConfig()) {
                            startIntervalRealRequest(adapter, delayTime);
                            delayTime = delayTime + GRADIENT_INTERVAL_TIME;
                        } else {
                            if (adapter.getAdPrice() >= lastDouble) {
                                adapter.receiveBidResult(true, adapter.getAdPrice(), "", new HashMap<>());
                                startIntervalRealRequest(adapter, delayTime);
                                delayTime = delayTime + GRADIENT_INTERVAL_TIME;
                            } else {
                                adapter.receiveBidResult(false, lastDouble, "wtf", new HashMap<>());
                                requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
                            }
                        }
                    }
                }
                adapters.clear();
                isS2SBack = true;
            }
        });
    }

    protected void checkBannerAllRequestFail() {

    }

    /**
     * 如果要加载的Max实例正在展示，则替换为另一个Max实例
     */
    protected DAUAdsAdapter checkLoadAdapter(DAUAdsAdapter showBannerAdapter, DAUAdsAdapter handleAdapter) {
        // Swaps only when the handled adapter has the same hashCode as the shown one and its
        // platform passes isMaxBannerRealPlatId. The primary stored instance is preferred, then
        // the secondary, each only if its hashCode differs; otherwise, or with a null argument,
        // handleAdapter is returned as given.
        if (showBannerAdapter != null && handleAdapter != null) {
            int realPlatId = handleAdapter.getAdPlatId();
            int initCallBackHandleAdapterHashCode = handleAdapter.hashCode();
            if (AppUtil.isMaxBannerRealPlatId(realPlatId) && showBannerAdapter.hashCode() == initCallBackHandleAdapterHashCode) {
                DAUAdsAdapter tempBannerAdapter = mPlatIdAdapters.get(realPlatId);
                DAUAdsAdapter tempBannerAdapter2 = mNewPlatIdAdapters.get(realPlatId);
                if (tempBannerAdapter != null && tempBannerAdapter.hashCode() != initCallBackHandleAdapterHashCode) {
                    handleAdapter = tempBannerAdapter;
                } else {
                    if (tempBannerAdapter2 != null && tempBannerAdapter2.hashCode() != initCallBackHandleAdapterHashCode) {
                        handleAdapter = tempBannerAdapter2;
                    }
                }
            }
        }
        return handleAdapter;
    }

    /**
     * 获取缓存中banner的最高价格
     */
    protected Double getCacheBannerBestPrice() {
        // Returns the highest cached price, or 0 when the cache is empty; an empty cache therefore
        // sets a bar of 0 in the auction callbacks and in onC2SBidPrice.
        double bestEcpm = 0d;
        for (DAUAdsAdapter adapter : cacheBannerAdapters.values()) {
            if (bestEcpm == 0 || adapter.getAdPrice() > bestEcpm) {
                bestEcpm = adapter.getAdPrice();
            }
        }
        return bestEcpm;
    }

    protected DAUAdsAdapter getDAUAdsAdapter(Class<?> cls, DAUAdPlatDistribConfig platConfig) {
        // For platforms that pass isMaxBannerRealPlatId: in new-object mode both stored instances
        // are marked finishable and dropped, and a fresh unstored instance is returned; otherwise
        // both stored instances are created or reconfigured, marked not finishable, and the
        // primary is returned. Other platforms always get a fresh instance. A null config returns
        // null.
        if (platConfig == null) {
            return null;
        }
        DAUAdsAdapter adapter = null;
        if (AppUtil.isMaxBannerRealPlatId(platConfig.platId)) {
            if (new_max_banner_object) {
                //直接全部创建新的实例
                adapter = mPlatIdAdapters.get(platConfig.platId);
                if (adapter != null) {
                    adapter.setCanFinishBanner(true);
                }
                mPlatIdAdapters.remove(platConfig.platId);
                adapter = mNewPlatIdAdapters.get(platConfig.platId);
                if (adapter != null) {
                    adapter.setCanFinishBanner(true);
                }
                mNewPlatIdAdapters.remove(platConfig.platId);
                adapter = newDAUAdsdapter(cls, platConfig);
            } else {
                adapter = mPlatIdAdapters.get(platConfig.platId);
                if (adapter == null) {
                    adapter = newDAUAdsdapter(cls, platConfig);
                    if (adapter != null) {
                        adapter.setCanFinishBanner(false);
                        mPlatIdAdapters.put(platConfig.platId, adapter);
                    }
                } else {
                    adapter.setCanFinishBanner(false);
                    adapter.reSetConfig(config, platConfig);
                }
                DAUAdsAdapter newPlatAdapter = mNewPlatIdAdapters.get(platConfig.platId);
                if (newPlatAdapter == null) {
                    DAUAdsAdapter createdAdapter = newDAUAdsdapter(cls, platConfig);
                    if (createdAdapter != null) {
                        createdAdapter.setCanFinishBanner(false);
                        mNewPlatIdAdapters.put(platConfig.platId, createdAdapter);
                    }
                } else {
                    newPlatAdapter.setCanFinishBanner(false);
                    newPlatAdapter.reSetConfig(config, platConfig);
                }
            }
        } else {
            adapter = newDAUAdsdapter(cls, platConfig);
        }
        return adapter;
    }

    protected int getRefreshTime(DAUAdsAdapter adapter) {
        // Casts require a DAUBannerAdapter and a DAUBannerConfig. The adapter's own refresh time
        // is the fallback, and real platform id 528 always uses it.
        int refreshTime = ((DAUBannerAdapter) adapter).getBannerRefreshTime();
        List<EcpmBanner> ecpmBannerList = ((DAUBannerConfig) config).ecpmBannerList;
        double ecpm = adapter.getAdPrice();
        // For admob-platform adapters a positive SDK price replaces the ad price.
        if (AppUtil.isAdmobBannerRealPlatId(adapter.getAdPlatId()) && adapter.getAdmobSDKPrice() > 0) {
            ecpm = adapter.getAdmobSDKPrice();
        }
        ecpm = ecpm * 1000;
        if (AppUtil.getRealPlatId(adapter.getAdPlatId()) == 528 || ecpmBannerList == null || ecpmBannerList.isEmpty()) {
            return refreshTime;
        }
        for (EcpmBanner ecpmBanner : ecpmBannerList) {
            // The price times 1000 is matched against ranges with an exclusive low end and an
            // inclusive high end, and the first valid match wins; a price of 0.004 gives 4.0,
            // which falls in [2, 5] with banShowTime 20 and returns 20000 ms. Entries with
            // banShowTime 1 or below are ignored.
            if (ecpmBanner != null && ecpmBanner.getBanShowTime() > 1 && ecpmBanner.getEcpm() != null && ecpmBanner.getEcpm().length == 2) {
                if (ecpm > ecpmBanner.getEcpm()[0] && ecpm <= ecpmBanner.getEcpm()[1]) {
                    return ecpmBanner.getBanShowTime() * 1000;
                }
            }
        }
        return refreshTime;
    }

    protected DAUAdsAdapter getTryShowBestPriceCacheBanner(HashMap<Integer, DAUAdsAdapter> bidLoadBanner2RequestAdapters) {
        // In this mode the highest priced cached adapter for such platforms is returned at once,
        // before any marking or loss reporting; at equal prices a later adapter replaces an
        // earlier one in the map.
        if (force_show_undertake_max_banner) {
            ConcurrentSkipListMap<Double, DAUAdsAdapter> map = new ConcurrentSkipListMap<>();
            for (DAUAdsAdapter adapter : cacheBannerAdapters.values()) {
                if (AppUtil.isMaxBannerRealPlatId(adapter.getAdPlatId())) {
                    map.put(adapter.getAdPrice(), adapter);
                }
            }
            if (!map.isEmpty()) {
                return map.get(map.lastKey());
            }
        }
        DAUAdsAdapter bestBanner = null;
        double bestPrice = 0d;
        // Scans in map order: special-floor bidding adapters are marked as joining a show
        // comparison, and request-and-load special-floor adapters under the best price so far lose
        // at that price, leave the cache and are added to the caller's map. Losers are judged
        // against the running best, not the final one.
        for (DAUAdsAdapter adapter: cacheBannerAdapters.values()){
            if(adapter.isBidding() && adapter.isSpecialBannerFloorPriceConfig()){
                adapter.setJoinShowComparePrice(true);
            }
            if(bestBanner == null){
                bestBanner = adapter;
                bestPrice = bestBanner.getAdPrice();
            }else{
                if(bestPrice > adapter.getAdPrice()){
                    if(adapter.isRequestAndLoad() && adapter.isSpecialBannerFloorPriceConfig()){
                        adapter.receiveBidResult(false, bestPrice, "wtf", new HashMap<>());
                        cacheBannerAdapters.remove(adapter.getAdPlatId());
                        bidLoadBanner2RequestAdapters.put(adapter.getAdPlatId(),adapter);
                    }
                }else if(bestPrice == adapter.getAdPrice()){
                    // 同价时按竞价类型和是否预加载决定是否保留当前最优
                    if((!adapter.isBidding() || adapter.isC2SBidding())
                            && ((bestBanner.isBidding() && !bestBanner.isC2SBidding())
                            || ((!adapter.isC2SBidding() || adapter.isRequestAndLoad())
                            && ((bestBanner.isC2SBidding() && !bestBanner.isRequestAndLoad())
                            || (!adapter.isRequestAndLoad() && bestBanner.isRequestAndLoad()))))){
                        // The current best is kept on a tie when the newcomer is non-bidding or
                        // C2S and the best is an S2S or BKS bidder, or under the load-based cases;
                        // a non-bidding newcomer tied with such a bidder leaves the bidder as
                        // best.
                        continue;
                    }
                    bestBanner = adapter;
                    bestPrice = bestBanner.getAdPrice();
                }else{
                    bestBanner = adapter;
                    bestPrice = bestBanner.getAdPrice();
                }
            }
        }
        // A request-and-load special-floor winner is told it won at its own price.
        if(bestBanner != null && bestBanner.isRequestAndLoad() && bestBanner.isSpecialBannerFloorPriceConfig()){
            bestBanner.receiveBidResult(true, bestPrice, "", new HashMap<>());
        }
        return bestBanner;
    }

    @Override
    public void init(Context context) {
        // The handler is created before super.init, and the online settings are read after it.
        mHandler = new Handler(Looper.getMainLooper());
        super.init(context);
        upDateOnlineParameterConfig();
    }

    protected boolean isMaxWfOutPlatId(DAUAdPlatDistribConfig platConfig) {
        if (platConfig == null) {
            return false;
        }
        // True only when ensure is 1 and the real platform id is 760; a null config gives false.
        return platConfig.ensure == 1 && AppUtil.getRealPlatId(platConfig.platId) == 760;
    }

    public boolean isNoBidConfig() {
        // No bidding round runs when config is missing or has no bidding entries.
        return config == null || bidConfigs == null || bidConfigs.isEmpty();
    }

    /**
     * 子类去实现的方法，用来创建adapter实例
     */
    public DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig platConfig) {
        return null;
    }


    protected void onC2SBidPrice(@NonNull DAUAdsAdapter bidAdapter) {
        // A C2S adapter that does not load during its request and has the special floor config
        // must beat the best cached price: a price of 1.0 against a cached 1.2 loses at 1.2 and is
        // released from in-flight, while 1.3 wins and loads. Other adapters load at once.
        if (!bidAdapter.isRequestAndLoad() && bidAdapter.isSpecialBannerFloorPriceConfig()) {
            double cacheBannerBestPrice = getCacheBannerBestPrice();
            if (bidAdapter.getAdPrice() >= cacheBannerBestPrice) {
                bidAdapter.receiveBidResult(true, bidAdapter.getAdPrice(), "", new HashMap<>());
                bidAdapter.handle(0);
            } else {
                bidAdapter.receiveBidResult(false, cacheBannerBestPrice, "wtf", new HashMap<>());
                requestBannerPlatIdAdapters.remove(bidAdapter.getAdPlatId());
            }
        } else {
            bidAdapter.handle(0);
        }
    }

    @Override
    public void reSetConfig(DAUAdzBaseConfig bannerAdTreasureChest) {
        // New config may change customParams, so the online settings are parsed again.
        super.reSetConfig(bannerAdTreasureChest);
        upDateOnlineParameterConfig();
    }

    protected void recordBannerRequestResult(boolean isSuccess, int platId) {
        // Success clears both counters. With a threshold of 3, failures 1 and 2 give no skip,
        // while failures 3, 4 and 5 give skips of 1, 2 and 4 rounds (2 to the power of count minus
        // threshold). A threshold of 0 never skips.
        if (isSuccess) {
            consecutiveRequestFailCount.put(platId, 0);
            requestSkipCount.put(platId, 0);
        } else {
            Integer count = consecutiveRequestFailCount.get(platId);
            if (count == null) {
                count = 0;
            }
            count++;
            consecutiveRequestFailCount.put(platId, count);
            if (request_banner_fail_interval_count > 0 && request_banner_fail_interval_count <= count) {
                requestSkipCount.put(platId, (int) Math.max(0, Math.pow(2, count - request_banner_fail_interval_count)));
            } else {
                requestSkipCount.put(platId, 0);
            }
        }
    }

    protected void setBidBannerRequesting(boolean bidBannerRequesting) {
        isBidBannerRequesting = bidBannerRequesting;
    }


    /**
     * bid相关设置
     */
    public void setBidConfig() {
        // A null config changes nothing, so earlier values remain; bidTimeOut is read in seconds.
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }
    }

    /**
     * 去加载应该请求加载的所有渠道的竞价（广告只请求，不展示）
     */
    public void setRequestBid() {
        // Returns at once while a round is running; the flag set here is cleared only through
        // bidRequestFinish, including the no-network and no-config paths.
        if (isBidBannerRequesting) {
            return;
        }
        setBidBannerRequesting(true);
        // 无网络停止请求广告
        if (AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
            bidRequestFinish();
            return;
        }
        if (isNoBidConfig()) {// 无需竞价加载
            bidRequestFinish();
            return;
        }
        startRequestBannerBid();
        // Called right after the stages are scheduled, before any of them has run.
        reportBidderRequest();
    }

    public void setSelectBannerShowAdapter(DAUAdsAdapter adapter) {
        // The current time is passed to setShowTime on the newly shown adapter; null clears the
        // shown adapter.
        showBannerAdapter = adapter;
        if (adapter != null) {
            adapter.setShowTime(System.currentTimeMillis());
        }
    }

    protected void upDateOnlineParameterConfig() {
        // A null config resets every setting to its default.
        if (config == null) {
            undertake_banner_request_interval = 0;
            request_banner_fail_interval_count = 0;
            force_show_undertake_max_banner = false;
            new_max_banner_object = false;
        } else {
            // The interval is given in seconds, so "3" becomes 3000 ms; the parser fallback is 0
            // and negative values are clamped to 0.
            undertake_banner_request_interval = ConfigValueParser.parseInt(config.customParams.get("undertake_banner_request_interval"), 0) * 1000;
            if (undertake_banner_request_interval < 0) {
                undertake_banner_request_interval = 0;
            }
            request_banner_fail_interval_count = ConfigValueParser.parseInt(config.customParams.get("request_banner_fail_interval_count"), 0);
            if (request_banner_fail_interval_count < 0) {
                request_banner_fail_interval_count = 0;
            }
            // The flags are true only when the value is exactly "1".
            force_show_undertake_max_banner = TextUtils.equals(config.customParams.get("force_show_undertake_max_banner"), "1");
            new_max_banner_object = TextUtils.equals(config.customParams.get("new_max_banner_object"), "1");
        }
    }
}
