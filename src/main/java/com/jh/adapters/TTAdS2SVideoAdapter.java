/*
 * Runs a server-to-server bid for a rewarded video and then plays the ad that the bid returns.
 * preLoadBid turns the configured app and placement ids and an SDK bidding token into a Bidder.
 * onBidResult stores the returned markup (adm) and reports the price. startRequestAd loads a
 * rewarded ad from that markup on the UI thread, and startShowAd plays it. Because pid comes from
 * preLoadBid and adm from onBidResult, the calls must come in that order, and isLoad tracks
 * whether a loaded ad may be shown.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

@Keep
public class TTAdS2SVideoAdapter extends DAUVideoAdapter {

    /**
     * Filled only by a successful load callback and read when the ad is shown.
     */
    private PAGRewardedAd rewardedAd = null;
    public static final int ADPLAT_S2S_ID = 348;
    /**
     * Second entry of adIdVals; preLoadBid stores it so that the later load uses the same
     * placement as the bid.
     */
    private String pid = "";
    /**
     * Markup from the winning bid; an empty value makes startRequestAd return false.
     */
    private String adm = "";
    /**
     * Volatile because the SDK load callbacks write it and other threads read it through isLoaded.
     */
    private volatile boolean isLoad = false;

    public TTAdS2SVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        final String TAG = adPlatConfig.platId + "------" + "TTAd S2S Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // The flag alone decides readiness after a reset, because the old ad object is still
        // referenced.
        return isLoad && rewardedAd != null;
    }

    @Override
    public void onBidResult(ResultBidder rBidder) {
        log(" onBidResult rBidder " + rBidder);
        adm = rBidder.getAdm();
        notifyBidPrice(rBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        isLoad = false;
    }

    @Override
    protected Bidder preLoadBid() {
        // Reset for each bid round so a stale ad cannot be shown while a new bid runs.
        isLoad = false;
        // Expects "appId,placementId": "x,y" gives appId x and pid y, and anything with fewer than
        // two elements after split, for example "x", stops the bid.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            log("preLoadBid null ids");
            return null;
        }
        String appId = keys[0];
        pid = keys[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            log("preLoadBid null id");
            return null;
        }

        // A missing or finishing Activity context cancels the bid.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // When the SDK is not yet initialised, init is started with a null listener and this round
        // returns null; bidding only succeeds on a later call.
        if (!TTInitManager.getInstance().isInit()) {
            log("preLoadBid no init");
            TTInitManager.getInstance().initSDK(ctx, appId, null);
            return null;
        }

        String token = TTInitManager.getInstance().getBiddingToken();
        if (TextUtils.isEmpty(token)) {
            log("preLoadBid token null");
            return null;
        }

        log(" preLoadBid appid " + " sdkVer " + PAGSdk.getSDKVersion() +
                appId + " pid " + pid);

        // setInstl(0) marks a non-interstitial request; the rest mirrors the interstitial
        // adapter's bidder fields.
        Bidder bidder = new Bidder()
                .setAppId(appId)
                .setPlacementId(pid)
                .setPlatId(ConfigValueParser.intToString(5))
                .setAdzTag(ConfigValueParser.intToString(adPlatConfig.platId))
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType)
                .setIdVal(adPlatConfig.adIdVals)
                .setInstl(0)
                .setSdkVer(PAGSdk.getSDKVersion());

        String s2sReturnFloorPrice = adzConfig.customParams.get("s2s_return_floor_price");
        // Any value other than exactly "0", including null, sends the configured floor price in
        // USD with the bid.
        boolean isS2sReturnFloorPrice = !TextUtils.equals(s2sReturnFloorPrice, "0");
        if (isS2sReturnFloorPrice) {
            bidder.setS2s_return_floor_price(isS2sReturnFloorPrice);
            bidder.setBidFloor(getConfigAdPrice());
            bidder.setBidFloorCur("USD");
        }
        return bidder;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the adapter through finish().
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始" + " adm " + adm);
        // Without markup from a bid there is nothing to load, so it returns false at once; true
        // only means the load task was posted.
        if (ctx == null || ((Activity) ctx).isFinishing() ||
                TextUtils.isEmpty(adm)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PAGRewardedRequest request = new PAGRewardedRequest();
                request.setAdString(adm);
                // The load result is reported through pagRewardedAdLoadListener.
                PAGRewardedAd.loadAd(pid, request, pagRewardedAdLoadListener);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read on the UI thread at run time, not when the task is posted.
                if (isLoaded()) {
                    // The listener is attached before show so that reward and close events are
                    // delivered for this showing.
                    rewardedAd.setAdInteractionListener(pagRewardedAdInteractionListener);
                    rewardedAd.show((Activity) ctx);
                }
            }
        });
    }

    /**
     * Sets isLoad only after a non-null ad arrives, and clears it on error.
     */
    private final PAGRewardedAdLoadListener pagRewardedAdLoadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int paramInt, String paramString) {
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
            isLoad = false;
        }

        @Override
        public void onAdLoaded(PAGRewardedAd rewardedAd) {
            if (rewardedAd == null) {
                log(" ad is null request failed ");
                notifyRequestAdFail(" request failed ");
            } else {
                log(" onAdLoad PAGRewardedAd " + rewardedAd);
                // Qualified with the outer class because the parameter shadows the field of the
                // same name.
                TTAdS2SVideoAdapter.this.rewardedAd = rewardedAd;
                notifyRequestAdSuccess();
                isLoad = true;
            }
        }
    };

    /**
     * Maps SDK events to video notifications: a show counts as video started and a dismiss as
     * video closed.
     */
    private final PAGRewardedAdInteractionListener pagRewardedAdInteractionListener =
            new PAGRewardedAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed ");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyVideoStarted();
                }

                @Override
                public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                    log(" onUserEarnedReward " + " pagRewardItem " + pagRewardItem);
                    // A reward is reported as completion followed by a reward with an empty string
                    // argument.
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }

                @Override
                public void onUserEarnedRewardFail(int i, String s) {
                    log(" onUserEarnedRewardFail i " + i + " s " + s);
                    // A failed reward is reported as a show error carrying the SDK's code and
                    // message.
                    notifyShowAdError(i, s);
                }
            };
}
