/*
 * Facebook Audience Network banner adapter that bids before it loads. preLoadBid builds a Bidder
 * from the configured placement ID, the SDK's bidder token and an app ID taken from the placement.
 * The bid payload and price arrive in onBidResult, and startRequestAd then loads an AdView with
 * that payload. The SDK listener turns load, error, click and impression events into the base
 * adapter's notify calls, and startShowAd places the loaded view in the banner container on the UI
 * thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.ConfigValueParser;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

/**
 * Facebook BKS Banner 适配器
 */
public class FacebookBKSBannerAdapter extends DAUBannerAdapter {
    /**
     * Facebook平台 ID
     */
    public static final int ADPLAT_BKS_ID = 737;

    /**
     * Banner广告视图
     */
    private AdView mFacebookBanner;

    /**
     * placementId
     */
    private String mPlacementId;

    /**
     * 竞价
     */
    private ResultBidder resultBidder;

    public FacebookBKSBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adListener) {
        super(viewGroup, context, adzConfig, adPlatConfig, adListener);
    }

    private void log(String msg) {
        String className = (adPlatConfig.platId + "------Facebook BKS Banner ");
        DAULogger.LogDByDebug(className + msg);
    }

    /**
     * Empty until a bid result arrives; startRequestAd passes it both to the AdView and to its
     * load config.
     */
    private String bidPayLoad = "";

    @Override
    public void onBidResult(ResultBidder bidder) {
        log(" onBidResult");
        // The payload is stored before notifyBidPrice, so the load that follows a winning price
        // uses this bid.
        resultBidder = bidder;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    /**
     * 关闭且清除缓存——释放资源
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The view is detached from the container before destroy, and the field is nulled so
        // startShowAd adds nothing afterwards.
        if (rootView != null) {
            rootView.removeView(mFacebookBanner);
        }
        if (null != mFacebookBanner) {
            mFacebookBanner.destroy();
            mFacebookBanner = null;
        }
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // At least two comma-separated IDs must be configured, though only the first is used:
        // "123_456,x" gives placement 123_456 and app ID 123, the text before the first
        // underscore.
        String adIdVal = adPlatConfig.adIdVals;
        String[] adsIds = adIdVal.split(",");
        if (adsIds.length < 2) {
            return null;
        }

        // Without SDK init this round gives no bid; the init started here serves later rounds.
        if (!FacebookInitManager.getInstance().isInit()) {
            log(" sdk no Init");
            //没有初始化，直接返回
            FacebookInitManager.getInstance().initSDK(ctx, "", null);
            return null;
        }

        mPlacementId = adsIds[0];
        String appId = mPlacementId.split("_")[0];

        String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        if (TextUtils.isEmpty(token)) {
            log(" no Token");
            // 没有token，直接返回
            return null;
        }
        // The bid name and platform ID both come from platId, so each configured platform bids
        // under its own name.
        String bidName = "facebook_" + adPlatConfig.platId;
        return new Bidder()
                .setBidName(bidName)
                .setPlatId(ConfigValueParser.toValue(adPlatConfig.platId))
                .setAppId(appId)
                .setPlacementId(mPlacementId)
                .setToken(token).setInstl(0)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
    }

    /**
     * 开始请求广告
     *
     * @return
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Exceptions during construction or load are reported as a request failure, and true is
        // still returned.
        try {
            // mPlacementId is the value set by the latest preLoadBid call.
            mFacebookBanner = new AdView(ctx, mPlacementId, bidPayLoad);
            AdView.AdViewLoadConfig adViewLoadConfig = mFacebookBanner.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .withBid_2(bidPayLoad)
                    .build_2();
            mFacebookBanner.loadAd(adViewLoadConfig);
        } catch (Exception e) {//加载异常直接回调失败
            log(" startRequestAd exception:" + e.getMessage());
            notifyRequestAdFail("startRequestAd exception:" + e.getMessage());
        }

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both checks are repeated inside the posted task, since onFinishClearCache may
                // null the banner before it runs. removeAllViews replaces any earlier banner, and
                // the new one is centered at full width and wrapped height.
                if (rootView != null && mFacebookBanner != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rootView.removeAllViews();
                    rootView.addView(mFacebookBanner, layoutParams);
                }
            }
        });
    }

    /**
     * 广告监听
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClicked(Ad ad) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            log("onError:" + error.getErrorMessage());
            //加载错误回调
            notifyRequestAdFail(error.getErrorMessage());
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log(" onLoggingImpression");
            //广告的impression打点回调
            notifyShowAd();
        }
    };

}
