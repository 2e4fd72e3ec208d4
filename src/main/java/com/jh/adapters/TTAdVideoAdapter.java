/*
 * Loads and shows a rewarded video directly through the PAG SDK, with no server bid.
 * startRequestAd reads the ids and initialises the SDK through TTInitManager, and the load starts
 * only in the init success callback. When isBidding() is true, a successful load reports a price
 * taken from the ad's media extra info, and receiveBidResult later reports the auction outcome
 * back to that ad. The isloaded flag links the load callback to startShowAd and is cleared before
 * each request and on onFinishClearCache.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.common.common.utils.ConfigValueParser;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;

import java.util.Map;

/**
 * 头条激励视频
 */
@Keep
public class TTAdVideoAdapter extends DAUVideoAdapter {
    /**
     * Platform id constants; only ADPLAT_ID is used in this file, to build the initial log tag.
     */
    public final static int ADPLAT_ID = 635;
    public final static int ADPLAT_ID2 = 668;
    public final static int ADPLAT_ID3 = 669;
    public final static int ADPLAT_C2S_ID = 818;
    private PAGRewardedAd mTTRewardVideoAd;
    /**
     * Initial tag only, because log rebuilds it from adPlatConfig.platId on every call.
     */
    private String TAG = ADPLAT_ID + "------" + "TTAd Video ";
    private boolean isloaded = false;

    public TTAdVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    private void log(String msg) {
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------" + "TTAd C2S Video ";
        } else {
            TAG = adPlatConfig.platId + "------" + "TTAd Video ";
        }
        DAULogger.LogDByDebug( TAG + msg);
    }

    /**
     * 检测广告是否存在缓存 返回真为存在广告已经缓存 返回假为没有缓存
     */
    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    /**
     * 在轮询队列结束的时候通知当前广告是否需要清理缓存 清理后不可使用
     */
    @Override
    public void onFinishClearCache() {
        isloaded = false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Runs only in bidding mode once an ad exists. A win is reported with 0.0, and a loss reports
     * secondPrice times 1000, so 0.002 becomes 2.0.
     */
    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String currency, Map<String, Object> extraInfo) {
        super.receiveBidResult(isWin, secondPrice, currency, extraInfo);
        if (isBidding()) {
            if (mTTRewardVideoAd != null) {
                if (isWin) {
                    mTTRewardVideoAd.win(0.0);
                } else {
                    mTTRewardVideoAd.loss(secondPrice * 1000, "The bid lost the auction because the bid price was not high enough.", "");
                }
            }
        }
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        // Only logs; no state is cleared on timeout.
        log(" requestTimeOut");
    }

    /**
     * 广告开始
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        // Cleared before every request so that startShowAd cannot show an earlier ad while a new
        // one loads.
        isloaded = false;
        // "a,b" gives appid a and pid b; fewer than two elements, or an empty element, means no
        // request and a false return.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if(keys.length < 2){
            return false;
        }
        String appid = keys[0];
        String pid = keys[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Loading waits for SDK init. When init fails, a request failure is reported.
        TTInitManager.getInstance().initSDK(ctx, appid, new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The load starts only after init succeeds, with a plain request and no markup.
                PAGRewardedAd.loadAd(pid, new PAGRewardedRequest(), loadListener);
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                notifyRequestAdFail("init fail");
            }
        });
        // True means init and load were started; the result comes later through loadListener or
        // onInitFail.
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTRewardVideoAd != null) {
                    if (isloaded) {
                        mTTRewardVideoAd.setAdInteractionListener(interactionListener);
                        mTTRewardVideoAd.show((Activity) ctx);
                    }
                }
            }
        });
    }

    /**
     * Both callbacks do nothing if the Activity is gone, so neither success nor failure is
     * reported then.
     */
    PAGRewardedAdLoadListener loadListener = new PAGRewardedAdLoadListener() {
        @Override
        public void onError(int i, String s) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            String msg = "paramInt : " + i + " paramString : " + s;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onAdLoaded(final PAGRewardedAd ad) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" ==onAdLoaded==  ");
            // Stored before the null check, so a null ad replaces any earlier reference.
            mTTRewardVideoAd = ad;
            if (mTTRewardVideoAd == null) {
                log(" mTTRewardVideoAd is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            isloaded = true;
            if (isBidding()) {
                // The "price" entry is parsed and divided by 1000 before it is reported, so "2.5"
                // becomes 0.0025, the reverse of the scaling used in receiveBidResult.
                double price = ConfigValueParser.parseDouble(ad.getMediaExtraInfo().get("price"));
                price = price / 1000;
                notifyRequestAdSuccess(price);
            } else {
                notifyRequestAdSuccess();
            }
        }
    };
    /**
     * Clicks and show events are dropped when the Activity is finishing, but dismiss and reward
     * events are always forwarded.
     */
    PAGRewardedAdInteractionListener interactionListener = new PAGRewardedAdInteractionListener() {
        @Override
        public void onAdClicked() {
            log(" onAdClicked 点击广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log(" onAdDismissed 关闭广告");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowed() {
            log(" onAdShowed 展示广告");
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyVideoStarted();
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
            log(" onUserEarnedReward 视频奖励");
            // Completion is reported before the reward, and the reward carries an empty string
            // argument.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onUserEarnedRewardFail(int i, String s) {
            log(" onUserEarnedRewardFail 视频播放错误");
            notifyShowAdError(i, s);
        }
    };
}
