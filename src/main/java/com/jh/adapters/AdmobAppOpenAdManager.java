/*
 * Loads and shows Google Mobile Ads app-open ads on two tracks: a one-shot cold splash requested
 * at launch, and a hot splash kept preloaded for later display. initSplash must run first to
 * supply the context, config and main-thread handler, and the setters supply the listener, request
 * and timeout that the load calls use. On the cold track, loadSplash arms a timeout and calls
 * AppOpenAd.load; whichever of the load callback or the timeout runs first sets mSplashBack and
 * reports to the listener, and any later answer is ignored. The hot track loads through a
 * network-controller time task and caches the ad with its load time. It reloads after each
 * dismissal or show failure, and one minute after a failed load or a missed show.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jh.config.DAUSplashConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsNetControllerUtils;
import com.jh.utils.DAULogger;

import java.util.HashMap;

public class AdmobAppOpenAdManager {
    /**
     * Prefixed to every message written through log().
     */
    private static String TAG = "AdmobAppOpenAdManager ";
    /**
     * 14,400,000 ms; showHotSplash refuses a cached hot ad that was loaded longer ago than this.
     */
    private static final int FOUR_HOUR_TIME = 4 * 60 * 60 * 1000;
    /**
     * Becomes true once the cold request is answered by load success, load failure, the timeout,
     * or setrequestTimeOut; later answers check it and return without reporting again.
     */
    private boolean mSplashBack = false;
    private AppOpenAd mAppOpenAd;
    /**
     * Start time of the current cold request, set in loadSplash; every elapsed value in the cold
     * timing events is measured from it.
     */
    private long mTime;
    private Context mSplashContext;
    private AppOpenSplashListener mAppOpenSplashListener;
    private AdRequest mAdRequest;
    public DAUSplashConfig mSplashConfig;
    /**
     * Cold request timeout in seconds, read by startTimeOut; setRequestOutTime caps it at
     * SPLASH_MAX_REQUEST_TIME.
     */
    private int mRequestOutTime = 3;
    static private final int SPLASH_MAX_REQUEST_TIME = 8;

    // Hot Splash
    private AppOpenAd mHotAppOpenAd;
    private Context mHotSplashContext;
    private String mHotSplashPid;
    public DAUSplashConfig mHotSplashConfig;
    /**
     * Main-looper handler created by the first initSplash; the timeouts and hot reloads are posted
     * on it, so none of them are scheduled before initSplash has run.
     */
    private Handler mHandler;
    /**
     * Wall-clock time of the last successful hot load, compared with FOUR_HOUR_TIME in
     * showHotSplash; stays zero until a hot ad has loaded.
     */
    private long mHotSplashLoadedTime = 0;
    private RevenueListener mRevenueListener;

    /**
     * Creates the shared instance on first use, taking the class lock only while the field is
     * still null.
     */
    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AdmobAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AdmobAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    static AdmobAppOpenAdManager instance;

    /**
     * Callbacks shared by both tracks; each call passes the config of the track it concerns
     * (mSplashConfig for cold, mHotSplashConfig for hot), so one listener can tell the tracks
     * apart.
     */
    public interface AppOpenSplashListener {
        void onReceiveAdSuccess(DAUSplashConfig config, AppOpenAd appOpenAd);

        void onAdLoad(DAUSplashConfig config, AppOpenAd appOpenAd);

        void onReceiveAdFailed(DAUSplashConfig config, String error);

        void onClickAd(DAUSplashConfig config);

        void onCloseAd(DAUSplashConfig config);

        void onShowAd(DAUSplashConfig config);

    }

    /**
     * Receives hot-ad revenue together with the class name of the mediation adapter that served
     * the ad.
     */
    public interface RevenueListener {
        void onPaidEvent(AdValue adValue, String byWho);
    }

    AppOpenAd.AppOpenAdLoadCallback splashLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            long time = System.currentTimeMillis() - mTime;
            log("loadSplash onAppOpenAdLoaded time : " + time);
            HashMap<String, Object> data = new HashMap<String, Object>();

            data.put("type", "loaded");
            data.put("value", time);
            BaseActivityHelper.onNewEvent("ads_admob_splash_time", data);

            // If the timeout already answered, the loaded ad is dropped: it is neither stored nor
            // shown, and the cold context is released.
            if (mSplashBack) {
                mSplashContext = null;
                return;
            }
            mSplashBack = true;
            mAppOpenAd = appOpenAd;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onReceiveAdSuccess(mSplashConfig, mAppOpenAd);
            }
            log("loadSplash 开屏 成功 ");
            log("loadSplash onAppOpenAdLoaded appOpenAd : " + appOpenAd);
            // Full-screen events of the cold ad are forwarded to the listener with mSplashConfig;
            // dismissal and show failure both end in onCloseAd.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    log("loadSplash onAdClicked");
                    if (mAppOpenSplashListener != null) {
                        mAppOpenSplashListener.onClickAd(mSplashConfig);
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    log("loadSplash onAdDismissed");
                    mSplashContext = null;
                    if (mAppOpenSplashListener != null) {
                        mAppOpenSplashListener.onCloseAd(mSplashConfig);
                    }
                    // Clearing the ad after dismissal makes a later showSplash do nothing until
                    // another cold load succeeds.
                    mAppOpenAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Measured from the request start, so the showfail value covers the load plus
                    // the wait before show.
                    long time = System.currentTimeMillis() - mTime;
                    log("loadSplash nAdFailedToShow adError : " + adError);
                    mSplashContext = null;
                    if (mAppOpenSplashListener != null) {
                        mAppOpenSplashListener.onCloseAd(mSplashConfig);
                    }

                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("type", "showfail");
                    data.put("value", time);
                    BaseActivityHelper.onNewEvent("ads_admob_splash_time", data);
                }

                @Override
                public void onAdImpression() {
                    log("loadSplash onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    long time = System.currentTimeMillis() - mTime;
                    log("loadSplash onAdShowed");
                    if (mAppOpenSplashListener != null) {
                        mAppOpenSplashListener.onShowAd(mSplashConfig);
                    }
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("type", "show");
                    data.put("value", time);
                    BaseActivityHelper.onNewEvent("ads_admob_splash_time", data);
                }
            });

            // The map from the loaded event is reused, and put replaces both keys, so a second
            // event goes out with type showad and the same elapsed time.
            data.put("type", "showad");
            data.put("value", time);
            BaseActivityHelper.onNewEvent("ads_admob_splash_time", data);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            long time = System.currentTimeMillis() - mTime;
            log("loadSplash onAppOpenAdFailedToLoad time : " + time);
            log("loadSplash onAppOpenAdFailedToLoad loadAdError : " + loadAdError);
            // The context is released even when the timeout has already answered; only the first
            // answer reaches the listener.
            mSplashContext = null;
            if (mSplashBack) {
                return;
            }
            mSplashBack = true;
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onReceiveAdFailed(mSplashConfig, "onAppOpenAdLoaded 请求开屏失败");
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("type", "failed");
            data.put("value", time);
            BaseActivityHelper.onNewEvent("ads_admob_splash_time", data);

        }
    };

    /**
     * Clears the cached hot ad before loading again, so showHotSplash returns false until the new
     * load succeeds.
     */
    private Runnable loadHotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            log("loadHotSplash loadAppOpenAdRunnable run");
            mHotAppOpenAd = null;
            loadHotSplashAd();
        }
    };

    /**
     * Does nothing until loadHotSplash has stored a pid. Otherwise it hands the load to
     * AdsNetControllerUtils as a time task keyed by this instance's toString; the request happens
     * in taskTimeDown, and only if a pid and a hot context are still set at that moment.
     */
    private void loadHotSplashAd() {

        if (mHotSplashPid == null) {
            return;
        }

        AdsNetControllerUtils.getInstance().addTimeTask(this.toString(), new AdsNetControllerUtils.TaskCallBackRunnable() {
            @Override
            public void taskTimeDown() {
                DAULogger.LogDByDebug("net controller time down : " + AdmobAppOpenAdManager.this.toString());
                if (mHotSplashPid != null && mHotSplashContext != null) {
                    if (mAppOpenSplashListener != null) {
                        // Passes the currently cached hot ad, which is null when the load was
                        // started through loadHotSplashRunnable.
                        mAppOpenSplashListener.onAdLoad(mHotSplashConfig, mHotAppOpenAd);
                    }

                    AppOpenAd.load(mHotSplashContext, mHotSplashPid, mAdRequest, HotSplashloadCallback);
                }
            }
        });
    }

    AppOpenAd.AppOpenAdLoadCallback HotSplashloadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            log("loadHotSplash onAdLoaded ");
            // Called when an ad is successfully loaded.
            mHotSplashLoadedTime = System.currentTimeMillis();
            // Stored together with the timestamp above, which lets showHotSplash reject the ad
            // after four hours.
            mHotAppOpenAd = appOpenAd;
            mHotAppOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    log("mHotAppOpenAd onPaidEvent ");
                    if (mRevenueListener != null) {
                        // The adapter name is read from the loaded ad's response info at the
                        // moment of payment.
                        String byWho = appOpenAd.getResponseInfo().getMediationAdapterClassName();
                        mRevenueListener.onPaidEvent(adValue, byWho);
                    }
                }
            });
            // The shared callback schedules the next hot load whenever this ad closes or fails to
            // show.
            mHotAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onReceiveAdSuccess(mHotSplashConfig, appOpenAd);
            }


        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            log("loadHotSplash onAdFailedToLoad  : " + loadAdError);
            // A failed hot load is retried after 60,000 ms; removing any pending runnable first
            // keeps at most one retry queued.
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable,
                        1000 * 60);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onReceiveAdFailed(mHotSplashConfig, "onAppOpenAdLoaded 请求热开屏失败");
            }
        }
    };

    /**
     * Hot full-screen callback: dismissal and show failure both post loadHotSplashRunnable at
     * once, so a fresh ad is requested right after each use, and both report onCloseAd.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            log("loadHotSplash onAdDismissed");
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            log("loadHotSplash onAdFailedToShow");
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.post(loadHotSplashRunnable);
            }
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onCloseAd(mHotSplashConfig);
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            log("loadHotSplash onAdShowed");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onShowAd(mHotSplashConfig);
            }
        }

        @Override
        public void onAdClicked() {
            log("loadHotSplash onAdClicked");
            if (mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onClickAd(mHotSplashConfig);
            }
        }
    };


    private void log(String args1) {
        DAULogger.LogDByDebug(TAG + args1);
    }


    /**
     * Resets mSplashBack, then posts a check after mRequestOutTime seconds (3 gives 3000 ms). If
     * nothing has answered by then, it marks the request answered, sends a request timing event
     * and reports splash_time_out, so a load result arriving later is ignored. The next initSplash
     * removes this pending check.
     */
    private void startTimeOut() {
        log("startTimeOut RequestOutTime: " + mRequestOutTime);
        mSplashBack = false;
        if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mSplashBack) {
                            mSplashBack = true;
                            log("request time out");
                            long time = System.currentTimeMillis() - mTime;
                            HashMap<String, Object> data = new HashMap<String, Object>();
                            data.put("type", "request");
                            data.put("value", time);
                            BaseActivityHelper.onNewEvent("ads_admob_splash_time", data);
                            if (mSplashConfig != null) {
                                if (mAppOpenSplashListener != null) {
                                    mAppOpenSplashListener.onReceiveAdFailed(mSplashConfig, "splash_time_out");
                                }
                            }

                        }
                    }
                }, this.mRequestOutTime * 1000);
        }

    }

    /**
     * Removes every pending handler task, including cold timeouts and hot reload runnables, and
     * resets mSplashBack; the handler is created on the first call. A hotsplash value of 1 selects
     * the hot track and any other value the cold one, and only that track's context and config are
     * replaced.
     */
    public void initSplash(Context context, DAUSplashConfig splashConfig) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mSplashBack = false;
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }

        // Hot
        if (splashConfig.hotsplash == 1) {
            mHotSplashContext = context;
            mHotSplashConfig = splashConfig;
        } else {
            // cold
            mSplashContext = context;
            mSplashConfig = splashConfig;
        }
    }

    /**
     * Requires the hot context to be an Activity that is not finishing. When no hot config is set,
     * it falls back to DAUAdzManager.getSplashConfig(2, 1) and stops if that is null. The pid is
     * kept so later reloads can reuse it.
     */
    public void loadHotSplash(String pid) {
        log("loadHotSplash ");

        if (mHotSplashContext == null || ((Activity) mHotSplashContext).isFinishing()) {
            return;
        }

        if (mHotSplashConfig == null) {
            mHotSplashConfig = DAUAdzManager.getInstance().getSplashConfig(2, 1);
            log("loadHotSplash mHotSplashConfig: " + mHotSplashConfig);
            if (mHotSplashConfig == null) {
                return;
            }
        }
        mHotSplashPid = pid;
        loadHotSplashAd();
    }

    /**
     * Returns false without requesting when the context, config or pid is missing or the Activity
     * is finishing. It also returns false when the network controller says to stop without a
     * network, and only that case reports a failure. A true result means only that the request was
     * sent; the outcome arrives through the listener.
     */
    public boolean loadSplash(String pid) {
        log("loadSplash start ");
        if (mSplashContext == null || ((Activity) mSplashContext).isFinishing()
                || mSplashConfig == null || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (AdsNetControllerUtils.getInstance().isStopRequestWithNoNet()) {
            if (mSplashConfig != null && mAppOpenSplashListener != null) {
                mAppOpenSplashListener.onReceiveAdFailed(mSplashConfig, "无网 request fail");
            }
            return false;
        }

        mAppOpenSplashListener.onAdLoad(mSplashConfig, mAppOpenAd);

        // Must run before the load, because it resets mSplashBack; without the reset, a success
        // after an earlier answered request would be ignored.
        startTimeOut();
        mTime = System.currentTimeMillis();
        log("loadSplash AppOpenAd.load ");
        AppOpenAd.load(mSplashContext, pid, mAdRequest, splashLoadCallback);

        return true;
    }

    /**
     * Marks the cold request as answered, so any later load result or timeout check is dropped
     * without reporting.
     */
    public void setrequestTimeOut() {
        mSplashBack = true;
    }

    public void setAdListener(AppOpenSplashListener appOpenSplashListener) {
        this.mAppOpenSplashListener = appOpenSplashListener;
    }

    public void setRequest(AdRequest mAdRequest) {
        this.mAdRequest = mAdRequest;
    }

    public void setRevenueListener(RevenueListener revenueListener) {
        this.mRevenueListener = revenueListener;
    }

    /**
     * Values above 8 clamp to 8 (10 gives 8 s), and lower values are kept as given (5 gives 5 s).
     */
    public void setRequestOutTime(int timer) {
        if (timer > SPLASH_MAX_REQUEST_TIME) {
            mRequestOutTime = SPLASH_MAX_REQUEST_TIME;
        } else {
            mRequestOutTime = timer;
        }
    }

    /**
     * Shows the cached cold ad only when a load has succeeded and the cold context is an Activity;
     * otherwise it does nothing.
     */
    public void showSplash() {
        if (mAppOpenAd != null && mSplashContext != null && mSplashContext instanceof Activity) {
            mAppOpenAd.show((Activity) mSplashContext);
        }
    }

    /**
     * Shows the cached hot ad and returns true when one exists and was loaded within four hours.
     * Otherwise it returns false and schedules loadHotSplashRunnable one minute later, which
     * clears a stale ad and loads again. After a shown ad, the reload happens on dismissal.
     */
    public boolean showHotSplash() {

        log("showHotSplash ");
        if (mHotSplashContext != null && mHotAppOpenAd != null && System.currentTimeMillis() - mHotSplashLoadedTime <= FOUR_HOUR_TIME) {
            mHotAppOpenAd.show((Activity) mHotSplashContext);
            return true;
        } else {
            log("未缓存到广告");
            if (mHandler != null) {
                mHandler.removeCallbacks(loadHotSplashRunnable);
                mHandler.postDelayed(loadHotSplashRunnable,
                        1000 * 60);
            }

        }
        return false;
    }
}
