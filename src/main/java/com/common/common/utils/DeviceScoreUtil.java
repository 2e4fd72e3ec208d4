/*
 * Rates the device's hardware on a small integer scale and builds a JSON summary of its CPU and
 * RAM, caching both in static fields and in SharedPreferences under keys tied to the app version
 * code. getDeviceScore adds points for the CPU core count, total RAM and the highest CPU
 * frequency, subtracts a chip-family penalty read from Build.HARDWARE, divides by 9, then reports
 * the result. The highest frequency comes from getMaxCpuFreq, which tries per-core sysfs files,
 * then /proc/cpuinfo, then all_time_in_state. getCpuFreqScore stores the raw frequency in a static
 * field that reportDeviceInfo reads, so it must run first.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.appsflyer.NDStatisticHelper;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: 设备评分
 */
public class DeviceScoreUtil {
    /**
     * Raw maximum CPU frequency in kHz, set by getCpuFreqScore and read by reportDeviceInfo; -1
     * until measured or when it can't be found.
     */
    private static int cpuMaxFreq = -1;
    /**
     * In-memory copy of the performance JSON; an empty string means it isn't loaded yet.
     */
    private static String performanceJson = "";
    /**
     * Cached score, where -255 means not computed yet and -1 means the frequency couldn't be read
     * or an exception occurred.
     */
    private static int deviceScore = -255;

    //载入设备评分（结果按版本缓存）
    public static int getDeviceScore(Context context) {
        logDebug("loadDeviceScore...start>");
        // Once computed, the score is served from memory for the rest of the process, with no
        // preference lookup and no new report.
        if (deviceScore != -255) {
            return deviceScore;
        }
        // Because the version code is part of the key, each new app version computes the score
        // again instead of reusing an old one.
        String spKey = "Device_score_" + AppVersionHelper.getInstance().getVersionCode(context);
        String hardware = "unknown";
        try {
            // A stored score returns early without calling reportDeviceInfo, so a report is sent
            // only when the score is freshly computed.
            deviceScore = SharedPreferencesUtil.getInstance().getInt(context, spKey, -255);
            if (deviceScore != -255) {
                return deviceScore;
            }

            int cpuScore = getCpuCoreScore();
            //内存评分
            int totalRamScore = getRamScore(context);

            //cpu频率
            int cpuMaxFreq = getCpuFreqScore();

            // This local cpuMaxFreq hides the static field and holds the frequency score (0 to 50,
            // or -1), not the frequency in kHz.
            if (cpuMaxFreq == -1) {
                deviceScore = -1;
            } else {
                int totalScore = cpuScore + totalRamScore + cpuMaxFreq;
                // The hardware penalty applies only to a positive total, and hardware stays
                // "unknown" in the report whenever this branch is skipped.
                if (totalScore > 0) {
                    hardware = getHardware().toLowerCase();
                    logDebug("hardware " + hardware + " totalScore before reduce..>" + totalScore);
                    if (!TextUtils.isEmpty(hardware)) {
                        // Example: Build.HARDWARE "mt6785" gives 6785, which is below 6833, so 10
                        // points come off; "mt6893" keeps its points. A hardware string that has
                        // no digits gives -1 and no penalty.
                        if (hardware.contains("mt")) {
                            int number = parseFirstNumber(hardware);
                            if (number != -1 && number < 6833) {
                                totalScore -= 10;
                            }
                        } else if (hardware.contains("helio") || hardware.contains("hi")) {
                            totalScore -= 10;
                        } else if (hardware.contains("kirin")) {
                            int number = parseFirstNumber(hardware);
                            if (number != -1 && number < 960) {
                                totalScore -= 10;
                            }
                        }
                    }
                }
                // Integer division keeps the highest score at 10 (10 + 30 + 50 = 90). Example: 8
                // cores (10) + 8 GiB (30) + 2.84 GHz (40) = 80, minus 10 for mt6785 = 70, and 70 /
                // 9 = 7.
                deviceScore = totalScore / 9;
                logDebug("lastScore..>" + deviceScore + "\n" + "totalScore after reduce..>" + totalScore + "\n" + "cpuScore..>" + cpuScore + "\n" +
                        "totalRamScore..>" + totalRamScore + "\n" + "cpuMaxFreq..>" + cpuMaxFreq);
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from parseFirstNumber on a very long
            // digit run, leaves the score at -1.
            deviceScore = -1;
        }
        reportDeviceInfo(deviceScore, hardware);
        // The result is stored even when it is -1, so a failed measurement isn't tried again until
        // the version code changes.
        SharedPreferencesUtil.getInstance().setInt(context, spKey, deviceScore);
        return deviceScore;
    }

    private static int getCpuCoreScore() {
        int cpuScore = 0;

        //cpu核数
        int cpuCore = DevicesUtils.getCpuCoreCount();
        logDebug("..获取CPU核数.>" + cpuCore);
        // Only devices with 8 or more cores get the 10 points; any lower count scores 0.
        if (cpuCore >= 8) {
            cpuScore = 10;
        }
        return cpuScore;

    }

    
    private static int getRamScore(Context context) {
        //内存评分
        long totalRam = getTotalRam(context);
        // The thresholds count bytes in GiB. Example: a totalMem of 7.6 GiB meets the 7 GiB step
        // and scores 20, not 30.
        if (totalRam >= 8L*1024*1024*1024){
            return 30;
        } else if (totalRam >= 7L*1024*1024*1024){
            return 20;
        } else if (totalRam >= 4L*1024*1024*1024){
            return 10;
        } else {
            return 0;
        }
    }


    //获取设备的性能相关参数
    /*
    "device_free_ram": 0.31,
    "device_ram": 5.72,
    "device_used_ram": 5.4,
    "os_version": 29,
    "cpu_core_num": 8,
    "cpu_max_freq":2995200,
    */
    public static String getPerformanceInfo(Context context) {
        // The JSON is built once per app version, so the used and free RAM figures are a snapshot
        // from the first call, not live values.
        if (!TextUtils.isEmpty(performanceJson)) {
            return performanceJson;
        }
        String spKey = "Device_performance_" + AppVersionHelper.getInstance().getVersionCode(context);
        performanceJson = SharedPreferencesUtil.getInstance().getString(context, spKey, "");
        if (!TextUtils.isEmpty(performanceJson)) {
            return performanceJson;
        }
        //当前内存 /（1024 * 1024 *1024) <- 转为G
        double ramGM = (getTotalRam(context) / (double) (1024 * 1024 * 1024));
        double usedRamGM = (getUsedRam(context) / (double) (1024 * 1024 * 1024));
        double freeRamGM = (getAvailableRam(context) / (double) (1024 * 1024 * 1024));
        //四舍五入保留两位小数
        BigDecimal bg = BigDecimal.valueOf(ramGM);
        // Example: 6,143,000,000 bytes / 1,073,741,824 = 5.7211, which rounds HALF_UP to 5.72.
        BigDecimal ramGMResult = bg.setScale(2, RoundingMode.HALF_UP);

        bg = BigDecimal.valueOf(usedRamGM);
        BigDecimal usedRamResult = bg.setScale(2, RoundingMode.HALF_UP);

        bg = BigDecimal.valueOf(freeRamGM);
        BigDecimal freeRamResult = bg.setScale(2, RoundingMode.HALF_UP);


        HashMap<String, Object> map = new HashMap<>();
        map.put("cpu_core_num", DevicesUtils.getCpuCoreCount());
        map.put("cpu_max_freq", getMaxCpuFreq());
        map.put("os_version", Build.VERSION.SDK_INT);
        map.put("device_ram", ramGMResult.floatValue());
        map.put("device_used_ram", usedRamResult.floatValue());
        map.put("device_free_ram", freeRamResult.floatValue());
        Gson gson = new Gson();
        // Gson writes the HashMap's entries in the map's own iteration order, so the key order in
        // the JSON isn't fixed.
        performanceJson = gson.toJson(map);
        logDebug("performance json..>" + performanceJson);
        SharedPreferencesUtil.getInstance().setString(context, spKey, performanceJson);
        return performanceJson;
    }


    //返回设备的总运行内存  -- 返回值单位:Byte
    public static long getTotalRam(Context context) {
        long totalMem = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        totalMem = memoryInfo.totalMem;//获取当前设备总运行内存
        logDebug("..当前设备总运行内存.>" + totalMem);
        return totalMem;
    }

    //返回设备的可用内存  -- 返回值单位:Byte
    public static long getAvailableRam(Context context) {
        long availMem = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        availMem = memoryInfo.availMem;//获取当前设备可用运行内存
        logDebug("..获取当前设备可用运行内存.>" + availMem);
        return availMem;
    }

    //返回设备的已使用内存  -- 返回值单位:Byte
    public static long getUsedRam(Context context) {
        long usedMem;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // Used memory is derived from a single MemoryInfo as total minus available, both in bytes.
        usedMem = memoryInfo.totalMem - memoryInfo.availMem;//获取当前设备已使用运行内存
        logDebug("..获取当前设备已使用运行内存.>" + usedMem);
        return usedMem;
    }

    //获取CPU最大频率（单位KHZ）
    private static int getMaxCpuFreq() {
        int result = -1;
        FileInputStream fis = null;
        BufferedReader reader = null;
        InputStreamReader is = null;
        try {
            int coreCount = DevicesUtils.getCpuCoreCount();
            // Method 1 keeps the largest cpuinfo_max_freq across all cores, since cores in
            // different clusters can have different maximums. Missing or unreadable files are
            // skipped.
            for (int i = 0; i < coreCount; i++) {
                String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists() && file.canRead()) {
                    byte[] buffer = new byte[128];
                    fis = new FileInputStream(file);
                    try {
                        int len = fis.read(buffer);
                        if (len > 0) {
                            //取出数字部分
                            int j = 0;
                            // Stops at the first non-digit byte, such as the trailing newline, so
                            // "2995200\n" parses as 2995200.
                            while (Character.isDigit(buffer[j])) {
                                j++;
                            }
                            String str = new String(buffer, 0, j);
                            // A file with no leading digits gives an empty string, and the
                            // NumberFormatException it causes is ignored for that core.
                            int freq = Integer.parseInt(str);
                            if (freq > result) {
                                result = freq;
                            }
                        }
                    } catch (NumberFormatException ignore) {

                    } finally {
                        fis.close();
                    }
                }
            }


            //方式1 获取最大频率失败，采用方式2
            if (result == -1) {
                logDebug("..cpu 频率获取方式1失败，采用方式2..>");
                int largestValue = -1;
                fis = new FileInputStream("/proc/cpuinfo");
                try {
                    int temporaryValue = findValueInStream("cpu MHz", fis);//注意是MHz
                    // A missing "cpu MHz" key gives -1, and -1 × 1000 = -1000 is not above -1, so
                    // result stays -1. Only the first "cpu MHz" line found is used.
                    if (temporaryValue * 1000 > largestValue) {//把释义的频率转换为khz
                        largestValue = temporaryValue * 1000;
                    }
                } finally {
                    fis.close();
                }
                if (largestValue > result) {
                    result = largestValue;
                }
            }

            //方式2 获取最大频率失败，采用方式3
            if (result == -1) {
                logDebug("..cpu 频率获取方式2失败，采用方式3..>");
                // Method 3 takes the first tab-separated field of each line, skips empty lines and
                // the "freq" header line, and keeps the largest value.
                String filePath = "/sys/devices/system/cpu/cpufreq/all_time_in_state";
                String line = null;
                fis = new FileInputStream(filePath);
                try {
                    is = new InputStreamReader(fis);
                    reader = new BufferedReader(is);
                    while ((line = reader.readLine()) != null) {
                        if (TextUtils.isEmpty(line) || line.startsWith("freq")) {
                            continue;
                        }
                        String[] timeInStateValues = line.split("\t");
                        // A NumberFormatException ends the loop, but any maximum found before the
                        // bad line is kept.
                        int freq = Integer.parseInt(timeInStateValues[0]);
                        if (freq > result) {
                            result = freq;
                        }
                    }
                } catch (NumberFormatException e) {
                    logDebug("..方式3 获取cpu 频率最大值失败>" + e.toString());
                } finally {
                    if (null != reader) {
                        reader.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                    if (null != fis) {
                        fis.close();
                    }
                }
            }

            logDebug("..cpu 频率最大值..>" + result);
            return result;
        } catch (IOException e) {
            logDebug("..获取cpu 频率最大值失败>" + e.toString());

        }
        // An IOException at any stage, such as a missing all_time_in_state file, makes the whole
        // lookup return -1, even if the earlier methods ran.
        return -1;
    }

    /**
     * Looks only at the first 1024 bytes of the stream, read once. It checks whether a line
     * starting at offset 0 or just after a newline begins with key, and returns -1 on no match or
     * an error.
     */
    private static int findValueInStream(String key, FileInputStream fis) {
        byte[] buffer = new byte[1024];
        try {
            int read;
            read = fis.read(buffer);
            for (int i = 0; i < read; i++) {
                if (buffer[i] != '\n' && i != 0) {
                    continue;
                }
                // Moves past the newline so the match starts at the first byte of the next line.
                if (buffer[i] == '\n') {
                    i++;
                }
                for (int j = i; j < read; j++) {
                    int keyIndex = j - i;
                    // 如果字节不符合，则立即中断。
                    if (buffer[j] != key.charAt(keyIndex)) {
                        break;
                    }
                    // 如果所有字节都匹配，则解析其后的数字。
                    if (keyIndex == key.length() - 1) {
                        // j points at the key's last character. Example: "cpu MHz\t\t: 1800.000"
                        // yields 1800, which the caller converts to kHz.
                        return parseDigitsAt(buffer, j);
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
        }
        return -1;
    }

    private static int parseDigitsAt(byte[] buffer, int startIndex) {
        int number = -1;
        // Non-digit bytes are skipped only up to the end of the line, so a key line with no digits
        // gives -1 rather than a number from a later line.
        for (int i = startIndex; i < buffer.length && buffer[i] != '\n'; i++) {
            //指向数字的首个字符
            if (!Character.isDigit(buffer[i])) {
                continue;
            }
            int endIndex = i + 1;
            //指向数字的最后一个字符
            while (endIndex < buffer.length && Character.isDigit(buffer[endIndex])) {
                endIndex++;
            }
            // The four-argument String constructor widens each byte with a zero high byte, so
            // ASCII digits map directly to chars.
            number = Integer.parseInt(new String(buffer, 0, i, endIndex - i));
            break;
        }
        return number;
    }

    /*
    字符串数字提取--arm_feibo_mt2345
    */
    private static int parseFirstNumber(String str) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(str);
        int number = -1;
        // Only the first run of digits counts. Example: "arm_feibo_mt2345" gives 2345.
        if (matcher.find()) {
            String strValue = matcher.group(0);
            if (!TextUtils.isEmpty(strValue)) {
                number = Integer.parseInt(strValue);
            }
        }
        return number;
    }

    private static int getCpuFreqScore() {
        int cpuFreqScore = 0;
        //获取CPU最大频率（单位KHZ）
        cpuMaxFreq = getMaxCpuFreq();
        if (cpuMaxFreq == -1) {
            return -1;
        } else if (cpuMaxFreq >= 2995000) {
            cpuFreqScore = 50;
        } else if (cpuMaxFreq >= 2800000) {
            cpuFreqScore = 40;
        } else if (cpuMaxFreq >= 2450000) {
            cpuFreqScore = 30;
        } else if (cpuMaxFreq >= 2340000) {
            cpuFreqScore = 20;
        } else if (cpuMaxFreq >= 2000000) {
            cpuFreqScore = 10;
        }
        return cpuFreqScore;
    }

    private static void reportDeviceInfo(int score, String hardware) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DeviceLevel", score);
        map.put("cpu_max_freq", cpuMaxFreq);
        map.put("hardware_model", hardware);

        Gson gson = new Gson();
        // Sends the score, the raw frequency from the static field and the hardware name as one
        // JSON string of user properties.
        NDStatisticHelper.reportUserProps(gson.toJson(map));
    }


    private static String getHardware() {
        return Build.HARDWARE;
    }

    private static void logDebug(String msg) {
        // Every message goes out under the tag "COM-DeviceScoreUtil".
        Logger.LogD("COM-" + DeviceScoreUtil.class.getSimpleName(), msg);

    }
}
