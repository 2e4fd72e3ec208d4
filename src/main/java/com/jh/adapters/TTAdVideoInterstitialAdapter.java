/*
 * Adapts the PAG SDK's interstitial ad to the DAU video framework, handling loading, showing and
 * result reporting. startRequestAd reads the app id and placement id, initializes the SDK through
 * TTInitManager, and then loads the ad. loadListener stores the loaded ad and reports success,
 * with a price when bidding. startShowAd attaches interactionListener and shows the ad on the UI
 * thread. interactionListener reports start, click, completion, reward and close. The adapter
 * keeps its state in isloaded, pagInterstitialAd and canReportVideoComplete, which these callbacks
 * set and clear.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

@Keep
public class TTAdVideoInterstitialAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_ID = 245;
    public static final int ADPLAT_C2S_ID = 246;
    private boolean isloaded = false;
    private static String TAG = "------TTAd Inters To Video ";

    private PAGInterstitialAd pagInterstitialAd;

    //是否可以上报播放结束
    private volatile boolean canReportVideoComplete = false;

    public TTAdVideoInterstitialAdapter(Context ctx, DAUVideoConfig config,
                                        DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, config, adPlatConfig, listener);

    }

    /**
     * Rebuilds the shared static TAG on every call before logging. It adds the platform id and
     * marks bidding requests with "C2S".
     */
    private void log(String msg) {
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------TTAd C2S Inters To Video ";
        } else {
            TAG = adPlatConfig.platId + "------TTAd Inters To Video ";
        }
        DAULogger.LogDByDebug(TAG + msg);
    }


    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    /**
     * Detaches the interaction listener and drops the ad, so isLoaded reports false until the next
     * successful load.
     */
    @Override
    public void onFinishClearCache() {
        this.isloaded = false;
        if (pagInterstitialAd != null) {
            pagInterstitialAd.setAdInteractionListener(null);
            pagInterstitialAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * After the parent handles the result, reports a win or loss to the SDK, but only in bidding
     * mode and only when an ad is held. The price is multiplied by 1000, the inverse of the
     * division in onAdLoaded, so a winnerPrice of 2.5 is sent as 2500.
     */
    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String reason, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWin, winnerPrice, reason, extraInfo);
        //client bidding：将竞价结果通知广告平台
        if (isBidding()) {
            if (pagInterstitialAd != null) {
                if (isWin) {
                    pagInterstitialAd.win(winnerPrice * 1000.0);
                } else {
                    pagInterstitialAd.loss(winnerPrice * 1000.0, "The bid lost the auction because the bid price was not high enough.", "");
                }
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();

    }

    /**
     * Returning true only means the request has started; the outcome arrives later through
     * loadListener or onInitFail. adIdVals must hold at least "appId,pid", so a value with one
     * part or an empty part returns false. isloaded is cleared first, so the previous ad no longer
     * counts as loaded while this request runs.
     */
    @Override
    public boolean startRequestAd() {

        log("广告开始");

        isloaded = false;

        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if (ids.length < 2) {
            return false;
        }
        final String appId = ids[0];
        final String pid = ids[1];
        log("appid : " + appId);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The ad is loaded only once the SDK init succeeds. onInitFail reports a request failure.
        TTInitManager.getInstance().initSDK(ctx, appId, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("initSucceed");

                PAGInterstitialAd.loadAd(pid, new PAGInterstitialRequest(),
                        loadListener);
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    private PAGInterstitialAdLoadListener loadListener = new PAGInterstitialAdLoadListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            // Results that arrive after the request timed out, or once the Activity is finishing,
            // are dropped without any notification.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // A null ad is reported as a failed request rather than a success.
            if (ad == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" ==onAdLoaded==  ");

            pagInterstitialAd = ad;
            // In bidding mode, the success notification carries the price read from the ad's media
            // extra info.
            if (isBidding()) {
                Map<String, Object> map = pagInterstitialAd.getMediaExtraInfo();
                // Reads "price" through ConfigValueParser.parseDouble and divides it by 1000, so 2500 becomes 2.5.
                double price = ConfigValueParser.parseDouble(map.get("price")) / 1000.0;
                notifyRequestAdSuccess(price);
            } else {
                notifyRequestAdSuccess();
            }

            // isloaded becomes true only on this path, after success has been reported.
            isloaded = true;
        }
    };

    @Override
    public void startShowAd() {
        log(" ==startShowAd==");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pagInterstitialAd != null) {
                    // Reset before showing, so a dismissal without onAdShowed reports no
                    // completion or reward.
                    canReportVideoComplete = false;
                    pagInterstitialAd.setAdInteractionListener(interactionListener);
                    pagInterstitialAd.show((Activity) ctx);
                }
            }
        });
    }

    private PAGInterstitialAdInteractionListener interactionListener = new PAGInterstitialAdInteractionListener() {
        //插全屏开始播放
        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // Records that the ad was actually shown, which lets onAdDismissed report completion
            // and the reward.
            canReportVideoComplete = true;
            notifyVideoStarted();

        }

        //插全屏点击
        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            notifyClickAd();

        }

        //插全屏关闭
        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            // Completion and a reward with an empty string are reported only for an ad that
            // reached onAdShowed. The close is reported either way, and unlike the other callbacks
            // this one has no Activity check.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();

        }
    };
}
