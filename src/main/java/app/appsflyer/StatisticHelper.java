/*
 * Sends two kinds of statistics. One is a time-level event through AnalyticsTracker. The other is
 * a per-day start event, sent at most once for each user day number. The daily check stores a true
 * flag in shared preferences under a key built from the day, so a later call for the same day only
 * logs that it was already sent.
 */
package app.appsflyer;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;

public class StatisticHelper {

    public static void reportTimeLevel(int level) {
        logStatistic("上报给服务器时长累计事件：" + level);
        AnalyticsTracker.logEvent("af_level_achieved", "time_level_" + level);
    }

    public static void reportDailyRetention(Context context) {
        int day = AppLaunchTracker.getInstance().getUserDay(context);
        // Locale.ENGLISH keeps the digits ASCII: day 3 gives the key dbt_user_3_day_start_key and
        // the event day_3_start.
        String dbTKey = String.format(Locale.ENGLISH, "dbt_user_%d_day_start_key", day);
        String value = SharedPreferencesUtil.getInstance().getString(context, dbTKey, String.valueOf(false));
        // A missing key reads as the string false, so the first call for a given day reports it.
        if (!ConfigValueParser.parseBoolean(value)) {
            BaseActivityHelper.onEvent("user_days", String.format(Locale.ENGLISH, "day_%d_start", day));
            SharedPreferencesUtil.getInstance().setString(context, dbTKey, String.valueOf(true));
            logStatistic(String.format(Locale.ENGLISH, "Dobest事件统计上报%d日留存", day));
        } else {
            logStatistic(String.format(Locale.ENGLISH, "%d日留存已经上报", day));
        }
    }

    protected static void logStatistic(String value) {
        Logger.LogD("COM-COMStatisticHelper", value);
    }
}
