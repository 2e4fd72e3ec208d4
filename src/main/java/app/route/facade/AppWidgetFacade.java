/*
 * Forwards widget queries and refresh requests to a routed AppWidgetProvider, found through Router
 * and cached in a static field. With no provider, the queries return false and the commands do
 * nothing.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.appwidget.AppWidgetProvider;
import com.fendarel.Router;

public class AppWidgetFacade {

    /**
     * Stays null until a lookup succeeds, so a missing provider is looked up again on every call.
     */
    private static AppWidgetProvider provider;

    private static AppWidgetProvider loadProvider(){
        if (provider == null) {
            // Only the first non-null result is kept; later calls reuse it without asking Router
            // again.
            provider = Router.getInstance().getSingleProvider(AppWidgetProvider.class);
        }
        return provider;
    }


    /**
     * 是否显示外部widget
     */
    public static boolean isShowExternWidget(Context context) {
        AppWidgetProvider provider = loadProvider();
        if (provider != null) {
            return provider.isShowExternWidget(context);
        }
        // No provider means the external widget is treated as not shown.
        return false;
    }

    /**
     * 判断系统是否支持快速添加widget
     */
    public static boolean isSupportQuickAdd(Context context) {
        AppWidgetProvider provider = loadProvider();
        if (provider != null) {
            return provider.isSupportQuickAdd(context);
        }
        return false;
    }

    /**
     *  通知widget刷新
     */
    public static void notifyWidget(Context context) {
        AppWidgetProvider provider = loadProvider();
        if (provider != null) {
            provider.notifyWidget(context);
        }
    }

    /**
     *  设置外部widget信息
     */
    public static void setExternWidgetInfoStatic(Context context, String action) {
        AppWidgetProvider provider = loadProvider();
        if (provider != null) {
            provider.setExternWidgetInfoStatic(context, action);
        }
    }

}
