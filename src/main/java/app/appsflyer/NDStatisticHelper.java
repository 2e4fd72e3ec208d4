/*
 * Collects analytics for the app and sends it through two pipelines: EventStatistic for events and
 * UserStatistic for user and device properties. Each pipeline is given callbacks that supply
 * intervals, size limits, common properties and version checks, plus a RemoteService that posts a
 * blocking Volley request and turns the server's code into a success string or a
 * ServiceUnavailableException. The usual order is preInit, which runs initSdk when pre-init is
 * allowed, then init, which builds globalProps, starts EventStatistic and calls initStatistics;
 * the initialized and userInfoInitialized flags gate the public report methods. Shared static
 * state includes online config values cached lazily behind -1 or null sentinels, and per-bizId
 * failure counters with flags that move the event and ads traffic between the primary and backup
 * hosts. triggerType is set by version checks or callers and is consumed by the next basic-args
 * build.
 */
package app.appsflyer;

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
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkChecker;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.AppInstallInfo;
import android.util.ArrayMap;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.CryptoUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.GlesVersionUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import app.facade.GaidHelper;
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

/**
 * All members are static, so the flags, caches and counters below hold one value for the whole
 * process and are shared by every caller.
 */
public class NDStatisticHelper {
    private static final String TAG_NAME = "COM-NDStatisticHelper";
    private static final String STAT_HOST = "https://events.example:8607";
    private static final String STAT_BACKUP_HOST = "https://backup-events.example:8707";
    private static final String EVENT_PATH = "/EventStatServ/reportByBody.do";
    /**
     * Set only at the end of initStatistics; until then reportUserProps drops its input.
     */
    private static boolean userInfoInitialized = false;
    /**
     * Set only at the end of initSdk, after EventStatistic.init returns; every event report and
     * flush method checks it first.
     */
    private static boolean initialized = false;
    /**
     * Holds the props from the last setUserProps call; buildDeviceInfo merges them into one
     * device-info object and then sets this field to null.
     */
    private static JSONObject userProps = new JSONObject();
    /**
     * Built once by init; the global-props callback merges it into every snapshot, so values built
     * after pre-init are still picked up.
     */
    private static JSONObject globalProps;
    /**
     * Points at the JSON object that the latest buildDeviceInfo call is filling.
     */
    private static JSONObject lastDeviceInfo;
    /**
     * Milliseconds between sends; -1 means the online value has not been read yet.
     */
    private static int reportInterval = -1;
    /**
     * -1 means not yet read from online config; after the first read the value is fixed for the
     * process.
     */
    private static int maxPackageSize = -1;
    /**
     * 0 by default, 1 when no request version is saved, 5 when the saved version differs, or the
     * caller's value from setUserProps; getBasicArgs sends it once and then resets it to 0.
     */
    private static int triggerType = 0;
    /**
     * Snapshot of UserStatistic's temporary props; getUserProps builds its filtered map from it.
     */
    private static JSONObject tempProps;
    /**
     * null means unread; only the exact string "1" turns host switching on.
     */
    private static String hostSwitchValue = null;
    /**
     * Failed ads requests since the last host flip or success; compared against the retry
     * threshold of whichever host is in use.
     */
    private static int adsRequestCount;
    private static int eventRequestCount;
    /**
     * Failures allowed on the backup host before flipping back; -1 means unread.
     */
    private static int xjpRetryCount = -1;
    /**
     * Failures allowed on the primary host before flipping to the backup; -1 means unread.
     */
    private static int hostRetryCountHz = -1;
    /**
     * true sends ads traffic to the backup host; cleared by a successful ads request.
     */
    private static boolean adsHostSwitched;
    private static boolean eventHostSwitched;
    private static String adzAppId;
    /**
     * null until canPreInit reads the constant; then it is fixed for the process.
     */
    private static Boolean preInitEnabled = null;
    /**
     * Filtered copy of tempProps; saveTempProps sets it to null so the next getUserProps rebuilds
     * it.
     */
    static Map<String, Object> cachedUserProps = null;
    private static Boolean userRegisterFlag;

    /**
     * Wires the providers and the event RemoteService into EventStatistic and then marks the
     * helper initialized. When pre-init is enabled, init does not call this method, so the event
     * pipeline depends on preInit having run first.
     */
    public static void initSdk(final Context context) {
        // 统计SDK的功能 需要根据SDK/APP设置日志开关
        LogHelper.setLogEnabled(UserAppHelper.isShowLog());
        // Outside register-event mode, the SDK config is told to turn register events off; a null
        // config is skipped.
        if (!isRegisterEvent()) {
            NDConfig config = NDConfig.getInstance(context);
            if (config != null) {
                config.setRegisterEventEnabled(false);
            }
        }
        EventStatistic.getInstance().setIntervalProvider(new EventStatistic.IntervalProvider() {
            @Override
            public int getInterval() {
                // Reads the online value only once. The fallback is 30 * 1000 = 30000 ms, so a
                // missing or unparsable value gives a 30 second interval.
                if (reportInterval == -1) {
                    String valueFromOnline = BaseActivityHelper.getOnlineConfigParams("ndstatistics_send_interval");
                    int interval = ConfigValueParser.parseInt(valueFromOnline, 30 * 1000);
                    if (interval != reportInterval) {
                        reportInterval = interval;
                        logDebug("当前最新的 NDS 请求间隔即将生效 = " + interval);
                    }
                }
                return reportInterval;
            }
        });
        EventStatistic.getInstance().setConfigTimeProvider(new EventStatistic.ConfigTimeProvider() {
            @Override
            public long getConfigTime() {
                return RemoteConfigHelper.getLastUpdateTime();
            }
        });
        EventStatistic.getInstance().setPackageSizeProvider(new EventStatistic.PackageSizeProvider() {
            @Override
            public int getMaxSize() {
                // Passes through the lazily cached limit, whose fallback is 30 events.
                return getMaxPackageSize();
            }
        });
        EventStatistic.getInstance().init(context, new EventStatistic.GlobalPropsProvider() {
            @Override
            public JSONObject getGlobalProps() {
                // A new object is built on every call, so _date always reflects the current day as
                // eight digits in the Asia/Shanghai zone, whatever the device zone is.
                TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                dateFormat.setTimeZone(zone);
                String date = dateFormat.format(new Date());

                DateFormat fdate = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                long ft = UserAppHelper.getFirstInstallTime();
                fdate.setTimeZone(zone);
                String fstTime = fdate.format(new Date(ft));

                String oaid = DevicesUtils.getOaid();
                // A null id becomes an empty string, so the _oaid key is still sent rather than
                // left out.
                if (oaid == null) {
                    oaid = "";
                }
                String gaid = GaidHelper.getGaid();
                if (gaid == null) {
                    gaid = "";
                }
                String afva = AppIdUtils.getAppsflyerId(context);
                JSONObject obj = new JSONObject();
                try {
                    // globalProps goes in first; the puts that follow replace any key of the same
                    // name, such as _carrier, which buildGlobalProps also sets in register-event
                    // mode.
                    JsonUtils.merge(globalProps, obj);
                    obj.put("_date", date);
                    obj.put("_oaid", oaid);
                    obj.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    obj.put("_fst_time", fstTime);
                    obj.put("_gaid", gaid);
                    String carrier = DevicesUtils.getOperatorName();
                    // An empty or null operator name is sent as "UNKNOWN", so _carrier is never
                    // blank in the event stream.
                    if (!TextUtils.isEmpty(carrier)) {
                        obj.put("_carrier", carrier);
                    } else {
                        obj.put("_carrier", "UNKNOWN");
                    }
                    obj.put("afid", afva);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }, new RemoteService() {
            @Override
            public String sendRequest(String host, String jsonEvent, boolean ver3Dot8Support, SSLSocketFactory socketFactory,
                              String bizId)
                    throws IOException, JSONException,
                    ServiceUnavailableException {
                // Picks the URL, posts the batch and turns the reply into "{code:0}" on success;
                // any failure updates the host counters and throws.
                String fastUrl;
                // 判断是不是要走测试Server
                boolean useTestServer = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);
                logMessage("current biz_id before upload " + bizId);

                // With switching off, every bizId goes to the primary host and the payload is sent
                // as given, without a _producer_domain field.
                if (!isHostSwitchOn()) {
                    logMessage("isHostSwitcherFlagOn false");
                    fastUrl = STAT_HOST + EVENT_PATH;
                    logMessage("Current request url is ==" + fastUrl + ",param is ==" + jsonEvent);
                } else {
                    logMessage("isHostSwitcherFlagOn true");

                    // For the event and ads bizIds, the payload is parsed again so that
                    // _producer_domain can record which host received it; other bizIds keep the
                    // primary host and an unchanged payload.
                    if ("event".equals(bizId)) {
                        logMessage("match bizId event");
                        JSONObject tempObj = new JSONObject(jsonEvent);
                        if (eventHostSwitched) {
                            fastUrl = STAT_BACKUP_HOST + EVENT_PATH;
                            tempObj.put("_producer_domain", STAT_BACKUP_HOST);
                            jsonEvent = tempObj.toString();
                            logMessage("【event】【switch】 Current request url is ==" + fastUrl + ",param is ==" + jsonEvent);
                        } else {
                            fastUrl = STAT_HOST + EVENT_PATH;
                            tempObj.put("_producer_domain", STAT_HOST);
                            jsonEvent = tempObj.toString();
                            logMessage("【event】 Current request url is ==" + fastUrl + ",param is ==" + jsonEvent);
                        }
                    } else if ("ads".equals(bizId)) {
                        logMessage("match bizId ads");
                        JSONObject tempObj = new JSONObject(jsonEvent);
                        if (adsHostSwitched) {
                            fastUrl = STAT_BACKUP_HOST + EVENT_PATH;
                            tempObj.put("_producer_domain", STAT_BACKUP_HOST);
                            jsonEvent = tempObj.toString();
                            logMessage("【ads】【switch】 Current request url is ==" + fastUrl + ",param is ==" + jsonEvent);
                        } else {
                            fastUrl = STAT_HOST + EVENT_PATH;
                            tempObj.put("_producer_domain", STAT_HOST);
                            jsonEvent = tempObj.toString();
                            logMessage("【ads】 Current request url is ==" + fastUrl + ",param is ==" + jsonEvent);
                        }
                    } else {
                        logMessage("match bizId nothing");
                        fastUrl = STAT_HOST + EVENT_PATH;
                        logMessage("Current request url is ==" + fastUrl + ",param is ==" + jsonEvent);
                    }

                }
                logMessage("final url is ==" + fastUrl + ",param is ==" + jsonEvent);
                //根据是否走测试Server进行
                if (useTestServer) {
                    String eventUrl = ConstantReader.getAdsContantValueString("NDS_EVENT_TEST_SERVER", "");
                    fastUrl = eventUrl + EVENT_PATH;
                }

                // Blocks this thread for up to the 5 second request timeout; a null result means
                // an error or an interrupt.
                Object responseObj = postRequest(context, fastUrl, jsonEvent, useTestServer, ver3Dot8Support);

                if (responseObj != null) {
                    if (responseObj instanceof String) {
                        // In register-event mode the reply is JSON, and its code field becomes the
                        // value checked below. getString throws JSONException if code or msg is
                        // missing, and that exception reaches the caller without touching the host
                        // counters.
                        if (isRegisterEvent()) {
                            JSONObject resultObject;
                            try {
                                resultObject = new JSONObject((String) responseObj);
                            } catch (JSONException e) {
                                logUserInfo("request successful，" + " " + "but " +
                                        "response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            responseObj = java.lang.String.valueOf(resultObject.getString("code"));
                            String msg = resultObject.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                LogHelper.alert(TAG_NAME, "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                            }
                        }

                        // Non-numeric codes fall back to 10, which counts as a failure. For
                        // example, "0" parses to 0, which resets the counter and returns success,
                        // while "7" increments the failure count and throws.
                        int resCode = ConfigValueParser.parseInt(responseObj, 10);
                        if (resCode == -3 || resCode == -2 || resCode == -1 || resCode == 0) {
                            resetCounter(bizId);
                            logMessage("Request successful res code is==" + resCode);
                            return "{code:0}";
                        } else {
                            onHostRequestFailed(bizId);
                            logMessage("request successful，" + " " + "but code is not valid");
                            throw new ServiceUnavailableException("Service unavailable");
                        }

                    } else {
                        logMessage("Request successful but res fail");
                    }
                } else {
                    logMessage("Bad Request");
                }
                // Reached for a non-string or null response: the failure is counted against the
                // bizId before throwing.
                onHostRequestFailed(bizId);
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        initialized = true;
    }

    static void logMessage(String msg) {
        logDebug(msg);
    }


    /**
     * 构建请求参数中的私有数据
     *
     * @param json    json格式的请求参数
     * @param ver3Dot8Support 是否走新的参数
     */
    private static Map<String, String> buildSignedParams(String json, boolean ver3Dot8Support) {
        Map<String, String> params = new HashMap<String, String>();
        String apiValue;
        if (NDStatisticHelper.isRegisterEvent()) {
            if (ver3Dot8Support) {
                apiValue = "4.0";
            } else {
                apiValue = "3.8";
            }
        } else {
            apiValue = "3.5";
        }
        logDebug("【NDStatistic】 Current Use Api Version = " + apiValue);
        params.put("apiVer", apiValue);
        params.put("ENCODE_DATA", CryptoUtil.encryptWithSlot5(json));
        try {
            String sign = CryptoUtil.md5Utf8(json);
            params.put("sign", sign);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return params;
    }

    /**
     * Reads the online switch once per process. An empty value is stored as "0", so a missing
     * config keeps switching off.
     */
    private static boolean isHostSwitchOn() {
        if (hostSwitchValue == null) {
            logDebug("current isAccelerateHostValid switch is " + Boolean.toString(true));
            String hostSwitchOnline = BaseActivityHelper.getOnlineConfigParams("nds_host_switch_android");
            hostSwitchValue = ConfigValueParser.parseString(hostSwitchOnline, "");
            if (TextUtils.isEmpty(hostSwitchValue)) {
                hostSwitchValue = "0";
            }
            logDebug("current read switch is " + hostSwitchValue);
        }
        return "1".equals(hostSwitchValue);
    }

    private static int getMaxPackageSize() {
        if (maxPackageSize == -1) {
            String valuefromOnline = BaseActivityHelper.getOnlineConfigParams("nds_pkg_max_size_android");
            // The fallback is 5 * 6 = 30.
            maxPackageSize = ConfigValueParser.parseInt(valuefromOnline, 5 * 6);
        }
        return maxPackageSize;
    }

    /**
     * Builds globalProps before anything else, because both the global-props callback and event
     * reporting depend on it. initSdk runs here only when pre-init is disabled; then the event
     * pipeline starts and the user pipeline is set up.
     */
    public static void init(Context context) {
        logDebug("正式初始化SDK");
        // 先直接初始化一波全局属性，生成全局属性并保存
        globalProps = buildGlobalProps(context);
        logDebug("全局属性加载完成 " + globalProps.toString());
        if (!canPreInit()) {
            initSdk(context);
        }
        EventStatistic.getInstance().start(context);
        // 初始化用户属性
        initStatistics(context);
    }

    /**
     * Called after each failed request. The threshold depends on the current host: the primary
     * host uses hostRetryCountHz (fallback 2) and the backup uses the Xjp count (fallback 0). With
     * the fallbacks, the counter goes 0→1 and 1→2, and the third failure flips to the backup and
     * resets the count to 0. A single failure on the backup then flips back. Unknown bizIds are
     * ignored.
     */
    private static void switchHostIfNeeded(String bizId) {
        if (!isHostSwitchOn()) {
            logDebug("当前不支持HOST切换");
            return;
        }
        if ("event".equals(bizId)) {
            logDebug("[EVENT] gonna match.");
            if (eventRequestCount >= (eventHostSwitched ? getHostRetryCountXjp() : getHostRetryCountHz())) {
                // 需要域名切换了
                eventHostSwitched = !eventHostSwitched;
                eventRequestCount = 0;
                logDebug("[EVENT] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                eventRequestCount++;
                logDebug("[EVENT] 域名请求次数未达到阈值，继续请求");
            }
        } else if ("ads".equals(bizId)) {
            logDebug("[ADS] gonna match.");
            if (adsRequestCount >= (adsHostSwitched ? getHostRetryCountXjp() : getHostRetryCountHz())) {
                // 需要域名切换了
                adsHostSwitched = !adsHostSwitched;
                adsRequestCount = 0;
                logDebug("[ADS] 常规域名请求次数达到阈值，即将切换备用请求");
            } else {
                adsRequestCount++;
                logDebug("[ADS] 域名请求次数未达到阈值，继续请求");
            }
        }
    }

    /**
     * Defaults to true when the constant is absent, and the result is cached for the process.
     */
    private static boolean canPreInit() {
        if (NDStatisticHelper.preInitEnabled == null) {
            NDStatisticHelper.preInitEnabled = ConstantReader.getAdsContantValueBool("canPreInitNDStatisticSDK", true);
        }
        return preInitEnabled;

    }

    private static void logDebug(String msg) {
        Logger.LogD(TAG_NAME, msg);
    }

    /**
     * Sends with trigger type 0; calls made before initStatistics are dropped after a log line.
     */
    public static void reportUserProps(String jsonValue) {
        if (!userInfoInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        setUserProps(0, jsonValue);
    }

    /**
     * Checks initialization and the filter list, wraps the caller's JSON with the common params,
     * queues it and then asks for an immediate send. Malformed JSON is logged and the event is
     * dropped.
     */
    public static void reportEvent(String eventName, String json) {
        if (!initialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventName);
            LogHelper.info(TAG_NAME, "");
            return;
        }
        if (isEventFiltered(eventName)) {
            LogHelper.info(TAG_NAME, eventName + "在过滤名单中，不上报");
            return;
        }
        try {
            JSONObject eventJsPrpt;
            eventJsPrpt = new JSONObject(json);

            JSONObject event = buildCommonParams(UserAppHelper.curApp(), eventJsPrpt);
            EventStatistic.getInstance().onEvent(eventName, event);
            EventStatistic.getInstance().sendEvents();
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");

        }
    }

    /**
     * Adds per-event fields that change between events. Outside register mode it also adds the OS
     * version, carrier and network type, which buildGlobalProps includes only in register mode.
     * The caller's props are merged in last.
     */
    private static JSONObject buildCommonParams(Context context, JSONObject propsJson) {
        int day = BaseActivityHelper.getLauncherDays(context);
        boolean launchFlag = AppLaunchTracker.getInstance().isUserDayValid(day);
        int userDays, user24H;
        DeviceInfoProvider2 deviceInfoProvider2 = DeviceInfoProvider2.getInstance(context);
        Map<String, Object> deviceInfo = deviceInfoProvider2.getDeviceInfo();

        JSONObject objectParams = new JSONObject();
        try {
            objectParams.put("_day", day);
            objectParams.put("network_status", NetworkChecker.getInstance().isValidated(context));
            // user_day and user_24h are added only when the launch tracker accepts the current
            // launch day.
            if (launchFlag) {
                userDays = AppLaunchTracker.getInstance().getUserDay(day);
                user24H = AppLaunchTracker.getInstance().getUser24h(day);
                objectParams.put("user_day", userDays);
                objectParams.put("user_24h", user24H);
            }
            if (!isRegisterEvent()) {
                objectParams.put("_app_ver", UserAppHelper.getVersionName(context));
                objectParams.put("_os_ver", deviceInfo.get("_os_ver"));
                objectParams.put("_carrier", deviceInfo.get("_carrier"));
                objectParams.put("_network_type", DeviceInfoProvider2.getInstance(context).getNetworkType());
            } else {
                objectParams.put("_app_ver", UserAppHelper.getVersionName(context));
                objectParams.put("_active_duration", Long.parseLong(OnlineTimeAgent.getInstance().getLiveTime()));
            }
            // Account, server, server group and resource-version fields are each added only when
            // their value is non-empty.
            String userId = DevicesUtils.getAppKey();
            if (!TextUtils.isEmpty(userId)) {
                objectParams.put("_account_id", userId);
            }
            String serverId = DevicesUtils.getDeviceTag();
            if (!TextUtils.isEmpty(serverId)) {
                objectParams.put("_server_id", serverId);
            }
            String server_group_id = DevicesUtils.getAppVersion();
            if (!TextUtils.isEmpty(server_group_id)) {
                objectParams.put("_server_group_id", server_group_id);
            }
            String _resource_version = DevicesUtils.getCustomParam();
            if (!TextUtils.isEmpty(_resource_version)) {
                objectParams.put("_resource_version", _resource_version);
            }

            boolean _is_vpn = NetworkChecker.getInstance().isVpnActive(context);
            objectParams.put("_is_vpn", _is_vpn);

            // 添加别的属性
            if (propsJson != null) {
                JsonUtils.merge(propsJson, objectParams);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectParams;

    }

    /**
     * With the fallback of 2, the third failure on the primary host triggers the flip (see
     * switchHostIfNeeded).
     */
    private static int getHostRetryCountHz() {
        if (hostRetryCountHz == -1) {
            String valuefromOnline = BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_hz_android");
            hostRetryCountHz = ConfigValueParser.parseInt(valuefromOnline, 2);
        }
        return hostRetryCountHz;
    }

    /**
     * Besides returning the answer, this sets triggerType: 1 when no version has ever been saved,
     * and 5 when the saved version differs from the current one. When nothing changed, triggerType
     * is left as it was.
     */
    private static boolean isVersionChanged(Context context) {
        String requestVersionValue = NDStatisticHelper.getSavedRequestVersion(context);
        String curVersionValue = UserAppHelper.getVersionName(context);
        if (requestVersionValue == null) {
            NDStatisticHelper.triggerType = 1;
            return true;
        }
        if (!requestVersionValue.equals(curVersionValue)) {
            NDStatisticHelper.triggerType = 5;
            return true;
        }
        return false;
    }


    /**
     * 上送默认格式的Json
     */
    public static void reportEventJson(String eventName, String json) {
        if (!initialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventName);
            LogHelper.info(TAG_NAME, "");
            return;
        }
        try {
            JSONObject eventJsPrpt = new JSONObject(json);
            JSONObject event = buildCommonParams(UserAppHelper.curApp(), eventJsPrpt);
            EventStatistic.getInstance().onEventJson(eventName, event);
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }

    }


    /**
     * Does nothing before initSdk has run, so early flushes are silently ignored.
     */
    public static void flushEvents() {
        if (initialized) {
            EventStatistic.getInstance().flushEvents();
        }
    }

    public static void flushPending() {
        if (initialized) {
            EventStatistic.getInstance().flushPending();
        }
    }

    /**
     * A null result is not cached, so the config is read again on the next call.
     */
    private static String getAdzAppId() {
        if (adzAppId == null) {
            adzAppId = BaseActivityHelper.getAdzConfigAppId();
        }
        return adzAppId;
    }


    /**
     * With the fallback of 0, the backup host gets one failed request before traffic returns to
     * the primary host.
     */
    private static int getHostRetryCountXjp() {
        // 海外上报的次数默认为0
        if (xjpRetryCount == -1) {
            String valuefromOnline = BaseActivityHelper.getOnlineConfigParams("nds_host_retry_count_xjp_android");
            xjpRetryCount = ConfigValueParser.parseInt(valuefromOnline, 0);
        }
        return xjpRetryCount;
    }

    private static void saveRequestVersion(Context context, String value) {
        SharedPreferencesUtil.getInstance().setStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", value);
    }

    /**
     * Refreshes the in-memory snapshot, drops the filtered cache and persists the props string, so
     * getUserProps can rebuild the map after a restart.
     */
    private static void saveTempProps() {
        tempProps = UserStatistic.getInstance().getTempProps();
        cachedUserProps = null;
        SharedPreferencesUtil.getInstance().setString("NDS_USE_TEMP_PROPS", UserStatistic.getInstance().getTempPropsString());

    }

    private static String getSavedRequestVersion(Context context) {
        return SharedPreferencesUtil.getInstance().getStringWithTag("NSStatistics_StatisticHelper", "Request_Version_Key", null);
    }

    /**
     * Enables UserStatistic and gives it basic args, device info, version checks and the user-info
     * RemoteService; the ready flag is set only after init returns.
     */
    static void initStatistics(final Context context) {
        UserStatistic.getInstance().setEnabled(true);
        UserStatistic.getInstance().init(context, new UserStatistic.BasicArgsProvider() {
            @Override
            public JSONObject getBasicArgs() {
                // triggerType is read and then reset to 0, so each trigger value goes into only
                // one basic-args object.
                JSONObject basicArgs = new JSONObject();
                try {
                    basicArgs.put("_dev_id", DevicesUtils.getDeviceId(false));
                    if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                        String appIdProd = AppIdUtils.getAppId(UserAppHelper.curApp());
                        basicArgs.put(StatKeys.USER_APP_KEY, appIdProd);
                    } else {
                        basicArgs.put(StatKeys.USER_APP_KEY, UserAppHelper.getUmengAppKey());
                    }
                    basicArgs.put("apiver", "3.6");
                    basicArgs.put("_trigger_type", triggerType);
                    resetTriggerType();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return basicArgs;
            }
        }, new UserStatistic.DeviceInfoBuilder() {
            @Override
            public JSONObject buildDeviceInfo() {
                // nullIfEmpty turns empty strings into null, and org.json removes a key when it is
                // put with a null value, so empty ids are left out. _chnl_country skips this step,
                // so an empty country is still sent.
                JSONObject json = new JSONObject();
                lastDeviceInfo = json;
                String _mac = nullIfEmpty(UserAppHelper.getLocalMacAddress(context));
                String _imei = nullIfEmpty(DevicesUtils.getImei());
                String _imsi = nullIfEmpty(DevicesUtils.getImsi());
                String afid = nullIfEmpty(AppIdUtils.getAppsflyerId(context));
                String _gaid = nullIfEmpty(GaidHelper.getGaid());
                String _chnl_flag = nullIfEmpty(ChannelUtil.getInstance().getFlag());
                String _chnl2_flag = nullIfEmpty(ChannelUtil.getInstance().getChannel2());
                String _chnl_country = ChannelUtil.getInstance().getCountry();
                String _chnl_azb = nullIfEmpty(ChannelUtil.getInstance().getChannelIdAzb());
                String _chnl_ab = nullIfEmpty(ChannelUtil.getInstance().getAbChannelId());
                String _oaid = nullIfEmpty(DevicesUtils.getOaid());
                String _android_abi = nullIfEmpty(DevicesUtils.getCpuAbi());
                TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
                DateFormat fdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                long ft = UserAppHelper.getFirstInstallTime();
                fdate.setTimeZone(zone);
                String fstTime = fdate.format(new Date(ft));
                String glesVersion = GlesVersionUtil.getGlesVersion(UserAppHelper.getTopAct());
                int isRoot = DevicesUtils.isRooted() ? 1 : 0;
                // 获取当前package md5
                String md5 = DevicesUtils.md5Hex(DevicesUtils.getAppSignature(UserAppHelper.curApp()));
                DeviceInfoProvider2 deviceInfoProvider2 = DeviceInfoProvider2.getInstance(context);
                Map<String, Object> deviceInfo = deviceInfoProvider2.getDeviceInfo();

                try {
                    json.put("_pkg", UserAppHelper.getAppPkgName(context));
                    json.put("_app_version", UserAppHelper.getVersionName(context));
                    json.put("_chnl", UserAppHelper.getAppChannelStatic());
                    json.put("_manufacturer", deviceInfo.get("_mfr"));
                    json.put("_brand", deviceInfo.get("_brand"));
                    json.put("afid", afid);
                    json.put("lang", LocaleUtils.getInstance().getLanguage(context));
                    json.put("zone", UserAppHelper.getOsTimeZone(context));
                    json.put("_ad_id", getAdzAppIdValue());
                    json.put("_andr_id", DevicesUtils.getAndroidId());
                    json.put("_dev_model", deviceInfo.get("_dev_model"));
                    json.put("_imei", _imei);
                    json.put("_imsi", _imsi);
                    json.put("_inst_time", fstTime);
                    json.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    json.put("_mac", _mac);
                    json.put("_ori_chnl", UserAppHelper.getUmengChannel());
                    json.put("_os_type", 1);
                    json.put("_dev_type", 1);
                    json.put("_os_version", deviceInfo.get("_os_ver"));
                    json.put("_region", UserAppHelper.getOsCountryCode(context));
                    json.put("_gaid", _gaid);
                    json.put("_chnl_flag", _chnl_flag);
                    json.put("_chnl2_flag", _chnl2_flag);
                    json.put("_chnl_country", _chnl_country);
                    json.put("_chnl_azb", _chnl_azb);
                    json.put("_chnl_ab", _chnl_ab);
                    json.put("_chnl_group", ChannelUtil.getInstance().getGroup());
                    json.put("_oaid", _oaid);
                    json.put("_cpu_abi", _android_abi);
                    json.put("_cpu_num", DevicesUtils.getCpuCoreCount());
                    // Total memory in bytes divided by 1048576 gives MiB; for example, 4294967296
                    // bytes becomes 4096.
                    json.put("_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1048576L)));
                    json.put("opengl_es_type", glesVersion);
                    json.put("is_system_rooted", isRoot);
                    json.put("pkg_md5", md5);
                    json.put("_screen_width", deviceInfo.get("_scr_width"));
                    json.put("_screen_height", deviceInfo.get("_scr_height"));

                    if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                        json.put("proxy", "1");
                    }
                    // Pending user props go into this single device-info object and are then
                    // cleared, so a later build does not send them again.
                    if (userProps != null && userProps.length() > 0) {
                        JsonUtils.merge(userProps, json);
                        clearUserProps();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }
        }, new UserStatistic.VersionChecker() {

            // Bridges UserStatistic's version checks to the saved request version; the check also
            // sets triggerType as a side effect.
            @Override
            public boolean checkVersionChanged() {
                return isVersionChanged(context);
            }

            @Override
            public void saveVersion() {
                updateRequestVersion(context);
            }
        }, new RemoteService() {

            // User info always goes to the primary host, or to the test server when that is
            // configured; no host switching or counters apply here.
            @Override
            public String sendRequest(String host, String jsonEvent, boolean ver3Dot8Support, SSLSocketFactory socketFactory,
                              String bizId)
                    throws IOException, JSONException,
                    ServiceUnavailableException {
                boolean useTestServer = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);
                String url;
                if (useTestServer) {
                    String userUrl = ConstantReader.getAdsContantValueString("NDS_INFO_TEST_SERVER", "");
                    url = userUrl + "/UserStatServ/reportV2";
                } else {
                    url = STAT_HOST + "/UserStatServ/reportV2";
                }
                logUserInfo("Current request url is ==" + url + ",param is ==" + jsonEvent);
                Object tempObj = postUserInfo(context, url, jsonEvent, useTestServer);
                if (tempObj != null) {
                    JSONObject jsonObject;
                    if (tempObj instanceof String) {
                        try {
                            jsonObject = new JSONObject((String) tempObj);
                        } catch (JSONException e) {
                            logUserInfo("request successful，" + " " + "but response is not " +
                                    "valid date format.");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                        // getString throws JSONException if code or msg is missing, and that
                        // exception reaches the caller.
                        String isOK = jsonObject
                                .getString("code");
                        String errorMsg = jsonObject.getString("msg");
                        // "0000", "3001", "3009" and "9999" all count as success; "3001" with a
                        // non-empty msg also raises an alert. Any other code throws.
                        switch (isOK) {
                            case "0000":
                            case "3001":
                            case "3009":
                            case "9999":
                                if ("3001".equals(isOK)) {
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        LogHelper.alert(TAG_NAME, "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + errorMsg);
                                    }

                                }
                                logUserInfo("Request successful res code is==" + isOK);
                                return "{code:0}";
                            default:
                                logUserInfo("request successful，" + " " + "but code is not valid");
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

    private static boolean isEventFiltered(String eventName) {
        return EventFilter.getInstance().isEventFiltered(eventName);
    }

    /**
     * The parameter name triggeType is kept as it stands. On success the props are handed to
     * UserStatistic, persisted and reported. On malformed JSON the trigger type is reset and
     * userProps becomes null, so nothing stale is merged into device info later.
     */
    public static void setUserProps(int triggeType, String jsonValue) {
        triggerType = triggeType;
        try {
            userProps = new JSONObject(jsonValue);
            UserStatistic.getInstance().setUserProps(userProps);
            saveTempProps();
            UserStatistic.getInstance().report();
        } catch (JSONException e) {
            resetTriggerType();
            clearUserProps();
            e.printStackTrace();
        }

    }

    private static void resetTriggerType() {
        triggerType = 0;
    }

    /**
     * Returns the cached map if there is one. Otherwise the source is, in order, the in-memory
     * snapshot, UserStatistic, and finally the preferences string. An empty stored string returns
     * null without caching, so later calls try again. Keys or string values longer than 100
     * characters are skipped, and only numbers and booleans are kept besides strings. For example,
     * {"lvl":3,"o":{}} yields {lvl=3}. A stored string that is not valid JSON makes this throw
     * JSONException.
     */
    public static Map<String, Object> getUserProps() throws JSONException {
        if (cachedUserProps == null) {
            if (tempProps == null) {
                tempProps = UserStatistic.getInstance().getTempProps();
                if (tempProps == null) {
                    String jsonTemp = SharedPreferencesUtil.getInstance().getString("NDS_USE_TEMP_PROPS", "");
                    if ("".equals(jsonTemp)) {
                        return null;
                    }
                    tempProps = new JSONObject(jsonTemp);
                }
            }

            Map<String, Object> result = new ArrayMap<>();
            Iterator<String> keys = tempProps.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object obj = tempProps.get(key);
                if (key.length() > 100) {
                    continue;
                }
                if (obj instanceof String) {
                    if (((String) obj).length() <= 100) {
                        result.put(key, obj);
                    }
                } else if (obj instanceof Integer || obj instanceof Float ||
                        obj instanceof Long || obj instanceof Double ||
                        obj instanceof Boolean) {
                    result.put(key, obj);
                }
            }
            cachedUserProps = result;
        }
        return cachedUserProps;
    }

    /**
     * The value is stored in UserStatistic and snapshotted even if the report is dropped because
     * the user pipeline is not initialized yet.
     */
    public static void setUserProp(String key, String value) {
        UserStatistic.getInstance().setUserProp(key, value);
        saveTempProps();
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
            reportUserProps(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the signed params once, then sends them as a JSON body and blocks the calling thread
     * on the future. Returns the response string, or null on an execution error or an interrupt.
     */
    private static Object postRequest(final Context context, String url, final String paramsStr, final boolean userTestServer, final boolean ver3Dot8Supported) {
        RequestFuture<String> future = RequestFuture.newFuture();
        final Map<String, String> params = buildSignedParams(paramsStr, ver3Dot8Supported);
        StringRequest request = new StringRequest(Request.Method.POST,
                url, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            // Flattens the params into one JSON object with apiVer, ENCODE_DATA and sign. The
            // object is AES-encrypted with the request's random key when framework encryption is
            // on, and sent as plain UTF-8 for the test server.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = getParams();
                JSONObject value = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        value.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String body = value.toString();
                Logger.LogD(TAG_NAME, "【NDStatistic】 request json string = " + body);
                try {
                    return useFrameworkEncryption() ?
                            EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(body,
                                    getRandomKey()).getBytes("utf-8") : body.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body,
                            "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s", "utf-8");
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                headers.put("Charset", "UTF-8");
                headers.put("Accept-Encoding", "gzip,deflate");
                headers.put("Content-Encoding", "gzip");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            /**
             * true传输的是密文的jsonObject数据
             * false传输的是明文的jsonObject数据
             */
            @Override
            protected boolean useFrameworkEncryption() {
                // Test-server requests travel in plain text; every other request uses the
                // framework encryption.
                return !userTestServer;
            }
        };
        // The shared tag groups these requests with the user-info posts in the request queue.
        request.setTag("NDStatisticsThread");
        // A 5000 ms timeout with zero retries means each call makes exactly one network attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get(); // this will block
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interrupt; the
            // method then returns null.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps both null and "" to null, so that org.json leaves the key out.
     */
    private static String nullIfEmpty(String str) {
        if (str == null || "".equals(str)) {
            return null;
        } else {
            return str;
        }

    }

    /**
     * Runs once per init, so these values stay fixed for the session. _user_id is always sent as
     * an empty string, and _fst_open_time uses millisecond precision in the Asia/Shanghai zone.
     * The app version, OS version and carrier are added only in register-event mode;
     * buildCommonParams covers the other mode.
     */
    private static JSONObject buildGlobalProps(Context context) {
        DeviceInfoProvider2 deviceInfoProvider2 = DeviceInfoProvider2.getInstance(context);
        Map<String, Object> deviceInfo = deviceInfoProvider2.getDeviceInfo();
        String _mac = DevicesUtils.getLocalMacAddress2(context);
        String _ANDROID_ID = DevicesUtils.getAndroidId();
        String _imei = DevicesUtils.getImei();
        String _imsi = DevicesUtils.getImsi();
        String _devsn = DevicesUtils.getSerialNumber();
        TimeZone zone = TimeZone.getTimeZone("Asia/Shanghai");
        long fstOpen = AppInstallInfo.getInstance().getCurrentInstallTime(context);
        DateFormat fdate = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        fdate.setTimeZone(zone);
        String fstOpenTime = fdate.format(new Date(fstOpen));
        String language = DevicesUtils.getLanguageCode(context);
        int isRoot = DevicesUtils.isRooted() ? 1 : 0;
        int isTablet = DevicesUtils.isTablet(context) ? 1 : 0;
        float zoneOffset = LocationUtils.getTimezoneOffsetHours();

        JSONObject json = new JSONObject();
        try {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                String appIdProd = AppIdUtils.getAppId(UserAppHelper.curApp());
                json.put(StatKeys.APP_KEY, appIdProd);
            } else {
                json.put(StatKeys.APP_KEY, UserAppHelper.getUmengAppKey());
            }

            json.put("_dev_id", DevicesUtils.getDeviceId(false));
            json.put("_user_id", "");
            json.put("_mfr", deviceInfo.get("_mfr"));
            json.put("_brand", deviceInfo.get("_brand"));
            json.put("_ori_chnl", UserAppHelper.getUmengChannel());
            json.put("_chnl2_flag", ChannelUtil.getInstance().getChannel2());
            json.put("_chnl", UserAppHelper.getAppChannelStatic());
            json.put("_pkg", UserAppHelper.getAppPkgName(context));
            json.put("_mac", _mac);
            json.put("_ad_id", getAdzAppId());
            json.put("_imei", _imei);
            json.put("_imsi", _imsi);
            json.put("_devsn", _devsn);
            json.put("_andr_id", _ANDROID_ID);
            json.put("_chnl_group", ChannelUtil.getInstance().getGroup());
            json.put("_zone_offset", zoneOffset);

            if (isRegisterEvent()) {
                json.put("_app_ver", UserAppHelper.getVersionName(context));
                json.put("_os_ver", deviceInfo.get("_os_ver"));
                json.put("_carrier", deviceInfo.get("_carrier"));
            }
            json.put("_chnl_flag", ChannelUtil.getInstance().getFlag());
            json.put("_chnl_country", ChannelUtil.getInstance().getCountry());
            json.put("_chnl_azb", ChannelUtil.getInstance().getChannelIdAzb());
            json.put("_chnl_ab", ChannelUtil.getInstance().getAbChannelId());
            String glesVersion = GlesVersionUtil.getGlesVersion(UserAppHelper.getTopAct());
            json.put("opengl_es_type", glesVersion);
            json.put("_lang", language);
            json.put("_if_tablet", isTablet);
            json.put("_is_broken", isRoot);
            json.put("_fst_open_time", fstOpenTime);
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                json.put("proxy", "1");
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return json;

    }

    /**
     * Same checks as reportEvent, but the event is only added to the queue; sending waits for the
     * interval or an explicit flush.
     */
    public static void reportEventFiltered(String eventName, String jsonObj) {
        if (!initialized) {
            logDebug("统计SDK未初始化，丢弃传入事件" + eventName);
            LogHelper.info(TAG_NAME, "");
            return;
        }
        if (isEventFiltered(eventName)) {
            LogHelper.info(TAG_NAME, eventName + "在过滤名单中，不上报");
            return;
        }
        try {
            JSONObject eventJsPrpt;
            eventJsPrpt = new JSONObject(jsonObj);
            JSONObject event = buildCommonParams(UserAppHelper.curApp(), eventJsPrpt);
            EventStatistic.getInstance().addEvent(eventName, event);
        } catch (JSONException e) {
            e.printStackTrace();
            logDebug("Json Format Error!");
        }
    }

    /**
     * APM events from the APM BuglyProvider: reported like any event, then sent at once.
     */
    public static void onApmEvent(String eventName, String json) {
        // If the helper is not initialized, the event is dropped and the flush is a no-op.
        reportEventFiltered(eventName, json);
        flushPending();
    }

    static void onHostRequestFailed(String bizId) {
        switchHostIfNeeded(bizId);
    }

    /**
     * A successful request puts that bizId back on the primary host with a zero failure count;
     * with switching off, nothing changes.
     */
    private static void resetCounter(String bizId) {
        if (!isHostSwitchOn()) {
            logDebug("当前不支持HOST切换");
            return;
        }
        if ("event".equals(bizId)) {
            eventRequestCount = 0;
            eventHostSwitched = false;
            logDebug("[EVENT] 重置请求");
        } else if ("ads".equals(bizId)) {
            adsRequestCount = 0;
            adsHostSwitched = false;
            logDebug("[ADS] 重置请求");
        }
    }

    /**
     * Defaults to false for the SDK app type and true otherwise, and is cached for the process.
     * The result decides the API version, the fields that go into global props and common params,
     * and how responses are parsed.
     */
    private static boolean isRegisterEvent() {
        if (userRegisterFlag == null) {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                userRegisterFlag = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", false);
            } else {
                userRegisterFlag = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", true);
            }
        }
        return userRegisterFlag;
    }

    private static void clearUserProps() {
        userProps = null;
    }

    static void logUserInfo(String msg) {
        Logger.LogD(TAG_NAME + "【User Info】", msg);
    }

    /**
     * Compares the value with the last one stored for this event name and reports user info only
     * when they differ or when no non-empty value was stored. For example, "A" reports and is
     * saved, a second "A" does nothing, and "B" reports again. A null value or an empty name is
     * ignored, and a stored empty value counts as absent.
     */
    public static void reportInfoIfChanged(String eventName, String value) {
        if (value == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        String key = "ND_INFO_FETCHED_" + eventName;
        String oldValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), key, null);
        if (!TextUtils.isEmpty(oldValue)) {
            if (!oldValue.equals(value)) {
                Logger.LogD("满足" + eventName + "上报条件，即将开始上报");
                NDStatisticHelper.flushUserInfo();
                SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), key, value);
            }
        } else {//空也需要上报一次吧
            Logger.LogD("满足" + eventName + "上报条件，即将开始上报");
            NDStatisticHelper.flushUserInfo();
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), key, value);
        }
    }

    /**
     * Writes only when the saved version is missing or different, so repeated saves of the same
     * version do not touch preferences.
     */
    private static void updateRequestVersion(Context context) {
        String requestVersionValue = NDStatisticHelper.getSavedRequestVersion(context);
        String curVersionValue = UserAppHelper.getVersionName(context);
        if (requestVersionValue == null || !requestVersionValue.equals(curVersionValue)) {
            saveRequestVersion(context, curVersionValue);
        }
    }

    public static void flushUserInfo() {
        UserStatistic.getInstance().report();
    }

    static String getAdzAppIdValue() {
        return getAdzAppId();
    }

    /**
     * Runs initSdk early only when pre-init is allowed and it has not run yet. init then skips
     * initSdk, so this call must come before init for events to work.
     */
    public static void preInit(Context context) {
        if (canPreInit()) {
            if (!initialized) {
                logDebug("预初始化SDK");
                initSdk(context);
            }
        }
    }

    /**
     * Same encryption and signature as buildSignedParams but without apiVer; it is rebuilt each
     * time getParams is called.
     */
    private static Map<String, String> buildPostParams(final String paramsStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ENCODE_DATA", CryptoUtil.encryptWithSlot5(paramsStr));
        try {
            String sign = CryptoUtil.md5Utf8(paramsStr);
            params.put("sign", sign);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return params;
    }

    /**
     * Returns -1 until the interval callback has run once.
     */
    static int getReportInterval() {
        return reportInterval;
    }

    /**
     * Same blocking pattern and single 5 second attempt as postRequest. The body comes from the
     * request's default handling of getParams rather than from a custom JSON body; the result is
     * the response string, or null on an error or an interrupt.
     */
    private static Object postUserInfo(final Context context, String url, final String paramsStr, final boolean userTestServer) {
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest request = new StringRequest(Request.Method.POST,
                url, future, future) {
            @Override
            public String getBizName() {
                return HostConstants.EVENT.getBizName();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return buildPostParams(paramsStr);
            }

            /**
             * true传输的是密文的jsonObject数据
             * false传输的是明文的jsonObject数据
             */
            @Override
            protected boolean useFrameworkEncryption() {
                return !userTestServer;
            }
        };
        request.setTag("NDStatisticsThread");
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get(); // this will block
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
}
