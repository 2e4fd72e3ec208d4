/*
 * Startup task that sends the app-start statistics. It records the launch, initialises the
 * statistics helper on the IO pool, starts install-referrer tracking and triggers the next-day
 * retention report. It then sends the old and new app-open events around AppStartRunner and
 * flushes them, followed by an APM active event, a start-screen timing event and a device score
 * request. The life-first and day-first flags are read once and shared by both app-open events.
 */
package com.common.tasks;

import app.firebase.AppStartRunner;
import app.appsflyer.BuglyReporter;
import app.appsflyer.NDStatisticHelper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.act.v2.ActManager;
import com.common.common.BaseActivityHelper;
import app.appsflyer.StatisticHelper2;
import com.common.common.utils.DataConverter;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.TimeRecorder;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.DeepLinkHandler;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.common.workmanager.WorkManager;
import com.common.game.GameActHelper;

import app.route.facade.InstallReferrerHelper;

import java.util.HashMap;
import java.util.Map;

/***********************************************************************************
 * Description: App启动各种数据上报统计任务
 **********************************************************************************/
public class StatisticInitTask extends com.common.tasker.LaunchTask {
    /**
     * Divisor that turns the millisecond gap into whole seconds for the 10-second cutoff.
     */
    private final long MILLI_SECOND = 1000;
    private String TAG = "Launch-StatisticInitTask";
    private String APP_OPEN_OLD_EVENT_KEY = "app";
    private String APP_FOREGROUND_EVENT_KEY = "app_foreground";
    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";

    private void reportStartActPerformance() {
        // The result may be null, which skips the report. Integer division sets the cutoff: 9999
        // ms gives 9 and is sent, while 10000 ms gives 10 and is dropped.
        Long timeUsed = TimeRecorder.getInstance().getTimeDiffBetweenEvent("app_open", "start_act");
        if (timeUsed != null && timeUsed / MILLI_SECOND < 10) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("count", BaseActivityHelper.getUserLauncherCount());
            params.put("_duration_ms", timeUsed);
            BaseActivityHelper.onNewEvent(START_ACT_PERFORMANCE_EVENT_KEY, params, 0);
        }
    }

    private void reportDeviceLevel(){
        // Only calls GameActHelper's device score method; this method sends no event itself.
        GameActHelper.gameGetDevicePerformanceScore();
    }

    private void reportEnterForeground(){
        // Only channels whose resolved name contains "google" get app_foreground; an empty or null
        // channel fails the isEmpty check before contains runs.
        if (!TextUtils.isEmpty(ChannelUtil.getInstance().resolveChannel()) && ChannelUtil.getInstance().resolveChannel().contains("google")) {
            Logger.LogD(TAG, "google channel add " + APP_FOREGROUND_EVENT_KEY + " event");
            BaseActivityHelper.onNewEvent(APP_FOREGROUND_EVENT_KEY, 0);
        }
    }

    private void reportAppOpenEvent() {
        boolean isLifeFirst = AppLaunchTracker.getInstance().isFirstLuncherInLife();
        boolean isDayFirst = AppLaunchTracker.getInstance().isFirstLuncherEveryDay();
        /*老版本打点*/
        reportOldAppOpenEvent(isLifeFirst, isDayFirst);
        // Runs between the old and new app-open events, which both use the flags read above;
        // flushEvents then pushes queued NDStatisticHelper events.
        AppStartRunner.instance().startRun(UserApp.curApp());
        /*新版本打点*/
        reportNewAppOpenEvent(isLifeFirst, isDayFirst);
        NDStatisticHelper.flushEvents();
    }

    private void reportNewAppOpenEvent(boolean isLifeFirst, boolean isDayFirst) {
        HashMap<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("count", AppLaunchTracker.getInstance().getStartCount());
        eventMap.put("life_first", isLifeFirst);
        eventMap.put("day_first", isDayFirst);
        eventMap.put("ringer_mode", DevicesUtils.getRingerMode());
        eventMap.put("media_volume", DevicesUtils.getMediaVolumePercent());

        // The online param report_appopen_to_af is read as an int with 0 as the fallback, and any
        // non-zero value adds att=true.
        int nvalue = DataConverter.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af"), 0);
        if(nvalue!=0){
            eventMap.put("att", true);
        }

        Intent intent = DeepLinkHandler.getInstance().getLaunchIntent();
        // In merge mode the launch intent is read from the game template's activity, otherwise
        // it is the start screen's, kept when it opened (it may be gone by now). With neither, no
        // open-source fields are added.
        if (ActManager.getInstance().isMergeMode()) {
            // A missing game template or activity leaves the intent null, so no open_source or
            // open_uri is added.
            Activity act = ActManager.getInstance().getGameTemplate() == null ? null : ActManager.getInstance().getGameTemplate().getAct();
            intent = act == null ? null : act.getIntent();
        }

        if (intent != null) {
            Map<String, String> openSource = DeepLinkHandler.getOpenSource(intent);
            if (openSource != null) {
                String openSourceKey = "open_source";
                String openSourceValue = openSource.get(openSourceKey);
                String openUriKey = "open_uri";
                String openUriValue = openSource.get(openUriKey);
                if (!TextUtils.isEmpty(openSourceValue)) {
                    eventMap.put(openSourceKey, openSourceValue);
                }
                if (!TextUtils.isEmpty(openUriValue)) {
                    eventMap.put(openUriKey, openUriValue);
                }
            }
        }
        // The new event is named "app_open", while the old one goes under the "app" key with the
        // combined string as its value.
        BaseActivityHelper.onNewEvent("app_open", eventMap, 0);
    }

    private void reportOldAppOpenEvent(boolean isLifeFirst, boolean isDayFirst) {
        // For example, a first-ever launch that is also the day's first gives
        // "app_open_life_first_day_first", and a repeat launch gives plain "app_open".
        StringBuffer bufferValue = new StringBuffer("app_open");
        if (isLifeFirst) {
            bufferValue.append("_life_first");
        }
        if (isDayFirst) {
            bufferValue.append("_day_first");
        }
        BaseActivityHelper.onEvent(APP_OPEN_OLD_EVENT_KEY, bufferValue.toString());
    }

    private void reportApmAppOpen() {
        BuglyReporter.reportActiveEvent("app_open_apm", null);
    }

    @Override
    public void run() {
        /*启动次数+1*/
        AppLaunchTracker.getInstance().addeUserLauncher(UserApp.curApp());
        // The launch is recorded before the statistics helper is set up on the IO pool and before
        // any event is sent.
        StatisticHelper2.initApplication(UserApp.curApp(), WorkManager.getIoPool());
        InstallReferrerHelper.getInstance().initInstallReferrer();
        /*隔天事件触发*/
        StatisticHelper2.reportRetention(UserApp.curApp());
        reportAppOpenEvent();
        reportApmAppOpen();
        reportStartActPerformance();
        reportDeviceLevel();
    }
}
