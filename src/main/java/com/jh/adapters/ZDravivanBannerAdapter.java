/*
 * Loads one Dravivan banner that does not refresh itself and passes its lifecycle events to the
 * DAU banner base class. startRequestAd reads the app id and placement id from the comma-separated
 * adIdVals. If ZDravivanInitManager is not yet initialised, it starts init and fails this attempt;
 * otherwise lodeBanner creates and loads the BannerAd. The SDK listener caches the ready view in
 * bannerView and reports success, and startShowAd later attaches that view on the UI thread
 * through addAdView. onFinishClearCache drops both the BannerAd and the cached view.
 */
package com.jh.adapters;

import app.appsflyer.BuglyReporter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.dravivan.sdk.ad.banner.BannerAd;
import com.dravivan.sdk.ad.banner.BannerAdListener;
import com.dravivan.sdk.ad.banner.BannerAdOptions;

/**
 * Banner adapter for the Dravivan SDK. It requests one banner that does not refresh itself and
 * holds the returned view until startShowAd attaches it.
 */
public class ZDravivanBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 258;
    private static final String TAG = "------ZDravivan Banner ";
    private BannerAd mBannerAd;
    private View bannerView;
    /**
     * Set on the first show failure and never cleared in this class, so at most one show error per
     * adapter instance reaches notifyShowAdError.
     */
    private boolean isReportShowError = false;

    private BannerAdListener mBannerAdListener = new BannerAdListener() {

        @Override
        public void onBannerAdClosed(String id) {
            log("onBannerAdClosed: " + id);
        }
        @Override
        public void onBannerAdShow(String id) {
            log("onBannerAdShow ");
            notifyShowAd();
        }
        @Override
        public void onBannerAdShowFailed(String id, com.dravivan.sdk.ad.utils.error.Error error) {
            log("onBannerAdShowFailed: " + error.getCode() + ", message: " + error.getMessage());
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
            // The error may be null, so the details default to empty; they are only logged, and
            // the failure is reported with an empty message.
            String errorString="";
            if (error!=null){
                errorString="errcode: "+error.getCode()+" errMsg: "+error.getMessage();
            }
            log("onBannerAdFailed "+errorString);
            notifyRequestAdFail("");
        }
        @Override
        public void onBannerAdReady(String id, View bannerView) {
            if (bannerView!=null){
                log("onBannerAdReady ");
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                ZDravivanBannerAdapter.this.bannerView = bannerView;
                notifyRequestAdSuccess();
            }else {
                log("onBannerAdFailed ");
                // A ready callback without a view counts as a failed request, so nothing is cached
                // for startShowAd.
                notifyRequestAdFail("view is null");
            }
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The BannerAd is removed and destroyed only when the container also exists; clearing
        // bannerView means a startShowAd after this shows nothing until a new load succeeds.
        if (mBannerAd != null && rootView != null) {
            rootView.removeView(mBannerAd);
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (bannerView!=null){
            bannerView = null;
        }
    }

    public ZDravivanBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig bannerPlacementParams, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, bannerPlacementParams, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so this adapter expects an Activity context.
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return  false;
        }
        log("startRequestAd ");
        // For example, "app1,pos9" gives appid "app1" and posId "pos9"; entries after the second
        // are ignored, and fewer than two fail the request.
        String[] params = adPlatConfig.adIdVals.split(",");
        if (params.length<2){
            log("参数配置错误 ");
            return  false;
        }
        String appid = params[0];
        String posId = params[1];
        if (!ZDravivanInitManager.getInstance().isInit()){
            // Init runs with no listener and this request returns false, so a banner can only load
            // on a later request once init has completed.
            ZDravivanInitManager.getInstance().initSDK(ctx,appid,null);
            return  false;
        }
        lodeBanner(posId);
        return  true;
    }
    private void lodeBanner(String pidStr) {
        //1.  Creating a Banner AdView
        BannerAdOptions options = new BannerAdOptions.Builder(pidStr)
                .setAutoRefresh(false)
                .build();
        mBannerAd = new BannerAd(ctx,options);
        mBannerAd.setAdListener(mBannerAdListener);

        // Loads without a request id, unlike the S2S adapter, which passes its bid id.
        mBannerAd.loadAd();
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
                if (bannerView!=null){
                    showBannerView(bannerView);
                }
            }
        });

    }
    private void showBannerView(View bannerView) {
        try {
            // A View can have only one parent, so it is detached from any earlier container first;
            // otherwise addView would throw IllegalStateException.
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
