/*
 * Forwards home-screen widget calls (quick-add support, extern widget info, widget refresh) to an
 * AppWidgetProvider obtained from ServiceLocator. While no provider is available, the two boolean
 * queries answer false and the other calls do nothing.
 */
package app.facade;

import android.content.Context;

import com.common.route.appwidget.AppWidgetProvider;

import locator.ServiceLocator;

public class AppWidgetHelper {
    private static AppWidgetProvider provider;

    public static boolean isSupportQuickAdd(Context context) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            return provider.isSupportQuickAdd(context);
        } else {
            return false;
        }
    }

    public static void setExternWidgetInfo(Context context, String str) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            provider.setExternWidgetInfoStatic(context, str);
        }
    }

    public static boolean isShowExternWidget(Context context) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            return provider.isShowExternWidget(context);
        } else {
            return false;
        }
    }

    public static void notifyWidget(Context context) {
        AppWidgetProvider provider = getProvider();
        if (provider != null) {
            provider.notifyWidget(context);
        }
    }

    /**
     * Lazy lookup that stores only a non-null result. While the locator has none, each call asks
     * again. Once a provider is found, the static field is reused and never reset.
     */
    private static AppWidgetProvider getProvider() {
        if (provider == null) {
            provider = ServiceLocator.getInstance().getService(AppWidgetProvider.class);
        }
        return provider;
    }

}
