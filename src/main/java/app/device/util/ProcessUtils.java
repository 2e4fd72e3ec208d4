/*
 * Finds the name of the current process by three routes and memoizes it in a static field.
 * getProcessName tries the API 28 Application call, then the ActivityThread method via reflection,
 * then a scan of running processes by pid, stopping at the first non-empty answer. A separate
 * helper renders a Throwable's stack trace as a string.
 */
package app.device.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    /**
     * Null or empty means no lookup has succeeded yet, so a chain that found nothing runs again on
     * the next call instead of caching the failure.
     */
    private static String cachedProcessName;

    /**
     * Invokes the static currentProcessName method on ActivityThread; any Throwable or a
     * non-String result gives null.
     */
    public static String getProcessNameByReflection() {
        String processName = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread",
                    false, Application.class.getClassLoader());

            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object value = method.invoke(null);
            if (value instanceof String) {
                processName = (String) value;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String stackTraceToString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Returns the name of the running-process entry whose pid equals this process's pid, or null
     * when the context, the service, the list or a match is missing.
     */
    public static String getProcessNameByActivityManager(Context cxt) {
        if (cxt == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    public static String getProcessNameApi28() {
        // Null below Android 9 (API 28), where Application.getProcessName is unavailable.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }

    // Tries each lookup in turn and caches the first non-empty result.
    @Nullable
    public static String getProcessName(@NonNull Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getProcessNameApi28();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }


        cachedProcessName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        cachedProcessName = getProcessNameByActivityManager(context);
        return cachedProcessName;
    }
}
