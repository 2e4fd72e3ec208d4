/*
 * Builds three groups of startup work (launch, resume and game) and hands each to the shared
 * TaskManager as a named project. Each public method creates its tasks, names them, adds them to a
 * TaskProjectBuilder and passes the builder to execTask. execTask sets the project name, attaches
 * a listener that logs project start, project finish and each finished task, and attaches a
 * monitor callback that logs per-task and total timings. It then creates the project, adds it to
 * the manager and starts the manager. The only ordering rule set here is in the resume group,
 * where the age-show task runs after the GDPR task.
 */
package com.common.tasks.manager;

import com.common.common.UserApp;
import com.common.common.utils.Logger;
import com.common.common.workmanager.WorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.common.route.task.TaskProvider;
import com.common.tasker.MonitorRecordCallback;
import com.common.tasker.ProjectExecuteListener;
import com.common.tasker.TaskManager;
import com.common.tasker.TaskProject;
import com.common.tasker.TaskProject.TaskProjectBuilder;
import com.common.tasker.Task;
import com.common.tasks.AdsAgreeGpTask;
import com.common.tasks.AdsReadAssetTask;
import com.common.tasks.AgeShowTask;
import com.common.tasks.AnrMonitorTask;
import com.common.tasks.AppLaunchTask;
import com.common.tasks.AppStartTask;
import com.common.tasks.DevicePerformanceTask;
import com.common.tasks.FirebaseInitTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.GaidInitTask;
import com.common.tasks.GameFirstSceneTask;
import com.common.tasks.LoginInitTask;
import com.common.tasks.MiitInitTask;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.ProxyHandlerTask;
import com.common.tasks.StatisticInitTask;

import java.util.Map;
import java.util.Set;

import uatt.UattFacade;

public class TaskProviderImpl implements TaskProvider {

    private static final String TAG = "TaskProviderImpl";

    @Override
    public void executeLaunch() {
        // The seven launch tasks are added with no after() calls, so this code sets no order among
        // them and leaves ordering to the TaskManager.
        Task anrTask = new AnrMonitorTask();
        Task appInitTask = new AppLaunchTask();
        Task gaidInitTask = new GaidInitTask();
        Task adsReadAssetTask = new AdsReadAssetTask();
        Task loginTask = new LoginInitTask();
        Task devicePerformanceInitTask = new DevicePerformanceTask();
        Task onlineConfigTask = new OnlineConfigTask();

        // Every task gets its own name before it goes into the builder, so each one can be told
        // apart when it is reported.
        anrTask.setName("ANR_MONITOR_INIT");
        appInitTask.setName("APP_LAUNCH_INIT");
        gaidInitTask.setName("GAID_INIT");
        adsReadAssetTask.setName("ADS_READ_ASSET");
        loginTask.setName("LOGIN_INIT");
        devicePerformanceInitTask.setName("COLLECT_DEVICE_PERFORMANCE");
        onlineConfigTask.setName("ONLINE_CONFIG_INIT");

        // LAUNCH任务（启动期间需要执行的任务）
        TaskProjectBuilder taskProjectBuilder = new TaskProjectBuilder();
        taskProjectBuilder.add(anrTask);
        taskProjectBuilder.add(appInitTask);
        taskProjectBuilder.add(gaidInitTask);
        taskProjectBuilder.add(adsReadAssetTask);
        taskProjectBuilder.add(loginTask);
        taskProjectBuilder.add(devicePerformanceInitTask);
        taskProjectBuilder.add(onlineConfigTask);

        // "LAUNCH" becomes the project name and the tag printed in every log line for this
        // project.
        execTask(taskProjectBuilder, "LAUNCH");
    }

    @Override
    public void executeResume() {
        Task appStartTask = new AppStartTask();
        Task sdkInitTask = new MiitInitTask();
        Task firebaseInitTask = new FirebaseInitTask();
        Task statisticInitTask = new StatisticInitTask();
        Task proxyHandlerTask = new ProxyHandlerTask();
        Task gdprTask = new GDPRTask();
        Task ageShowTask = new AgeShowTask();

        appStartTask.setName("APP_START_INIT");
        sdkInitTask.setName("MIIT_INIT");
        firebaseInitTask.setName("FIREBASE_INIT");
        statisticInitTask.setName("STATISTIC_INIT");
        gdprTask.setName("GDPR_INIT");
        ageShowTask.setName("AGE_SHOW");
        proxyHandlerTask.setName("PROXY_HANDLER");

        TaskProjectBuilder taskProjectBuilder = new TaskProjectBuilder();
        taskProjectBuilder.add(appStartTask);
        taskProjectBuilder.add(sdkInitTask);
        taskProjectBuilder.add(firebaseInitTask);
        taskProjectBuilder.add(statisticInitTask);
        taskProjectBuilder.add(proxyHandlerTask);
        taskProjectBuilder.add(gdprTask);
        // after(gdprTask) is the one dependency declared in this file: AGE_SHOW waits until
        // GDPR_INIT has finished, while the other resume tasks carry no ordering.
        taskProjectBuilder.add(ageShowTask).after(gdprTask);

        execTask(taskProjectBuilder, "RESUME");
    }

    @Override
    public void executeGame() {
        Task adsAgreeTask = new AdsAgreeGpTask();
        Task resourceCheckTask = new GameFirstSceneTask();

        adsAgreeTask.setName("ADS_AGREE_INIT");
        resourceCheckTask.setName("GAME_FIRST_SCENE");

        TaskProjectBuilder taskProjectBuilder = new TaskProjectBuilder();
        taskProjectBuilder.add(adsAgreeTask);
        taskProjectBuilder.add(resourceCheckTask);
        // The two game tasks are added without dependencies, and the project is submitted before
        // the IO work below is queued.
        execTask(taskProjectBuilder, "GAME");
        // This runs right after the GAME project has been handed to the TaskManager. It goes
        // through the WorkManager IO pool under the name "execute_game" and is not tied to either task
        // finishing.
        WorkManager.executeOnIo(new NamedRunnable("execute_game") {
            @Override
            protected void execute() {
                UattFacade.requestConfig();
            }
        });
    }

    /**
     * The launch parameter holds the project name ("LAUNCH", "RESUME" or "GAME"). It is final so
     * the anonymous callbacks can capture it and tag their log lines.
     */
    private void execTask(TaskProjectBuilder taskProjectBuilder, final String launch) {
        taskProjectBuilder.setProjectName(launch);
        taskProjectBuilder.setOnProjectExecuteListener(new ProjectExecuteListener() {
            @Override
            public void onProjectStart() {
                Logger.LogD(TAG, "【Project】【" + launch + "】Project is start.");
            }

            @Override
            public void onProjectFinish() {
                Logger.LogD(TAG, "【Project】【" + launch + "】Project is finished.");
            }

            @Override
            public void onTaskFinish(String taskName) {
                Logger.LogD(TAG, "【Project】【" + launch + "】Task *** " + taskName + " *** is finish.");
            }
        });

        taskProjectBuilder.setOnGetMonitorRecordCallback(new MonitorRecordCallback() {
            @Override
            public void onGetTaskExecuteRecord(Map<String, Long> record) {
                // All timings go into one multi-line string and are logged in a single call. For
                // example, a record {GAID_INIT=12} adds the line "【Task】GAID_INIT ，cost time is
                // 12(ms)".
                StringBuilder stringBuilder = new StringBuilder("【Monitor】【" + launch + "】Tasks cost time detail as follow. \n");
                Set<String> taskNameList = record.keySet();
                // Lines come out in the key iteration order of the map the manager passes in, not
                // in the order the tasks were added.
                for (String taskName : taskNameList) {
                    long costTime = record.get(taskName);
                    stringBuilder.append("【Task】");
                    stringBuilder.append(taskName);
                    stringBuilder.append(" ，cost time is ");
                    stringBuilder.append(costTime);
                    stringBuilder.append("(ms)\n");
                }
                Logger.LogD(TAG, stringBuilder.toString());
            }

            @Override
            public void onGetProjectExecuteTime(long costTime) {
                // This total comes straight from the manager and is logged separately from the
                // per-task sum above.
                Logger.LogD(TAG, "【Monitor】【" + launch + "】Tasks cost total time " + costTime + "(ms)");
            }
        });
        TaskManager taskManager = TaskManager.getInstance(UserApp.curApp());
        TaskProject taskProject = taskProjectBuilder.create();
        taskManager.addProject(taskProject, 1);
        // start() runs after every addProject, so each execute method starts the manager itself
        // rather than relying on a caller to do it.
        taskManager.start();
    }
}
