/*
 * Bridges AppLovin MAX ad-view requests to the Dravivan native ad SDK. initialize starts the SDK
 * through ZDravivanInitManager, and after one success later calls return at once. loadAdViewAd
 * builds an AdLoader for the placement, and the inner AdViewListener receives the result. A loaded
 * NativeAd is kept in mNativeAd and laid out by renderBannerView into a NativeBannerView on the UI
 * thread; MAX is told the ad loaded only after that render succeeds. Request, load, render, click
 * and show events go to MaxReportManager, keyed by the placement id and MAX ad unit id stored on
 * the adapter instance, and onDestroy releases the kept ad.
 */
package com.dravivan.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.common.common.utils.CommonUtil;
import com.jh.adapters.AppBaseInitManager;
import com.jh.adapters.ZDravivanInitManager;
import com.jh.report.MaxReportManager;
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
import com.dravivan.sdk.core.DravivanAds;
import com.dravivan.sdk.utils.log.AdLog;
import com.dravivan.sdk.utils.log.DeveloperLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MAX ad-view adapter. It loads a Dravivan native ad and renders it into a banner layout before
 * reporting it as loaded.
 */
public class DravivanCustomMediationAdapter extends MediationAdapterBase implements MaxAdViewAdapter {
    /**
     * Shared by every adapter instance and set only when SDK init succeeds, so a failed init lets
     * the next initialize call try again.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Lets onAdDisplayFailed report only the first display failure of this adapter instance;
     * nothing in this class clears it.
     */
    private boolean isReportShowError = false;
    /**
     * Placement id and MAX ad unit id from the latest loadAdViewAd call; every listener report
     * reads these instance fields rather than values captured per request.
     */
    private String bannerId;
    private String bannerUnionId;
    /**
     * Ad from the last successful load, kept so onDestroy can destroy it.
     */
    private NativeAd mNativeAd;

    /**
     * Forwards Dravivan callbacks to MAX and reporting. ctx is the activity given to loadAdViewAd,
     * and renderBannerView casts it to Activity.
     */
    private class AdViewListener extends NativeAdListener {
        final MaxAdViewAdapterListener listener;
        private Context ctx;
        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            listener.onAdViewAdClicked();
            MaxReportManager.getInstance().reportClickAd(bannerId,"",bannerUnionId);
        }

        @Override
        public void onAdClosed(String placementId) {
            log("onAdClosed ");
            listener.onAdViewAdHidden();
        }

        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            log("onAdDisplayFailed ");
            // After the first failure, later ones return here; display failures are reported but
            // never forwarded to the MAX listener.
            if(isReportShowError){
                return;
            }
            isReportShowError = true;
            MaxReportManager.getInstance().reportShowAdAdError(bannerId,error.getCode(),error.getMessage(),bannerUnionId);
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            listener.onAdViewAdDisplayed();
            MaxReportManager.getInstance().reportShowAd(bannerId,"",bannerUnionId);
        }

        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            log("onAdLoadFailed ");
            // A null error is reported with code 0 and an empty message instead of being
            // dereferenced.
            int errorCode = 0;
            if(error!=null){
                errorCode=error.getCode();
            }
            listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(errorCode));
            MaxReportManager.getInstance().reportRequestAdError(bannerId,errorCode,error != null ? error.getMessage() : "",bannerUnionId);
        }

        @Override
        public void onAdLoadSuccess(String placementId, NativeAd ad) {
            // A success callback with a null ad counts as a load failure: it is reported with code
            // 0 and sent to MAX as the load error that Utils.toMaxLoadError gives for 151.
            if (ad != null) {
                log("AdView LoadSuccess");
                mNativeAd=ad;
                // MAX is not told the ad loaded here; renderBannerView does that only after the
                // layout renders.
                renderBannerView(ad,ctx,listener);
            }else {
                log("AdView LoadFail");
                MaxReportManager.getInstance().reportRequestAdError(bannerId,0,"",bannerUnionId);
                listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(151));
            }
        }

        private AdViewListener(MaxAdViewAdapterListener listener, Context ctx) {
            this.listener = listener;
            this.ctx=ctx;
        }
    }

    /**
     * Starts with a "mediation" -> "max" entry and then copies customParams over it, so a caller
     * key "mediation" would replace it; for null the result is that single entry.
     */
    private Map<String, Object> createLocalExtra(Map<String, Object> customParams) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("mediation", "max");
        if (customParams != null) extra.putAll(customParams);
        return extra;
    }

    public DravivanCustomMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * Adapter version and SDK version both return DravivanAds.getSDKVersion().
     */
    @Override
    public String getAdapterVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public String getSdkVersion() {
        return DravivanAds.getSDKVersion();
    }

    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener onCompletionListener) {
        // Once an earlier init has succeeded, the SDK is left alone and MAX gets success
        // immediately in the else branch.
        if (!initialized.get()) {
            AdLog.getSingleton().LogD("[Max] initialize zDravivan");
            d("Initializing Dravivan SDK...");
            // The app_id server parameter is cast to String; if the key is absent, null is logged
            // and passed to initSDK as the app key.
            String appKey=(String) parameters.getServerParameters().get("app_id");
            DeveloperLog.LogD("DravivanMediationAdapter init, appKey = "+appKey);
            // Uses the activity's application context, or the adapter base's one when MAX passes
            // no activity; this context only feeds the consent update.
            Context context = null != activity ? activity.getApplicationContext() : getApplicationContext();
            Utils.updateConsentStatus(context);
            Map<String, Object> extra = createLocalExtra(null);
            // Since createLocalExtra gets null, the init manager's local params are just the
            // "mediation" entry, set before initSDK is called.
            ZDravivanInitManager.getInstance().setLocalParam(extra);
            ZDravivanInitManager.getInstance().initSDK(activity,appKey, new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    initialized.set(true);
                    // Init outcome is reported with event code 203 on success and 204 on failure,
                    // tagged "max" and the app key, before MAX is notified.
                    AdsUtil.reportInitEventWithAdapter(203,"max",appKey,"");
                    onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, "");
                }

                @Override
                public void onInitFail(Object o) {
                    // Clearing the flag on failure keeps the next initialize call on the init
                    // path.
                    initialized.set(false);
                    AdsUtil.reportInitEventWithAdapter(204,"max",appKey,"");
                    onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, "");                }
            });
        } else {
            // Completes with a null message, where the init callbacks pass an empty string.
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
        }
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        final String placementId = parameters.getThirdPartyAdPlacementId();
        // An empty or missing third-party placement id fails as INVALID_CONFIGURATION without
        // touching the SDK or sending any report.
        if (TextUtils.isEmpty(placementId)) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION);
            return;
        }
        // Stored before the request so the request report below and the listener callbacks use
        // this load's ids.
        bannerId=placementId;
        bannerUnionId=parameters.getAdUnitId();
        d("Loading " + adFormat.getLabel() + " AdView ad for placement: " + placementId + "...");

        try {
            // Asks for a 100x56 ad size, matching the 100 dp by 56 dp media area used when
            // rendering. The listener is given the activity because renderBannerView casts it to
            // Activity for runOnUiThread.
            NativeAdOptions options = new NativeAdOptions.Builder().setAdSize(new AdSize(100, 56))
                    .setRequiredElements(ZDravivanInitManager.getInstance().getElementList()).setLoadListener(new AdViewListener(listener, activity)).build();
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            // Video creatives start muted; both option sets are attached to a loader bound to this
            // activity and placement.
            AdLoader adLoader = new AdLoader.Builder(activity, placementId)
                    .setNativeAdOptions(options).setVideoOptions(videoOptions).build();
            // The request is reported before loadAd, so it is recorded even if loadAd then throws.
            MaxReportManager.getInstance().reportRequestAd(this.bannerId,this.bannerUnionId);
            adLoader.loadAd();
        } catch (Exception e) {
            d("Unkown exception:" + e.getMessage());
            if (listener != null) {
                listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(151));
            }
        }
    }

    @Override
    public void onDestroy() {
        log("Destroy called for adapter " + this);
        // The null check lets onDestroy run more than once; clearing the field drops the reference
        // to the destroyed ad.
        if (null != this.mNativeAd) {
            this.mNativeAd.destroy();
            this.mNativeAd = null;
        }
    }

    /**
     * context must be the Activity given to loadAdViewAd, since it is cast for runOnUiThread;
     * every view below is built on that UI thread.
     */
    private void renderBannerView(final NativeAd nativeAd,Context context,MaxAdViewAdapterListener listener) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The NativeAdView bound to the ad is the layout root, and the MediaView gets the
                // ad's media content; the three TextViews are created empty and passed to the
                // builder together with the ad's headline, body and call to action.
                NativeAdView nativeAdView = new NativeAdView(context);
                nativeAdView.setNativeAd(nativeAd);

                MediaView mediaView=new MediaView(context);
                mediaView.setMediaContent(nativeAd.getMediaContent());

                TextView titleTv=new TextView(context);
                TextView descTv=new TextView(context);
                TextView actionTv =new TextView(context);
                // Render type 1 and media layout type 1 go to the builder as they are; the media
                // size is 100 by 56 dp converted to pixels with CommonUtil.dip2px.
                new NativeBannerView.Builder()
                        .setRenderType(1)
                        .setNativeAdLayout(nativeAdView)
                        .setMediaView(mediaView)
                        .setTitle(nativeAd.getHeadline())
                        .setTitleView(titleTv)
                        .setDesc(nativeAd.getBody())
                        .setDescView(descTv)
                        .setCtaText(nativeAd.getCallToAction())
                        .setActionView(actionTv)
                        .setMediaLayoutType(1)
                        .setMediaH(CommonUtil.dip2px(context, 56))
                        .setMediaW(CommonUtil.dip2px(context, 100))
                        .build(context).render(new NativeBannerView.OnRenderCallback() {
                            @Override
                            public void onRenderSuccess(NativeBannerView view) {
                                log("onRenderSuccess ");
                                // Title, description and action views are registered as click
                                // views, with the media view passed separately, against the
                                // rendered banner view.
                                List<View> clickViews=new ArrayList<>();
                                clickViews.add(titleTv);
                                clickViews.add(descTv);
                                clickViews.add(actionTv);

                                nativeAd.registerViewForInteraction(view, mediaView, clickViews);
                                // Only at this point does MAX receive the view, and the load is
                                // reported as a success.
                                listener.onAdViewAdLoaded(view);
                                MaxReportManager.getInstance().reportRequestAdScucess(bannerId,bannerUnionId);
                            }

                            @Override
                            public void onRenderFail(String errorMsg) {
                                log("onRenderFail "+errorMsg);
                                // A render failure becomes a load failure for MAX and is reported
                                // with code 0 and an empty message.
                                listener.onAdViewAdLoadFailed(Utils.toMaxLoadError(151));
                                MaxReportManager.getInstance().reportRequestAdError(bannerId,0,"",bannerUnionId);
                            }
                        });
            }
        });
    }
}
