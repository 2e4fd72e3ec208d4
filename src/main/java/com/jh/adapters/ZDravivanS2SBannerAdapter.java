/*
 * Server-to-server bidding version of the Dravivan banner. preLoadBid reads the app id and
 * placement id, makes sure the SDK is initialised, and returns a Bidder carrying a Dravivan
 * bidding token. onBidResult keeps the ResultBidder, stores its bid id in requestId and reports
 * the price. receiveBidResult passes win or loss on together with the bid's notice URLs.
 * startRequestAd proceeds only once requestId is set, and lodeBanner loads the banner against that
 * id. The listener caches the ready view in cacheView, startShowAd attaches it on the UI thread,
 * and onFinishClearCache releases the ad and the view.
 */
package com.jh.adapters;

import app.appsflyer.BuglyReporter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;
import com.dravivan.sdk.core.DravivanAds;

import java.util.Map;

public class ZDravivanS2SBannerAdapter  extends DAUBannerAdapter {
    public static final int ADPLAT_S2S_ID = 256;
    private static final String TAG = "------ZDravivan S2S Banner ";
    /**
     * Set only by a ready callback that delivers a non-null view, and read by startShowAd.
     */
    private View cacheView = null;
    private BannerAd mBannerAd;
    /**
     * Set by preLoadBid only after init succeeds; startRequestAd loads with it.
     */
    private String placementId;
    /**
     * Bid id from the latest bid result; while it is empty, startRequestAd refuses to load.
     */
    private String requestId;
    private ResultBidder resultBidder;
    /**
     * Set on the first show failure and never cleared, so only one show error per instance is
     * reported.
     */
    private boolean isReportShowError = false;


    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The bid id is kept so that the later load is tied to this bid.
        requestId = resultBidder.getBidId();
        notifyBidPrice(resultBidder.getPrice());

    }

    @Override
    public void receiveBidResult(boolean isWinBid, double elseBidPrice, String elseAdnName, Map<String, Object> extraOffer) {
        super.receiveBidResult(isWinBid, elseBidPrice, elseAdnName, extraOffer);
        // Without a stored bid there are no notice URLs, so only the base class handles the
        // result.
        if (resultBidder==null){
            return;
        }
        notifyDisplayWinner(isWinBid,resultBidder.getNurl(),resultBidder.getLurl(),elseBidPrice,elseAdnName);
    }

    private BannerAdListener mBannerAdListener = new BannerAdListener() {

        // Close events are ignored here.
        @Override
        public void onBannerAdClosed(String id) {

        }
        @Override
        public void onBannerAdShow(String id) {
            log("onBannerAdShow ");
            notifyShowAd();
        }
        @Override
        public void onBannerAdShowFailed(String id, com.dravivan.sdk.ad.utils.error.Error error) {
            log("onBannerAdShowFailed ");
            if (isReportShowError){
                return;
            }
            isReportShowError = true;
            notifyShowAdError(error.getCode(),error.getMessage());
        }
        @Override
        public void onBannerAdClicked(String id) {
            log("onBannerAdClicked ");
            notifyClickAd();
        }
        @Override
        public void onBannerAdFailed(String id, com.dravivan.sdk.ad.utils.error.Error error) {
            String errorString="";
            if (error!=null){
                errorString="errcode: "+error.getCode()+" errMsg: "+error.getMessage();
            }
            log("onBannerAdFailed "+errorString);
            // The SDK error is only logged; the failure is reported with an empty message.
            notifyRequestAdFail("");
        }
        @Override
        public void onBannerAdReady(String id, View bannerView) {
            if (bannerView!=null){
                cacheView = bannerView;
                log("onBannerAdReady ");
                notifyRequestAdSuccess();
            }else {
                log("onBannerAdFailed ");
                // A ready callback without a view counts as a failed request, so nothing is cached
                // to show.
                notifyRequestAdFail("view is null");
            }
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The BannerAd is destroyed only when the container exists; cacheView is dropped so a
        // later show does nothing until a new load succeeds.
        if (mBannerAd != null && rootView != null) {
            rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (cacheView!=null){
            cacheView = null;
        }
    }

    public ZDravivanS2SBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig bannerPlacementParams, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, bannerPlacementParams, adPlatConfig, listener);
    }


    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid:" +adPlatConfig.adIdVals);
        String[] params = adPlatConfig.adIdVals.split(",");
        // Fewer than two comma-separated ids yield no bidder; for example, "app1,pos9" gives app
        // id "app1" and placement "pos9".
        if (params.length<2){
            return  null;
        }
        if (!ZDravivanInitManager.getInstance().isInit()){
            // Init starts with no listener and this round returns no bidder; bidding can succeed
            // on a later call once init has finished.
            ZDravivanInitManager.getInstance().initSDK(ctx,params[0],null);
            return  null;
        }

        placementId = params[1];
        // The same millisecond value is used for the bidding token and for the bidder's timestamp.
        long time = System.currentTimeMillis();
        String token = DravivanAds.getBiddingToken(placementId, time);
        // The zone code and type come from the inherited adzConfig; the zone tag is the platform
        // id as text.
        Bidder bidder = new Bidder()
                .setAppId(params[0])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(""+adPlatConfig.platId)
                .setToken(token)
                .setTimestamp(time)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return  bidder;
    }
    @Override
    public boolean startRequestAd() {
        // Besides a live Activity, a bid id is required, so no load happens before onBidResult has
        // run.
        if (ctx == null || ((Activity)ctx).isFinishing()||TextUtils.isEmpty(requestId)){
            return  false;
        }
        log("startRequestAd ");
        lodeBanner(placementId);
        return  true;
    }
    private void lodeBanner(String pidStr) {
        //1.  Creating a Banner AdView
        BannerAdOptions options = new BannerAdOptions.Builder(pidStr)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx,options);
        mBannerAd.setAdListener(mBannerAdListener);
        //2.Load AD
        mBannerAd.loadAd(requestId);
    }
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx==null|| ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cacheView!=null){
                    showBannerView(cacheView);
                }
            }
        });


    }
    private void showBannerView(View bannerView) {
        try {
            // A View can have only one parent, so it is detached first; otherwise addView would
            // throw IllegalStateException.
            if (bannerView.getParent() != null) {
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                parent.removeView(bannerView);
            }
            addAdView(bannerView);
        } catch (Exception e) {
            log("showBannerView Exception "+e.getMessage());
            BuglyReporter.reportCatchedException(new Throwable("show zmaticoo banner error " + e.toString()));

        }
    }
    private void log(String msg) {
        // Each message is prefixed with the platform id so the logs of different adapters can be
        // told apart.
        DAULogger.LogDByDebug(adPlatConfig.platId+TAG + msg);
    }
}
