/*
 * Requests and shows an InMobi interstitial won through a server-to-server bid, in the same way as
 * the banner adapter. preLoadBid builds a Bidder with an SDK token and, unless turned off, a USD
 * floor price; onBidResult stores the payload and price; startRequestAd creates the interstitial
 * on the UI thread and loads that payload; and startShowAd shows it when it is ready. Here the
 * show is reported from the SDK's display callback, not from an impression.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.DataConverter;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：inmobi 插屏聚合s2s
 */
public class InmobiS2SInterstitialAdapter extends DAUInterstitialAdapter {
    /**
     * Platform id constant; the banner adapter declares the same value.
     */
    public static final int ADPLAT_S2S_ID = 331;

    /**
     * Set only by onBidResult; without it, startRequestAd reports a failed request instead of
     * loading.
     */
    private String mPayload;
    /**
     * Kept for the nurl and lurl used in receiveBidResult.
     */
    private ResultBidder resultBidder;
    /**
     * Created anew on each startRequestAd run and dropped by onFinishClearCache.
     */
    private InMobiInterstitial mInterstitial;

    public InmobiS2SInterstitialAdapter(Context ctx, DAUInterstitialConfig adConfig,
                                        DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener adListener) {
        super(ctx, adConfig, adPlatConfig, adListener);
    }

    /**
     * Builds a new map with the same two fixed entries on each call; it is used for both the token
     * and the interstitial.
     */
    private Map<String, String> getExtras() {
        Map<String, String> map = new HashMap<>();
        map.put("tp", "c_adv");
        map.put("tp-ver", DataConverter.ObjectToString(2.55));
        return map;
    }

    //日志打印
    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + "------Inmobi S2S Inter " + msg);
    }

    @Override
    public boolean isLoaded() {
        // An ad counts as loaded only when the SDK object exists and says it is ready, not merely
        // after a load callback.
        return mInterstitial != null && mInterstitial.isReady();
    }

    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mInterstitial != null) {
            mInterstitial = null;
        }
    }

    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return null;
        }

        String[] adIdValArr = adPlatConfig.adIdVals.split(",");
        if (adIdValArr.length < 2) {
            return null;
        }

        String adSpaceId = adIdValArr[1];
        if (InmobiInitManager.getInstance().isInit()) {
            String token = InMobiSdk.getToken(getExtras(), "");
            Bidder bidder = new Bidder().setAppId(adIdValArr[0]).setPlacementId(adSpaceId)
                    .setPlatId(DataConverter.ObjectToString(3)).setAdzTag(DataConverter.ObjectToString(adPlatConfig.platId))
                    .setInstl(1).setToken(token).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);

            // TextUtils.equals handles null, so a missing key counts as "not 0" and the floor is
            // sent; only the exact value "0" turns it off. For example "1" or no entry sends the
            // floor, and "0" sends none.
            boolean isReturnFloorPrice = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"), "0");
            if (isReturnFloorPrice) {//只有开始底价
                bidder.setS2s_return_floor_price(isReturnFloorPrice);
                // The floor is this placement's configured price and is sent in USD.
                bidder.setBidFloor(getConfigAdPrice());
                bidder.setBidFloorCur("USD");
            }
            return bidder;
        } else {
            // Starts setup only; this round still returns null.
            InmobiInitManager.getInstance().initSDK(this.ctx, adIdValArr[0], null);
        }
        return null;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String lossReason, Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, lossReason, extra);
        if (this.resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWin, this.resultBidder.getNurl(), this.resultBidder.getLurl(), winnerPrice, lossReason);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return false;
        }
        String[] adIdValArr = adPlatConfig.adIdVals.split(",");
        if (adIdValArr.length < 2) {
            return false;
        }

        //获取广告id
        final String appid = adIdValArr[0];
        final String unitid = adIdValArr[1];
        log(" unitid: " + unitid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long placementId = DataConverter.ObjectToLong(unitid);
                // Display, dismiss, display failure, click, load success and load failure each map
                // to a notify call; fetch events are only logged.
                mInterstitial = new InMobiInterstitial(ctx, placementId, new InterstitialAdEventListener() {
                    @Override
                    public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdDisplayed ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log("onAdDismissed");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                        log(" onAdDisplayFailed ");
                        notifyShowAdError(0, "");
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> Map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log("onAdFetchFailed");
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");
                        // The creative id is recorded before success is reported.
                        if (adMetaInfo != null) {
                            String creativeId = adMetaInfo.getCreativeID();
                            log("creativeId:" + creativeId);
                            setCreativeId(creativeId);
                        }
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed code " + inMobiAdRequestStatus.getStatusCode() + " msg " + inMobiAdRequestStatus.getMessage());
                        notifyRequestAdFail("");
                    }
                });

                mInterstitial.setExtras(getExtras());
                // The interstitial is loaded from the bid payload bytes; with no payload the
                // request fails at once.
                if (mInterstitial != null && !TextUtils.isEmpty(mPayload)) {
                    mInterstitial.load(mPayload.getBytes());
                } else {
                    notifyRequestAdFail("");
                }
            }
        });
        return true;
    }

    //展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }

        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null && mInterstitial.isReady()) {
                    mInterstitial.show();
                }
            }
        });
    }

}
