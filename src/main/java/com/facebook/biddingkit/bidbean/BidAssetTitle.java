package com.facebook.biddingkit.bidbean;

/**
 * A native title asset of at most len characters.
 */
public class BidAssetTitle {
    private int len;

    public BidAssetTitle(int len) {
        this.len = len;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }
}
