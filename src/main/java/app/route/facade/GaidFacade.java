/*
 * Looks up the GAID provider in initGaid and keeps it, so getGAID returns null until initGaid
 * finds one.
 */
package app.route.facade;

import com.common.route.gaid.GaidProvider;
import com.fendarel.Router;

public class GaidFacade {

    private static GaidProvider provider;

    public static void initGaid() {
        // Each call replaces the stored provider.
        provider =  Router.getInstance().getSingleProvider(GaidProvider.class);
        if (null != provider){
            provider.initGaid();
        }
    }

    /**
     * 获取gaid
     */
    public static String getGAID() {
        return provider == null ? null : provider.getGAID();
    }
}
