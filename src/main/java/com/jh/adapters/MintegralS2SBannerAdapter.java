/*
 * Wraps an SDK banner as a server-to-server bidding adapter. preLoadBid turns the comma-separated
 * adIdVals into a Bidder, and onBidResult stores the returned payload and reports its price.
 * startRequestAd then builds an MBBannerView and loads it from that payload, and startShowAd
 * places the view in rootView. The shared fields mUnitid and mPayload link these steps, so
 * preLoadBid and onBidResult must run before startRequestAd for a load to happen.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.jh.biddingkit.bidder.Bidder;
import com.jh.biddingkit.bidder.ResultBidder;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Map;

public class MintegralS2SBannerAdapter extends DAUBannerAdapter {
    /**
     * preLoadBid sets mAppid and mUnitid, and onBidResult sets mPayload; startRequestAd reads
     * mUnitid and mPayload, so they stay null until those calls have run.
     */
    private String mAppid, mUnitid,mPayload;
    private MBBannerView mMBBannerView;
    /**
     * Kept so receiveBidResult can pass on its win and loss URLs; while it is null,
     * receiveBidResult does only the base call.
     */
    private ResultBidder resultBidder;
    public static final int ADPLAT_S2S_ID = 789;

    public MintegralS2SBannerAdapter(ViewGroup rootContainer, Context ctx,
                                     DAUBannerConfig adapterDAUConfig, DAUAdPlatDistribConfig adPlatConfig,
                                     DAUBannerCoreListener dauListener) {
        super(rootContainer, ctx, adapterDAUConfig, adPlatConfig, dauListener);
    }

    private void log(String log) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Banner ";
        DAULogger.LogDByDebug(tag + log);
    }

    /**
     * Stores the payload for the later loadFromBid and passes the bid price up through
     * notifyBidPrice.
     */
    @Override
    public void onBidResult(ResultBidder resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        this.mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload "+mPayload);
    }

    /**
     * Releases the SDK view when the cache is cleared; the field still refers to it afterwards.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mMBBannerView != null) {
            mMBBannerView.release();
        }
    }

    /**
     * Forwards the host lifecycle to the banner view; before startRequestAd has created one, this
     * does nothing.
     */
    @Override
    public void onPause() {
        if (mMBBannerView != null) {
            mMBBannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMBBannerView != null) {
            mMBBannerView.onResume();
        }
    }

    /**
     * Returns null when bidding cannot start yet. adIdVals splits on commas into app id, app key
     * and unit id: "a,k,u" gives app id "a" and unit id "u", while "a,k," yields only two parts
     * because String.split drops trailing empty strings, so null is returned.
     */
    @Override
    protected Bidder preLoadBid() {
        log(" preLoadBid");
        String adIdVals = adPlatConfig.adIdVals;
        String[] splits = adIdVals.split(",");
        if(splits.length < 3) return null;
        mAppid = splits[0];
        mUnitid = splits[2];
        // ctx is cast to Activity without a check, so it must be one; a finishing Activity skips
        // the bid.
        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        MintegralInitManager manager = MintegralInitManager.getInstance();
        // If the SDK is not initialized, initialization is started and this round returns null; a
        // later call can bid once isInit reports true.
        if(!manager.isInit()){
            manager.initSDK(ctx,adPlatConfig.adIdVals,null);
            return null;
        }
        // The buyer uid from the SDK becomes the bid token.
        String buyerid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid "+buyerid);
        return new Bidder()
                .setAppId(mAppid)
                .setPlacementId(mUnitid)
                .setPlatId(ConfigValueParser.toStringValue(15))
                .setAdzTag(ConfigValueParser.toStringValue(adPlatConfig.platId))
                .setInstl(0)
                .setToken(buyerid)
                .setSdkVer("MAL_16.9.91")
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    /**
     * After the base class handles the outcome, the stored nurl and lurl go to notifyDisplayWinner
     * with the price and loss reason.
     */
    @Override
    public void receiveBidResult(boolean isWin, double price, String loss, Map<String, Object> extra) {
        super.receiveBidResult(isWin, price, loss, extra);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(),price,loss);
    }

    /**
     * Returns true as soon as the work is posted to the UI thread, and the result arrives later
     * through the notify calls. It returns false for fewer than three id parts, an empty app or
     * unit id, or a finishing Activity.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdVals = adPlatConfig.adIdVals;
        String[] splits = adIdVals.split(",");
        if(splits.length < 3) return false;
        String appid = splits[0];
        String appKey = splits[1];
        String unitid = splits[2];
        log(" unitid: "+unitid);

        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(unitid)){
            return false;
        }
        if(ctx == null||((Activity) ctx).isFinishing()){
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int width = CommonUtil.getScreenWidth(UserAppHelper.curApp());
                int height = CommonUtil.getScreenHeight(UserAppHelper.curApp());
                mMBBannerView = new MBBannerView(ctx);
                // In landscape, where width is greater than height, the banner uses a fixed 320 by
                // 50 size; otherwise it spans the screen width at 56dp high, so a 1080 by 2340
                // screen gets a full-width banner.
                if (width > height) {
                    mMBBannerView.init(new BannerSize(4, 320, 50), "", mUnitid);
                } else {
                    mMBBannerView.init(new BannerSize(5,
                            CommonUtil.getScreenWidth(ctx),
                            CommonUtil.dip2px(ctx, 56)), "", mUnitid);
                }
                mMBBannerView.setAllowShowCloseBtn(false);
                mMBBannerView.setRefreshTime(0);
                // Click, close, load success, load failure and impression each map to one notify
                // call; the full-screen and leave-app events are only logged.
                mMBBannerView.setBannerAdListener(new BannerAdListener() {
                    @Override
                    public void closeFullScreen(MBridgeIds mBridgeIds) {
                        log("banner closeFullScreen");
                    }

                    @Override
                    public void onClick(MBridgeIds mBridgeIds) {
                        log("banner Clicked");
                        notifyClickAd();
                    }

                    @Override
                    public void onCloseBanner(MBridgeIds mBridgeIds) {
                        log(" onCloseBanner");
                        notifyCloseAd();
                    }

                    @Override
                    public void onLeaveApp(MBridgeIds mBridgeIds) {
                        log("banner onLeaveApp");
                    }

                    @Override
                    public void onLoadFailed(MBridgeIds mBridgeIds, String error) {
                        log("onLoadFailed: " + error);
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                        log("onLoadSuccessed");
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void onLogImpression(MBridgeIds mBridgeIds) {
                        log("onLogImpression");
                        notifyShowAd();
                    }

                    @Override
                    public void showFullScreen(MBridgeIds mBridgeIds) {
                        log("banner showFullScreen");
                    }
                });
                // loadFromBid runs only after onBidResult has stored a non-empty payload.
                // Otherwise the view is set up but nothing is loaded and the request is reported
                // as failed.
                if (mMBBannerView != null && !TextUtils.isEmpty(mPayload)) {
                    mMBBannerView.loadFromBid(mPayload);
                } else {
                    notifyRequestAdFail("");
                }
            }
        });
        return true;
    }

    /**
     * Nothing happens when the Activity is finishing or rootView is null; if no view exists yet,
     * the container is still emptied.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if(ctx == null||((Activity) ctx).isFinishing()){
            return ;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == rootView) {
                    return;
                }
                // Emptying rootView first leaves only this banner in the container.
                rootView.removeAllViews();
                RelativeLayout.LayoutParams layoutParams;

                // The container size mirrors the size chosen at init, 320 by 50 dp in landscape or
                // full width by 56 dp in portrait, centred in the parent.
                if (CommonUtil.getScreenWidth(UserAppHelper.curApp()) > CommonUtil.getScreenHeight(UserAppHelper.curApp())) {
                    layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(UserAppHelper.curApp(), 320), CommonUtil.dip2px(UserAppHelper.curApp(), 50));
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(UserApp.curApp(), 56));
                }
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                if (null != mMBBannerView) {
                    // The SDK request id is recorded as the creative id before the view is
                    // attached.
                    String requestId = mMBBannerView.getRequestId();
                    log("creativeId:" + requestId);
                    setCreativeId(requestId);
                    mMBBannerView.setLayoutParams(layoutParams);
                    rootView.addView(mMBBannerView);
                }
            }
        });
    }
}
