/*
 * Loads and shows an AdMob banner for one ad slot and reports its revenue. startRequestAd builds
 * an AdView on the UI thread, gives it a size based on orientation, attaches a paid-event listener
 * and bannerListener, then starts the load. The listener's onAdLoaded or onAdFailedToLoad settles
 * the request, and mRequestBack makes sure only the first of them counts. startShowAd later adds
 * the loaded view to the host layout using mBannerHeight, and onFinishClearCache removes and
 * destroys it. The paid-event callback writes ecpm, which getAdmobSDKPrice reads back.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.adv.core.AdsManager;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.report.ReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.ReportAppPurchaseManager;

public class AdmobBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 108;

    /**
     * Replaced on every request that reaches the UI thread and set to null in onFinishClearCache,
     * so the show, pause and resume paths do nothing until a new request is made.
     */
    private AdView mBanner = null;
    private String mPid;
    /**
     * Makes sure one loaded ad sends at most one click notification, even though both onAdClicked
     * and onAdOpened report clicks. It is reset in onAdLoaded.
     */
    private boolean mHasBannerClick = false;
    /**
     * Pixel height of the requested AdSize. It is set when the load starts and is read by
     * startShowAd for the layout params.
     */
    private int mBannerHeight;
    /**
     * Reset to false before each load. The first load or failure callback sets it, and any later
     * callback for the same request is ignored.
     */
    private boolean mRequestBack = false;
    /**
     * Revenue of the most recent paid event, converted from micros to currency units. It is
     * cleared at the start of each request.
     */
    private double ecpm = 0;
    /**
     * Mediation adapter class name from the last successful load. It chooses between direct AdMob
     * price reporting and the show-id reporting path.
     */
    private String mBannerLoadName = "";

    public AdmobBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adapterConfig,
                              DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener ironsourceBannerListener) {
        super(viewGroup, context, adapterConfig, adPlatConfig, ironsourceBannerListener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        ecpm = 0;
        // Only the first comma-separated id is used, so "a,b" gives pid "a". An input made only of
        // commas splits to an empty array and falls through to return false.
        String[] adIdArray = adPlatConfig.adIdVals.split(",");
        if (adIdArray.length >= 1) {
            mPid = adIdArray[0];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // When the SDK is not initialized yet, this starts the init and fails the current
                // request instead of waiting for it to finish.
                if (!AdmobInitManager.getInstance().isInit()) {
                    AdmobInitManager.getInstance().initSDK(ctx, "", null);
                    return false;
                }
                mRequestBack = false;
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBanner = new AdView(ctx);
                        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                if (adValue!=null){
                                    // Converts micros to currency units, for example 2,500,000
                                    // micros becomes 2.5.
                                    ecpm = ((double) adValue.getValueMicros() / 1000000);
                                    ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(
                                            adValue.getValueMicros() / 1000000.0,
                                            adPlatConfig.platId,adzConfig.adzCode, mBannerLoadName);
                                    adsRevenueBean.setPrecisionType(adValue.getPrecisionType());
                                    adsRevenueBean.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                                    adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                                    adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                                    if (TextUtils.equals(mBannerLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                                        adsRevenueBean.setCreativeId(creativeId);
                                    }
                                    // The price filter can drop the event here, and then no ecpm
                                    // callback or price report is sent.
                                    if (!ReportAppPurchaseManager.getInstance().canReportAdmobPurchase(adsRevenueBean,adzConfig.priceFilterMap)){
                                        return;
                                    }
                                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, (adValue.getValueMicros() / 1000000.0));
                                    // Zero or negative values skip price reporting, but only after
                                    // ecpmCallBack has already received them.
                                    if (adValue.getValueMicros() <= 0) {
                                        return;
                                    }
                                    String price = ConfigValueParser.microsToPrice((adValue.getValueMicros()));
                                    // A direct AdMob fill reports its price at once. For other
                                    // adapters the price is sent against the current show id, or
                                    // saved for the slot if no show id exists yet.
                                    if (TextUtils.equals(mBannerLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                                        reportAdvPrice(price,1);
                                    }else {
                                        String adsId = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                                        if (!TextUtils.isEmpty(adsId)) {
                                            ReportManager.getInstance().reportPrice(adsId, price, mPid);
                                        } else {
                                            ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                                        }
                                    }
                                    reportUnionAdvPrice(price);
                                }
                            }
                        });
                        mBanner.setAdUnitId(mPid);
                        AdSize adSize = null;
                        // Portrait sizes the banner from the screen width through getAdSize.
                        // Landscape uses a fixed 360 dp adaptive width, which startShowAd matches.
                        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            int screenWidth = CommonUtil.getScreenWidth(ctx);
                            adSize = getAdSize(screenWidth);
                        } else {
                            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                        }
                        mBanner.setAdSize(adSize);
                        mBanner.setAdListener(bannerListener);
                        mBanner.loadAd(getRequest(ctx));
                        // Read after the size is set because startShowAd needs this height to lay
                        // out the view.
                        mBannerHeight = adSize.getHeightInPixels(ctx);
                        setRotaRequestTime();
                        reportUnionRequest();
                    }
                });
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected int getMediationType() {
        return 1;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // Does nothing when no banner has been created. Portrait fills the parent's width, while
        // landscape uses 360 dp converted to pixels so it matches the width requested in
        // landscape.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mBanner != null) {
                        RelativeLayout.LayoutParams adParams = null;
                        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
                        } else {
                            adParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
                        }
                        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        adParams.bottomMargin = AdsUtil.getAdmobBannerBottomMargin();
                        addAdView(mBanner, adParams);
                    }
                }
            });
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
    public void onFinishClearCache() {
        // The view is detached before it is destroyed. The listener is cleared so that late SDK
        // callbacks for the destroyed view are not delivered to this adapter.
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }
        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    /**
     * One listener instance is shared by every AdView this adapter creates.
     */
    private AdListener bannerListener = new AdListener() {
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A failure that arrives after the request has already settled is ignored.
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            // Failures always report the request. Successful loads report it only when the fill
            // came directly from AdMob.
            reportRequestAd();
            final StringBuilder msgSb = new StringBuilder();
            msgSb.append("FailedToLoad = ");
            msgSb.append(loadAdError.getCode());
            log(msgSb.toString());
            notifyRequestAdFail(msgSb.toString());
            ErrorMsgReportManager.LoadErrorBean loadErrorBean = new ErrorMsgReportManager.LoadErrorBean(loadAdError.getCode(), loadAdError.getMessage());
            ErrorMsgReportManager.getInstance().reportErrorMsg(loadErrorBean);
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
            // Sends an extra show report only for fills served through the API adapter.
            tryReportApiAdsShow(mBanner);
        }

        public void onAdLoaded() {
            // A null banner means the adapter was cleared before the load finished.
            if (mBanner==null||mRequestBack){
                return;
            }
            mRequestBack = true;
            log("Loaded");
            mHasBannerClick = false;
            if (mBanner.getResponseInfo()!=null){
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                String id = mBanner.getResponseInfo().getResponseId();
                log("creativeId:"+id);
                setCreativeId(id);
            }
            // Fills served through another mediation adapter turn off data reporting for this ad.
            // Direct AdMob fills turn it on and report the request.
            if (!TextUtils.equals(mBannerLoadName,AdmobManager.ADMOB_ADAPTER_NAME)){
                canReportData = false;
            }else {
                canReportData = true;
                reportRequestAd();
            }
            ErrorMsgReportManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
        }

        // Opening the ad also counts as a click, and the shared flag prevents a second
        // notification.
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    /**
     * Converts a pixel width to dp and applies the configured scale. widthPixels holds the display
     * density, not a width. The width is capped at 1536 px first. For example, 1080 px at density
     * 2.625 gives about 411.4 dp, and with a scale of 1.0 that becomes 411. A scale of exactly 100
     * returns the fixed BANNER size and ignores the width.
     */
    private AdSize getAdSize(int screenWidth) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.density;
        int screenWidth1 = screenWidth;
        if (screenWidth > 1536) {
            screenWidth1 = 1536;
        }
        double admobBannerScale = AdsUtil.getAdmobBannerScale();
        int scalWidth = (int) ((screenWidth1 / widthPixels) * admobBannerScale);
        if (admobBannerScale == 100) {
            return AdSize.BANNER;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, scalWidth);
    }

    /**
     * The body is empty, so every log call in this class discards its message.
     */
    private void log(String msg) {
    }

    private AdRequest getRequest(Context context) {
        // The request is built from the slot config and the current pid.
        return AdmobManager.getInstance().getRequestWithBundle(context, null, adzConfig,mPid);
    }

    /**
     * Reports a show only when the fill came through the API adapter and its credentials carry a
     * non-empty "parameter" value. That value is reported as the placement key together with mPid.
     * If any piece is missing, the method returns without reporting.
     */
    private void tryReportApiAdsShow(AdView bannerView) {
        if (bannerView == null) {
            return;
        }
        if (bannerView.getResponseInfo() == null) {
            return;
        }
        ResponseInfo responseInfo = bannerView.getResponseInfo();
        if (responseInfo == null) {
            return;
        }
        if (!TextUtils.equals(responseInfo.getMediationAdapterClassName(), AdmobManager.API_ADAPTER_NAME)) {
            return;
        }
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo == null) {
            return;
        }
        BaseBundle bundle = adapterResponseInfo.getCredentials();
        if (bundle == null) {
            return;
        }
        String key = bundle.getString("parameter", "");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String pid = mPid;
        if (TextUtils.isEmpty(pid)) {
            return;
        }

        ReportManager.getInstance().reportShowAd(key, "", pid);
        log(" 上报api placementId " + key + " pid " + pid);
    }

    @Override
    public double getAdmobSDKPrice() {
        // Returns the last paid value, or 0 before any paid event or after a new request has reset
        // it.
        if (ecpm>0){
            return ecpm;
        }
        return 0;
    }
}
