package com.jh.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The prices that a MAX waterfall reported for one placement: the networks that filled with their
 * price, and the best price below the winner (in the same placement, and in any other).
 */
public class MaxPriceBean {
    private final int adzPlat;
    private final List<HashMap<String, Object>> maxPriceSuccessPlat = new ArrayList<>();
    private double secondBidPrice;
    private double secondBidPriceBackUp;

    public MaxPriceBean(int adzPlat, int platformId) {
        this.adzPlat = adzPlat;
    }

    /** The placement (adzPlat) whose prices these are. */
    public int getPriceAdzPlat() {
        return adzPlat;
    }

    public List<HashMap<String, Object>> getMaxPriceSuccessPlat() {
        return maxPriceSuccessPlat;
    }

    public double getSecondBidPrice() {
        return secondBidPrice;
    }

    public void setSecondBidPrice(double secondBidPrice) {
        this.secondBidPrice = secondBidPrice;
    }

    public double getSecondBidPriceBackUp() {
        return secondBidPriceBackUp;
    }

    public void setSecondBidPriceBackUp(double secondBidPriceBackUp) {
        this.secondBidPriceBackUp = secondBidPriceBackUp;
    }
}
