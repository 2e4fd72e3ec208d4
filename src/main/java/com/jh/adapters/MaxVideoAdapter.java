/*
 * Adapts an AppLovin MAX rewarded ad unit to the DAU video adapter lifecycle: request, load, show,
 * reward and revenue reporting. startRequestAd checks the placement and context, then initializes
 * the SDK; on success loadAd configures a MaxRewardedAd and starts the load. Listener callbacks
 * turn SDK events into notify and report calls. The loaded network name, its child placement and
 * the loaded eCPM are stored in fields, and later callbacks and startShowAd read them.
 * onFinishClearCache drops the ad instance, so the next load builds a new one.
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
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class MaxVideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 760;

    private MaxRewardedAd rewardedAd;

    private String mPid;
    /**
     * Virtual id config for the child placement that won the last load, looked up in onAdLoaded
     * and used to pick the max-price platform and adz values.
     */
    private DAUAdmobChildConfig mVirIds = null;
    /**
     * Price returned by getSDKPrice; reset to 0 at each load and taken from the loaded ad's
     * revenue, possibly raised by isErrorMetaPrice.
     */
    private double ecpm = 0;

    /**
     * Extra fields for request reports; it is filled only for exchange fills and cleared at the
     * start of every request so stale values are not carried over.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Child placement id resolved from the loaded ad; startShowAd uses it as the key when saving
     * the bidding price.
     */
    private String childPlacementId;

    /**
     * Network name returned by getAdNetworkName; it is set only when a filled-value event is
     * reported, otherwise it stays empty for the request.
     */
    private String adNetWorkName = "";

    public MaxVideoAdapter(Context ctx, DAUVideoConfig factory, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener ydVideoListener) {
        super(ctx, factory, adPlatConfig, ydVideoListener);
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    /**
     * Returns true once SDK init has been requested; the actual load runs later in onInitSucceed,
     * and an init failure does nothing, so no fail notification comes from that path.
     */
    @Override
    public boolean startRequestAd() {
        setNeedOnHiddenReLoad(true);
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated id is used as the MAX ad unit id.
        String[] split = adPlatConfig.adIdVals.split(",");
        if (split.length < 1) {
            return false;
        }
        final String pid = split[0];

        log("广告开始 pid : " + pid);

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity here and in later callbacks, so the adapter needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Creative id and network name are cleared so values from a previous fill are not reported
        // for this request.
        setCreativeId("");
        adNetWorkName = "";
        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return false;
        }

        ApplovinInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Init completes asynchronously, so the Activity is checked again before loading.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");

                loadAd(pid);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    private void loadAd(String pid) {
        // An existing MaxRewardedAd is reused when the unit id is unchanged; a new unit id, or a
        // cleared cache, builds a new instance and attaches Amazon to it.
        if (rewardedAd == null || !pid.equals(mPid)) {
            rewardedAd = MaxRewardedAd.getInstance(pid, (Activity) ctx);
            AmazonManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        }
        mPid = pid;

        ecpm = 0;

        isTimeOutSuccess = false;

        // Listeners are installed again on every load and replace those from the previous load on
        // the same instance.
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                log(" onAdLoaded");
                // Load handling runs 200 ms later on the main thread and is skipped if the request
                // has already timed out.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        String name = "";
                        if (maxAd.getNetworkName() != null) {
                            name = maxAd.getNetworkName();
                        }
                        log(" Video Loaded name : " + name + " pid " + maxAd.getNetworkPlacement());
                        childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(name, maxAd.getNetworkPlacement(), adzConfig, mPid, isBidding());
                        mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                        log(" Video Loaded name : " + name + " pid " + maxAd.getNetworkPlacement() + " mVirIds " + mVirIds);

                        ecpm = maxAd.getRevenue();
                        // isErrorMetaPrice runs first and may raise ecpm. Example: Facebook
                        // revenue 0.002 with a configured price of 0.005 sets ecpm to 0.005 and
                        // reports the filled value with the original 0.002. A zero revenue from
                        // any network also takes this branch.
                        if (isErrorMetaPrice(name) || ecpm <= 0) {
                            reportFilledValueEvent(name, childPlacementId, maxAd.getRevenue());
                            adNetWorkName = name;
                        }

                        setWFPlatformId(name);
                        // The success notification comes after setWFPlatformId, so the request
                        // report and exchange parameters are set before listeners see the fill.
                        notifyWFRequestAdSuccessWithTimeOut();

                        // Builds the max-price result from the ad and the virtual id config, then
                        // stores the winning platform and second prices for later revenue reports.
                        MaxPriceBean maxPriceBean = AdsUtil.getInstance().getMaxPriceBean(maxAd, adzConfig, isBidding(), getMaxPricePlatId(mVirIds), getMaxPriceAdzPlat(mVirIds), maxAd.getRevenue());
                        setMaxPriceSuccessPlat(maxPriceBean.getMaxPriceSuccessPlat());
                        setSecondPriceMax(maxPriceBean.getSecondBidPrice(), maxPriceBean.getSecondBidPriceBackUp(), maxPriceBean.getPriceAdzPlat());
                        reportMaxBidPriceRequestSuccess(maxPriceBean.getMaxPriceSuccessPlat(), childPlacementId, mPid);
                    }
                }, 200);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log("onAdLoadFailed: " + error.getMessage());
                // After a timeout the failure is ignored, because the timeout path already ended
                // the request.
                if (isTimeOut) {
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                reportRequestAd();
                notifyRequestAdFail(error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log("  onAdDisplayFailed : ");
                notifyShowAdError(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" onAdDisplayed");
                notifyVideoStarted();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log("  onAdClicked : ");
                notifyClickAd();

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" onAdHidden");
                notifyCloseVideoAd();
            }

            // A reward counts as both completion and reward, in that order.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                log(" onUserRewarded");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid ad " + ad);
                if (ad != null) {
                    double cpmPrice = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + cpmPrice);
                    // The user value group price is saved only for waterfall (non-bidding)
                    // requests.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(cpmPrice);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,ad.getRevenue());
                    String networkName = ad.getNetworkName();
                    // AppLovin and exchange fills report their price through reportAdvPrice; any
                    // other network goes through MaxReportManager under its report id.
                    boolean isAppLoveMax = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                    String userValue = AdsUtil.getAdzPlatByName(networkName);

                    boolean isNeedReport = AdsUtil.canReportPurchase(ad.getRevenue(), userValue, adzConfig.priceFilterMap);
                    String maxReportId = MaxAdRevenueUtil.getReportPid(ad, adzConfig, isBidding());
                    if (isNeedReport && ad.getRevenue() > 0) {
                        // Revenue is scaled by one million before formatting, so 0.0025 becomes
                        // 2500.
                        String str = ConfigValueParser.formatPrice(ad.getRevenue() * 1000000);
                        if (isAppLoveMax) {
                            reportAdvPrice(str, 1);
                        } else {
                            MaxReportManager.getInstance().reportPrice(maxReportId, str, mPid);
                        }
                        reportUnionAdvPrice(str);
                    }
                    ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), adPlatConfig.platId, getNewEventAdzCode(), networkName, getIntToVideoDefault(), isVideoToInt() ? 1 : -1);
                    adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(adsRevenueBean, isAppLoveMax, maxReportId, isNeedReport);
                }
            }
        });

        // Retry and floor settings are applied before loadAd so they take effect on this load.
        setAutoRetry();
        backFloorPriceToMax(rewardedAd);
        rewardedAd.loadAd();

        setRotaRequestTime();
        // The rotation request time and union request are recorded after the load call, once per
        // loadAd.
        reportUnionRequest();
    }

    // AppLovin-served fills report directly; other networks are left to the MAX reporting path
    private void setWFPlatformId(String name) {
        switch (name) {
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
                break;
        }
    }

    private void setAutoRetry() {
        if (rewardedAd != null) {
            MaxAdsManager.setVideoAutoRetry(adzConfig.reqOpzRule, adzConfig.customParams, rewardedAd, adPlatConfig, adzConfig.adzCode);
        }
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 805;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    public void backFloorPriceToMax(MaxRewardedAd rewardedAd) {
        // A missing SetMaxIdPrice defaults to "0"; only "1" pushes the bid or waterfall floor
        // price to MAX.
        String stringOrDefault = ConfigValueParser.getStringOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0");
        if (TextUtils.equals(stringOrDefault, "1")) {
            MaxAdsManager.setVideoBackFloorPriceToMax(rewardedAd, getBidOrWfFloorPrice());
        }
    }

    /**
     * Only Facebook fills priced below the configured platform price are treated as errors. For
     * these, ecpm is replaced by the configured price, as a side effect of the check.
     */
    private boolean isErrorMetaPrice(String name) {
        if (ecpm < adPlatConfig.price) {
            if ("Facebook".equalsIgnoreCase(name)) {
                ecpm = adPlatConfig.price;
                return true;
            }
        }
        return false;
    }

    private void reportMaxValue(final ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean, final boolean isAppLoveMax, final String maxReportId, final boolean isNeedReport) {
        // Runs 2000 ms later on the main thread, so creative id and second prices are read when
        // the runnable runs, not when revenue arrives, and values set in between are included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // creativeId is always stored as the primary id. The reported creative id comes
                // from the review listener for AppLovin fills, or from MaxReportManager for other
                // networks.
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                adsRevenueBean.setSecond_price_max(getMaxSecondPrice());
                adsRevenueBean.setSecond_price_backup(getMaxSecondPriceBackUp());
                if (isAppLoveMax) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    String creativeId2 = MaxReportManager.getInstance().getCreativeId(maxReportId);
                    adsRevenueBean.setCreativeId(creativeId2);
                }
                adsRevenueBean.setShowType(MaxAdsManager.getShowType(adzConfig.reqOpzRule, reLoadTime, isTimeOutSuccess));
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, isNeedReport);
            }
        }, 2000);
    }

    private void log(String msg) {

    }

    /**
     * Removing the listener stops callbacks from the old instance, and nulling the field makes the
     * next loadAd fetch a fresh instance.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    /**
     * A timeout ends the adapter through finish(); the load and fail callbacks check isTimeOut so
     * they do nothing afterwards.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Ready means a non-null instance that the SDK reports ready, so a cleared cache is never
     * considered loaded.
     */
    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bidding price, lose price and lose platform are saved under the child placement
        // before showing, so revenue reporting can pair them with this impression.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread because the ad may be cleared or
                // consumed between the call and the runnable.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd((Activity) ctx);
                }
            }
        });
    }

    /**
     * Returns the live map, not a copy, so later requests clearing or filling it are visible to
     * callers that keep the reference.
     */
    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }
}
