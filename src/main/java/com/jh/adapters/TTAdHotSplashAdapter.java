/*
 * Loads and shows a PAG app-open ad for a hot splash slot. startRequestAd reads appid and pid from
 * adIdVals, then initializes the SDK through TTInitManager on the UI thread. A successful init
 * leads to loadSplash, which passes reqOutTime as the request timeout and clears any previous ad.
 * The load listener stores the new ad and attaches the interaction listener before reporting
 * success. A non-null mPAGAppOpenAd is the loaded state that isLoaded and startShowAd rely on.
 * Show, click and dismiss events go to the base class notify methods, but a show that comes after
 * a timeout is not reported.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.utils.DAULogger;

/**
 * 穿山甲的全屏开屏
 */
@Keep
public class TTAdHotSplashAdapter extends DAUHotSplashAdapter {
    public static final int ADPLAT_ID = 635;
    /**
     * Prefixed with adPlatConfig.platId at each log call.
     */
    private static String TAG = "------TTAd HotSplash ";

    /**
     * Doubles as the loaded flag: cleared at the start of each load and on error, set only by a
     * successful load.
     */
    private PAGAppOpenAd mPAGAppOpenAd;

    public TTAdHotSplashAdapter(ViewGroup viewGroup, Context ctx, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUHotSplashCoreListener adListener) {
        super(viewGroup, ctx, adzConfig, adPlatConfig, adListener);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return mPAGAppOpenAd != null;
    }

    @Override
    public void onFinishClearCache() {
        // Only logs; a loaded ad is kept, so isLoaded still returns true after a cache clear.
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Same "appid,pid" format, e.g. "a1,p9" gives appid "a1" and pid "p9"; "a1" alone has one
        // element and returns false without starting anything.
        String adIds[] = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        final String appid = adIds[0];
        final String pid = adIds[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                TTInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.OnInitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        loadSplash(pid);
                    }

                    @Override
                    public void onInitFail(Object o) {
                        log("onInitFail");
                        notifyRequestAdFail("init fail");
                    }
                });
            }
        });

        // True means init was scheduled; the outcome arrives later through notifyRequestAdSuccess
        // or notifyRequestAdFail.
        return true;
    }

    private void loadSplash(String pid) {
        log("loadSplash : ");
        PAGAppOpenRequest request = new PAGAppOpenRequest();
        log("reqOutTime: " + reqOutTime);
        // reqOutTime comes from the base class and is handed to the SDK unchanged.
        request.setTimeout(reqOutTime);
        // Cleared before loading so isLoaded stays false until this request's callback stores a
        // new ad.
        mPAGAppOpenAd = null;
        PAGAppOpenAd.loadAd(pid, request, appOpenAdListener);
    }

    PAGAppOpenAdLoadListener appOpenAdListener = new PAGAppOpenAdLoadListener() {

        @Override
        public void onError(int errCode, String errMsg) {
            // Late results after a timeout or on a finishing activity are ignored and leave
            // mPAGAppOpenAd null, as loadSplash set it.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onError errCode: " + errCode + " errMsg: " + errMsg);
            notifyRequestAdFail(errMsg);
            mPAGAppOpenAd = null;
        }

        @Override
        public void onAdLoaded(PAGAppOpenAd pagAppOpenAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;

            log("onAdLoaded ");
            mPAGAppOpenAd = pagAppOpenAd;
            // The listener is attached at load time, so events are routed whenever the ad is later
            // shown.
            mPAGAppOpenAd.setAdInteractionListener(pagAppOpenAdInteractionListener);
            notifyRequestAdSuccess();
        }
    };
    PAGAppOpenAdInteractionListener pagAppOpenAdInteractionListener = new PAGAppOpenAdInteractionListener() {

        @Override
        public void onAdShowed() {
            // A show after the request timed out is not reported, while clicks and dismissals
            // still are.
            if(isTimeOut){
                return;
            }
            log("onAdShow");
            notifyShowAd();

        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log("onAdDismissed");
            notifyCloseAd();
        }
    };


    @Override
    public void startShowAd() {
        log("startShowAd ");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread; with no loaded ad nothing is shown and no event
                // is reported.
                if (isLoaded()) {
                    mPAGAppOpenAd.show((Activity) ctx);
                }
            }
        });
    }
}
