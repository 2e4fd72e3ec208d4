/*
 * Runs a server-to-server bidding banner on the PAG SDK. preLoadBid builds a Bidder from the app
 * id, placement id, the SDK bidding token and slot data. The bid result then comes back through
 * onBidResult, which stores the ad markup and reports the price. startRequestAd loads a 320x50
 * banner from that markup for the saved pid, and the load listener keeps the PAGBannerAd and wires
 * its show, click and dismiss events to the notify methods. startShowAd wraps the banner view in a
 * centered RelativeLayout and hands it to addAdView; onFinishClearCache detaches it and destroys
 * the ad. The fields pid, adm, bannerAd and bannerView carry state across these steps, so
 * preLoadBid and onBidResult must run before startRequestAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

@Keep
public class TTAdS2SBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_S2S_ID = 348;
    /**
     * Set by preLoadBid and reused by startRequestAd, so a load needs a preceding preLoadBid.
     */
    private String pid = "";
    private PAGBannerAd bannerAd = null;
    /**
     * Ad markup from the bid result; startRequestAd refuses to load while it is empty.
     */
    private String adm = "";
    /**
     * The view placed on screen, kept so onFinishClearCache can detach it.
     */
    private View bannerView = null;

    public TTAdS2SBannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener adListener) {
        super(rootView, ctx, adzConfig, adPlatConfig, adListener);
    }


    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------TTAd S2S Banner ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onBidResult(ResultBidder rBidder) {
        log(" onBidResult rBidder " + rBidder);
        // The markup is stored before the price is reported, so it is in place when a load
        // follows.
        adm = rBidder.getAdm();
        notifyBidPrice(rBidder.getPrice());

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        // The banner sits inside the RelativeLayout wrapper made in startShowBanner; removing the
        // banner from the wrapper and the wrapper from its parent takes both out of the hierarchy.
        if (bannerView != null && rootView != null) {
            ViewGroup wrapper = (ViewGroup) bannerView.getParent();
            if (wrapper != null) {
                wrapper.removeView(bannerView);
                if (wrapper.getParent() instanceof ViewGroup) {
                    ((ViewGroup) wrapper.getParent()).removeView(wrapper);
                }
            }
        }

        // Destroyed and nulled so a later show finds no banner and adds nothing.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    protected Bidder preLoadBid() {
        // Same "appid,pid" format; pid is stored in the field even when appid is empty and null is
        // returned.
        String str[] = adPlatConfig.adIdVals.split(",");
        if (str.length < 2) {
            log("preLoadBid null ids");
            return null;
        }
        String appid = str[0];
        pid = str[1];

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            log("preLoadBid null id");
            return null;
        }
        if (ctx == null || ((Activity) ctx).isFinishing())
            return null;

        // Starts init with no listener and skips this bid round; a later round can bid once isInit
        // reports true.
        if (!TTInitManager.getInstance().isInit()) {
            log("preLoadBid no init");
            //超出预初始化，在这里初始化
            TTInitManager.getInstance().initSDK(this.ctx, appid, null);
            return null;
        }

        // With no bidding token there is nothing to send, so no bid is made.
        String token = TTInitManager.getInstance().getBiddingToken();
        if (TextUtils.isEmpty(token)) {
            log("preLoadBid token null");
            return null;
        }
        log(" preLoadBid appid " + " sdkVer " + PAGSdk.getSDKVersion() + appid + " pid " + pid);

        // The bid request carries ids, token, slot code and type, the full id string and the SDK
        // version; the platform id field is the constant 5, while adPlatConfig.platId goes into
        // the adz tag.
        return new Bidder().setAppId(appid).setPlacementId(pid).setPlatId(ConfigValueParser.intToString(5))
                .setAdzTag(ConfigValueParser.intToString(adPlatConfig.platId)).setToken(token).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType)
                .setIdVal(adPlatConfig.adIdVals).setInstl(0).setSdkVer(PAGSdk.getSDKVersion());
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Without markup from a bid there is nothing to load.
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(adm)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Fixed 320x50 size, matching the 50dp-high layout used when showing; the markup
                // is passed as the ad string.
                PAGBannerRequest bannerRequest = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);
                bannerRequest.setAdString(adm);
                PAGBannerAd.loadAd(pid, bannerRequest, pagBannerAdLoadListener);
            }
        });

        return true;
    }


    private final PAGBannerAdLoadListener pagBannerAdLoadListener = new PAGBannerAdLoadListener() {
        @Override
        public void onAdLoaded(PAGBannerAd pagBannerAd) {
            // A null ad is reported as a failed request rather than stored.
            if(pagBannerAd == null){
                notifyRequestAdFail("pagBannerAd null");
                return;
            }
            log(" onAdLoaded pagBannerAd " + pagBannerAd);
            bannerAd = pagBannerAd;
            // The interaction listener is set on each loaded ad before success is reported.
            bannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                @Override
                public void onAdShowed() {
                    log(" onAdShowed ");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdDismissed() {
                    log(" onAdDismissed ");
                    notifyCloseAd();
                }
            });
            notifyRequestAdSuccess();
        }

        @Override
        public void onError(int code, String message) {
            log("load error code " + code + " message " + message);
            notifyRequestAdFail(message);

        }
    };

    @Override
    public void startShowAd() {

        if (ctx == null || ((Activity) ctx).isFinishing())
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startShowBanner();
            }
        });
    }

    private void startShowBanner() {
        RelativeLayout layout = new RelativeLayout(ctx);
        // Width wraps the banner, height is 50dp converted to pixels, centered in the wrapper.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx, 50));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // With no loaded ad, bannerView becomes null and nothing is added.
        bannerView = bannerAd == null ? null : bannerAd.getBannerView();
        log(" startShowAd startShowBanner bannerView " + bannerView);
        if (bannerView != null) {
            // A View may have only one parent, so it is detached from any earlier wrapper;
            // otherwise addView throws IllegalStateException.
            ViewGroup parent = (ViewGroup) bannerView.getParent();
            if (parent != null) {
                parent.removeView(bannerView);
            }
            layout.addView(bannerView, layoutParams);
            addAdView(layout);
        }
    }

}
