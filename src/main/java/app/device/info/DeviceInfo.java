/*
 * Static helpers that read facts about the device and the running app: RAM, storage, CPU count and
 * ABI, heap limit, locale, time zone, build strings, signing certificate, root and tablet checks,
 * plus an MD5 hex helper. Most methods catch their own failures and return a fallback ("unKnow",
 * -1, "", null) instead of throwing. The CPU count and total RAM are cached in static fields,
 * where zero means not yet computed. getCPUCoreNum tries the "possible" range file, then the
 * "present" one, then counts cpu directories, and falls back to 1.
 */
package app.device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * Reads primaryCpuAbi through reflection because that ApplicationInfo field is not part of the
     * public SDK; a missing package, a missing field, or a value that is null or not a String all
     * leave the result as "unKnow".
     */
    public static String getAppRunAbi(Context con) {
        String result = "unKnow";
        try {
            ApplicationInfo info = con.getPackageManager().getApplicationInfo(con.getPackageName(), 0);
            Field field = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
            field.setAccessible(true);
            Object obj = field.get(info);
            if (obj instanceof String) {
                result = (String) obj;
            }
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "unKnow" only when the package lookup fails; otherwise it returns whatever
     * versionName holds, which may be null if the manifest sets none.
     */
    public static String getAppVersion(Context con) {
        PackageManager packageManager = con.getPackageManager();
        String versionName = "unKnow";
        try {
            PackageInfo
                    packInfo = packageManager.getPackageInfo(con.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * System-wide available RAM in bytes, queried fresh on each call rather than cached like
     * getTotalMemory.
     */
    public static long getAvailMemory(Context con) {
        ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Free bytes on primary external storage, computed by availableBytes; -1 when the StatFs
     * queries throw.
     */
    public static long getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        return availableBytes(stat);
    }

    /**
     * Same calculation as the external variant, applied to the data partition.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        return availableBytes(stat);
    }

    /**
     * Cached core count; because of the fallback to 1, it is never 0 again after the first call
     * completes.
     */
    private static int cpuCoreNum = 0;

    public static int getCPUCoreNum() {
        if (cpuCoreNum != 0) {
            return cpuCoreNum;
        }
        int num = 0;
        try {
            // This file normally holds a range such as "0-7", which parseCpuCountFile turns into
            // 8.
            num = parseCpuCountFile("/sys/devices/system/cpu/possible");
            if (num == 0) {
                num = parseCpuCountFile("/sys/devices/system/cpu/present");
            }
            if (num == 0) {
                // Last resort: counts matching cpuN entries, since both range files gave 0.
                num = countCpuDirs("/sys/devices/system/cpu/");
            }
        } catch (Exception ignored) {
            num = 0;
        }
        if (num == 0) {
            num = 1;
        }
        cpuCoreNum = num;
        return cpuCoreNum;
    }

    /**
     * Runs getprop as a child process and keeps its first output line; if there is no output,
     * readLine returns null and so does this method, while an IOException leaves "unKnow".
     */
    public static String getCpuAbi() {
        String result = "unKnow";
        Process exec = null;
        try {
            exec = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            result = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
        } finally {
            // Destroying the process in finally ends it whether or not the read succeeded.
            if (exec != null) {
                exec.destroy();
            }
        }
        return result;
    }

    public static Debug.MemoryInfo getDebugMemoryInfo() {
        Debug.MemoryInfo memInfo;
        memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        return memInfo;
    }

    /**
     * Returns the per-app heap limit in megabytes, swapping in getLargeMemoryClass when the
     * manifest's largeHeap flag is set; if the reflective read of flags fails, the standard memory
     * class is kept.
     */
    public static int getJavaHeapMaxSize(Context con) {
        ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        int mClass = am.getMemoryClass();
        try {
            ApplicationInfo applicationInfo = con.getPackageManager().getApplicationInfo(con.getPackageName(), 0);
            Field field = ApplicationInfo.class.getDeclaredField("flags");
            field.setAccessible(true);
            Object obj = field.get(applicationInfo);
            if (obj instanceof Integer) {
                int intObj = (Integer) obj;
                if ((intObj & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                    mClass = am.getLargeMemoryClass();
                }
            }
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return mClass;
    }

    @Deprecated
    public static String getOsLanguage(Context context) {
        // Locale.toString form, for example "en_US"; the next method returns only "en".
        return getOsLocale(context).toString();
    }

    @Deprecated
    public static String getOsLanguageOnlyLanguage(Context context) {
        return getOsLocale(context).getLanguage();
    }

    /**
     * Before Android N uses Locale.getDefault; from N on uses the first entry of the default
     * LocaleList.
     */
    @Deprecated
    public static Locale getOsLocale(Context context) {
        Locale locale = Locale.getDefault();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        }
        return locale;
    }

    /**
     * Short name of the default zone with daylight time ignored; if TimeZone throws an
     * AssertionError, the fixed string "GMT+08:00" is returned.
     */
    public static String getOsTimeZone(Context context) {
        String result;
        try {
            TimeZone tz = TimeZone.getDefault();
            result = tz.getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            result = "GMT+08:00";
            e.printStackTrace();
        }
        return result;
    }

    public static String getOsVersion() {
        // For example SDK 33 with release "13" gives "33,13".
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    /**
     * Bytes of the first signing certificate; null on any exception, including an empty signatures
     * array.
     */
    public static byte[] getSignature(Context c) {
        byte[] sign = null;
        try {
            String packageName = c.getPackageName();
            PackageInfo info = c.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            sign = info.signatures[0].toByteArray();
        } catch (Exception e) {
        }
        return sign;
    }

    /**
     * Cached total RAM in bytes; 0 means not yet read.
     */
    private static long totalMemory = 0;

    public static long getTotalMemory(Context con) {
        if (0 != totalMemory) {
            return totalMemory;
        }
        ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // The assignment stores the value in the cache and returns it in one step.
        return totalMemory = mi.totalMem;
    }

    /**
     * Adds total PSS to total shared dirty memory of this process, both reported by
     * Debug.MemoryInfo in kilobytes.
     */
    public static int getTotalVss() {
        Debug.MemoryInfo memInfo = getDebugMemoryInfo();
        return memInfo.getTotalPss() + memInfo.getTotalSharedDirty();
    }

    public static String getMode() {
        return Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL;
    }

    /**
     * A new random value on every call, so it cannot serve as a stable device id.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean isRootSystem() {
        String manu = Build.MANUFACTURER;
        // These two manufacturers always report not rooted, before any path is checked.
        if ("OPPO".equalsIgnoreCase(manu) || "OnePlus".equalsIgnoreCase(manu)) {
            return false;
        }
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String path : paths) {
            try {
                // The first directory holding an su file returns true; an exception stops the scan
                // and returns false.
                File file = new File(path + "su");
                if (file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean isTabletDevice(Context context) {
        // Keeps only the size bits; LARGE and XLARGE are the two highest size values, so both
        // count as tablets.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 通过遍历cpuX目录统计CPU数量
     */
    private static int countCpuDirs(String path) {
        final File[] dirs = new File(path).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Matches "cpu" plus exactly one digit, so cpu0 to cpu9 count while cpufreq,
                // cpuidle and cpu10 or higher do not.
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });
        // listFiles returns null when the path is missing or unreadable, giving 0.
        return dirs == null ? 0 : dirs.length;
    }


    /**
     * 解析cpu范围文件（如 0-7）获取CPU数量
     */
    private static int parseCpuCountFile(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fileName);
            BufferedReader buf = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String fileContents = buf.readLine();
            buf.close();
            // The whole line must be "0-N"; for example "0-7" passes, while "0" or "0-3,5" return
            // 0.
            if (fileContents != null && fileContents.matches("0-[\\d]+$")) {
                // substring(2) drops the "0-" prefix, so "0-7" yields 7 + 1 = 8 cores.
                int num = Integer.parseInt(fileContents.substring(2));
                return num + 1;
            } else {
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (inputStream != null) {
                try {
                    // Ensures the stream is closed even when readLine throws before buf.close
                    // runs.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds 32 lowercase hex characters, two per digest byte; returns "" if hashing throws.
     */
    public static String md5(byte[] data) {
        String returnVal = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] m = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte bs : m) {
                int i = bs;
                // Java bytes are signed, so -1 becomes 255 and prints "ff".
                if (i < 0) {
                    i += 256;
                }
                // Pads single hex digits, so 10 prints "0a" rather than "a".
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            returnVal = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    private static long availableBytes(StatFs statFs) {
        long blockSize;
        long availableBlocks;
        try {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } catch (Throwable throwable) {
            return -1;
        }
        // For example 4096-byte blocks with 1000 available give 4,096,000 bytes.
        return (availableBlocks * blockSize);
    }
}
