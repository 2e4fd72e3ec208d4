/*
 * Loads one AppLovin MAX native ad for a banner slot, draws it into a NativeBannerView template,
 * and adds it to the banner container when shown. startRequestAd checks the config, the activity
 * and the SDK state, then builds a MaxNativeAdLoader. Its listener stores the loaded ad and its
 * revenue and hands off to renderBannerView. Success and the price are reported only after the
 * template renders and the loader binds the ad to a MaxNativeAdView. startShowAd needs both
 * loadedNativeAd and maxNativeAdView to be set, and onFinishClearCache releases the view, the ad
 * and the loader.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.common.common.utils.ConfigValueParser;
import com.jh.bean.MaxPriceBean;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.AdsUtil;
import com.jh.view.NativeBannerView;

import java.util.HashMap;

/**
 * AppLovin自渲染广告
 */
public class MaxNativeBannerAdapter extends DAUBannerAdapter {

    /**
     * Ad unit id, taken as the first comma-separated entry of adIdVals; it is used for the loader
     * and for the price report.
     */
    private String mPid;
    /**
     * Revenue of the last loaded ad. It is reset to 0 before each request, so a failed load
     * reports no price.
     */
    private double ecpm = 0;
    /**
     * Filled by setBidPlatformId and returned by reference from getExtraReportParameter, so
     * readers see later changes.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    /**
     * 聚合的ID
     */
    public static final int ADPLAT_C2S_ID = 145;

    //Banner 自渲染View
    private MaxNativeAdView maxNativeAdView;


    /**
     * The loader and the ad it produced. Rendering and showing both require them, and
     * onFinishClearCache destroys them.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedNativeAd;

    public MaxNativeBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzCfg, DAUAdPlatDistribConfig adsCfg, DAUBannerCoreListener listener) {
        super(viewGroup, context, adzCfg, adsCfg, listener);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The loader is destroyed whether or not a view was built. The
        // view is detached only when rootView exists.
        if (maxNativeAdView != null) {
            if (rootView != null) {
                rootView.removeView(maxNativeAdView);
                maxNativeAdView = null;
            }
        }
        if (nativeAdLoader != null) {
            if (loadedNativeAd != null) {
                nativeAdLoader.destroy(loadedNativeAd);
                loadedNativeAd = null;
            }
            nativeAdLoader.destroy();
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        // Used by setBidPlatformId as the platformId when the winning network is the AppLovin
        // exchange.
        return 146;
    }

    @Override
    public double getSDKPrice() {
        // Zero or negative revenue becomes 0.0; for example, ecpm of -1 returns 0.0.
        if (ecpm > 0.0) {
            return ecpm;
        }
        return 0.0;
    }

    @Override
    public boolean startRequestAd() {
        String adIds = adPlatConfig.adIdVals;
        // For "abc,def", mPid becomes "abc". A config with no id still yields one empty element,
        // which the isEmpty check below rejects.
        String[] id = adIds.split(",");
        if (id.length < 1) {
            return false;
        }
        mPid = id[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The cast assumes ctx is an Activity. A finishing activity gets no request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (!ApplovinInitManager.getInstance().InitAtRequest()) {
            return false;
        }

        // When the SDK is not yet initialized, initialization starts and this request fails. A
        // later request can load once init has completed.
        if (!ApplovinInitManager.getInstance().isInit()) {
            ApplovinInitManager.getInstance().initSDK(ctx, "", null);
            return false;
        }

        ecpm = 0;
        nativeAdLoader = new MaxNativeAdLoader(mPid, ctx);
        nativeAdLoader.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {

                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                log(" onNativeAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                log(" onNativeAdExpired ");
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                log(" onNativeAdLoadFailed error" + error.getMessage());
                notifyRequestAdFail("");
            }

            // Called when the ad for the given Native Ad View has loaded.
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                log("onNativeAdLoaded MaxNativeAdView " + maxNativeAdView + " MaxAd " + maxAd);
                // A null ad is treated as a load failure, so renderBannerView never gets a null
                // ad.
                if (maxAd == null) {
                    notifyRequestAdFail("");
                    return;
                }

                final String revenuePrecision = maxAd.getRevenuePrecision();
                ecpm = maxAd.getRevenue();
                String currentNetwork = maxAd.getNetworkName();

                log("Max auction success price " + ecpm + " network " + currentNetwork + " getRevenuePrecision " + revenuePrecision);

                // Must be stored before rendering, because renderBannerView and its callback read
                // loadedNativeAd rather than the parameter.
                loadedNativeAd = maxAd;

                // setBidPlatformId switches on the name, so a null name is kept out.
                if (currentNetwork != null) {
                    setBidPlatformId(currentNetwork);
                }
                renderBannerView(ecpm, maxAd);

            }

        });
        if (nativeAdLoader != null) {
            // The floor price is applied before loadAd so that it takes part in this auction.
            backFloorPriceToMax(nativeAdLoader);
            nativeAdLoader.loadAd();
        }

        return true;
    }

    // 设置max的底价给Max来做竞价比较
    public void backFloorPriceToMax(MaxNativeAdLoader nativeAdLoader) {
        // Runs only when the custom param SetMaxIdPrice is exactly "1"; a missing value defaults
        // to "0" and skips it.
        if (TextUtils.equals(ConfigValueParser.valueOrDefault(adzConfig.customParams.get("SetMaxIdPrice"), "0"), "1")) {
            MaxAdsManager.setNativeBackFloorPriceToMax(nativeAdLoader, getBidOrWfFloorPrice());
        }
    }

    private void renderBannerView(double originPrice, MaxAd ad) {

        // The ad's media aspect ratio sizes the template's media area.
        MaxNativeAd maxNativeAd = loadedNativeAd.getNativeAd();
        FrameLayout nativeAdLayout = new FrameLayout(ctx);
        NativeBannerView nativeBannerView = new NativeBannerView.Builder()
                .setRenderType(2)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaLayoutType(3)
                .setFixType(2)
                .setRatio(maxNativeAd.getMediaContentAspectRatio())
                .build(ctx);
        nativeBannerView.render(new NativeBannerView.OnRenderCallback() {
            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail ");
                notifyRequestAdFail("");

            }

            @Override
            public void onRenderSuccess(NativeBannerView nativeBannerView) {
                log("onRenderSuccess ");

                MaxNativeAdView maxNativeAdView = createNativeAdView(nativeBannerView);

                MaxNativeBannerAdapter.this.maxNativeAdView = maxNativeAdView;

                // All three objects must still exist when rendering finishes. If the cache was
                // cleared meanwhile, the load is reported as failed, even though an ad arrived.
                if (nativeAdLoader != null && loadedNativeAd != null && rootView != null) {
                    nativeAdLoader.render(maxNativeAdView, loadedNativeAd);
                    // Reports the revenue captured at load time. The price bean is then built from
                    // the same ad, recording the winning platform and the second price for the
                    // auction report.
                    notifyRequestAdSuccess(originPrice);
                    MaxPriceBean beans = AdsUtil.getInstance().getMaxPriceBean(ad, adzConfig, isBidding(), getMaxPricePlatId(null), getMaxPriceAdzPlat(null), ad.getRevenue());
                    setMaxPriceSuccessPlat(beans.getMaxPriceSuccessPlat());
                    setSecondPriceMax(beans.getSecondBidPrice(), beans.getSecondBidPriceBackUp(), beans.getPriceAdzPlat());

                    reportMaxBidPriceRequestSuccess(beans.getMaxPriceSuccessPlat(), ad.getNetworkPlacement(), mPid);
                } else {
                    notifyRequestAdFail("");
                }
            }
        });
    }
    private  MaxNativeAdView createNativeAdView(NativeBannerView nativeBannerView) {
        // Maps each template view id to the matching MAX asset slot, so the loader can fill title,
        // body, icon, media, options and call-to-action.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(nativeBannerView)
                .setMediaContentViewGroupId(nativeBannerView.getMediaViewResId())
                .setTitleTextViewId(nativeBannerView.getTitleResId())
                .setBodyTextViewId(nativeBannerView.getDescResId())
                .setIconImageViewId(nativeBannerView.getIconViewResId())
                .setOptionsContentViewGroupId(nativeBannerView.getAdchoiceViewResId())
                .setCallToActionButtonId(nativeBannerView.getActionResId())
                .build();
        return new MaxNativeAdView(binder, ctx);
    }

    private void log(String msg) {
    }

    private void setBidPlatformId(String networkName) {
        // Only the exchange network adds report parameters. Any other name leaves the map empty.
        // networkName must be non-null, because switching on a null String throws.
        extraReportParameter.clear();
        switch (networkName) {
            case "APPLOVIN_EXCHANGE":
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                break;
        }
    }


    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Showing needs a live activity and a completed render; otherwise the call does nothing
        // and no show is reported.
        if (ctx == null || ((Activity) ctx).isFinishing() || loadedNativeAd == null || maxNativeAdView == null) {
            return;
        }
        notifyShowAd();
        addAdView(maxNativeAdView);
    }
}
