/*
 * Forwards crash reports, game extras, active events and SDK start-up to every BuglyProvider
 * registered in the ServiceLocator. Each static method fetches the provider list again on every
 * call. It returns at once, or gives false, when the list is null or empty, and otherwise calls
 * the matching method on each provider in list order. No state is kept here, so a provider
 * registered later is picked up by the next call.
 */
package app.appsflyer;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.List;
import java.util.Map;

import locator.ServiceLocator;

public class BuglyReporter {

    public static void reportCatchedException(Throwable t) {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }

        for (BuglyProvider provider : providers) {
            provider.postCatchedException(t);
        }
    }

    /**
     * All five arguments go to each provider unchanged and in the same order.
     */
    public static void reportException(int type, String crash, String stack, String msg, boolean isCatch) {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }

        for (BuglyProvider provider : providers) {
            provider.reportException(type, crash, stack, msg, isCatch);
        }
    }

    public static void setGameExtras(String key, String value) {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }

        for (BuglyProvider provider : providers) {
            provider.setExceptionExtrasFromGameStatic(key, value);
        }
    }

    /**
     * Gives true as soon as any provider reports an exception, and later providers are not asked.
     * With no providers it gives false.
     */
    public static boolean hasException() {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return false;
        }

        for (BuglyProvider provider : providers) {
            if (provider.isHappenException()) {
                return true;
            }
        }
        return false;
    }

    public static void reportActiveEvent(String activeEventKey, Map<String, Object> params) {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }

        for (BuglyProvider provider : providers) {
            provider.reportActiveEvent(activeEventKey, params);
        }
    }

    public static void initBugly(Context context) {
        List<BuglyProvider> providers = ServiceLocator.getInstance().getProviders(BuglyProvider.class);
        if (providers == null || providers.isEmpty()) {
            return;
        }

        for (BuglyProvider provider : providers) {
            provider.initBugly(context);
        }
    }
}
