/*
 * Runs one bidding round across three channels of ad adapters and then drives the winner through
 * load and show states. setRequestBid builds the S2S, BKS and C2S adapter maps from the bid config
 * and starts remote auctions and client-side bids on a pool thread. It then waits on a three-count
 * latch, one count per channel, for the results. Every adapter that reports a price joins
 * bidAdapters, which is kept sorted from highest to lowest price. checkBiddingComplete takes the
 * head of that list as the winner. onBidLoad, GetCompareC2SPricePlat and the close methods then
 * move status and the win adapter as loads succeed or fail, or as a C2S adapter is taken out for
 * outside use.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;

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
import com.utils.AdsBidStatus;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NetworkMonitor extends BaseController {
    /**
     * Taken from config.bidPlatVirIds by setBidConfig; each entry becomes at most one adapter in
     * addBidAdapter.
     */
    private List<DAUBiddingConfig> bidConfigs;
    /**
     * The current auction winner: set by checkBiddingComplete, onBidLoad and
     * GetCompareC2SPricePlat, and finished and cleared by the close methods.
     */
    private DAUAdsAdapter winAdapter = null;
    /**
     * The adapter now being shown; clearCache does not finish it, and startRequestC2SBid skips the
     * C2S adapter with its platform id.
     */
    protected DAUAdsAdapter mShowAdapter = null;
    /**
     * Round state: setRequestBid only starts a new round from DEFAULT, LOAD_FAIL, BID_FIL or
     * CLOSE, and sets NOBID when no bid config exists.
     */
    protected AdsBidStatus status = AdsBidStatus.DEFAULT;
    private static final String TAG = "BaseBidController";
    /**
     * Bid timeout in seconds; it is multiplied by 1000 for the adapter request timeout and for the
     * latch wait, so 10 gives 10000 ms and 11000 ms.
     */
    protected double mBidRequestOutTime = 10;

    /**
     * s2s 桶 c2s配置集合
     */
    ConcurrentHashMap<Integer, DAUAdsAdapter> bksAdapters ;
    /**
     * Adapters for the remote S2S auction, keyed by platform id; addBidAdapter also puts every
     * openRtb config here.
     */
    ConcurrentHashMap<Integer, DAUAdsAdapter> s2sAdapters ;
    /**
     * Client-side bidders keyed by platform id; its size is the number of C2S reports
     * notifyBidAdapterLoad needs before it releases the C2S latch count.
     */
    ConcurrentHashMap<Integer, DAUAdsAdapter> c2sAdapters ;

    /**
     * Adapters that have reported a price, sorted by sortList with the highest price first; index
     * 0 is taken as the best bid throughout.
     */
    List<DAUAdsAdapter> bidAdapters = Collections.synchronizedList(new ArrayList<>());

    @Deprecated
    private volatile DAUAdsAdapter showBannerAdapter = null;
    @Deprecated
    public volatile boolean isStartRequestBid = false;

    /**
     * All three maps are created empty here, so clearCache and the iteration in setRequestBid
     * never see null.
     */
    public NetworkMonitor(){
        bksAdapters = new ConcurrentHashMap<Integer, DAUAdsAdapter>();
        s2sAdapters = new ConcurrentHashMap<Integer, DAUAdsAdapter>();
        c2sAdapters = new ConcurrentHashMap<>();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * 初始化竞价
     *
     * @param context
     */
    public void initBid(Context context) {
    }


    /**
     * Does nothing while config is null, so an earlier timeout and bid list stay in place.
     */
    public void setBidConfig() {
        if (config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidConfigs = config.bidPlatVirIds;
        }
    }

    /**
     * Returns true when config is missing or the bid list is null or empty, which makes
     * setRequestBid set NOBID and stop.
     */
    public boolean isNoBidConfig() {
        if (config == null || bidConfigs == null || bidConfigs.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public void setRequestBid() {
        if (isNoBidConfig()) {
            setBidStatus(AdsBidStatus.NOBID);
            return;
        }
        // A NOBID left from an earlier call is reset to DEFAULT, so the round can go on once
        // config has appeared.
        if (status == AdsBidStatus.NOBID) {
            setBidStatus(AdsBidStatus.DEFAULT);
        }
        // A round already in REQUEST, RESULT, LOAD, LOAD_SUC or SHOW is left alone, which stops a
        // second round from clearing adapters that are still in use.
        if (status != AdsBidStatus.DEFAULT && status != AdsBidStatus.LOAD_FAIL && status != AdsBidStatus.BID_FIL && status != AdsBidStatus.CLOSE) {
            return;
        }
        // The old adapters are cleared before the new ones are built, because both use the same
        // platform-id keys in the same maps.
        clearCache();
        addBidAdapter(bidConfigs);
        // The auction runs on a pool thread because it blocks on the latch; the caller gets
        // control back at once and reportBidderRequest runs without waiting.
        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // One count for each of S2S, BKS and C2S; each channel counts down once, either
                // here when it is empty or when its results come back.
                countDownLatch = new CountDownLatch(3);
                ConcurrentHashMap<Integer, Bidder> s2sBidders = new ConcurrentHashMap<Integer, Bidder>();
                Iterator<Map.Entry<Integer, DAUAdsAdapter>> iteratorS2s = s2sAdapters.entrySet().iterator();
                while (iteratorS2s.hasNext()) {
                    Map.Entry<Integer, DAUAdsAdapter> entry = iteratorS2s.next();
                    Integer key = entry.getKey();
                    DAUAdsAdapter adapter = entry.getValue();
                    Bidder bidder = null;
                    // Only adapters that pass both request checks give a bidder; a null bidder
                    // keeps the platform out of the remote request.
                    if (adapter.canShowFourLimit() && adapter.canReqInterAd()) {
                        bidder = adapter.handleBidder();
                    }
                    if (bidder != null) {
                        s2sBidders.put(key, bidder);
                    }
                }
                // With no S2S bidder there will be no callback, so the count is taken here to keep
                // the wait from running to the timeout.
                if (s2sBidders.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isS2SBack = true;
                }
                ConcurrentHashMap<Integer, Bidder> bksBidders = new ConcurrentHashMap<Integer, Bidder>();
                Iterator<Map.Entry<Integer, DAUAdsAdapter>> iteratorBks = bksAdapters.entrySet().iterator();
                while (iteratorBks.hasNext()) {
                    Map.Entry<Integer, DAUAdsAdapter> entry = iteratorBks.next();
                    Integer key = entry.getKey();
                    DAUAdsAdapter adapter = entry.getValue();
                    Bidder bidder = null;

                    if (adapter.canShowFourLimit() && adapter.canReqInterAd()) {
                        bidder = adapter.handleBidder();
                    }
                    if (bidder != null) {
                        bksBidders.put(key, bidder);
                    }
                }
                if (bksBidders.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                    isBKSBack = true;
                }
                // Set true first; startRequestC2SBid sets it false again as soon as one C2S
                // adapter exists, so true remains only for an empty map.
                isC2SBack = true;
                if (c2sAdapters.isEmpty() && countDownLatch != null) {
                    countDownLatch.countDown();
                }

                // C2S bids are started before the remote calls; skipped C2S adapters report at
                // once through notifyBidAdapterLoad.
                startRequestC2SBid();

                if (!s2sBidders.isEmpty()) {
                    startS2SRemoteBid(s2sBidders, AdsBidType.S2S);
                }
                if (!bksBidders.isEmpty()) {
                    startBKSRemoteBid(bksBidders, AdsBidType.BKS);
                }

                try {
                    // Waits at most the timeout plus one second; with mBidRequestOutTime 10 that
                    // is 11000 ms, and 11000 is also the fallback if the value can't be parsed.
                    countDownLatch.await(ConfigValueParser.parseLong(Double.valueOf(mBidRequestOutTime * 1000 + 1000), 11000L), TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Nulled after the wait so that callbacks arriving after the timeout find no latch
                // and skip the countdown.
                countDownLatch = null;
                // The winner is picked from whatever bidAdapters holds by now, whether all
                // channels answered or the wait timed out.
                checkBiddingComplete();
                checkRequestComplete();
            }
        });
        reportBidderRequest();
    }

    /**
     * Sends the S2S bidders as one remote auction; the listener sends each result to its adapter
     * and then takes the S2S count off the latch.
     */
    private void startS2SRemoteBid(final ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType type) {
        RemoteAction remoterAction = new RemoteAction(bidders, type, mBidRequestOutTime);
        remoterAction.startRemoteAction(new RemoteResListener() {
            @Override
            public void onAuctionBack(List<ResultBidder> resultBidders) {
                // Copies the platform ids that were sent, so that every requested platform can be
                // checked after the results, including those with no result.
                List<Integer> removeList = new ArrayList<Integer>(bidders.keySet());
                if (resultBidders != null) {
                    for (int i = 0; i < resultBidders.size(); i++) {
                        ResultBidder resultBidder = resultBidders.get(i);
                        if (resultBidder != null) {
                            // Results whose platform id can't be parsed come out as 0 and are
                            // skipped, as are ids with no adapter in the map.
                            int platId = ConfigValueParser.parseInt(resultBidder.getPlatformId(), 0);
                            if (platId != 0) {
                                DAUAdsAdapter adsAdapter = s2sAdapters.get(platId);
                                if (adsAdapter != null) {
                                    adsAdapter.onBidResult(resultBidder);
                                }
                            }
                        }
                    }
                }
                // Any sent platform whose price is still zero or below after the results is
                // recorded with false.
                for (Integer platId : removeList) {
                    DAUAdsAdapter adsAdapter = s2sAdapters.get(platId);
                    if (adsAdapter != null && adsAdapter.getAdPrice() <= 0) {
                        adsAdapter.recordAdReqInterReceiveMessage(false);
                    }
                }

                // This listener takes one count whether the result list is null, empty or full.
                isS2SBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * Same flow as startS2SRemoteBid, but uses the BKS remote call and looks adapters up in
     * bksAdapters.
     */
    private void startBKSRemoteBid(final ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType type) {
        RemoteAction remoteAction = new RemoteAction(bidders, type, mBidRequestOutTime);
        remoteAction.startBKSRemoteAction(new RemoteResListener() {
            @Override
            public void onAuctionBack(List<ResultBidder> bidderList) {
                List<Integer> removeList = new ArrayList<Integer>(bidders.keySet());
                if (bidderList != null) {
                    for (int i = 0; i < bidderList.size(); i++) {
                        ResultBidder resultBidder = bidderList.get(i);
                        if (resultBidder != null) {
                            int platId = ConfigValueParser.parseInt(resultBidder.getPlatformId(), 0);
                            if (platId != 0) {
                                DAUAdsAdapter adsAdapter = bksAdapters.get(platId);
                                if (adsAdapter != null) {
                                    adsAdapter.onBidResult(resultBidder);
                                }
                            }
                        }
                    }
                }
                for (Integer platId : removeList) {
                    DAUAdsAdapter adsAdapter = bksAdapters.get(platId);
                    if (adsAdapter != null && adsAdapter.getAdPrice() <= 0) {
                        adsAdapter.recordAdReqInterReceiveMessage(false);
                    }
                }

                isBKSBack = true;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }

            }
        });
    }

    /**
     * Starts a C2S bid for each eligible adapter. An ineligible one gets price 0 and is reported
     * at once, so the C2S latch count can still be reached without it.
     */
    private void startRequestC2SBid() {
        Iterator<Map.Entry<Integer, DAUAdsAdapter>> iteratorC2s = c2sAdapters.entrySet().iterator();
        while (iteratorC2s.hasNext()) {
            Map.Entry<Integer, DAUAdsAdapter> entry = iteratorC2s.next();
            isC2SBack = false;
            Integer key = entry.getKey();
            DAUAdsAdapter adapter = entry.getValue();
            // The platform now being shown is not bid again in this round; it is entered at price
            // 0 instead.
            if (mShowAdapter != null && mShowAdapter.getAdPlatId() == key) {
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;
            }
            if (!adapter.canShowFourLimit()) {
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;
            }
            if (!adapter.canReqInterAd()) {
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;
            }
            if (adapter.isRequestingC2SInstanceAds()) {
                adapter.setBidAdPrice(0.0);
                notifyBidAdapterLoad(adapter);
                continue;
            }

            // Adapters that bid here are counted in notifyBidAdapterLoad only when they get there;
            // until then the C2S count is not taken.
            adapter.handleBidder();// C2S 请求竞价
        }
    }

    /**
     * Description:检查出价前的准备工作是否完成
     * <p>
     */
    public void checkRequestComplete() {

    }

    /**
     * Description:竞价结束后，取出价最高的平台为中标平台
     * <p>
     */
    private void checkBiddingComplete() {
        // With nothing reported the round is BID_FIL. Otherwise the head of the sorted list wins
        // only if its price is above 0, and the second entry's platform and price are passed to it
        // as the losing bid. For example, prices 3.0 and 2.5 make the 3.0 adapter win with lose
        // price 2.5.
        if (bidAdapters.isEmpty()) {
            setBidStatus(AdsBidStatus.BID_FIL);
        } else {
            if (bidAdapters.get(0).getAdPrice() > 0) {//存在出价 中标
                DAUAdsAdapter adapter = bidAdapters.get(0);
                setWinAdapter(adapter);
                // The lose platform and price are only set when a second entry exists; a lone
                // winner keeps the values it already had.
                if (bidAdapters.size() > 1 && bidAdapters.get(1) != null) {
                    int platId = bidAdapters.get(1).getAdPlatId();
                    double price = bidAdapters.get(1).getAdPrice();
                    adapter.setLosePlat(platId);
                    adapter.setLosePrice(price);
                }
                adapter.notifyBidPriceHeigh();
                setBidStatus(AdsBidStatus.RESULT);
                return;
            } else {
                setBidStatus(AdsBidStatus.BID_FIL);
            }
        }
    }

    protected boolean isRequestBidStatus() {
        if (status == AdsBidStatus.REQUEST) {
            return true;
        }
        return false;
    }
    protected boolean isBidClose() {
        if (status == AdsBidStatus.CLOSE) {
            return true;
        }
        return false;
    }

    protected boolean isBidShow() {
        if (status == AdsBidStatus.SHOW) {
            return true;
        }
        return false;
    }

    protected boolean isLoadBidStatus() {
        if (status == AdsBidStatus.LOAD) {
            return true;
        }
        return false;
    }
    @Deprecated
    public boolean canNotifyBidResult() {
        if (!isSuccessBidAd() && status != AdsBidStatus.REQUEST) {
            return true;
        }
        return false;
    }

    /**
     * Returns null here; when it gives an adapter, onBidLoad compares that adapter's price with
     * the loaded C2S bid.
     */
    protected DAUAdsAdapter getWfReadyBestPriceAdapter() {
        return null;
    }

    /**
     * Sets LOAD before the pool task runs, so onBidLoad accepts the result that handle(0) leads
     * to.
     */
    protected void loadRealWinBid(final DAUAdsAdapter bidWinAdapter) {
        if (bidWinAdapter == null) {
            return;
        }
        setBidStatus(AdsBidStatus.LOAD);
        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                bidWinAdapter.handle(0);
            }
        });
    }

    // nobid
    public boolean isNoBid() {
        // DEFAULT counts as no bid as well, so a controller that has never run a round reports
        // isNoBid true.
        if (status == AdsBidStatus.NOBID || status == AdsBidStatus.DEFAULT) {
            return true;
        }
        return false;
    }

    public boolean isBidLoadSuccess() {
        if (status == AdsBidStatus.LOAD_SUC) {
            return true;
        }
        return false;
    }

    public boolean isLoadFail() {
        if (status == AdsBidStatus.LOAD_FAIL) {
            return true;
        }
        return false;
    }

    public boolean isBidFail() {
        if (status == AdsBidStatus.BID_FIL) {
            return true;
        }
        return false;
    }

    public boolean isSuccessBidAd() {
        if (status == AdsBidStatus.RESULT) {
            return true;
        }
        return false;
    }

    /**
     * for    mediation  展示
     */
    protected void setBidShowStatus() {
        status = AdsBidStatus.SHOW;
    }

    @Deprecated
    public void onBidAdStarted() {
    }

    /**
     * Adds the adapter at most once and sorts the list again, so a price that comes late still
     * finds its place in the order.
     */
    public void notifyBidAdapterLoad(final DAUAdsAdapter adapter) {
        if (!bidAdapters.contains(adapter)) {
            bidAdapters.add(adapter);
            sortList(bidAdapters);
        }
        // Only C2S reports can take the C2S latch count, and only when the C2S entries in
        // bidAdapters match c2sAdapters in number. For example, with 3 C2S adapters the count is
        // taken on the third report.
        if (adapter.getBiddingType() == AdsBidType.C2S) {
            int c2sAdapterCount = 0;
            for (int index = 0; index < bidAdapters.size(); index++) {
                if (bidAdapters.get(index).getBiddingType() == AdsBidType.C2S) {
                    c2sAdapterCount++;
                }
            }
            if (c2sAdapterCount == c2sAdapters.size()) {
                isC2SBack = true;
                // Copied to a local first, because the pool thread nulls the field after its wait;
                // checking and using the copy avoids a null between the two steps.
                CountDownLatch c2sLatch = countDownLatch;
                if (c2sLatch != null) {
                    c2sLatch.countDown();
                }
            }
        }
    }
    /**
     * Decides whether C2S adapter A is taken out of bidding and handed on for use, or whether B is
     * kept. A is taken out when B is null, when B is still bidding, or when A bids more than B. A
     * taken-out adapter leaves both bidAdapters and c2sAdapters, the winner is re-picked if
     * needed, and A is loaded and reported as a win.
     */
    protected DAUAdsAdapter GetCompareC2SPricePlat(DAUAdsAdapter AdapterA, DAUAdsAdapter AdapterB) {
        // A missing adapter or one no longer bidding can't be taken, so B is returned unchanged.
        if (AdapterA == null || !AdapterA.isBidding()) {
            return AdapterB;
        }
        if (AdapterB == null || AdapterB.isBidding()) {
            bidAdapters.remove(AdapterA);
            c2sAdapters.remove(AdapterA.getAdPlatId());

            // If a winner was already chosen, removing A may leave no bidders, in which case the
            // round becomes BID_FIL, or may remove the winner, in which case the new head takes
            // over only if its price is above 0.
            if (isSuccessBidAd()) {//是否已经竞价中标
                if (bidAdapters.isEmpty()) {
                    setWinAdapter(null);
                    setBidFalse();
                } else if (AdapterA == getBidWinAdapter()) {//该平台为中标平台
                    DAUAdsAdapter ad = bidAdapters.get(0);
                    if (ad.getAdPrice() > 0) {
                        if (bidAdapters.size() >= 2) {
                            DAUAdsAdapter ad2 = bidAdapters.get(1);
                            if (ad2.getAdPrice() > 0) {
                                ad.setLosePlat(ad2.getAdPlatId());
                                ad.setLosePrice(ad2.getAdPrice());
                            }
                        }
                        ad.notifyBidPriceHeigh();
                        setWinAdapter(ad);
                    } else {
                        setWinAdapter(null);
                        setBidFalse();
                    }
                }
            }

            // With no B price to compare, the lose price and platform are reset to 0.0 and -1
            // before A is reported as a win.
            AdapterA.setLosePrice(0.0);
            AdapterA.setLosePlat(-1);
            AdapterA.setIsOutPlatC2SShowAdapter(true);
            AdapterA.handle(0);
            AdapterA.checkReceiveBidResult(true, AdapterA.getAdPrice(), "wtf", new HashMap<>());
            return AdapterA;
        }

        // Equal prices keep B; A is taken only when it bids strictly more.
        if (AdapterA.getAdPrice() <= AdapterB.getAdPrice()) {
            return AdapterB;
        } else {
            bidAdapters.remove(AdapterA);
            c2sAdapters.remove(AdapterA.getAdPlatId());
            if (isSuccessBidAd()) {//是否已经竞价中标
                if (bidAdapters.isEmpty()) {
                    setWinAdapter(null);
                    setBidFalse();
                } else if (AdapterA == getBidWinAdapter()) {//该平台为中标平台
                    DAUAdsAdapter ad = bidAdapters.get(0);
                    if (ad.getAdPrice() > 0) {
                        if (bidAdapters.size() >= 2) {
                            DAUAdsAdapter ad2 = bidAdapters.get(1);
                            if (ad2.getAdPrice() > 0) {
                                ad.setLosePlat(ad2.getAdPlatId());
                                ad.setLosePrice(ad2.getAdPrice());
                            }
                        }
                        ad.notifyBidPriceHeigh();
                        setWinAdapter(ad);
                    } else {
                        setWinAdapter(null);
                        setBidFalse();
                    }
                }
            }

            // B 平台出价不低于当前漏出价时，作为 A 平台的漏出
            if (AdapterB.getAdPrice() >= AdapterA.getLosePrice()) {
                // B's price replaces A's lose price when it is not lower. For example, A at 2.0
                // with lose price 1.0 and B at 1.5 gives lose price 1.5 with B's platform.
                AdapterA.setLosePrice(AdapterB.getAdPrice());
                AdapterA.setLosePlat(AdapterB.getAdPlatId());
            }
            AdapterA.setIsOutPlatC2SShowAdapter(true);
            AdapterA.handle(0);
            AdapterA.checkReceiveBidResult(true, AdapterA.getAdPrice(), "wtf", new HashMap<>());
            return AdapterA;
        }
    }

    /**
     * Description:按出价顺序取第一个已加载的竞价平台，出价不大于0时返回null
     * <p>
     */
    public DAUAdsAdapter GetLoadC2SBidAdapter() {
        // Only looks while a round is requesting, loading or won; in any other state it returns
        // null.
        if (isRequestBidStatus() || isLoadBidStatus() || isSuccessBidAd()) {
            for (int index = 0; index < bidAdapters.size(); index++) {
                DAUAdsAdapter adapter = bidAdapters.get(index);
                // During LOAD the current winner is skipped, so the adapter being loaded is not
                // returned to itself.
                if (adapter != null && adapter.isRequestAndLoad() && adapter.isLoaded()
                        && (!isLoadBidStatus() || adapter != getBidWinAdapter())) {
                    if (adapter.getAdPrice() > 0) {
                        return adapter;
                    }
                    // The walk stops at the first loaded adapter; if that one's price is 0 or
                    // below, it returns null without checking lower entries.
                    return null;
                }
            }
        }
        return null;
    }

    public DAUAdsAdapter getBidWinAdapter() {
        return winAdapter;
    }


    public void setWinAdapter(DAUAdsAdapter winAdapter) {
        this.winAdapter = winAdapter;
    }

    /**
     * Every adapter with a positive price gets the same ecpm; only index 0 gets isWin, and the
     * rest always get false. Adapters with price 0 or below are skipped.
     */
    public void notifyBidResult(boolean isWin, double ecpm) {
        if (bidAdapters.isEmpty()) {
            return;
        }
        for (int index = 0; index < bidAdapters.size(); index++) {
            DAUAdsAdapter adapter = bidAdapters.get(index);
            if (adapter.getAdPrice() <= 0) {
                continue;//未竞价
            }
            if (index == 0) {
                adapter.checkReceiveBidResult(isWin, ecpm, "wtf", new HashMap<>());
            } else {
                adapter.checkReceiveBidResult(false, ecpm, "wtf", new HashMap<>());
            }
        }
    }

    /**
     * Results are ignored unless the status is LOAD. A success makes the adapter the winner and
     * sets LOAD_SUC. A failure zeroes that adapter's price and tries the next loaded C2S bid,
     * unless a waterfall adapter beats it.
     */
    public void onBidLoad(DAUAdsAdapter adapter, boolean isSuccess) {
        if (!isLoadBidStatus()) {
            return;
        }
        // Success also needs isLoaded true; a reported success without a loaded ad takes the
        // failure path.
        if (isSuccess && adapter.isLoaded()) {
            setWinAdapter(adapter);
            notifyBidResult(true, adapter.getAdPrice());
            setBidStatus(AdsBidStatus.LOAD_SUC);
        } else {
            // A success that is not loaded is still reported to that adapter as a win at its own
            // price before it is dropped.
            if (isSuccess) {
                adapter.checkReceiveBidResult(true, adapter.getAdPrice(), "wtf", new HashMap<>());
            }
            setWinAdapter(null);
            double topPrice = 0.0;
            // Zeroing the price and sorting again moves this adapter to the end, so
            // GetLoadC2SBidAdapter looks at the next best bid.
            adapter.setBidAdPrice(0.0);
            sortList(bidAdapters);
            DAUAdsAdapter loadedAdapter = GetLoadC2SBidAdapter();
            if (loadedAdapter == null) {
                // The loss ecpm is the head price plus a random amount below 0.01 plus 0.0001. For
                // example, a head price of 2.0 gives a value from 2.0001 up to just under 2.0101.
                notifyBidResult(false,
                        (!bidAdapters.isEmpty() ? bidAdapters.get(0).getAdPrice().doubleValue() : topPrice) + Math.random() / 100.0 + 0.0001);
                setBidStatus(AdsBidStatus.LOAD_FAIL);
                return;
            }
            DAUAdsAdapter wfBestAdapter = getWfReadyBestPriceAdapter();
            // The waterfall adapter wins only when its price is strictly higher; an equal price
            // keeps the loaded C2S bid.
            if (wfBestAdapter != null && !(loadedAdapter.getAdPrice() >= wfBestAdapter.getAdPrice())) {
                if (!bidAdapters.isEmpty()) {
                    topPrice = bidAdapters.get(0).getAdPrice();
                }
                // The waterfall price is used as is when it is above the head price; otherwise the
                // head price plus the random offset is used.
                notifyBidResult(false,
                        wfBestAdapter.getAdPrice().doubleValue() > topPrice
                        ? wfBestAdapter.getAdPrice().doubleValue() : topPrice + Math.random() / 100.0 + 0.0001);
                setBidStatus(AdsBidStatus.LOAD_FAIL);
            } else {
                // The next loaded bid becomes the winner; any waterfall price is given to it as
                // the lose price, and loadRealWinBid puts the round back into LOAD.
                setWinAdapter(loadedAdapter);
                loadedAdapter.notifyBidPriceHeigh();
                if (wfBestAdapter != null) {
                    loadedAdapter.setLosePrice(wfBestAdapter.getAdPrice());
                    loadedAdapter.setLosePlat(wfBestAdapter.getAdPlatId());
                }
                loadRealWinBid(loadedAdapter);
            }
        }
    }

    @Deprecated
    public void showBidBannerAd(final DAUAdsAdapter adapter) {
        status = AdsBidStatus.SHOW;
        adapter.setShowTime(System.currentTimeMillis());
        adapter.startShowAd();
    }

    /**
     * Reads the field into a local once, so the null check and the show call use the same adapter.
     */
    @Deprecated
    public void showBidAd() {
        DAUAdsAdapter winAdapter = this.winAdapter;
        if (winAdapter == null) {
            return;
        }
        status = AdsBidStatus.SHOW;
        winAdapter.startShowAd();
    }

    @Deprecated
    public void loadBid() {
        if (winAdapter == null) {
            return;
        }
        status = AdsBidStatus.LOAD;
        AdsThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Checked again on the pool thread, because the close methods may clear winAdapter
                // before the task runs.
                if (winAdapter == null) {
                    return;
                }
                winAdapter.handle(0);
            }
        });
    }

    @Deprecated
    public void setSelectBannerShowAdapter(DAUAdsAdapter showAdapter) {
        this.showBannerAdapter = showAdapter;
    }

    @Deprecated
    public void setSelectAdapter(DAUAdsAdapter selectAdapter) {
    }

    public void setBidStatus(AdsBidStatus status) {
        this.status = status;
    }

    /**
     * Same as setBidStatus(BID_FIL).
     */
    public void setBidFalse() {
        status = AdsBidStatus.BID_FIL;
    }

    protected DAUAdsAdapter selectAdapter() {
        return null;
    }

    /**
     * Resets the three back flags, empties the three maps and removes every entry from
     * bidAdapters. Adapters are finished on the way, except the winner and the adapter being
     * shown.
     */
    private void clearCache() {
        isBKSBack = false;
        isS2SBack = false;
        isC2SBack = false;

        s2sAdapters.clear();
        c2sAdapters.clear();
        bksAdapters.clear();
        // Iterating a Collections.synchronizedList must be done while holding the list's own lock,
        // or a concurrent add could break the iterator.
        synchronized (bidAdapters) {
            Iterator<DAUAdsAdapter> adsAdapterIterator = bidAdapters.iterator();
            while (adsAdapterIterator.hasNext()) {
                DAUAdsAdapter adapter = adsAdapterIterator.next();
                // Null entries, the winner and the shown adapter are removed from the list but not
                // finished; the winner stays reachable through winAdapter.
                if (adapter == null) {
                } else if (adapter == winAdapter || adapter == mShowAdapter) {
                } else {
                    adapter.finish();
                }
                adsAdapterIterator.remove();
            }
        }
    }

    private boolean isBKSBack = false;
    private boolean isS2SBack = false;

    /**
     * In this class it returns null, so addBidAdapter registers no adapter unless this method is
     * overridden.
     */
    public DAUAdsAdapter newDAUAdsdapter(Class<?> clx, DAUAdPlatDistribConfig distribConfig) {
        DAUAdsAdapter adsAdapter = null;
        return adsAdapter;
    }

    private boolean isC2SBack = false;
    /**
     * Replaced with a fresh latch each round and set to null after the wait; any code that counts
     * down first checks it for null.
     */
    private CountDownLatch countDownLatch;

    /**
     * Builds one adapter per bid config entry and files it by its bid type. Adapters share the
     * platform-id key space within a map, so a later config with the same platformId replaces an
     * earlier one.
     */
    private void addBidAdapter(List<DAUBiddingConfig> bidPlatConfig) {
        for (int i = 0; i < bidPlatConfig.size(); i++) {
            DAUBiddingConfig bidConfig = bidPlatConfig.get(i);
            Class<?> clx = null;
            // openRtb 1 chooses the class by material and adzType and always uses S2S; otherwise
            // both class and bid type come from the platform id.
            if (bidConfig.openRtb == 1) {
                clx = getClassByOrtbMaterial(bidConfig.materialType, bidConfig.adzType);
            } else {
                clx = getClassByBidAdPlatId(bidConfig.platformId);
            }
            if (clx != null) {
                AdsBidType type = null;
                if (bidConfig.openRtb == 1) {
                    type = AdsBidType.S2S;
                } else {
                    type = getPlatIdBidType(bidConfig.platformId);
                }
                // Per-platform settings are copied into a new distribution config for the adapter
                // factory.
                DAUAdPlatDistribConfig config = new DAUAdPlatDistribConfig();
                config.platId = bidConfig.platformId;
                config.rate = ConfigValueParser.parseDouble(bidConfig.rate);
                config.adIdVals = bidConfig.adIdVals;
                config.admobPlatVirIds = bidConfig.platVirIds;
                config.timesLimit = bidConfig.timesLimit;
                config.showOutTime = bidConfig.showTimeOut;
                config.sharePercent = bidConfig.sharePercent;
                config.platType = bidConfig.platType;
                config.reqInter = bidConfig.reqInter;
                config.adzPlat = bidConfig.adzPlat;
                DAUAdsAdapter adapter = newDAUAdsdapter(clx, config);
                if(adapter != null) {
                    // The adapter timeout is in milliseconds; 10 seconds becomes 10000.
                    adapter.setReqOutTime(ConfigValueParser.round(mBidRequestOutTime * 1000));
                    adapter.setBiddingType(type);
                    adapter.setFloorPrice(bidConfig.floorPrice);
                    // Status becomes REQUEST only when an adapter is registered; a type other than
                    // S2S, C2S or BKS leaves the adapter out of all maps.
                    if (type.equals(AdsBidType.S2S)) {
                        s2sAdapters.put(bidConfig.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);
                    } else if (type.equals(AdsBidType.C2S)) {
                        c2sAdapters.put(bidConfig.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);
                    } else if (type.equals(AdsBidType.BKS)) {
                        bksAdapters.put(bidConfig.platformId, adapter);
                        setBidStatus(AdsBidStatus.REQUEST);
                    }
                }
            }
        }
    }

    /**
     * Description:排序
     * <p>
     */
    private void sortList(List<DAUAdsAdapter> redBookList) {
        if (redBookList.size() < 1) {
            return;
        }
        try {
            // Sorts by price from highest to lowest. For example, comparing 3.0 with 5.0 gives 1,
            // so 5.0 comes first. Any exception is swallowed and the list keeps its order.
            Collections.sort(redBookList, new Comparator<DAUAdsAdapter>() {
                @Override
                public int compare(DAUAdsAdapter t1, DAUAdsAdapter t2) {
                    return t1.getAdPrice() - t2.getAdPrice() > 0.00 ? -1 : (t1.getAdPrice().doubleValue() == t2.getAdPrice().doubleValue() ? 0 : 1);
                }
            });
        } catch (Exception e) {

        }
    }



    public void close() {

    }

    /**
     * Finishes and drops the winner and sets CLOSE. For the video ad type, unless
     * stop-with-no-network applies, it starts a new round at once; CLOSE is one of the states
     * setRequestBid accepts.
     */
    public void closeBid() {
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }
        if (TextUtils.equals(AdType, "video") && !AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
            setRequestBid();
        }
    }
	
    
    /**
     * Same as closeBid but never starts a new round.
     */
    public void closeExploratoryBid() {
        setBidStatus(AdsBidStatus.CLOSE);
        if (winAdapter != null) {
            winAdapter.finish();
            winAdapter = null;
        }
    }

    public void setVideoStateCallBack() {

    }

    private void log(String msg) {
    }
}
