/*
 * Carries the three int values of one image asset. The constructor sets all three at once and the
 * setters can change any of them later, with no range checks, so zero or negative values pass
 * through unchanged.
 */
package com.facebook.biddingkit.bidbean;

/**
 * A native image asset of the given size and image type.
 */
public class BidAssetImage {
    private int w;
    private int h;
    private int type;

    public BidAssetImage(int w, int h, int type) {
        this.w = w;
        this.h = h;
        this.type = type;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
