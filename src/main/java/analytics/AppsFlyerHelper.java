/*
 * Static facade that forwards analytics calls to a provider fetched lazily from the provider
 * router and cached in a static field. Calling init is required first: every reporting method
 * checks the initialized flag and returns after a debug log until init has run. The flag is set
 * even when no provider is found. In that case later calls pass the guard and are dropped at their
 * own null check. trackEventWithLevel builds a combined event name and reports it through
 * trackEvent.
 */
package analytics;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

public class AppsFlyerHelper {
    private static AppsFlyerProvider provider;
    /**
     * Set only by init and never cleared, so one init call enables reporting for the rest of the
     * process.
     */
    private static boolean initialized;

    public static void init(Application application, boolean debuggable) {
        log("initSDK");
        AppsFlyerProvider p = getProvider();
        if (p != null) p.initSDK(application, debuggable);
        // Set after the provider call and regardless of whether a provider exists.
        initialized = true;
    }

    public static void trackEventWithLevel(Context context, String pEventName, int pLevel) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报广告点击次数事件集 eventName:" + pEventName + " pLevel:" + pLevel);
        // The level is appended to the name, so for example "ad_click" with level 3 is reported as
        // "ad_click_3".
        trackEvent(pEventName + '_' + pLevel);
    }

    public static void reportOnlineTime(int level) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报在线时长等级 level:" + level);
        AppsFlyerProvider p = getProvider();
        if (p != null) p.onEventOnLineTimeNum(level);
    }

    public static void trackEventWithParams(String eventName, Map<String, Object> map) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        // The map must be non-null, because its toString is called for the log before the provider
        // is reached.
        log("onEvent事件统计:" + eventName + " map:" + map.toString());
        AppsFlyerProvider p = getProvider();
        if (p != null) p.onEvent(UserAppHelper.curApp(), eventName, map);
    }


    private static AppsFlyerProvider getProvider() {
        if (provider == null) {
            // A null lookup result is not cached, so the router is asked again on each call until
            // a provider is registered.
            provider = app.router.ProviderRouter.getInstance().getProvider(AppsFlyerProvider.class);
        }
        return provider;
    }

    public static void startLogSession() {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }
        AppsFlyerProvider p = getProvider();
        if (p != null) p.manualStartLogSession();
    }

    public static void trackEvent(String eventName) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("onEvent事件统计:" + eventName);
        AppsFlyerProvider p = getProvider();
        if (p != null) p.onEvent(UserAppHelper.curApp(), eventName);
    }

    protected static void log(String msg) {
        Logger.LogD("COM-AppsFlyerProvider", msg);
    }

    private static boolean isInitialized() {
        return initialized;
    }
    public static void reportRetention(Context context) {
        if (!isInitialized()) {
            log("Appsflyer 未初始化，不入库事件");
            return;
        }
        log("上报留存");
        AppsFlyerProvider p = getProvider();
        // Unlike the onEvent paths, this passes the caller's context rather than
        // UserAppHelper.curApp().
        if (p != null) p.onEventNextDayStart(context);
    }


}
