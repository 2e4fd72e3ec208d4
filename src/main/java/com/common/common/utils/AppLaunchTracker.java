package com.common.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * @ClassNmae AppLaunchTracker
 * @Description 启动统计: addeUserLauncher counts each launch (once per process start) and keeps, in the
 * app's preferences, the launch count, the first and the last launch time, the version last used, and
 * on which days and in which 24-hour periods after the first launch the app was launched. Launch day 1
 * is the calendar day of the first launch.
 */
public class AppLaunchTracker {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final String KEY_COUNT = "launch_count";
    private static final String KEY_FIRST_TIME = "launch_first_time";
    private static final String KEY_LAST_TIME = "launch_last_time";
    /** Launch days (1 = day of the first launch) on which the app was launched, comma separated. */
    private static final String KEY_DAYS = "launch_days";
    /** 24-hour periods after the first launch (1 = the first) in which the app was launched. */
    private static final String KEY_PERIODS = "launch_24h_periods";

    private static AppLaunchTracker instance;

    private boolean firstInLife;
    private boolean firstInDay;
    /** The launch before this one, 0 when this is the first. */
    private long lastLaunchTime;
    private Boolean firstStartVersion;

    private AppLaunchTracker() {
    }

    public static synchronized AppLaunchTracker getInstance() {
        if (instance == null) {
            instance = new AppLaunchTracker();
        }
        return instance;
    }

    private static SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance();
    }

    /** Counts this launch. */
    public synchronized void addeUserLauncher(Context context) {
        long now = System.currentTimeMillis();
        int count = sp().getInt(context, KEY_COUNT, 0) + 1;
        long firstTime = sp().getLong(context, KEY_FIRST_TIME, 0L);
        if (firstTime == 0L) {
            firstTime = now;
            sp().setLong(context, KEY_FIRST_TIME, firstTime);
        }
        lastLaunchTime = sp().getLong(context, KEY_LAST_TIME, 0L);
        firstInLife = count == 1;
        firstInDay = lastLaunchTime == 0L || dayIndex(lastLaunchTime) != dayIndex(now);
        isFirstStartVersion(context);
        AppVersionHelper.getInstance().saveLastUseVersion(context);
        sp().setInt(context, KEY_COUNT, count);
        sp().setLong(context, KEY_LAST_TIME, now);
        addTo(context, KEY_DAYS, (int) (dayIndex(now) - dayIndex(firstTime)) + 1);
        addTo(context, KEY_PERIODS, (int) ((now - firstTime) / DAY_MS) + 1);
    }

    private static void addTo(Context context, String key, int value) {
        Set<String> values = read(context, key);
        if (values.add(String.valueOf(value))) {
            sp().setString(context, key, TextUtils.join(",", values));
        }
    }

    private static Set<String> read(Context context, String key) {
        Set<String> values = new HashSet<>();
        String text = sp().getString(context, key, "");
        if (!TextUtils.isEmpty(text)) {
            for (String value : text.split(",")) {
                values.add(value);
            }
        }
        return values;
    }

    /** How many of the values in key are at most max. */
    private static int countUpTo(Context context, String key, int max) {
        int n = 0;
        for (String value : read(context, key)) {
            if (ConfigValueParser.toInt(value, Integer.MAX_VALUE) <= max) {
                n++;
            }
        }
        return n;
    }

    /** Days since 1970 in the device's time zone. */
    private static long dayIndex(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return (timeMs + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / DAY_MS;
    }

    // ---------------------------------------------------------------- counts

    public int getStartCount() {
        return getLaunchCount(UserAppHelper.curApp());
    }

    public int getLaunchCount(Context context) {
        return sp().getInt(context, KEY_COUNT, 0);
    }

    public boolean isFirstLuncherInLife() {
        return firstInLife;
    }

    public boolean isFirstLuncherEveryDay() {
        return firstInDay;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    /** When the app was first launched (ms), 0 before any launch. */
    public long getFirstLaunchTime(Context context) {
        return sp().getLong(context, KEY_FIRST_TIME, 0L);
    }

    /** True on the first start of this version. */
    public boolean isFirstStartVersion() {
        return isFirstStartVersion(UserAppHelper.curApp());
    }

    /**
     * True while this process is the first start of the installed version: the version last used
     * (AppVersionHelper.saveLastUseVersion, saved at each launch) was another one.
     */
    public synchronized boolean isFirstStartVersion(Context context) {
        if (firstStartVersion == null) {
            String last = sp().getString(context, "LAST_USE_VERSION", "");
            firstStartVersion = !AppVersionHelper.getInstance().getFormattedVersion(context).equals(last);
        }
        return firstStartVersion;
    }

    /** 1 on the day of the first launch (a new user), 2 later, 0 before any launch. */
    public int getLaunchType(Context context) {
        int days = getLaunchDays(context);
        return days == 0 ? 0 : (days == 1 ? 1 : 2);
    }

    // ---------------------------------------------------------------- days

    /** The launch day of today: 1 on the day of the first launch, 0 before any launch. */
    public int getLaunchDays(Context context) {
        long firstTime = getFirstLaunchTime(context);
        if (firstTime == 0L) {
            return 0;
        }
        return (int) (dayIndex(System.currentTimeMillis()) - dayIndex(firstTime)) + 1;
    }

    public int getUserDay(Context context) {
        return getLaunchDays(context);
    }

    /** Whether user_day and user_24h can be given for launch day day. */
    public boolean isUserDayValid(int day) {
        return day >= 1;
    }

    /** On how many of the launch days 1..day the app was launched. */
    public int getUserDay(int day) {
        return countUpTo(UserAppHelper.curApp(), KEY_DAYS, day);
    }

    /** In how many of the 24-hour periods 1..day after the first launch the app was launched. */
    public int getUser24h(int day) {
        return countUpTo(UserAppHelper.curApp(), KEY_PERIODS, day);
    }
}
