/*
 * Base class for banner ad adapters that runs one banner request from start to result, reports the
 * outcome to a core listener and handles bid prices. startLoadBanner arms two timers on a
 * main-looper handler: a request monitor and a fixed 60-second deadline. Subclasses then call
 * notifyRequestAdSuccess, notifyRequestAdFail or notifyBidPrice, which cancel those timers and
 * forward the result. Per-request flags stop a failure from being sent after any earlier result
 * and stop a success from being sent twice; handle and handleBidder reset these flags first.
 * Listener callbacks made off the main thread are posted to it, and finish drops the listener so
 * later notifications go nowhere.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.view.BannerCantiner;
import com.utils.AdsBidType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public abstract class DAUBannerAdapter extends DAUAdsAdapter {

    /**
     * Hard cap in milliseconds; when deadLineTimeOutCheckRunnable fires after this, the request is
     * marked closed and the adapter is finished.
     */
    private final long FINAL_DEADLINE_TIMEOUT = 60 * 1000L;
    /**
     * 是否请求超过截止时间
     */
    private volatile boolean isDeadlineTimeout = false;
    /**
     * 是否上报了成功状态
     */
    private volatile boolean isBackRequestSuccess = false;
    /**
     * 是否上报了失败状态
     */
    private volatile boolean isBackRequestFail = false;
    protected BannerCantiner rootView;
    protected DAUBannerCoreListener coreListener;
    /**
     * Every timer in this class is posted to this main-looper handler, and it also delivers
     * listener callbacks raised on other threads.
     */
    public Handler mHandler;

    public DAUBannerAdapter(ViewGroup container, Context ctx, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                            DAUBannerCoreListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig.deepClone();
        // The container must be a BannerCantiner; any other ViewGroup throws ClassCastException
        // here.
        this.rootView = (BannerCantiner) container;
        this.coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * While this returns true, show, success and failure notifications are dropped. ctx must be an
     * Activity, or the cast throws.
     */
    private boolean isRequestClose() {
        if (isDeadlineTimeout || ctx == null || ((Activity) ctx).isFinishing()) {
            return true;
        }

        return false;
    }

    /**
     * 通知控制器，广告获取失败
     *
     * @param error
     */
    private void notifyControllerAdFail(final String error) {
        // A failure goes out only if neither result was reported yet. The flag is set
        // synchronously, before any posting, so a repeat call arriving before the posted runnable
        // runs is ignored.
        if (coreListener != null && !isBackRequestFail && !isBackRequestSuccess) {
            isBackRequestFail = true;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                coreListener.onReceiveAdFailed(this, error);
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        coreListener.onReceiveAdFailed(DAUBannerAdapter.this, error);
                    }
                });
            }
        }
    }

    /**
     * 通知控制器，广告获取成功
     */
    private void notifyControllerAdSuccess() {
        // Success checks only its own flag, so a success can still be delivered after an earlier
        // failure, such as a late load after the request monitor fired. The cache time is stamped
        // when success is accepted.
        if (coreListener != null && !isBackRequestSuccess) {
            isBackRequestSuccess = true;
            setCacheBannerTime(System.currentTimeMillis());
            if (Looper.myLooper() == Looper.getMainLooper()) {
                coreListener.onReceiveAdSuccess(this);
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        coreListener.onReceiveAdSuccess(DAUBannerAdapter.this);
                    }
                });
            }

        }
    }

    /*
     * 请求截止时间内没返回的情况,回调onReceiveAdFailDeadLineTimeOut并结束广告
     */
    private void notifyOnReceiveAdFailDeadLineTimeOut() {
        // Set first so isRequestClose turns true at once and late SDK success or failure calls are
        // ignored.
        isDeadlineTimeout = true;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (coreListener != null) {
                coreListener.onReceiveAdFailDeadLineTimeOut(DAUBannerAdapter.this);
            }
            finish();
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (coreListener != null) {
                        coreListener.onReceiveAdFailDeadLineTimeOut(DAUBannerAdapter.this);
                    }
                    finish();
                }
            });
        }
    }

    private Runnable deadLineTimeOutCheckRunnable = new Runnable() {

        @Override
        public void run() {
            notifyOnReceiveAdFailDeadLineTimeOut();
        }
    };

    /**
     * Clears the per-request reporting flags and arms the request monitor. Bidding adapters that
     * are not request-and-load use adzConfig.skipOutTime in seconds, e.g. 2.5 becomes 2500 ms; all
     * others use reqOutTime unchanged.
     */
    private void putBannerRequestMonitorTask() {
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        long requestDelayedTime = reqOutTime;
        if (!isRequestAndLoad() && isBidding()) {
            requestDelayedTime = ConfigValueParser.getIntValue(Double.valueOf(adzConfig.skipOutTime * 1000d), 3000);
        }
        mHandler.postDelayed(bannerRequestMonitorTask, requestDelayedTime);
    }

    private void putDeadLineShowTimeOut() {
        mHandler.postDelayed(deadLineTimeOutCheckRunnable, FINAL_DEADLINE_TIMEOUT);
    }

    private void removeBannerRequestMonitorTaks() {
        mHandler.removeCallbacks(bannerRequestMonitorTask);
    }

    private void removeDeadlineShowTimeOut() {
        mHandler.removeCallbacks(deadLineTimeOutCheckRunnable);
    }

    /**
     * 添加广告视图
     *
     * @param view
     */
    public void addAdView(View view) {
        // 50 dp converted to pixels for the height; the view spans the full width and is centered.
        int bannerHeight = CommonUtil.dip2px(ctx, 50.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addAdView(view, layoutParams);
    }

    /**
     * 结束广告
     */
    @Override
    public void finish(){
        if (!isCanFinishBanner()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onFinishClearCache();
        } else {
            // Off the main thread, if the activity is gone the method returns here, before the
            // listener is cleared.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onFinishClearCache();
                }
            });
        }
        // With the listener null, every later notify call skips its callback.
        coreListener = null;
    }

    /**
     * 获取banner点击时位置，eg:0.500,1.000
     *
     * @return
     */
    @Override
    public String getBannerClickPos() {
        String adid = "";
        if (rootView == null) {
            return adid;
        }
        float x = rootView.getBanner_X() / rootView.getWidth();
        float y = rootView.getBanner_Y() / rootView.getHeight();
        // 保留小数点三位
        DecimalFormat df = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        String pos = df.format(x) + "," + df.format(y);
        return pos;
    }

    /**
     * 获取bannerRefresh开始加载的时间
     *
     * @return 时间ms
     */
    public int getBannerFailTime() {
        // banRefreshTime is in seconds and truncated to whole milliseconds, e.g. 30.5 gives 30500.
        int time = new Double(((DAUBannerConfig) adzConfig).banRefreshTime * 1000).intValue();
        return time;
    }

    /**
     * 获取bannerRefresh的刷新间隔
     *
     * @return 时间ms
     */
    public int getBannerRefreshTime() {
        DAUBannerConfig bannerConfig = (DAUBannerConfig) adzConfig;
        int failTime = new Double(bannerConfig.banRefreshTime * 1000).intValue();
        // A positive platform banShowTime overrides the refresh setting. The cast applies before
        // the multiply, so any fraction is dropped first.
        if (adPlatConfig.banShowTime > 0) {
            return (int) adPlatConfig.banShowTime * 1000;
        }
        return failTime;
    }

    @Override
    public boolean handle(int requestType) {
        resetReuseBannerBaseParameter();
        // Request-and-load adapters report request and success at once, without starting a new
        // load.
        if (isRequestAndLoad()) {
            reportRequestAd();
            notifyRequestAdSuccess();
            return true;
        }
        return startLoadBanner();
    }

    @Override
    public Bidder handleBidder() {
        // Bid state is cleared before preLoadBid so an earlier price or bid timeout cannot carry
        // into this round.
        setNewConfig();
        resetReuseBannerBaseParameter();
        isBidTimeOut = false;
        setBidAdPrice(0d);
        Bidder bidder = null;
        // 是否预加载竞价
        bidder = preLoadBid();
        if (bidder != null) {
            notifyBidPriceRequest();
        }
        // c2s
        if (AdsBidType.C2S == getBiddingType()) {
            // Preloaded C2S: BidTimeDownRunnable fires after reqOutTime if a bidder was produced,
            // or on the next loop pass with delay 0 if not. notifyBidPrice cancels it when a price
            // arrives in time.
            if (isPreLoadBid()) {//c2s预加载
                int delay= 0;
                if (bidder != null) {
                    delay = reqOutTime;
                }
                mHandler.postDelayed(BidTimeDownRunnable, delay);
            } else { //c2s实时加载
                //直接加载广告
                startLoadBanner();
            }
        }
        return bidder;
    }

    /**
     * 是否是高内存的banner
     *
     * @return
     */
    public boolean isHighMemoryBanner() {
        return false;
    }

    /**
     * Marks the bid as timed out so a late notifyBidPrice is ignored, then reports failure
     * straight to the controller, bypassing notifyRequestAdFail and its timer handling.
     */
    private Runnable BidTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            isBidTimeOut = true;
            recordAdReqInterReceiveMessage(false);
            notifyControllerAdFail("c2s bid time out");
        }
    };

    /**
     * 开始加载banner广告
     *
     * @return
     */
    protected boolean startLoadBanner() {
        // Bidding adapters already refreshed the config in handleBidder.
        if (!isBidding()) {
            setNewConfig();
        }
        // Both timers are armed before startRequestAd, so a success or failure the SDK reports
        // synchronously inside that call can still cancel them.
        putBannerRequestMonitorTask();
        setSdkShowCallback(false);
        setSdkRevenueCallback(false);
        putDeadLineShowTimeOut();
        if (startRequestAd()) {
            if (AdsBidType.C2S == getBiddingType() && !isPreLoadBid()) {
                notifyBidPriceRequest();
            } else if (isCacheRequest()) {
                reportRequestAd();
            }
            return true;
        }
        // A refused request removes both timers; only bidding adapters report the failure here,
        // while others just return false to the caller.
        removeDeadlineShowTimeOut();
        removeBannerRequestMonitorTaks();
        if (isBidding()) {
            notifyRequestAdFail("request is no pre");
        }
        return false;
    }

    /**
     * 竞价前加载广告，只限竞价
     *
     * @return 竞价请求参数，null请求失败
     */
    protected Bidder preLoadBid() {
        return null;
    }

    /**
     * 竞价类广告通知类
     *
     * @param bidPrice
     */
    public void notifyBidPrice(double bidPrice) {
        // A price counts only for a bidding adapter, before the C2S bid timeout, and while the
        // request is still open.
        if (!isBidding() || isBidTimeOut || isRequestClose()) {
            return;
        }
        if (AdsBidType.C2S == getBiddingType()) {
            mHandler.removeCallbacks(BidTimeDownRunnable);
        }
        //大于0算成功
        if (bidPrice > 0) {
            setBidAdPrice(bidPrice);
            notifyBidPriceRequestSuccess();
            // With the special floor-price config, no win result is recorded here;
            // checkReceiveBidResult can record it later.
            if (!isSpecialBannerFloorPriceConfig()) {
                receiveBidResult(true, bidPrice, "", new HashMap<>());
            }
            if (AdsBidType.C2S == getBiddingType()) {
                if (coreListener != null) {
                    coreListener.onBidPrice(this);
                }
            }
        } else {
            setBidAdPrice(0d);
            notifyReportBidPriceRequestFail("price 0");
            // A zero or negative price becomes a request failure only for C2S.
            if (AdsBidType.C2S == getBiddingType()) {
                notifyRequestAdFail("price 0");
            }
        }
    }

    public void notifyRequestAdSuccess(double bidPrice) {
        notifyBidPrice(bidPrice);
    }

    @Override
    public abstract void startShowAd();

    public abstract boolean startRequestAd();

    public abstract void onFinishClearCache();

    /**
     * 切换外面变化的RootView
     */
    @Override
    public void switchRootView(View view) {
        this.rootView = (BannerCantiner) view;
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public void checkReceiveBidResult(boolean isWin, double price, String reason, Map<String, Object> map) {
        // isReceiveBidResult makes the bid result apply once per request;
        // resetReuseBannerBaseParameter clears it.
        if (!isReceiveBidResult) {
            receiveBidResult(isWin, price, reason, map);
        }
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double otherPrice, String roomId, Map<String, Object> exts) {
        isReceiveBidResult = true;
        super.receiveBidResult(isWinBid, otherPrice, roomId, exts);
    }

    /**
     * 重置复用通用类参数
     */
    public void resetReuseBannerBaseParameter() {
        isTimeOut = false;
        isDeadlineTimeout = false;
        isBackRequestSuccess = false;
        isBackRequestFail = false;
        isReceiveBidResult = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    @Override
    public void notifyCloseAd() {
        reportJhAdvPrice();
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    public void notifyShowAd(String app, int price) {
        if (isRequestClose()) {
            return;
        }
        reportShowAd(app, price);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (isRequestClose()) { //请求已关闭，不往下走
            return;
        }
        removeDeadlineShowTimeOut();
        removeBannerRequestMonitorTaks();
        if (AdsBidType.WTF == getBiddingType()) {
            setNumCount(1);
            recordAdReqInterReceiveMessage(true);
        }
        reportRequestAdScucess();
        notifyControllerAdSuccess();
    }

    @Override
    public void notifyRequestAdFail(String error) {
        if (isRequestClose()) { //请求已关闭，不往下走
            return;
        }
        // Once the monitor has fired, a later real failure from the SDK ends the request as a
        // deadline timeout instead of reporting a second failure. The monitor's own
        // "requestTimeOut" call passes through.
        if (isTimeOut() && !TextUtils.equals("requestTimeOut", error)) { //请求超时已经回调过请求失败
            removeDeadlineShowTimeOut();
            notifyOnReceiveAdFailDeadLineTimeOut();
            return;
        }
        // A monitor timeout leaves the 60-second deadline running, so a late success can still be
        // delivered before it expires; any other failure cancels the deadline.
        if (!TextUtils.equals("requestTimeOut", error)) {
            removeDeadlineShowTimeOut();
        }
        removeBannerRequestMonitorTaks();
        // Bidding adapters that are not request-and-load skip this record.
        if (!isBidding() || isRequestAndLoad()) {
            recordAdReqInterReceiveMessage(false);
        }
        reportRequestAdFail(error);
        notifyControllerAdFail(error);
    }

    private Runnable bannerRequestMonitorTask = new Runnable() {

        @Override
        public void run() {
            // isTimeOut is set before the failure call so notifyRequestAdFail can tell later SDK
            // failures apart from this one.
            isTimeOut = true;
            reportTimeOutFail();
            notifyRequestAdFail("requestTimeOut");
            // requestTimeOut is empty here; subclasses can override it for their own cleanup after
            // the monitor fires.
            requestTimeOut();
        }
    };

    /**
     * Replaces any view already in the container. Off the main thread the swap is posted to the UI
     * thread, and it is skipped if the activity is finishing.
     */
    public void addAdView(final View view, final RelativeLayout.LayoutParams layoutParams) {
        if (view == null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            rootView.removeAllViews();
            rootView.addView(view, layoutParams);
        } else {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    rootView.removeAllViews();
                    rootView.addView(view, layoutParams);
                }
            });
        }
    }
}
