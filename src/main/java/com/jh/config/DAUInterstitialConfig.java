/*
 * Interstitial zone config that adds countdown, retry and delayed-request settings to the base
 * zone fields. DAUIconConfig and DAUNativeOverConfig extend it, so they share countDown.
 */
package com.jh.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
    /** 0 INTERSTITAL, 1 INTERSTITAL2/3, 2 INTERSTITAL4, 3 INTERSTITAL5, 8 INTERSTITAL8*, 9 other. */
    public int playinters;
    public double interOtherItst;
    public int countDown;
    public double reqinter;
    public int retryTimes;
    public List<HashMap<String, Object>> delayRequestConfig = new ArrayList<>();

    public DAUInterstitialConfig() {
    }

    public DAUInterstitialConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
