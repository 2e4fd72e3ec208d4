/*
 * Runs one interstitial load cycle on a main-looper Handler. startLoadInter moves mState to
 * STATE_REQUEST, arms a timeout runnable and calls the subclass's startRequestAd through
 * AdsCommonHelper. Subclasses answer through notifyRequestAdSuccess, notifyRequestAdFail or
 * notifyBidPrice, which settle mState, cancel the timeout and forward results to coreListener. The
 * bidding type changes this path: a non-preloaded C2S adapter reports a bid price instead of a
 * load failure, and WTF updates show counters. Show and close calls pair up through canReportShow
 * and intersShowTime to report how long the ad stayed on screen.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {

	/**
	 * Set only by notifyAdSuccess and cleared by notifyShowAd, so each successful load reports at
	 * most one show.
	 */
	private boolean canReportShow = false;
    /**
     * Seconds since the epoch when the show was reported; zero means no show is pending, and
     * notifyCloseAd resets it after reporting the duration.
     */
    private long intersShowTime = 0;
	protected boolean isTimeOutSuccess;

	/**
	 * Every timeout, delayed notification and reload is posted here, and stopLoad cancels them all
	 * together.
	 */
	private Handler mHandler = null;

    /**
     * Lets notifyCloseAd run once per show, whether the close comes from the overlay touch or from
     * the SDK.
     */
    protected boolean isInterClose;
    /**
     * Start of the current request, used by the 500 ms minimum-delay rule and by the timeout
     * comparison.
     */
    private long mFirstRequestTime;
    /**
     * Once stopLoad sets this, startLoadInter fails at once; only the constructor clears it.
     */
    private boolean mStopLoad = false;

    protected DAUInterstitialCoreListener coreListener;
	public DAUInterstitialAdapter(Context ctx, DAUInterstitialConfig aduConfig,
			DAUAdPlatDistribConfig adPlatConfig,
			DAUInterstitialCoreListener coreListener) {
		this.ctx = ctx;
		adzConfig = aduConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
		// Bound to the main looper, so posted runnables run on the UI thread whichever thread
		// posts them.
		mHandler = new Handler(Looper.getMainLooper());
        mStopLoad = false;
	}


    /**
     * Armed by handleBidder for preloaded C2S bids. If it fires first, the bid is marked timed out
     * at price zero, and notifyBidPrice then ignores any late price.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(DAUInterstitialAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        }

    };
	
    /**
     * Fires getReqOutTime() ms after startLoadInter unless a success, failure or C2S price removes
     * it. A bidding, non-preloaded adapter is marked timed out at price zero, and the method stops
     * there if the request already left STATE_REQUEST.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isBidding()){
                recordAdReqInterReceiveMessage(false);
            }
            if(isBidding() && !isPreLoadBid()){
                isTimeOut = true;
                setBidAdPrice(0);
                if (coreListener != null) {
                    coreListener.onBidPrice(DAUInterstitialAdapter.this);
                }
            }
            if(mState != STATE_REQUEST){
                return;
            }
            String msg = "time out";
            setLoadFail(msg);
            //C2S 不需要超时上报
            if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
                recordAdReqInterReceiveMessage(false);
                // A non-preloaded C2S timeout goes to requestC2STimeOut rather than to a
                // load-failure report.
                requestC2STimeOut();
            }else {
                reportTimeOutFail();
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(DAUInterstitialAdapter.this, msg);
                }
                if(getBiddingType() == AdsBidType.S2S){
                    // S2S timeouts also finish the adapter, which clears its cache and drops the
                    // listener.
                    finish();
                }
            }
        }
    };
    
	/**
	 * Drops the success only when the adapter is neither requesting nor bidding, so a waterfall
	 * success that arrives after TimeDownRunnable set STATE_FAIL is ignored.
	 */
	private void delaySuccess() {
		if(mState != STATE_REQUEST && !isBidding()){
            return;
        }
		notifyAdSuccess();
	}

    /**
     * Skips the state check and sets isTimeOutSuccess, so a success after the timeout window is
     * still delivered.
     */
    private void delaySuccessWithStateFail() {
        isTimeOutSuccess = true;
        notifyAdSuccess();
    }
	
    /**
     * 请求成功，更新状态
     */
    private void notifyAdSuccess() {
        // Setting success and cancelling the timeout first stops TimeDownRunnable from also
        // failing this request.
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(DAUInterstitialAdapter.this);
        }
        reportRequestAdScucess();
        //用于标记加载成功,满足展示
        canReportShow = true;
        if (getBiddingType() == AdsBidType.WTF) {
            // Pairs with setNumCount(0) in startLoadInter when the WTF request starts.
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
    }

    /**
     * Acts only while still requesting, so a failure after a timeout or success is dropped. A
     * non-preloaded C2S failure becomes a zero bid price instead of a load failure.
     */
    private void delayFail(final String msg) {
        if(mState != STATE_REQUEST){
            return;
        }
        mState = STATE_FAIL;
        mHandler.removeCallbacks(TimeDownRunnable);
        if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
            setBidAdPrice(0);
            if (coreListener != null) {
                coreListener.onBidPrice(DAUInterstitialAdapter.this);
            }
            recordAdReqInterReceiveMessage(false);
        }else {
            reportRequestAdFail(msg);
            if (coreListener != null) {
                                coreListener.onReceiveAdFailed(DAUInterstitialAdapter.this, msg);
            }
        }
        if(!isBidding()){
            recordAdReqInterReceiveMessage(false);
        }

    }


    /**
     * The message is not used; the method only marks the state so that later delaySuccess or
     * delayFail calls see a request that is no longer pending.
     */
    private void setLoadFail(String msg) {
        mState = STATE_FAIL;
    }
    
    /**
     * Posted 300 ms later and sets STATE_FAIL without checking state; startLoadInter uses it for
     * loads it refuses and for a false startRequestAd.
     */
    private void notifyOnReceiveAdFailed(final String msg) {
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mState = STATE_FAIL;
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(DAUInterstitialAdapter.this, msg);
                }
            }
        }, 300);
    }

	@Override
	public abstract void startShowAd();
	
	@Override
	public int getAdGroupId() {
		return adPlatConfig.groupId;
	}

	@Override
    public int getAdPriority() {
        return adPlatConfig.priority;
    }

    @Override
    public double getAdPriorityPercent() {
        // For example, priority 2, percent 0.5 and platId 123 give 250 + 0.000123 = 250.000123, so
        // platId breaks ties between equal priority and percent.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1E06;
    }

    @Override
    public Double getShowNumPercent() {
        // Shows counted under the key adzId_platId_2, divided by percent; for example, 3 shows at
        // percent 0.5 give 6.0.
        return NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2")
                / adPlatConfig.percent;
    }

    @Override
    public boolean handle(int type) {
        setNewConfig();
        // 非预拉c2s 直接使用广告
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        startLoadInter();
        return false;
    }



    @Override
	public void checkReceiveBidResult(boolean isWin, double mPrice,String cid, Map<String,Object> extra) {
		// receiveBidResult sets this flag, so a result is applied once; for example, a floor-price
		// loss from notifyBidPrice blocks the later external result.
		if(!isReceiveBidResult){
			receiveBidResult(isWin,mPrice,cid,extra);
		}
	}

    protected Bidder preLoadBid() {
        return null;
    }

    @Override
    public Bidder handleBidder() {
        // Resets the bid before the subclass preloads. A preloaded C2S bid arms
        // BidTimeDownRunnable with delay zero when there is no bidder, so the zero price arrives
        // on the next loop turn. A non-preloaded C2S bid starts a real load instead.
        isBidTimeOut = false;
        setBidAdPrice(0);
        Bidder mBidder = preLoadBid();
        if(mBidder != null){
            notifyBidPriceRequest();
        }

        if (getBiddingType() == AdsBidType.C2S) {
            if(isPreLoadBid()){
                int reqTime = 0;
                if(mBidder != null){
                    reqTime = getReqOutTime();
                }
                mHandler.postDelayed(BidTimeDownRunnable, reqTime);
            }else{
                startLoadInter();
            }
        }
        return mBidder;
    }

    @Override
	public void reLoad(long delay) {
    	if(mHandler != null) {
    		reloading = true;
    		// Removing before posting keeps only one reload pending.
    		mHandler.removeCallbacks(reloadRunnable);
    		mHandler.postDelayed(reloadRunnable, delay);
    	}
	}

	@Override
	public void stopReload() {
		mHandler.removeCallbacks(reloadRunnable);
    	reloading = false;
	}

	@Override
	public abstract boolean isLoaded();

	public abstract void onFinishClearCache();

	@Override
	public void finish() {
		onFinishClearCache();
		// Later posted runnables check for a null listener, so after this they stop forwarding.
		coreListener = null;
	}

    public void notifyRequestAdSuccess(double price) {
        notifyBidPrice(price);
    }

    @Override
    public void notifyRequestAdSuccess() {
        // The delay is a fixed 500 ms, not the remainder: a request that started 200 ms ago waits
        // 500 ms more, one that started 800 ms ago is handled at once.
        long currentTime = System.currentTimeMillis() - mFirstRequestTime;
        // 距请求开始不足500ms时延迟500ms回调
        if(currentTime >= 500){
            currentTime = 0;
        }else{
            currentTime = 500;
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                delaySuccess();
            }
        }, currentTime);

    }


    public void notifyWFRequestAdSuccessWithTimeOut() {
        // Inside the timeout window this takes the normal delayed path; after it, the success
        // bypasses the state check, running directly on the main thread or posted there.
        if (System.currentTimeMillis() - mFirstRequestTime < getReqOutTime()) {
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


    @Override
    public void notifyRequestAdFail(final String failMsg) {
        // The same 500 ms rule as success: a failure within 500 ms of the request start waits the
        // full 500 ms.
        long time = 500;
        if(System.currentTimeMillis() - mFirstRequestTime >= 500){
            time = 0;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(failMsg);
            }
        }, time);
    }

    public void notifyBidPrice(double price) {
        // Prices are ignored for non-bidding adapters and after either timeout.
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }

        if (getBiddingType() == AdsBidType.C2S) {
            // For C2S a price ends both the bid timeout and the request timeout.
            mHandler.removeCallbacks(BidTimeDownRunnable);
            mHandler.removeCallbacks(TimeDownRunnable);
        }
        setBidAdPrice(price);
        if(price>0){
            notifyBidPriceRequestSuccess();
            // 底价竞败
            if (price < floorPrice) {
                // A price below floorPrice counts as a lost bid, reported at the floor plus under
                // 0.01; with floor 1.0 that is between 1.00 and 1.01. The listener then sees price
                // zero.
                receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<>());
                setBidAdPrice(0);
            }
        }else{
            notifyReportBidPriceRequestFail("price 0");
            setBidAdPrice(0);
        }

        if (coreListener != null) {
            coreListener.onBidPrice(DAUInterstitialAdapter.this);
        }
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null,0);
    }

    public void notifyShowAd(String adsId,int showType) {
        if(!canReportShow) {
            return;
        }
        canReportShow = false;
        // Stored in seconds so notifyCloseAd can work out the duration.
        intersShowTime = System.currentTimeMillis()/1000;
        if(coreListener != null) {
            coreListener.onShowAd(this);
        }
        reportShowAd(adsId,showType);
    }

    private FullScreenViewUtil fullScreenViewUtil = null;

    @Override
    public void addFullScreenView(){
        // Reset so that the close after this show is handled; touching the overlay routes to
        // notifyCloseAd.
        isInterClose = false;
        if (fullScreenViewUtil == null) {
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
    public void notifyCloseAd() {
        if(isInterClose){
            return;
        }
        isInterClose = true;
        if(fullScreenViewUtil != null){
            fullScreenViewUtil.removeFullScreenView();
        }
        long currentTimes =System.currentTimeMillis()/1000;
        // A show at 1000 s closed at 1045 s reports 45 s. The report is skipped when no show time
        // is stored or the clock went backwards, and durations are capped at 3600.
        int showTime = (int) (currentTimes - intersShowTime);
        if(intersShowTime != 0 && showTime >=0){
            intersShowTime = 0;
            //大于3600视为异常数据
            if(showTime >=3600){
                showTime = 3600;
            }
            reportIntersClose(showTime);
        }
        // Interstitial-to-video ads report completion instead of the insert-close event.
        if(isIntToVideo()){
            reportVideoCompletedAd();
        }else{
            adsOnInsertCloseNewEvent();
        }
        // Ends the success state of the shown load, ready for a new request.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(DAUInterstitialAdapter.this);
        }
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(DAUInterstitialAdapter.this);
        }
    }

    @Override
    public void notifyShowAdError(int code,String msg) {
        reportShowAdError(code, msg);
    }

    @Override
	public void requestTimeOut() {

	}
	
	@Override
	public void stopLoad(){
        mStopLoad = true;
		reloading = false;
		// Cancels every timeout, delayed notification and pending reload on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	/**
	 * Casts ctx to Activity, so ctx must be one. On the UI thread it clears reloading and starts a
	 * fresh load only if the last load did not succeed.
	 */
	public Runnable reloadRunnable = new Runnable() {
		
		@Override
		public void run() {
			((Activity) ctx).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
	    	    	reloading = false;
	    	    	if(!getStateSuccess()) {
	    	    		setNewConfig();
		    	    	startLoadInter();
	    	    	}
				}
			});
		}
	};

	@Override
	public void receiveBidResult(boolean isWin, double secondPrice, String cid,Map<String, Object> extra) {
		// Set before super so checkReceiveBidResult ignores any later result.
		isReceiveBidResult = true;
		super.receiveBidResult(isWin, secondPrice, cid, extra);
	}

	/**
	 * 请求广告
	 * @return false 时本次加载置为失败
	 */
	public abstract boolean startRequestAd();

	public void startLoadInter(){
        // Refused loads take the 300 ms notifyOnReceiveAdFailed path without arming a timeout.
        // Accepted loads store the start time and arm TimeDownRunnable before the request begins,
        // so the timeout covers the whole request.
        mState = STATE_START;
        if(mStopLoad){
            mState = STATE_FAIL;
            return;
        }
        if (!isBidding() && !canReqInterAd()) {
            notifyOnReceiveAdFailed("canReqInterAd false");
            return;
        }else if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
            notifyOnReceiveAdFailed("show four limit");
            return;
        }
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        AdsCommonHelper.getInstance().startAsyncTask(new Runnable() {

            @Override
            public void run() {
                // Runs on the task AdsCommonHelper starts, so the callbacks it triggers may arrive
                // from that thread; the notify methods post back to mHandler.
                if(startRequestAd()){
                    if(getBiddingType() == AdsBidType.C2S && !isPreLoadBid()){
                        notifyBidPriceRequest();
                    }else if(isCacheRequest()){
                        reportRequestAd();
                    }

                    if (getBiddingType() == AdsBidType.WTF) {
                        setNumCount(0);
                    }

                }else{
					// A C2S request that cannot start passes the current bid price to the listener
					// instead of reporting a load failure.
					if(getBiddingType() == AdsBidType.C2S){
                        if (coreListener != null) {
                            coreListener.onBidPrice(DAUInterstitialAdapter.this);
                        }
                    }else{
                        notifyOnReceiveAdFailed("startRequestAd false");
                    }
                    mHandler.removeCallbacks(TimeDownRunnable);
                    mState = STATE_FAIL;
				}
            }
        });
	}

}
