/*
 * Banner zone config. It adds refresh, close and show-interval timings to the base zone fields,
 * plus price ranges that can override the refresh time.
 */
package com.jh.config;

import gson.config.bean.local.EcpmBanner;

import java.util.ArrayList;
import java.util.List;

public class DAUBannerConfig extends DAUAdzBaseConfig {
    /** 0 BANNER, 1 BANNER2, 2 BANNER3, 9 any other banner. */
    public int bannerType;
    public double interOtherItst;
    public double banShowInterTime;
    public int closeBtn;
    public double banRefreshTime;
    /**
     * BannerBidController.getRefreshTime multiplies the ad price by 1000, matches it against these
     * ranges and uses the banShowTime of the first range that matches, in seconds.
     */
    public List<EcpmBanner> ecpmBannerList = new ArrayList<>();
    public double banCloseTime;
    public double bidAdvanceTime;

    public DAUBannerConfig() {
    }

    public DAUBannerConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
