/*
 * Shows a Facebook native banner, bought through the bidding flow, as a rendered NativeBannerView
 * inside the banner root view. preLoadBid builds a Bidder from the first configured placement and
 * the SDK token, onBidResult stores the payload and reports the price, and startRequestAd loads a
 * NativeBannerAd with that payload on the UI thread. When the listener sees the load,
 * initBannerView renders the view, registers it for interaction and only then reports success;
 * startShowAd later moves it into rootView. The SDK impression callback, not the show call, drives
 * notifyShowAd, and onFinishClearCache removes the view and destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;

public class FacebookBKSNativeBannerAdapter extends DAUBannerAdapter {
    public final static int  ADPLAT_BKS_ID = 854;

    private String mPlacementId;
    private String bidPayLoad;
    private NativeBannerAd nativeBannerAd;
    /**
     * Created anew by each initBannerView; it hosts the AdOptionsView and is the view registered
     * for clicks and impressions.
     */
    private NativeAdLayout bannerContainer;
    /**
     * Set only after a successful render, so startShowAd adds nothing while it is null.
     */
    private NativeBannerView bannerView;
    private ResultBidder resultBidder;


    public FacebookBKSNativeBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adapterListener) {
        super(rootView, ctx, config, adPlatConfig, adapterListener);
        // An empty payload is what withBid receives if startRequestAd runs before any onBidResult.
        this.bidPayLoad = "";
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId +"------Facebook BKS Native Banner "+ msg);
    }

    @Override
    public void onBidResult(ResultBidder bidder) {
        log(" onBidResult");
        resultBidder = bidder;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        //此处加入清缓存代码，释放不必要的内存
        if (rootView != null) {
            // The view is taken out of the layout before the reference is dropped, so the banner
            // does not stay on screen.
            rootView.removeView(bannerView);
        }
        bannerView = null;
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");

        if (ctx == null) return null;
        String appid = adPlatConfig.adIdVals;
        String androidId = "";
        String[] appids = appid.split(",");
        // Same id rule as the other bidding adapters: two or more comma-separated entries, the
        // first of which is the placement.
        if (appids.length < 2) return null;

        boolean isInit = FacebookInitManager.getInstance().isInit();

        if (!isInit) {//放置一些未初始化导致无法加载广告的问题
            log(" sdk no Init");
            FacebookInitManager.getInstance().initSDK(ctx, "",null);
            return null;
        }
        //判断切换广告位
        mPlacementId = appids[0];
        // The app id is the text before the first underscore of the placement, for example "A"
        // from "A_B".
        String[] placementId = mPlacementId.split("_");
        androidId = placementId[0];
        String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        if (TextUtils.isEmpty(token)) return null;
        String wfName = "facebook_" + adPlatConfig.platId;
        // Banner bids use setInstl(0) and a fixed adzType of 3 instead of the zone config, and
        // carry no floor-price option.
        final Bidder bidder = new Bidder()
                .setBidName(wfName)
                .setPlatId(ConfigValueParser.parseValue(adPlatConfig.platId))
                .setAppId(androidId)
                .setPlacementId(mPlacementId)
                .setToken(token)
                .setInstl(0)
                .setAdzType(3)
                .setImpressionId("FB Ad Impression");
        return bidder;
    }


    NativeAdListener listener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
            // Native ad finished downloading all assets
            log(" onMediaDownloaded ");
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Native ad failed to load
            log(" onError "+adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            // Native ad is loaded and ready to be displayed
            log(" onAdLoaded ");
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A load is rejected when the field is null, when it now holds a newer
                    // instance than the one that loaded, or when it reports not loaded, so a stale
                    // callback never renders.
                    if (nativeBannerAd == null || nativeBannerAd != ad || !nativeBannerAd.isAdLoaded()) {
                        notifyRequestAdFail("load null");
                        return;
                    }
                    // Success is not reported here; initBannerView reports it only after rendering
                    // works.
                    initBannerView();
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Native ad clicked
            log(" onAdClick ");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Native ad impression
            log(" onLoggingImpression");
            // The show is counted when the SDK logs the impression, not when startShowAd adds the
            // view.
            notifyShowAd();
        }
    };


    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // No request starts without a live Activity, and false tells the caller nothing was
        // requested.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Create a NativeBannerAd instance
                nativeBannerAd = new NativeBannerAd(ctx, mPlacementId);
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .withBid(bidPayLoad)
                        .build();
                nativeBannerAd.loadAd(loadAdConfig);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        //此处写代码调用开始广告，用于展示广告
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" rootView:"+rootView+" bannerView:"+bannerView);
                if (rootView != null&&bannerView != null) {
                    // Any earlier banner is cleared first, then the new one is added full width,
                    // content height and centred using RelativeLayout params.
                    rootView.removeAllViews();
                    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rootView.addView(bannerView, bannerParams);
                }
            }
        });
    }

    /**
     * Builds the banner from the ad's advertiser name, social context and call-to-action text with
     * a 30dp square media view; unregisterView first detaches the ad from any view it was bound
     * to.
     */
    private void initBannerView(){
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        bannerContainer = new NativeAdLayout(ctx);

        // Set the AdChoices icon on the top right (Default).
        MediaView nativeAdMedia= new MediaView(ctx);
        // The AdOptionsView needs both the ad and the NativeAdLayout it is placed in.
        AdOptionsView mAdOptionsView = new AdOptionsView(ctx, nativeBannerAd, bannerContainer);
        new NativeBannerView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(bannerContainer)
                .setMediaView(nativeAdMedia) // media view
                .setTitle(nativeBannerAd.getAdvertiserName())
                .setDesc(nativeBannerAd.getAdSocialContext())
                .setCtaText(nativeBannerAd.getAdCallToAction())//按钮文字
                .setAdOptionsView(mAdOptionsView)//必传  FB需要设置
                .setMediaLayoutType(1) // media view position
                .setMediaW(CommonUtil.dip2px(ctx,30.0F))
                .setMediaH(CommonUtil.dip2px(ctx,30.0F)).build(ctx).render(new NativeBannerView.OnRenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView bannerView1) {
                        log(" onRenderSuccess");
                        // The container and media view are registered only after rendering
                        // succeeds; then the view is stored and success reported, so startShowAd
                        // can attach it.
                        nativeBannerAd.registerViewForInteraction(
                                bannerContainer,
                                nativeAdMedia);
                        bannerView = bannerView1;
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onRenderFail(String message) {
                        // A render failure is reported as a request failure with a fixed message.
                        notifyRequestAdFail("render fail");
                    }
                });
    }
}
