/*
 * Loads and shows a 320x50 inline Yandex banner. startRequestAd takes the ad unit from the second
 * field of adIdVals and makes sure the SDK is initialized. It then creates and loads a
 * BannerAdView on the UI thread. The listener reports the load result, and startShowAd adds the
 * view centered in the container. onFinishClearCache detaches, unhooks and destroys the view. The
 * isCanRenderBanner flag lets only the first load result after a request be reported, and blocks
 * loads that arrive after cleanup.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

@Keep
public class YandexBannerAdapter extends DAUBannerAdapter {

    public final static int ADPLAT_ID = 844;

    private BannerAdView adView;
    /**
     * Set true by each request and cleared by the first load result or by cleanup. It is volatile
     * so that a value written on one thread is seen by the UI-thread code that reads it.
     */
    private volatile boolean isCanRenderBanner = true;//控制是否渲染广告

    public YandexBannerAdapter(ViewGroup rootContainer, Context ctx, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener coreListener) {
        super(rootContainer, ctx, adzConfig, adPlatConfig, coreListener);
    }

    private void log(String msg) {
        String logText = adPlatConfig.platId + "------Yandex Banner ";
        DAULogger.LogDByDebug(logText + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The flag is cleared first, so a load that finishes after cleanup is not reported as a
        // success.
        isCanRenderBanner = false;
        if (rootView != null && adView != null) {
            rootView.removeView(adView);
        }
        if (adView != null) {
            // The listener is removed before destroy so the discarded view sends no more events.
            adView.setBannerAdEventListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // 开始请求广告
        log("广告开始");
        isCanRenderBanner = true;
        String mAdIdVals = adPlatConfig.adIdVals;
        // For "app,unit" the ad unit is "unit". Fewer than two fields, or an empty second field,
        // fails the request at once.
        String[] aIdValsArr = mAdIdVals.split(",");
        if (aIdValsArr.length < 2) {
            return false;
        }
        log(": " + adPlatConfig.adIdVals);
        String mPid = aIdValsArr[1];
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // If the SDK is not ready, init is started and this request fails. A later request can
        // load once init has finished.
        if (!YandexInitManager.getInstance().isInit()) {
            YandexInitManager.getInstance().initSDK(ctx,"",null);
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // adView is assigned inside the posted task, so right after startRequestAd returns
                // it may still be null or the old view.
                adView = new BannerAdView(ctx);
                adView.setAdUnitId(mPid);
                adView.setAdSize(BannerAdSize.inlineSize(ctx, 320, 50));
                adView.setBannerAdEventListener(bannerAdEventListener);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });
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
                // The view is null if the posted load has not run yet or if cleanup has already
                // destroyed it. In either case nothing is added.
                if (null != adView) {
                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    addAdView(adView, layoutParams);
                }
            }
        });
    }

    /*
     * 请求广告事件监听
     * */
    BannerAdEventListener bannerAdEventListener = new BannerAdEventListener() {
        @Override
        public void onAdLoaded() {
            // Called when an ad is loaded
            if (adView == null || !isCanRenderBanner) {
                return;
            }
            log("onLoad");
            // Clearing the flag here means later onAdLoaded calls on the same view do not report
            // success again.
            isCanRenderBanner = false;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            // Called when an ad request failed
            isCanRenderBanner = false;
            String errorMsg = "onError:" + adRequestError.getDescription();
            log(errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
            // Called when user is about to leave application
            log("onLeftApplication");

        }

        @Override
        public void onReturnedToApplication() {
            // Called when user returned to application
            log("onReturnedToApplication");
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            // Called when an impression is recorded for an ad
            log("onImpression");
            // The SDK impression is what gets reported as the banner being shown.
            notifyShowAd();
        }
    };
}
