/*
 * Splash zone config. The three-argument constructor sets hotsplash together with the base type
 * and code, and the no-argument one leaves it 0.
 */
package com.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
    /** 0 SPLASH, 1 SPLASH2 (hot start), 9 other. */
    public int hotsplash;
    public int skipBtn;
    public double showMaxTime;

    public DAUSplashConfig() {
    }

    public DAUSplashConfig(int adzType, String adzCode, int hotsplash) {
        super(adzType, adzCode);
        this.hotsplash = hotsplash;
    }
}
