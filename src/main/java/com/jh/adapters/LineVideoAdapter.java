/*
 * Reads an app id and a rewarded slot id from the comma-separated config, initialises the SDK, and
 * on init success creates and loads a rewarded video for the slot. The load listener records
 * success in mSuccessLoaded and attaches the playback listener; isLoaded and startShowAd both rely
 * on that flag and on the held ad. During playback, clicks, impressions, rewards, errors and
 * closes are turned into the video notify calls. Load callbacks after isTimeOut is set, or while
 * the Activity is finishing, return before changing state or notifying.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.EvriVikErrorCode;
import com.five_corp.ad.EvriVikInterface;
import com.five_corp.ad.EvriVikLoadListener;
import com.five_corp.ad.EvriVikVideoReward;
import com.five_corp.ad.EvriVikVideoRewardEventListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

import evrivik.bridge.VideoRewardEventBridge;

/**
 * Connects EvriVikVideoReward to the DAU video flow. The SDK is initialised with the app id, then
 * the rewarded slot is loaded. Results and playback events go to the core listener through the
 * notify calls.
 */
public class LineVideoAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_ID = 141;
    private static final String TAG = "------Line Video ";
    /**
     * True only from a successful load until the next request or cache clear. isLoaded needs this
     * and a non-null mEvriVikVideoReward.
     */
    private boolean mSuccessLoaded;
    /**
     * Second part of adIdVals. It must be set before initSDK, because loadVideo reads it from the
     * init success callback.
     */
    private String mPid;
    EvriVikVideoReward mEvriVikVideoReward;

    public LineVideoAdapter(Context context, DAUVideoConfig config, DAUAdPlatDistribConfig platDistribConfig, DAUVideoCoreListener daUiCoreListener) {
        super(context, config, platDistribConfig, daUiCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        // Every later use of ctx casts it to Activity, so an Activity context is required. A
        // finishing Activity stops the request here with false.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log(" 广告开始");
        String adId = adPlatConfig.adIdVals;
        // For "app,slot" the parts are "app" and "slot". "app," becomes a single element because
        // split drops trailing empties, so it fails here. ",slot" passes this check but fails the
        // isEmpty test below.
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

        // Reset before init so that isLoaded cannot report an earlier ad as ready while this
        // request is pending.
        mSuccessLoaded = false;
        LineInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });


        // true means only that the request started. The outcome comes later through the notify
        // calls.
        return true;
    }

    private void loadVideo() {
        log("loadVideo");
        // A fresh ad object is created for every request, replacing the earlier one. Its load
        // listener is set before loadAdAsync so that the first callback is not lost.
        mEvriVikVideoReward = new EvriVikVideoReward(((Activity) ctx), mPid);
        mEvriVikVideoReward.setLoadListener(new EvriVikLoadListener() {
            @Override
            public void onEvriVikLoad(@NonNull EvriVikInterface evriVikInterface) {
                // A result arriving after a timeout is dropped without touching mSuccessLoaded or
                // notifying.
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onEvriVikLoad");
                // The playback listener is attached only here, so playback events are reported
                // only for an ad that loaded.
                mEvriVikVideoReward.setEventListener(evriVikInterstitialEventListener);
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
        mEvriVikVideoReward.loadAdAsync();
    }

    @Override
    public boolean isLoaded() {

        return mEvriVikVideoReward != null && mSuccessLoaded;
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
                // Rechecked on the UI thread because onFinishClearCache may have cleared the ad
                // after the Runnable was posted. If it did, the call does nothing and reports
                // nothing.
                if (isLoaded()) {
                    mEvriVikVideoReward.showAd();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // After this, isLoaded is false until another startRequestAd reaches onEvriVikLoad.
        mSuccessLoaded = false;
        mEvriVikVideoReward = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    /**
     * Holds the rewarded-video event listener. It is attached in onEvriVikLoad.
     */
    private EvriVikVideoRewardEventListener evriVikInterstitialEventListener = new EvriVikVideoRewardEventListener() {
        @Override
        public void onClick(@NonNull EvriVikVideoReward evriVikVideoReward) {
            VideoRewardEventBridge.bindRewardListener(this, evriVikVideoReward);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onFullScreenClose(@NonNull EvriVikVideoReward evriVikVideoReward) {
            VideoRewardEventBridge.bindImpressionListener(this, evriVikVideoReward);
            log("onFullScreenClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onFullScreenOpen(@NonNull EvriVikVideoReward evriVikVideoReward) {
            VideoRewardEventBridge.bindLoadListener(this, evriVikVideoReward);

        }

        @Override
        public void onImpression(@NonNull EvriVikVideoReward evriVikVideoReward) {
            VideoRewardEventBridge.bindErrorListener(this, evriVikVideoReward);
            log("onImpression");
            // Impression is reported as the video having started.
            notifyVideoStarted();
        }

        @Override
        public void onPause(@NonNull EvriVikVideoReward evriVikVideoReward) {
            VideoRewardEventBridge.bindShowListener(this, evriVikVideoReward);
            log("onPause");
        }

        @Override
        public void onPlay(@NonNull EvriVikVideoReward evriVikVideoReward) {
            VideoRewardEventBridge.bindCloseListener(this, evriVikVideoReward);
            log("onPlay");
        }

        @Override
        public void onReward(@NonNull EvriVikVideoReward evriVikVideoReward) {
            log("onReward");
            // A reward first reports completion and then the reward, with an empty string as its
            // argument.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onViewError(@NonNull EvriVikVideoReward evriVikVideoReward, @NonNull EvriVikErrorCode evriVikErrorCode) {
            log("onViewError");
            // The SDK error's numeric value goes out as a show error, followed by
            // notifyCloseVideoAd so that the core listener sees the video end.
            notifyShowAdError(evriVikErrorCode.value, "展示错误");
            notifyCloseVideoAd();
        }

        @Override
        public void onViewThrough(EvriVikVideoReward evriVikVideoReward) {
            VideoRewardEventBridge.bindClickListener(this, evriVikVideoReward);
        }
    };

}
