/*
 * Gathers device and runtime facts as static helpers: free bytes on external and data storage,
 * process and system memory, CPU ABI, time zone, OS version and a random UUID. The two storage
 * queries share one StatFs helper that turns any failure into -1. Total memory is fetched once
 * from ActivityManager and kept in a static field; the other methods query the system afresh on
 * each call.
 */
package app.device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo {

    /**
     * Zero means not yet fetched, so a device reporting zero total memory is queried again on
     * every call.
     */
    private static long cachedTotalMemory;

    public static long getExternalStorageAvailable() {
        File stateDirectory = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(stateDirectory.getPath());
        return availableBytes(statFs);
    }

    /**
     * Multiplies available blocks by block size, e.g. 1,000 blocks of 4,096 bytes gives 4,096,000;
     * any Throwable from StatFs yields -1, so callers must treat negative values as unknown.
     */
    private static long availableBytes(StatFs statFs) {
        long blockSize;
        long availableBlocks;
        try {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } catch (Throwable e) {
            return -1;
        }
        return availableBlocks * blockSize;
    }

    public static Debug.MemoryInfo getDebugMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Runs the getprop command and returns its first output line; an IOException keeps the default
     * "unKnow", and when the command prints nothing readLine gives null, which is returned as is.
     */
    public static String getCpuAbi() {
        String property = "unKnow";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                property = reader.readLine();
            }
        } catch (IOException ignore) {
        } finally {
            // The child process is destroyed whether or not reading succeeded, so no getprop
            // process outlives the call.
            if (process != null) {
                process.destroy();
            }
        }

        return property;
    }

    public static int getTotalPssMemory() {
        Debug.MemoryInfo memoryInfo = getDebugMemoryInfo();
        // Adds total PSS to total shared dirty memory, both reported by Debug.MemoryInfo in
        // kilobytes.
        return memoryInfo.getTotalPss() + memoryInfo.getTotalSharedDirty();
    }

    public static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getTotalMemory(Context context) {
        if (0L != cachedTotalMemory) {
            return cachedTotalMemory;
        }

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        cachedTotalMemory = mi.totalMem;
        return cachedTotalMemory;
    }

    public static String getTimeZoneName(Context context) {
        String timeZoneName;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError unstableRomException) {
            unstableRomException.printStackTrace();
            // If the ROM throws an AssertionError while building the short display name, a fixed
            // GMT+08:00 label is returned instead.
            timeZoneName = "GMT+08:00";
        }
        return timeZoneName;
    }

    public static long getDataAvailableBytes() {
        File dataDirectory = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataDirectory.getPath());
        return availableBytes(statFs);
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getOsVersion() {
        // Joins the API level and the release string with a comma, e.g. 33 and "13" give "33,13".
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static String getPrimaryCpuAbi(Context ctx) {
        try {
            PackageManager localPackageManager = ctx.getPackageManager();
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(ctx.getPackageName(), 0);
            // Reads the hidden primaryCpuAbi field of ApplicationInfo reflectively; a missing
            // package or field, an access failure or a non-String value all end in "unKnow".
            Field field = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
            field.setAccessible(true);

            Object o = field.get(localApplicationInfo);
            if (o instanceof String) {
                return (String) o;
            }
        } catch (PackageManager.NameNotFoundException
                | IllegalAccessException
                | NoSuchFieldException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return "unKnow";
    }
}
