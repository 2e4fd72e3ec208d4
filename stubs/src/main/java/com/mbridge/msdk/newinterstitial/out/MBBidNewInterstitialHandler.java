// Stand-in for the Mintegral SDK's bidding interstitial (the SDK is not served by a registry here): a load from a won bid readies
// a placeholder (after init; an empty unit id or bid response fails); showFromBid puts it full
// screen over the activity (green), reports the show, a tap as a click, and on close the video's
// completion and the close.
package com.mbridge.msdk.newinterstitial.out;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBBidNewInterstitialHandler {
    private final Context context;
    private final String unitId;
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private String requestId;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(final String bidToken) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(bidToken)) {
                    listener.onResourceLoadFail(ids, "not initialized, or empty unit id or bid response");
                    return;
                }
                listener.onLoadCampaignSuccess(ids);
                requestId = unitId + "-" + Integer.toHexString(bidToken.hashCode());
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public boolean isBidReady() {
        return requestId != null;
    }

    public String getRequestId() {
        return requestId;
    }

    public void showFromBid() {
        final boolean ready = isBidReady();
        requestId = null;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!ready || !(context instanceof Activity) || !PlaceholderAd.showFullScreen((Activity) context, "Mintegral interstitial", PlaceholderAd.INTERSTITIAL, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked(ids);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoComplete(ids);
                        listener.onAdClose(ids, new RewardInfo(true));
                    }
                })) {
                    listener.onShowFail(ids, "no ad ready");
                    return;
                }
                listener.onAdShow(ids);
            }
        });
    }
}
