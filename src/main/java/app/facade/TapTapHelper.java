/*
 * Asks a TapTapProvider, looked up from ServiceLocator, to show the TapTap review prompt and
 * returns its result, or false when no provider is registered.
 */
package app.facade;

import android.content.Context;

import com.common.route.taptap.TapTapProvider;

import locator.ServiceLocator;

/**
 * taptap 门面类
 */
public class TapTapHelper {

    /**
     * 显示 taptap 评价
     */
    public static boolean showTapTapEvaluate(Context context) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        TapTapProvider provider = serviceLocator.getService(TapTapProvider.class);
        if (provider != null) {
            return provider.showTapTapEvaluate(context);
        }
        return false;
    }



}
