/*
 * Requests a Yandex native ad and shows it as a collapsible banner built with NativeBannerView.
 * startRequestAd checks that both app id and ad unit are present, then asks YandexInitManager for
 * init. On success it loads the ad on the UI thread. Load callbacks that come after a timeout are
 * dropped. Otherwise the ad is stored and given an event listener before success is reported.
 * startShowAd renders a NativeBannerView, binds the Yandex views to it, and replaces the contents
 * of rootView. An impression sets isShowed, and onFinishClearCache releases the ad and reports a
 * close only when that flag is set.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.utils.CommonUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUCollaspBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder;

@Keep
public class YandexCollaspBannerAdapter extends DAUCollaspBannerAdapter {
    public final static int ADPLAT_ID = 232;//Yandex 平台id
    private static final String TAG = "------Yandex Collasp Banner ";

    private NativeAd nativeAd;
    /**
     * Set by onImpression and reset by each request and by cleanup. It decides whether
     * onFinishClearCache releases the ad.
     */
    private boolean isShowed = false;
    /**
     * Kept so the impression handler can read the texts the SDK wrote into the rendered views.
     */
    private NativeBannerView nativeBannerView;

    public YandexCollaspBannerAdapter(ViewGroup rootContainer, Context ctx, DAUBannerConfig adzConfig,
                                      DAUAdPlatDistribConfig adPlatConfig, DAUCollaspBannerCoreListener collaspBannerViewCoreListener) {
        super(rootContainer, ctx, adzConfig, adPlatConfig, collaspBannerViewCoreListener);
    }

    @Override
    public boolean isLoaded() {
        // Loaded just means an ad object is stored. It is cleared only by cleanup after an
        // impression, so a shown ad can still count as loaded.
        return nativeAd != null;
    }

    @Override
    public boolean startRequestAd() {
        //开始请求广告
        log("广告开始");
        isShowed = false;
        String mAdIdVals = adPlatConfig.adIdVals;
        // For "app,unit", appId is "app" and pid is "unit". For ",unit" there are two fields but
        // appId is empty, so the check below fails the request.
        String[] insVals = mAdIdVals.split(",");
        if (insVals.length < 2) {
            return false;
        }
        String appId = insVals[0];
        String pid = insVals[1];

        log("appId: " + appId);
        log("pid: " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // Loading waits for SDK init. Returning true means the request was started, and an init
        // failure is reported as a request failure.
        YandexInitManager.getInstance().initSDK(this.ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // If the activity is gone, the load is skipped and no failure is reported here.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load(pid);
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                log("init fail");
                notifyRequestAdFail("init fail");
            }
        });

        return true;
    }

    private void load(String pid) {
        // A new loader is made for each load. Its listener writes the result into this adapter.
        NativeAdLoader nativeAdLoader = new NativeAdLoader(ctx);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError error) {
                // Once isTimeOut is set, the late result is only logged, so the caller hears
                // nothing after the request has timed out.
                if (isTimeOut) {
                    log("onAdFailedToLoad" + ": timeout");
                    return;
                }
                String errorMessage = error.getCode() + ", " + error.getDescription();
                log("onAdFailedToLoad: " + errorMessage);
                notifyRequestAdFail(errorMessage);
            }

            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd) {
                if (isTimeOut) {
                    log("onAdLoaded: request timeout");
                    return;
                }
                log("onAdLoaded");
                YandexCollaspBannerAdapter.this.nativeAd = nativeAd;
                // The event listener is attached before success is reported, so clicks and
                // impressions on the shown ad are caught.
                YandexCollaspBannerAdapter.this.nativeAd.setNativeAdEventListener(new NativeAdListener());
                notifyRequestAdSuccess();
            }
        });
        // Images are set to load automatically, so they come with the ad and do not need a
        // separate fetch at bind time.
        final NativeAdRequestConfiguration adRequestConfiguration = new NativeAdRequestConfiguration
                .Builder(pid)
                .setShouldLoadImagesAutomatically(true)
                .build();
        nativeAdLoader.loadAd(adRequestConfiguration);
    }

    @Override
    public void startShowAd() {
        // The same "ctx is null" message is used when the activity is finishing or no ad is
        // loaded.
        if (ctx == null || ((Activity) ctx).isFinishing() || !isLoaded()) {
            notifyShowAdError(0, "ctx is null");
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because cleanup may have cleared the ad after
                // the task was posted.
                if (nativeAd == null) {
                    return;
                }
                NativeAdView nativeAdView = new NativeAdView(ctx);
                MediaView mediaView = new MediaView(ctx);
                // Title, description and CTA start empty because binding fills the views. The
                // media width is 100dp turned into pixels for this screen.
                nativeBannerView = new NativeBannerView.Builder()
                        .setRenderType(1)
                        .setNativeAdLayout(nativeAdView)
                        .setMediaView(mediaView)
                        .setTitle("")
                        .setDesc("")
                        .setCtaText("")
                        .setMediaLayoutType(2)
                        .setMediaW(CommonUtil.dip2px(ctx, 100.0f))
                        .setFixType(1)
                        .setBannerType(((DAUBannerConfig) adzConfig).bannerType)
                        .build(ctx);
                nativeBannerView.render(new NativeBannerView.OnRenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        // Maps NativeBannerView's child views to Yandex roles, with the
                        // description view used as the domain view. The casts expect the builder's
                        // action view to be a TextView and its icon view an ImageView.
                        NativeAdViewBinder binder =  new NativeAdViewBinder.Builder(nativeAdView)
                                .setTitleView(nativeBannerView.builder.getTitleView())
                                .setDomainView(nativeBannerView.builder.getDescView())
                                .setWarningView(nativeBannerView.builder.getWarningText())
                                .setSponsoredView(nativeBannerView.builder.getSponsoredView())
                                .setFeedbackView(nativeBannerView.builder.getFeedbackView())
                                .setCallToActionView((TextView) nativeBannerView.builder.getActionView())
                                .setMediaView(mediaView)
                                .setIconView((ImageView) nativeBannerView.builder.getIconView())
                                .setPriceView(nativeBannerView.builder.getPriceText())
                                .build();
                        // If binding throws, the error is reported, but the view below is still
                        // added to rootView.
                        bindNativeView(binder);
                        if (rootView != null) {
                            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            // The container is emptied first so that only this banner is shown in
                            // it.
                            rootView.removeAllViews();
                            rootView.addView(YandexCollaspBannerAdapter.this.nativeBannerView, layoutParams);
                        }
                    }
                    @Override
                    public void onRenderFail(String failMessage) {
                        log("render fail: " + failMessage);
                        notifyShowAdError(0, "render fail: " + failMessage);
                    }
                });

            }
        });
    }

    private void bindNativeView(NativeAdViewBinder binder) {
        try {
            // Any exception from binding is turned into a show error rather than passed on to the
            // render callback.
            nativeAd.bindNativeAd(binder);
        } catch (Exception e) {
            log("render fail: " + e.getLocalizedMessage());
            notifyShowAdError(0, "render fail: " + e.getLocalizedMessage());
        }
    }

    /**
     * Timeouts are handled in the load callbacks by checking isTimeOut, so nothing is done here.
     */
    @Override
    public void requestTimeOut() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Only an ad that had an impression is released and reported closed. A loaded ad that was
        // never shown is kept, and isLoaded stays true.
        if (nativeAd != null && isShowed) {
            nativeAd.setNativeAdEventListener(null);
            nativeAd = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    // 广告事件监听
    private class NativeAdListener implements NativeAdEventListener {

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            // Called when user is about to leave application (e.g., to go to the browser), as a result of clicking on the ad.
            log("onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            // Called when user returned to the application from the browser.
            log("onReturnedToApplication");
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            // Called when an impression is recorded for an ad.
            log("onImpression");
            notifyShowAd();
            // Marking the ad as shown lets the next cleanup release it and report a close.
            isShowed = true;
            if (nativeBannerView != null) {
                // After the impression, the title and description the SDK put into the views are
                // copied back into the builder. The null checks skip views the builder does not
                // have.
                if (nativeBannerView.builder.getTitleView() != null) {
                    nativeBannerView.builder.setTitle(nativeBannerView.builder.getTitleView().getText().toString());
                }
                if (nativeBannerView.builder.getDescView() != null) {
                    nativeBannerView.builder.setDesc(nativeBannerView.builder.getDescView().getText().toString());
                }

            }
        }
    }

}
