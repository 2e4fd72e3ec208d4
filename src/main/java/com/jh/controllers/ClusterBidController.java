/*
 * Runs one round of ad bidding across three kinds of adapters (S2S, BKS and C2S) and then picks a
 * winner. setRequestBid builds adapters from the bidding config into one map per bid type. On a
 * pool thread it starts C2S bids directly and sends S2S and BKS bids through RemoteAction. It then
 * waits on a latch of three that each branch counts down once it finishes or turns out empty.
 * Adapters that report a price are kept in bidAdapters, highest first, and checkBiddingComplete
 * compares the top one with selectAdapter's candidate to load the winner. requestPlatIdAdapters
 * and cacheAdapters outlive a round, so a platform in flight or cached is not requested again.
 */
package com.jh.controllers;

import android.content.Context;

import com.common.common.utils.ConfigValueParser;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.biddingkit.remote.RemoteAction;
import com.jh.biddingkit.remote.RemoteResListener;
import com.jh.biddingkit.utils.AdsThreadUtils;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBiddingConfig;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.AdsUtil;
import com.jh.utils.NumUtil;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ClusterBidController extends BaseController {

    private final static String TAG = "DAUClusterBidController";
    /**
     * BKS adapters of the current round, keyed by platform id; clearCache empties this and the two
     * maps below at the start of every round.
     */
    ConcurrentHashMap<Integer, DAUAdsAdapter> bksAdapters = new ConcurrentHashMap<>();

    ConcurrentHashMap<Integer, DAUAdsAdapter> s2sAdapters = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, DAUAdsAdapter> c2sAdapters = new ConcurrentHashMap<>();
    /**
     * Platforms with a request in flight, which canRequestBid skips. C2S adapters enter on
     * creation and leave when they report a price; S2S winners enter in loadAdapter. clearCache
     * keeps this map.
     */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> requestPlatIdAdapters = new ConcurrentHashMap<>();
    /**
     * Platforms whose ad is held in cache, which canRequestBid and clearCache consult;
     * removeBidCache drops entries that are still bidding.
     */
    protected ConcurrentHashMap<Integer, DAUAdsAdapter> cacheAdapters = new ConcurrentHashMap<>();

    List<DAUBiddingConfig> bidConfigs;
    /**
     * Adapters that reported a price this round, kept sorted highest first so index 0 is the top
     * bidder.
     */
    List<DAUAdsAdapter> bidAdapters = Collections.synchronizedList(new ArrayList<DAUAdsAdapter>());

    /**
     * Bid timeout in seconds, 10 until setBidConfig copies the configured value; it is converted
     * to milliseconds for adapters and for the latch wait.
     */
    protected double mBidRequestOutTime = 10d;
    /**
     * Set while a round is running so a second setRequestBid call returns at once;
     * checkBiddingComplete clears it.
     */
    public volatile boolean isStartRequestBid = false;
    /**
     * Created per round with a count of three and set to null after the wait, so callbacks that
     * arrive late skip the countdown.
     */
    private CountDownLatch countDownLatch;

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * Has to run after config is set; until then bidConfigs stays null and isNoBidConfig reports
     * true, so no round starts.
     */
    public void setBidConfig() {
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }
    }

    private void addBidAdapter(List<DAUBiddingConfig> adapterConfigs) {
        for (int i = 0; i < adapterConfigs.size(); i++) {
            DAUBiddingConfig adapterConfig = adapterConfigs.get(i);
            if (canRequestBid(adapterConfig)) {
                createBidAdapter(adapterConfig);
            }
        }
    }


    /**
     * True when there is no config or no bidding entry, which makes setRequestBid a no-op.
     */
    public boolean isNoBidConfig() {
        return config == null || bidConfigs == null || bidConfigs.size() == 0;
    }

    /**
     * Checks run in order: in flight, request count limit, request interval, then cache. A cached
     * platform with reqInter 1 is refused; with any other reqInter its cache entry is dropped and
     * it is requested again.
     */
    private boolean canRequestBid(DAUBiddingConfig adapterConfig) {

        if (requestPlatIdAdapters.containsKey(adapterConfig.platformId)) {
            return false;
        }
        if (!NumUtil.getInstance().canReqMaxNum(config,adapterConfig.timesLimit, adapterConfig.platformId)) {
            return false;
        }
        if (!AdsUtil.getInstance().canReqInterAd(adapterConfig.platformId,
                config.adzType, config.adzId, (int) adapterConfig.reqInter)) {
            return false;
        }

        if (cacheAdapters.containsKey(adapterConfig.platformId)) {
            if ((int) adapterConfig.reqInter == 1) {//不允许重复请求
                return false;
            } else {//允许重复请求，清除之前的缓存重新请求
                cacheAdapters.remove(adapterConfig.platformId);
            }
        }
        return true;
    }

    private void log(String msg) {
    }

    /**
     * Picks the adapter class by material and ad zone type when openRtb is 1 (always S2S), else by
     * platform id and that platform's bid type. It copies the bidding entry into a new
     * distribution config and files the adapter by type. An adapter of any other bid type is built
     * but stored nowhere.
     */
    private void createBidAdapter(DAUBiddingConfig adapterConfig) {
        Class<?> cls = null;
        if (adapterConfig.openRtb == 1) {
            cls = getClassByOrtbMaterial(adapterConfig.materialType, adapterConfig.adzType);
        } else {
            cls = getClassByBidAdPlatId(adapterConfig.platformId);
        }

        if (cls == null) {
            return;
        }
        AdsBidType bidType;
        if (adapterConfig.openRtb == 1) {
            bidType = AdsBidType.S2S;
        } else {
            bidType = getPlatIdBidType(adapterConfig.platformId);
        }
        // This local config hides the controller's config field for the rest of the method.
        DAUAdPlatDistribConfig config = new DAUAdPlatDistribConfig();
        config.platId = adapterConfig.platformId;
        config.rate = ConfigValueParser.convertRate(adapterConfig.rate);
        config.adIdVals = adapterConfig.adIdVals;
        config.admobPlatVirIds = adapterConfig.platVirIds;
        config.timesLimit = adapterConfig.timesLimit;
        config.showOutTime = adapterConfig.showTimeOut;
        config.sharePercent = adapterConfig.sharePercent;
        config.closeAutoRetry = adapterConfig.closeAutoRetry;
        config.platType = adapterConfig.platType;
        config.reqInter = adapterConfig.reqInter;
        config.adzPlat = adapterConfig.adzPlat;
        DAUAdsAdapter adapter = newDAUAdsdapter(cls, config);
        if (adapter == null) {
            return;
        }
        // A 10 second bid timeout becomes 10000 milliseconds here.
        adapter.setReqOutTime(ConfigValueParser.toInt(mBidRequestOutTime * 1000d));
        adapter.setBiddingType(bidType);
        adapter.setFloorPrice(adapterConfig.floorPrice);
        if (bidType.equals(AdsBidType.S2S)) {
            s2sAdapters.put(adapterConfig.platformId, adapter);
        } else if (bidType.equals(AdsBidType.C2S)) {
            c2sAdapters.put(adapterConfig.platformId, adapter);
            // Marking a C2S platform as in flight at creation keeps canRequestBid from requesting
            // it again until it reports a price.
            requestPlatIdAdapters.put(adapterConfig.platformId, adapter);
        } else if (bidType.equals(AdsBidType.BKS)) {
            bksAdapters.put(adapterConfig.platformId, adapter);
        }

    }

    /**
     * Returns null here, so createBidAdapter stops and stores no adapter unless this is
     * overridden.
     */
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> cls, DAUAdPlatDistribConfig config){
        return null;
    }


    /**
     * Starts at index 1 and so skips the top bidder. Each other adapter with a positive price gets
     * a loss notice carrying the highest price and its own platform id.
     */
    public void notifyBidResult(double highestBidPrice) {
        if (bidAdapters.size() == 0) {
            return;
        }
        for (int i = 1; i < bidAdapters.size(); i++) {
            DAUAdsAdapter bidAdapter = bidAdapters.get(i);
            if (!(bidAdapter.getAdPrice() <= 0)) {
                bidAdapter.receiveBidResult(false, highestBidPrice, ConfigValueParser.intToString(bidAdapters.get(i).getAdPlatId()), new HashMap<>());
            }
        }
    }


    /**
     * Adds each adapter once and re-sorts by price. For C2S it also clears the in-flight mark and
     * counts the C2S adapters in bidAdapters. With two C2S adapters, the second report brings the
     * count to 2, which reaches c2sAdapters.size() and releases the C2S share of the latch.
     */
    public void notifyBidAdapterLoad(DAUAdsAdapter adapter) {
        if (!bidAdapters.contains(adapter)) {
            bidAdapters.add(adapter);
            sortList(bidAdapters);
        }
        if (adapter.getBiddingType() == AdsBidType.C2S) {
            requestPlatIdAdapters.remove(adapter.getAdPlatId());
            int size = 0;
            for (int i = 0; i < bidAdapters.size(); i++) {
                if (bidAdapters.get(i).getBiddingType() == AdsBidType.C2S) {
                    size++;
                }
            }

            if (size >= c2sAdapters.size()) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }
    }


    /**
     * Clears the previous round, creates adapters, then does the bidding and winner choice on a
     * pool thread. reportBidderRequest runs as soon as that work is queued, not after it ends.
     */
    public void setRequestBid() {
        if (isStartRequestBid || isNoBidConfig()) {
            return;
        }
        isStartRequestBid = true;
        clearCache();
        addBidAdapter(bidConfigs);
        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // One count each for the S2S, BKS and C2S branches.
                countDownLatch = new CountDownLatch(3);
                ConcurrentHashMap<Integer, Bidder> s2sBiddAdapters = new ConcurrentHashMap<>();
                createRequestBidder(s2sAdapters, s2sBiddAdapters);
                // No S2S bidder means no remote callback will come, so its count is released here.
                if (s2sBiddAdapters.isEmpty()) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }

                ConcurrentHashMap<Integer, Bidder> bksBiddAdapters = new ConcurrentHashMap<>();
                createRequestBidder(bksAdapters, bksBiddAdapters);
                if (bksBiddAdapters.isEmpty()) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }

                // C2S releases its count here only when there are no C2S adapters; otherwise
                // notifyBidAdapterLoad does it once every C2S adapter has reported.
                if (c2sAdapters.isEmpty()) {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } else {
                    startRequestC2SBid();
                }
                if (!s2sBiddAdapters.isEmpty()) {
                    startS2SRemoteBid(s2sBiddAdapters, AdsBidType.S2S);
                }
                if (!bksBiddAdapters.isEmpty()) {
                    startBKSRemoteBid(bksBiddAdapters, AdsBidType.BKS);
                }
                try {
                    // Waits one second past the bid timeout, so 10 seconds gives 11000
                    // milliseconds, then proceeds even if some branch never answered.
                    countDownLatch.await(ConfigValueParser.parseLong(mBidRequestOutTime * 1000d + 1000d, 11000L), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Nulling the latch stops late callbacks from counting it down before
                // checkBiddingComplete picks a winner on this pool thread.
                countDownLatch = null;
                checkBiddingComplete();
            }
        });
        reportBidderRequest();
    }

    /**
     * In the callback, each result's platform id is parsed, with 0 skipped, and matched to a BKS
     * adapter that receives the result. Every requested platform whose adapter still has no
     * positive price then records a failed reply. The latch count is released even when the result
     * list is null.
     */
    private void startBKSRemoteBid(final ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType adsBidType) {
        RemoteAction remoteAction = new RemoteAction(bidders, adsBidType, mBidRequestOutTime);
        remoteAction.startBKSRemoteAction(new RemoteResListener() {
            @Override
            public void onAuctionBack(List<ResultBidder> auctionResultBidders) {
                // Keys are copied from the bidders sent, so only platforms in this request are
                // checked for a missing reply.
                List<Integer> keys = new ArrayList<>(bidders.keySet());
                //处理竞价结果
                if (auctionResultBidders != null) {
                    for (int i = 0; i < auctionResultBidders.size(); i++) {
                        ResultBidder auctionResultBidder = auctionResultBidders.get(i);
                        if (auctionResultBidder != null) {
                            int adPlatId = ConfigValueParser.parseInt(auctionResultBidder.getPlatformId(), 0);
                            if (adPlatId != 0) {
                                DAUAdsAdapter adapter = bksAdapters.get(adPlatId);
                                if (adapter != null) {
                                    adapter.onBidResult(auctionResultBidder);
                                }
                            }
                        }
                    }
                }
                //处理没有返回竞价结果的广告
                for (Integer integer : keys) {
                    DAUAdsAdapter adapter = bksAdapters.get(integer);
                    if (adapter != null) {
                        if (adapter.getAdPrice() <= 0) {
                            adapter.recordAdReqInterReceiveMessage(false);
                        }
                    }
                }
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }


    /**
     * Same handling as the BKS path, but started with startRemoteAction and resolved against
     * s2sAdapters.
     */
    private void startS2SRemoteBid(final ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType adsBidType) {
        RemoteAction remoteAction = new RemoteAction(bidders, adsBidType, mBidRequestOutTime);
        remoteAction.startRemoteAction(new RemoteResListener() {
            @Override
            public void onAuctionBack(List<ResultBidder> auctionResultBidders) {
                List<Integer> keys = new ArrayList<>(bidders.keySet());
                //处理竞价结果
                if (auctionResultBidders != null) {
                    for (int i = 0; i < auctionResultBidders.size(); i++) {
                        ResultBidder auctionResultBidder = auctionResultBidders.get(i);
                        if (auctionResultBidder != null) {
                            int adPlatId = ConfigValueParser.parseInt(auctionResultBidder.getPlatformId(), 0);
                            if (adPlatId != 0) {
                                DAUAdsAdapter adapter = s2sAdapters.get(adPlatId);
                                if (adapter != null) {
                                    adapter.onBidResult(auctionResultBidder);
                                }
                            }
                        }
                    }
                }
                //处理没有返回竞价结果的广告
                for (Integer integer : keys) {
                    DAUAdsAdapter adapter = s2sAdapters.get(integer);
                    if (adapter != null) {
                        if (adapter.getAdPrice() <= 0) {
                            adapter.recordAdReqInterReceiveMessage(false);
                        }
                    }
                }
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * An adapter already loading an instance ad is given price 0 and reported at once, so it
     * counts toward the C2S total without a new request. The others start bidding through
     * handleBidder, whose return value is not used here.
     */
    private void startRequestC2SBid() {
        for (Map.Entry<Integer, DAUAdsAdapter> entry : c2sAdapters.entrySet()) {
            int key = entry.getKey();
            DAUAdsAdapter info = entry.getValue();
            if(info.isRequestingC2SInstanceAds()){
                info.setBidAdPrice(0d);
                notifyBidAdapterLoad(info);
            }else{
                info.handleBidder();
            }
        }
    }


    /**
     * Only adapters whose handleBidder returns a bidder go into the map; if none do, the map stays
     * empty and setRequestBid releases that branch's count itself.
     */
    private void createRequestBidder(ConcurrentHashMap<Integer, DAUAdsAdapter> adapters, ConcurrentHashMap<Integer, Bidder> bidders) {
        for (Map.Entry<Integer, DAUAdsAdapter> entry : adapters.entrySet()) {
            int key = entry.getKey();
            DAUAdsAdapter info = entry.getValue();
            Bidder bidder = info.handleBidder();
            if (bidder != null) {
                bidders.put(key, bidder);
            }
        }
    }


    /**
     * Acts only when the top bidder has a positive price; the running flag is reset on every path
     * so the next round can start.
     */
    private void checkBiddingComplete() {
        if (bidAdapters.size() == 0) {
            isStartRequestBid = false;
            return;
        }
        if (bidAdapters.get(0).getAdPrice() > 0) {
            DAUAdsAdapter adapter = bidAdapters.get(0);
            adapter.notifyBidPriceHeigh();
            comparePrice(adapter);
        }
        isStartRequestBid = false;
    }

    /**
     * With a top price of 2.0 against a candidate's 1.5, losers are told 2.0, the top adapter is
     * loaded and cached bidders are pruned. With 1.0 against 1.5, the top adapter gets a loss
     * notice naming the candidate's price and platform, and the cache is pruned only if the
     * candidate is not still bidding. With no candidate, the top adapter is loaded.
     */
    private void comparePrice(DAUAdsAdapter adapter) {
        DAUAdsAdapter nextAdapter = selectAdapter();
        if (nextAdapter != null) {
            double highestBidPrice = Math.max(adapter.getAdPrice(), nextAdapter.getAdPrice());
            notifyBidResult(highestBidPrice);
            if (adapter.getAdPrice() >= nextAdapter.getAdPrice()) {
                loadAdapter(adapter);
                removeBidCache();
            } else {
                if (!nextAdapter.isBidding()) {
                    removeBidCache();
                }
                adapter.receiveBidResult(false, nextAdapter.getAdPrice(), ConfigValueParser.intToString(nextAdapter.getAdPlatId()), new HashMap<>());
            }
        } else {
            notifyBidResult(adapter.getAdPrice());
            loadAdapter(adapter);
        }
    }

    /**
     * Removing through the values iterator also deletes the entry from cacheAdapters.
     */
    private void removeBidCache() {
        //清除正在竞价的广告
        Collection<DAUAdsAdapter> collection = cacheAdapters.values();
        Iterator<DAUAdsAdapter> iterator = collection.iterator();
        while (iterator.hasNext()) {
            DAUAdsAdapter adapter = iterator.next();
            if (adapter != null) {
                if (adapter.isBidding()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * An S2S winner is marked in flight so later rounds skip its platform. The winner gets a win
     * notice with its own price, then handle(0) starts loading its ad.
     */
    private void loadAdapter(DAUAdsAdapter adapter) {
        if(adapter.getBiddingType() == AdsBidType.S2S){
            requestPlatIdAdapters.put(adapter.getAdPlatId(),adapter);
        }
        adapter.receiveBidResult(true, adapter.getAdPrice(), "", null);
        adapter.handle(0);
    }

    /**
     * 返回用于与最高出价广告比价的广告
     */
    public DAUAdsAdapter selectAdapter() {
        // Returns null here, so comparePrice always takes the single-bidder branch unless this is
        // overridden.
        return null;
    }

    /**
     * Sorts highest price first; if sorting throws, the exception is swallowed and the list keeps
     * its prior order.
     */
    private void sortList(List<DAUAdsAdapter> adapters) {
        if (adapters.size() < 1) {
            return;
        }
        try {
            Collections.sort(adapters, new Comparator<DAUAdsAdapter>() {

                @Override
                public int compare(DAUAdsAdapter a1, DAUAdsAdapter a2) {
                    // For prices 2.0 and 1.0 this returns -1, placing the 2.0 adapter first; equal
                    // prices return 0.
                    return a1.getAdPrice() - a2.getAdPrice() > 0 ? -1 : (a1.getAdPrice() == a2.getAdPrice() ? 0 : 1);
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 清除上次请求缓存数据
     */
    private void clearCache() {
        // Only the per-type maps are cleared; requestPlatIdAdapters and cacheAdapters keep their
        // entries across rounds.
        s2sAdapters.clear();
        c2sAdapters.clear();
        bksAdapters.clear();
        // Iterating a synchronized list needs the list's own lock to stay consistent with other
        // threads.
        synchronized (bidAdapters) {
        Iterator<DAUAdsAdapter> iterator = bidAdapters.iterator();
        while (iterator.hasNext()) {
            DAUAdsAdapter adapter = iterator.next();
            if (adapter != null) {
                // Adapters still cached or in flight are kept alive, the rest are finished; every
                // entry is removed from the list either way.
                if (!cacheAdapters.containsKey(adapter.getAdPlatId()) && !requestPlatIdAdapters.containsKey(adapter.getAdPlatId())) {
                    adapter.finish();
                }
            }
            iterator.remove();
        }
        }

    }

    /**
     * Finishes the adapter if it is still bidding, then starts a new round unless network control
     * says to stop requesting without a connection.
     */
    public void closeBid(DAUAdsAdapter adapter) {
        if (adapter != null && adapter.isBidding()) {
            adapter.finish();
        }

        //拉取竞价
        boolean isStopRequest = AdsNetControllerUtils.getInstance().isStopRequestWithNoNet();
        if (!isStopRequest) {
            setRequestBid();
        }
    }


}
