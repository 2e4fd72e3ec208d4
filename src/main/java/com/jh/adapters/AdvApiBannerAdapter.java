/*
 * Loads a banner through ApiBannerView and attaches it to the parent view when shown.
 * startRequestAd works out an app id and placement id from the comma-separated config, with fixed
 * or rearranged ids for some platform ids, and looks up an api id through AdvApiAdapterConfig. It
 * gates api id 21 on AdvApiOfflineAdsManager being ready, then creates and loads the banner on the
 * UI thread. mAdvDelegate receives the outcome; the isBack flag lets through only the first
 * success or failure of each request. A success stores the view for startShowAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.view.ApiBannerView;

public class AdvApiBannerAdapter extends DAUBannerAdapter {

    public final static int ADPLAT_ID = 0;
    /**
     * Rebuilt on each request to include the platform id.
     */
    private  String TAG = "AdvApi Banner ";
    private View loadView;
    private ApiBannerView banner;
    /**
     * Set by the first load callback of a request, so later success or failure callbacks are
     * ignored.
     */
    private boolean isBack;

    private void log(String msg){
        DAULogger.LogDByDebug(TAG + msg);
    }

    public AdvApiBannerAdapter(ViewGroup Adsparent, Context context, DAUBannerConfig adConfig, DAUAdPlatDistribConfig adPlat, DAUBannerCoreListener bannerListener) {
        super(Adsparent,context, adConfig, adPlat, bannerListener);
    }

    @Override
    public void onFinishClearCache() {
        // Destroys the banner view and drops the stored view, so startShowAd shows nothing until
        // the next load.
        log(" onFinishClearCache banner ： " + banner);
        if(banner != null){
            banner.onDestroy();
            banner = null;
        }

        if(loadView != null){
            loadView = null;
        }
    }

    @Override
	public boolean startRequestAd() {
        TAG = adPlatConfig.platId + "---Api Banner---";
        log("广告开始");
        String adPlatIdVals = adPlatConfig.adIdVals;
        String[] adId = adPlatIdVals.split(",");

        int platId = adPlatConfig.platId;
        // Integer division reduces long ids to their base id, e.g. 52101 becomes 521.
        if (platId > 10000) {
            platId = platId / 100;
        }
        // Platform 521 ignores the config and uses fixed ids; 528 and 532 keep "1" as app id and
        // use the first config value as placement, e.g. "abc" gives pId "abc".
        if (521 == platId) {
            adId = new String[]{"1", "1"};
        }
        if (528 == platId || 532 == platId) {
            adId = new String[]{"1", adId[0]};
        }

        String appId = "";
        String pId = "";
        if (adId.length >= 1) {
            appId = adId[0];
            if (adId.length >= 2) {
                pId = adId[1];
            }
        } else {
            return false;
        }
        log("appid : " + appId);
        log("pid : " + pId);

        // Both ids are required; a config with a single value fails here unless one of the
        // overrides above supplied a second.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Uses the second element of the array returned for this platform id.
        int apiId = AdvApiAdapterConfig.getApiIds(platId)[1];
        log("apiId" + " : " + apiId);
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Reset before loading so this request's first callback is accepted.
        isBack = false;
        // For api id 21, an uninitialized manager starts initializing and this request fails; a
        // later request can load once init has completed.
        if (apiId == 21) {
            if (!AdvApiOfflineAdsManager.getInstance().canRequestAds()) {
                return false;
            }
            if (!AdvApiOfflineAdsManager.getInstance().isInit()) {
                AdvApiOfflineAdsManager.getInstance().initSDK(ctx, null, null);
                return false;
            }
        }
        final String finalAppId = appId;
        final String finalPId = pId;
        final int finalApiId = apiId;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 log("loadAd");
                 // loadAd takes pId before appId, while the ApiBannerView constructor takes appId
                 // first.
                 loadAd(finalApiId, finalPId, finalAppId);
            }
        });

		return true;
	}

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return ;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is added, then the show is notified, only after a successful load
                // stored it.
                if(loadView != null){
                    addAdView(loadView);
                    notifyShowAd();
                }
            }
        });
    }

    private void loadAd(int apiId, String pId, String appId) {
        banner = new ApiBannerView(ctx, apiId, appId, pId, mAdvDelegate);
        banner.setRotate(false);
        // The close button is shown only when closeBtn is exactly 1.
        boolean isClose = ((DAUBannerConfig) adzConfig).closeBtn == 1;
        DAULogger.LogDByDebug("isClose : " + isClose);
        banner.showClose(isClose);
        banner.load();
    }

    com.ixnovio.api.utils.AdData mAdvDelegate = new AdData() {

        @Override
        public void onClosedAd(View view) {
            log(" 关闭  ");
            notifyCloseAd();
        } 

        @Override
        public void onCompleted(View view) {
            log(" onCompleted");
        }

        @Override
        public void onDisplayed(View view) {
        }

        @Override
        public void onClicked(View view) {
            log(" 点击  ");
            notifyClickAd();
        }

        @Override
        public void onRecieveSuccess(View view, String creativeId, boolean canOnlineInstall) {
            log(" 请求成功  paramView : " + view);
            if(isBack){
                return;
            }
            setCanOnlineInstall(canOnlineInstall);
            setCreativeId(creativeId);
            isBack = true;
            loadView = view;
            notifyRequestAdSuccess();
        }

        @Override
        public void onRecieveFailed(View view, final String error) {
            log(" 请求失败 " + error);
            if(isBack){
                return;
            }
            isBack = true;
            // report the failure after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyRequestAdFail(error);
                }
            }, 1000);
        }

        @Override
        public void onSpreadPrepareClosed() {
            log(" SpreadPrepareClosed");
        }
    };
}
