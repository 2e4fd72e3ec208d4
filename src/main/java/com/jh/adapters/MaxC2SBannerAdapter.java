/*
 * Loads an AppLovin MAX adaptive banner, maps its callbacks onto the base adapter's notify
 * methods, and reports revenue and price. startRequestAd checks the placement id, Activity and SDK
 * state, then builds a fresh MaxAdView, wires review, ad and revenue listeners, sizes it, stops
 * auto refresh and loads. Price reporting for the ZDravivan network needs two flags set by
 * separate callbacks, display and revenue, and fires when the second of them arrives. Revenue from
 * other networks is reported as soon as it is paid. showBannerView attaches the view, and
 * onFinishClearCache detaches and destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class MaxC2SBannerAdapter extends DAUBannerAdapter {

    /**
     * Read only by setBidPlatformId; when null, the default branch there turns off bidding reports
     * and leaves the extra parameters empty.
     */
    private DAUAdmobChildConfig mVirIds = null;
    /**
     * Reset to 0 on each request and returned by getSDKPrice; isErrorMetaPrice can raise it to the
     * floor or configured price.
     */
    private double ecpm = 0;
    private MaxAdView bannerAdView;
    private String childPlacementId;
    /**
     * Makes sure a request reports at most one load failure; startRequestAd clears it before each
     * load.
     */
    private boolean isLoadBack;
    public static final int ADPLAT_C2S_ID = 859;
    private String mPid;
    /**
     * Banner height in pixels, computed in startRequestAd and used as the layout height in
     * showBannerView.
     */
    private int mBannerHeight;
    /**
     * Network name compared in showBannerView, for the AdMob bottom margin, and in
     * isErrorMetaPrice, for the Facebook price check.
     */
    private String mBannerLoadName = "";
    private String adNetWorkName = "";
    /**
     * Last ad passed to onAdRevenuePaid; reportJhAdvPrice needs it to be non-null before it
     * reports.
     */
    private MaxAd maxRevenueAd = null;
    /**
     * Revenue from the network with this name is reported only after the display callback as well;
     * other names are reported when revenue is paid.
     */
    private String ZDravivanNetWorkName = "ZDravivan";

    /**
     * Prefixes every message with the platform id so that logs from different adapters can be told
     * apart.
     */
    private void log(String msg) {
        String kid = adPlatConfig.platId + "------Max C2S Banner ";
        DAULogger.LogDByDebug(kid + msg);
    }


    public MaxC2SBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig dAUBannerConfig, DAUAdPlatDistribConfig facConfig, DAUBannerCoreListener listener) {
        super(viewGroup, context, dAUBannerConfig, facConfig, listener);
    }

    /**
     * Returns false on every early exit, with no ad created. It returns true only after loadAd has
     * been called on a new view.
     */
    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated value is used. For example, "a,b" gives mPid "a". A
        // string made only of commas, such as ",", splits to an empty array and is rejected here.
        // An empty string splits to [""], which the isEmpty check below rejects.
        String[] st = adPlatConfig.adIdVals.split(",");
        if (st.length < 1) {
            return false;
        }
        mPid = st[0];
        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity here and below; the cast throws ClassCastException for any other
        // Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return false;
        }

        // If the SDK is not yet initialised, this sets the mediation provider, starts init and
        // fails the current request. A later request can go ahead once isInit returns true.
        if (!ApplovinInitManager.getInstance().isInit()) {
            ApplovinInitManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            ApplovinInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        // Clears per-request state so that a creative id, price or network name left from the
        // previous load does not leak into this request's reports.
        setCreativeId("");
        isLoadBack = false;
        ecpm = 0;
        adNetWorkName = "";
        bannerAdView = new MaxAdView(mPid, (Activity) ctx);
        // The stored creative id is read later, when the delayed task in reportMaxValue runs.
        bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        bannerAdView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            // Sets the show flag before trying to report. For a ZDravivan ad whose revenue arrived
            // first, this call is the one that reports the price.
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" Banner onAdDisplayed : ");
                setSdkShowCallback(true);
                reportJhAdvPrice();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" Banner onAdHidden : ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" Banner onAdClicked : ");
                notifyClickAd();
            }

            // MAX may report a failure more than once; isLoadBack passes only the first one on, as
            // its error code in text form.
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" Banner onAdLoadFailed code: " + maxError.getCode() + " msg: " + maxError.getMessage());
                if (isLoadBack) {
                    return;
                }
                isLoadBack = true;
                notifyRequestAdFail(maxError.getCode() + "");
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" Banner onAdDisplayFailed : ");
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                log(" Banner onAdExpanded : ");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                log(" Banner onAdCollapsed : ");
            }
        });

        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid " + ad);
                //set revenue callback
                setSdkRevenueCallback(true);
                // The ad is stored before the checks so that reportJhAdvPrice can use it later.
                // For ZDravivan: revenue before display means nothing is reported yet, and
                // onAdDisplayed reports it. Display before revenue means it is reported here.
                // Other networks go straight to reportAdsRevenue, whatever the show flag.
                maxRevenueAd = ad;
                if (ad != null) {
                    if (TextUtils.equals(ad.getNetworkName(), ZDravivanNetWorkName)) {
                        if (isSdkShowCallback()) {
                            reportJhAdvPrice();
                        }
                    } else {
                        log("缓存平台非Zmaticoo 直接上报价格新事件");
                        reportAdsRevenue(ad);
                    }
                }
            }
        });
        int height;
        // In portrait the adaptive height comes from the Activity's width. In landscape it uses a
        // fixed 360 dp width, which matches the 360 dp width set in showBannerView.
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
        } else {
            height = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
        }

        // getAdaptiveSize gives dp, so the height is converted to pixels for
        // RelativeLayout.LayoutParams.
        mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, height);
        bannerAdView.setExtraParameter("adaptive_banner", "true");

        AmazonManager.getInstance().addMaxAmazonBanner(ctx,adzConfig,bannerAdView);

        //子平台竞价开始
        reportChildBidRequest();
        reportUnionBidRequest();

        // Auto refresh is stopped before loading, so a new banner comes only from a new call to
        // startRequestAd.
        stopBannerRefresh();
        if (bannerAdView == null) {
            return false;
        }

        bannerAdView.loadAd();
        setRotaRequestTime();
        return true;
    }

    @Override
    public void startShowAd() {
    }

    /**
     * Portrait fills the parent's width. Landscape uses 360 dp, the same width used to size the
     * height. Google AdMob and Ad Manager banners get an extra bottom margin. Runs through
     * ShowBannerRunnable.
     */
    final void showBannerView() {
        RelativeLayout.LayoutParams layoutParams = null;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//设置子布局横向居中
        if ("Google Admob".equalsIgnoreCase(mBannerLoadName)
                || "Google Ad Manager".equalsIgnoreCase(mBannerLoadName)) {
            int bottomMargin = AdsUtil.getAdmobBannerBottomMargin();
            layoutParams.bottomMargin = bottomMargin;
        }
        // If the view has already been cleared, it returns without adding anything and without
        // calling notifyShowAd.
        if (bannerAdView == null) {
            return;
        }

        addAdView(this.bannerAdView, layoutParams);
        notifyShowAd();
    }


    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    /**
     * Pause and resume only toggle visibility; the view and its listeners stay alive.
     */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The listener is cleared before destroy so that no more ad callbacks reach this adapter. The
     * view is set to null so that later null checks skip it.
     */
    @Override
    public void onFinishClearCache() {
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }
        if (bannerAdView != null) {
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }

    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    /**
     * setBidPlatformId clears and refills this map. getExtraReportParameter returns the map
     * itself, not a copy.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    /**
     * Clears the revenue flag before reporting, so a second call for the same revenue reports
     * nothing. Only ZDravivan ads are reported here; other networks were already reported in the
     * revenue listener.
     */
    @Override
    public void reportJhAdvPrice() {
        log("reportJhAdvPrice isSdkRevenueCallback " + isSdkRevenueCallback() + " isSdkShowCallback " + isSdkShowCallback() + " maxRevenueAd " + maxRevenueAd);
        if (isSdkRevenueCallback() && maxRevenueAd != null) {
            setSdkRevenueCallback(false);
            String networkName = maxRevenueAd.getNetworkName();
            if (TextUtils.equals(networkName, ZDravivanNetWorkName)) {
                reportAdsRevenue(maxRevenueAd);
            }
        }
    }

    /**
     * Passes revenue to the ecpm callback and to the price filter. AppLovin and APPLOVIN_EXCHANGE
     * are treated as aggregated and use reportAdvPrice with type 1; other networks report through
     * MaxReportManager. The purchase bean is always built and sent, even when the price report is
     * skipped.
     */
    private void reportAdsRevenue(MaxAd ad) {
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
        String mentionsName = ad.getNetworkName();
        boolean canReport = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(mentionsName), adzConfig.priceFilterMap);
        boolean revenueTypeAggregation = false;
        if (TextUtils.equals(mentionsName, "AppLovin") ||
                TextUtils.equals(mentionsName, "APPLOVIN_EXCHANGE")) {
            revenueTypeAggregation = true;
        }
        boolean allowZMinor = true;
        // A ZDravivan ad with no show callback has its price sent as "0" and is not counted as a
        // purchase.
        if (!isSdkShowCallback() && TextUtils.equals(ZDravivanNetWorkName, mentionsName)) {
            allowZMinor = false;
        }
        String adIdVal = MaxAdRevenueUtil.getReportPid(ad, adzConfig, isBidding());

        if (canReport && ad.getRevenue() > 0) {
            // Revenue is scaled by one million before formatting. For example, 0.0025 becomes
            // 2500.
            String priceStr = ConfigValueParser.formatPrice(ad.getRevenue() * 1000000);
            if (!allowZMinor) {
                priceStr = "0";
            }
            if (revenueTypeAggregation) {
                reportAdvPrice(priceStr, 1);
            } else {
                MaxReportManager.getInstance().reportPrice(adIdVal, priceStr, mPid);
            }
            reportUnionAdvPrice(priceStr);
        }

        ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, mentionsName);
        // Revenue that arrives before any display callback is marked invalid.
        adsRevenueBean.setInvalidRevenue(!isSdkShowCallback());
        adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
        reportMaxValue(adsRevenueBean, revenueTypeAggregation, adIdVal, canReport && allowZMinor);
    }

    /**
     * Runs on the main thread after 2000 ms. creativeId is read when the task runs, not when it is
     * posted, so an id generated during the delay is still included. Non-aggregated ads look their
     * creative id up by adIdVal; the local variable shadows the field.
     */
    private void reportMaxValue(ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean,
                                boolean thirdAdConfig, String adIdVal, boolean isPurc) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if (thirdAdConfig) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    String creativeId = MaxReportManager.getInstance().getCreativeId(adIdVal);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, isPurc);
            }
        }, 2 * 1000);
    }

    /**
     * Returns one of two fixed ids, chosen by isBidding; setBidPlatformId stores it as platformId
     * for APPLOVIN_EXCHANGE.
     */
    @Override
    public Integer getMaxExchangePlatId() {
        return isBidding() ? 871 : 805;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void stopBannerRefresh() {
        if (bannerAdView != null) {
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }


    /**
     * The threshold is floorPrice when bidding, otherwise the configured price. Only a Facebook ad
     * below it counts as an error, and then ecpm is raised to the threshold. For example, ecpm 0
     * with floor 1.5 sets ecpm to 1.5 and returns true.
     */
    private boolean isErrorMetaPrice() {
        double cpmPrice = 0;
        if (isBidding()) {
            cpmPrice = this.floorPrice;
        } else {
            cpmPrice = adPlatConfig.price;
        }

        boolean isError = ecpm < cpmPrice
                && "Facebook".equalsIgnoreCase(mBannerLoadName);
        if (isError) {
            ecpm = cpmPrice;
        }

        return isError;
    }

    /**
     * mentionsName must not be null, because a switch on a null String throws
     * NullPointerException. The map is cleared first so keys from an earlier call do not remain.
     */
    private void setBidPlatformId(String mentionsName) {
        extraReportParameter.clear();
        switch (mentionsName) {
            case "AppLovin":
                canReportData = true;
                break;
            //子渠道是AppLovin的
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
            //子渠道非AppLovin的
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }

                // Bidding is reported only when the child config's bidding value is exactly 1.
                canReportBidding = false;
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }
}
