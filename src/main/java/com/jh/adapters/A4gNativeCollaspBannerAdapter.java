/*
 * Loads an AdMob native ad and renders it as a collapsible banner through NativeBannerView.
 * startRequestAd builds a placement id from the first two configured ids, initializes the SDK and
 * starts an AdLoader. The loaded-ad listener checks the assets, binds them to a NativeAdView and
 * renders the banner; success is reported only when rendering succeeds. The AdListener forwards
 * load failures, one click per accepted ad, and impressions. The isTimeOut flag, set in
 * requestTimeOut, makes callbacks that arrive late discard their result, and startShowAd relies on
 * nativeBannerView having been built by a successful load.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUCollaspBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

public class A4gNativeCollaspBannerAdapter extends DAUCollaspBannerAdapter {
    /**
     * Holds the first two configured ids joined by a comma; it is passed to AdLoader.Builder as
     * the ad unit and to AdmobManager when building the request.
     */
    private String mPid;
    private NativeAd mNativeAd;
    /**
     * Reset for each accepted ad, so onAdOpened and onAdClicked together report at most one click
     * for that ad.
     */
    private boolean mHasBannerClick = false;
    /**
     * Set true only in onRenderSuccess and cleared when each request starts, so isLoaded reflects
     * the current request alone.
     */
    private boolean isloaded = false;
    /**
     * Set by onAdImpression and read in onFinishClearCache to decide whether a close is reported.
     */
    private boolean isShowed = false;

    public static final int ADPLAT_ID = 144;
    private NativeBannerView nativeBannerView;
    private NativeAdView nativeAdView;

    public A4gNativeCollaspBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig config, DAUAdPlatDistribConfig distribConfig, DAUCollaspBannerCoreListener bannerCoreListener) {
        super(viewGroup, context, config, distribConfig, bannerCoreListener);

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        // Both flags are cleared first so state left by a previous ad is not reported for this
        // request.
        isloaded = false;
        isShowed = false;
        log("广告开始");
        // For example, "a,b,c" gives three ids and mPid "a,b", and the third id is ignored. "a"
        // gives one id and the method returns false without sending a request.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length >= 2) {
            mPid = ids[0] + "," + ids[1];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }

            // ctx must be an Activity here, because it is cast to check whether the screen is
            // finishing.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            log("start request");
            // The loader is created only inside the init callback, so the SDK is initialized
            // before the request. onInitFail reports nothing, although this method has already
            // returned true.
            AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object result) {
                    VideoOptions videoOptions = new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();

                    AdLoader.Builder builder = new AdLoader.Builder(ctx, mPid);
                    AdLoader adLoader = builder.forNativeAd(nativeAdLoadedListener)
                            .withAdListener(adListener)
                            .withNativeAdOptions(
                                    new NativeAdOptions.Builder()
                                            .setReturnUrlsForImageAssets(false)
                                            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                                            .setVideoOptions(videoOptions)
                                            .setRequestMultipleImages(true)
                                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                                            .build())
                            .build();

                    // The result arrives asynchronously, either in nativeAdLoadedListener or in
                    // adListener.onAdFailedToLoad.
                    adLoader.loadAd(getRequest(ctx));
                }

                @Override
                public void onInitFail(Object result) {

                }
            });
            return true;
        }
        return false;
    }

    /**
     * Request construction is delegated to AdmobManager, with no extra parameters and the same
     * placement id.
     */
    private AdRequest getRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context, null, mPid);
    }

    @Override
    public void startShowAd() {
        // nativeBannerView is assigned only after a loaded ad passes every check, so this should
        // be called once isLoaded returns true.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is the value RelativeLayout uses for a rule that is set to true.
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addAdView(nativeBannerView, rllp);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The ad is destroyed here. Only an ad that reported an impression is reported closed.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
            if (isShowed) {
                isShowed = false;
                notifyCloseAd();
            }
        }
    }

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");
            // An ad that arrives after the timeout, or after the Activity has started finishing,
            // is destroyed without reporting success or failure.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                unifiedNativeAd.destroy();
                return;
            }
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            // Each rejected ad reports the same "onAdFailedToLoad" reason. The checks run in
            // order, and the first missing asset decides the outcome.
            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }

            // Video ads are not supported by this banner
            if (unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().hasVideoContent()) {
                log("mediaView getMediaContent " + unifiedNativeAd.getMediaContent().hasVideoContent());
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            // At least one image is required because the first image's drawable becomes the
            // banner's main drawable below.
            if (unifiedNativeAd.getImages() == null || unifiedNativeAd.getImages().size() == 0) {
                log("requestNativeAds unifiedNativeAd.getImages() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            log("requestNativeAds success");
            mNativeAd = unifiedNativeAd;
            mHasBannerClick = false;

            // The asset views are registered on the NativeAdView before setNativeAd, so the SDK
            // can track clicks and impressions on them.
            nativeAdView = new NativeAdView(ctx);

            MediaView mediaView = new MediaView(ctx);
            mediaView.setMediaContent(mNativeAd.getMediaContent());
            nativeAdView.setMediaView(mediaView);

            TextView title = new TextView(ctx);
            nativeAdView.setHeadlineView(title);

            TextView desc = new TextView(ctx);
            nativeAdView.setBodyView(desc);

            TextView cta = new TextView(ctx);
            nativeAdView.setCallToActionView(cta);

            nativeAdView.setNativeAd(mNativeAd);

            // This is checked again because a timeout can occur while the views are being built.
            // In that case the ad is destroyed and cleared, so onFinishClearCache does not destroy
            // it twice.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                mNativeAd.destroy();
                mNativeAd = null;
                return;
            }
            // When the body text is empty, the headline is shown again as the description.
            nativeBannerView = new NativeBannerView.Builder()
                    .setRenderType(1)
                    .setNativeAdLayout(nativeAdView)
                    .setMediaView(mediaView)
                    .setTitle(mNativeAd.getHeadline())
                    .setTitleView(title)
                    .setDesc(TextUtils.isEmpty(mNativeAd.getBody()) ? mNativeAd.getHeadline() : mNativeAd.getBody())
                    .setDescView(desc)
                    .setCtaText(mNativeAd.getCallToAction())
                    .setActionView(cta)
                    .setMediaLayoutType(0)
                    .setFixType(2)
                    .setMainDrawable(mNativeAd.getImages().get(0).getDrawable())
                    .setBannerType(((DAUBannerConfig) (adzConfig)).bannerType)
                    .build(ctx);

            // Success is reported only from the render callback, and isloaded becomes true after
            // the listener has been notified.
            nativeBannerView.render(new NativeBannerView.OnRenderCallback() {
                @Override
                public void onRenderFail(String s) {
                    log("render fail");
                    notifyRequestAdFail("onAdFailedToLoad");
                }

                @Override
                public void onRenderSuccess(NativeBannerView nativeRenderView1) {
                    notifyRequestAdSuccess();
                    isloaded = true;
                }
            });
        }
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Failures that arrive after a timeout, or while the Activity is finishing, are
            // dropped because the request has already been finished.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // onAdOpened and onAdClicked share this flag, so whichever fires first reports the
            // click and the other is ignored.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            // isShowed is set here so that clearing the cache later reports a close for an ad that
            // was actually seen.
            notifyShowAd();
            isShowed = true;
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

    };

    @Override
    public int getCostomSkipOutTime() {
        // The request times out after 10 * 1000 = 10,000 milliseconds.
        return 10 * 1000;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // The flag is set before finish so that any loader callback arriving later sees it and
        // discards its result. A banner view that was already built is also told about the
        // timeout.
        isTimeOut = true;
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    private void log(String msg) {
        // Each message is prefixed with the platform id from adPlatConfig, so adPlatConfig must be
        // set before any logging.
        DAULogger.LogDByDebug(adPlatConfig.platId + "------A4g Native Banner " + msg);
    }

}
