/*
 * Adapts a Facebook Audience Network interstitial to the bidding flow of DAUInterstitialAdapter.
 * preLoadBid builds a Bidder from the first configured placement and the SDK token, and
 * onBidResult keeps the returned payload and reports the price. startRequestAd then loads an
 * InterstitialAd with that payload, the listener forwards load, error, click and dismiss events to
 * the base class, and startShowAd shows the ad on the UI thread. mPlacementId and bidPayLoad are
 * set only by preLoadBid and onBidResult, so those must run before startRequestAd;
 * onFinishClearCache destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

public class FacebookBKSInterstitialAdapter extends DAUInterstitialAdapter {
    public static final int ADPLAT_BKS_ID = 737;

    private String mPlacementId;
    private com.facebook.ads.InterstitialAd mFacebookInterstitialAd;
    /**
     * Starts as an empty string, so withBid in startRequestAd gets "" rather than null until
     * onBidResult replaces it.
     */
    private String bidPayLoad = "";
    private ResultBidder resultBidder;

    public FacebookBKSInterstitialAdapter(Context ctx, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener dauInterstitialCoreListener) {
        super(ctx, config, adPlatConfig, dauInterstitialCoreListener);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId +"------Facebook BKS Interstitial "+ msg);
    }

    @Override
    public boolean isLoaded() {
        // An ad that has loaded but was invalidated by the SDK counts as not loaded, as does a
        // null field after onFinishClearCache.
        return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded() && !mFacebookInterstitialAd.isAdInvalidated()  ? true :false;
    }

    @Override
    public void onBidResult(ResultBidder bidder) {
        log(" onBidResult");
        // The payload is kept for the next startRequestAd, and the price goes up through
        // notifyBidPrice for the auction.
        resultBidder = bidder;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        //此处加入清缓存代码，释放不必要的内存
        if (mFacebookInterstitialAd != null) {
            mFacebookInterstitialAd.destroy();
            // Clearing the field makes isLoaded return false and the show runnable skip show()
            // until a new request creates an ad.
            mFacebookInterstitialAd = null;
        }

    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");

        if (ctx == null) return null;
        String appid = adPlatConfig.adIdVals;
        String androidId = "";
        // adIdVals must hold at least two comma-separated entries, but only the first is used; for
        // "A_B,C" the placement is "A_B".
        String[] appids = appid.split(",");
        if (appids.length < 2) return null;

        // Without an initialised SDK this round yields no bid; initialisation is started so that a
        // later preLoadBid can succeed.
        boolean isInit = FacebookInitManager.getInstance().isInit();
        if (!isInit) {//放置一些未初始化导致无法加载广告的问题
            log(" sdk no Init");
            FacebookInitManager.getInstance().initSDK(ctx, "",null);
            return null;
        }

        //判断切换广告
        mPlacementId = appids[0];
        // The part before the first underscore becomes the app id: "A_B" gives "A", and a
        // placement with no underscore is used whole.
        String[] placementId = mPlacementId.split("_");
        androidId = placementId[0];
        String token = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // With no bidder token there is nothing to bid with, so no Bidder is returned.
        if (TextUtils.isEmpty(token)) return null;
        String wfName = "facebook_" + adPlatConfig.platId ;

        // setInstl(1) is passed here, while the banner and video adapters pass 0; adzType comes
        // from the zone config.
        final Bidder bidder = new Bidder()
                .setBidName(wfName)
                .setPlatId(ConfigValueParser.parseValue(adPlatConfig.platId))
                .setAppId(androidId)
                .setPlacementId(mPlacementId)
                .setToken(token)
                .setInstl(1)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
        String cfxPrice = adzConfig.customParams.get("bks_return_floor_price");
        // TextUtils.equals treats a missing key as unequal, so the floor price is sent only when
        // the custom param is exactly "1".
        boolean isFlpreturn = TextUtils.equals("1",cfxPrice );
        if (isFlpreturn) {
            bidder.setBks_return_floor_price(isFlpreturn);
            bidder.setBidFloor(getConfigAdPrice());
            bidder.setWfName("Facebook_" + adPlatConfig.platId);
        }
        return bidder;
    }

    @Override
    public void receiveBidResult(boolean isSuccess, double price, String errMsg, Map<String, Object> extra) {
        super.receiveBidResult(isSuccess, price, errMsg, extra);
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        //此处是当前广告平台调用超时的代码，不要直接调用finish和notify关闭广告平台的结果奖励等回调。可以释放一些已有变量
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // A new ad is built for each request from the placement chosen in preLoadBid; loading is
        // asynchronous and true only means the request started.
        mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);
        InterstitialAd.InterstitialLoadAdConfig mLoadAdConfig = mFacebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withBid(bidPayLoad).build();
        mFacebookInterstitialAd.loadAd(mLoadAdConfig);

        return true;
    }

    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
            log("onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            log("onInterstitialDismissed");
            // Dismissal is the only callback that reports a close; display and impression are
            // logged only, and the show report is made in startShowAd.
            notifyCloseAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            log("onError:" + adError.getErrorMessage());
            // The SDK's error message is passed on as the failure reason.
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            log("onAdLoaded");
            notifyRequestAdSuccess();

        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            log("onLoggingImpression");
        }
    };
    @Override
    public void startShowAd() {
        log("startShowAd");
        //此处写代码调用开始广告，用于展示广告
        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is checked inside the runnable because onFinishClearCache may null it
                // between posting and running; notifyShowAd follows show() directly instead of
                // waiting for onInterstitialDisplayed.
                if (mFacebookInterstitialAd != null) {
                    mFacebookInterstitialAd.show();
                    notifyShowAd();
                }
            }
        });

    }
}
