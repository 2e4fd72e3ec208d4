/*
 * Assembles a task dependency XML for a named event from asset files and passes it to
 * TaskerManager to run. Each public start method picks an event name. buildTaskXml reads the base
 * file for that event and splices the main and sub parts into its two placeholder comments.
 * runTasks then loads the text with listeners that only log, and starts it. A missing asset file
 * contributes empty text. Separately, initContext stores a weakly held context that getContext
 * returns.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.tasker.TaskerListener;
import com.common.tasker.TaskerManager;
import com.common.tasker.TaskerMonitor;
import com.common.tasker.TaskerSettings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;

public class TaskFlowLauncher {

    /**
     * Held weakly so the context can still be garbage collected; getContext then returns null.
     */
    private static WeakReference<Context> contextRef;

    // 执行原生依赖图
    private static void runTasks(Context ctx, String pk, String flowXml) {
        TaskerSettings.setDebugMode(false);
        // getBytes uses the platform default charset, the same charset readAssetText reads with.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(flowXml.getBytes());
        TaskerManager tasker = TaskerManager.getInstance(ctx);
        // The listener and the monitor only log, and each message is tagged with the flow label
        // pk.
        tasker.load(inputStream, new TaskerListener() {
            @Override
            public void onProjectStart() {
                Logger.LogD("COM-TaskerDispatcher", "【Project】【" + pk + "】Project is start.");
            }

            @Override
            public void onTaskFinished(String taskName) {
                Logger.LogD("COM-TaskerDispatcher", "【Project】【" + pk + "】Task *** " + taskName + " *** is finish.");
            }

            @Override
            public void onProjectFinished() {
                Logger.LogD("COM-TaskerDispatcher", "【Project】【" + pk + "】Project is finished.");
            }
        }, new TaskerMonitor() {
            @Override
            public void onTasksCostTime(Map<String, Long> tasksCostTime) {
                StringBuilder sb = new StringBuilder("【Monitor】【" + pk + "】Tasks cost time detail as follow. \n");
                for (String name : tasksCostTime.keySet()) {
                    // Looks up each task's cost in milliseconds by name to build one multi-line
                    // log entry.
                    long time = tasksCostTime.get(name);
                    sb.append("【Task】").append(name).append(" ，cost time is ").append(time).append("(ms)\n");
                }
                Logger.LogD("COM-TaskerDispatcher", sb.toString());
            }

            @Override
            public void onTotalCostTime(long costTime) {
                Logger.LogD("COM-TaskerDispatcher", "【Monitor】【" + pk + "】Tasks cost total time " + costTime + "(ms)");
            }
        });

        // 开始执行依赖关系
        TaskerManager.getInstance(ctx).start();
    }

    // 启动
    public static void startLaunchTasks(Context ctx) {

        // The single null variant id is skipped by the isEmpty checks, so only the default parts
        // are used. For "launch" the files read are it_launch_base.xml, it_launch.xml and
        // it_launch_sub.xml.
        String flowXml = buildTaskXml(ctx, "launch", new String[]{null});
        // 运行
        runTasks(ctx, "LAUNCH", flowXml);

    }

    // 同意
    public static void startAgreeTasks(Context ctx) {

        String flowXml = buildTaskXml(ctx, "agree", new String[]{null});
        // 运行
        runTasks(ctx, "AGREE", flowXml);

    }

    // 初始化
    public static void startStartTasks(Context ctx) {

        String flowXml = buildTaskXml(ctx, "start", new String[]{null});
        // 运行
        runTasks(ctx, "START", flowXml);

    }

    // 启动到游戏
    public static void startGameTasks(Context ctx) {

        String flowXml = buildTaskXml(ctx, "game", new String[]{null});
        // 运行
        runTasks(ctx, "game", flowXml);

    }

    // 返回游戏
    public static void startResumeTasks(Context ctx) {

        String flowXml = buildTaskXml(ctx, "resume", new String[]{null});
        // 运行
        runTasks(ctx, "RESUME", flowXml);

    }

    public static void initContext(Context ctx) {
        // Only the first context is stored; later calls are ignored even after the stored
        // reference has been cleared.
        if (contextRef == null) {
            contextRef = new WeakReference<>(ctx);
        }
    }

    public static Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    /**
     * 获取完整的事件依赖XML结构
     *
     * @param ctx         CONTEXT
     * @param event       事件类型
     * @param variantIds  如果某一环节是多版本，则传多个版本的扩展ID，如：_test1、_test2
     * @return  依赖图
     */
    private static String buildTaskXml(Context ctx, String event, String... variantIds) {

        // Example: the event "resume" gives the prefix "it_resume".
        String prefix = "it_" + event;

        StringBuilder variantXmlPart = new StringBuilder();

        // 基础定义
        String baseXml = readAssetText(prefix + "_base.xml",ctx);

        // 添加主事件扩展环节
        for (String id : variantIds) {
            // A variant id such as "_test1" reads it_launch_test1.xml, whose text goes ahead of
            // the default part.
            if (!TextUtils.isEmpty(id)) {
                variantXmlPart.append(readAssetText(prefix + id + ".xml",ctx));
            }
        }
        variantXmlPart.append(readAssetText(prefix + ".xml",ctx));
        // Replaces every occurrence of the placeholder. If the base file lacks the placeholder,
        // the parts are dropped; if the base file is missing, the whole result is empty.
        baseXml = baseXml.replace("<!--TASKS_MAIN_REPLACEMENT-->", variantXmlPart.toString());

        // 添加子事件扩展环节
        variantXmlPart = new StringBuilder();
        for (String id : variantIds) {
            if (!TextUtils.isEmpty(id)) {
                variantXmlPart.append(readAssetText(prefix + id + "_sub.xml",ctx));
            }
        }
        variantXmlPart.append(readAssetText(prefix + "_sub.xml",ctx));
        // Same splice for the sub parts, using the _sub.xml files and the second placeholder.
        baseXml = baseXml.replace("<!--TASKS_SUB_REPLACEMENT-->", variantXmlPart.toString());

        return baseXml;
    }

    /**
     * @param fileName  xml name
     * @return  string
     */
    private static String readAssetText(String fileName, Context ctx) {

        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();

        try {
            AssetManager assetManager = ctx.getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));

            // read each line of the file
            String line;
            // readLine strips line breaks, so the lines are joined with no separator between them.
            while ((line = reader.readLine()) != null) {

                // append it to the buffered string
                result.append(line);
            }
        } catch (FileNotFoundException e) {
            // a missing asset yields an empty string
        } catch (IOException e) {
            // On a read error, whatever was read before the failure is still returned.
            e.printStackTrace();
        } finally {

            // The reader is closed whether reading succeeded or failed.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result.toString();

    }

}
