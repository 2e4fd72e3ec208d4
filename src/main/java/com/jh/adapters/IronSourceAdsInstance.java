package com.jh.adapters;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The LevelPlay C2S ads that finished loading after their request timed out, each under its ad
 * unit and zone key, so that the next request for the same key can use the ad instead of loading
 * again.
 */
public class IronSourceAdsInstance {
    private static final ConcurrentHashMap<String, IronSourceAds> ADS = new ConcurrentHashMap<>();

    public static void putIronSourceAds(String key, IronSourceAds ironSourceAds) {
        ADS.put(key, ironSourceAds);
    }

    public static IronSourceAds getIronSourceAds(String key) {
        return ADS.get(key);
    }

    public static void removeIronSourceAds(String key) {
        ADS.remove(key);
    }
}
