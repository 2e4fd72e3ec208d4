package com.jh.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Outlier rule of one channel: revenue above maxPrice (when above 0) or equal to one of the
 * invalid prices is not reported.
 */
public class PriceFilterConfig {
    private double rate;
    private double maxPrice;
    private final List<String> invalidPrice = new ArrayList<>();

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<String> getInvalidPrice() {
        return invalidPrice;
    }
}
