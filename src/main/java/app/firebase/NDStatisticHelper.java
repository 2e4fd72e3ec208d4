/*
 * Configures the EventStatistic and UserStatistic collectors, builds the global, per-event and
 * device properties they attach, and supplies the RemoteService callbacks that post data over
 * Volley and judge each reply. Start-up runs initSDKPre, either early through preInitSDK when the
 * canPreInitNDStatisticSDK constant allows it or from initSDK, and initSDK then builds
 * globalProperties, starts EventStatistic and calls initUserInfoTracking. Event uploads can move
 * between a primary and a backup host for each business id, driven by static failure counters and
 * an online switch. User properties are mirrored into static caches and a preferences copy after
 * every change.
 */
package app.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.EncryptTool;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.BaseActivityHelper;
import com.common.common.net.NetworkChecker;
import android.util.ArrayMap;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.DataConverter;
import com.common.common.utils.CryptoUtil;
import app.facade.GaidHelper;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.GlesVersionUtil;
import com.common.common.utils.AppInstallInfo;
import com.common.common.utils.LocationUtils;
import com.common.newstatistic.DeviceInfoProvider2;
import com.common.newstatistic.EventStatistic;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.UserStatistic;
import com.common.newstatistic.utils.RemoteService;

import app.online.OnlineTimeAgent;
import app.remoteconfig.RemoteConfigHelper;
import app.util.JsonUtils;
import app.util.LogHelper;
import app.util.StatKeys;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NDStatisticHelper {
    /**
     * Set only at the end of initSDKPre. Every event entry point and every event flush checks it,
     * so events sent before initSDKPre finishes are dropped after a log line.
     */
    private static boolean sdkInitialized;
    // 保证userInfo只在初始化成功后再使用
    private static boolean userInfoInitialized;
    /**
     * -1 means the online interval has not been read yet. The provider set in initSDKPre fills it
     * on the first call and keeps it for the rest of the process.
     */
    private static int sendInterval = -1;
    /**
     * -1 means not yet read. getPkgMaxSize fills it once from online config.
     */
    private static int pkgMaxSize = -1;
    /**
     * null until isUserRegisterEvent first reads the constant. After that the cached value picks
     * the API version, which global keys are sent and how event replies are parsed.
     */
    private static Boolean userRegisterEvent;
    /**
     * 标识用户属性上报的触发方式
     * 1 = 尚无已存版本
     * 5 = 版本升级
     */
    private static int triggerType = 0;

    /**
     * Cached by getAdzAppId. A null result from BaseActivityHelper is not cached, so the next call
     * asks again.
     */
    private static String adzAppId;

    /**
     * Both retry thresholds use -1 as the "not read" marker. They are filled from online config on
     * first use, with default 2 for the event threshold and 0 for the ads one.
     */
    private static int cachedEventRetryCount = -1;
    private static int cachedAdsRetryCount = -1;

    // event host counter
    private static int eventRequestCount = 0;
    // is use event backup host
    private static boolean eventUseBackupHost = false;
    // ads host counter
    private static int adsRequestCount = 0;
    // is use ads backup host
    private static boolean adsUseBackupHost = false;

    /**
     * 用于切换event和ads
     * 0为不支持
     * 1为支持
     */
    private static String hostSwitch = null;

    /**
     * null until canPreInit reads the constant, which defaults to true. It decides whether
     * initSDKPre runs from preInitSDK or from initSDK.
     */
    private static Boolean canPreInitFlag;

    /**
     * Built once in initSDK. The getGlobalProps provider copies it into every event batch header,
     * so it is present only after initSDK has run.
     */
    private static JSONObject globalProperties;

    /**
     * Points at the JSONObject that the most recent buildDeviceInfo call filled. getUserProperty
     * looks here first, so it returns null for every key until UserStatistic has built device info
     * at least once.
     */
    private static JSONObject superProperties;
    /**
     * One-shot properties for the next user-info report. buildDeviceInfo merges them and then sets
     * the field to null, which is why every reader checks for null.
     */
    private static JSONObject tempUserProps = new JSONObject();

    /**
     * Called by the event RemoteService whenever an upload fails, so that repeated failures can
     * move the business id to the other host.
     */
    static void onRequestFailed(String bizID) {
        countHostRequest(bizID);
    }

    /**
     * Acts only when the host switch is on, and only for bizID "event" or "ads". Other ids are
     * ignored. The threshold is read from getAdsRetryCount while on the backup host and from
     * getEventRetryCount while on the primary one. With the defaults 2 and 0, failures on the
     * primary raise the count 0→1→2, the third failure finds 2>=2 and flips to the backup, and the
     * next failure there finds 0>=0 and flips back.
     */
    private static void countHostRequest(String bizID) {
        if (!isHostSwitchOn()) {
            // 开关没打开，不切换
            logDebug("当前不支持HOST切换");
            return;
        }

        if ("event".equals(bizID)) {
            logDebug("[EVENT] gonna match.");
            // The failure that reaches the threshold flips the host and clears the count instead
            // of adding to it.
            int maxRequestCount = eventUseBackupHost ? getAdsRetryCount() : getEventRetryCount();
            if (eventRequestCount >= maxRequestCount) {
                // 切换
                eventUseBackupHost = !eventUseBackupHost;
                eventRequestCount = 0;
                logDebug("[EVENT] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                eventRequestCount++;
                logDebug("[EVENT] 域名请求次数未达到阈值，继续请求");
            }
        } else if ("ads".equals(bizID)) {
            logDebug("[ADS] gonna match.");
            int maxRequestCount = adsUseBackupHost ? getAdsRetryCount() : getEventRetryCount();
            if (adsRequestCount >= maxRequestCount) {
                // 切换
                adsUseBackupHost = !adsUseBackupHost;
                adsRequestCount = 0;
                logDebug("[ADS] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                adsRequestCount++;
                logDebug("[ADS] 域名请求次数未达到阈值，继续请求");
            }
        }
    }

    /**
     * Asks the shared EventFilter singleton whether this event name is blocked. onEvent and
     * onApmEvent use it to drop events before any properties are built.
     */
    private static boolean isEventFiltered(String event) {
        return app.appsflyer.EventFilter.getInstance().isEventFiltered(event);
    }

    private static void logDebug(String msg) {
        Logger.LogD("COM-NDStatisticHelper", msg);
    }

    /**
     * Reads nds_host_switch_android once and caches the text. An empty value becomes "0", and only
     * the exact text "1" turns switching on, so values such as "true" or "2" leave it off for the
     * whole process.
     */
    private static boolean isHostSwitchOn() {
        if (hostSwitch == null) {
            // 第一次取
            // 是否支持域名切换 1 支持
            logDebug("current isAccelerateHostValid switch is " + Boolean.toString(true));
            hostSwitch = DataConverter.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams("nds_host_switch_android"), "");
            if (TextUtils.isEmpty(hostSwitch)) {
                hostSwitch = "0";
            }
            logDebug("current read switch is " + hostSwitch);
        }
        return "1".equals(hostSwitch);
    }

    /**
     * Result is cached after the first read of the constant, so a later change to that constant
     * has no effect in the same process.
     */
    private static boolean canPreInit() {
        if (canPreInitFlag == null) {
            canPreInitFlag = ConstantReader.getAdsContantValueBool("canPreInitNDStatisticSDK", true);
        }
        return canPreInitFlag;
    }

    /**
     * Builds the form map for event uploads. The API version is 3.5 unless register events are on,
     * in which case it is 4.0 with an accelerated host and 3.8 without. ENCODE_DATA carries the
     * encrypted payload and sign carries the MD5 of the plain data. If hashing throws, the map is
     * returned without sign.
     */
    private static Map<String, String> buildVersionedParams(String data, boolean isAccelerateHostValid) {
        String api = "3.5";
        Map<String, String> encryptedParams = new HashMap<>();
        if (isUserRegisterEvent()) {
            api = isAccelerateHostValid ? "4.0" : "3.8";
        }
        logDebug("【NDStatistic】 Current Use Api Version = " + api);
        encryptedParams.put("apiVer", api);
        encryptedParams.put("ENCODE_DATA", CryptoUtil.encryptWithSlot5(data));
        try {
            encryptedParams.put("sign", CryptoUtil.md5Utf8(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedParams;
    }

    /**
     * Posts user info as a Volley form request and blocks the calling thread on the future until
     * the reply or an error arrives. It must not run on a thread the Volley delivery depends on.
     * It returns the response text, or null after an interrupt (the interrupt flag is set again)
     * or after a request failure.
     */
    private static Object postUserInfo(Context context, String url, final String data,
                                       final boolean isUseDefaultSocketFactory) {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.POST,
                url, future, future) {

            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the event path there is no apiVer here. The user-info API version is sent
                // inside the JSON through getBasicArgs.
                return buildEncryptedParams(data);
            }

            @Override
            protected boolean useFrameworkEncryption() {
                // Callers pass the test-server flag as isUseDefaultSocketFactory, so the framework
                // encryption is used only for the production server.
                return !isUseDefaultSocketFactory;
            }
        };
        request.setTag("NDStatisticsThread");
        // 只上报一次
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Failure threshold used while on the primary host, with default 2 when online config gives no
     * number.
     */
    private static int getEventRetryCount() {
        if (cachedEventRetryCount == -1) {
            cachedEventRetryCount = DataConverter.ObjectToIntDef(
                    BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_hz_android"),
                    2);
        }
        return cachedEventRetryCount;
    }

    /**
     * Returns the app version name saved with the last user-info report, or null if none was ever
     * saved. The context argument is not used.
     */
    private static String getStoredSdkVersion(Context context) {
        return SharedPreferencesUtil.getInstance().getStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", null);
    }

    /**
     * Writes the current version name only when it differs from the stored one, so an unchanged
     * version causes no preferences write.
     */
    private static void updateStoredVersion(Context context) {
        String sdkStoredVersion = getStoredSdkVersion(context);
        String currentVersion = UserAppHelper.getVersionName(context);
        if (sdkStoredVersion == null || !sdkStoredVersion.equals(currentVersion)) {
            storeSdkVersion(context, currentVersion);
        }
    }

    /**
     * Called after an accepted reply. It always returns the business id to the primary host with a
     * zero count. When the switch is off nothing changes.
     */
    private static void resetHostCounter(String bizID) {
        if (!isHostSwitchOn()) {
            // 开关没打开，不切换
            logDebug("当前不支持HOST切换");
            return;
        }
        if ("event".equals(bizID)) {
            eventUseBackupHost = false;
            eventRequestCount = 0;
            logDebug("[EVENT] 重置请求");
        } else if ("ads".equals(bizID)) {
            adsUseBackupHost = false;
            adsRequestCount = 0;
            logDebug("[ADS] 重置请求");
        }
    }

    /**
     * SDK-type apps default to false and other apps default to true, unless the
     * isUserRegisterEvent constant says otherwise. The result is cached on first use.
     */
    private static boolean isUserRegisterEvent() {
        if (userRegisterEvent == null) {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                userRegisterEvent = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", false);
            } else {
                userRegisterEvent = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", true);
            }
        }
        return userRegisterEvent;
    }

    static void logUserInfo(String content) {
        Logger.LogD("COM-NDStatisticHelper" + "【User Info】", content);
    }

    /**
     * Called from buildDeviceInfo right after the temp properties are merged, so each temp set is
     * sent with only one report.
     */
    static void clearMergedTempProps() {
        resetTempUserProps();
    }

    /**
     * Clears the collector's user properties and then refreshes the local caches and the persisted
     * copy, so later reads do not return the old values.
     */
    public static void clearUserDefinedProperties() {
        UserStatistic.getInstance().clearUserProps();
        saveUserDefinedProps();
    }

    /**
     * Triggers the same EventStatistic flush as flushEvents. Before initSDKPre has run it does
     * nothing.
     */
    public static void flushAdsEvents() {
        if (sdkInitialized) {
            EventStatistic.getInstance().flushEvents();
        }
    }

    /**
     * Flushes the pending queue, which onApmEvent also flushes after each event it adds.
     */
    public static void flushApmEvents() {
        if (sdkInitialized) {
            EventStatistic.getInstance().flushPending();
        }
    }

    /**
     * The boolean argument is not read. The call reports at once and does not check
     * userInfoInitialized, unlike the int and String overloads.
     */
    public static void flushCurrentUserInfo(boolean shouldRetryLater) {
        // UserStatistic keeps properties the server did not take and sends them with the next report.
        UserStatistic.getInstance().report();
    }

    public static void flushEvents() {
        if (sdkInitialized) {
            EventStatistic.getInstance().flushEvents();
        }
    }

    /**
     * Stored under a fixed tag and key that getStoredSdkVersion reads back. These two must stay in
     * step.
     */
    private static void storeSdkVersion(Context context, String sdkVersion) {
        SharedPreferencesUtil.getInstance().setStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", sdkVersion);
    }

    /**
     * Brings the trigger type back to 0. getBasicArgs calls it after reading the value, so a
     * trigger type is sent with only one report.
     */
    private static void resetTriggerType() {
        triggerType = 0;
    }

    /**
     * Posts an event batch as a JSON body and blocks until the reply arrives. The form map is
     * built once, before the request is created, so retries of the request would reuse the same
     * signature. Like postUserInfo, it returns the reply text or null on interrupt or failure.
     */
    private static Object postEventData(Context context, String url, final String data,
                                        final boolean isUseDefaultSocketFactory, boolean isAccelerateHostValid) {
        RequestFuture<String> future = RequestFuture.newFuture();
        final Map<String, String> params = buildVersionedParams(data, isAccelerateHostValid);
        StringRequest request = new StringRequest(Request.Method.POST,
                url, future, future) {

            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return !isUseDefaultSocketFactory;
            }

            // Turns the versioned param map into a flat JSON object. For the production server
            // that text is AES-encrypted with the request's random key before it is encoded as
            // UTF-8, while the test server gets the plain JSON.
            @Override
            public byte[] getBody() throws AuthFailureError {
                // This local name hides the captured params map, but both refer to the same map
                // because getParams returns it.
                Map<String, String> params = getParams();

                JSONObject jsonObject = new JSONObject();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String requestString = jsonObject.toString();
                Logger.LogD("COM-NDStatisticHelper", "【NDStatistic】 request json string = " + requestString);
                try {
                    if (useFrameworkEncryption()) {
                        return EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(requestString, getRandomKey()).getBytes("utf-8");
                    } else {
                        return requestString.getBytes("utf-8");
                    }
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            requestString, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s", "utf-8");
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies the base headers into a new map so that the added entries do not change
                // the map the parent returned.
                Map headers = new HashMap(super.getHeaders());
                headers.put("Charset", "UTF-8");
                headers.put("Accept-Encoding", "gzip,deflate");
                headers.put("Content-Encoding", "gzip");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        request.setTag("NDStatisticsThread");
        // The response callback is delivered on a worker thread and not the main thread, so the
        // blocking future.get below does not wait on the main thread.
        request.setCallbackOnThread(true);
        // 只上报一次
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filtered view of userDefinedProps. saveUserDefinedProps resets it to null after every change
     * so that the next getUserDefinedProperties call builds it again.
     */
    static Map<String, Object> userDefinedPropsMap = null;

    /**
     * The result is cached in userDefinedPropsMap after the first build. The source is
     * UserStatistic first, then the copy persisted under NDS_USE_TEMP_PROPS. When both are
     * absent it returns null, and that null is not cached, so the next call looks again.
     */
    public static Map<String, Object> getUserDefinedProperties() throws JSONException {
        if (userDefinedPropsMap == null) {
            if (userDefinedProps == null) {
                userDefinedProps = UserStatistic.getInstance().getTempProps();
                if (userDefinedProps == null) {
                    String props = SharedPreferencesUtil.getInstance().getString("NDS_USE_TEMP_PROPS", "");
                    if ("".equals(props)) {
                        return null;
                    }
                    userDefinedProps = new JSONObject(props);
                }
            }
            // The map is built fresh and only then assigned to the cache, so callers never see a
            // half-filled map from this method.
            Map<String, Object> vProps = new ArrayMap<>();
            Iterator<?> keysIn = userDefinedProps.keys();
            while (keysIn.hasNext()) {
                String key = (String) keysIn.next();
                Object value = userDefinedProps.get(key);
                // Drops keys longer than 100 chars and String values longer than 100 chars. Also
                // drops every value that is not a String, Integer, Long, Float, Double or Boolean, so
                // nested objects and arrays are left out. Example: {"lvl":3,"ratio":0.5} keeps both.
                if (key.length() > 100
                        || (value instanceof String
                        && ((String) value).length() > 100)
                        // value不能是String、Integer、Long、Float、Double或Boolean以外的其他类型数据。
                        || !(value instanceof String || value instanceof Integer
                        || value instanceof Long || value instanceof Double
                        || value instanceof Float || value instanceof Boolean)) {
                    continue;
                }
                vProps.put(key, value);
            }
            // Repeated calls return this same map until the next property change clears it.
            userDefinedPropsMap = vProps;
        }
        return userDefinedPropsMap;
    }

    /**
     * Device properties from the last buildDeviceInfo take priority over user-defined ones when
     * both have the key. A missing or empty key gives null.
     */
    public static Object getUserProperty(String key) {

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // superProperties may not be initialized just yet
        if (superProperties == null) {
            // user may call so early here that we haven't finished initializing
            return null;
        }

        if (superProperties.has(key)) {
            try {
                return superProperties.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Falls back to the user-defined properties, which are read lazily from UserStatistic only
        // and never from the preferences copy.
        return getUserDefinedProperty(key);
    }

    /**
     * Same encryption and signature as buildVersionedParams but without apiVer. It is used only
     * for the user-info form post.
     */
    private static Map<String, String> buildEncryptedParams(final String data) {
        Map<String, String> encryptedParams = new HashMap<>();
        encryptedParams.put("ENCODE_DATA", CryptoUtil.encryptWithSlot5(data));
        try {
            encryptedParams.put("sign", CryptoUtil.md5Utf8(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedParams;
    }

    /**
     * Builds the static header values sent with every event batch. The install time uses the
     * pattern yyyyMMdd HH:mm:ss.SSS in the Asia/Shanghai zone, whatever the device zone is. Device
     * identifiers that come back null are stored as null, and JSONObject.put with null removes or
     * omits the key.
     */
    private static JSONObject buildGlobalProperties(Context context) {
        String androidId;
        String carrier;
        String network;
        String imei;
        String imsi;
        String serialNo;
        String installTimeStr;
        int isSystemRooted;
        int tablet;
        float zone;

        Map<String, Object> deviceInfo = DeviceInfoProvider2.getInstance(context).getDeviceInfo();
        network = DevicesUtils.getLocalMacAddress2(context);
        androidId = DevicesUtils.getAndroidId();
        imei = DevicesUtils.getImei();
        imsi = DevicesUtils.getImsi();
        serialNo = DevicesUtils.getSerialNumber();

        TimeZone tZone = TimeZone.getTimeZone("Asia/Shanghai");

        long firstInstallTime = AppInstallInfo.getInstance().getCurrentInstallTime(context);
        DateFormat fstInstallStTFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        fstInstallStTFormat.setTimeZone(tZone);
        installTimeStr = fstInstallStTFormat.format(new Date(firstInstallTime));

        carrier = DevicesUtils.getLanguageCode(context);
        isSystemRooted = DevicesUtils.isRooted() ? 1 : 0;
        tablet = DevicesUtils.isTablet(context) ? 1 : 0;

        zone = LocationUtils.getTimezoneOffsetHours();

        JSONObject globalProps = new JSONObject();

        try {
            // SDK-type apps identify themselves by their app id, and other apps by the configured
            // app key. The same choice is repeated in getBasicArgs for user info.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                globalProps.put(StatKeys.APP_KEY, AppIdUtils.getAppId(UserAppHelper.curApp()));
            } else {
                globalProps.put(StatKeys.APP_KEY, UserAppHelper.getUmengAppKey());
            }
            globalProps.put("_dev_id", DevicesUtils.getDeviceId(false));
            globalProps.put("_user_id", "");
            // 厂商
            globalProps.put("_mfr", deviceInfo.get("_mfr"));
            // 品牌
            globalProps.put("_brand", deviceInfo.get("_brand"));
            // 原始渠道名
            globalProps.put("_ori_chnl", UserAppHelper.getUmengChannel());
            // 渠道标
            globalProps.put("_chnl2_flag", ChannelUtil.getInstance().getChannel2());
            // 渠道ID
            globalProps.put("_chnl", UserAppHelper.getAppChannelStatic());
            // 包名
            globalProps.put("_pkg", UserAppHelper.getAppPkgName(context));
            // MAC地址
            globalProps.put("_mac", network);
            // 广告配置 appId
            globalProps.put("_ad_id", getAdzAppId());
            // IMEI号
            globalProps.put("_imei", imei);
            // IMSI号
            globalProps.put("_imsi", imsi);
            // CPU ID
            globalProps.put("_devsn", serialNo);
            // ANDROID_ID
            globalProps.put("_andr_id", androidId);
            // 后台渠道分组
            globalProps.put("_chnl_group", ChannelUtil.getInstance().getGroup());

            globalProps.put("_zone_offset", zone);
            // These three keys are added here only when register events are on. When they are off,
            // buildEventProperties adds _app_ver, _os_ver and _carrier to each event instead.
            if (isUserRegisterEvent()) {
                // app版本号
                globalProps.put("_app_ver", UserAppHelper.getVersionName(context));
                // 系统版本号
                globalProps.put("_os_ver", deviceInfo.get("_os_ver"));
                // 运营商
                globalProps.put("_carrier", deviceInfo.get("_carrier"));
            }
            globalProps.put("_chnl_flag", ChannelUtil.getInstance().getFlag());
            globalProps.put("_chnl_country", ChannelUtil.getInstance().getCountry());
            globalProps.put("_chnl_azb", ChannelUtil.getInstance().getChannelIdAzb());
            globalProps.put("_chnl_ab", ChannelUtil.getInstance().getAbChannelId());
            // Reads the GLES version through the current top activity, so the result depends on
            // which activity is on top when initSDK runs.
            globalProps.put("opengl_es_type", GlesVersionUtil.getGlesVersion(UserAppHelper.getTopAct()));

            globalProps.put("_lang", carrier);
            globalProps.put("_if_tablet", tablet);
            // 系统是否root 1是 0否
            globalProps.put("_is_broken", isSystemRooted);
            globalProps.put("_fst_open_time", installTimeStr);

            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                // 标识代理
                globalProps.put("proxy", "1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return globalProps;
    }

    /**
     * Requires initSDKPre to have run, either earlier through preInitSDK or here when pre-init is
     * not allowed. Otherwise the EventStatistic providers and the sdkInitialized flag are not set.
     * globalProperties is assigned before the collector starts, so batch headers built after this
     * point include it.
     */
    public static void initSDK(Context context) {
        logDebug("正式初始化SDK");
        globalProperties = buildGlobalProperties(context);
        logDebug("全局属性加载完成 " + globalProperties.toString());
        if (!canPreInit()) {
            initSDKPre(context);
        }

        EventStatistic.getInstance().start(context);

        initUserInfoTracking(context);

    }

    /**
     * Wires all providers and the upload RemoteService into EventStatistic and then marks the SDK
     * as initialized. It can run from both preInitSDK and initSDK. preInitSDK skips it once
     * sdkInitialized is set, and initSDK skips it when pre-init is allowed.
     */
    public static void initSDKPre(final Context context) {
        LogHelper.setLogEnabled(UserAppHelper.isShowLog());

        // Register events are turned off in NDConfig only when the flag is false. A true value
        // leaves NDConfig as it is.
        if (!isUserRegisterEvent()) {
            NDConfig xcConfig = NDConfig.getInstance(context);
            if (xcConfig != null) {
                xcConfig.setRegisterEventEnabled(false);
            }
        }

        EventStatistic.getInstance().setIntervalProvider(
                new EventStatistic.IntervalProvider() {
                    // Reads ndstatistics_send_interval only while sendInterval is still -1, with
                    // default 30000. If the config itself yields -1, the field stays -1 and the
                    // read repeats on the next call. Any other value is kept for the process.
                    // updateRequestInterval replaces this whole provider with a fixed value.
                    @Override
                    public int getInterval() {
                        if (getSendInterval() == -1) {
                            int newSendInterval = DataConverter.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("ndstatistics_send_interval"),
                                    30000);
                            if (newSendInterval != getSendInterval()) {
                                sendInterval = newSendInterval;
                                logInfo("当前最新的 NDS 请求间隔即将生效 = " + sendInterval);
                            }
                        }
                        return getSendInterval();
                    }
                });

        EventStatistic.getInstance().setConfigTimeProvider(
                new EventStatistic.ConfigTimeProvider() {
                    @Override
                    public long getConfigTime() {
                        return RemoteConfigHelper.getDynamicServerTime();
                    }
                }
        );

        EventStatistic.getInstance().setPackageSizeProvider(
                new EventStatistic.PackageSizeProvider() {
                    @Override
                    public int getMaxSize() {
                        return getPkgMaxSize();
                    }
                }
        );

        EventStatistic.getInstance().init(context, new EventStatistic.GlobalPropsProvider() {
            @Override
            public JSONObject getGlobalProps() {

                String date, firstInstallTimeStr, oaid, psUUID, afid;

                TimeZone tZone = TimeZone.getTimeZone("Asia/Shanghai");

                DateFormat dateFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                dateFormat1.setTimeZone(tZone);
                date = dateFormat1.format(new Date());

                long installTime = UserAppHelper.getFirstInstallTime();
                DateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                dateFormat2.setTimeZone(tZone);
                firstInstallTimeStr = dateFormat2.format(new Date(installTime));

                oaid = DevicesUtils.getOaid();
                if (oaid == null) {
                    oaid = "";
                }

                psUUID = GaidHelper.getGaid();
                if (psUUID == null) {
                    psUUID = "";
                }

                afid = AppIdUtils.getAppsflyerId(context);

                JSONObject globalEvent = new JSONObject();
                try {
                    JsonUtils.merge(globalProperties, globalEvent);
                    globalEvent.put("_date", date);
                    globalEvent.put("_oaid", oaid);
                    globalEvent.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    globalEvent.put("_fst_time", firstInstallTimeStr);
                    globalEvent.put("_gaid", psUUID);

                    // 请求时采集最新运营商信息
                    String carrier = DevicesUtils.getOperatorName();
                    if (!TextUtils.isEmpty(carrier)) {
                        globalEvent.put("_carrier", carrier);
                    } else {
                        // 默认
                        globalEvent.put("_carrier", "UNKNOWN");
                    }
                    // add appsflyerId
                    globalEvent.put("afid", afid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return globalEvent;
            }
        }, new RemoteService() {
            @Override
            public String sendRequest(String requestUrl, String data, boolean isAccelerateHostValid, SSLSocketFactory sslSocketFactory, String bizID) throws IOException, JSONException, ServiceUnavailableException {
                String url;
                boolean useTest = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);
                logInfo("current biz_id before upload " + bizID);
                // When the switch is off, every business id goes to the primary host and the data
                // is sent without change, with no _producer_domain tag.
                if (!isHostSwitchOn()) {
                    // 关闭状态
                    logInfo("isHostSwitcherFlagOn false");
                    url = "https://stat.example:8607" + "/EventStatServ/reportByBody.do";
                    logInfo("Current request url is ==" + url + ",param is ==" + data);
                } else {
                    // 按照event/ads 走逻辑；
                    logInfo("isHostSwitcherFlagOn true");
                    if ("event".equals(bizID)) {
                        logInfo("match bizId event");
                        // data is parsed again so _producer_domain can be added. Text that is not
                        // a JSON object throws JSONException out of sendRequest.
                        JSONObject jsonObj = new JSONObject(data);
                        if (eventUseBackupHost) {
                            // 使用备用
                            url = "https://stat-backup.example:8707" + "/EventStatServ/reportByBody.do";
                            jsonObj.put("_producer_domain", "https://stat-backup.example:8707");
                            data = jsonObj.toString();
                            logInfo("【event】【switch】 Current request url is ==" + url + ",param is ==" + data);
                        } else {
                            // 使用常规
                            url = "https://stat.example:8607" + "/EventStatServ/reportByBody.do";
                            jsonObj.put("_producer_domain", "https://stat.example:8607");
                            data = jsonObj.toString();
                            logInfo("【event】 Current request url is ==" + url + ",param is ==" + data);
                        }
                    } else if ("ads".equals(bizID)) {
                        logInfo("match bizId ads");
                        // ads
                        JSONObject jsonObj = new JSONObject(data);
                        if (adsUseBackupHost) {
                            // 使用备用
                            url = "https://stat-backup.example:8707" + "/EventStatServ/reportByBody.do";
                            jsonObj.put("_producer_domain", "https://stat-backup.example:8707");
                            data = jsonObj.toString();
                            logInfo("【ads】【switch】 Current request url is ==" + url + ",param is ==" + data);
                        } else {
                            // 使用常规
                            url = "https://stat.example:8607" + "/EventStatServ/reportByBody.do";
                            jsonObj.put("_producer_domain", "https://stat.example:8607");
                            data = jsonObj.toString();
                            logInfo("【ads】 Current request url is ==" + url + ",param is ==" + data);
                        }
                    } else {
                        // A bizID other than event or ads always uses the primary host without a
                        // tag, and onRequestFailed ignores its failures.
                        logInfo("match bizId nothing");
                        url = "https://stat.example:8607" + "/EventStatServ/reportByBody.do";
                        logInfo("Current request url is ==" + url + ",param is ==" + data);
                    }

                }
                logInfo("final url is ==" + url + ",param is ==" + data);
                // The test override replaces the URL after _producer_domain has been written, so
                // test uploads still carry the host name chosen above. The same flag also turns
                // off body encryption in postEventData.
                if (useTest) {
                    url = ConstantReader.getAdsContantValueString("NDS_EVENT_TEST_SERVER", "") + "/EventStatServ/reportByBody.do";
                }
                Object res = postEventData(context, url, data, useTest, isAccelerateHostValid);
                if (res != null) {
                    if (res instanceof String) {
                        Object code;
                        // With register events on, the reply must be a JSON object with code and
                        // msg. Without them, the whole reply text is read as the code.
                        if (isUserRegisterEvent()) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject((String) res);
                            } catch (JSONException e) {
                                logUserInfo("request successful， but response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            // getString throws JSONException when code or msg is absent. That
                            // exception leaves sendRequest before onRequestFailed runs, so the
                            // host counter does not move for it.
                            code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                // A non-empty msg in an otherwise readable reply raises an alert
                                // with the msg appended, whatever the code is.
                                LogHelper.alert("COM-NDStatisticHelper", "\u3010\u7d27\u6025\u3011\u5b58\u5728\u4e8b\u4ef6\u672a\u6ce8\u518c\uff0c\u8bf7\u8054\u7cfb\u5bf9\u5e94\u6dfb\u52a0\u8be5\u4e8b\u4ef6\u7684\u5f00\u53d1\u3002\uff01\uff01\uff01\uff0c\u4e8b\u4ef6\u4fe1\u606f = " + msg);
                            }
                        } else {
                            // 直接使用响应内容作为 code
                            code = res;
                        }
                        // The default argument 10 is outside the accepted set, so a code that
                        // converts to the default is counted as a failure. For example, a code of
                        // "0" is accepted, and the host counter is reset.
                        int codeIntValue = DataConverter.ObjectToIntDef(code, 10);
                        // Codes 0, -1, -2 and -3 are all treated as delivered, so the collector
                        // will not resend the batch for any of them.
                        if (codeIntValue == 0
                                || codeIntValue == -1
                                || codeIntValue == -2
                                || codeIntValue == -3) {
                            //请求正常
                            //重置计数器
                            resetHostCounter(bizID);
                            logInfo("Request successful res code is==" + codeIntValue);
                            return "{code:0}";
                        } else {
                            // 计数
                            onRequestFailed(bizID);
                            logInfo("request successful， but code is not valid");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        logInfo("Request successful but res fail");
                    }

                } else {
                    // request failed
                    logInfo("Bad Request");
                }
                // 计数
                onRequestFailed(bizID);
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        sdkInitialized = true;
    }

    static void logInfo(String content) {
        logDebug(content);
    }

    /**
     * Unlike onEvent and onApmEvent, ads events skip the filter list and go through onEventJson.
     * Text that does not parse as JSON is logged and dropped.
     */
    public static void onAdsEvent(String eventId, String jsonString) {
        if (!sdkInitialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventId);
            LogHelper.info("COM-NDStatisticHelper", "");
            return;
        }

        Context appContext = UserAppHelper.curApp();
        JSONObject params;
        try {
            params = new JSONObject(jsonString);
            params = buildEventProperties(appContext, params);
            EventStatistic.getInstance().onEventJson(eventId, params);
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }
    }

    /**
     * Each APM event is added and then flushed at once, so it is not held for the next batch
     * interval.
     */
    public static void onApmEvent(String core, String jsonString) {
        if (!sdkInitialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + core);
            LogHelper.info("COM-NDStatisticHelper", "");
            return;
        }
        if (isEventFiltered(core)) {
            LogHelper.info("COM-NDStatisticHelper", core + "在过滤名单中，不上报");
            return;
        }

        Context appContext = UserAppHelper.curApp();
        JSONObject params;
        try {
            params = new JSONObject(jsonString);
            params = buildEventProperties(appContext, params);
            EventStatistic.getInstance().addEvent(core, params);
            EventStatistic.getInstance().flushPending();
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }
    }

    /**
     * With no caller JSON, the event carries only the properties that buildEventProperties
     * collects.
     */
    public static void onEvent(String event) {
        if (!sdkInitialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + event);
            LogHelper.info("COM-NDStatisticHelper", "");
            return;
        }
        if (isEventFiltered(event)) {
            LogHelper.info("COM-NDStatisticHelper", event + "在过滤名单中，不上报");
            return;
        }

        Context appContext = UserAppHelper.curApp();

        JSONObject params = buildEventProperties(appContext, null);

        EventStatistic.getInstance().onEvent(event, params);
    }

    /**
     * Caller properties are merged into the built properties after those are collected. Invalid
     * JSON text drops the event with only a log line.
     */
    public static void onEvent(String event, String jsonString) {

        if (!sdkInitialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + event);
            LogHelper.info("COM-NDStatisticHelper", "");
            return;
        }
        if (isEventFiltered(event)) {
            LogHelper.info("COM-NDStatisticHelper", event + "在过滤名单中，不上报");
            return;
        }

        Context appContext = UserAppHelper.curApp();
        JSONObject params;
        try {
            params = new JSONObject(jsonString);
            params = buildEventProperties(appContext, params);
            EventStatistic.getInstance().onEvent(event, params);
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }
    }

    /**
     * Does nothing when pre-init is not allowed, because initSDK then runs initSDKPre itself, or
     * when initSDKPre has already completed.
     */
    public static void preInitSDK(final Context context) {
        if (!canPreInit() || sdkInitialized) {
            return;
        }
        logDebug("预初始化SDK");
        initSDKPre(context);
    }

    /**
     * Turns on UserStatistic and gives it the providers for base args, device info and version
     * checks, plus the RemoteService for reports. userInfoInitialized is set only after init
     * returns, and the int and String flushCurrentUserInfo overloads check it.
     */
    static void initUserInfoTracking(final Context context) {
        UserStatistic.getInstance().setEnabled(true);
        UserStatistic.getInstance().init(context, new UserStatistic.BasicArgsProvider() {
            @Override
            public JSONObject getBasicArgs() {
                // Reads triggerType and then clears it, so a value set by shouldUploadUserInfo or
                // by a flush reaches only the next base-args build. apiver is fixed at 3.6 for
                // user info.
                JSONObject globalEvent = new JSONObject();
                try {
                    globalEvent.put("_dev_id", DevicesUtils.getDeviceId(false));
                    if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                        globalEvent.put(StatKeys.USER_APP_KEY, AppIdUtils.getAppId(UserAppHelper.curApp()));
                    } else {
                        globalEvent.put(StatKeys.USER_APP_KEY, UserAppHelper.getUmengAppKey());
                    }

                    globalEvent.put("apiver", "3.6");

                    globalEvent.put("_trigger_type", triggerType);

                    resetTriggerType();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return globalEvent;
            }
        }, new UserStatistic.DeviceInfoBuilder() {
            @Override
            public JSONObject buildDeviceInfo() {
                // A new object is made for each build. Its reference is stored before it is
                // filled, so getUserProperty can see keys from the current build while this method
                // is still running.
                JSONObject userInfo = new JSONObject();

                // 保存引用，供 getUserProperty 查询
                superProperties = userInfo;

                String mac = null;
                String imei = null;
                String imsi = null;
                String afid = null;
                String gaid = null;
                String chnlFlag = null;
                String chnl2Flag = null;
                String chnlCountry = null;
                String chnlAzb = null;
                String chnlAb = null;
                String openUUID = null;
                String install_time = null;
                String cpuABI = null;
                String systemOpenGLESVersion = null;
                String extraFeatures = null;
                int isSystemRooted;

                // nullIfEmpty turns empty strings into null so that put leaves those keys out.
                // chnlCountry does not pass through it, so an empty country is still sent.
                mac = nullIfEmpty(UserAppHelper.getLocalMacAddress(context));
                imei = nullIfEmpty(DevicesUtils.getImei());
                imsi = nullIfEmpty(DevicesUtils.getImsi());
                afid = nullIfEmpty(AppIdUtils.getAppsflyerId(context));
                gaid = nullIfEmpty(GaidHelper.getGaid());
                chnlFlag = nullIfEmpty(ChannelUtil.getInstance().getFlag());
                chnl2Flag = nullIfEmpty(ChannelUtil.getInstance().getChannel2());
                chnlCountry = ChannelUtil.getInstance().getCountry();
                chnlAzb = nullIfEmpty(ChannelUtil.getInstance().getChannelIdAzb());
                chnlAb = nullIfEmpty(ChannelUtil.getInstance().getAbChannelId());
                openUUID = nullIfEmpty(DevicesUtils.getOaid());
                cpuABI = nullIfEmpty(DevicesUtils.getCpuAbi());
                TimeZone tZone = TimeZone.getTimeZone("Asia/Shanghai");

                // This install time uses yyyy-MM-dd HH:mm:ss in Asia/Shanghai, which differs from
                // the two patterns used for events.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                long installTime = UserAppHelper.getFirstInstallTime();
                dateFormat.setTimeZone(tZone);
                install_time = dateFormat.format(new Date(installTime));
                systemOpenGLESVersion = GlesVersionUtil.getGlesVersion(UserAppHelper.getTopAct());
                isSystemRooted = DevicesUtils.isRooted() ? 1 : 0;
                extraFeatures = DevicesUtils.md5Hex(DevicesUtils.getAppSignature(UserAppHelper.curApp()));

                Map<String, Object> deviceInfo = DeviceInfoProvider2.getInstance(context).getDeviceInfo();

                try {
                    // app 信息
                    userInfo.put("_pkg", UserAppHelper.getAppPkgName(context));
                    userInfo.put("_app_version", UserAppHelper.getVersionName(context));
                    userInfo.put("_chnl", UserAppHelper.getAppChannelStatic());

                    // 手机 信息
                    userInfo.put("_manufacturer", deviceInfo.get("_mfr"));
                    userInfo.put("_brand", deviceInfo.get("_brand"));


                    userInfo.put("afid", afid);
                    userInfo.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(context));
                    userInfo.put("zone", DevicesUtils.getTimeZoneName(context));
                    userInfo.put("_ad_id", getAdId());
                    userInfo.put("_andr_id", DevicesUtils.getAndroidId());
                    // 型号
                    userInfo.put("_dev_model", deviceInfo.get("_dev_model"));
                    userInfo.put("_imei", imei);
                    userInfo.put("_imsi", imsi);
                    userInfo.put("_inst_time", install_time);
                    userInfo.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    userInfo.put("_mac", mac);

                    userInfo.put("_ori_chnl", UserAppHelper.getUmengChannel());

                    // Both types are fixed at 1 for every device this code runs on.
                    int mOSType = 1;
                    int mDevType = 1;
                    userInfo.put("_os_type", mOSType);
                    userInfo.put("_dev_type", mDevType);
                    userInfo.put("_os_version", deviceInfo.get("_os_ver"));

                    userInfo.put("_region", UserAppHelper.getOsCountryCode(context));
                    userInfo.put("_gaid", gaid);
                    userInfo.put("_chnl_flag", chnlFlag);
                    userInfo.put("_chnl2_flag", chnl2Flag);
                    userInfo.put("_chnl_country", chnlCountry);
                    userInfo.put("_chnl_azb", chnlAzb);
                    userInfo.put("_chnl_ab", chnlAb);
                    userInfo.put("_chnl_group", ChannelUtil.getInstance().getGroup());
                    userInfo.put("_oaid", openUUID);
                    userInfo.put("_cpu_abi", cpuABI);

                    // 手机 cpu 核心数量
                    userInfo.put("_cpu_num", DevicesUtils.getCpuCoreCount());
                    // 手机 内存，单位 MB
                    userInfo.put("_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / 1048576L));
                    userInfo.put("opengl_es_type", systemOpenGLESVersion);
                    userInfo.put("is_system_rooted", isSystemRooted);
                    userInfo.put("pkg_md5", extraFeatures);

                    userInfo.put("_screen_width", deviceInfo.get("_scr_width"));
                    userInfo.put("_screen_height", deviceInfo.get("_scr_height"));

                    if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                        // 标识代理
                        userInfo.put("proxy", "1");
                    }

                    // 合并待上报的临时用户属性，仅使用一次
                    if (tempUserProps != null && tempUserProps.length() > 0) {
                        JsonUtils.merge(tempUserProps, userInfo);
                        clearMergedTempProps();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }
        }, new UserStatistic.VersionChecker() {
            @Override
            public boolean checkVersionChanged() {
                // Also sets triggerType to 1 (no stored version) or 5 (version changed) as a side
                // effect, which getBasicArgs then sends and clears.
                return shouldUploadUserInfo(context);
            }

            @Override
            public void saveVersion() {
                updateStoredVersion(context);
            }
        }, new RemoteService() {
            @Override
            public String sendRequest(String requestUrl, String data, boolean isModifiedSocket, SSLSocketFactory sslSocketFactory, String bizId) throws IOException, JSONException, ServiceUnavailableException {
                String code = "";
                String msg = null;
                String url = "https://stat.example:8607/UserStatServ/reportV2";
                boolean useTest = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);
                if (useTest) {
                    url = ConstantReader.getAdsContantValueString("NDS_INFO_TEST_SERVER", "") + "/UserStatServ/reportV2";
                }

                logUserInfo("Current request url is ==" + url + ",param is ==" + data);
                Object res = postUserInfo(context, url, data, useTest);
                if (res != null) {
                    if (res instanceof String) {

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject((String) res);
                        } catch (JSONException e) {
                            logUserInfo("request successful， but response is not valid date format.");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                        // getString throws JSONException when code or msg is missing, and that
                        // exception leaves the method as is, not as ServiceUnavailableException.
                        code = jsonObject.getString("code");
                        msg = jsonObject.getString("msg");
                        // Four codes count as delivered: 0000, 3001, 3009 and 9999. Only 3001 with
                        // a message raises an alert, and every other code is treated as a failure.
                        switch (code) {
                            case "0000":
                            case "3001":
                            case "3009":
                            case "9999":
                                if ("3001".equals(code) && !TextUtils.isEmpty(msg)) {
                                    LogHelper.alert("COM-NDStatisticHelper", "\u3010\u7d27\u6025\u3011\u7528\u6237\u5c5e\u6027\u63a5\u53e3\u5b58\u5728\u62a5\u9519\u4fe1\u606f\uff0c\u8bf7\u6839\u636e\u62a5\u9519\u4fe1\u606f\u8054\u7cfb\u5bf9\u5e94\u5f00\u53d1\u3002\uff01\uff01\uff01\uff0c\u62a5\u9519\u4fe1\u606f = " + msg);
                                }
                                logUserInfo("Request successful res code is==" + code);
                                return "{code:0}";
                            default:
                                logUserInfo("request successful， but code is not valid");
                                throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        logUserInfo("Request successful but res fail");
                    }
                } else {
                    logUserInfo("Bad Request");
                }
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        userInfoInitialized = true;
    }

    /**
     * Snapshot of the collector's user properties. getUserDefinedProperties and
     * getUserDefinedProperty fill it lazily, and saveUserDefinedProps refreshes it after every
     * change.
     */
    private static JSONObject userDefinedProps;

    /**
     * Must follow every change to the collector's properties. It refreshes the snapshot, drops the
     * filtered map, and writes the string form under NDS_USE_TEMP_PROPS so that
     * getUserDefinedProperties can recover the properties when UserStatistic has none.
     */
    private static void saveUserDefinedProps() {
        userDefinedProps = UserStatistic.getInstance().getTempProps();
        userDefinedPropsMap = null;
        SharedPreferencesUtil.getInstance().setString("NDS_USE_TEMP_PROPS", UserStatistic.getInstance().getTempPropsString());
    }

    public static void setUserProperties(String userInfo) {
        try {
            JSONObject properties = new JSONObject(userInfo);
            UserStatistic.getInstance().setUserProps(properties);
            saveUserDefinedProps();
            // Goes through the String overload, which parses the text again, sets the properties a
            // second time as one-shot temp properties, and reports with trigger type 0. That
            // report happens only when user tracking is initialized.
            flushCurrentUserInfo(userInfo);
        } catch (JSONException e) {
            logUserInfo("Set User Info Json Parse fail. ");
        }
    }

    /**
     * The value is always stored as a String. The single-key JSON is then sent through the same
     * path as setUserProperties, so it is also merged as a temp property into the next report.
     */
    public static void setUserProperty(String key, String value) {
        UserStatistic.getInstance().setUserProp(key, value);
        saveUserDefinedProps();
        JSONObject params = new JSONObject();
        try {
            params.put(key, value);
            flushCurrentUserInfo(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the keys named in the JSON and saves the result, but does not start a report.
     */
    public static void unsetUserProperties(String propertyJson) {
        try {
            JSONObject properties = new JSONObject(propertyJson);
            UserStatistic.getInstance().unsetUserProps(properties);
            saveUserDefinedProps();
        } catch (JSONException e) {
            logUserInfo("UnSet User Info Json Parse fail. ");
        }

    }

    /**
     * Same as unsetUserProperties for a single key, and it also does not report.
     */
    public static void unsetUserProperty(String propertyKey) {
        UserStatistic.getInstance().unsetUserProp(propertyKey);
        saveUserDefinedProps();
    }

    /**
     * Replaces the online-config size provider with a fixed value. A null Integer would fail when
     * the collector unboxes it.
     */
    public static void updateBulkSize(Integer size) {
        EventStatistic.getInstance().setPackageSizeProvider(() -> size);
    }

    /**
     * Replaces the cached online interval with a fixed value for all later batches.
     */
    public static void updateRequestInterval(Integer interval) {
        EventStatistic.getInstance().setIntervalProvider(() -> interval);
    }

    /**
     * Threshold used while a business id is on the backup host. With the default 0, a single
     * failure there switches back to the primary host.
     */
    private static int getAdsRetryCount() {
        if (cachedAdsRetryCount == -1) {
            cachedAdsRetryCount = DataConverter.ObjectToIntDef(
                    BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_xjp_android"),
                    0);
        }
        return cachedAdsRetryCount;
    }


    /**
     * Collects the per-event properties: launch day, network and VPN state, version fields,
     * optional game ids when non-empty, and user_day and user_24h only for days the tracker
     * accepts. Caller params are merged in last, and a null params adds nothing. The result is a
     * new object, and the caller's object is not returned.
     */
    private static JSONObject buildEventProperties(final Context context, JSONObject params) {
        int day;

        boolean dayEnable;

        int flowOpenNum;

        day = BaseActivityHelper.getLauncherDays(context);
        dayEnable = AppLaunchTracker.getInstance().isUserDayValid(day);

        Map<String, Object> deviceInfo = DeviceInfoProvider2.getInstance(context).getDeviceInfo();

        JSONObject properties = new JSONObject();
        try {
            properties.put("_day", day);
            boolean isValidatedConnect = NetworkChecker.getInstance().isValidated(context);
            properties.put("network_status", isValidatedConnect);

            if (dayEnable) {
                // user_day, user_24h
                flowOpenNum = AppLaunchTracker.getInstance().getUserDay(day);
                int user24 = AppLaunchTracker.getInstance().getUser24h(day);
                properties.put("user_day", flowOpenNum);
                properties.put("user_24h", user24);
            }

            // When register events are off, the version, OS and carrier are sent with each event
            // because buildGlobalProperties leaves them out in that mode.
            if (!isUserRegisterEvent()) {
                // app版本号
                properties.put("_app_ver", UserAppHelper.getVersionName(context));
                // 系统版本号
                properties.put("_os_ver", deviceInfo.get("_os_ver"));
                // 运营商
                properties.put("_carrier", deviceInfo.get("_carrier"));
                // network type
                properties.put("_network_type", DeviceInfoProvider2.getInstance(context).getNetworkType());
            } else {
                // user active duration
                properties.put("_app_ver", UserAppHelper.getVersionName(context));
                // A live time that cannot be read as a long is sent as 0.
                properties.put("_active_duration", DataConverter.ObjectToLongDef(OnlineTimeAgent.getInstance().getLiveTime(), 0L));
            }

            String accountId = DevicesUtils.getAppKey();
            if (!TextUtils.isEmpty(accountId)) { // 游戏账号Id
                properties.put("_account_id", accountId);
            }
            String serverId = DevicesUtils.getDeviceTag();
            if (!TextUtils.isEmpty(serverId)) { // 游戏服务器id
                properties.put("_server_id", serverId);
            }
            String serverGpId = DevicesUtils.getAppVersion();
            if (!TextUtils.isEmpty(serverGpId)) { // 游戏服务器分组id
                properties.put("_server_group_id", serverGpId);
            }
            String resVersion = DevicesUtils.getCustomParam();
            if (!TextUtils.isEmpty(resVersion)) { // 游戏资源版本号
                properties.put("_resource_version", resVersion);
            }

            boolean isUsedVPN = NetworkChecker.getInstance().isVpnActive(context);
            // VPN 环境检测
            properties.put("_is_vpn", isUsedVPN);

            if (params != null) {
                JsonUtils.merge(params, properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * Returns true when no version is stored or the stored one differs from the current version
     * name, and records why in triggerType. When the stored version matches, the method returns
     * false and triggerType is left as it was.
     */
    private static boolean shouldUploadUserInfo(Context context) {
        boolean result;
        String sdkStoredVersion = getStoredSdkVersion(context);
        String currentVersion = UserAppHelper.getVersionName(context);

        if (sdkStoredVersion == null) {
            triggerType = 1;
            result = true;
        } else if (!sdkStoredVersion.equals(currentVersion)) {
            triggerType = 5;
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private static String getAdzAppId() {
        if (adzAppId == null) {
            adzAppId = BaseActivityHelper.getAdzConfigAppId();
        }
        return adzAppId;
    }

    /**
     * Reads nds_pkg_max_size_android once, with default 30. updateBulkSize replaces the provider
     * that calls this.
     */
    private static int getPkgMaxSize() {
        if (pkgMaxSize == -1) {
            pkgMaxSize = DataConverter.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("nds_pkg_max_size_android"), 30);
        }
        return pkgMaxSize;
    }

    /**
     * Looks only at the collector's snapshot and never at the preferences copy, so it returns null
     * when UserStatistic has no properties even if a saved copy exists.
     */
    static Object getUserDefinedProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }


        if (userDefinedProps == null) {
            userDefinedProps = UserStatistic.getInstance().getTempProps();
            if (userDefinedProps == null) {
                return null;
            }
        }
        if (userDefinedProps.has(key)) {
            try {
                return userDefinedProps.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static int getSendInterval() {
        return sendInterval;
    }

    /**
     * Reports user info only when this id is new or has changed for idKey, and then records it
     * under ND_INFO_FETCHED_ plus idKey. For example, ("k","a") reports and stores a, repeating
     * ("k","a") does nothing, and ("k","b") reports again. An empty id is stored as empty and so
     * triggers a report on every call.
     */
    public static void notifyIdFetchedAndUploadIfNecessary(String idKey, String id) {
        // id can't be null
        // idKey can't be null nor empty
        if (id == null || TextUtils.isEmpty(idKey)) {
            return;
        }
        String prefId = "ND_INFO_FETCHED_" + idKey;
        String fetchedId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), prefId, null);
        if (TextUtils.isEmpty(fetchedId) || !fetchedId.equals(id)) {
            Logger.LogD("满足" + idKey + "上报条件，即将开始上报");
            // This overload reports without checking userInfoInitialized.
            flushCurrentUserInfo();
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), prefId, id);
        }
    }

    /**
     * Same rule as above, but the report goes through flushCurrentUserInfo(int). The id is stored
     * even when that method returns early because tracking is not initialized, so a later call
     * with the same id will not report it.
     */
    public static void notifyIdFetchedAndUploadIfNecessary(String idKey, String id, int type) {
        if (id == null || TextUtils.isEmpty(idKey)) {
            return;
        }
        String prefId = "ND_INFO_FETCHED_" + idKey;
        String fetchedId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), prefId, null);
        if (TextUtils.isEmpty(fetchedId) || !fetchedId.equals(id)) {
            Logger.LogD("满足" + idKey + "上报条件，即将开始上报");
            flushCurrentUserInfo(type);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), prefId, id);
        }
    }

    /**
     * Sets the trigger type for the next base-args build and reports. Before initUserInfoTracking
     * has finished it only logs, and triggerType stays unchanged.
     */
    public static void flushCurrentUserInfo(int type) {
        if (!userInfoInitialized) {
            logUserInfo("SDK \u672a\u521d\u59cb\u5316\uff0c\u8bf7\u68c0\u67e5SDK\u662f\u5426\u5df2\u7ecf\u521d\u59cb\u5316\u6216\u8005\u8c03\u7528\u3010flushCurrentUserInfo(triggerType)\u3011\u8fc7\u65e9");
            return;
        }
        triggerType = type;
        UserStatistic.getInstance().report();
    }

    /**
     * Sets both the trigger type and the one-shot temp properties, applies them to the collector,
     * saves them and reports. If the text is not valid JSON, both are cleared and nothing is
     * reported. This overload does not check userInfoInitialized.
     */
    public static void flushCurrentUserInfo(int type, String userInfo) {
        triggerType = type;
        try {
            tempUserProps = new JSONObject(userInfo);
            UserStatistic.getInstance().setUserProps(tempUserProps);
            saveUserDefinedProps();
            UserStatistic.getInstance().report();
        } catch (JSONException e) {
            resetTriggerType();
            resetTempUserProps();
            e.printStackTrace();
        }
    }

    /**
     * Reports the given properties with trigger type 0, but only after user tracking is
     * initialized. Before that, the text is neither parsed nor stored.
     */
    public static void flushCurrentUserInfo(String userInfo) {
        if (!userInfoInitialized) {
            logUserInfo("SDK \u672a\u521d\u59cb\u5316\uff0c\u8bf7\u68c0\u67e5SDK\u662f\u5426\u5df2\u7ecf\u521d\u59cb\u5316\u6216\u8005\u8c03\u7528\u3010flushCurrentUserInfo(triggerType)\u3011\u8fc7\u65e9");
            return;
        }
        flushCurrentUserInfo(0, userInfo);
    }

    public static void flushCurrentUserInfo() {
        UserStatistic.getInstance().report();
    }

    private static void resetTempUserProps() {
        tempUserProps = null;
    }

    /**
     * Treats null and the empty string alike, so that callers can leave absent ids out of the
     * JSON.
     */
    private static String nullIfEmpty(String in) {
        if (in == null || "".equals(in)) {
            return null;
        }
        return in;
    }

    static String getAdId() {
        return getAdzAppId();
    }
}
