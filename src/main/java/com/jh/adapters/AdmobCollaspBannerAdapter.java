/*
 * Requests and shows an AdMob collapsible banner anchored at the bottom, inside the
 * DAUCollaspBannerAdapter lifecycle. startRequestAd takes the first configured ad unit id and
 * initializes the SDK through AdmobInitManager. On success, reqAd builds a new AdView on the UI
 * thread with an adaptive size and a request flagged as collapsible at the bottom. The shared
 * bannerListener turns SDK callbacks into notify calls, and mRequestBack lets only the first load
 * result of each request through. startShowAd later attaches the view using the height computed at
 * request time, and onFinishClearCache detaches it and destroys it once it has been shown.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUCollaspBannerCoreListener;
import com.jh.report.ReportManager;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

/**
 * Admob 折叠 banner sdk接入
 */
public class AdmobCollaspBannerAdapter extends DAUCollaspBannerAdapter {
    //渠道ID
    public static final int ADPLAT_ID = 108;
    /**
     * Current banner view; reqAd replaces it on every request, and it is set to null only when a
     * shown banner is cleared.
     */
    private AdView mBanner = null;
    /**
     * Allows at most one click notification per loaded ad; onAdLoaded resets it.
     */
    private boolean mHasBannerClick = false;
    /**
     * Set by the first load success or failure of a request so that any later result for the same
     * request is ignored; startRequestAd clears it.
     */
    private boolean mRequestBack = false;
    private String mPid;
    /**
     * Pixel height of the requested adaptive size, used as the layout height in startShowAd.
     */
    private int mBannerHeight;
    /**
     * Mediation adapter class name from the response, compared with
     * AdmobManager.ADMOB_ADAPTER_NAME to tell a direct AdMob fill from a mediated one.
     */
    private String mBannerLoadName = "";
    private boolean isloaded = false;
    /**
     * Set on impression; onFinishClearCache destroys the banner and notifies close only when this
     * is true.
     */
    private boolean isShowed = false;

    public AdmobCollaspBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUCollaspBannerCoreListener loadCollaspBannerAdapter) {
        super(viewGroup, context, adzConfig, adPlatConfig, loadCollaspBannerAdapter);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        // The view is detached whenever it exists, but it is destroyed only after an impression.
        // An unshown banner stays in mBanner and, having no parent, is destroyed by the next
        // reqAd.
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }
        if (mBanner != null && isShowed) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
            isShowed = false;
            notifyCloseAd();
        }

    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public boolean startRequestAd() {
        // Reset before any early return so that a rejected start never reports a previous ad as
        // loaded or shown.
        isloaded = false;
        isShowed = false;
        // Only the first comma-separated id is used, so "a,b" gives "a". An empty adIdVals splits
        // into one empty string, which passes the length check and is caught by the isEmpty check
        // below.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];

        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx must be an Activity because it is cast here and in reqAd; a finishing Activity
        // aborts the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("start request");
        mRequestBack = false;
        // The ad is requested only after initialization succeeds; on init failure this class sends
        // no callback.
        AdmobInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                reqAd();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        // true means the request was started, not that an ad has loaded.
        return true;
    }

    private void log(String msg) {
    }

    private void reqAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // A banner that was never attached is destroyed before it is replaced; an attached
                // one is left for onFinishClearCache to remove.
                if (mBanner != null && mBanner.getParent() == null) {
                    mBanner.setAdListener(null);
                    mBanner.destroy();
                }
                mBanner = new AdView(ctx);
                // Converts the paid value from micros to currency units (250000 micros gives 0.25)
                // for the revenue bean, and stops if the purchase manager filters it out or the
                // value is not positive.
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if(adValue != null){
                            ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(adValue.getValueMicros() / 1000000d,adPlatConfig.platId,adzConfig.adzCode,mBannerLoadName);
                            adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                            adsRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                            adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                            adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                            if(TextUtils.equals(mBannerLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                                adsRevenueBean.setCreativeId(creativeId) ;
                            }
                            if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean, adzConfig.priceFilterMap)) {
                                return;
                            }
                            if(adValue.getValueMicros() <= 0){
                                return;
                            }
                            String eCpm = ConfigValueParser.convertMicrosToPrice(adValue.getValueMicros());
                            // Direct AdMob fills report through reportAdvPrice. Mediated fills
                            // report against the current show id, or store the price under adzId
                            // when no show id exists yet.
                            if(TextUtils.equals(mBannerLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                                reportAdvPrice(eCpm,1);
                            }else {
                                //聚合第三方时走聚合的价格上报
                                String showId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(showId)) {
                                    ReportManager.getInstance().reportPrice(showId, eCpm, mPid);
                                } else {
                                    ReportManager.getInstance().saveShowPrice(adzConfig.adzId, eCpm);
                                }
                            }

                            reportUnionAdvPrice(eCpm);
                        }
                    }
                });
                mBanner.setAdUnitId(mPid);
                AdSize adSize;
                // Portrait uses the full screen width converted to dp; landscape uses a fixed 360
                // dp, which matches the 360 dp view width in startShowAd.
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏的情况
                    int width = CommonUtil.getScreenWidth(ctx);
                    adSize = getAdSize(width);
                } else {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);

                mBanner.setAdListener(bannerListener);

                mBanner.loadAd(getRequest(ctx));

                // The height comes from the requested size, not from the ad that eventually loads.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                setRotaRequestTime();
                reportUnionRequest();
            }
        });
    }

    private AdRequest getRequest(Context context) {
        HashMap<String, Object> extras = new HashMap<>();
        // Extra that asks AdMob for a collapsible banner expanding from the bottom.
        extras.put("collapsible", "bottom");
        return AdmobManager.getInstance().getRequestWithBundle(context, extras,adzConfig,mPid);
    }

    @Override
    protected int getMediationType() {
        return 1;
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();

        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Results that arrive after a timeout or after the Activity is finishing are dropped
            // without notification.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            // A failure always reports the request, whereas a success reports it only for direct
            // AdMob fills.
            reportRequestAd();
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            int errorCode = loadAdError.getCode();
            String message = loadAdError.getMessage();
            ErrorMsgReportManager.LoadErrorBean errorMsg = new ErrorMsgReportManager.LoadErrorBean(errorCode, message);
            ErrorMsgReportManager.getInstance().reportErrorMsg(errorMsg);
            setRotaRequestTime();
        }

        @Override
        public void onAdOpened() {
            log("Opened");
        }

        @Override
        public void onAdLoaded() {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Guards against a load callback arriving after the banner was cleared.
            if (mBanner == null) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("Loaded");
            mHasBannerClick = false;
            if (mBanner.getResponseInfo() != null) {
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
            }

            // For mediated fills canReportData is turned off and the request report is skipped.
            if (!TextUtils.equals(mBannerLoadName,AdmobManager.ADMOB_ADAPTER_NAME)) {
                canReportData = false;
            } else {
                canReportData = true;
                reportRequestAd();
            }
            ErrorMsgReportManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
            // The loaded flag is set last, after success has been notified.
            isloaded = true;
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
            isShowed = true;
        }
    };

    /**
     * 根据屏幕宽度获取适配宽度的参数
     */
    private AdSize getAdSize(int adWidth) {
        // Converts a pixel width to dp by dividing by the screen density, after capping it at 1536
        // px. For example, 1080 px at density 2.75 gives 392 dp, and 2000 px at density 2.0 is
        // capped to 1536 and gives 768 dp.
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.util.DisplayMetrics outMetrics = new android.util.DisplayMetrics();
        display.getMetrics(outMetrics);
        // Holds the density factor, not a pixel width.
        float widthPixels = outMetrics.density;
        if (adWidth > 1536) {
            adWidth = 1536;
        }
        int adWidthDp = (int) (adWidth / widthPixels);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidthDp);
    }

    @Override
    public void startShowAd() {
        // In portrait the banner spans the parent's width; in landscape it is 360 dp wide and
        // centered. Both use mBannerHeight as the height.
        RelativeLayout.LayoutParams rllp = null;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏的情况
            rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            rllp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        }
        addAdView(mBanner, rllp);
    }
}
