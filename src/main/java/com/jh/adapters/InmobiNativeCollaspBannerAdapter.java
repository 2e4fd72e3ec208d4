/*
 * Adapts an InMobi native ad into a collapsible banner slot, following the same request,
 * load-callback and render path as the plain native banner but keeping extra state. isloaded
 * records a load that passed every check and is what isLoaded returns. isShowed records an
 * impression and decides whether onFinishClearCache destroys the ad and reports a close.
 * requestTimeOut sets isTimeOut, after which the load callbacks and render stop reporting or
 * attaching anything. The banner type from the slot's DAUBannerConfig is passed into the rendered
 * view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUCollaspBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

import java.util.Map;

public class InmobiNativeCollaspBannerAdapter extends DAUCollaspBannerAdapter {
    //渠道ID
    public static final int ADPLAT_ID = 107;
    public static final int ADPLAT_C2S_ID = 867;
    private InMobiNative inMobiNative;
    private Long mPid;
    /**
     * Reset at each startRequestAd and set only at the end of a successful onAdLoadSucceeded, so a
     * refused bid or a timed-out load leaves it false.
     */
    private boolean isloaded = false;
    /**
     * Set by onAdImpression and cleared by startRequestAd, or by onFinishClearCache after it
     * destroys the ad.
     */
    private boolean isShowed = false;
    private NativeBannerView nativeBannerView;

    public InmobiNativeCollaspBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUCollaspBannerCoreListener adsListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adsListener);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug((isBidding() ? adPlatConfig.platId + "------Inmobi C2S Native Banner " : adPlatConfig.platId + "------Inmobi Native Banner ") + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        try {

            if (nativeBannerView != null && nativeBannerView.getParent() != null) {
                ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
            }

            if (inMobiNative != null) {
                // An ad that was never shown is left alive and no close is reported for it; once
                // shown, it is destroyed, the field is cleared and a close is notified.
                if (isShowed) { // 展示过才处理
                    inMobiNative.destroy();
                    inMobiNative = null;
                    isShowed = false;
                    notifyCloseAd();
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (inMobiNative != null)
            inMobiNative.pause();
    }

    @Override
    public void onResume() {
        log("onResume");
        if (inMobiNative != null)
            inMobiNative.resume();
    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String lossNurl, Map<String, Object> skipParams) {
        super.receiveBidResult(isWin, losePrice, lossNurl, skipParams);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        isTimeOut = true;
        // Tells an already built view about the timeout before finish() is called.
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Both flags are reset before validation, so even a refused request reports not loaded.
        isloaded = false;
        isShowed = false;
        String[] array = adPlatConfig.adIdVals.split(",");
        // The config must hold "appId,placementId"; fewer than two entries refuses the request.
        if (array.length < 2) {
            return false;
        }
        String appId = array[0];
        String plmentId = array[1];
        mPid = ConfigValueParser.parse(plmentId, 0L);
        log("pid : " + mPid);
        if (TextUtils.isEmpty(appId) || mPid == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not ready, init is started and this request fails; a later request
        // proceeds once isInit reports true.
        if (!InmobiInitManager.getInstance().isInit()) {
            InmobiInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request creates a new InMobiNative and overwrites the field; results come
                // back through nativeAdEventListener.
                if (ctx != null && nativeAdEventListener != null) {

                    inMobiNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                    inMobiNative.load();

                }
            }
        });

        // True only means loading was posted to the UI thread.
        return true;
    }

    @Override
    public void startShowAd() {
        // Title and description are checked on the caller's thread before posting; the UI task
        // then renders without checking again.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(inMobiNative.getAdTitle())
                || TextUtils.isEmpty(inMobiNative.getAdDescription())) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                render(ctx, inMobiNative);
            }
        });

    }


    private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {

        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
            super.onAdLoadSucceeded(inMobiNative, info);
            log(" onAdLoadSucceeded ");
            // Results that arrive after a timeout, or once the Activity is finishing, are dropped
            // without any notify call and leave isloaded false.
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            if (info != null) {
                String creativeId = info.getCreativeID();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            if (isBidding()) {
                // A bid of 2.5 is reported as an eCPM of 0.0025; a missing or non-positive bid
                // fails the request and returns before isloaded is set.
                if (info != null && info.getBid() > 0) {
                    double eCpm = info.getBid() / 1000.0;
                    log("ecpm:" + eCpm);
                    notifyRequestAdSuccess(eCpm);
                } else {
                    notifyRequestAdFail("bidding price null");
                    return;
                }
            } else {
                notifyRequestAdSuccess();
            }

            isloaded = true;
        }

        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            notifyShowAd();
            // Marks the ad as shown so that onFinishClearCache will destroy it.
            isShowed = true;
        }

        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus status) {
            super.onAdLoadFailed(inMobiNative, status);
            // Failures after a timeout, or while the Activity is finishing, are dropped without a
            // notify call.
            if(isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdLoadFailed: " + status.getMessage() + " " + status.getStatusCode());
            notifyRequestAdFail(status.getMessage());
        }

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo info) {
            super.onAdFetchSuccessful(inMobiNative, info);
            log("onAdFetchSuccessful: ");
        }

    };

    /**
     * Picks the layout from what the ad offers: a 100dp-wide primary view gives render type 1,
     * otherwise a non-empty icon URL gives render type 0, and otherwise the request fails; both
     * layouts carry the slot's banner type.
     */
    private void render(Context context, InMobiNative inMobiNative) {
        NativeBannerView bannerView;
        RelativeLayout nativeAdLayout = new RelativeLayout(context);
        View mediaView = inMobiNative.getPrimaryViewOfWidth(context, nativeAdLayout, nativeAdLayout, CommonUtil.dip2px(context, 100));
        log("getAdIconUrl " + inMobiNative.getAdIconUrl());
        if (mediaView != null) {
            bannerView = new NativeBannerView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdLayout)
                    .setMediaView(mediaView)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(CommonUtil.dip2px(context, 100))
                    .setFixType(1)
                    .setBannerType(((DAUBannerConfig) adzConfig).bannerType)
                    .build(context);
        } else if (!TextUtils.isEmpty(inMobiNative.getAdIconUrl())) {
            bannerView = new NativeBannerView.Builder()
                    .setRenderType(0)
                    .setNativeAdLayout(nativeAdLayout)
                    .setTitle(inMobiNative.getAdTitle())
                    .setDesc(inMobiNative.getAdDescription())
                    .setCtaText(inMobiNative.getAdCtaText())
                    .setMediaUrl(inMobiNative.getAdIconUrl())
                    .setBannerType(((DAUBannerConfig) adzConfig).bannerType)
                    .build(context);
        } else {
            notifyRequestAdFail(" bannerView null");
            return;
        }
        // This check runs after the view is built, so a timeout in the meantime still stops the
        // view from being stored, rendered or attached.
        if(isTimeOut || context == null || ((Activity) context).isFinishing()){
            return;
        }
        this.nativeBannerView = bannerView;
        bannerView.render(new NativeBannerView.OnRenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView bannerView) {
                // In non-bidding mode success is notified here as well as in onAdLoadSucceeded,
                // and before the rootView check, so it is sent even if nothing gets attached.
                if (!isBidding()) {
                    notifyRequestAdSuccess();
                }
                if (rootView == null || bannerView == null) {
                    return;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Clears rootView and adds the banner centered in it.
                rootView.removeAllViews();
                rootView.addView(bannerView, params);
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        // Uses the captured render parameter, so the click goes to the ad that was
                        // drawn rather than whatever the field holds now.
                        if (inMobiNative != null) {
                            inMobiNative.reportAdClickAndOpenLandingPage();
                        }
                    }
                });

            }

            @Override
            public void onRenderFail(String msg) {
                // A render failure is reported with the same message as the no-content case.
                notifyRequestAdFail(" bannerView null");
            }
        });
    }
}
