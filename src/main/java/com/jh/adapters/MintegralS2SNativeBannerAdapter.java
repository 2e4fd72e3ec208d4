/*
 * Connects a Mintegral server-side bidding native ad to the app's banner slot. preLoadBid builds a
 * Bidder from the configured ids and the SDK buyer token. onBidResult keeps the winning payload
 * and reports its price, and receiveBidResult reports the win or loss URLs. startRequestAd creates
 * an MBBidNativeHandler on the UI thread and loads that payload. The shared listener renders the
 * first campaign into a NativeBannerView and caches it, and startShowAd later registers and adds
 * that cached view. onFinishClearCache releases the handler and drops the campaign and cached
 * view, so the bid, load and show steps must run in that order.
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
import com.jh.listenser.DAUBannerCoreListener;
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

public class MintegralS2SNativeBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_S2S_ID = 136;
    private String mAppid;
    private String mUnitid;
    private NativeBannerView mNativeBannerView;
    /**
     * Set only in onRenderSuccess and cleared in onFinishClearCache; startShowAd adds nothing
     * while it is null.
     */
    private NativeBannerView cacheNativeBannerView = null;
    /**
     * First campaign of the latest load, passed to registerView together with the cached view.
     */
    private Campaign campaign = null;
    private MBBidNativeHandler mMBNativeHandler;
    /**
     * Bid payload from onBidResult; startRequestAd reports a failed request when it is empty, so a
     * load needs a bid first.
     */
    private String mPayload;
    /**
     * Kept so receiveBidResult can send its nurl and lurl; while it is null, no winner
     * notification is sent.
     */
    private ResultBidder resultBidder;

    public MintegralS2SNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        // The platId prefix tells this adapter's log lines apart from those of other platforms.
        String tag = adPlatConfig.platId + "------Mintegral S2S Native Banner ";
        DAULogger.LogDByDebug( tag + msg);
    }

    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is stored before the price is reported, so it is already in place for the
        // startRequestAd that follows a won bid.
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload );

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if( mNativeAdListener != null ){
            mNativeAdListener = null;
        }
        // bidRelease comes before the listener is detached and the handler is dropped, so the SDK
        // handler is finished with before the reference is lost.
        if ( mMBNativeHandler != null ){
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
        if( campaign != null ){
            campaign = null;
        }
        if( cacheNativeBannerView != null ){
            cacheNativeBannerView = null;
        }
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");

        // adIdVals is read as "appId,appKey,unitId". For example "a,b,c" gives appId a and unit c,
        // but "a,b," gives only two parts because split drops trailing empty strings, so no bid is
        // made.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if( ids.length < 3 ){
            return null;
        }
        mAppid = ids[0];
        mUnitid = ids[2];

        // ctx must be an Activity; the cast throws ClassCastException for any other Context.
        if( TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity)ctx).isFinishing()){
            return null;
        }

        // When the SDK is not yet initialised, this round only starts initialisation and returns
        // no bidder; a later preLoadBid can bid once init has finished.
        if (!MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }


        // The SDK buyer uid is sent as the bid token.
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
    public boolean startRequestAd() {
        log(" 广告开始");
        // 发起请求广告
        String[] ids = adPlatConfig.adIdVals.split(",");
        if( ids.length < 3 ){
            return false;
        }
        String appId = ids[0];
        String appKey = ids[1];
        String unitId = ids[2];
        log(" unitid: " + unitId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId) || ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests a single ad (ad_num 1) for the unit with video allowed; onAdLoaded uses
                // only the first campaign.
                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", unitId);
                properties.put("ad_num",1);
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties,ctx);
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
        log(" startShowAd ");
        // The same Activity cast and finishing check as the request path guard the UI-thread post.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three parts are required: the handler from startRequestAd, the campaign from
                // onAdLoaded and the view from onRenderSuccess; if any is missing, the call does
                // nothing.
                if( mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null ){
                    mMBNativeHandler.registerView(cacheNativeBannerView, campaign);
                    // Full width, height wrapped to the content, centred in the parent.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(cacheNativeBannerView, layoutParams);
                }
            }
        });
    }

    /**
     * Attached to each new handler in startRequestAd; it turns SDK callbacks into the base class's
     * success, failure, click and show notifications.
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {
        @Override
        public void onAdLoaded(List<Campaign> campaignList, int i) {
            log("onAdLoaded");
            if (campaignList == null || campaignList.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }

            campaign = campaignList.get(0);
            // A campaign needs an app name, used as the title, and an image URL, used as the
            // media; a missing CTA falls back to "look over now".
            if (campaign != null && !TextUtils.isEmpty(campaign.getAppName())) {
                if( TextUtils.isEmpty(campaign.getImageUrl())){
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

                if(mMBNativeHandler != null ){
                    // The creative id is read from the handler and recorded before the view is
                    // built.
                    String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }

                // When the Activity is gone, the callback returns without reporting success or
                // failure.
                if( ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                // The ad choice view is bound to the campaign and supplied as the options view.
                MBAdChoice adChoice = new MBAdChoice(ctx);
                adChoice.setCampaign(campaign);
                NativeBannerView.Builder builder = new NativeBannerView.Builder();
                mNativeBannerView = builder.setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(titleText)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(desText)
                        .setCtaText(ctaText)
                        .setAdOptionsView(adChoice)
                        .build(ctx);

                mNativeBannerView.render(new NativeBannerView.OnRenderCallback() {
                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log("onRenderSuccess");
                        // The rendered view is cached before success is reported, so startShowAd
                        // can use it as soon as the ad is marked loaded.
                        cacheNativeBannerView = nativeBannerView;
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onRenderFail(String s) {
                        log("onRenderFail: " + s);
                        notifyRequestAdFail("onRenderFail");
                    }
                });
            }else{
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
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
            // Show is reported when the SDK logs the impression, not when startShowAd adds the
            // view.
            notifyShowAd();
        }
    };

}
