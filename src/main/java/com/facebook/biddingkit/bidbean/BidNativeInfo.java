package com.facebook.biddingkit.bidbean;

import java.util.List;

/**
 * The native ad assets asked for in an S2S impression.
 */
public class BidNativeInfo {
    private List<BidAsset> assets;

    public List<BidAsset> getAssets() {
        return assets;
    }

    public void setAssets(List<BidAsset> assets) {
        this.assets = assets;
    }
}
