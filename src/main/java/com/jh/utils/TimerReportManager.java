/*
 * Times how long the app spends in each screen type and reports the durations to the server
 * through AdsEventReporter. changeReportType closes the current period and reports its elapsed
 * seconds, unless the type is -1 or the app was at home. It then opens a new period with a
 * single-thread scheduler that repeatedly reports a fixed interval. Entering home only stamps the
 * start time and leaves no timer running. The timer task and changeReportType both lock the
 * instance, so updates to startTime, currentType and the scheduler do not interleave.
 */
package com.jh.utils;

import com.common.common.UserAppHelper;
import com.common.common.utils.DataConverter;
import com.common.common.workmanager.WorkManager;
import com.jh.sdk.AdsEventReporter;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimerReportManager {
    private static volatile TimerReportManager mInstance;
    private ScheduledExecutorService mServiceTimer = null;


    private int currTime = REPORT__DEFAULT_TIME_SPACE;
    private final static int REPORT__DEFAULT_TIME_SPACE = 20;

    private long startTime = 0;
    private int preTimeType = 0;
    private int currentType = 0;
    private boolean isHome = false;

    /**
     * Whole seconds since the period started, e.g. 12,700 ms elapsed gives 12.
     */
    private int getDiffSpaceTime() {
        long EndTime = System.currentTimeMillis();
        int endTime = DataConverter.ObjectToInt((EndTime-mInstance.startTime)/1000);
        return endTime;
    }

    public static TimerReportManager getInstance() {

        if (mInstance == null) {
            synchronized (TimerReportManager.class) {
                if (mInstance == null) {
                    mInstance = new TimerReportManager();
                }
            }
        }

        return mInstance;
    }

    private void initConfig() {
    }


    /**
     * Ad fields are fixed placeholders. upType is always 20, even when the timer ticks every 8
     * seconds.
     */
    private void reportAdAndGameTime(int currentType, int timeSpace) {
        // only intervals of 1 to 22 seconds are reported
        if (timeSpace < 1 ||timeSpace > 22){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", 1);
        map.put("platformId", 0);
        map.put("adzId", "1");
        map.put("setId", 0);
        map.put("flowGroupId", 0);
        map.put("rotaId", 0);
        map.put("sdkVer", 2.55);
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("life_first",AppUtil.isNewUser());
        map.put("error_msg", ErrorMsgReportManager.getInstance().getErrorMsgJson());

        map.put("timeType", currentType);
        map.put("adsTime", timeSpace);
        map.put("upType", REPORT__DEFAULT_TIME_SPACE);
        AppUtil.putApiSourceMessage(map);
        //上报服务器
        AdsEventReporter.getInstance().reportEventSever(map);
    }

    /**
     * Nulling the field after shutdownNow lets a tick already queued on the old scheduler see that
     * it is stale.
     */
    private void shutDownTimer(){
        if (mInstance.mServiceTimer != null && !mInstance.mServiceTimer.isShutdown()) {
            mInstance.mServiceTimer.shutdownNow();
            mInstance.mServiceTimer = null;
        }
    }

    public synchronized void changeReportType(int reportType , boolean isHome){
        shutDownTimer();
        if (mInstance.currentType != -1 && !mInstance.isHome ){
            reportAdAndGameTime(mInstance.currentType, getDiffSpaceTime());
        }

        mInstance.startTime = System.currentTimeMillis();
        // Home keeps currentType, and the next call skips reporting because isHome is then true.
        if (isHome){
            mInstance.isHome = true;
            return;
        }
        mInstance.preTimeType = mInstance.currentType;
        mInstance.currentType = reportType;
        mInstance.isHome = false;
        mInstance.mServiceTimer = WorkManager.newSingleThreadScheduler("ad-gpBid-report");
        mInstance.currTime = REPORT__DEFAULT_TIME_SPACE;
        // Types 1 and 3 report every 8 seconds; all others every 20.
        if ( mInstance.currentType == 1
                || mInstance.currentType == 3) {
            mInstance.currTime = 8;

        }
        final ScheduledExecutorService timer = mInstance.mServiceTimer;
        // The first run comes currTime seconds after scheduling, then each one currTime seconds
        // after the previous run ends. Each run restarts the period, so a later type change
        // reports only the remainder since the last tick. Runs while the app is in the background
        // still move the start time but send nothing.
        mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (TimerReportManager.this) {
                    // A tick from a scheduler that has since been replaced exits without touching
                    // shared state.
                    if (mInstance.mServiceTimer != timer) {
                        return;
                    }
                    mInstance.startTime = System.currentTimeMillis();
                    if (UserAppHelper.isBackground()) {
                        return;
                    }
                    reportAdAndGameTime(mInstance.currentType, currTime);
                }
            }
        }, currTime, currTime,  TimeUnit.SECONDS);
    }
}
