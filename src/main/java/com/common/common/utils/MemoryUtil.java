/*
 * Logs device and process memory figures at debug level and reports the system low-memory flag.
 * isLowMemory reads ActivityManager.MemoryInfo, logs the total, available and threshold sizes,
 * then logs this process's PSS split into dalvik, native and other parts before returning
 * lowMemory. formatKb and formatBytes turn kB or byte counts into text with two decimals in the
 * largest unit that stays below 1024.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.math.BigDecimal;

public class MemoryUtil {

    private static void logMemory(String data) {
        Logger.LogD("MemoryUtil", data);
    }

    /**
     * 当系统内存较低（配置值 ActivityManager.MemoryInfo#threshold）时，表示当前系统处于低内存状态。
     * 判断系统是否处于低内存的运行状态，主要分两步
     * 使用 MemoryInfo 对象获取设备内存数据。
     * 在低内存运行情况下，检查状态字段 MemoryInfo#lowMemory 是否为 true。
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem 表示系统总内存，单位是字节
        logMemory("系统总内存:" + formatBytes(memoryInfo.totalMem));
        //availMem 表示当前系统的可用内存，单位是字节
        logMemory("系统剩余内存:" + formatBytes(memoryInfo.availMem));
        //threshold 表示系统内存低于这个数值时就认为系统处于低内存，单位是字节
        logMemory("系统剩余内存低于 " + formatBytes(memoryInfo.threshold) + " 时视为低内存运行");
        // 返回低内存
        logMemory("系统是否处于低内存运行：" + memoryInfo.lowMemory);
        // Process details are logged before the flag is returned, so every call also makes a
        // getProcessMemoryInfo query.
        logProcessMemory(activityManager);
        return memoryInfo.lowMemory;
    }

    /**
     * PSS and dirty sizes from Debug.MemoryInfo are in kB, so they are scaled to bytes first. For
     * example 2048 kB becomes 2097152 bytes, which formats as '2.00MB'.
     */
    public static String formatKb(double kb) {
        double bytes = kb * 1024;
        return formatBytes(bytes);
    }

    /**
     * Queries only this process's pid and reads only the first entry. The dalvik, native and other
     * parts are each logged as PSS, private dirty and shared dirty.
     */
    private static void logProcessMemory(ActivityManager activityManager) {
        // 该方法传入的参数是 PID 数组，返回对应 PID 的进程内存信息数组。
        int pid = android.os.Process.myPid();
        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
        // 当前程序PSS
        /*PSS、USS和RSS是三种常用的Android内存术语
         *USS-内存，统计进程独立占用的内存，也就是进程单独占用的
         *PSS-内存，统计进程实际占用的内存，如果多个进程使用同一个共享库，则按比例进行统计。
         *RSS-内存，统计了进程占用的所有内存，如果多个进程使用同一个共享库，多次统计。
         */
        if (memInfo.length > 0) {
            logMemory("-PSS memoryInfo,totalPss: " + formatKb(memInfo[0].getTotalPss()));
            int totalPss = memInfo[0].dalvikPss;
            int pd = memInfo[0].dalvikPrivateDirty;
            int sd = memInfo[0].dalvikSharedDirty;
            logMemory(" dalvikPss: " + formatKb(totalPss));
            logMemory(" privateDirty: " + formatKb(pd));
            logMemory(" sharedDirty: " + formatKb(sd));
            logMemory("\n");
            totalPss = memInfo[0].nativePss;
            pd = memInfo[0].nativePrivateDirty;
            sd = memInfo[0].nativeSharedDirty;
            logMemory(" nativePss: " + formatKb(totalPss));
            logMemory(" privateDirty: " + formatKb(pd));
            logMemory(" sharedDirty: " + formatKb(sd));
            totalPss = memInfo[0].otherPss;
            pd = memInfo[0].otherPrivateDirty;
            sd = memInfo[0].otherSharedDirty;
            logMemory(" otherPss: " + formatKb(totalPss));
            logMemory(" privateDirty: " + formatKb(pd));
            logMemory(" sharedDirty: " + formatKb(sd));
        }
    }

    /**
     * Steps up by 1024 until the value in the next unit would be below 1, then rounds half up to
     * two decimals. For example 1536 bytes gives kb 1.5 and prints '1.50KB'. Below 1 KB the raw
     * double is printed unrounded, as in '512.0Byte'.
     */
    public static String formatBytes(double bytes) {

        double kb = bytes / 1024;

        if (kb < 1) {
            return bytes + "Byte";
        }

        double mb = kb / 1024;

        if (mb < 1) {
            // Double.toString gives BigDecimal the short decimal form, so 1.5 is rounded as 1.5
            // and not as its longer binary expansion.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            String resultKsize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return (resultKsize + "KB");
        }

        double gb = mb / 1024;

        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            String resultMsize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return (resultMsize + "MB");
        }

        BigDecimal bigDecimal;
        double tb = gb / 1024;

        if (tb < 1) {
            bigDecimal = new BigDecimal(Double.toString(gb));
            String resultGsize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultGsize + "GB";
        } else {
            // Sizes of 1 TB and above all end here, since there is no larger unit. For example
            // 2048 TB prints as '2048.00TB'.
            bigDecimal = new BigDecimal(tb);
            String resultTsize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return resultTsize + "TB";
        }
    }
}
