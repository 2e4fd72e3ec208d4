/*
 * reportStatistic ignores its provider, type and params, and returns without doing anything.
 */
package app.bugly;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.Map;

public final class BuglyStatistics {
    public static void reportStatistic(BuglyProvider provider, String type, Map params) {
        // no op
    }
}
