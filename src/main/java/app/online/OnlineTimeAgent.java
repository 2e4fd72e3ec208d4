/*
 * Accumulates the app's foreground time in whole seconds, persists the total under "liveTime" and
 * reports each increment to listeners. startTracking loads the stored total, creates a
 * single-thread scheduler and runs an inner task every 20 s. Each run after the first adds the
 * seconds since the last mark, saves the total and notifies listeners. Going to the background
 * records the partial interval and cancels the schedule; returning reschedules it. Recording locks
 * the agent instance, the same monitor addListener uses, so the list is never changed while it is
 * being iterated.
 */
package app.online;

import android.os.SystemClock;

import com.common.common.UserAppHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.workmanager.WorkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class OnlineTimeAgent {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile OnlineTimeAgent instance;
    private ScheduledExecutorService executor;
    private OnlineTimeTask timerTask;
    private ScheduledFuture<?> scheduledTask;

    /**
     * Set only by a background call that had a task, so a foreground call resumes only after a
     * matching background call.
     */
    private boolean paused = false;

    private List<OnlineTimeListener> listeners;

    private OnlineTimeAgent() {
    }

    public static OnlineTimeAgent getInstance() {
        if (instance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (instance == null) {
                    instance = new OnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 开始时间统计
     */
    public void startTracking() {
        OnlineTimeAgent.getInstance().setupTimer();
    }

    private void setupTimer() {
        // The stored total is read before the task exists; with nothing stored it starts from "0".
        String liveTime = getLiveTime();
        executor = WorkManager.newSingleThreadScheduler("cmwm-OnlineTimeAgentThreadPool");
        timerTask = new OnlineTimeTask(liveTime);
        // With no delay the first run fires at once, but that run only clears the first-run flag.
        scheduleTimer(0L);
    }

    /**
     * 启动定时任务
     */
    private void scheduleTimer(long delay) {
        final long period = 20000L;
        scheduledTask = executor.scheduleAtFixedRate(timerTask, delay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 取消定时任务
     */
    private void cancelTimer() {
        if (scheduledTask != null) {
            // cancel(false) lets a run already in progress finish; the executor stays alive so
            // resumeTracking can schedule on it again.
            scheduledTask.cancel(false);
        }
    }

    public String getLiveTime() {
        String time =
                SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "liveTime", "0");
        return time;
    }

    public void stopTiming() {
        if (timerTask != null) {
            Logger.LogD("COM-OnlineTimeAgent", "触发结束");
            // Adds the interval since the last mark without stopping the periodic runs.
            timerTask.flushTime();
        }
    }

    public void onAppBackground() {
        if (timerTask != null) {
            Logger.LogD("COM-OnlineTimeAgent", "触发后台");
            timerTask.stopTracking();
            paused = true;
        }
    }

    public void onAppForeground() {
        // Requiring paused stops repeated foreground events from scheduling a second periodic run.
        if (timerTask != null && paused) {
            Logger.LogD("COM-OnlineTimeAgent", "触发前台");
            timerTask.resumeTracking();
            paused = false;
        }
    }

    public synchronized void addListener(OnlineTimeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>(2);
        }
        listeners.add(listener);
    }

    private class OnlineTimeTask extends TimerTask {

        private long startTime;
        private boolean firstRun;

        private long totalOnlineSeconds;

        private OnlineTimeTask(String liveTime) {
            // 0L is passed to the parser as the fallback value.
            totalOnlineSeconds = ConfigValueParser.parseLong(liveTime, 0L);
            firstRun = true;
            // The first run neither records nor resets this mark, so the time from construction is
            // counted at the second run, 20 s later.
            startTime = SystemClock.elapsedRealtime();
        }

        private void recordOnlineTime() {
            synchronized (OnlineTimeAgent.this) {
                int time = fetchElapsedSeconds();
                // A zero interval is neither added nor reported, but the mark has already been
                // reset, so the fraction is dropped: 985 ms gives (985+10)/1000 = 0.
                if (time <= 0) {
                    return;
                }

                totalOnlineSeconds += time;
                Logger.LogD(
                        "COM-OnlineTimeAgent",
                        "总在线时间：" + totalOnlineSeconds + " ,获取时间区间:" + time);
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "liveTime",
                        totalOnlineSeconds + "");

                // The list stays null until the first addListener call.
                if (listeners != null) {
                    if (!listeners.isEmpty()) {
                        for (OnlineTimeListener listener : listeners) {
                            if (listener != null) {
                                listener.onTimeUpdated(totalOnlineSeconds, time);
                            }
                        }
                    }
                }
            }
        }

        private int fetchElapsedSeconds() {
            return (int) computeElapsedSeconds();
        }

        private long computeElapsedSeconds() {
            long time = SystemClock.elapsedRealtime();
            // Adding 10 ms rounds intervals just short of a whole second up: 19995 ms gives
            // 20005/1000 = 20 s, not 19.
            long getDu = (time - startTime + 10) / 1000L;
            Logger.LogD("COM-OnlineTimeAgent", "获取时间区间getDu:" + getDu);
            // Resetting the mark on every read keeps consecutive intervals from overlapping.
            markStart();
            return getDu;
        }

        public void stopTracking() {
            // Recording before cancelling keeps the time up to the moment of backgrounding.
            recordOnlineTime();
            cancelTimer();
        }

        public void resumeTracking() {
            // Resetting the mark excludes the time spent in the background; the next recording run
            // comes 20 s later.
            markStart();
            scheduleTimer(20000L);
        }

        public void markStart() {
            startTime = SystemClock.elapsedRealtime();
        }

        public void flushTime() {
            recordOnlineTime();
        }

        @Override
        public void run() {
            try {
                Logger.LogD("COM-OnlineTimeAgent", "定时器轮询开始");
                // A run while backgrounded returns without recording or resetting the mark.
                if (UserAppHelper.isBackground()) {
                    Logger.LogD(
                            "COM-OnlineTimeAgent",
                            "应用在后台结束此次轮询,isFirstOnce:" + firstRun);
                    return;
                }
                if (firstRun) { // 首次轮询只记录已有时长，不累加
                    firstRun = false;
                    Logger.LogD(
                            "COM-OnlineTimeAgent",
                            "第一次运行，获取上次在线时长（秒）：" + totalOnlineSeconds);
                } else {
                    recordOnlineTime();
                }
            } catch (Exception e) {
                Logger.LogD("COM-OnlineTimeAgent", "定时器出现异常" + e.getMessage());
            }
        }
    }
}
