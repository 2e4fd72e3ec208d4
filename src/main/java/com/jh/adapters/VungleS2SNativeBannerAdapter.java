/*
 * Serves a Vungle native ad as a banner through server-to-server bidding. preLoadBid builds the
 * bid request from the comma-separated app id and placement id, onBidResult stores the payload and
 * price, and startRequestAd loads a NativeAd with that payload. When the banner is shown, the ad's
 * title, body and call-to-action text are laid into a NativeBannerView on the UI thread. Only
 * after rendering succeeds is the layout registered with the ad for clicks and added to the
 * container. onFinishClearCache removes the layout from rootView, unregisters and drops the native
 * ad, and drops the listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VungleS2SNativeBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_S2S_ID = 195;//平台id
    private static final String TAG = "------Vungle S2S Native Banner ";
    private NativeAd mNativeAd;
    private String adMarkup;
    private String placementId = null;
    /**
     * Kept so receiveBidResult can pass this bid's nurl and lurl to notifyDisplayWinner.
     */
    private ResultBidder resultBidder;
    /**
     * Created on each render, registered as the clickable area, and removed from rootView on
     * clear.
     */
    private FrameLayout mBannerLayout;

    /**
     * A field initializer, so it runs after the superclass constructor and is ready before
     * startRequestAd passes it to the NativeAd.
     */
    NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();

        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            // The end of the ad is only logged; no close is reported for the banner.
            log("onAdEnd ");

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // A load failure is reported only if the request has not timed out and the activity is
            // still alive, so a late failure after a timeout is dropped.
            if (!VungleS2SNativeBannerAdapter.this.isTimeOut&&ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }

        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // A play failure is reported as a show error only, with no close.
            notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            // Qualified with the outer instance because this runs inside an anonymous class held
            // in a field.
            VungleS2SNativeBannerAdapter.this.setCreativeId(baseAd != null?baseAd.getCreativeId():"");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }
    };

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public VungleS2SNativeBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig adPlatConfig,
                                        DAUAdPlatDistribConfig adzConfig, DAUBannerCoreListener adListener) {
        super(rootView, ctx, adPlatConfig, adzConfig, adListener);
    }

    @Override
    public void onBidResult(ResultBidder bidder) {
        log( " onBidResult");
        resultBidder = bidder;
        adMarkup = bidder.getPayLoad();
        notifyBidPrice(bidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        mNativeAdListener = null;
        // rootView can be null, so it is checked before the banner layout is removed.
        if (rootView != null) {
            rootView.removeView(mBannerLayout);
        }

        if (mNativeAd != null) {
            // Detaches the SDK from the views registered in renderBannerView before the reference
            // is cleared.
            mNativeAd.unregisterView();
            mNativeAd = null;
        }
    }

    @Override
    protected Bidder preLoadBid() {
        log( " preLoadBid:" + adPlatConfig.adIdVals);
        // Same format as the other id strings: "appA,place1" gives app id "appA" and placement
        // "place1"; fewer than two entries means no bid.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            //没有获取到appid、placementId
            return null;
        }
        placementId = ids[1];

        // If the SDK is not ready, init is started and this round returns no bid.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, ids[0], null);
            log(" vungle s2s not init");
            return null;
        }

        String token = VungleAds.getBiddingToken(UserAppHelper.curApp().getApplicationContext());
        Bidder bidder = new Bidder().setAppId(ids[0]).setPlacementId(placementId).
                setPlatId(ConfigValueParser.parseValue(7)).
                setAdzTag(ConfigValueParser.parseValue(adPlatConfig.platId)).
                setInstl(0).
                setToken(token).
                setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
        // No floor price is attached to this bid request.
        return bidder;
    }

    @Override
    public void receiveBidResult(boolean isWin, double outBiddingPrice,
                                 String lossNotificationWinUrl, Map<String, Object> loss) {
        super.receiveBidResult(isWin, outBiddingPrice, lossNotificationWinUrl, loss);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), outBiddingPrice, lossNotificationWinUrl);
    }

    @Override
    public boolean startRequestAd() {

        log( " 广告开始");
        // Loading is tried only with a live activity. Returning false tells the host that the
        // request did not start.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // Create a new private instance of the NativeAd API
            mNativeAd = new NativeAd(ctx, placementId);
            mNativeAd.setAdListener(mNativeAdListener); // Set the listener instance for callbacks
            mNativeAd.load(adMarkup);
            return true;
        }

        return false;
    }

    @Override
    public void startShowAd() {
        log( " startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Renders only when an ad exists and its title is non-empty. Otherwise nothing
                    // is shown and no callback fires.
                    if (mNativeAd != null && !TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                        renderBannerView();
                    }
                }
            });
        }
    }

    /**
     * 渲染banner
     */
    private void renderBannerView() {
        // This MediaView goes to the builder and also to registerViewForInteraction, so the SDK
        // fills the same view that is laid out.
        final MediaView mediaView = new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);
        // Media area is 100dp wide by 56dp high, converted to pixels by dip2px; on a screen at
        // density 2 that is 200 by 112 px.
        NativeBannerView.Builder builder = new NativeBannerView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(mBannerLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText())
                .setMediaLayoutType(1)
                .setMediaH(CommonUtil.dip2px(ctx, 56.0F))
                .setMediaW(CommonUtil.dip2px(ctx, 100.0F));//处理好宽高比例

        NativeBannerView nativeBannerView = builder.build(ctx);
        nativeBannerView.render(new NativeBannerView.OnRenderCallback() {
            @Override
            public void onRenderFail(String errorMsg) {                    /*渲染banner失败*/

                log( "onRenderFail ");
                // A render failure is reported to the host as a failed request.
                notifyRequestAdFail(errorMsg);
            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {                    /*渲染banner成功*/

                log( "onRenderSuccess ");
                // Register the view, MediaView and the clickableViews list for the call-to-action
                List<View> clickableViews = new ArrayList<>();
                // The whole banner layout is the only clickable view. The third argument, passed
                // as null, is left unset.
                clickableViews.add(mBannerLayout);

                mNativeAd.registerViewForInteraction(
                        mBannerLayout,
                        mediaView,
                        null,
                        clickableViews
                );
                // The view is added only after registration, so clicks are handled once it is
                // visible.
                addAdView(nativeBannerView);
            }


        });
    }
}
