/*
 * Loads a Bigo native ad and shows it as a banner. startRequestAd reads the app id and slot id
 * from the config, starts SDK initialisation on first use, and otherwise starts a native load. The
 * load listener stores the ad and renders a NativeBannerView on the UI thread. Success is reported
 * only once rendering finishes, and startShowAd later attaches that view. The ad and view fields
 * are shared by these callbacks and released in onFinishClearCache, while receiveBidResult passes
 * the auction outcome back to the ad's bid.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.VideoController;

public class BigoNativeBannerAdapter extends DAUBannerAdapter {

    public final static int ADPLAT_ID = 238;
    public final static int ADPLAT_C2S_ID = 239;

    /**
     * Set in onRenderSuccess, read by showBannerView, and detached from rootView in
     * onFinishClearCache.
     */
    private NativeBannerView mNativeBannerView;
    /**
     * Set by onAdLoaded and used by rendering and receiveBidResult; destroyed and nulled when the
     * cache is cleared.
     */
    private NativeAd mNativeAd;

    /**
     * Passed to every NativeAdLoader built in startRequestAd; onFinishClearCache sets this field
     * to null.
     */
    AdLoadListener<NativeAd> listener = new AdLoadListener<NativeAd>() {
        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull final NativeAd nativeAd) {
            if (nativeAd == null) {
                notifyRequestAdFail("nativeAd null");
                return;
            }
            log("onAdLoaded");
            mNativeAd = nativeAd;
            String creativeId = nativeAd.getCreativeId();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            // In bidding mode a missing bid or a price of zero or less fails the request instead
            // of rendering.
            if (isBidding()) {
                if (mNativeAd.getBid() != null && mNativeAd.getBid().getPrice() > 0) {
                    // Scales the SDK price down by 1000, e.g. 2500 becomes 2.5, which is then
                    // reported through notifyRequestAdSuccess(price).
                    double price = mNativeAd.getBid().getPrice() / 1000.0;
                    renderBannerView(true, price);
                } else {
                    notifyRequestAdFail("bidding price null");
                }
            } else {
                // The 0 passed here is never reported, because the non-bidding path calls the
                // success method without a price.
                renderBannerView(false, 0);
            }
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (listener != null) {
            listener = null;
        }
        // Only the view is detached here; mNativeBannerView keeps its reference.
        if (rootView != null) {
            if (mNativeBannerView != null) {
                rootView.removeView(mNativeBannerView);
            }
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    public BigoNativeBannerAdapter(ViewGroup viewGroup, Context context,
                                   DAUBannerConfig BannerParams, DAUAdPlatDistribConfig adsObj,
                                   DAUBannerCoreListener listener) {
        super(viewGroup, context, BannerParams, adsObj, listener);
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // Expects at least two comma-separated parts, app id then slot id. "a,b" gives appId "a"
        // and pid "b", while "a," splits to one part because trailing empty strings are dropped,
        // so it returns false.
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length >= 2) {
            String appId = params[0];
            String pid = params[1];
            log("pid : " + pid);

            if (TextUtils.isEmpty(appId) || pid == null) {
                return false;
            }
            // ctx is cast to Activity, so a non-Activity context throws ClassCastException here.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            // When the SDK is not yet initialised, this call only starts initialisation and
            // reports false; a later call after initialisation makes the actual request.
            if (!BigoInitManager.getInstance().isInit()) {
                BigoInitManager.getInstance().initSDK(ctx, appId, null);
                return false;
            }
            log("start request");
            NativeAdRequest request = new NativeAdRequest.Builder().withSlotId(pid).build();
            // A new loader is built for each request, and its result arrives in the shared
            // listener above.
            NativeAdLoader loader = new NativeAdLoader.Builder().withAdLoadListener(listener).build();
            loader.loadAd(request);
            log("return true");
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Showing is skipped silently for a missing or finishing Activity, leaving any rendered
        // view unattached.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        showBannerView();
    }

    /**
     * All view building and SDK view registration happen inside runOnUiThread, since the load
     * callback may not be on the main thread.
     */
    private void renderBannerView(final boolean isBidding, final double price) {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only impressions and clicks are forwarded to the base class, as show and
                    // click notifications; the other events are only logged.
                    mNativeAd.setAdInteractionListener(new AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            log("onAdClicked ");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdOpened() {
                            log("onAdOpened ");
                        }

                        @Override
                        public void onAdError(@NonNull AdError adError) {
                            log("onAdError " + adError.getMessage());
                        }

                        @Override
                        public void onAdImpression() {
                            log("onAdImpression ");
                            notifyShowAd();
                        }

                        @Override
                        public void onAdClosed() {
                            log("onAdClosed ");
                        }
                    });

                    final RelativeLayout nativeAdView = new RelativeLayout(ctx);
                    final MediaView mediaView = new MediaView(ctx);
                    final TextView tvTitle = new TextView(ctx);
                    tvTitle.setTag(2);
                    final TextView tvDesc = new TextView(ctx);
                    tvDesc.setTag(6);
                    final TextView tvAction = new TextView(ctx);
                    tvAction.setTag(7);

                    log("getCreativeType " + mNativeAd.getCreativeType());
                    log("getTitle " + mNativeAd.getTitle());
                    log("getDescription " + mNativeAd.getDescription());
                    log("getCallToAction " + mNativeAd.getCallToAction());
                    log("getAdvertiser " + mNativeAd.getAdvertiser());
                    log("getWarning " + mNativeAd.getWarning());
                    log("hasIcon " + mNativeAd.hasIcon());

                    // The description falls back to the title and the call to action falls back to
                    // "install" when empty. The media width is 100dp converted to pixels for the
                    // current screen density.
                    NativeBannerView.Builder builder = new NativeBannerView.Builder()
                            .setRenderType(1)
                            .setNativeAdLayout(nativeAdView)
                            .setMediaView(mediaView)
                            .setTitle(mNativeAd.getTitle())
                            .setTitleView(tvTitle)
                            .setDesc(!TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getDescription() : mNativeAd.getTitle())
                            .setDescView(tvDesc)
                            .setCtaText(!TextUtils.isEmpty(mNativeAd.getCallToAction()) ? mNativeAd.getCallToAction() : "install")
                            .setActionView(tvAction)
                            .setMediaLayoutType(2)
                            .setFixType(1)
                            .setMediaW(CommonUtil.dip2px(ctx, 100.0F));
                    builder.build(ctx).render(new NativeBannerView.OnRenderCallback() {
                        @Override
                        public void onRenderSuccess(final NativeBannerView adView) {
                            // The view is stored before success is reported, so a startShowAd
                            // following the success callback finds it.
                            mNativeBannerView = adView;

                            // Only the title, description and action text views are registered as
                            // clickable; the media view is passed separately as the ad's media.
                            final List<View> clickables = new ArrayList<>();
                            clickables.add(tvTitle);
                            clickables.add(tvDesc);
                            clickables.add(tvAction);
                            mNativeAd.registerViewForInteraction(nativeAdView, mediaView, null, null, clickables);
                            VideoController videoController = mNativeAd.getVideoController();
                            // Video creatives start muted when the SDK supplies a controller;
                            // image ads return no controller and skip this.
                            if (videoController != null) {
                                videoController.mute(true);
                            }
                            // The bidding path reports the converted price so the caller can
                            // compare bids; otherwise success carries no price.
                            if (isBidding) {
                                notifyRequestAdSuccess(price);
                            } else {
                                notifyRequestAdSuccess();
                            }
                        }

                        @Override
                        public void onRenderFail(String desc) {
                            log("render fail");
                            // A render failure is reported as a request failure, so the ad is
                            // never shown.
                            notifyRequestAdFail("onAdFailedToLoad");
                        }
                    });
                }
            });
        }
    }

    private void showBannerView() {
        log(" showBannerView ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNativeBannerView != null) {
                        // A view can have only one parent, and adding it again without first
                        // removing it would throw IllegalStateException. This lets repeated show
                        // calls move the same banner.
                        ViewGroup parent = (ViewGroup) mNativeBannerView.getParent();
                        if (parent != null) {
                            parent.removeView(mNativeBannerView);
                        }
                        // The banner fills the width, takes its own height and is centred in the
                        // container.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        addAdView(mNativeBannerView, params);
                    }
                }
            });
        }
    }

    private void log(String msg) {
        // The prefix includes the platform id and marks bidding-mode requests as C2S, so both
        // flows can be told apart in debug logs.
        DAULogger.LogDByDebug((isBidding() ? adPlatConfig.platId + "------Bigo C2S NativeBanner " : adPlatConfig.platId + "------Bigo NativeBanner ") + msg);
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String reason, Map<String, Object> expansion) {
        // The base class is always informed first; the Bigo bid is notified only in bidding mode
        // with a loaded ad that carries a bid.
        super.receiveBidResult(isWin, winnerPrice, reason, expansion);
        if (isBidding()) {
            if (mNativeAd != null && mNativeAd.getBid() != null) {
                AdBid bid = mNativeAd.getBid();
                if (isWin) {
                    bid.notifyWin(0, "");
                } else {
                    // Multiplies the winning price by 1000, reversing the division in onAdLoaded,
                    // so 2.5 is sent as 2500; the other arguments are fixed values.
                    bid.notifyLoss(winnerPrice * 1000, "", 101);
                }
            }
        }
    }
}
