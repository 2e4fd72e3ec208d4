package com.facebook.biddingkit.bidbean;

/**
 * A native data asset (type 2 description, 12 call to action).
 */
public class BidAssetData {
    private int type;

    public BidAssetData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
