/*
 * One bid platform entry. The bid controllers copy it into a DAUAdPlatDistribConfig: rate is
 * parsed as a double there, while floorPrice is passed on to the adapter as a string.
 */
package com.jh.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidding platform of a zone (from BidIdsInfo).
 */
public class DAUBiddingConfig {
    public int platformId;
    public int adzPlat;
    public double reqInter;
    public String adIdVals;
    public int adzType;
    public String rate;
    public String floorPrice;
    public List<VirIds> platVirIds = new ArrayList<>();
    public int showTimeOut;
    public String timesLimit;
    /** 1: an OpenRTB (S2S) platform. */
    public int openRtb;
    /**
     * When openRtb is 1, materialType and adzType pick the adapter class instead of platformId.
     */
    public int materialType;
    public int platType;
    public double sharePercent;
    public int closeAutoRetry;
}
