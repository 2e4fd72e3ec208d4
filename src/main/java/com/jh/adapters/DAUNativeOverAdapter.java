/*
 * Runs the load, bid, show and close lifecycle of one native-over ad on top of DAUAdsAdapter,
 * leaving the network work to subclasses through startRequestAd, startShowAd and
 * onFinishClearCache. handle or handleBidder starts a request, and the subclass reports back
 * through notifyRequestAdSuccess, notifyRequestAdFail or notifyBidPrice. The results are forwarded
 * to coreListener. TimeDownRunnable, posted on the main-looper handler, races the subclass
 * callback, and mState decides which one wins. Both success paths and the failure path cancel the
 * pending timeout, and C2S bidding reports a price through onBidPrice where other types would
 * report a failure.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeOverConfig;
import com.jh.listenser.DAUNativeOverAdsCoreListener;
import com.jh.utils.AdsCommonHelper;
import com.jh.utils.NumUtil;
import com.utils.AdsBidType;

import java.util.HashMap;
import java.util.Map;

public abstract class DAUNativeOverAdapter extends DAUAdsAdapter {
	protected DAUNativeOverAdsCoreListener coreListener;
	private long mFirstRequestTime;
	/**
	 * Set by a successful load and cleared by the first notifyShowAd, so each load reports at most
	 * one show.
	 */
	private boolean canReportShow = false;
	/**
	 * Lets notifyCloseAd call onCloseAd only once until addFullScreenView clears it again.
	 */
	protected volatile boolean isNativerOverClose;

	public DAUNativeOverAdapter(Context ctx, DAUNativeOverConfig config, DAUAdPlatDistribConfig platConfig,
                                DAUNativeOverAdsCoreListener listener) {
		this.ctx = ctx;
		adzConfig = config;
		adPlatConfig = platConfig;
		coreListener = listener;
		// Every delayed callback, timeout and delayed result is posted to this handler, so they
		// all run on the main thread.
		mHandler = new Handler(Looper.getMainLooper());
		mStopLoad = false;
	}
	
	/**
	 * Subclasses that pre-bid return a Bidder here; handleBidder treats null as "no bid" and arms
	 * an immediate bid timeout in pre-load C2S mode.
	 */
	protected Bidder preLoadBid() {
		return null;
	}

	private void notifyOnReceiveAdFailed(final String msg) {
		// The failure reaches the listener 300 ms later on the main thread, even when
		// startLoadNativeOver fails at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mState = STATE_FAIL;
				if (coreListener != null) {
					coreListener.onReceiveAdFailed(DAUNativeOverAdapter.this, msg);
				}
			}
		}, 300);
	}

	public void startLoadNativeOver() {
		mState = STATE_START;
		// stopLoad was called, so the state is marked failed without telling the listener.
		if (mStopLoad) {
			mState = STATE_FAIL;
			return;
		}

		// A non-bidding request is gated by canReqInterAd, and a WTF entry also needs
		// canShowFourLimit.
		if (!isBidding() && !canReqInterAd()) {
			notifyOnReceiveAdFailed("canReqInterAd false");
			return;
		}

		if (!canShowFourLimit() && getBiddingType() == AdsBidType.WTF) {
			notifyOnReceiveAdFailed("show four limit");
			return;
		}

		// Anchors the 500 ms minimum delay in notifyRequestAdSuccess/notifyRequestAdFail and the
		// elapsed check in notifyWFRequestAdSuccessWithTimeOut.
		mFirstRequestTime = System.currentTimeMillis();
		mState = STATE_REQUEST;
		mHandler.postDelayed(TimeDownRunnable, getReqOutTime());

		AdsCommonHelper.getInstance().startAsyncTask(new Runnable() {
			@Override
			public void run() {
				// A false start cancels the timeout and marks failure. C2S hears a price, other
				// types onReceiveAdFailed.
				if (startRequestAd()) {
					// C2S without pre-load announces a bid request, while cached requests report a
					// plain ad request.
					if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
						notifyBidPriceRequest();
					} else if (isCacheRequest()) {
						reportRequestAd();
					}

					// The WTF counter is 0 while a request is in flight and becomes 1 on success.
					if (getBiddingType() == AdsBidType.WTF) {
						setNumCount(0);
					}
				} else {
					if (getBiddingType() == AdsBidType.C2S) {
						if (coreListener != null) {
							coreListener.onBidPrice(DAUNativeOverAdapter.this);
						}
					} else {
						notifyOnReceiveAdFailed("startRequestAd false");
					}

					mHandler.removeCallbacks(TimeDownRunnable);
					mState = STATE_FAIL;
				}
			}
		});
	}
	
	/**
	 * 缓存本地成功
	 */
	public void notifyRequestAdSuccess() {
		// The delay is a fixed 500 ms, not the remainder: a callback 200 ms after the request
		// still waits 500 ms, and one at 600 ms is posted with 0.
		long delayTime = 500;
		if (System.currentTimeMillis() - mFirstRequestTime >= 500) {
			delayTime = 0;
		}
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				delaySuccess();
			}
		}, delayTime);
	}
	
	private void delaySuccess() {
		// A non-bidding success that arrives after the timeout has moved mState away from
		// STATE_REQUEST is dropped.
		if (mState == STATE_REQUEST || isBidding()) {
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
	}

	private void setLoadFail(String msg) {
		mState = STATE_FAIL;
	}
	
	/**
	 * 缓存本地失败
	 * @param error 错误信息
	 */
	public void notifyRequestAdFail(final String error) {
		long delayTime = 500;
		if (System.currentTimeMillis() - mFirstRequestTime >= 500) {
			delayTime = 0;
		}
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				delayFail(error);
			}
		}, delayTime);
	}

	private Handler mHandler;
	private void delayFail(String error) {
		// A failure that arrives after a success or a timeout is ignored.
		if (mState != STATE_REQUEST) {
			return;
		}
		mState = STATE_FAIL;
		mHandler.removeCallbacks(TimeDownRunnable);
		// For C2S without pre-load, a failure becomes a zero price through onBidPrice instead of
		// onReceiveAdFailed.
		if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
			setBidAdPrice(0);
			if (coreListener != null) {
				coreListener.onBidPrice(this);
			}
			recordAdReqInterReceiveMessage(false);
		} else {
			reportRequestAdFail(error);
			if (coreListener != null) {
				coreListener.onReceiveAdFailed(this, error);
			}
		}

		if (!isBidding()) {
			recordAdReqInterReceiveMessage(false);
		}

		setLoadFail("fail");
	}

	/**
	 * Bid deadline for pre-load C2S: isBidTimeOut makes later notifyBidPrice calls return early,
	 * and the bid is reported at price 0.
	 */
	private Runnable BidTimeDownRunnable = new Runnable() {
		public void run() {
			isBidTimeOut = true;
			setBidAdPrice(0);
			if (coreListener != null) {
				coreListener.onBidPrice(DAUNativeOverAdapter.this);
			}
			recordAdReqInterReceiveMessage(false);
		}

	};

	/**
	 * For bidding without pre-load, this always posts a zero price and sets isTimeOut; the failure
	 * handling below only runs if the request was still pending. C2S stops after recording, other
	 * types report a timeout failure, and S2S also calls finish, which clears coreListener.
	 */
	private Runnable TimeDownRunnable = new Runnable() {
		public void run() {
			if (!isBidding()) {
				recordAdReqInterReceiveMessage(false);
			}

			if (isBidding() && !isPreLoadBid()) {
				isTimeOut = true;
				setBidAdPrice(0);
				if (coreListener != null) {
					coreListener.onBidPrice(DAUNativeOverAdapter.this);
				}
			}

			if (mState != STATE_REQUEST) {
				return;
			}
			setLoadFail("time out");

			if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
				recordAdReqInterReceiveMessage(false);
				return;
			} else {
				reportTimeOutFail();
				if (coreListener != null) {
					coreListener.onReceiveAdFailed(DAUNativeOverAdapter.this, "time out");
				}
			}

			if (getBiddingType() == AdsBidType.S2S) {
				finish();
			}
		}

	};

	@Override
	public void receiveBidResult(boolean success, double cpm, String msg, Map<String, Object> extraInfo) {
		// The flag turns later checkReceiveBidResult calls into no-ops.
		isReceiveBidResult = true;
		super.receiveBidResult(success, cpm, msg, extraInfo);
	}

	public void notifyBidPrice(double cpm) {
		// Prices arriving after either timeout are ignored.
		if (!isBidding() || isBidTimeOut || isTimeOut) {
			return;
		}
		if (getBiddingType() == AdsBidType.C2S) {
			mHandler.removeCallbacks(BidTimeDownRunnable);
			mHandler.removeCallbacks(TimeDownRunnable);
		}
		setBidAdPrice(cpm);
		// With floorPrice 1.0, a cpm of 1.5 succeeds and keeps 1.5. A cpm of 0.5 still reports
		// success but also a lost result at 1.0 plus under 0.01, and the price resets to 0. A cpm
		// of 0 is reported as a failure.
		if (cpm >= floorPrice) {
			notifyBidPriceRequestSuccess();
		} else {
			if (cpm > 0) {
				notifyBidPriceRequestSuccess();
				receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<String, Object>());
			} else {
				notifyReportBidPriceRequestFail("price 0");

			}
			setBidAdPrice(0);
		}
		if (coreListener != null) {
			coreListener.onBidPrice(DAUNativeOverAdapter.this);
		}
	}

	public void notifyRequestAdSuccess(double cpm) {
		notifyBidPrice(cpm);
	}

	@Override
	public boolean handle(int type) {
		setNewConfig();
		// C2S without pre-load already loaded in handleBidder, so this only reports the request
		// and the success. Every other type starts a load here; the return is always false.
		if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
			reportRequestAd();
			notifyRequestAdSuccess();
		} else {
			startLoadNativeOver();
		}
		return false;
	}

	@Override
	public Bidder handleBidder() {
		// Clears the previous round's bid timeout and price before a new bid.
		isBidTimeOut = false;
		setBidAdPrice(0);
		Bidder bidder = preLoadBid();
		if (bidder != null) {
			notifyBidPriceRequest();
		}
		if (getBiddingType() == AdsBidType.C2S) {
			if (isPreLoadBid()) {
				int reqOutTime = getReqOutTime();
				// 没有预加载竞价对象时立即判定超时
				mHandler.postDelayed(BidTimeDownRunnable, bidder != null ? reqOutTime : 0);
			} else {
				startLoadNativeOver();
			}
		}
		return bidder;
	}

	@Override
	public void requestTimeOut() {

	}

	public double getCountDown() {
		// A negative countDown falls back to 5.
		double countDown = ((DAUInterstitialConfig) adzConfig).countDown;
		if (countDown < 0) {
			countDown = 5;
		}
		return countDown;
	}

	public void notifyShowAd(String style, int showCount) {
		if (!canReportShow) {
			return;
		}
		canReportShow = false;
		if (coreListener != null) {
			coreListener.onShowAd(this);
		}
		reportShowAd(style, showCount);
	}

	@Override
	public void notifyShowAd() {
		notifyShowAd(null,0);
	}

	@Override
	public void notifyShowAdError(int code, String errorMsg) {
		reportShowAdError(code, errorMsg);
	}

	/**
	 * 点击广告
	 */
	public void notifyClickAd() {
		reportClickAd();
		if (coreListener != null) {
			coreListener.onClickAd(DAUNativeOverAdapter.this);
		}
	}

	/**
	 * 关闭广告
	 */
	public void notifyCloseAd() {

		// Guards against a duplicate close until addFullScreenView re-arms it.
		if (isNativerOverClose) {
			return;
		}

		isNativerOverClose = true;
		mState = STATE_START;

		if (coreListener != null) {
			coreListener.onCloseAd(DAUNativeOverAdapter.this);
		}
	}

	/**
	 * 展示广告
	 */
	public abstract void startShowAd();

	/**
	 * 预请求广告
	 * 
	 * @return 是否预请求成功
	 */
	public abstract boolean startRequestAd();

	public abstract boolean isLoaded();

	/**
	 * 结束时的缓存清除
	 */
	public abstract void onFinishClearCache();

	/**
	 * 结束
	 */
	public void finish() {
		// Once coreListener is null, every later notification skips the listener, since each call
		// checks for null.
		onFinishClearCache();
		coreListener = null;
	}

	public void notifyWFRequestAdSuccessWithTimeOut() {
		// A success within the request timeout takes the normal delayed path. A later one skips
		// the STATE_REQUEST check and still reaches the listener, on the main thread.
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

	private void delaySuccessWithStateFail() {
		notifyAdSuccess();
	}

	private void notifyAdSuccess() {
		mState = STATE_SUCCESS;

		mHandler.removeCallbacks(TimeDownRunnable);
		if (coreListener != null) {
			coreListener.onReceiveAdSuccess(this);
		}

		reportRequestAdScucess();
		canReportShow = true;

		if (getBiddingType() == AdsBidType.WTF) {
			setNumCount(1);
			recordAdReqInterReceiveMessage(true);
		}
	}

	/**
	 * 刷新配置数据
	 */
	public void reSetConfig(DAUInterstitialConfig adzconfig, DAUAdPlatDistribConfig adPlatConfig){
		this.adzConfig = adzconfig;
		this.adPlatConfig = adPlatConfig;
	}

	public Double getShowNumPercent() {

		// Divides the counter stored under the key adzId_platId_2 by the platform percent.
		Double percentNumFolat = NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId
                + "_2") / adPlatConfig.percent;
		return percentNumFolat;
	}

	@Override
	public void onPause() {
	}
	
	@Override
	public void onResume() {
	}

	public void stopLoad() {
		// Drops all pending timeouts and delayed results, and makes later startLoadNativeOver
		// calls fail at once.
		mStopLoad = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	private boolean mStopLoad = false;

	@Override
	public int getAdPriority() {
		return adPlatConfig.priority;
	}

	@Override
	public int getAdGroupId() {
		return adPlatConfig.groupId;
	}

	@Override
	public double getAdPriorityPercent() {
		// With priority 2, percent 30 and platId 123, the value is 32 * 100 + 0.000123 =
		// 3200.000123, so platId only breaks ties.
		return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
	}

	@Override
	public void checkReceiveBidResult(boolean success, double cpm, String msg, Map<String, Object> extraInfo) {
		// Forwards only the first bid result; receiveBidResult sets the flag.
		if(!isReceiveBidResult){
			receiveBidResult(success,cpm,msg,extraInfo);
		}
	}

	@Override
	public void addFullScreenView() {
		// Re-arms notifyCloseAd for the next full-screen view.
		isNativerOverClose = false;
	}
}
