/*
 * Requests and shows an AppLovin MAX app-open ad as a splash. startRequestAd checks the context
 * and the ad id, reports a bidding request when bidding, and loadAd creates a fresh MaxAppOpenAd
 * wired to the shared listener fields. On load, the winning network selects the child placement,
 * the virtual ids and the report parameters. In bidding mode the price is reported and showing
 * waits for startShowAd; in waterfall mode success is reported and the ad is shown at once. The
 * revenue listener reports the price per network and, two seconds later, a revenue record that
 * carries the creative id.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.report.MaxReportManager;
import com.jh.utils.AdsUtil;
import com.jh.utils.BiddingReportManager;
import com.jh.utils.ReportAppPurchaseManager;

import java.util.HashMap;

public class MaxSplashAdapter extends DAUSplashAdapter {


    /**
     * 聚合的ID
     */
    public static final int ADPLAT_C2S_ID = 859;

    /**
     * 广告平台ID
     */
    public static final int ADPLAT_ID = 760;


    /**
     * Replaced on every loadAd. isLoaded and startShowAd read this field.
     */
    private MaxAppOpenAd mMaxAppOpenAd;

    private String mPid;
    /**
     * Virtual ids looked up for the child placement on each load. When null, setBidPlatformId
     * disables bidding reports for non-AppLovin networks.
     */
    private DAUAdmobChildConfig mVirIds = null;

    private static final String TAG = "------Max Splash ";
    /**
     * Set in onAdLoaded. startShowAd keys the saved bidding prices by it, so it is null if no ad
     * has loaded.
     */
    private String childPlacementId;

    /**
     * Compared with MaxAd.getNetworkName. Either name counts as exchange in revenue reporting, but
     * the two names get different report parameters.
     */
    private static final String NETWORK_NAME = "AppLovin";
    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";


    /**
     * Revenue of the last loaded ad, reset in loadAd. getSDKPrice returns it when positive and 0.0
     * otherwise.
     */
    private double ecpm = 0;
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adzCfg,
                            DAUAdPlatDistribConfig adsCfg, DAUSplashCoreListener listener) {
        super(viewGroup, context, adzCfg, adsCfg, listener);
    }


    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }


    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public double getSDKPrice() {
        if (ecpm > 0.0) {
            return ecpm;
        }
        return 0.0;
    }


    @Override
    public boolean startRequestAd() {
        // The cast assumes ctx is an Activity; a finishing activity gets no request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        String adIds = adPlatConfig.adIdVals;
        // For "abc,def", mPid becomes "abc". A config with no id yields one empty element, which
        // the isEmpty check rejects.
        String[] id = adIds.split(",");
        if (id.length < 1) {
            return false;
        }
        mPid = id[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Clears the previous ad's creative id so that revenue reports made before the new id
        // arrives do not carry the old one.
        setCreativeId("");
        if (isBidding()) {
            reportChildBidRequest();
        }
        loadAd();
        return true;
    }



    private void loadAd(){
        // A new MaxAppOpenAd is made for each request, and the same listener objects are attached
        // each time.
        ecpm = 0;
        mMaxAppOpenAd = new MaxAppOpenAd( mPid,  ctx );
        mMaxAppOpenAd.setListener( maxAdListener );
        mMaxAppOpenAd.setRevenueListener( maxAdRevenueListener );
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {

                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        mMaxAppOpenAd.loadAd();
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Prices are saved before the UI-thread hop, even if the ad turns out not to be ready.
        MaxReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ( (Activity) ctx ).runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // Readiness is checked on the UI thread at show time. If the ad is not ready,
                // nothing is shown and nothing is reported.
                if ( isLoaded() )
                {
                    mMaxAppOpenAd.showAd();
                }
            }
        } );
    }

    @Override
    public boolean isLoaded()
    {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(final MaxAd ad) {
            //用来判断是否已超时
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded ");
            // An empty default keeps the platform switch methods from switching on null.
            String splashNetworkName = "";
            if (ad.getNetworkName() != null) {
                splashNetworkName = ad.getNetworkName();
            }
            log("mSplashLoadName: " + splashNetworkName);
            // The child placement depends on the winning network. It is then used to look up
            // virtual ids and, later, to key saved prices.
            childPlacementId = BiddingReportManager.getInstance().getMaxBiddingReportPid(splashNetworkName, ad.getNetworkPlacement(),
                    adzConfig, mPid, isBidding());

            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);

            ecpm = ad.getRevenue();

            // Bidding only reports the price and waits for the caller to pick the winner.
            // Waterfall reports success and shows immediately.
            if (isBidding()) {
                setBidPlatformId(splashNetworkName);
                notifyPriceSuccess(ecpm);
            } else {
                setWFPlatformId(splashNetworkName);
                notifyRequestAdSuccess();
                startShowAd();
            }

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Failures after a timeout or after the activity is finishing are dropped, matching
            // the guard in onAdLoaded.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            final int errorCode = error.getCode();
            final String errorMessage = error.getMessage();
            log("onAdLoadFailed: errorCode: " + errorCode + " errorMsg: " + errorMessage);
            // In waterfall mode a request report is sent before the failure. In bidding mode,
            // startRequestAd already reported the request.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(errorMessage);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
            final int errorCode = maxError.getCode();
            final String errorMessage = maxError.getMessage();
            log("onAdLoadFailed: errorCode: " + errorCode + " errorMsg: " + errorMessage);
            // A failed display is reported as an error and then as a close, so the splash flow
            // continues as if the ad were dismissed.
            notifyShowAdError(errorCode, errorMessage);
            notifyCloseAd();
        }
    };


    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(final MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                final String networkName = ad.getNetworkName();
                final boolean isExchange = TextUtils.equals(networkName, NETWORK_NAME) || TextUtils.equals(networkName, NETWORK_NAME_EXCHANGE);
                // Whether to report depends on the revenue, the platform derived from the network
                // name, and the config's price filter map.
                boolean canReportPurchase = AdsUtil.canReportPurchase(ad.getRevenue(), AdsUtil.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                final String childPlacementId = MaxAdRevenueUtil.getReportPid(ad, adzConfig, isBidding());
                if (canReportPurchase && ad.getRevenue(  )>0) {
                    // Revenue is scaled by one million before formatting; for example, revenue
                    // 0.0025 gives 2500.
                    final String netWorkPriceStr = ConfigValueParser.formatDouble(ad.getRevenue()*1000000);
                    // Exchange revenue is reported under this adapter. Other networks report under
                    // their child placement.
                    if(isExchange){
                        reportAdvPrice(netWorkPriceStr,1);
                    }else {
                        //金额上报
                        MaxReportManager.getInstance().reportPrice(childPlacementId, netWorkPriceStr, mPid);
                    }
                }
                // The revenue record is built even when canReportPurchase is false; the flag is
                // passed on to reportMaxAppPurchase.
                ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean = new ReportAppPurchaseManager.AdsRevenueBean(ad.getRevenue(), adPlatConfig.platId, adzConfig.adzCode, networkName);
                adsRevenueBean.setPrecisionTypeStr(ad.getRevenuePrecision());
                reportMaxValue(adsRevenueBean, isExchange, childPlacementId, canReportPurchase);
            }

        }
    };

    private void reportMaxValue(final ReportAppPurchaseManager.AdsRevenueBean adsRevenueBean, final boolean isExchange, final String childPlacementId, final boolean canReportPurchase) {
        // The record is sent two seconds later on the main thread. creativeId is read when the
        // Runnable runs, so an id that arrives within that window is included.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                //收入上报
                adsRevenueBean.setCreativeIdPrimary(creativeId);
                // Reads the adapter's config when the Runnable runs, not when revenue was paid.
                DAUAdzBaseConfig adzConfig = MaxSplashAdapter.this.adzConfig;
                adsRevenueBean.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                // Exchange ads use this adapter's own creative id. Other networks use the id
                // MaxReportManager stored for the child placement.
                if (isExchange) {
                    adsRevenueBean.setCreativeId(creativeId);
                } else {
                    String childCreativeId = MaxReportManager.getInstance().getCreativeId(childPlacementId);
                    adsRevenueBean.setCreativeId(childCreativeId);
                }
                ReportAppPurchaseManager.getInstance().reportMaxAppPurchase(adsRevenueBean, canReportPurchase);
            }
        }, 2000);
    }

    /**
     * Bidding-mode report setup. Direct AppLovin only enables data reporting. The exchange adds
     * platformId 871. Any other network disables data reporting and takes its parameters from
     * mVirIds, with bidding reports enabled only when mVirIds.bidding is 1.
     */
    private void setBidPlatformId(String networkName) {
        extraReportParameter.clear();
        switch (networkName) {
            case NETWORK_NAME:
                canReportData = true;
                break;
            case NETWORK_NAME_EXCHANGE:
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                canReportData = true;
                break;
            default:
                canReportData = false;
                // Without virtual ids, the map stays empty and bidding reports are off.
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }

    /**
     * Waterfall-mode setup. Only the two AppLovin names send request reports, and the exchange
     * adds platformId 805. Any other network turns data reporting off and sends no request report.
     */
    private void setWFPlatformId(String networkName) {
        extraReportParameter.clear();
        switch (networkName) {
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                reportRequest();
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                reportRequest();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    private void log(String msg) {
    }
}
