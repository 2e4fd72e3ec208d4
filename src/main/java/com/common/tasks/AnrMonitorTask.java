/*
 * Decides at launch whether to watch the main thread for hangs from local constants, device memory
 * and online config, and after a configured delay starts an ANRWatchDog. When the watchdog fires,
 * doReleaseANRIntercept applies guard checks outside plain app builds, stores the launch runtime
 * on small-memory devices, reports an app_exception event with memory and game-state fields,
 * flushes statistics, and exits the app 200 ms later. The exit runs on a looper prepared on the
 * listener's own thread.
 */
package com.common.tasks;

import app.appsflyer.BuglyReporter;
import app.appsflyer.StatisticFilter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.ActivityLifecycleUtils;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.MemoryUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TimeRecorder;
import app.appsflyer.NDStatisticHelper;
import com.common.tasker.Task;

import java.util.HashMap;

//ANR监控接入

public class AnrMonitorTask extends Task {
    public static final String TAG = "Launch-AnrMonitorTask";

    private final String version = "1.1.3";

    //anr type
    private final int ANR_MONITOR_ANR_TYPE = 7;

    //anr发生的执行时间
    private String ANR_MONITOR_RUN_TIME = "anrRunTime";
    //新事件App闪退或异常：app_exception
    private String APP_EXCEPTION_EVENT = "app_exception";
    //处于低内存设备
    private String DEVICE_LOW_MEMORY = "device_low_memory";
    //设备内存大小
    private String DEVICE_MEMORY_SIZE = "device_memory_size";
    //设备可用内存大小
    private String DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size";
    //异常类型
    private String APP_EXCEPTION_EVENT_TYPE = "exception_type";

    //Tips
    private String TIPS_TITLE = "ANR拦截";
    private String TIPS_CONTENT = "检测到了主线程发生4.5S卡顿";

    /**
     * 低内存设备上将当前应用运行时间（秒）写入SP
     */
    private void checkNextLaunchDelayAds() {

        // Runtime is stored only when the device reports under 3 GB; the elapsed value is divided
        // by 1000 into whole seconds, e.g. 83500 becomes 83.
        if (DevicesUtils.isMemoryBelow3Gb(UserApp.curApp())) {
            Long launchTime = TimeRecorder.getInstance().getElapsedTime(UserApp.APP_LAUNCH);
            if (launchTime != null) {
                Logger.LogD(TAG, "当前设备内存小于3G, 存入当前应用运行时间 : " + launchTime);
                SharedPreferencesUtil.getInstance().setLong(ANR_MONITOR_RUN_TIME, launchTime / 1000);
            }
        }
    }

    //提示检测到ANR：有可用页面时弹窗，否则Toast
    private void doDebugANRIntercept() {
        // Bound to the main looper because dialogs and toasts must be shown on the UI thread,
        // while this method may be entered from another thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Prefers the main screen's activity, then the welcome screen's; with none, or a
                // finishing one, a toast is shown because a dialog needs a live activity.
                Activity act = null;
                if (ActivityTracker.getInstance().getMainAct() != null) {
                    act = ActivityTracker.getInstance().getMainAct().getAct();
                } else if (ActivityTracker.getInstance().getWelcomeAct() != null) {
                    act = ActivityTracker.getInstance().getWelcomeAct().getAct();
                }
                if (act == null || act.isFinishing()) {
                    ToastUtils.getInstance().showShortToastForApp(TIPS_CONTENT);
                    return;
                }
                new AlertDialog.Builder(act)
                        .setTitle(TIPS_TITLE)
                        .setMessage(TIPS_CONTENT)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create().show();
            }
        });
    }

    //满足条件时上报ANR事件并退出应用
    private void doReleaseANRIntercept() {
        // The guards below apply only when the app type is not the plain app type; for plain app
        // builds every detected hang is reported and the app exits.
        if (!AppType.APP.name.equals(UserAppHelper.getAppType())) {
            if (!NetworkChecker.getInstance().isNetworkConnected(UserAppHelper.curApp())) {
                Logger.LogD(TAG, "当前处于断网状态，不进行ANR异常捕获");
                return;
            }

            if (ActivityLifecycleUtils.getInstance(UserApp.curApp()).isInBackground()) {
                Logger.LogD(TAG, "当前进程处于后台，不进行ANR异常捕获");
                return;
            }

            if (BuglyReporter.hasException()) {
                Logger.LogD(TAG, "已发生异常，不进行ANR异常捕获");
                return;
            }

            // The game-activity foreground check applies only once a main activity exists; before
            // that, hangs pass through to reporting.
            if (UserAppHelper.getInstance().getMainAct() != null) {
                if (!UserAppHelper.getInstance().isGameActivityActive()) {
                    Logger.LogD(TAG, "GameAct不再前台，不进行ANR异常捕获");
                    return;
                }
            }
        }
        // Runtime is saved and the event flushed before the exit is scheduled, so this data is
        // written before the process ends.
        checkNextLaunchDelayAds();
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);
        // The listener runs off the main thread, so a looper is prepared to give the Handler a
        // queue; Looper.loop then blocks this thread until the delayed exit runs.
        Looper.prepare();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserAppHelper.getInstance().doAppExit();
            }
        }, 200);

        Looper.loop();
    }

    private void initAnrMonitor() {
        Logger.LogD(TAG, "本地ANR监控开关生效，即将开启ANR监控...");

        // The local constant defaults to true and serves only as the fallback for the online
        // ignore_bugly_report value, where any nonzero integer means ignore.
        boolean ignoreBugly = ConstantReader.getAdsContantValueBool("ignoreBuglyReport", true);
        boolean ignoreBuglyInOnlineInOnline = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report"), ignoreBugly ? 1 : 0) != 0;

        Logger.LogD(TAG, "在线参数ANR监控开关生效，即将开启ANR监控...");

        // Not ignoring Bugly adds 200 ms to the expected detection time used by the filter-rate
        // estimate below.
        int delayReport = ignoreBuglyInOnlineInOnline ? 0 : 200;
        String anrMonitorErrorString = ConfigValueParser.parseString(BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting"));
        int precision = 1000;
        int threshold = 4000;
        if (!TextUtils.isEmpty(anrMonitorErrorString)) {
            // The online value has the form precision_threshold in milliseconds, such as 500_3000;
            // a different part count keeps both defaults, and if only the second number fails to
            // parse, precision alone changes.
            String[] splitArr = anrMonitorErrorString.split("_");
            if (splitArr.length == 2) {
                try {
                    precision = Integer.parseInt(splitArr[0]);
                    threshold = Integer.parseInt(splitArr[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        //ANR监控理论过滤率
        int totalTime = Math.max(threshold + precision + delayReport, 5000);
        // With defaults and Bugly reporting on: 4000+1000+200 = 5200, (5200-5000)/1000 = 0.2, so
        // the logged rate is ceil(80.0) = 80; a total of 5000 or less gives 100, and a total at
        // least precision above 5000 gives 0.
        double logicIgnoreRate = (1.0 - Math.min((1.0 * (totalTime - 5000) / precision), 1)) * 100.0;
        int logicIgnoreRateInt = (int) Math.ceil(logicIgnoreRate);

        Logger.LogD(TAG, "开启ANR监控，监控数据配置参数分别为：" + "precision:" + precision + "(ms)"
                + " threshold:" + threshold + "（ms）"
                + " reportToBugly:" + !ignoreBuglyInOnlineInOnline + " delayReportTime:" + delayReport + "ms");
        Logger.LogD(TAG, "ANR监控理论过滤率：" + logicIgnoreRateInt + "%");

        // threshold is the watchdog timeout in milliseconds, while precision only feeds the logged
        // estimate; setIgnoreDebugger(true) keeps hangs reported while a debugger is attached.
        new com.github.anrwatchdog.ANRWatchDog(threshold)
                .setANRListener(new com.github.anrwatchdog.ANRWatchDog.ANRListener() {
                    @Override
                    public void onAppNotResponding(com.github.anrwatchdog.ANRError error) {
                        Logger.LogD(TAG, "监控到了主线程ANR卡顿");
                        doReleaseANRIntercept();
                    }
                })
                .setIgnoreDebugger(true)
                .start();
    }

    private void reportNewEventCrash(int crashType) {
        // Memory sizes are divided by 1048576 and truncated to int, e.g. 3221225472 gives 3072.
        HashMap<String, Object> map = new HashMap<>();
        //异常类型
        map.put(APP_EXCEPTION_EVENT_TYPE, crashType);
        //是否低内存
        map.put(DEVICE_LOW_MEMORY, MemoryUtil.isLowMemory(UserAppHelper.curApp()));
        //设备内存大小
        map.put(DEVICE_MEMORY_SIZE, (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        //设备可用内存大小
        map.put(DEVICE_AVAIL_MEMORY_SIZE, (int) (DevicesUtils.getAvailableMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        //游戏名
        map.put("game_name", StatisticFilter.getInstance().getGameName());
        //当前模式
        map.put("mode_name", StatisticFilter.getInstance().getModeName());
        //当前关卡
        map.put("mode_level", StatisticFilter.getInstance().getModeLevel());

        // Events are flushed right after posting because the caller exits the app shortly after.
        BaseActivityHelper.onNewEvent(APP_EXCEPTION_EVENT, map);
        NDStatisticHelper.flushEvents();
    }

    @Override
    public void run() {

        //本地ANR监控开关
        boolean localSwitcher = ConstantReader.getAdsContantValueBool("enableAnrMonitor", false);
        Logger.LogD(TAG, "Current fetched Anr monitor switcher local " + localSwitcher);
        if (localSwitcher) {
            if (!AppType.APP.name.equals(UserAppHelper.getAppType()) && !DevicesUtils.isMemoryBelow3Gb(UserApp.curApp())) {
                localSwitcher = false;
                Logger.LogD(TAG, "Anr monitor switcher local close for high memory device");
            }
        }

        //低内存设备开启开关
        boolean localSwitcherInLowMemory = ConstantReader.getAdsContantValueBool("enableAnrMonitorInLowMemoryDevice", false);
        if (localSwitcherInLowMemory) {
            localSwitcherInLowMemory = DevicesUtils.isMemoryBelow1Gb(UserApp.curApp());
        }

        Logger.LogD(TAG, "Current fetched Anr monitor switcher local in low memory device " + localSwitcherInLowMemory);

        //在线参数开关
        boolean onlineSwitcher = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"), localSwitcher || localSwitcherInLowMemory ? 1 : 0) != 0;
        if (onlineSwitcher) {
            // A threshold of 0, the default, means no memory limit; any other value requires the
            // device to be at most that many GB.
            int memoryThreshold = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_memory_threshold"), 0);
            if (memoryThreshold == 0 || DevicesUtils.isMemoryAtMostGb(UserApp.curApp(), memoryThreshold)) {
                Logger.LogD(TAG, "Current fetched Anr monitor switcher online true");


                // Delay resolves as online value, then local constant, then 0 s on qualifying
                // low-memory devices or 25 s otherwise; 25 becomes 25000 ms when posted.
                int localDelayTime = ConstantReader.getAdsContantValueInt("anrMonitorDelaySec", localSwitcherInLowMemory ? 0 : 25);
                Logger.LogD(TAG, "Current fetched local delay time " + localDelayTime + "(s)");
                int delaySecs = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"), localDelayTime);
                Logger.LogD(TAG, "Current fetched online delay time " + delaySecs + "(s)");

                // new Handler() binds to the calling thread's looper, so run needs a thread with a
                // prepared looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAnrMonitor();
                    }
                }, delaySecs * 1000L);
                // Returning here skips the switch-closed logs below.
                return;
            } else {
                Logger.LogD(TAG, "Anr monitor switcher close, current device memory mismatch memory threshold");
            }
        }
        Logger.LogD(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
        Logger.LogD(TAG, "当前ANR监控开关关闭，开启ANR监控失败");
    }
}
