/*
 * Connects the Bugly crash SDK to the BuglyProvider route and turns each crash it handles into an
 * "app_exception" statistics event. initBugly reads the id and key from the ads constants and
 * builds a BuglyBuilder. The builder's crash listener does the work: on crash start it raises
 * isHappenException and copies device, install, network and game details into Bugly user data. On
 * saving it classifies the crash and sends the trimmed message and stack through
 * BaseActivityHelper.onNewEvent. Game code stores extras beforehand through
 * setExceptionExtrasFromGameStatic, in a concurrent map that the crash-handling thread later
 * reads.
 */
package com.common.third.manager;

import com.common.common.BaseActivityHelper;
import app.appsflyer.StatisticFilter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import crash.CrashHandleListener;


import com.common.common.UserAppHelper;
import com.common.common.ConstantReader;
import com.common.common.net.NetUtils;
import com.common.common.utils.AppInstallInfo;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MemoryUtil;
import com.common.common.utils.ToastUtils;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class BuglyProProviderImp implements BuglyProvider {

    /**
     * Applied separately to error_msg and error_stack, so each carries at most 500 characters.
     */
    private static final int ERROR_MSG_LIMIT_SIZE = 500; // 崩溃错误信息字段上报限制大小

    /**
     * Only becomes true once both id and key are non-empty, so a call that failed for missing
     * config can be repeated later.
     */
    private boolean isBuglyInit;
    /**
     * Volatile because the crash listener writes it while other threads read it through
     * isHappenException; nothing in this class resets it to false.
     */
    private volatile boolean isHappenException;

    // 使用内存缓存游戏上报额外信息
    private final ConcurrentHashMap<String, String> gameExceptionExtrasMap = new ConcurrentHashMap<>();

    @Override
    public void initBugly(Context context) {
        // A null context returns before the init flag is touched, so a later call with a real
        // context can still initialise.
        if (context == null) {
            Logger.LogE("COM-BuglyProvider", "buglyPro init error! Context is null");
            return;
        }

        // A repeated call only logs an error, so Bugly.init runs at most once per instance.
        if (isBuglyInit) {
            Logger.LogE("COM-BuglyProvider", "buglyPro has initialized !");
            return;
        }

        String bugId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
        String bugKey = ConstantReader.getAdsContantValueString("BUGLY_KEY", "");
        // If either value is empty, a long toast reports the problem and the flag stays false.
        if (!TextUtils.isEmpty(bugId) && !TextUtils.isEmpty(bugKey)) {
            // The flag is set before the builder is made and init runs, so if either throws, later
            // calls still return early here.
            isBuglyInit = true;
            BuglyBuilder builder = getBuglyBuilder(context, bugId, bugKey);
            Bugly.init(context, builder);
            Logger.LogD("COM-BuglyProvider", "buglyPro init done, BuglyID：" + bugId);
        } else {
            ToastUtils.getInstance().showLongToast(context, "buglyPro init error! buglyId or buglyKey is null.");
        }
    }

    /**
     * The same device id serves as both userId and uniqueId. StatisticFilter decides whether ANR
     * and crash reports capture the stacks of all threads.
     */
    private BuglyBuilder getBuglyBuilder(Context context, String bugId, String bugKey) {
        boolean enableLoadAllInfo = StatisticFilter.getInstance().shouldLoadBuglyAllInfo();
        Logger.LogD("COM-BuglyProvider", "buglyPro isLoadAllInfo..>" + enableLoadAllInfo);
        String deviceId = DevicesUtils.getDeviceIdSafe();

        BuglyBuilder builder = new BuglyBuilder(bugId, bugKey);
        builder.userId = deviceId;
        builder.appChannel = ChannelUtil.getInstance().resolveChannel();
        builder.deviceModel = Build.MODEL;
        builder.uniqueId = deviceId;
        builder.enableAllThreadStackAnr = enableLoadAllInfo;
        builder.enableAllThreadStackCrash = enableLoadAllInfo;
        builder.debugMode = UserAppHelper.isDebugVersion();
        builder.enableCrashProtect = true;
        // The listener keeps the context passed to initBugly and uses it later in extDataSet.
        builder.setCrashHandleListener(new CrashHandleListener() {
            @Override
            public void onCrashHandleStart(boolean isNativeCrash, String errorMsg) {
                Logger.LogD("COM-BuglyProvider", "buglyPro handle a crash , is Native crash:" + isNativeCrash);
                // The flag is raised before extras are gathered, so it reads true even if
                // collecting them throws.
                isHappenException = true;
                extDataSet(context);
            }

            @Override
            public boolean onCrashSaving(boolean isNativeCrash, String errorType, String errorMsg,
                                         String threadName, String threadDump, int errorTime, long errorOsTime,
                                         String crashDetail, String extraInfo, String extraMessage, String extraLog) {
                Logger.LogD("COM-BuglyProvider", "buglyPro crash saving , is Native crash:" + isNativeCrash + ", crashName:" + errorType);
                // 0: Java 异常, 2: Native 异常, 4: ANR
                int exceptionType = 0;
                // A native crash takes priority. Otherwise an errorType of "ANR_EXCEPTION", in any
                // letter case, gives 4, and every other Java error gives 0.
                if (isNativeCrash) {
                    exceptionType = 2;
                } else if ("ANR_EXCEPTION".equalsIgnoreCase(errorType)) {
                    exceptionType = 4;
                }
                onNewEventCrash(exceptionType, errorMsg, threadDump);
                return false;
            }

            @Override
            public String getCrashExtraMessage(boolean isNativeCrash, String errorType, String errorMsg, String threadName, int errorTime, long errorOsTime) {
                return null;
            }

            @Override
            public byte[] getCrashExtraData(boolean isNativeCrash, String errorType, String errorCrashMessage, String threadDump, int errorTime, long errorOsTime) {
                return new byte[0];
            }

            @Override
            public boolean onCrashHandleEnd(boolean isNativeCrash) {
                return false;
            }
        });
        return builder;
    }

    /**
     * Only logs; the throwable goes no further.
     */
    @Override
    public void postCatchedException(Throwable throwable) {
        Logger.LogD("COM-BuglyProvider", "buglyPro postCatchedException call ");
    }

    /**
     * Only logs; none of the arguments are reported.
     */
    @Override
    public void reportException(int crashType, String message, String threadTag, String error, boolean isDebug) {
        Logger.LogD("COM-BuglyProvider", "buglyPro reportException call ");
    }

    /**
     * A stored value "lv3" becomes "yyyy-MM-dd HH:mm:ss:lv3", in Shanghai time. Setting the same
     * key again overwrites the old entry, and nothing here clears the map. A null key throws
     * because ConcurrentHashMap rejects nulls, while a null value becomes the text "null".
     */
    @Override
    public void setExceptionExtrasFromGameStatic(String key, String value) {
        long nowTs = System.currentTimeMillis();
        String formatNowTs = formatTimeToAsia(nowTs);
        value = formatNowTs + ":" + value;
        gameExceptionExtrasMap.put(key, value);
    }

    @Override
    public void reportActiveEvent(String key, Map value) {
        // Active events go to the statistics client through the other BuglyProvider (APM); calling
        // BuglyReporter here would come back to this provider.
        Logger.LogD("COM-BuglyProvider", "buglyPro reportActiveEvent call " + key);
    }

    /**
     * Runs at crash start, so the values reflect the device and game state at the moment of the
     * crash. mode_level is written as a string here but as a raw value in onNewEventCrash.
     */
    private void extDataSet(Context context) {
        String language = DevicesUtils.getLanguageCode(context);
        String country = DevicesUtils.getCountryCode(context);
        String installVersion = BaseActivityHelper.getInstallVersion(context);
        String installTime = formatTimeToAsia(AppInstallInfo.getInstance().getFirstInstallTime(context));
        String network = NetUtils.getNetworkTypeName(context);
        Bugly.putUserData(context, "sys_language", language);
        Bugly.putUserData(context, "country", country);
        Bugly.putUserData(context, "install_ver", installVersion);
        Bugly.putUserData(context, "install_time", installTime);
        Bugly.putUserData(context, "network", network);
        Bugly.putUserData(context, "game_name", StatisticFilter.getInstance().getGameName());
        Bugly.putUserData(context, "mode_name", StatisticFilter.getInstance().getModeName());
        Bugly.putUserData(context, "mode_level", String.valueOf(StatisticFilter.getInstance().getModeLevel()));

        // 游戏自定义额外异常信息，用于辅助分析
        if (gameExceptionExtrasMap != null && gameExceptionExtrasMap.size() > 0) {
            // Iterating a ConcurrentHashMap key set does not throw if the game stores a key during
            // a crash; such a key may or may not be included.
            Set<String> keySet = gameExceptionExtrasMap.keySet();
            for (String keyE : keySet) {
                String value = gameExceptionExtrasMap.get(keyE);
                Bugly.putUserData(context, keyE, value);
            }
        }
    }

    /**
     * Memory figures are divided by 1024*1024 and cast to int, so 3221225472 becomes 3072.
     */
    private void onNewEventCrash(int exceptionType, String errorMsg, String errorThread) {
        HashMap<String, Object> data = new HashMap<>(4);
        data.put("exception_type", exceptionType);
        data.put("device_low_memory", MemoryUtil.isLowMemory(UserAppHelper.curApp()));
        data.put("device_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        data.put("device_avail_memory_size", (int) (DevicesUtils.getAvailableMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        data.put("game_name", StatisticFilter.getInstance().getGameName());
        data.put("mode_name", StatisticFilter.getInstance().getModeName());
        data.put("mode_level", StatisticFilter.getInstance().getModeLevel());
        // Message and stack pass through getLengthLimitStr, so null becomes "".
        data.put("error_msg", getLengthLimitStr(errorMsg));
        data.put("error_stack", getLengthLimitStr(errorThread));
        BaseActivityHelper.onNewEvent("app_exception", data);
    }

    /**
     * Stays true for the rest of the process once any crash has started being handled.
     */
    @Override
    public boolean isHappenException() {
        return isHappenException;
    }

    private String formatTimeToAsia(long timeStamp) {
        // Always uses the Asia/Shanghai zone, whatever the device zone, so install_time and the
        // extras timestamps can be compared across devices.
        return CommonUtil.date2TimeStamp(timeStamp, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    private String getLengthLimitStr(String message) {
        // Both null and empty input give "".
        if (TextUtils.isEmpty(message)) {
            return "";
        }

        int allowedLength = ERROR_MSG_LIMIT_SIZE; // 500
        String errorMsg = message;
        // A 1200-character stack is cut to its first 500 characters, and text of 500 or fewer is
        // returned unchanged.
        if (errorMsg.length() > allowedLength) {
            errorMsg = errorMsg.substring(0, allowedLength);
        }
        return errorMsg;
    }
}
