/*
 * Loads and shows a Yandex app-open ad for the hot splash slot. startRequestAd parses "appId,pid"
 * from the config, initializes the SDK through YandexInitManager and calls loadSplash on the UI
 * thread. A loaded AppOpenAd is stored in appOpenAd with the shared adEventListener attached.
 * startShowAd hands the ad to the SDK's own show on the activity, and the listener turns shown,
 * failed, dismissed and clicked events into base-class notifications. Load callbacks arriving
 * after isTimeOut is set are ignored.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.UserAppHelper;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUHotSplashCoreListener;
import com.jh.utils.DAULogger;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

@Keep
public class YandexHotSplashAdapter extends DAUHotSplashAdapter {

    public static final int ADPLAT_ID = 844;
    private static final String TAG = "------Yandex HotSplash ";

    private AppOpenAd appOpenAd;


    public YandexHotSplashAdapter(ViewGroup viewGroup, Context context, DAUSplashConfig adPlatConfig, DAUAdPlatDistribConfig
            platDistribConfig, DAUHotSplashCoreListener adListener) {
        super(viewGroup, context, adPlatConfig, platDistribConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String appId = ids[0];
        String pid = ids[1];
        log("appId: " + appId);
        log("pid: " + pid);
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pid)) {
            // A missing or finishing activity is rejected here with false, before the SDK is
            // initialized.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            YandexInitManager.getInstance().initSDK(ctx, "", new AppBaseInitManager.OnInitListener() {
                @Override
                public void onInitSucceed(Object object) {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadSplash(pid);
                            }
                        });
                    }
                }

                @Override
                public void onInitFail(Object object) {
                    log("sdk init fail");
                    notifyRequestAdFail("sdk init fail");
                }
            });
            // true only means the request started; success or failure is reported later through
            // the load listener or onInitFail.
            return true;
        }
        return false;
    }

    private void loadSplash(String splashUnitId) {
        log("loadSplash: ");
        // The loader gets the application from UserAppHelper, not ctx; ctx is only needed for
        // show.
        AppOpenAdLoader adLoader = new AppOpenAdLoader(UserAppHelper.curApp());
        AdRequestConfiguration request = new AdRequestConfiguration.Builder(splashUnitId).build();
        adLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                // Results are dropped with no notify call if the activity is gone or the base
                // class has already flagged a timeout.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    log("onAdLoaded timeout");
                    return;
                }
                log("load success");
                appOpenAd = ad;
                // The same listener instance is attached to every loaded ad, and
                // onFinishClearCache detaches it again.
                appOpenAd.setAdEventListener(adEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    log("onAdFailedToLoad timeout");
                    return;
                }
                String msg = adRequestError.getCode() + ", " + adRequestError.getDescription();
                log("load error: " + msg);
                notifyRequestAdFail(msg);
            }
        });
        adLoader.loadAd(request);
    }

    @Override
    public boolean isLoaded() {
        return appOpenAd != null;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // Without a live activity or a loaded ad, this returns without any show or error
        // notification.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (appOpenAd == null) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show takes an Activity, so ctx must be one; the SDK presents the ad itself, and
                // results come back through adEventListener.
                appOpenAd.show((Activity) ctx);
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (appOpenAd != null) {
            // After clearing, isLoaded is false and the old ad no longer forwards events.
            appOpenAd.setAdEventListener(null);
            appOpenAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Besides logging, the timeout calls the base class's finish().
        finish();
    }

    private final AppOpenAdEventListener adEventListener = new AppOpenAdEventListener() {
        @Override
        public void onAdShown() {
            log("ad show");
            notifyShowAd();
        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {
            log("ad show fail: " + adError.getDescription());
            notifyShowAdError(0, adError.getDescription());
        }

        @Override
        public void onAdDismissed() {
            log("ad dismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked() {
            log("ad clicked");
            notifyClickAd();
        }

        // Impressions are only logged; the show itself is reported from onAdShown.
        @Override
        public void onAdImpression(@Nullable ImpressionData impressionData) {
            log("ad impression");
        }
    };

    private void log(String msg) {
        // Prefixes every message with the configured platId and TAG.
        DAULogger.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
