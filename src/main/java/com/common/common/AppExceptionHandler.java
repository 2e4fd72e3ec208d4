/*
 * Replaces the process-wide uncaught exception handler, remembering the one it displaced, and
 * decides per exception whether the app keeps running. Socket errors, and timeouts on the
 * finalizer watchdog thread, are reported and swallowed. Other throwables can raise a low-memory
 * event (for OutOfMemoryError) and a toast from a background thread. They then go either to the
 * previous handler or to a report followed by killing the process. init must run first to store
 * the context and install the handler. uncaughtException wraps the handling, so a failure inside
 * it still falls back to the previous handler or a kill.
 */
package com.common.common;

import app.appsflyer.StatisticFilter;
import app.appsflyer.BuglyReporter;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MemoryUtil;
import com.common.common.workmanager.WorkManager;
import com.common.common.workmanager.NamedRunnable;
import com.wedobest.dl.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static AppExceptionHandler instance; // 单例

    //finalizer线程名称，内部定义，这里不修改
    private String finalizerThreadName = "FinalizerWatchdogDaemon";
    //finalizer超时提示，内部定义，这里不修改
    private String timedOutMessage = "timed out";

    /**
     * 保证只有一个AppExceptionHandler实例
     */
    public static AppExceptionHandler getInstance() {
        if (instance == null) {
            instance = new AppExceptionHandler();
        }
        return instance;
    }

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 显示错误提示
     */
    private void showErrorHint(final Throwable ex) {
        if (ex == null) {
            return;
        }
        // The message is read on the crashing thread; only the string is handed to the background
        // task.
        final String message = ex.getLocalizedMessage();
        WorkManager.executeOnIo(new NamedRunnable("ShowErrorHintThread") {
            @Override
            protected void execute() {
                // A worker thread has no Looper, so one is prepared before the toast. loop() then
                // keeps that thread processing messages so the toast can be displayed.
                Looper.prepare();
                Logger.LogE("COM-AppExceptionHandler", "程序出现异常：" + message);
                UserAppHelper.showToastLong(context, UserAppHelper.curApp().getString(R.string.exception_exist));
                Looper.loop();
            }
        });
    }

    /**
     * 上报系统内存不足事件
     */
    private void reportLowMemory() {
        HashMap<String, Object> valmap = new HashMap<>();
        valmap.put("exception_type", 8);
        valmap.put("device_low_memory", MemoryUtil.isLowMemory(UserAppHelper.curApp()));
        // Helper results are divided by 1,048,576 and truncated to int; for example, 3,221,225,472
        // becomes 3072.
        int total_memory = (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024));
        int avail_memory = (int) (DevicesUtils.getAvailableMemory(UserAppHelper.curApp()) / (1024 * 1024));
        valmap.put("device_memory_size", total_memory);
        valmap.put("device_avail_memory_size", avail_memory);
        valmap.put("game_name", StatisticFilter.getInstance().getGameName());
        valmap.put("mode_name", StatisticFilter.getInstance().getModeName());
        valmap.put("mode_level", StatisticFilter.getInstance().getModeLevel());
        BaseActivityHelper.onNewEvent("app_exception", valmap);
        //等待上报事件
        SystemClock.sleep(100);

    }

    /**
     * 捕获到未捕获的异常时唤醒此函数
     *
     * @param t 转发上来的未捕获异常的线程
     * @param e 已捕获到的未捕获异常
     */
    public void handleUncaughtException(Thread t, Throwable e) {
        Throwable ex = e;

        // The trace is printed to stderr and also captured into stackInfo, which is later passed
        // to onAppError.
        e.printStackTrace();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(stream);
        ex.printStackTrace(ps);
        byte[] buffer = stream.toByteArray();
        String stackInfo = new String(buffer);

        // Socket errors are reported, a network-error toast is shown, and the method returns
        // without delegating or killing. The throwing thread still ends as usual.
        if (e instanceof SocketException) {
            Logger.LogE("COM-AppExceptionHandler", "网络连接出错");
            //跟踪异常
            BuglyReporter.reportCatchedException(e);
            UserAppHelper.showToastInThread(context, UserAppHelper.curApp().getString(R.string.net_error), false);
            return;
        }

        // finalizer线程超时
        if (TextUtils.equals(finalizerThreadName, t.getName())) {
            // On the thread named FinalizerWatchdogDaemon, a TimeoutException, any Error, or a
            // message containing "timed out" is reported and swallowed. Other exceptions on that
            // thread fall through to normal handling.
            if (e instanceof TimeoutException || e instanceof Error || (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(timedOutMessage))) {
                Log.e("COM-AppExceptionHandler", "finalizer recovery timeout, ex.class: " + e.getClass().getName());
                // 不调用退出程序
                //跟踪异常
                BuglyReporter.reportCatchedException(e);
                return;
            }
        }
        // OutOfMemoryError is not swallowed: after the memory event, it continues to the hint and
        // the final delegate-or-kill step.
        if (e instanceof OutOfMemoryError) {
            Log.e("COM-AppExceptionHandler", "happen OutOfMemoryError : " + e.getClass().getName());
            reportLowMemory();
        }

        //显示到控制台
        showErrorHint(ex);

        // When a previous handler is stored, it decides what happens next, and this method neither
        // reports nor kills.
        if (defaultHandler != null) {
            // 交付给默认Handler处理
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                //跟踪异常
                BuglyReporter.reportCatchedException(e);
                //上报给游戏设备信息
                UserAppHelper.onAppError(stackInfo);
                // The 3 s pause gives the report and onAppError time before the kill. An interrupt
                // cuts it short and restores the interrupt flag.
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                Thread.currentThread().interrupt();
            }
            // 结束服务进程
            BaseActivityHelper.onKillProcess(UserAppHelper.curApp());

            // 正常关闭
            UserAppHelper.LogD("killing self 1");
            // killProcess normally ends the process at once; System.exit runs only if it returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            UserAppHelper.LogD("killing self 2");
            System.exit(0);
            UserAppHelper.LogD("killing self 3");
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The context is replaced on every call, but the handler is installed only while no
        // previous handler is stored.
        this.context = context;
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // If handling itself throws, the original exception e, not the new one, goes to the
        // previous handler; without one, the process is killed.
        try {
            handleUncaughtException(t, e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }
}
