/*
 * Splits the configured id string into an app id and a slot id, starts SDK initialisation, and
 * once init succeeds builds and loads an interstitial for that slot. A load result sets
 * mSuccessLoaded, and that flag together with the held ad object decides isLoaded and so whether
 * startShowAd shows anything. Load callbacks that arrive after isTimeOut is set, or while the
 * Activity is finishing, are dropped without any notify. The show-time event listener is attached
 * only after a successful load, so click, impression, close and view-error events come only from
 * an ad that loaded.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.EvriVikErrorCode;
import com.five_corp.ad.EvriVikInterface;
import com.five_corp.ad.EvriVikInterstitial;
import com.five_corp.ad.EvriVikInterstitialEventListener;
import com.five_corp.ad.EvriVikLoadListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

import evrivik.bridge.InterstitialEventBridge;

/**
 * Connects EvriVikInterstitial to the DAU interstitial flow. startRequestAd initialises the SDK
 * with the app id and then loads the slot id. Load and show results reach the core listener
 * through the notify calls.
 */
public class LineInterstitialAdapter extends DAUInterstitialAdapter {
    public static final int ADPLAT_ID = 141;
    private static final String TAG = "------Line Interstitial ";
    /**
     * True only between a successful load callback and the next request or cache clear. isLoaded
     * needs this and a non-null mEvriVikInterstitial.
     */
    private boolean mSuccessLoaded;
    /**
     * Slot id from the second comma-separated part of adIdVals. loadInter reads it after init
     * succeeds, so it is set before initSDK is called.
     */
    private String mPid;
    EvriVikInterstitial mEvriVikInterstitial;

    public LineInterstitialAdapter(Context context, DAUInterstitialConfig config, DAUAdPlatDistribConfig platDistribConfig, DAUInterstitialCoreListener daUiCoreListener) {
        super(context, config, platDistribConfig, daUiCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and in every later use, so the adapter expects an Activity
        // context. If that Activity is finishing, no request starts and false is returned.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log(" 广告开始");
        String adId = adPlatConfig.adIdVals;
        // split drops trailing empty parts, so "app," gives one element and fails this check.
        // ",slot" gives two elements with an empty first one, which the isEmpty check below
        // rejects. Any parts after the second are ignored.
        String[] adIdStr = adId.split(",");
        if (adIdStr.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appId = adIdStr[0];
        mPid = adIdStr[1];
        log("appid : " + appId);
        log(" pid : " + mPid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        // Cleared before init so that an earlier load cannot make isLoaded return true while this
        // new request is still pending.
        mSuccessLoaded = false;
        LineInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter();
            }

            @Override
            public void onInitFail(Object o) {
                if (isTimeOut) {
                    return;
                }
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });


        // true only means the request was started; the result arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    private void loadInter() {
        log("loadInter");
        // Each request replaces any earlier ad object. The load listener is set before loadAdAsync
        // so that no load callback is missed.
        mEvriVikInterstitial = new EvriVikInterstitial(((Activity) ctx), mPid);
        mEvriVikInterstitial.setLoadListener(new EvriVikLoadListener() {
            @Override
            public void onEvriVikLoad(@NonNull EvriVikInterface evriVikInterface) {
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onEvriVikLoad");
                mEvriVikInterstitial.setEventListener(evriVikInterstitialEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onEvriVikLoadError(@NonNull EvriVikInterface evriVikInterface, @NonNull EvriVikErrorCode evriVikErrorCode) {
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = false;
                log("onEvriVikLoadError: " + evriVikErrorCode);
                notifyRequestAdFail(evriVikErrorCode.toString());
            }
        });
        mEvriVikInterstitial.loadAdAsync();
    }

    @Override
    public boolean isLoaded() {

        return mEvriVikInterstitial != null && mSuccessLoaded;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable because onFinishClearCache may null the ad
                // between posting and running. If the ad is not loaded, nothing is shown and
                // nothing is reported.
                if (isLoaded()) {
                    mEvriVikInterstitial.showAd();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // From here isLoaded returns false until a new startRequestAd completes a load.
        mSuccessLoaded = false;
        mEvriVikInterstitial= null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    private EvriVikInterstitialEventListener evriVikInterstitialEventListener = new EvriVikInterstitialEventListener() {
        @Override
        public void onClick(@NonNull EvriVikInterstitial evriVik) {
            InterstitialEventBridge.bindDismissListener(this, evriVik);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onFullScreenClose(@NonNull EvriVikInterstitial evriVik) {
            InterstitialEventBridge.bindImpressionListener(this, evriVik);
            log("onClose");
            notifyCloseAd();
        }

        @Override
        public void onFullScreenOpen(EvriVikInterstitial evriVik) {
            InterstitialEventBridge.bindLoadListener(this, evriVik);
        }

        @Override
        public void onImpression(@NonNull EvriVikInterstitial evriVik) {
            InterstitialEventBridge.bindErrorListener(this, evriVik);
            log("onImpression");
            notifyShowAd();
        }

        @Override
        public void onPause(EvriVikInterstitial evriVik) {
            InterstitialEventBridge.bindShowListener(this, evriVik);
        }

        @Override
        public void onPlay(EvriVikInterstitial evriVik) {
            InterstitialEventBridge.bindCloseListener(this, evriVik);
        }

        @Override
        public void onViewError(@NonNull EvriVikInterstitial evriVik, @NonNull EvriVikErrorCode evriVikErrorCode) {
            log("onViewError: " + evriVikErrorCode);
            // A view error is reported as a show error carrying the SDK code's value and then as a
            // close, so the core listener still sees the ad end.
            notifyShowAdError(evriVikErrorCode.value, "展示错误");
            notifyCloseAd();
        }

        @Override
        public void onViewThrough(EvriVikInterstitial evriVik) {
            InterstitialEventBridge.bindClickListener(this, evriVik);
        }
    };

}
