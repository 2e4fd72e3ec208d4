// Stand-in for the Mintegral SDK's bidding native handler (the SDK is not served by a registry here): a load from a won bid
// hands one placeholder campaign (after init; an empty unit id or bid response fails); a
// registered view logs its impression once on screen and a tap as a click.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import adstandin.PlaceholderAd;

import com.mbridge.msdk.MBridgeSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MBBidNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;
    private String creativeId;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.unitId = (String) properties.get("unit_id");
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(final String bidToken) {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!MBridgeSDK.isInitialized() || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(bidToken)) {
                    listener.onAdLoadError("not initialized, or empty unit id or bid response");
                    return;
                }
                creativeId = unitId + "-" + Integer.toHexString(bidToken.hashCode());
                listener.onAdLoaded(Collections.singletonList(new Campaign(unitId)), 0);
            }
        });
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public void registerView(View view, final Campaign campaign) {
        final NativeListener.NativeAdListener registered = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registered.onAdClick(campaign);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                registered.onLoggingImpression(0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bidRelease() {
        listener = null;
    }
}
