/*
 * Runs one remote auction request on a pool thread while the calling thread blocks for up to
 * timeOut milliseconds, then passes the parsed list to the listener. The S2S and BKS variants
 * differ only in endpoint, payload builder and response parser. For each handled outcome (success,
 * execution failure, interruption, timeout) the listener is called once, with null for all
 * outcomes except success.
 */
package com.jh.biddingkit.remote;

import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.biddingkit.utils.AdsThreadUtils;
import com.jh.biddingkit.utils.DAUBidConstant;
import com.utils.AdsBidType;

import network.TrackingUrlSender;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RemoteAction {

    private static final String TAG = "RemoteAction";
    private ConcurrentHashMap<Integer, Bidder> bidders;
    private AdsBidType type;


    /**
     * In milliseconds; used both as the wait limit on the future and as the HTTP timeout passed to
     * the post.
     */
    private int timeOut = 10000;

    public RemoteAction(ConcurrentHashMap<Integer, Bidder> bidders, AdsBidType type, double auctionTimeOut) {
        this.bidders = bidders;
        this.type = type;
        // auctionTimeOut is in seconds: 2.5 gives 2500 ms; a value of 0 keeps the 10000 ms
        // default.
        if (auctionTimeOut != 0) {
            this.timeOut = ConfigValueParser.doubleToInt(auctionTimeOut * 1000);
        }

    }


    public void startRemoteAction(final RemoteResListener l) {
        // 创建任务
        Callable<List<ResultBidder>> task = new Callable<List<ResultBidder>>() {
            @Override
            public List<ResultBidder> call() throws Exception {
                return remoteRequestBidders();
            }
        };
        List<ResultBidder> results = null;
        // 提交任务到线程池
        Future<List<ResultBidder>> future = AdsThreadUtils.runOnThreadPool(task);
        try {
            // Blocks the calling thread until the response is parsed or the limit passes; a
            // timeout also cancels the task with interruption.
            results = future.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
        } catch (InterruptedException e) {
            // Restores the interrupt flag that future.get cleared, so code further up the calling
            // thread can still see it.
            Thread.currentThread().interrupt();
        } catch (TimeoutException e) {
            // 处理超时后的操作
            future.cancel(true);
        }
        // results is still null after any caught exception, so the listener must accept null.
        l.onAuctionBack(results);
    }

    public void startBKSRemoteAction(final RemoteResListener l) {
        // 创建任务
        Callable<List<ResultBidder>> task = new Callable<List<ResultBidder>>() {
            @Override
            public List<ResultBidder> call() throws Exception {
                return remoteBKSRequestBidders();
            }
        };
        List<ResultBidder> results = null;
        // 提交任务到线程池
        Future<List<ResultBidder>> future = AdsThreadUtils.runOnThreadPool(task);
        try {
            results = future.get(timeOut, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (TimeoutException e) {
            // 处理超时后的操作
            future.cancel(true);
        }
        l.onAuctionBack(results);
    }

    private List<ResultBidder> remoteBKSRequestBidders() {
        // The payload is built on the pool thread from the shared bidder map at call time, and the
        // same timeOut bounds the HTTP call.
        String response = TrackingUrlSender.post(DAUBidConstant.getInstance().getBidBKSRootUrl() + "/BiddingServer/bid/reqBks", timeOut, RemoteBidderPayloadBuilder.getBKSPayload(bidders));

        List<ResultBidder> BKSResponseList = RemoteResponseResult.getBKSResponseList(response);

        return BKSResponseList;
    }

    private List<ResultBidder> remoteRequestBidders() {
        String response = TrackingUrlSender.post(
                DAUBidConstant.getInstance()
                        .getBidS2SRootUrl() + "/BiddingServer/bid/reqBidList", timeOut, RemoteBidderPayloadBuilder.getPayload(bidders));
        // The parser receives the raw response string, including whatever post returned when the
        // request did not succeed.
        List<ResultBidder> S2SResponseList = RemoteResponseResult.getS2SResponseList(response);
        return S2SResponseList;
    }


    private void log(String msg) {

    }
}
