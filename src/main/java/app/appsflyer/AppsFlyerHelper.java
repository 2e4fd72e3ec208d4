/*
 * Static facade that forwards AppsFlyer analytics calls to an AppsFlyerProvider found through
 * ServiceLocator. init must run first, because it sets a shared initialized flag, and every
 * reporting method returns early with a debug log until that flag is true. getProvider looks the
 * provider up lazily and caches it in a static field. Each call silently does nothing when no
 * provider is found. reportAdClickEvent builds a level-suffixed event name and reuses logEvent for
 * the actual report.
 */
package app.appsflyer;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

import locator.ServiceLocator;

/**
 * Appsflyer 门面类
 */
public class AppsFlyerHelper {

    /**
     * Cached result of the locator lookup; it stays null until a provider is found, and
     * getProvider queries the locator again on every call while it is null.
     */
    private static AppsFlyerProvider provider;

    private static boolean initialized = false;

    public static void init(Application application, boolean isForeign) {
        logDebug("initSDK");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.initSDK(application, isForeign);
        }
        // The flag is set even when no provider was found, so later calls pass the initialized
        // check and then stop at the provider null check.
        initialized = true;
    }

    /**
     * 手动开启 log session，需在初始化后调用
     */
    public static void startManualLogSession() {
        if (!isInitialized()) {
            AppsFlyerHelper.logDebug("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.manualStartLogSession();
        }
    }


    /**
     * Appsflyer 事件统计（带自定义参数）
     *
     * @param eventName  事件名称
     * @param paramsMap 自定义参数
     */
    public static void logEventWithParams(String eventName, Map<String, Object> paramsMap) {
        if (!isInitialized()) {
            AppsFlyerHelper.logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        // paramsMap must not be null here, since toString is called on it before any provider
        // check.
        AppsFlyerHelper.logDebug("onEvent事件统计:" + eventName + " map:" + paramsMap.toString());
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            // Events are tagged with the current app from UserAppHelper.curApp, not with a
            // caller-supplied context.
            provider.onEvent(UserAppHelper.curApp(), eventName, paramsMap);
        }
    }

    /**
     * Appsflyer 事件统计（无参数）
     *
     * @param eventName 事件名称
     */
    public static void logEvent(String eventName) {
        if (!isInitialized()) {
            AppsFlyerHelper.logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("onEvent事件统计:" + eventName);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEvent(UserAppHelper.curApp(), eventName);
        }
    }


    /**
     * Only a non-null lookup result is kept, so a provider registered after an earlier failed
     * lookup is still picked up by a later call.
     */
    private static AppsFlyerProvider getProvider() {
        if (provider == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            provider = serviceLocator.getService(AppsFlyerProvider.class);
        }
        return provider;
    }

    /**
     * 上报在线时长等级
     */
    public static void reportOnlineTimeLevel(int level) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("上报在线时长等级 level:" + level);
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEventOnLineTimeNum(level);
        }
    }

    /**
     * 上报广告点击次数事件
     *
     * @param eventName 事件名称
     * @param pLevel    当前次数等级
     */
    public static void reportAdClickEvent(Context context, String eventName, int pLevel) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("上报广告点击次数事件集 eventName:" + eventName + " pLevel:" + pLevel);
        // The level is appended with an underscore: eventName "ad_click" and pLevel 3 report the
        // event "ad_click_3" through logEvent, which checks initialization again before
        // forwarding.
        logEvent(eventName + "_" + pLevel);
    }

    protected static void logDebug(String message) {
        // All messages from this helper share the log tag "COM-AppsFlyerProvider", so they can be
        // filtered together.
        Logger.LogD("COM-AppsFlyerProvider", message);
    }

    /**
     * 上报次日启动事件
     */
    public static void reportNextDayRetention(Context context) {
        if (!isInitialized()) {
            logDebug("Appsflyer 未初始化，不入库事件");
            return;
        }
        logDebug("上报留存");
        AppsFlyerProvider provider = getProvider();
        if (provider != null) {
            provider.onEventNextDayStart(context);
        }
    }

    private static boolean isInitialized() {
        return initialized;
    }
}
