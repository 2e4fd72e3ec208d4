/*
 * Runs an SDK interstitial through server-to-server bidding. preLoadBid builds a Bidder from
 * adIdVals with an optional USD floor, and onBidResult stores the payload and reports the price.
 * startRequestAd creates an MBBidNewInterstitialHandler on the UI thread and loads it from that
 * payload. startShowAd shows it once the handler reports a ready bid. The shared videoListener
 * turns SDK events into the base class notify calls.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralS2SInterstitialAdapter extends DAUInterstitialAdapter {
    /**
     * Created anew in each startRequestAd and set to null in onFinishClearCache; isLoaded and
     * startShowAd read its ready state.
     */
    private MBBidNewInterstitialHandler mbBidNewInterstitialHandler;
    private String mAppid, mUnitid, mPayload;
    private ResultBidder resultBidder;
    public static final int ADPLAT_S2S_ID = 789;

    public MintegralS2SInterstitialAdapter(Context ctx, DAUInterstitialConfig adapterDAUConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener dauBiddingListener ) {
        super(ctx,adapterDAUConfig,adPlatConfig,dauBiddingListener);
    }

    private void log(String log) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Inters ";
        DAULogger.LogDByDebug( tag + log);
    }

    /**
     * False until startRequestAd has created a handler whose bid is ready, and false again after
     * the cache is cleared.
     */
    @Override
    public boolean isLoaded() {
        if (mbBidNewInterstitialHandler != null) {
            return mbBidNewInterstitialHandler.isBidReady();
        }
        return false;
    }

    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    /**
     * Drops the listener and handler references only; no SDK call is made.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(videoListener != null){
            videoListener = null;
        }
        if (mbBidNewInterstitialHandler != null){
            mbBidNewInterstitialHandler = null;
        }
    }

    /**
     * Returns null for fewer than three comma-separated id parts, an empty unit id, a finishing
     * Activity, or an SDK that still needs initialization, which is started here for a later
     * round.
     */
    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");
        String adIdVals = adPlatConfig.adIdVals;
        String[] splits = adIdVals.split(",");
        if (splits.length < 3) return null;
        mAppid = splits[0];
        mUnitid = splits[2];
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        MintegralInitManager manager = MintegralInitManager.getInstance();
        if (!manager.isInit()) {
            manager.initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyerid);
        Bidder bidder = new Bidder()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ConfigValueParser.toStringValue(15))
                .setAdzTag(ConfigValueParser.toStringValue(adPlatConfig.platId))
                .setInstl(1)
                .setToken(buyerid)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        // The floor is applied unless this param is exactly "0". If get returns null for a missing
        // key, TextUtils.equals treats null as unequal to "0", so the floor is set, and "0.0" sets
        // it too.
        String floorPrice = adzConfig.customParams.get("s2s_return_floor_price");
        boolean s2FloorPrice = !TextUtils.equals(floorPrice, "0");
        if (s2FloorPrice) {
            bidder.setS2s_return_floor_price(s2FloorPrice);
            // getConfigAdPrice supplies the floor, sent in USD.
            bidder.setBidFloor(getConfigAdPrice());
            bidder.setBidFloorCur("USD");
        }
        return bidder;
    }

    /**
     * The stored nurl and lurl are reported only once a bid result exists.
     */
    @Override
    public void receiveBidResult(boolean isWin, double price, String loss, Map<String, Object> extra) {
        super.receiveBidResult(isWin, price, loss, extra);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), price, loss);
    }

    /**
     * A timed-out request is handed to finish().
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Checks only ctx before posting, and relies on mUnitid and mPayload stored by earlier calls;
     * it returns true before the load outcome is known.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mbBidNewInterstitialHandler = new MBBidNewInterstitialHandler(ctx,
                        "", mUnitid);
                // The listener is attached before loadFromBid so this request's load events reach
                // it.
                mbBidNewInterstitialHandler.setInterstitialVideoListener(videoListener);
                // The handler loads only when onBidResult delivered a non-empty payload. Otherwise
                // the request is reported as failed.
                if (!TextUtils.isEmpty(mPayload) && mbBidNewInterstitialHandler != null) {
                    mbBidNewInterstitialHandler.loadFromBid(mPayload);
                } else {
                    notifyRequestAdFail("");
                }
            }
        });
        return true;
    }

    /**
     * Shows only when a handler exists and its bid is ready; otherwise nothing is shown or
     * reported.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mbBidNewInterstitialHandler != null && mbBidNewInterstitialHandler.isBidReady()) {
                    mbBidNewInterstitialHandler.showFromBid();
                }
            }
        });
    }

    /**
     * One listener instance serves every handler this adapter creates.
     */
    private NewInterstitialListener videoListener = new NewInterstitialListener() {
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        // A show failure is reported as an error with code 0 and then as a close.
        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + " onShowFail 展示失败" + s);
            notifyShowAdError(0, s);
            notifyCloseAd();
        }

        // Success, with the request id as creative id, is reported only when isBidReady confirms
        // the load; otherwise the load counts as failed.
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            if(null != mbBidNewInterstitialHandler && mbBidNewInterstitialHandler.isBidReady()) {
                String requestId = mbBidNewInterstitialHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + s);
            notifyRequestAdFail(s);
        }

        // Campaign load is only logged; success waits for onResourceLoadSuccess.
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:"+mBridgeIds);
        }
    };
}
