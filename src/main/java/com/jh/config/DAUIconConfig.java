package com.jh.config;

/**
 * Extends DAUInterstitialConfig because the adapters read countDown through that type.
 */
public class DAUIconConfig extends DAUInterstitialConfig {

    public DAUIconConfig() {
    }

    public DAUIconConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
