/*
 * Serves a Moloco rewarded interstitial through the DAUVideoAdapter contract. startRequestAd reads
 * an app key and a placement id, initializes the SDK through MolocoInitManager, and on success
 * loadInter creates the ad. The SDK's create callback then stores the ad, builds a fresh
 * VideoAdListener and starts the load. That one listener receives both load and show events and
 * turns them into the base class notify calls; isLoad becomes true on load success. startShowAd
 * plays the ad on the UI thread only while isLoaded holds, and onFinishClearCache destroys the ad
 * and drops the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import kotlin.Unit;

public class MolocoVideoAdapter extends DAUVideoAdapter {
    private static final String TAG = "------Moloco Video ";
    // 广告是否加载完成
    private boolean isLoad;

    // 广告加载实例
    private RewardedInterstitialAd videoAd;
    /**
     * Created anew for each loaded ad and passed again to show; nulling it in onFinishClearCache
     * makes startShowAd skip the show.
     */
    private VideoAdListener videoAdListener;
    public static final int ADPLAT_ID = 283;
    public MolocoVideoAdapter(Context ctx, DAUVideoConfig adzDataConfig, DAUAdPlatDistribConfig ADPConfig, DAUVideoCoreListener videoCoreListener) {
        super(ctx, adzDataConfig, ADPConfig, videoCoreListener);

    }

    @Override
    public boolean isLoaded() {
        // Needs both the stored ad and the flag, because interstitialAdCallBack stores the ad with
        // the flag false until onAdLoadSuccess sets it.
        return videoAd != null && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        videoAdListener = null;
        if (videoAd != null) {
            // Destroying before dropping the reference lets the SDK release the ad; isLoaded is
            // false afterwards.
            videoAd.destroy();
            videoAd = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and in the callbacks, so it must be an Activity; a
        // finishing one means no request is issued.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            log("startRequestAd ");
            // adIdVals is expected as "appKey,placementId"; for example "k1,p1" gives appKey k1
            // and pid p1, and any further fields are ignored.
            String[] splitStr = adPlatConfig.adIdVals.split(",");

            if (splitStr.length < 2) {
                log("参数配置错误 ");
                return false;
            }

            String appKey = splitStr[0];
            String pid = splitStr[1];
            // The load starts only after init succeeds, so the true returned below means the
            // request was issued and the result arrives later through callbacks.
            MolocoInitManager.getInstance().initSDK(ctx, appKey, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    loadInter(pid);
                }

                @Override
                public void onInitFail(Object o) {
                    log("onInitFail");
                    notifyRequestAdFail("onInitFail");
                }
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips silently when no ad is loaded or the cache was cleared, rather than
                    // calling show on a null ad.
                    if (isLoaded() && videoAdListener != null) {
                        videoAd.show(videoAdListener);
                    }
                }
            });
        }
    }


    /**
     * Returns Unit.INSTANCE because the Kotlin callback type expects Unit; a null ad is reported
     * as a request failure with an empty message.
     */
    Unit interstitialAdCallBack(RewardedInterstitialAd ad, MolocoAdError.AdCreateError error, String pid) {
        if (ad == null) {
            notifyRequestAdFail("");
            return Unit.INSTANCE;
        }
        this.videoAd = ad ;
        isLoad = false;
        videoAdListener = new VideoAdListener();
        // The same listener instance receives the load result here and later the show events.
        AdLoadExtensionsKt.loadAd(videoAd,(Activity) ctx, AdFormatType.REWARDED,
                pid,"",
                "MOLOCO_SDK_ADMOB","22.6.0", videoAdListener,
                MediationType.CUSTOM_ADMOB,"");
        return Unit.INSTANCE;
    }
    private void loadInter(final String pid) {
        // The lambda forwards to interstitialAdCallBack, carrying pid along so the load can use
        // it.
        Moloco.createRewardedInterstitial(pid,null,
                (ad, error) -> {
                    return interstitialAdCallBack(ad,error,pid);
                });
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private class VideoAdListener implements AdLoad.Listener, RewardedInterstitialAdShowListener {
        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            // isTimeOut comes from the base class; once it is set, late load results are dropped
            // so nothing is reported after the timeout, and a finishing activity is ignored as
            // well.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                isLoad = true;
                log("onAdLoadSuccess ");
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                isLoad = false;
                log("onAdLoadFailed "+ molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
                notifyRequestAdFail("onAdLoadFailed");
            }
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess");
            notifyVideoStarted();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed");
            // The numeric code comes from the error type and the text from the error's
            // description.
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onAdHidden");
            notifyCloseVideoAd();
        }

        /**
         * Playback start and completion are only logged; reward and completion are reported from
         * onUserRewarded.
         */
        @Override
        public void onRewardedVideoStarted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull MolocoAd molocoAd) {
            log("onRewardedVideoCompleted");
        }

        @Override
        public void onUserRewarded(@NonNull MolocoAd molocoAd) {
            log("onUserRewarded");
            // The reward is reported before the completion notice.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    }
}
