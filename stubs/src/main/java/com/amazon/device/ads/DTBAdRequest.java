// Stand-in for the Amazon Publisher Services (APS) SDK: a bid request. The stand-in bids a fixed price
// point ("2500") for the first slot, on the main looper, and fails when no slot or an empty slot id
// is set.
package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;

import adstandin.PlaceholderAd;

public class DTBAdRequest {
    /** The price point every stand-in bid carries. */
    public static final String PRICE_POINT = "2500";

    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        final DTBAdSize size = sizes.length > 0 ? sizes[0] : null;
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (size == null || TextUtils.isEmpty(size.getSlotUUID())) {
                    callback.onFailure(new AdError("no slot id"));
                } else {
                    callback.onSuccess(new DTBAdResponse(size, PRICE_POINT,
                            networkInfo.getAdNetworkName() + ":" + size.getSlotUUID(), "aps-" + size.getSlotUUID()));
                }
            }
        });
    }
}
