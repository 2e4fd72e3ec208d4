// Stand-in for the Mintegral SDK's banner view (the SDK is not served by a registry here): a load from a won bid puts a plain
// blue placeholder inside it (after init; an empty unit id or bid response fails); it logs its
// impression once on screen and a tap as a click.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.PlaceholderAd;

import com.mbridge.msdk.MBridgeSDK;

/**
 * Placeholder banner: loadFromBid swaps a fresh placeholder view in, and the impression is logged
 * once per load, from the load or a later attach, until release.
 */
public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private String unitId;
    private BannerAdListener listener;
    private String requestId;
    private boolean impressed;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * Refresh time is ignored, so this banner never refreshes itself, unlike the SDK's.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(final String bidToken) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) {
                    return;
                }
                if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(bidToken)) {
                    listener.onLoadFailed(ids, "not initialized, or empty unit id or bid response");
                    return;
                }
                removeAllViews();
                View ad = PlaceholderAd.view(getContext(), "Mintegral banner", PlaceholderAd.BANNER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(ids);
                    }
                });
                addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                requestId = unitId + "-" + Integer.toHexString(bidToken.hashCode());
                impressed = false;
                listener.onLoadSuccessed(ids);
                if (isAttachedToWindow()) {
                    logImpression();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (requestId != null) {
            logImpression();
        }
    }

    private void logImpression() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (!impressed && !released && listener != null) {
                    impressed = true;
                    listener.onLogImpression(ids);
                }
            }
        });
    }

    public String getRequestId() {
        return requestId;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
        listener = null;
        removeAllViews();
    }
}
