/*
 * Caches the MiitProvider found during initIds, so getOAID returns null until initIds has run and
 * found a provider.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.miit.MiitProvider;
import com.fendarel.Router;

public class OaidFacade {

    private static MiitProvider provider;

    /**
     * 初始化Oaid
     */
    public static void initIds(Context context) {
        // Reassigned on every initIds call.
        provider =  Router.getInstance().getSingleProvider(MiitProvider.class);
        if (null != provider){
            provider.initIds(context);
        }
    }


    /**
     * 获取oaid
     */
    public static String getOAID() {
        return provider == null ? null : provider.getOAID();
    }
}
