package com.jh.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.List;

/**
 * One platform entry of a zone's waterfall (from IdsInfo), or of its bidding list (built by the
 * bid controllers from a DAUBiddingConfig).
 */
public class DAUAdPlatDistribConfig implements Cloneable {
    public int platId;
    public int adzPlat;
    public String adIdVals;
    public int priority;
    public double percent;
    public int groupId;
    public double reqInter;
    public double banShowTime;
    public double vSplaShowTm;
    public String timesLimit;
    public int clickAreaLegal;
    public int doublePop;
    public int clsbtnPosition;
    public String clsbtnSize;
    /** 0 normal list, 1 fallback ("out") list. */
    public int ensure;
    public int floorBidGroup;
    public int initBidGroup;
    public int maxReqFailTimes;
    public int retryTimes;
    public List<VirIds> admobPlatVirIds = new ArrayList<>();
    public double price;
    public double rate;
    public String currency;
    public int closeAutoRetry;
    /** Seconds. */
    public int rotaTimeout;
    public int showOutTime;
    public double sharePercent;
    public int platType;

    /**
     * A copy that an adapter may change without touching the shared config: the fields and the
     * list are its own (the VirIds in it have no setters).
     */
    public DAUAdPlatDistribConfig deepClone() {
        try {
            DAUAdPlatDistribConfig copy = (DAUAdPlatDistribConfig) super.clone();
            if (admobPlatVirIds != null) {
                copy.admobPlatVirIds = new ArrayList<>(admobPlatVirIds);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
