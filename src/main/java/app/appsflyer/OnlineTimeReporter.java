/*
 * Turns online-time ticks from OnlineTimeAgent into one app_run event per tick. When the
 * accumulated time crosses a configured threshold, it also sends a usage-level report. init must
 * run first: it restores the persisted count of levels already reported and registers the tick
 * listener. Each tick reports the tick's duration first, then checks the TimeLevelConfig
 * thresholds, whose minute values are converted to seconds.
 */
package app.appsflyer;

import android.content.Context;

import app.online.OnlineTimeAgent;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineTimeReporter {

    /**
     * Number of levels reported so far, persisted under liveTimeUpedCount so it is restored by
     * init.
     */
    private int reportedCount = 0;

    private ArrayList<IntPair> levels;

    private void checkAndReport(long liveTime, int aliveDuration) {
        if (levels == null) {
            levels = TimeLevelConfig.getInstance().getLevels();
        }
        // Once the count reaches the number of levels, the list is cleared and every later tick
        // returns here. It is the same list object that TimeLevelConfig caches, so its cached
        // levels are emptied as well.
        if (levels.size() <= reportedCount) {
            levels.clear();
            Logger.LogD("COM-OnLineTimeHelper", "数据已上报完成");
            return;
        }
        for (IntPair level : levels) {
            long time = level.getFirst() * 60;
            // A level fires when its threshold lies in the window this tick covers, (liveTime -
            // aliveDuration, liveTime]. Example: aliveDuration 60 with liveTime 300 matches only
            // the 5-minute level (300 s) and reports 2. The break limits each tick to one report.
            if (time > (liveTime - aliveDuration) && time <= liveTime) {
                // 上报
                Logger.LogD("COM-OnLineTimeHelper", "捕获配置数据与当前在线时长一致开始统计");
                StatisticHelper2.reportUsageLevel(level.getSecond());
                reportedCount++;
                SharedPreferencesUtil.getInstance().setString("liveTimeUpedCount", String.valueOf(reportedCount));
                Logger.LogD("COM-OnLineTimeHelper", "总上报的数量："+reportedCount +" 剩余报的数量："+(levels.size()-reportedCount));
                break;
            }
        }
    }

    private void onDurationTick(Long liveTimeSeconds, final int aliveDuration) {
        reportAppRun(aliveDuration);
        checkAndReport(liveTimeSeconds, aliveDuration);
    }

    private void reportAppRun(int duration) {
        HashMap<String, Object> params1 = new HashMap<>(4);
        params1.put("_duration", duration);
        StatisticHelper2.trackEvent("app_run", params1);
    }

    public void init(Context context) {
        String count = SharedPreferencesUtil.getInstance().getString("liveTimeUpedCount", "0");
        reportedCount = Integer.parseInt(count);
        Logger.LogD("COM-OnLineTimeHelper", "appRunLevel 已上传的数据条数:" + count);
        OnlineTimeAgent.getInstance().addListener(
                (liveTimeSeconds, aliveDuration) -> onDurationTick(liveTimeSeconds, aliveDuration));
    }
}
