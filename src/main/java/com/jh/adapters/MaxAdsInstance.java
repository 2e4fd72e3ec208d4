package com.jh.adapters;

import java.util.HashMap;

/**
 * MAX C2S ads that finished loading after their request timed out, kept by cache key until an
 * adapter with the same key takes them.
 */
public class MaxAdsInstance {
    private static final HashMap<String, MaxAds> maxAdsMap = new HashMap<>();

    public static synchronized MaxAds getMaxAds(String key) {
        return maxAdsMap.get(key);
    }

    public static synchronized void putMaxAds(String key, MaxAds maxAds) {
        maxAdsMap.put(key, maxAds);
    }

    public static synchronized void removeMaxAds(String key) {
        maxAdsMap.remove(key);
    }
}
