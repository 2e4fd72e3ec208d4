/*
 * Bridges AdMob banner mediation to the native ad SDK. AdMob calls initialize once with all
 * configured server parameters, then calls loadBannerAd for each request. loadBannerAd initializes
 * the SDK through the shared init manager, builds an AdLoader and waits on mNativeAdListener. A
 * loaded native ad is rendered into a NativeBannerView, which is cached and returned from getView
 * after AdMob's load callback succeeds. Display, click and close events from the SDK then go to
 * the MediationBannerAdCallback that AdMob returned, and also to the app's reporting managers,
 * with per-instance fields shared across these callbacks.
 */
package com.dravivan.sdk.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.jh.adapters.ZDravivanInitManager;
import com.jh.report.ReportManager;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;
import com.dravivan.sdk.ad.nativead.AdLoader;
import com.dravivan.sdk.ad.nativead.NativeAd;
import com.dravivan.sdk.ad.nativead.NativeAdListener;
import com.dravivan.sdk.ad.nativead.NativeAdOptions;
import com.dravivan.sdk.ad.nativead.view.MediaView;
import com.dravivan.sdk.ad.nativead.view.NativeAdView;
import com.dravivan.sdk.ad.utils.AdSize;
import com.dravivan.sdk.ad.utils.AdsUtil;
import com.dravivan.sdk.ad.utils.error.Error;
import com.dravivan.sdk.ad.video.VideoOptions;
import com.dravivan.sdk.core.InitCallback;
import com.dravivan.sdk.core.DravivanAds;
import com.dravivan.sdk.utils.error.InternalError;
import com.dravivan.sdk.utils.log.AdLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AdMob banner adapter that loads a zDravivan native ad and renders it as a banner view. The same
 * instance is the Adapter used for initialization and the MediationBannerAd handed back to AdMob.
 */
public class ZmaticooNativeBannerAdapter extends Adapter implements MediationBannerAd {
    /**
     * Set only after SDK init succeeds in loadBannerAd. Every listener path checks it for null, so
     * SDK events that arrive before that are not forwarded to AdMob.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;
    /**
     * Returned by AdMob from mediationAdLoadCallback.onSuccess after a successful render. Display,
     * click and close events go through it and are dropped while it is null.
     */
    protected MediationBannerAdCallback bannerAdCallback ;
    /**
     * Second comma-separated part of the server parameter; for example "appA,placeB" gives
     * "placeB".
     */
    private String adPlacementId = "";
    /**
     * The rendered banner that getView hands to AdMob; it is null until a render succeeds.
     */
    private NativeBannerView cacheBannerView;
    /**
     * Limits the ReportManager show-error report to one per load; it is reset to false each time
     * SDK init succeeds in loadBannerAd.
     */
    private boolean isReportShowError;
    /**
     * Read from the AdMob mediation extras key "admobUnionId" and passed with every ReportManager
     * call.
     */
    private String bannerUnionId;
    /**
     * Context of the latest banner request, cast to Activity later when rendering.
     */
    private Context context;

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        String versionString = DravivanAds.getSDKVersion();
        String[] versionStringArray = versionString.split("\\.");
        if (versionStringArray.length >= 3) {
            int major = Integer.parseInt(versionStringArray[0]);
            int minor = Integer.parseInt(versionStringArray[1]);
            int micro = Integer.parseInt(versionStringArray[2]);

            VersionInfo sdkVersion = new com.google.android.gms.ads.mediation.VersionInfo(major, minor, micro);
            return sdkVersion;
        } else {
            VersionInfo sdkVersion = new com.google.android.gms.ads.mediation.VersionInfo(0, 0, 0);
            return sdkVersion;
        }
    }


    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter version is reported as the SDK version, so both methods return the same
        // triple.
        return getSDKVersionInfo();
    }

    @Override
    public void loadBannerAd(@NonNull MediationBannerAdConfiguration mediationBannerAdConfiguration,
                             @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        context = mediationBannerAdConfiguration.getContext();
        Bundle serverParameters = mediationBannerAdConfiguration.getServerParameters();
        String jsonStr = serverParameters.getString("parameter", "");
        String appId = "";
        // The "parameter" value holds "appId,placementId". Any other number of comma parts leaves
        // appId empty and adPlacementId unchanged.
        String[] keyValues= jsonStr.split(",");
        if(keyValues.length == 2) {
            appId = keyValues[0];
            adPlacementId = keyValues[1];
        }

        // The ad load starts only from the init success callback, so the AdMob callback is stored
        // there. On init failure, the callback passed in is failed directly with the SDK error
        // message.
        ZDravivanInitManager.getInstance().init(context, appId, new InitCallback() {
            @Override
            public void onSuccess() {
                mediationAdLoadCallback = callback;
                Bundle bundle = mediationBannerAdConfiguration.getMediationExtras();
                bannerUnionId = bundle.getString("admobUnionId");
                // Each new load may report one show error again.
                isReportShowError = false;
                lodeBanner(context, adPlacementId);
            }

            @Override
            public void onError(InternalError internalError) {
                String errorMsg = internalError != null ? internalError.getErrorMessage() : "";
                String log = "zDravivan init failed, errorMsg = " + errorMsg;
                callback.onFailure(AdmobUtils.createAdError(log));
            }
        });
    }


    private void lodeBanner(Context context, String adPlacementId) {

        // Requests a 100x56 ad with the element list held by the init manager and routes load and
        // display events to mNativeAdListener; renderBannerView sizes the media view to the same
        // 100x56 in dp.
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(com.jh.adapters.ZDravivanInitManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();

        // 实例化视频播放参数
        VideoOptions videoOptions = new VideoOptions.Builder()
                // 设置视频是否静音
                .setStartMuted(true)
                .build();

        // 实例化广告获取器
        AdLoader adLoader = new AdLoader.Builder(context, adPlacementId)
                // 关联广告配置项
                .setNativeAdOptions(nativeAdOptions)
                // 关联广告视频播放配置项
                .setVideoOptions(videoOptions).build();

        // The request is reported before loadAd, so it is recorded ahead of any success or error
        // report from the listener.
        ReportManager.getInstance().reportRequestAd(this.adPlacementId, bannerUnionId);
        adLoader.loadAd();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug("zmaticoo native banner " + msg);
    }


    private void renderBannerView(NativeAd nativeAd) {
        // The context is cast to Activity, so it must be one. If it is finishing, nothing renders
        // and AdMob gets a load failure.
        if(context != null && !((Activity) context).isFinishing()) {
            // The ad is attached to a NativeAdView and its media content to a MediaView. Title,
            // body and call-to-action text go to NativeBannerView together with new TextViews to
            // show them in.
            NativeAdView nativeAdView = new NativeAdView(context);
            nativeAdView.setNativeAd(nativeAd);
            MediaView mediaView = new MediaView(context);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            TextView title = new TextView(context);
            TextView desc = new TextView(context);
            TextView action = new TextView(context);
            new NativeBannerView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdView)
                    .setMediaView(mediaView)
                    .setTitle(nativeAd.getHeadline())
                    .setTitleView(title)
                    .setDesc(nativeAd.getBody())
                    .setDescView(desc)
                    .setCtaText(nativeAd.getCallToAction())
                    .setActionView(action)
                    .setMediaLayoutType(1)
                    .setMediaH(CommonUtil.dip2px(context, 56.0F))
                    .setMediaW(CommonUtil.dip2px(context, 100.0F))
                    .build(context)
                    .render(new NativeBannerView.OnRenderCallback() {
                        @Override
                        public void onRenderSuccess(NativeBannerView nativeBannerView) {
                            // The view is cached before AdMob is told of success, so getView has a
                            // view to return. The three text views and the media view are
                            // registered as the ad's interactive views.
                            cacheBannerView = nativeBannerView;
                            List<View> viewList = new ArrayList<>();
                            viewList.add(title);
                            viewList.add(desc);
                            viewList.add(action);
                            nativeAd.registerViewForInteraction(cacheBannerView, mediaView, viewList);
                            log("onRenderSuccess ");
                            AdsUtil.reportEventWithAdapter(adPlacementId, 205, 1, "admob");
                            if(mediationAdLoadCallback != null) {
                                // onSuccess hands back the callback that the listener uses for
                                // impression, click and close events. Without a stored load
                                // callback, the render succeeds but AdMob is never told.
                                bannerAdCallback = mediationAdLoadCallback.onSuccess(ZmaticooNativeBannerAdapter.this);
                                ReportManager.getInstance().reportRequestAdScucess(adPlacementId, bannerUnionId);
                            }
                        }

                        @Override
                        public void onRenderFail(String s) {
                            // A render failure is logged and reported to AdMob as a load failure.
                            log("onRenderFail " + s);
                            if(mediationAdLoadCallback != null) {
                                mediationAdLoadCallback.onFailure(AdmobUtils.createAdError("onRenderFail " + s));
                            }
                        }
                    });
        } else if(mediationAdLoadCallback != null) {
            mediationAdLoadCallback.onFailure(AdmobUtils.createAdError("activity is finishing"));
        }
    }

    @NonNull
    @Override
    public View getView() {
        return cacheBannerView;
    }


    @Override
    public void initialize(
            @NonNull Context context,
            @NonNull InitializationCompleteCallback initializationCompleteCallback,
            @NonNull List<MediationConfiguration> mediationConfigurationList) {
        AdLog.getSingleton().LogD("[ZmaticooNativeBannerAdapter] initialize, context = " + context);

        // 将appIds存放到set中，去重
        Set<String> appIds = new HashSet<>();
        // Collects the first comma part of each configuration's parameter, so "appA,placeB" gives
        // "appA". An empty first part is skipped, but an empty or missing parameter in any
        // configuration fails the whole initialization at once.
        for (MediationConfiguration mediationConfig : mediationConfigurationList) {
            Bundle serverParameters = mediationConfig.getServerParameters();
            String jsonStr = serverParameters.getString("parameter");
            DAULogger.LogDByDebug("zmaticoo serverParameters " + jsonStr);
            if(TextUtils.isEmpty(jsonStr)) {
                initializationCompleteCallback.onInitializationFailed("");
                return;
            }
            String appId = jsonStr.split(",")[0];
            if (!TextUtils.isEmpty(appId)) {
                appIds.add(appId);
            }
        }

        int size = appIds.size();
        // With no usable app ID, initialization fails with an empty message.
        if (size <= 0) {
            initializationCompleteCallback.onInitializationFailed("");
            return;
        }
        // When there are several distinct IDs only one is used, picked by HashSet iteration order,
        // which does not follow the configuration order.
        String appId = appIds.iterator().next();
        if (size > 1) {
            final String MULTIPLE_APPIDS_TEMPLATE =
                    "Found multiple app IDs in %s. Using %s to initialize Zmaticoo SDK.";
            String idsLog = String.format(MULTIPLE_APPIDS_TEMPLATE, appIds, appId);
        }

        InitCallback callback = new InitCallback() {
            @Override
            public void onSuccess() {
                initializationCompleteCallback.onInitializationSucceeded();
            }

            @Override
            public void onError(InternalError internalError) {
                String errorMsg = internalError != null ? internalError.getErrorMessage() : "";
                initializationCompleteCallback.onInitializationFailed(errorMsg);
            }
        };
        // Delegates to the shared init manager, which loadBannerAd also calls for each request
        // with its own app ID.
        ZDravivanInitManager.getInstance().init(context, appId, callback);

    }
    
    /**
     * Created with the adapter and reused by every AdLoader built in lodeBanner, so its callbacks
     * read the adapter's current fields.
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener() {

        @Override
        public void onAdLoadSuccess(String placementId, NativeAd nativeAd) {
            // A success call without an ad becomes an AdMob failure with code 0 and empty
            // messages.
            if (nativeAd != null) {
                log("onAdLoadSuccess ");
                renderBannerView(nativeAd);
            } else {
                log("onAdLoadFailed ");
                if(mediationAdLoadCallback != null) {
                    mediationAdLoadCallback.onFailure(new AdError(0, "", ""));
                }
            }
        }

        @Override
        public void onAdLoadFailed(String placementId, Error errorInfo) {
            // The error text sent to the event report is empty when the SDK passes no error
            // object, and the ReportManager error report is skipped in that case.
            String errorData = "";
            if(errorInfo != null) {
                errorData = "errcode: " + errorInfo.getCode() + " errMsg: " + errorInfo.getMessage();
            }
            log("onAdLoadFailed " + errorData);
            AdsUtil.reportErrorEventWithAdapter(placementId, 206, 1, "admob", errorData);
            if(mediationAdLoadCallback != null) {
                mediationAdLoadCallback.onFailure(AdmobUtils.createAdError(errorInfo));
                if(errorInfo != null) {
                    ReportManager.getInstance().reportRequestAdError(adPlacementId, errorInfo.getCode(), errorInfo.getMessage(), bannerUnionId);
                }
            }
        }

        @Override
        public void onAdDisplayFailed(String placementId, Error errorInfo) {
            log("onAdDisplayFailed ");
            // The event report is sent on every display failure, while ReportManager gets at most
            // one per load. The flag is set even when errorInfo is null, so later failures of that
            // load are not reported there either.
            AdsUtil.reportErrorEventWithAdapter(placementId, 208, 1, "admob", errorInfo != null ? errorInfo.getMessage() : "");

            if(isReportShowError) {
                return;
            }
            isReportShowError = true;
            if(errorInfo != null) {
                ReportManager.getInstance().reportShowAdAdError(adPlacementId, errorInfo.getCode(), errorInfo.getMessage(), bannerUnionId);
            }
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            AdsUtil.reportEventWithAdapter(placementId, 207, 1, "admob");

            // Impressions are reported only after AdMob has returned a banner callback, which
            // happens only after a successful render.
            if(bannerAdCallback != null) {

                bannerAdCallback.reportAdImpression();
                ReportManager.getInstance().reportShowAd(adPlacementId, "", bannerUnionId);
            }
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            AdsUtil.reportEventWithAdapter(placementId, 209, 1, "admob");
            if(bannerAdCallback != null) {
                // One SDK click is reported to AdMob as a click, then an opened ad, then leaving
                // the application, in that order.
                bannerAdCallback.reportAdClicked();
                bannerAdCallback.onAdOpened();
                bannerAdCallback.onAdLeftApplication();
                ReportManager.getInstance().reportClickAd(adPlacementId, "", bannerUnionId);
            }
        }

        @Override
        public void onAdClosed(String placementId) {
            // A close is forwarded to AdMob without any report event.
            if(bannerAdCallback != null) {
                bannerAdCallback.onAdClosed();
            }
        }
    };
}
