/*
 * Keeps the GaidProvider found by initGaid in a static field and serves the GAID from it. getGaid
 * returns null until initGaid has run and found a provider. Each initGaid call repeats the lookup
 * and replaces the field.
 */
package app.facade;

import com.common.route.gaid.GaidProvider;

import locator.ServiceLocator;

/**
 * GAID 门面类
 */
public class GaidHelper {
    private static GaidProvider gaidProvider;

    public static void initGaid() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        gaidProvider = serviceLocator.getService(GaidProvider.class);
        if (gaidProvider != null) {
            gaidProvider.initGaid();
        }
    }

    /**
     * 获取 GAID
     */
    public static String getGaid() {
        return gaidProvider != null ? gaidProvider.getGAID() : null;
    }
}
