package com.adv.core;

import com.jh.manager.AdsManager2;
import com.jh.manager.BaseAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ad networks built into the app: the manager of each mediation (by the names DAUAdzManager
 * looks up) and, per ad type, the adapter classes that the in-house controllers choose from by
 * platform id. Each network adds its manager and adapters here.
 */
public class AdsClassLoader {
    private static final String[] ADAPTER_KEYS = {"banner", "collaspBanner", "inters", "video", "splash", "hotSplash", "icon", "native_over", "app"};

    private static final HashMap<String, List<Class<?>>> ADAPTERS = new HashMap<>();

    static {
        for (String key : ADAPTER_KEYS) {
            ADAPTERS.put(key, new ArrayList<Class<?>>());
        }
    }

    public static HashMap<String, BaseAdsManager> getManagerClass() {
        HashMap<String, BaseAdsManager> managers = new HashMap<>();
        managers.put("DAUAdsManagerADV", AdsManager2.getInstance());
        return managers;
    }

    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        return ADAPTERS;
    }
}
