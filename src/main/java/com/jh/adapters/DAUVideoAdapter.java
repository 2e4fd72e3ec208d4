/*
 * Base adapter for full-screen video ads that runs each load as a small state machine (start,
 * request, success, fail) driven by a main-looper Handler. startloadVideo checks the fail budget,
 * the stop flag and the show limits, arms a request timeout, then calls the subclass's
 * startRequestAd on a background task. The subclass reports back through notifyRequestAdSuccess,
 * notifyRequestAdFail, notifyBidPrice and the playback notify methods. Load results are held until
 * at least 500 ms after the request began and are acted on only while the request is still open,
 * so the timeout and a late SDK callback do not both settle it. C2S bidding reports prices to the
 * core listener instead of load callbacks, and closing a shown ad restarts loading unless the
 * adapter is bidding or its slot refreshes as a group.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频广告抽象类
 *
 */
public abstract class DAUVideoAdapter extends DAUAdsAdapter {

    //失败后已经请求几次
    private int mFailTime = 0;
    //失败后最多请求次数
    private double mMaxReqFailTimes = 9999999;
    //是否停止重新加载
    private boolean mStopLoad = false;

    //插屏开始展示时间
    private long videoShowTime = 0;

    private FullScreenViewUtil fullScreenViewUtil = null;

    protected boolean isTimeOutSuccess;//超时后是否成功
    protected boolean isVideoClose;

    /**
     * Timeouts, delayed results and reloads are all posted to this main-looper handler, so they
     * run on the UI thread in posting order. A configured maxReqFailTimes replaces the large
     * default only when it is above zero.
     */
    public DAUVideoAdapter(Context context, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
        this.ctx = context;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler(Looper.getMainLooper());
        double maxReqFailtimes = adPlatConfig.maxReqFailTimes;
        if (maxReqFailtimes > 0) {
            mMaxReqFailTimes = maxReqFailtimes;
        }
        mStopLoad = false;
    }


    /**
     * Swaps the config objects only; load state, the fail count and pending timers are left as
     * they are.
     */
    public void reSetConfig(DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    //请求超时倒计时
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(DAUVideoAdapter.this);
                }
            }

            if (mState != STATE_REQUEST) {
                return;
            }
            setLoadFail("time out");

            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
                requestC2STimeOut();
            } else {
                reportTimeOutFail();
                if (coreListener != null) {
                    coreListener.onVideoAdFailedToLoad(DAUVideoAdapter.this, "time out");
                }
            }
            if (getBiddingType() == AdsBidType.S2S) {
                finish();
            }
        }
    };

    protected DAUVideoCoreListener coreListener;
    private Handler mHandler;


    @Override
    public Bidder handleBidder() {
        // Clears the bid-timeout flag and price left from a previous round, so notifyBidPrice
        // accepts a new price.
        isBidTimeOut = false;
        setBidAdPrice(0);
        Bidder bidder = preLoadBid();
        if (bidder != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() != AdsBidType.C2S) {
            return bidder;
        }

        // With a preload bid, the fallback timer waits getReqOutTime() for the price; when
        // preLoadBid returned null the delay is 0, so price 0 is reported at once. Without
        // preload, a C2S price comes from an actual load.
        if (isPreLoadBid()) {
            long time = 0 ;
            if(bidder != null){
                time = getReqOutTime();
            }
            mHandler.postDelayed(BidTimeDownRunnable, time);
        } else {
            startloadVideo();
        }
        return bidder;
    }

    /**
     * The default offers no bidder, and a null result means no bid this round; subclasses that bid
     * before loading override it.
     */
    protected Bidder preLoadBid() {
        return null;
    }

    /**
     * Setting isBidTimeOut makes notifyBidPrice ignore any price that arrives after this fires.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(DAUVideoAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };

    private void notifyAdSuccess() {
        // Resetting the counter restores the full retry budget checked in startloadVideo, and
        // removing the timeout keeps TimeDownRunnable from failing an ad that already loaded.
        mFailTime = 0;
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdScucess();
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(this);
        }
    }

    /**
     * Used for failures found before a request starts: the state turns FAIL 300 ms later and
     * mFailTime is not raised, so these do not use up the retry budget.
     */
    private void notifyOnVideoAdFailedToLoad(final String error) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onVideoAdFailedToLoad(DAUVideoAdapter.this, error);
                }
            }
        }, 300);
    }

    //reload相关
    private volatile boolean needOnHiddenReLoad = false;
    public Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            // The reload runs on the Activity's UI thread. It is skipped when an ad is already
            // loaded, and otherwise picks up fresh config before starting a new load.
            Activity activity = (Activity) ctx;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloading = false;
                    if (!getStateSuccess()) {
                        setNewConfig();
                        startloadVideo();
                    }
                }
            });

        }
    };


    // 是否统一刷新，777、666、168及VIDEO8广告位统一刷新，不走自身重载
    protected boolean isNewGroup() {
        // When this returns true, notifyCloseVideoAd does not call reLoad for this adapter.
        if (adzConfig.reqOpzRule == 777 || adzConfig.reqOpzRule == 666 ||
                adzConfig.adzCode.contains("VIDEO8") || adzConfig.reqOpzRule == 168) {
            return true;
        }
        return false;
    }

    /*************对外接口********************/

    @Override
    public void addFullScreenView() {
        // Resetting isVideoClose re-enables close handling for this show. A touch on the overlay's
        // close area goes through the same notifyCloseVideoAd path as an SDK close callback.
        isVideoClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseVideoAd();
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double price, String errorMsg, Map<String, Object> extra) {
        // The flag is set on every call, so checkReceiveBidResult forwards a result only when none
        // has been received yet.
        isReceiveBidResult = true;
        super.receiveBidResult(isSuccess, price, errorMsg, extra);
    }

    @Override
    public void checkReceiveBidResult(boolean isSuccess, double price, String errorMsg, Map<String, Object> extra) {
        if (!isReceiveBidResult) {
            receiveBidResult(isSuccess, price, errorMsg, extra);
        }
    }

    @Override
    public void notifyShowAd() {
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    public void notifyVideoStarted() {
        notifyVideoStarted(null, 0);
    }

    public void notifyVideoStarted(String rewardValue, int position) {
        // 开始播放
        videoShowTime = System.currentTimeMillis() / 1000;
        reportShowAd(rewardValue, position);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }

    }

    @Override
    public void finish() {
        // The cache is cleared first; once the listener is nulled, every later callback in this
        // class is skipped by its null check.
        onFinishClearCache();
        coreListener = null;
    }

    /**
     * 广告缓存销毁
     */
    public abstract void onFinishClearCache();

    /**
     * 通知关闭视频广告
     */
    public void notifyCloseVideoAd() {
        // A repeated close notification for the same show only triggers the optional hidden
        // reload; reporting and onVideoAdClosed run once per addFullScreenView.
        if(isVideoClose){
            //已经关闭过（重复的关闭回调），只按需重载
            if (needOnHiddenReLoad && !isBidding() && !isNewGroup()) {
                reLoad(0);
            }
            return;
        }
        isVideoClose = true;
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
        // Display time in seconds, not below 0 and capped at 3600: shown at 1000 s and closed at
        // 1045 s gives 45, while a start two hours earlier gives 3600. It is reported only if a
        // start was recorded, and videoShowTime is cleared so the same show is not reported twice.
        int time = ConfigValueParser.atLeast(System.currentTimeMillis() / 1000 - videoShowTime, 0);
        if(time> 3600){
            time = 3600;
        }
        if (videoShowTime != 0 && time >= 0) {
            videoShowTime = 0;
            reportIntersClose(time);
        }
        if (isVideoToInt()) {
            adsOnInsertCloseNewEvent();
        }
        // The state returns to START, leaving STATE_SUCCESS, before the listener hears of the
        // close.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Bidding adapters and grouped slots are refreshed elsewhere, so only the remaining
        // adapters reload themselves at once.
        if(!isBidding() && !isNewGroup()){
            reLoad(0);
        }
    }

    /**
     * 通知广告点击
     */
    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onVideoAdClicked(this);
        }
    }

    @Override
    public void stopReload() {
        // Cancels only a pending reload; a running request and its timeout continue.
        mHandler.removeCallbacks(reloadRunnable);
        reloading = false;
    }

    /**
     * 停止刷新广告
     */
    @Override
    public void stopLoad() {
        // mStopLoad is not cleared anywhere in this class after construction, so startloadVideo
        // fails every later load. Clearing all handler callbacks also drops pending timeouts,
        // reloads and delayed success or failure deliveries.
        mStopLoad = true;
        reloading = false;
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 设置是否需要重载
     *
     * @param isNeedOnHiddenReLoad
     */
    public void setNeedOnHiddenReLoad(boolean isNeedOnHiddenReLoad) {
        this.needOnHiddenReLoad = isNeedOnHiddenReLoad;
    }

    public void notifyVideoCompleted() {
        // Ads shown in place of an interstitial report neither completion nor reward.
        if (isVideoToInt()) {
            return;
        }
        reportVideoCompletedAd();
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }
    }

    public void notifyVideoRewarded(String rewardValue) {
        if (isVideoToInt()) {
            return;
        }
        if(coreListener != null){
            coreListener.onVideoRewarded(this, rewardValue);
        }
    }

    private long mFirstRequestTime;

    /**
     * 开始请求广告
     *
     * @return
     */
    public abstract boolean startRequestAd();

    @Override
    public double getAdPriorityPercent() {
        // Priority dominates, percent adds to it, and platId/1,000,000 breaks ties: priority 2,
        // percent 0.5 and platId 737 give (2 + 0.5) * 100 + 0.000737 = 250.000737.
        return ((double) adPlatConfig.priority + adPlatConfig.percent) * 100 + (double) adPlatConfig.platId / 1000000;
    }

    @Override
    public Double getShowNumPercent() {
        // The show count stored under key adzId_platId_2 is divided by the share percent, so 30
        // shows at percent 0.5 give 60. With percent 0 the double division yields Infinity, or NaN
        // when no shows are counted.
        double showNum = NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2");
        double num = showNum / adPlatConfig.percent;
        return num;
    }

    public void startloadVideo() {
        mState = STATE_START;
        // The checks run in this order. The first three fail with STATE_FAIL and call no listener,
        // while the two limit checks also notify the listener after 300 ms.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return;
        }

        // Strictly greater: with a budget of 3, loads still start at 3 recorded failures and stop
        // at 4.
        if (mFailTime > mMaxReqFailTimes) {
            mState = STATE_FAIL;
            return;
        }

        if (mStopLoad) {
            mState = STATE_FAIL;
            return;
        }

        if (!isBidding() && !canReqInterAd()) {
            notifyOnVideoAdFailedToLoad("canReqInterAd false");
            return;
        }

        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnVideoAdFailedToLoad("show four limit");
            return;
        }

        // This start time sets the 500 ms minimum delay on results and is read by
        // notifyWFRequestAdSuccessWithTimeOut.
        mFirstRequestTime = java.lang.System.currentTimeMillis();
        mState = STATE_REQUEST;

        // Removing first keeps only one timeout pending when a load restarts before the previous
        // one ended.
        mHandler.removeCallbacks(TimeDownRunnable);
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        AdsCommonHelper.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // If the request cannot start, the timeout is cancelled. A C2S bid reports its
                // current price so the auction does not wait; other types report the failure.
                boolean isStart = startRequestAd();
                if (isStart) {
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else if (isCacheRequest()) {
                        reportRequestAd();
                    }
                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                } else {

                    if (getBiddingType() == AdsBidType.C2S) {
                        if (coreListener != null) {
                            coreListener.onBidPrice(DAUVideoAdapter.this);
                        }
                    } else {
                        notifyOnVideoAdFailedToLoad("startRequestAd false");
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                }
            }
        });
    }


    // 是否加载成功
    @Override
    public abstract boolean isLoaded();

    @Override
    public abstract void startShowAd();

    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    public void notifyBidPrice(double price) {
        // Prices that come after either timeout, or from a non-bidding adapter, are dropped with
        // no listener call.
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if (getBiddingType() == AdsBidType.C2S) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // 低于底价视为竞价失败
            if (price < floorPrice) {
                // The loss is reported at the floor plus up to 0.01 of random noise, e.g. price
                // 0.8 against floor 1.0 loses at about 1.004. The stored price is then reset to 0,
                // so the listener sees no valid bid.
                receiveBidResult(false, floorPrice + Math.random() / 100.0, "wtf", new HashMap<String, Object>());
                setBidAdPrice(0);
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0);
        }
        if (coreListener != null) {
            coreListener.onBidPrice(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String error) {
        // Results within 500 ms of the request are held for a fixed 500 ms, not for the rest of
        // that window: a failure at 120 ms is delivered at about 620 ms.
        long timeDiff = System.currentTimeMillis() - mFirstRequestTime;
        long time = 0;
        if (timeDiff < 500) {
            time = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, time);
    }

    private void setLoadFail(String error) {
        mState = STATE_FAIL;
        mFailTime++;
    }

    private void delayFail(String error){
        // Ignored once the request is no longer open, e.g. after TimeDownRunnable has already
        // failed it.
        if (mState != STATE_REQUEST) {
            return;
        }
        mHandler.removeCallbacks(TimeDownRunnable);
        setLoadFail("fail");
        // A C2S non-preload load reports its failure to the auction as a zero price instead of as
        // a load failure.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(DAUVideoAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(error);
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(this, error);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
    }

    @Override
    public void notifyRequestAdSuccess() {
        long timeDiff = System.currentTimeMillis() - mFirstRequestTime;
        long time = 0;
        if (timeDiff < 500) {
            time = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, time);
    }

    private void delaySuccess(){
        // A bidding adapter is marked successful even after its state has left REQUEST; a
        // non-bidding one only while the request is open.
        if (mState != STATE_REQUEST && (!isBidding())) {
            return;
        }
        notifyAdSuccess();
    }

    @Override
    public boolean handle(int loadCount) {
        setNewConfig();
        // When isRequestAndLoad holds, no new SDK request is made: the request is reported and
        // success is delivered through the same delayed path. Either way the method returns false.
        if (isRequestAndLoad()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startloadVideo();
        }
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void reLoad(long delayTime) {
        if (mHandler != null) {
            // Replaces any pending reload, so repeated calls keep only the latest delay.
            reloading = true;
            mHandler.removeCallbacks(reloadRunnable);
            mHandler.postDelayed(reloadRunnable, delayTime);
        }
    }


    @Override
    public void requestTimeOut() {

    }

    public void notifyWFRequestAdSuccessWithTimeOut() {
        long timeDiff = System.currentTimeMillis() - mFirstRequestTime;
        // Within the timeout, success goes through the normal delayed path. Later, the timeout may
        // already have failed the request and delaySuccess could drop it, so success is forced on
        // the main thread with isTimeOutSuccess set.
        if (timeDiff < getReqOutTime()) {
            notifyRequestAdSuccess();
        } else {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                delaySuccessWithStateFail();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        delaySuccessWithStateFail();
                    }
                });
            }
        }
    }

    private void delaySuccessWithStateFail(){
        isTimeOutSuccess = true;
        notifyAdSuccess();
    }

}
