/*
 * Runs one ad request under a time limit for the splash, hot splash and collapsible banner
 * adapters, and turns its outcome into listener calls. handle or handleBidder starts the load
 * through startLoad, which arms timeDownRunnable on the main-looper handler and runs the
 * subclass's startRequestAd as a background task. The first result (success, failure, bid price or
 * timeout) cancels the timer and moves mState out of STATE_REQUEST, so most later results are
 * ignored. Success and failure reports are posted to the main thread, and finish clears the timer
 * and the listener so nothing reaches the controller afterwards.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.listenser.DAUCoreListener;
import com.jh.utils.AdsCommonHelper;
import com.utils.AdsBidType;

import java.util.HashMap;

/**
 * Shared base of the splash, hot splash and collapsible banner adapters: one request with a time limit, its
 * result, the bid price, and the show, click and close of the ad, each handed on to the controller through
 * its listener (L), which takes the adapter as its own type (A).
 */
public abstract class DAUTimedRequestAdapter<A extends DAUTimedRequestAdapter<A, L>, L extends DAUCoreListener<A>>
        extends DAUAdsAdapter {
    protected L coreListener;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a load succeeds and cleared by the first notifyShowAd, so each loaded ad reports at
     * most one show.
     */
    private boolean canReportShow;

    protected DAUTimedRequestAdapter(Context ctx, DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, L listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
    }

    /**
     * The unchecked cast holds because A is bounded by this class and each shown subclass passes
     * itself as A.
     */
    @SuppressWarnings("unchecked")
    private A self() {
        return (A) this;
    }

    /** A bidding adapter reports a zero price on timeout, any other one a failure. */
    private final Runnable timeDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a request that is still pending times out; if a result already moved mState on,
            // the timer does nothing.
            if (mState != STATE_REQUEST) {
                return;
            }
            // isTimeOut is set before the listener is called, so notifyBidPrice drops any price
            // that arrives after this point.
            isTimeOut = true;
            mState = STATE_FAIL;
            requestTimeOut();
            reportTimeOutFail();
            if (coreListener == null) {
                return;
            }
            if (isBidding()) {
                setBidAdPrice(0);
                coreListener.onBidPrice(self());
            } else {
                coreListener.onReceiveAdFailed(self(), "time out");
            }
        }
    };

    @Override
    public boolean handle(int type) {
        setNewConfig();
        // A C2S adapter without a preloaded bid already loaded its ad during handleBidder, so here
        // it only reports the request and the success and returns false.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return false;
        }
        return startLoad();
    }

    protected Bidder preLoadBid() {
        return null;
    }

    @Override
    public Bidder handleBidder() {
        // Clears the bid state left by an earlier round before asking the subclass for a bidder.
        isBidTimeOut = false;
        setBidAdPrice(0);
        Bidder bidder = preLoadBid();
        if (bidder != null) {
            notifyBidPriceRequest();
        }
        // C2S adapters without a preloaded bid learn their price by loading the ad, so the load
        // starts now; the subclass later reports the price through notifyRequestAdSuccess(double)
        // or notifyBidPrice.
        if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
            startLoad();
        }
        return bidder;
    }

    private boolean startLoad() {
        // Interval and four-limit checks apply only to non-bidders: when canReqInterAd or
        // canShowFourLimit returns false, a waterfall adapter fails at once with false, while a
        // bidder still loads.
        if (!isBidding() && (!canReqInterAd() || !canShowFourLimit())) {
            mState = STATE_FAIL;
            return false;
        }
        isTimeOut = false;
        mState = STATE_REQUEST;
        // The timer is armed before the request starts, so a request that never calls back still
        // ends after getReqOutTime milliseconds.
        mHandler.postDelayed(timeDownRunnable, getReqOutTime());
        AdsCommonHelper.getInstance().startAsyncTask(new Runnable() {
            @Override
            public void run() {
                // If startRequestAd returns false, the request was not sent. The timer is
                // cancelled and the failure is reported at once: a bidder gets onBidPrice directly
                // on this background thread with the price already set, and any other adapter gets
                // onReceiveAdFailed posted to the main thread.
                if (!startRequestAd()) {
                    mHandler.removeCallbacks(timeDownRunnable);
                    mState = STATE_FAIL;
                    if (isBidding() && coreListener != null) {
                        coreListener.onBidPrice(self());
                    } else if (!isBidding()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (coreListener != null) {
                                    coreListener.onReceiveAdFailed(self(), "request fail");
                                }
                            }
                        });
                    }
                } else if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                    notifyBidPriceRequest();
                } else if (isCacheRequest()) {
                    reportRequestAd();
                }
            }
        });
        return true;
    }

    public abstract boolean startRequestAd();

    @Override
    public abstract void startShowAd();

    public abstract void onFinishClearCache();

    @Override
    public void finish() {
        // The timer is cancelled before the listener is dropped so a pending timeout cannot fire
        // on a finished adapter; afterwards every listener call is skipped.
        mHandler.removeCallbacks(timeDownRunnable);
        onFinishClearCache();
        coreListener = null;
    }

    @Override
    public void notifyRequestAdSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // For non-bidders, a success that arrives after a timeout or failure is ignored;
                // bidders pass in any state.
                if (mState != STATE_REQUEST && !isBidding()) {
                    return;
                }
                mState = STATE_SUCCESS;
                mHandler.removeCallbacks(timeDownRunnable);
                canReportShow = true;
                reportRequestAdScucess();
                if (coreListener != null) {
                    coreListener.onReceiveAdSuccess(self());
                }
            }
        });
    }

    /** A loaded ad that brings its own price (C2S): the price is its bid. */
    public void notifyRequestAdSuccess(double price) {
        // Unlike the other notifies, this runs on the caller's thread and does not check mState;
        // notifyBidPrice then drops the price if the request has already timed out.
        mState = STATE_SUCCESS;
        canReportShow = true;
        notifyBidPrice(price);
    }

    @Override
    public void notifyRequestAdFail(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_REQUEST) {
                    return;
                }
                mState = STATE_FAIL;
                mHandler.removeCallbacks(timeDownRunnable);
                // A failed C2S load ends as a zero bid through onBidPrice instead of
                // onReceiveAdFailed, and no failure report is sent.
                if (getBiddingType() == AdsBidType.C2S && !isPreLoadBid()) {
                    setBidAdPrice(0);
                    if (coreListener != null) {
                        coreListener.onBidPrice(self());
                    }
                    return;
                }
                reportRequestAdFail(msg);
                if (coreListener != null) {
                    coreListener.onReceiveAdFailed(self(), msg);
                }
            }
        });
    }

    /** A bid price: below the floor the bid is lost. A late price (after a timeout) is dropped. */
    public void notifyBidPrice(double price) {
        if (!isBidding() || isBidTimeOut || isTimeOut) {
            return;
        }
        mHandler.removeCallbacks(timeDownRunnable);
        setBidAdPrice(price);
        if (price > 0) {
            notifyBidPriceRequestSuccess();
            // Below the floor, the bid is reported lost at once with the floor plus less than 0.01
            // as the winning price, then cleared. For example, price 0.5 against floor 1.0 reports
            // a price between 1.00 and 1.01, and the listener sees a price of 0.
            if (price < floorPrice) {
                receiveBidResult(false, floorPrice + Math.random() / 100, "wtf", new HashMap<>());
                setBidAdPrice(0);
            }
        } else {
            // A zero or negative price is reported as a failed price request, but the listener
            // still gets onBidPrice.
            notifyReportBidPriceRequestFail("price 0");
        }
        if (coreListener != null) {
            coreListener.onBidPrice(self());
        }
    }

    @Override
    public void notifyShowAd() {
        if (!canReportShow) {
            return;
        }
        canReportShow = false;
        reportShowAd(null, 0);
        if (coreListener != null) {
            coreListener.onShowAd(self());
        }
    }

    @Override
    public void notifyShowAdError(int code, String msg) {
        reportShowAdError(code, msg);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(self());
        }
    }

    @Override
    public void notifyCloseAd() {
        // Closing resets mState to STATE_START before the listener hears of it.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onCloseAd(self());
        }
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
