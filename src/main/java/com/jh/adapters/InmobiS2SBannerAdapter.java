/*
 * Requests and shows an InMobi banner won through a server-to-server bid. preLoadBid builds a
 * Bidder carrying an SDK token, onBidResult stores the payload and price the bid returns,
 * startRequestAd builds a 320x50 dp banner on the UI thread and loads that payload, and
 * startShowAd puts the banner's container into rootView. The calls must come in that order,
 * because a request with no stored payload fails at once. Two volatile flags let the show be
 * reported whether the SDK impression arrives before or after startShowAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.DataConverter;
import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：inmobi banner 聚合 s2s
 */
public class InmobiS2SBannerAdapter extends DAUBannerAdapter {
    /**
     * Platform id constant; the interstitial adapter declares the same value.
     */
    public static final int ADPLAT_S2S_ID = 331;

    /**
     * Replaced by a new banner on every startRequestAd run; pause, resume and destroy act on it
     * only when it is non-null.
     */
    private InMobiBanner bannerAd;
    /**
     * Holds the banner centred at 320x50 dp; startShowAd moves this container, not the banner
     * itself, into rootView.
     */
    private RelativeLayout adContainer;

    /**
     * Set only by onBidResult; startRequestAd loads an ad only when this is non-empty and
     * otherwise reports a failed request.
     */
    private String mPayload;

    /**
     * Kept so receiveBidResult can send the win or loss notice to this bid's nurl or lurl.
     */
    private ResultBidder resultBidder;

    public InmobiS2SBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig bannerConfig,
                                  DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adListener) {
        super(rootView, ctx, bannerConfig, adPlatConfig, adListener);
    }

    /**
     * Builds a new map with the same two fixed entries on each call; it goes both into the token
     * request and onto the banner.
     */
    private Map<String, String> getExtras() {
        Map<String, String> map = new HashMap<>();
        map.put("tp", "c_adv");
        map.put("tp-ver", DataConverter.ObjectToString(2.55));
        return map;
    }

    //日志打印
    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + "------Inmobi S2S Banner " + msg);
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
        log("onFinishClearCache");
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (adContainer != null) {
            adContainer = null;
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (bannerAd != null) {
            bannerAd.resume();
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
            // The bid token comes from the SDK and carries the same extras the banner will use.
            String token = InMobiSdk.getToken(getExtras(), "");
            Bidder bidder = new Bidder().setAppId(adIdValArr[0]).setPlacementId(adSpaceId)
                    .setPlatId(DataConverter.ObjectToString(3)).setAdzTag(DataConverter.ObjectToString(adPlatConfig.platId))
                    .setInstl(0).setToken(token).setMaterialType(1)
                    .setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
            return bidder;
        } else {
            // Starts SDK setup only; this round still returns null, so a later preLoadBid call is
            // the one that can bid.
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
        isNotifyShow = false;
        startShowBannerAd = false;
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
        // Catches empty parts, as in ",B", which split still gives as two entries.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)) {
            return false;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adContainer = null;
                long placementId = DataConverter.ObjectToLong(unitid);
                bannerAd = new InMobiBanner(ctx, placementId);
                //刷新设置
                bannerAd.setEnableAutoRefresh(false);
                //设置动画类型
                bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                bannerAd.setExtras(getExtras());

                // Sizes are converted from dp to pixels, so the banner keeps the same physical
                // size on any screen density.
                adContainer = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 320.0F),
                        CommonUtil.dip2px(ctx, 50.0F));
                //将banner控件设置到布局的水平方向，垂直方向居中
                bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.addView(bannerAd, bannerLayoutParams);

                //banner监听
                bannerAd.setListener(new BannerAdEventListener() {
                    @Override
                    public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
                        //每次banner广告被关闭都会调用
                        log(" onAdDismissed ");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner) {
                        //banner广告展示
                        log(" onAdDisplayed ");
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus InMobiAdRequestStatus) {
                        //banner广告请求失败
                        log(" onAdFetchFailed inMobiAdRequestStatus " + InMobiAdRequestStatus.getMessage());
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> Map) {
                        //banner广告被用户点击
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                        //banner广告请求成功
                        log(" onAdFetchSuccessful ");
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
                        //广告曝光 （统计）
                        log(" onAdImpression ");
                        // If startShowAd already ran, the impression is reported now; otherwise it
                        // is recorded for startShowAd to report once the container is attached.
                        if (startShowBannerAd) {
                            notifyShowAd();
                        } else {
                            isNotifyShow = true;
                        }
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        //广告获取 失败 回调
                        log(" onAdLoadFailed code " + inMobiAdRequestStatus.getStatusCode() + " msg " + inMobiAdRequestStatus.getMessage());
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                        //广告获取 成功 回调
                        log(" onAdLoadSucceeded ");
                        // The creative id is recorded before success is reported, so it is set
                        // when listeners hear of the loaded ad.
                        if (adMetaInfo != null) {
                            String creativeId = adMetaInfo.getCreativeID();
                            log("creativeId:" + creativeId);
                            setCreativeId(creativeId);
                        }
                        notifyRequestAdSuccess();
                    }
                });
                log("banner load ");
                //可以直接绑定payload广告并呈现
                if (bannerAd != null && !TextUtils.isEmpty(mPayload)) {
                    bannerAd.load(mPayload.getBytes());
                } else {
                    notifyRequestAdFail("");
                }
            }
        });
        return true;
    }

    /**
     * Volatile because startShowAd sets them on its caller's thread while the UI-thread code and
     * the SDK callbacks read them.
     */
    private volatile boolean isNotifyShow = false;
    private volatile boolean startShowBannerAd = false;

    // 这里才开始展示广告
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        startShowBannerAd = true;
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 320.0F),
                        CommonUtil.dip2px(ctx, 50.0F));
                //将banner控件设置到布局的水平方向，垂直方向居中
                bannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                if (rootView != null && adContainer != null) {
                    // Clears rootView first, so only the newest container is shown in it.
                    rootView.removeAllViews();
                    rootView.addView(adContainer, bannerLayoutParams);
                    // Reports the impression that arrived before this method ran.
                    if (isNotifyShow) {
                        notifyShowAd();
                    }
                }
            }
        });
    }
}
