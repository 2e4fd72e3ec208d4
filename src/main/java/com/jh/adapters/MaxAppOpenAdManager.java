/*
 * Manages AppLovin MAX app-open ads for two flows that share one singleton. The cold splash loads
 * once under a timeout. The hot splash loads itself again after each show or failure. Callers
 * first call initSplash with an Activity. They then either call loadSplash and, once onAdLoaded
 * arrives, showSplash, or call loadHotSplash and later showHotSplash. Both flows write the same
 * mAppOpenAd and report through the same AppOpenSplashListener, so only the most recently loaded
 * ad can be shown. The main-thread Handler carries the cold-load timeout and the hot-splash reload
 * runnable.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.FullScreenViewUtil;

/**
 * 开屏广告  单例
 */
public class MaxAppOpenAdManager {

    private static final String TAG = "MaxAppOpenAdManager ";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MaxAppOpenAdManager instance;
    /**
     * 开屏广告管理类
     */
    private MaxAppOpenAd mAppOpenAd;
    /**
     * Cast to Activity in the load and show paths, so it must be an Activity. initSplash sets it,
     * and it is cleared to null when a cold splash fails, closes, fails to display or loads after
     * the timeout.
     */
    private Context mContext;

    /**
     * 控制超时代码
     */
    private Handler mHandler;

    /**
     * 开屏广告是否超时没有加载,超时就算加载了也不显示
     */
    private boolean mLoadCallBackFlag;

    /**
     * 请求超时默认3秒
     */
    private int mRequestOutTime = 3;
    /**
     * 请求超时时间最大的限制8秒
     */
    private static final int SPLASH_MAX_REQUEST_TIME = 8;
    /**
     * Shared by both flows. Hot-splash load, display and click events arrive here too, and
     * hot-splash hides arrive through closeSplash.
     */
    private AppOpenSplashListener mAppOpenSplashListener;

    /**
     * Created lazily by getFullScreenView with whatever mContext holds at first use, and kept
     * afterwards.
     */
    private FullScreenViewUtil fullScreenViewUtil = null;

    /**
     * Makes closeSplash act once per hot splash, whether the overlay touch or onAdHidden comes
     * first. It is reset to false each time a hot splash starts to show.
     */
    private boolean isHotSplashClose;
    /**
     * The reload paths read this each time they fire, so a later loadHotSplash call changes which
     * unit the retries load.
     */
    private String mHotSplashPid;

    /**
     * Receives revenue events forwarded by adRevenueListener for ads from either flow.
     */
    public interface RevenueListener{
        void onAdRevenuePaid(MaxAd maxAd);
    }
    private RevenueListener mRevenueListener;



    /**
     * onAdLoadFailed gets a null unit id and code 1 when the cold-load timeout fires. It gets code
     * 0 when loadSplash is refused because there is no network.
     */
    public interface AppOpenSplashListener {
        /**
         * 广告加载成功
         */
        void onAdLoaded(MaxAd ad);

        /**
         * 广告加载失败
         */
        void onAdLoadFailed(String adUnitId, int errorCode, String errorMsg);

        //显示
        void onAdDisplayed(MaxAd ad);

        //显示失败
        void onAdDisplayFailed(MaxAd ad,int errorCode, String errorMsg);

        //关闭
        void onAdHidden(MaxAd ad);

        void onAdClicked(MaxAd ad);

    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static MaxAppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (MaxAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new MaxAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    private MaxAppOpenAdManager() {
    }

    /**
     * A repeat call drops every pending handler task, including a running timeout and a scheduled
     * hot reload. It also resets the load flag so the next cold result is reported.
     */
    public void initSplash(Context context) {
        log("init splash");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mLoadCallBackFlag = false;
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        this.mContext = context;
    }

    /**
     * Posted on mHandler to reload a hot splash: at once after a close or a display failure, or
     * 60000 ms after a load failure or an unready showHotSplash. It resets mLoadCallBackFlag, then
     * takes the same steps as loadHotSplash.
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            log("loadHotSplash loadAppOpenAdRunnable run");
            mLoadCallBackFlag = false;
            AdsNetControllerUtils.getInstance().addTimeTask(MaxAppOpenAdManager.this.toString(), new AdsNetControllerUtils.TaskCallBackRunnable() {
                @Override
                public void taskTimeDown() {
                    if (mContext == null || ((Activity) mContext).isFinishing() || mHotSplashPid == null) {
                        return;
                    }
                    DAULogger.LogDByDebug("net controller time down : "+MaxAppOpenAdManager.this.toString());
                    ApplovinInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                        @Override
                        public void onInitSucceed(Object result) {
                            loadAd(mHotSplashPid, HotSplashAdListener);
                        }

                        @Override
                        public void onInitFail(Object error) {
                            log(" ApplovinInitManager onInitFail ");
                        }
                    });

                }
            });
        }
    };

    /**
     * A null pid, or a missing or finishing Activity, stops this before anything is scheduled. No
     * timeout applies to hot loads.
     */
    public void loadHotSplash(String pid) {
        log("loadHotSplash");
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        this.mHotSplashPid = pid;
        if (mHotSplashPid == null) {
            return;
        }
        // Hands the load to AdsNetControllerUtils under this object's toString key. SDK init and
        // loading run only when taskTimeDown fires. The context and pid are checked again then,
        // because either may have changed meanwhile.
        AdsNetControllerUtils.getInstance().addTimeTask(toString(), new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                if (mContext == null || ((Activity) mContext).isFinishing() || mHotSplashPid == null) {
                    return;
                }
                DAULogger.LogDByDebug("net controller time down : "+MaxAppOpenAdManager.this.toString());
                // Loading waits for SDK initialization. On failure only a log line results, and
                // nothing here schedules a retry.
                ApplovinInitManager.getInstance().initSDK(mContext, "", new AppBaseInitManager.OnInitListener() {
                    @Override
                    public void onInitSucceed(Object result) {
                        loadAd(mHotSplashPid, HotSplashAdListener);
                    }

                    @Override
                    public void onInitFail(Object error) {
                        log(" ApplovinInitManager onInitFail ");
                    }
                });

            }
        });
    }

    /**
     *
     * @param pid
     * 预加载广告  不展示
     */
    public boolean loadSplash(String pid) {
        // Returns true only when a load actually started. It returns false for a missing or
        // finishing Activity, an empty pid or no network, and only the no-network case tells the
        // listener.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return false;
        }

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        log("load Splash");
        if(AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()){
            if (mAppOpenSplashListener != null){
                mAppOpenSplashListener.onAdLoadFailed(pid,0,"无网请求失败");
            }
           return false;
        }

        // Started before the load, so a load that never calls back still reports failure after
        // mRequestOutTime seconds.
        startTimeOutListener();
        loadAd(pid, SplashAdListener);
        return true;
    }

    /**
     * 加载广告
     */
    private void loadAd(String pid, MaxAdListener listener) {
        log("loadAd");
        // Each call replaces mAppOpenAd with a new instance, so adIsReady and both show methods
        // act on the latest load, cold or hot.
        mAppOpenAd = new MaxAppOpenAd(pid, mContext);
        mAppOpenAd.setListener(listener);
        mAppOpenAd.setRevenueListener(adRevenueListener);
        mAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                // Read when the creative id arrives, so setAdReviewListener may be called after
                // loading.
                if (adViewListener != null){
                    adViewListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        });
        mAppOpenAd.loadAd();
    }

    /**
     * 设置开屏广告标示
     */
    public void setLoadTimeOut() {
        // Marks the cold load as settled. A later load or failure is then not reported, and a
        // later onAdLoaded clears mContext.
        mLoadCallBackFlag = true;
    }

    private MaxAdListener SplashAdListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log("Splash onAdLoaded ");
            // Load, failure and timeout race to set mLoadCallBackFlag, and only the first reaches
            // the listener. Example: with a 3 s timeout and an ad that loads at 4 s, the timeout
            // reports failure at 3 s and this branch is skipped.
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoaded(maxAd);
                }
            } else {
                mContext = null;
            }

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("Splash onAdLoadFailed " + "errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            // Cleared before the flag check, so even a failure after the timeout makes later
            // loadSplash calls return false until initSplash runs again.
            mContext = null;
            if (!mLoadCallBackFlag) {
                mLoadCallBackFlag = true;
                if (mAppOpenSplashListener != null) {
                    mAppOpenSplashListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("Splash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(maxAd);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("Splash onAdDisplayFailed ");
            mContext = null;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(maxAd,maxError.getCode(),maxError.getMessage());
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("Splash onAdHidden ");
            mContext = null;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdHidden(maxAd);
            }
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("Splash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(maxAd);
            }
        }
    };

    private MaxAdListener HotSplashAdListener = new MaxAdListener() {

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("HotSplash onAdDisplayed ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayed(maxAd);
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("HotSplash onAdHidden ");
            // Routed through closeSplash so the overlay removal, the reload and onAdHidden happen
            // once, even when an overlay touch already closed the splash.
            closeSplash(maxAd);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("HotSplash onAdClicked ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdClicked(maxAd);
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            log("HotSplash onAdLoadFailed " + "errorCode: " + error.getCode() + "errorMsg: " + error.getMessage());
            // AppOpen ad failed to load, retry after one minute
            if (mHandler != null) {
                // Removing before posting keeps at most one reload pending, so repeated failures
                // do not stack retries.
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable, 1 * 60000);
            }

            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoadFailed(adUnitId, error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log("HotSplash onAdLoaded ");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdLoaded(maxAd);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("HotSplash onAdDisplayFailed ");
            // Marked closed so a later overlay touch or hide does not run closeSplash's work
            // again. The reload posted below takes its place.
            isHotSplashClose = true;
            removeFullScreenView();
            // AppOpen ad failed to display, load the next ad
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }

            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onAdDisplayFailed(maxAd,maxError.getCode(),maxError.getMessage());
            }
        }
    };

    /**
     * 展示Splash,需要在onLoad回调中调用此方法
     */
    public void showSplash() {

        // When the ad is not ready, nothing is shown and the caller is not told, because the
        // result is discarded.
        showSplashAdIfReady();

    }

    public void setAdListener(AppOpenSplashListener listener) {
        this.mAppOpenSplashListener = listener;
    }


    private void startTimeOutListener() {
        log("startTimeOutDetection RequestOutTime: " + mRequestOutTime);
        mLoadCallBackFlag = false;

        if (mHandler != null) {
            // Example: the default mRequestOutTime of 3 runs this check 3000 ms later. The capped
            // maximum of 8 runs it after 8000 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mLoadCallBackFlag) {
                        mLoadCallBackFlag = true;
                        log("request time out");
                        if (mAppOpenSplashListener != null) {
                            mAppOpenSplashListener.onAdLoadFailed(null,1,"splash request timeout");
                        }
                    }
                }
            }, mRequestOutTime * 1000);
        }

    }

    private boolean adIsReady() {
        // All three must hold: an initialized SDK, an existing mAppOpenAd, and its own isReady.
        if (ApplovinInitManager.getInstance().getApplovinSdk(mContext).isInitialized()){
            if (mAppOpenAd != null){
                return mAppOpenAd.isReady();
            }
        }
        return false;
    }


    private boolean showSplashAdIfReady() {
        // showSplashAdIfReady if it is ready to be presented
        if (adIsReady()) {
            log("splash start show");
            mAppOpenAd.showAd();
            return true;
        }

        log("splash is not ready");
        return false;
    }

    private void removeFullScreenView() {
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
    }

    private FullScreenViewUtil getFullScreenView() {
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(mContext);
        }
        return fullScreenViewUtil;
    }

    MaxAdRevenueListener adRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid ");
            if (mRevenueListener != null){
                mRevenueListener.onAdRevenuePaid(maxAd);
            }
        }
    };

    /**
     * Returns true when the ad was shown. Otherwise it schedules a reload 60000 ms later,
     * replacing any pending one, and returns false. A null mContext skips the show attempt but
     * still schedules the reload.
     */
    public boolean showHotSplash() {
        log("showHotSplash ");


        if (mContext != null && showHotSplashAdIfReady()) {
            return true;
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            mHandler.postDelayed(loadHotSplashRunnable, 60000);
        }

        return false;
    }

    public void setRequestOutTime(int requestOutTime) {
        // Example: 10 becomes 8, while 5 stays 5. There is no lower bound, so 0 or less makes the
        // timeout run on the handler's next turn.
        if (requestOutTime > SPLASH_MAX_REQUEST_TIME) {
            this.mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
        } else {
            this.mRequestOutTime = requestOutTime;
        }

    }


    public void setRevenueListener(RevenueListener mRevenueListener) {
        this.mRevenueListener = mRevenueListener;
    }

    private boolean showHotSplashAdIfReady() {

        // runOnUiThread runs the overlay step at once on the UI thread, or queues it from another
        // thread. showAd follows on the calling thread either way.
        if (adIsReady()) {

            log("hot splash start show");
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reset so the next close, from the overlay touch or onAdHidden, is handled
                    // once.
                    isHotSplashClose = false;
                    getFullScreenView().addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("splash onTouchCloseAd");
                            // A touch close passes null, so onAdHidden receives a null ad in that
                            // case.
                            closeSplash(null);
                        }
                    });

                }
            });
            mAppOpenAd.showAd();
            return true;
        }

        log("splash is not ready");
        return false;
    }

    private void closeSplash(MaxAd maxAd) {
        // The first of onAdHidden, an overlay touch or a display failure sets isHotSplashClose,
        // and any later one returns here.
        if (isHotSplashClose) {
            return;
        }
        isHotSplashClose = true;
        removeFullScreenView();
        if (mHandler != null) {
            mHandler.removeCallbacks(loadHotSplashRunnable);
            // Posting at once starts loading the next hot splash as soon as this one closes.
            mHandler.post(loadHotSplashRunnable);
        }

        if (mAppOpenSplashListener != null) {
            mAppOpenSplashListener.onAdHidden(maxAd);
        }
    }


    public interface AdReviewListener {
        void onCreativeIdGenerated(String creativeId, MaxAd maxAd);
    }
    /**
     * Read by the review listener that loadAd installs on every new ad.
     */
    private AdReviewListener adViewListener;
    public void setAdReviewListener(AdReviewListener listener){
        this.adViewListener = listener;
    }


    private void log(String msg) {
    }


}
