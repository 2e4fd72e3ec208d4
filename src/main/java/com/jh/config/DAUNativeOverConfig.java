package com.jh.config;

/**
 * Extends DAUInterstitialConfig because the adapters read countDown through that type.
 */
public class DAUNativeOverConfig extends DAUInterstitialConfig {

    public DAUNativeOverConfig() {
    }

    public DAUNativeOverConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
