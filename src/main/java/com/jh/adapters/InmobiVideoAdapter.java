/*
 * Loads and shows an InMobi interstitial as a rewarded video through the DAUVideoAdapter base.
 * startRequestAd splits the config ids, initializes the SDK through InmobiInitManager, and on
 * success builds and loads a new interstitial on the UI thread. The shared adListener turns SDK
 * events into the base's notify calls. isShow blocks repeated show calls while an ad is on screen,
 * and isTimeOut drops load results that arrive after the request timed out.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

public class InmobiVideoAdapter extends DAUVideoAdapter {

    /**
     * Placement id parsed from the second field of adIdVals and passed to each new
     * InMobiInterstitial.
     */
    private Long mPid;
    // 广告对象
    private InMobiInterstitial mVideoAd = null;
    //广告平台的id
    public static final int ADPLAT_ID = 106;

    // c2s 广告平台id
    public static final int ADPLAT_C2S_ID = 850;

    /**
     * Set true on display and cleared on dismiss, on leaving the app and at each new request;
     * startShowAd returns early while it is true.
     */
    private boolean isShow = false;

    public InmobiVideoAdapter(Context ctx, DAUVideoConfig adsConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener adListener) {
        super(ctx, adsConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        // Cleared so that a show state left from an earlier ad does not block showing the newly
        // requested one.
        isShow = false;
        log("广告开始");
        // 具体广告代码
        String[] tempAdIdVals = adPlatConfig.adIdVals.split(",");
        // adIdVals must hold "accountId,placementId": "abc,1234" gives adsPid "abc" and mPid 1234.
        // With fewer than two fields the request fails at once by returning false, and a
        // non-numeric second field makes Long.parseLong throw.
        if (tempAdIdVals.length < 2) {
            return false;
        }
        String adsPid = tempAdIdVals[0];
        mPid = Long.parseLong(tempAdIdVals[1]);
        log("pid : " + mPid);
        // Init is asynchronous, so returning true only means the request started; the result comes
        // later through notifyRequestAdSuccess or notifyRequestAdFail.
        InmobiInitManager.getInstance().initSDK(ctx, adsPid, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("start request");
                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // InMobi
                        mVideoAd = new InMobiInterstitial(ctx, mPid,
                                adListener);
                        mVideoAd.load();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    /**
     * The prefix carries platId plus a C2S marker when bidding, so log lines from both modes can
     * be told apart.
     */
    private void log(String message) {
        String platId = "";
        if (isBidding()) {
            platId = adPlatConfig.platId + "------Inmobi C2S Video ";
        } else {
            platId = adPlatConfig.platId + "------Inmobi Video ";
        }
        DAULogger.LogDByDebug(platId + message);
    }

    /**
     * After this runs isLoaded returns false, because mVideoAd is null.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (adListener != null) {
            adListener = null;
        }
        if (mVideoAd != null) {
            mVideoAd = null;
        }

    }

    @Override
    public boolean isLoaded() {
        // True only once the SDK reports the loaded ad as ready.
        return mVideoAd != null && mVideoAd.isReady();
    }



    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        // Showing needs a live Activity; otherwise the call does nothing and reports nothing.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (isShow) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread. If the ad is not ready there,
                // nothing is shown and no error is reported.
                if (isLoaded()) {
                    mVideoAd.show();
                }

            }
        });


    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Passed to every InMobiInterstitial this adapter creates, and maps each SDK event to a base
     * notification.
     */
    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // A load result that arrives after the timeout is dropped without any notification.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadSucceeded");
            if (adMetaInfo != null) {
                String creativeId = adMetaInfo.getCreativeID();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            // Bidding needs a positive bid, and the negated comparison also rejects NaN. ecpm is
            // bid / 1000, so a bid of 2.5 reports 0.0025. Without bidding, success is reported
            // with no price.
            if (isBidding()) {
                if (adMetaInfo == null || !(adMetaInfo.getBid() > 0)) {
                    notifyRequestAdFail("bidding price null");
                } else {
                    double ecpm = adMetaInfo.getBid() / 1000;
                    log("ecpm:" + ecpm);
                    notifyRequestAdSuccess(ecpm);
                }
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed " + inMobiAdRequestStatus.getMessage());
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }


        @Override
        public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // Only logged, using the same bid / 1000 scaling as the load path.
            String price = adMetaInfo != null ? String.valueOf(adMetaInfo.getBid()/1000) : "";
            log(" onAdFetchSuccessful " + price);
        }

        @Override
        public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            // A fetch failure is only logged; onAdLoadFailed is what reports a failed request.
            log("onAdLoadFailed");
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial ad, @NonNull AdMetaInfo info) {
            isShow = true;
            log("onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            log(" onAdDisplayFailed ");
            // Display failures are reported with code 0 and an empty message.
            notifyShowAdError(0, "");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            // Clearing isShow lets startShowAd show the next loaded ad.
            isShow = false;
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            // Leaving the app clears isShow but sends no close notification.
            isShow = false;
            log("onUserLeftApplication");
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
            log("onAdClickeds");
            notifyClickAd();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad,
                                      Map<Object, Object> rewards) {
            log("onRewardsUnlocked");
            //视频播放完成
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            log("onAdWillDisplay");
        }

    };
}
