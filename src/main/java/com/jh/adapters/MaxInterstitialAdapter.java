/*
 * Loads and shows an AppLovin MAX interstitial for one ad placement inside the DAU interstitial
 * framework. startRequestAd checks the config and Activity, then initializes the SDK through
 * ApplovinInitManager. On success, loadAd builds or reuses the MaxInterstitialAd, attaches the
 * load/show, creative-id and revenue listeners, applies retry and floor settings, and starts the
 * load. A load result is read 200 ms later to set the price, the network-specific report fields
 * and the second-price data before success is notified. Revenue callbacks report prices at once
 * and send a fuller revenue record 2 seconds later, using the shared ecpm, mPid, childPlacementId
 * and creativeId state.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

/**
 * @desc: Max插屏广告适配器
 */
public class MaxInterstitialAdapter extends DAUInterstitialAdapter {
    // 平台Id
    public final static int ADPLAT_ID = 760;

    /**
     * Virtual id config looked up from the child placement and the MAX unit id after each load; it
     * feeds the max-price platform lookups.
     */
    private DAUAdmobChildConfig mVirIds = null;
    /**
     * Placement id of the network that filled, resolved from the loaded ad; used in bidding
     * reports and when saving bidding prices at show time.
     */
    private String childPlacementId;
    /**
     * MAX ad unit id of the current ad object; loadAd compares against it to decide whether the
     * existing MaxInterstitialAd can be reused.
     */
    private String mPid;
    private MaxInterstitialAd interstitialAd;
    /**
     * Extra report fields, cleared at each request start and filled only when the exchange network
     * fills the ad.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Returned by getAdNetworkName; reset to empty on each request and set only when the loaded
     * price was raised by isErrorMetaPrice or is zero or below.
     */
    private String adNetWorkName = "";

    public MaxInterstitialAdapter(Context ctx, DAUInterstitialConfig adzConfig
            , DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Ready only when an ad object exists and the SDK reports it loaded; after
        // onFinishClearCache the null ad reads as not loaded.
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Detaching the listener before dropping the reference stops late SDK callbacks from
        // reaching this adapter, and the null ad makes the next loadAd build a fresh object.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 805;
    }

    private boolean isErrorMetaPrice(String netWorkName) {
        // Raises the price to the configured platform price when the network name matches this
        // literal case-insensitively and reports less. For example, ecpm 0.5 with price 1.2
        // becomes 1.2 and returns true; any other network, or a price at or above the config, is
        // left unchanged.
        if (ecpm < adPlatConfig.price && "Facebook".equalsIgnoreCase(netWorkName)) {
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    @Override
    public boolean startRequestAd() {
        // Clearing drops exchange fields from an earlier load so they are not reported for a
        // network that did not fill this time.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        String adIdVal = adPlatConfig.adIdVals;
        // Only the first comma-separated value is used as the MAX unit id, so "abc,def" gives pid
        // "abc". A value with nothing before the first comma is rejected by the isEmpty check
        // below.
        String[] split = adIdVal.split(",");
        if (split.length < 1) {
            return false;
        }
        String pid = split[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is used as an Activity throughout; a finishing Activity makes the request return
        // false.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Reset so a creative id from the previous ad is not attached to this one; the review
        // listener sets the new id.
        setCreativeId("");
        boolean b = ApplovinInitManager.getInstance().InitAtRequest();
        if (!b) {
            return false;
        }
        adNetWorkName = "";
        // The method returns true as soon as init starts, and the load itself runs later in
        // onInitSucceed. onInitFail does nothing, so no failure is notified from here.
        ApplovinInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                // The Activity may have finished while the SDK was initializing.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object data) {

            }
        });

        return true;
    }

    private void loadAd(String pid) {
        // A new ad object is built only when none exists or the unit id changed. Otherwise the
        // existing one is reused, and its listeners are replaced below.
        if (interstitialAd == null || !pid.equals(mPid)) {
            interstitialAd = new MaxInterstitialAd(pid, (Activity) ctx);
            AmazonManager.getInstance().addMaxAmazonInterstitial(ctx, adzConfig, interstitialAd);
        }
        mPid = pid;
        // Price and the timeout-success flag are reset for each load so values from a previous ad
        // are not reported.
        ecpm = 0;
        isTimeOutSuccess = false;
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" onAdLoaded");
                // 延时200ms后再读取广告信息
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Results arriving after the request timed out are dropped, so no success
                        // notification or price reporting happens for them.
                        if (!isTimeOut) {
                            if (ctx == null || ((Activity) ctx).isFinishing()) {
                                return;
                            }
                            // A null name becomes "" so the switch in setWFPlatformId does not
                            // throw.
                            String netWorkName = ad.getNetworkName() != null ? ad.getNetworkName() : "";
                            log(" Inter Loaded name : " + netWorkName + " pid " + ad.getNetworkPlacement());
                            childPlacementId = BiddingReportManager.getInstance().
                                    getMaxBiddingReportPid(netWorkName, ad.getNetworkPlacement(), adzConfig, mPid, isBidding());

                            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);

                            ecpm = ad.getRevenue();
                            // reportFilledValueEvent receives the raw SDK revenue, not the
                            // adjusted ecpm.
                            if (isErrorMetaPrice(netWorkName) || ecpm <= 0) {
                                reportFilledValueEvent(netWorkName, childPlacementId, ad.getRevenue());
                                adNetWorkName = netWorkName;
                            }

                            // Runs before the success notification, so canReportData and the
                            // exchange report fields are already set when it is sent.
                            setWFPlatformId(netWorkName);

                            notifyWFRequestAdSuccessWithTimeOut();

                            // Second-price data built from the loaded ad and the virtual ids is
                            // stored on the adapter; reportMaxValue later reads the second prices
                            // back through getMaxSecondPrice and getMaxSecondPriceBackUp.
                            MaxPriceBean maxPriceBean = AdsUtil.getInstance().getMaxPriceBean(ad, adzConfig
                                    , isBidding(), getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), ad.getRevenue());
                            setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                            setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(),
                                    maxPriceBean.getPriceAdzPlat());
                            // 上报成功返回
                            reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);
                        }
                    }
                }, 200);
            }

            @Override
            public void onAdLoadFailed(String adUnitPid, MaxError error) {
                log(" onAdLoadFailed : " + error.getMessage());
                // Failures after a timeout are ignored. Otherwise the request is counted before
                // the failure is notified, whereas on success it is counted only for the two
                // AppLovin names in setWFPlatformId.
                if (!isTimeOut) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    //开始请求
                    reportRequestAd();
                    notifyRequestAdFail(error.getMessage());
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError adError) {
                log(" onAdDisplayFailed :" + adError.getMessage());
                // Display failures forward the SDK error code and message unchanged.
                notifyShowAdError(adError.getCode(), adError.getMessage());
            }
        });

        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                // reportMaxValue reads this id 2 seconds after a revenue callback.
                setCreativeId(s);
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                //onPaidEvent展示计费事件上报
                log("onAdRevenuePaid " + ad);
                if (ad != null) {
                    double singleShowPrice = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    // The user value group price is saved only for non-bidding placements.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(singleShowPrice);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String adNetName = ad.getNetworkName();
                    // Revenue from the AppLovin and exchange names goes through reportAdvPrice;
                    // any other network goes through MaxReportManager under the resolved pid.
                    boolean isExchange = TextUtils.equals(adNetName, "AppLovin")
                            || TextUtils.equals(adNetName, "APPLOVIN_EXCHANGE");
                    boolean canReport = AdsUtil.canReportPurchase(ad.getRevenue(),
                            AdsUtil.getAdzPlatByName(adNetName), adzConfig.priceFilterMap);
                    String pid = MaxAdRevenueUtil.getReportPid(ad, adzConfig, isBidding());
                    // Prices are reported only when the price filter allows it and revenue is
                    // positive; the full revenue record below is sent either way, with canReport
                    // passed along.
                    if (canReport && ad.getRevenue() > 0) {
                        // Revenue is scaled by one million before conversion, so 0.0025 becomes
                        // 2500.
                        String value = ConfigValueParser.doubleToString(ad.getRevenue() * 1000000);
                        if (isExchange) {
                            reportAdvPrice(value, 1);
                        } else {
                            MaxReportManager.getInstance().reportPrice(pid, value, mPid);
                        }
                        reportUnionAdvPrice(value);
                    }
                    ReportAppPurchaseManager.AdsRevenueBean reportCommonRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue()
                            , adPlatConfig.platId, getNewEventAdzCode(), adNetName
                            , isIntToVideo() ? 1 : -1,
                            getVideoToIntDefault()
                    );
                    reportCommonRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(reportCommonRevenueBean, isExchange, pid, canReport);
                }
            }
        });

        // Retry and floor settings are applied before loadAd so they cover this load.
        setAutoRetry();

        backFloorPriceToMax(interstitialAd);

        interstitialAd.loadAd();
        setRotaRequestTime();
        reportUnionRequest();
    }

    private void reportMaxValue(ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean, boolean isExchange, String pid, boolean canReport) {
        // Fields are read when the runnable runs, 2000 ms after the revenue callback, so a
        // creative id or second price set in the meantime is included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                if (isExchange) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    // For non-exchange networks, the creative id comes from MaxReportManager for
                    // the report pid; the local creativeId is still sent as the primary id.
                    String creativeId = MaxReportManager.getInstance().getCreativeId(pid);
                    adsRevenueBean.setCreativeId(creativeId);
                }
                adsRevenueBean.setShowType(MaxAdsManager.getShowType(adzConfig.reqOpzRule, reLoadTime, isTimeOutSuccess));
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, canReport);
            }
        }, 2000);
    }

    private void setAutoRetry() {
        // Without an ad object there is nothing to configure.
        if (interstitialAd == null) {
            return;
        }
        MaxAdsManager.setInterstitialAutoRetry(adzConfig.reqOpzRule, adzConfig.customParams, interstitialAd, adPlatConfig, adzConfig.adzCode);
    }

    private void setWFPlatformId(String netWorkName) {
        // The exchange case adds the platform id, sub-plat flag and parent plat id to the extra
        // report fields. Any other network turns data reporting off and skips reportRequestAd.
        switch (netWorkName) {
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData = false;
        }
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bidding price, lose price and lose platform are saved under the filled child
        // placement before the ad is shown.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, because the ad may have been
                // cleared between the call and this runnable.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Price of the current load in SDK revenue units: reset to 0 per load, set from getRevenue
     * once loaded, possibly raised by isErrorMetaPrice, and returned by getSDKPrice.
     */
    private double ecpm = 0;

    private void log(String text) {
    }

    public void backFloorPriceToMax(MaxInterstitialAd ad) {
        // The floor price is pushed to MAX only when the custom param SetMaxIdPrice is "1"; a
        // missing value defaults to "0", which skips it.
        String setMaxidPrice = ConfigValueParser.getStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (!TextUtils.equals(setMaxidPrice, "1")) {
            return;
        }
        MaxAdsManager.setIntBackFloorPriceToMax(ad, getBidOrWfFloorPrice());
    }
}
