/*
 * Wraps the AppsFlyer SDK in one lazily created shared instance that starts tracking, caches the
 * AppsFlyer ID and forwards in-app events. initSDK stores the application and delay mode, then
 * initAF sets up the dev key, optional route host, device identifiers and debug logging before
 * startReport starts the SDK and schedules ID fetch retries. In delayed mode, methods gated on
 * isAfReady drop their events until manualStartLogSession or the fallback timer in
 * delayReportSafety sets the customer ID and logs the session. A next-day start event asked for
 * during the delay is flagged in needNextDayStart and replayed by reportCacheEvent. Timers and
 * retries run on a Handler bound to the main looper, and SDK callbacks can be echoed as
 * af_callback events when an online switch allows it.
 */
package com.common.third.manager;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.utils.AesCipher;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import app.appsflyer.FirebaseHelper;
import app.privacy.GdprHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppsFlyerCommon {
    private static final String TAG = "COM-AppsFlyerProvider";
    /**
     * Retry budget for fetching the AppsFlyer ID, and the starting value of CURR_RETRY_COUNT;
     * while the counter still equals it, the first fetch is posted with no delay.
     */
    private final int MAX_COUNT = 10;
    private final int STOP_COUNT = 0;
    /**
     * 240 * 1000 ms, so the fallback timer ends a delayed start after four minutes.
     */
    public static final int DEFAULT_DELAY_TIME = 240 * 1000;
    /***
     * sp key
     */
    public static final String SP_DBT_AF_PAD_FILTERED = "dbt_appsflyer_pad_filtered";

    private static final String SP_DBT_AF_ERROR_IMEI_USER = "dbt_appsflyer_error_imei_user";

    /**
     * Only ever decremented, once per fetch attempt in getAppsFlyerIdRetry, so every retry chain
     * started by the SDK callbacks draws on the same budget.
     */
    private int CURR_RETRY_COUNT = MAX_COUNT;
    private static AppsFlyerCommon instance;

    /**
     * Holds the key decrypted from key_sign; it is filled on the first getBase64Decode call and
     * reused after that.
     */
    private String key = null;
    private final String key_sign = "shLdjN147FFduI2nKW9lgegovZ7sr2C2pqLqTdtw34Y=";
    private final String iv = "0000000000000000";

    private static final Object LOCK = new Object();
    protected String afId;
    protected boolean isInitedAf;
    /**
     * Gate for the event methods that check it; it becomes true at start in immediate mode, or
     * when a delayed start ends.
     */
    private boolean isAfReady;
    /**
     * Makes the delayed session start happen once, whichever of manualStartLogSession or the
     * fallback timer runs first.
     */
    private boolean isDelayDone;
    /**
     * Boxed so that null means the online switch has not been read yet; getAllowReport fills it on
     * first use and keeps that value.
     */
    Boolean isAllowReportState;

    private Application application;
    private Handler mHandle;
    private boolean delayReport;//是否延迟上报
    /**
     * Set when onEventNextDayStart arrives before AF is ready, so that reportCacheEvent can replay
     * it once the delay ends.
     */
    private boolean needNextDayStart;

    /**
     * Returns the shared instance, which is created on the first call after a second null test
     * inside the synchronized block.
     */
    public static AppsFlyerCommon getInstance() {
        if (instance == null) {
            synchronized (LOCK.getClass()) {
                if (instance == null) {
                    instance = new AppsFlyerCommon();
                }
            }
        }
        return instance;
    }

    public AppsFlyerCommon() {
        isInitedAf = false;
        isDelayDone = false;
        isAfReady = false;
        delayReport = false;
        // Bound to the main looper, so the fallback timer and the ID retries run on the main
        // thread.
        mHandle = new Handler(Looper.getMainLooper());
    }

    /**
     * Fallback end of the delay, posted by initAF; unlike manualStartLogSession it applies no
     * consent data before logging the session.
     */
    private void delayReportSafety() {
        if (isDelayDone) {
            return;
        }
        isDelayDone = true;
        logD("延时上报结束");
        // The customer ID joins the device ID and the app ID with a pipe, e.g. device "d1" and app
        // "42" give "d1|42".
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + AppIdUtils.getInstance().getAppId(), application);
        isAfReady = true;
        logDNoRemove("AppsFlyer init success");
        reportCacheEvent();
    }


    private boolean getAllowReport() {
        if (isAllowReportState == null) {
            // Any non-zero integer turns the callback echo on; a missing or unparsable value falls
            // back to 0, which turns it off.
            isAllowReportState = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("report_af_event_state"), 0) != 0;
        }
        return isAllowReportState;
    }

    private SharedPreferencesUtil getSpUtil() {
        return SharedPreferencesUtil.getInstance();
    }


    private String getAppsFlyerId() {
        // Reads the cached ID first; only an empty cache makes it ask the SDK, and the SDK answer
        // is stored even when it is empty, so the next retry asks again.
        afId = getSpUtil().getString(application, "APPSFLY_ID", "");
        /***
         * 优先读取本地缓存的ID，没有时再从AF获取并缓存
         */
        if (TextUtils.isEmpty(afId)) {
            afId = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            getSpUtil().setString(application, "APPSFLY_ID", afId);
            log("af_id:" + afId);
        }
        return afId;
    }

    /**
     * With a budget of 10, the first attempt runs at once and drops the count to 9, and later
     * attempts come every 30 s until the ID is found or the tenth attempt brings the count to 0.
     */
    private void getAppsFlyerIdRetry() {
        // 延迟任务 延迟间隔30s
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("getAppsFlyerIdRetry CURR_RETRY_COUNT " + CURR_RETRY_COUNT);
                getAppsFlyerId();
                CURR_RETRY_COUNT--;
                if (!TextUtils.isEmpty(afId) || CURR_RETRY_COUNT <= STOP_COUNT) {
                    return;
                }
                getAppsFlyerIdRetry();
            }
        }, CURR_RETRY_COUNT == MAX_COUNT ? 0 : 30000);
    }

    protected static void log(String msg) {
        logD(msg);
    }

    /***
     * @param msg 内容
     */
    protected static void logD(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * Logs under its own tag instead of the class TAG.
     */
    protected static void logFB(String msg) {
        String TAG = "Friebase";
        Logger.LogD(TAG, msg);
    }

    /**
     * @param msg 内容
     */
    protected static void logDNoRemove(String msg) {
        Logger.noRemoveLogD(TAG, msg);
    }

    /**
     * 非Google渠道时关闭自动采集，手动设置IMEI和AndroidId
     */
    protected void checkCollectIMEI() {
        String channel = ChannelUtil.getInstance().resolveChannel();
        // A null channel changes nothing, and channels containing "google" keep the SDK's
        // automatic collection; other channels switch off IMEI and Android ID collection and pass
        // both values by hand.
        if (channel != null) {
            if (!channel.contains("google")) {
                AppsFlyerLib.getInstance().setCollectIMEI(false);
                AppsFlyerLib.getInstance().setCollectAndroidID(false);
                String imei = DevicesUtils.getImei();
                AppsFlyerLib.getInstance().setImeiData(imei);
                String androidId = DevicesUtils.getAndroidId();
                AppsFlyerLib.getInstance().setAndroidIdData(androidId);
                // OAID collection is switched on only above API level 28 (Android P).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    AppsFlyerLib.getInstance().setCollectOaid(true);
                }
            }
        }

    }

    /**
     * Reverses the input, Base64-decodes it and AES-decrypts it with the cached key and the fixed
     * IV; any exception gives back an empty string.
     */
    public String getBase64Decode(String mString) {
        try {
            // 固定base64秘钥
            if (TextUtils.isEmpty(key)) {
                key = AesCipher.decryptFromBase64(key_sign, iv, null);
            }
            String base = new String(AesCipher.decryptFromBase64(CommonUtil.getReverseString(mString), key, iv));
            return base;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * 初始化AF
     * @param application
     */
    protected void initAF(final Application application) {
        logD("开始AF性能事件【performance_AF_INIT_TIME】时间统计");
        // The dev key comes from the constants, with the decoded built-in value as default; an
        // empty result falls back to that same decoded value.
        String appsFlyDevKey = ConstantReader.getAdsContantValueString("APPSFLYER_ID", getBase64Decode("=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5"));
        if (TextUtils.isEmpty(appsFlyDevKey)) {
            appsFlyDevKey = getBase64Decode("=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5");
        }
        /***
         * 设置自定义路由主机host
         */
        String hostUrl = ConfigValueParser.parseString(BaseActivityHelper.getOnlineConfigParams("af_route_host"), "");
        // A route host is set only when online config gives a non-empty value; otherwise the SDK
        // keeps its default host.
        if (!TextUtils.isEmpty(hostUrl)) {
            Logger.LogD(TAG, "New af route host make effects!");
            AppsFlyerLib.getInstance().setHost("", hostUrl);
        } else {
            Logger.LogD(TAG, "Default af route host make effects!");
        }
        // init runs with no conversion listener and has to come before the collection settings and
        // before start in startReport.
        AppsFlyerLib.getInstance().init(appsFlyDevKey, null, application);
        checkCollectIMEI();
        if (UserApp.isDebugVersion() || Logger.isShowLog()) {
            logD("AppsFlyer设置debug模式");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        if (delayReport) {
            // Makes the SDK hold its reporting until a customer user ID is set, which only the end
            // of the delay provides.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            // 非海外时到达默认延时后自动结束延迟
            if (!LocationUtils.isLocationEnabled()) {
                mHandle.postDelayed(this::delayReportSafety, DEFAULT_DELAY_TIME);
            }
        } else {
            // Immediate mode uses getDeviceIdSafe, while the delayed paths use getDeviceId(false).
            AppsFlyerLib.getInstance().setCustomerUserId(DevicesUtils.getDeviceIdSafe() + "|" + AppIdUtils.getInstance().getAppId());
            logDNoRemove("AppsFlyer init success");
        }
        // Set before startReport, so a later initSDK call returns at once.
        isInitedAf = true;
        startReport();
    }

    /**
     * Both fields are stored before initAF because initAF, startReport and later callbacks read
     * them.
     */
    protected void initSDK(final Application application, boolean delayReport) {
        if (isInitedAf) {
            log("已经初始化AF直接返回");
            return;
        }
        this.delayReport = delayReport;
        this.application = application;
        logD("AppsFlyer init begin ,是否延时:" + delayReport);
        initAF(application);
    }


    /**
     * 主动触发启动上报
     */
    public void manualStartLogSession() {
        log("调用主动触发延时");
        // Does nothing in immediate mode or when the delay has already ended, so the session is
        // logged only once.
        if (!delayReport || isDelayDone) {
            log("主动触发延时结束失败...delayReport.>" + delayReport + "<....isDelayDone>" + isDelayDone);
            return;
        }
        // Consent data is applied before the session is logged, so the first report carries it.
        setGDPRInfo();
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(DevicesUtils.getDeviceId(false) + "|" + AppIdUtils.getInstance().getAppId(), application);
        // isAfReady is set here or by the fallback timer in delayed mode; then the next-day event
        // blocked during the delay is replayed.
        isAfReady = true;
        isDelayDone = true;

        log("主动触发延时结束....");
        logDNoRemove("AppsFlyer init success");
        reportCacheEvent();
    }

    public void onEvent(Context ctx, String eventName) {
        // Events without values are sent with the single pair "up" = 1.
        Map<String, Object> val = new HashMap<>();
        val.put("up", 1);
        onEvent(ctx, eventName, val);
    }

    /***
     * 汇报次日
     * @param ctx
     */
    protected void onEventNextDayStart(Context ctx) {
        // Not ready: the request is flagged instead of dropped, and reportCacheEvent calls back
        // here after the delay ends, which clears the flag.
        if (!isAfReady) {
            needNextDayStart = true;
            log("AF延迟没有结束onEventNextDayStart直接return");
            return;
        } else {
            needNextDayStart = false;
        }
        int launchDays = AppLaunchTracker.getInstance().getLaunchDays(ctx);
        // Launch day 3, for example, gives the flag key "common_3_day" and the event
        // "day_3_start"; only days 1 to 7 are sent, each once, and the flag is written only when
        // an event was sent.
        String keyHadReport = String.format(Locale.ENGLISH, "common_%d_day", launchDays);
        boolean hadReport = ConfigValueParser.parseBoolean(getSpUtil().getString(application, keyHadReport, String.valueOf(false)));
        if (!hadReport) {
            if (1 <= launchDays && launchDays <= 7) {
                //构建上报的事件
                String eventName = String.format(Locale.ENGLISH, "day_%d_start", launchDays);
                onEvent(ctx, eventName);
                FirebaseHelper.logEventWithBundle(eventName, new Bundle());
                getSpUtil().setString(application, keyHadReport, String.valueOf(true));
            } else {
                logD(String.format(Locale.ENGLISH, "第%d天打开，不用上报", launchDays));
            }
        } else {
            logD(String.format(Locale.ENGLISH, "%d日留存已经上报", launchDays));
        }
    }

    /***
     * 在线时长，仅打印日志
     */
    protected void onEventOnLineTime(Long mSeconds, int levelOfTime) {
        // Both arguments are used only for this log line; nothing is sent.
        logD("AF获取用户时长：" + mSeconds);
    }

    /***
     * 上报时长等级事件
     * @param levelOfTime
     */
    protected void onEventOnLineTimeNum(int levelOfTime) {
        // Unlike the next-day event, a time level that arrives before AF is ready is dropped and
        // not replayed.
        if (!isAfReady) {
            log("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        UserApp mApplication = UserApp.curApp();
        Map<String, Object> eventValuesLevel = new HashMap<>();
        // Level 2, for example, sends af_level_achieved with af_level 2, plus "time_level_2" to
        // AppsFlyer (with up = 1) and to Firebase.
        eventValuesLevel.put("af_level", levelOfTime);
        onEvent(mApplication, "af_level_achieved", eventValuesLevel);

        String eventNameNew = "time_level_" + levelOfTime;
        onEvent(mApplication, eventNameNew);
        FirebaseHelper.logEventWithBundle(eventNameNew, new Bundle());
        log("上报给AF服务器时长事件级：" + levelOfTime);
    }


    /**
     * 内付收入按比例上报AF
     *
     * @param ctx 上下文
     */
    protected void onEventRevenue(Context ctx, Float revenue, String contentType, String contentId, String currency) {
        if (!isAfReady) {
            log("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        // The value -1 stands for "not set": the online value wins, then the constant, then 0.7,
        // which also covers an unparsable constant.
        float proportion = ConfigValueParser.parseFloat(BaseActivityHelper.getOnlineConfigParams("revenue_proportion"), -1);
        if (proportion == -1) {
            String tmpProportion = ConstantReader.getAdsContantValueString("revenue_proportion", null);
            proportion = 0.7f;
            if (tmpProportion != null) {
                try {
                    proportion = Float.parseFloat(tmpProportion);
                } catch (NumberFormatException e) {
                    proportion = 0.7f;
                }
            }

        }
        Map<String, Object> revenueMap = new HashMap<>();
        // The reported revenue is scaled, e.g. 10.0 with proportion 0.7 gives af_revenue 7.0,
        // while the log shows the unscaled amount.
        revenueMap.put("af_revenue", revenue * proportion);
        revenueMap.put("af_content_type", contentType);
        revenueMap.put("af_content_id", contentId);
        revenueMap.put("af_currency", currency);
        onEvent(ctx, "in_app_purchase", revenueMap);
        logD("Appsflyer触发了收入统计" +
                "contentId/amount/proportion/currency/：" + contentId + "," + revenue + "," + proportion + "," + currency + ";");
    }


    public void updateServerUninstallToken(String token) {
        logD("updateServerUninstallToken：" + token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(UserApp.curApp(), token);
    }


    /**
     * 上报AF事件
     *
     * @param ctx      上下文
     * @param eventTpl 事件名
     */

    public void onEvent(Context ctx, final String eventTpl, Map<String, Object> valueMap) {
        // A null context drops the event with only a log line.
        if (ctx == null) {
            log("AF事件上报,ctx为空");
            return;
        }
        // Success and error callbacks are echoed only when getAllowReport is true, and the event
        // name goes into the echo as "name".
        AppsFlyerLib.getInstance().logEvent(ctx, eventTpl, valueMap, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                if (getAllowReport()) {
                    sendAfCallbackEvent("send_event", "success", eventTpl, null, null);
                }
            }

            @Override
            public void onError(int i, @NonNull String s) {
                if (getAllowReport()) {
                    sendAfCallbackEvent("send_event", "fail", eventTpl, i + "", s);
                }
            }
        });
        // Logged right after the event is handed to the SDK, before its callback reports the
        // outcome.
        log("AF事件上报：" + eventTpl + (valueMap != null ? ",param" + valueMap.toString() : ""));
    }


    /***
     * 输出及上报客户端AF回调情况
     */
    private void sendAfCallbackEvent(String type, String status, String ext1, String ext2, String ext3) {
        // Each field is added only when non-empty, and the error code, passed in as a string, is
        // parsed back to an int, so a non-numeric code is left out.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        if (!TextUtils.isEmpty(ext1)) {
            map.put("name", ext1);
        }
        if (!TextUtils.isEmpty(ext2)) {
            try {
                map.put("errotype", Integer.parseInt(ext2));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(ext3)) {
            int maxLength = 200;
            // Messages longer than 200 characters are cut to their first 198, e.g. a 250-character
            // message keeps 198.
            map.put("error_msg", ext3.length() > maxLength ? ext3.substring(0, maxLength - 2) : ext3);
        }
        BaseActivityHelper.onNewEvent("af_callback", map, new int[]{1});
    }

    /***
     * 启动AF上报并注册回调
     */
    private void startReport() {
        // The current activity context is preferred, and the application is used when no activity
        // is tracked.
        ContextWrapper contextWrapper = ActivityTracker.getInstance().getCurrentContext();
        if (contextWrapper == null) {
            contextWrapper = application;
        }
        AppsFlyerLib.getInstance().start(contextWrapper, null, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                // Start callbacks are echoed whatever the online switch says, and both outcomes
                // start the ID fetch retries.
                sendAfCallbackEvent("track_init", "success", null, null, null);
                getAppsFlyerIdRetry();
            }

            @Override
            public void onError(int i, @NonNull String s) {
                sendAfCallbackEvent("track_init", "fail", null, i + "", s);
                getAppsFlyerIdRetry();
            }
        });
        // In delayed mode events stay blocked until manualStartLogSession or the fallback timer
        // marks AF ready.
        isAfReady = !delayReport;
    }


    private void setGDPRInfo() {
        // Consent is set only when LocationUtils.isLocationEnabled() is true; it is reached only
        // from manualStartLogSession.
        if (!LocationUtils.isLocationEnabled()) {
            log("local is not in foreign,return !");
            return;
        }

        // With UMP on, the SDK reads TCF data itself, and no manual consent object is set.
        if (GdprHelper.isUmpEnabled()) {
            AppsFlyerLib.getInstance().enableTCFDataCollection(true);
            return;
        }

        AppsFlyerConsent appsFlyerConsent;
        // EEA or unknown location gives GDPR consent built from the two helper flags; any other
        // location is marked as non-GDPR.
        if (GdprHelper.isLocationInEeaOrUnknown()) {
            boolean hasConsentForDataUsage = GdprHelper.canCollectDataInEea(UserApp.curApp());
            boolean hasConsentForAdsPersonalization = GdprHelper.isPersonalAdsAllowed(UserApp.curApp());
            log("In eea hasConsentForDataUsage = "
                    + hasConsentForDataUsage + ", hasConsentForAdsPersonalization = " + hasConsentForAdsPersonalization);
            appsFlyerConsent = AppsFlyerConsent.forGDPRUser(hasConsentForDataUsage, hasConsentForAdsPersonalization);
        } else {
            log("Not in eea hasConsentForDataUsage ");
            appsFlyerConsent = AppsFlyerConsent.forNonGDPRUser();
        }
        AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
    }

    /***
     * 补报延迟期间缓存的次日启动事件
     */
    private void reportCacheEvent() {
        // Replays only a next-day event that was flagged while reporting was held back.
        if (needNextDayStart) {
            onEventNextDayStart(UserApp.curApp());
        }
    }

}
