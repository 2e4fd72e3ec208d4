/*
 * Loads a Mintegral server-side bidding native ad and renders it as a collapsible banner. It uses
 * the same bid, payload and load sequence as the plain banner adapter, with several differences.
 * An isloaded flag is exposed through isLoaded, and the base class's isTimeOut lets the callbacks
 * drop late results. requestTimeOut marks the view as timed out. An isShowed flag, set on
 * impression, controls whether onFinishClearCache releases the handler and reports the close. The
 * view is built with the configured banner type, and startShowAd adds it on the calling thread.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUCollaspBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.NativeBannerView;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

public class MintegralS2SNativeCollaspBannerAdapter extends DAUCollaspBannerAdapter {
    public static final int ADPLAT_S2S_ID = 136;
    private String mAppid;
    private String mUnitid;
    private NativeBannerView mNativeBannerView;
    private MBBidNativeHandler mMBNativeHandler;
    private String mPayload;
    private ResultBidder resultBidder;
    /**
     * Reset in preLoadBid and set to true only after a render succeeds; isLoaded returns it.
     */
    private boolean isloaded = false;
    private Campaign campaign;
    /**
     * Set when the SDK logs an impression; onFinishClearCache releases the handler and calls
     * notifyCloseAd only while it is true.
     */
    private boolean isShowed = false;

    public MintegralS2SNativeCollaspBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUCollaspBannerCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Native Banner ";
        DAULogger.LogDByDebug( tag + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload );
    }

    @Override
    public void onFinishClearCache() {
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        // Without a logged impression, the handler is kept and no close is reported, but the
        // listener field is still cleared.
        if ( mMBNativeHandler != null && isShowed){
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");
        // Both flags are reset so each bid round starts unloaded and unshown, even when the round
        // exits early below.
        isloaded = false;
        isShowed = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return null;
        }
        mAppid = ids[0];
        mUnitid = ids[2];

        // ctx must be an Activity; the cast throws ClassCastException for any other Context.
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // An uninitialised SDK only starts init here, and this round returns no bidder.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }


        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        Bidder bidder = new Bidder();
        bidder.setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ConfigValueParser.toValue(15))
                .setAdzTag(ConfigValueParser.toValue(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerid)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(this.adzConfig.adzType);
        return bidder;
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double highestPrice, String lossType, Map<String, Object> extraMsg) {
        // The base class records the result first; the win or loss URLs are sent only when a bid
        // result was stored.
        super.receiveBidResult(isWinBid, highestPrice, lossType, extraMsg);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinBid,resultBidder.getNurl(), resultBidder.getLurl(), highestPrice, lossType);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        if( mNativeBannerView != null ){
            mNativeBannerView.setTimeOut();
        }
    }
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // 发起请求广告
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return false;
        }
        String appId = ids[0];
        String appKey = ids[1];
        String unitId = ids[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests a single ad with video allowed; only the first campaign is used.
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitId);
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                } else {
                    notifyRequestAdFail("");
                }
            }

        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // mNativeBannerView is assigned in onAdLoaded before its render result is known, and this
        // check does not consult isloaded.
        if (mMBNativeHandler != null && mNativeBannerView != null && campaign != null){
            mMBNativeHandler.registerView(mNativeBannerView, campaign);
            // Full width, height wrapped to the content, centred in the parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            addAdView(mNativeBannerView, layoutParams);
        }
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaignList, int i) {
            log("onAdLoaded");
            // A load that arrives after the timeout, or after the Activity has finished, is
            // dropped without a success or failure report.
            if(isTimeOut ){
                return;
            }
            if( ctx == null || ((Activity) ctx).isFinishing() ){
                return;
            }
            if (campaignList == null || campaignList.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }

            campaign = campaignList.get(0);
            // A campaign needs an app name and an image URL; a missing CTA falls back to "look
            // over now".
            if (campaign != null && !TextUtils.isEmpty(campaign.getAppName())) {
                if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    // 请求广告失败
                    notifyRequestAdFail("url is null");
                    return;
                }
                String titleText = campaign.getAppName();
                String desText = campaign.getAppDesc();
                String ctaText = "";
                if (campaign.getAdCall() == null) {
                    ctaText = "look over now";
                } else {
                    ctaText = campaign.getAdCall();
                }

                MBAdChoice adChoice = new MBAdChoice(ctx);
                adChoice.setCampaign(campaign);
                // The timeout and Activity state are checked again just before the view is built.
                if(isTimeOut ){
                    return;
                }
                if( ctx == null || ((Activity) ctx).isFinishing() ){
                    return;
                }

                NativeBannerView.Builder builder = new NativeBannerView.Builder();
                mNativeBannerView = builder.setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(titleText)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(desText)
                        .setCtaText(ctaText)
                        .setAdOptionsView(adChoice)
                        .setBannerType(((DAUBannerConfig) adzConfig).bannerType)
                        .build(ctx);

                mNativeBannerView.render(new NativeBannerView.OnRenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log("onRenderSuccess");
                        // isloaded becomes true only here; a failed render leaves it false, so
                        // isLoaded stays false after any failure.
                        notifyRequestAdSuccess();
                        isloaded = true;
                    }

                    @Override
                    public void onRenderFail(String s) {
                        log("onRenderFail: " + s);
                        notifyRequestAdFail("onRenderFail");
                    }
                });
            } else {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            // Errors that arrive after a timeout or after the Activity has finished are dropped
            // without notifying failure.
            if(isTimeOut ){
                return;
            }
            if( ctx == null || ((Activity) ctx).isFinishing() ){
                return;
            }
            notifyRequestAdFail("onAdLoadError");
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            // Clicks are forwarded without checking which campaign was clicked.
            notifyClickAd();
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onLoggingImpression(int i) {
            log("onLoggingImpression");
            notifyShowAd();
            // Setting isShowed here lets a later onFinishClearCache release the handler and report
            // the close.
            isShowed = true;
        }
    };

}
