/*
 * Video zone config that adds videotype, close-button, request-interval and retry settings to the
 * base zone fields.
 */
package com.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
    /** 0 VIDEO, 1 VIDEO2, 2 VIDEO3, 3 VIDEO4, 8 VIDEO8*, 9 other. */
    public int videotype;
    public int closeBtn;
    public double reqinter;
    public int retryTimes;

    public DAUVideoConfig() {
    }

    public DAUVideoConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
