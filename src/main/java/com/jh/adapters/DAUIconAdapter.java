/*
 * Runs one feed/icon ad source through loading, optional bidding, showing and closing, and reports
 * each outcome to a DAUIconCoreListener. startLoadInter posts a request timeout on a main-looper
 * Handler and calls the subclass's startRequestAd on a background task. The subclass then reports
 * back through notifyRequestAdSuccess, notifyRequestAdFail or notifyBidPrice, and whichever result
 * arrives first, the callback or the timeout, decides the outcome through the shared mState. For
 * C2S bidding, handleBidder starts the bid and handle later turns a won bid into a success. Show
 * and close callbacks track how long the ad was on screen, and finish detaches the listener.
 */
package com.jh.adapters;

import com.common.common.BaseActivityHelper;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUIconCoreListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息流广告适配器
 *
 */

public abstract class DAUIconAdapter extends DAUAdsAdapter {

    /**
     * Event name sent by reportIconCloseEvent, with an "icon_event" value of "close".
     */
    private static final String ICON_ADS_CLICK_EVENT = "ad_native_feed_entry_click";
    /**
     * Set by startLoadInter. The delayed success and fail paths measure elapsed time from it.
     * While it is still 0, the elapsed time is huge, so no delay is added.
     */
    private long mFirstRequestTime;
    /**
     * Bound to the main looper, so every timeout and delayed callback runs on the UI thread
     * whatever thread posted it. stopLoad clears everything queued here.
     */
    private Handler mHandler;
    protected boolean canReportShow = false;//是否可以上报展示
    /**
     * 请求失败的缓存时间key
     */
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_icon_time";
    /**
     * 全屏通知关闭信息流回调
     */
    protected volatile boolean isInterClose;
    /**
     * Seconds since the epoch at the last notifyShowAd. 0 means no show is waiting for a close
     * report.
     */
    private long intersShowTime = 0;
    protected double mReqInter = 0;
    /**
     * Once stopLoad sets it, every later startLoadInter fails at once. Only the constructor sets
     * it back to false.
     */
    private boolean mStopLoad = false;//是否停止加载广告
    /**
     * Created on the first addFullScreenView, reused for later shows and removed on close.
     */
    private FullScreenViewUtil fullScreenViewUtil = null;
    /**
     * Makes onShowAd reach the listener only once. Nothing in this class sets it back to true.
     */
    protected   boolean isCanReportControllerIconShow = true;
    /**
     * dau 信息流 回调
     */
    protected DAUIconCoreListener coreListener;

    public DAUIconAdapter(Context ctx, DAUIconConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig
            , DAUIconCoreListener listener) {
        super();
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
        // The main looper makes the posted runnables run on the UI thread even when the adapter is
        // built elsewhere.
        mHandler = new Handler(Looper.getMainLooper());
        mStopLoad = false;
    }


    /**
     * Posted by handleBidder for preloaded C2S bids. If notifyBidPrice has not cancelled it first,
     * it sets isBidTimeOut, which makes any later price be ignored, and reports a price of 0.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0.0);
            if (coreListener != null) {
                coreListener.onBidPrice(DAUIconAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        }
    };


    /**
     * Request timeout posted by startLoadInter. delayFail, delaySuccess, C2S notifyBidPrice and a
     * failed startRequestAd each cancel it.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isBidding()) {
                recordAdReqInterReceiveMessage(false);
            }
            // Setting isTimeOut makes notifyBidPrice drop any price that arrives late, and the
            // listener gets 0 now.
            if (isBidding() && !isPreLoadBid()) {
                isTimeOut = true;
                setBidAdPrice(0.0);
                if (coreListener != null) {
                    coreListener.onBidPrice(DAUIconAdapter.this);
                }
            }
            // If a success or failure has already moved the state on, the timeout changes nothing
            // more.
            if (mState != STATE_REQUEST) {
                return;
            }

            setLoadFail("time out");

            // A non-preload C2S timeout only records the miss, because the zero price went to the
            // listener above. Other types report a timeout failure, and S2S also calls finish,
            // which clears the cache and detaches the listener.
            if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                recordAdReqInterReceiveMessage(false);
            } else {
                reportTimeOutFail();
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(DAUIconAdapter.this, "time out");
                }
                if (getBiddingType() == AdsBidType.S2S) {
                    finish();
                }
            }
        }

    };


    /**
     * Resets the bid state and asks the subclass for a preloaded bidder. For a C2S preload with a
     * bidder, BidTimeDownRunnable waits getReqOutTime. With no bidder the delay is 0, so a zero
     * price is reported on the next loop. A non-preload C2S bid starts a normal load, whose
     * success path reports the price request.
     */
    @Override
    public Bidder handleBidder() {
        long timeout = 0;
        isBidTimeOut = false;
        setBidAdPrice(0.0);
        Bidder bidder = preLoadBid();//预加载
        if (bidder != null) {
            notifyBidPriceRequest();
        }
        if (getBiddingType() == AdsBidType.C2S) {
            if (isPreLoadBid()) {//请求失败通过出价为0返回
                timeout = getReqOutTime();
                if (bidder == null) {
                    timeout = 0;
                }
                mHandler.postDelayed(BidTimeDownRunnable, timeout);
            } else {
                startLoadInter();
            }
        }
        return bidder;
    }

    /**
     * The default returns no bidder, so a C2S preload that does not override this reports a price
     * of 0 straight away.
     */
    protected Bidder preLoadBid() {//预出价
        return null;
    }

    @Override
    public void receiveBidResult(boolean isWinner, double outPrice, String lossReason, Map<String, Object> ext) {
        isReceiveBidResult = true;
        super.receiveBidResult(isWinner, outPrice, lossReason, ext);
    }

    /**
     * Passes the result on only if receiveBidResult has not run yet, because that method sets
     * isReceiveBidResult.
     */
    @Override
    public void checkReceiveBidResult(boolean isWinner, double outPrice, String lossReason,
                                      Map<String, Object> ext) {
        if (!isReceiveBidResult) {
            receiveBidResult(isWinner, outPrice, lossReason, ext);
        }
    }

    @Override
    public abstract void startShowAd();//显示

    public abstract boolean startRequestAd();//请求

    @Override
    public abstract boolean isLoaded();//广告是否加载完成

    public abstract void onFinishClearCache();//取消加载

    @Override
    public void stopLoad() {
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each early exit ends in STATE_FAIL. The guard failures reach the listener through a 300 ms
     * delayed onReceiveAdFailed.
     */
    public void startLoadInter() {
        mState = STATE_START;
        if (mStopLoad) {//停止加载不执行加载广告操作
            mState = STATE_FAIL;
            return;
        }
        // Only non-bidding loads are gated by canReqInterAd, and only WTF loads by
        // canShowFourLimit.
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }
        if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        long reqOutTime = getReqOutTime();
        mHandler.postDelayed(TimeDownRunnable, reqOutTime);
        // startRequestAd only says whether the request could start. The fill arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        AdsCommonHelper.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                boolean isLoadSuccess = startRequestAd();
                if (isLoadSuccess) {//广告能加载,不进行失败回调
                    if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                        notifyBidPriceRequest();
                    } else if (isCacheRequest()) {//插屏缓存广告用
                        reportRequestAd();//开始请求广告曝光
                    }
                    // WTF keeps a count of 0 while a request is pending, and delaySuccess sets it
                    // to 1.
                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }
                } else {
                    if (getBiddingType() == AdsBidType.C2S) {//C2S上报
                        if (coreListener != null) {
                            coreListener.onBidPrice(DAUIconAdapter.this);
                        }
                    } else {
                        notifyOnReceiveAdFailed("startRequestAd false");
                    }
                    // When the request cannot start, C2S tells the listener through onBidPrice and
                    // other types through onReceiveAdFailed. Every type cancels the timeout and
                    // moves to STATE_FAIL.
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
                }
            }
        });


    }

    /**
     * 延迟成功回调，解决与竞价关系,通知竞价成功
     */
    @Override
    public void notifyRequestAdSuccess() {
        // The delay is either 500 ms or 0, never the remainder. A fill after 200 ms is delivered
        // at about 700 ms, and a fill after 600 ms is posted with no delay.
        long dis = 500;
        long reqtime = (System.currentTimeMillis() - mFirstRequestTime);
        if (reqtime >= dis) {
            dis = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, dis);
    }


    /**
     * 广告显示回调
     */
    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    /**
     * The show time is kept in seconds for the close duration. reportShowAd runs on every show,
     * even after the one-time onShowAd has been used.
     */
    public void notifyShowAd(String aid, int creativeId) {
        intersShowTime = System.currentTimeMillis() / 1000;
        if (isCanReportControllerIconShow){
            if(coreListener != null) {
                isCanReportControllerIconShow = false;//只上报一层循环的曝光
                coreListener.onShowAd(this);
            }
        }
        reportShowAd(aid, creativeId);
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    /**
     * 关闭回调
     */
    @Override
    public void notifyCloseAd() {
        // isInterClose makes the close work run once per show, even when the SDK and the
        // full-screen touch both report it. addFullScreenView resets it.
        if (isInterClose){
            return;
        }
        isInterClose = true;
        if (fullScreenViewUtil != null){
            fullScreenViewUtil.removeFullScreenView();
        }
        // Shown at 1000 s and closed at 1045 s gives 45. Any longer time is capped at 3600. If
        // nothing was shown (0), or the clock went backwards, no close reports are sent.
        long l = System.currentTimeMillis() / 1000;
        int time = (int) (l - intersShowTime);
        if (intersShowTime != 0 && time >= 0) {
            intersShowTime = 0;
            if (time >= 3600) {
                time = 3600;
            }
            // 发送上报关闭信息流广告
            reportIntersClose(time);
            //上报关闭事件
            reportIconCloseEvent();
        }
        // Going back to STATE_START lets the adapter load again. The listener hears of the close
        // even when no duration was reported.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    /**
     * 广告已经请求过没有填充的情况下，延迟失败回调，解决与竞价关系
     */
    @Override
    public void notifyRequestAdFail(final String error) {
        // Uses the same 0 or 500 ms rule as notifyRequestAdSuccess.
        long dis = 500;
        long reqtime = (System.currentTimeMillis() - mFirstRequestTime);
        if (reqtime >= dis) {
            dis = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, dis);
    }

    private void notifyOnReceiveAdFailed(final String error) {
        // This posted failure is not tied to mState, so only stopLoad can cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(DAUIconAdapter.this, error);
                }
            }
        }, 300);
    }


    /**
     * 获取广告请求的组对象
     **/
    @Override
    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    /**
     * 点击通知
     */
    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    /**
     * 暂停，如果广告支持需要在这里处理
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {

    }

    /**
     * Runs only while the request is pending, so a timeout or an earlier result wins. A
     * non-preload C2S bid reports a zero price instead of a failure.
     */
    private void delayFail(String error) {
        if (mState != STATE_REQUEST) {
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);

        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            setBidAdPrice(0.0);
            if (coreListener != null) {
                coreListener.onBidPrice(DAUIconAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        } else {
            reportRequestAdFail(error);
            if (coreListener != null) {
                coreListener.onReceiveAdFailed(DAUIconAdapter.this, error);
            }
        }
        if (!isBidding()) {
            recordAdReqInterReceiveMessage(false);
        }
        setLoadFail("fail");
    }

    private void delaySuccess() {
        // Bidding adapters get past this guard even when the state is not STATE_REQUEST, as when
        // handle reports success without starting a load.
        if (mState != STATE_REQUEST && !isBidding()) {
            return;
        }
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);

        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }

        if (isCacheRequest() || isBidding()) {
            reportRequestAdScucess();
        }
        canReportShow = true;
        if (getBiddingType() == AdsBidType.WTF) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }

    }


    /**
     * A price-carrying success is handled purely as a bid.
     */
    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    public void reSetConfig(DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
    }

    public void notifyBidPrice(double price) {
        // Prices are ignored for non-bidding adapters and after either timeout has fired. C2S
        // cancels both timers, since the bid has now been answered.
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        if(getBiddingType() == AdsBidType.C2S) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }

        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // With a floor of 1.5 and a price of 1.2, the bid is reported lost at between 1.5 and
            // 1.51, and the listener sees a price of 0.
            if (price < floorPrice) {
                receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<String, Object>());
                setBidAdPrice(0.0);
            }
        } else {
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0.0);
        }
        // The listener gets onBidPrice on every accepted call, with a price of 0 for failed or
        // below-floor bids.
        if (coreListener != null) {
            coreListener.onBidPrice(DAUIconAdapter.this);
        }
    }

    @Override
    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    @Override
    public double getAdPriorityPercent() {
        // percent 20 and priority 3 with platId 105 give 2300.000105. The platId term only
        // separates equal sums.
        return (adPlatConfig.percent + adPlatConfig.priority) * 100
                + adPlatConfig.platId / 1000000.0;
    }

    @Override
    public Double getShowNumPercent() {
        // Shown count stored under "<adzId>_<platId>_2", divided by percent. This is double
        // division, so a percent of 0 gives Infinity, or NaN when the count is also 0.
        String key = adzConfig.adzId + "_" + adPlatConfig.platId + "_2";
        double showCount = NumUtil.getInstance().getNumCount(key);
        double adPercent = adPlatConfig.percent;
        return showCount / adPercent;
    }

    /**
     * A non-preload C2S bid was already loaded in handleBidder, so here it only reports the
     * request and goes through the delayed success path. Other types start a load. The method
     * always returns false.
     */
    @Override
    public boolean handle(int type) {
        setNewConfig();
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
        } else {
            startLoadInter();
        }
        return false;
    }

    public double getCountDown() {
        // Requires adzConfig to be a DAUInterstitialConfig, as set by reSetConfig, or the cast
        // throws ClassCastException. A negative countdown becomes 5.
        double sec = ((DAUInterstitialConfig)adzConfig).countDown;
        if (sec < 0) {
            sec = 5;
        }
        return sec;
    }

    @Override
    public void addFullScreenView() {
        // Touching the full-screen view closes the ad through notifyCloseAd, which removes the
        // view again.
        isInterClose = false;//每次显示广告前，重置关闭条件
        if (fullScreenViewUtil == null){
            fullScreenViewUtil = new FullScreenViewUtil(ctx);
        }
        fullScreenViewUtil.addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseAd();
            }
        });
    }

    @Override
    public void finish() {
        // Once the listener is null, every later callback is skipped by the null checks.
        onFinishClearCache();
        coreListener = null;
    }

    /**
     * 上报信息流icon关闭事件
     */
    private void reportIconCloseEvent() {
        //特殊类型的ICON事件上报
        Map<String, Object> params = new HashMap<>();
        params.put("icon_event","close");
        // Sends the event with the fixed int array {1, 4}.
        BaseActivityHelper.onNewEvent(ICON_ADS_CLICK_EVENT, params,
                new int[]{1, 4});
    }

    /**
     * The reason is not used, and only the state changes.
     */
    private void setLoadFail(String reason) {
        mState = STATE_FAIL;
    }
}
