// Stand-in for the Dravivan ads SDK's ad size in dp (the placeholder fills whatever view it gets).
package com.dravivan.sdk.ad.utils;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
