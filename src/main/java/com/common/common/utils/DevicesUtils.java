/*
 * Gathers device, locale, memory, CPU and telephony facts for the app, and keeps most of them in
 * static fields after the first successful lookup so later calls skip the system or helper query.
 * Identifier reads (Android ID, MAC, OAID, device ID, ABI list) first consult PrivacyHelper and
 * return an empty or null value when collection is not allowed. getDeviceId builds one lasting
 * identifier from a chain of fallbacks and stores it both in UserAppHelper and in
 * SharedPreferences, so it survives relaunches. App key, tag and version come only from
 * setAppInfo. The online country code flows from LocationUtils through a callback into a stored
 * preference.
 */
package com.common.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Debug;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.UserAppHelper;

import app.facade.DeviceInfoHelper;
import app.privacy.PrivacyHelper;
import app.route.facade.OaidFacade;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesUtils {
    /**
     * Set only by setAppInfo, and empty until that call.
     */
    private static String deviceTag = "";
    /**
     * Null means not yet looked up; once set, even to empty, getAndroidId keeps returning it.
     */
    private static String androidIdCache;
    private static String localMacCache;
    private static String imeiCache;
    private static String imsiCache;
    /**
     * Zero marks "not computed"; getCpuCoreCount never stores zero, because it falls back to one.
     */
    private static int cpuCoreCount = 0;
    private static String operatorNameCache;
    private static String networkOperatorCode;
    private static String wifiSsid = "";
    /**
     * Zero marks "not computed", so if the system reports zero total memory, the query runs again
     * on every call.
     */
    private static long totalMemoryCache = 0;
    private static String customParam = "";
    private static String appVersion = "";
    /**
     * Null until getOaid finds a non-empty value; an empty result is not treated as final.
     */
    private static String oaid = null;
    private static String appKey = "";

    /**
     * Receives the lowercase code from the stored preference or from the location lookup, or an
     * empty string when the lookup fails or yields no code.
     */
    public interface IsoCountryCodeCallback {
        void onIsoCountryCodeResult(String isoCountryCode);
    }

    public static String getDeviceTag() {
        return deviceTag;
    }

    /**
     * Asks ActivityManager on every call with no caching, unlike getTotalMemory; the value is in
     * bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Returns the cached name when present. Otherwise it maps the SIM operator code through the
     * table, then falls back to the SIM operator name, and caches whichever is found first. If
     * neither is found or a helper throws, nothing is cached and the previous value is returned,
     * which is null at first.
     */
    public static String getOperatorName() {
        if (!TextUtils.isEmpty(operatorNameCache)) {
            return operatorNameCache;
        }

        // Rebuilt on every uncached call. Several operator codes share one display name: both
        // 46000 and 46007 give the same entry.
        Map<String, String> netType = new HashMap<String, String>() {{
            put("46000", "中国移动");
            put("46002", "中国移动");
            put("46007", "中国移动");
            put("46008", "中国移动");
            // 中国联通
            put("46001", "中国联通");
            put("46006", "中国联通");
            put("46009", "中国联通");
            // 中国电信
            put("46003", "中国电信");
            put("46005", "中国电信");
            put("46011", "中国电信");
            // 中国卫通
            put("46004", "中国卫通");
            // 中国铁通
            put("46020", "中国铁通");
        }};
        try {
            String simOperator = DeviceInfoHelper.getSimOperator();
            // A code absent from the table falls through to the operator name instead of giving an
            // empty result.
            if (!TextUtils.isEmpty(simOperator) && netType.containsKey(simOperator)) {
                operatorNameCache = netType.get(simOperator);
                return operatorNameCache;
            }
            String simOperatorName = DeviceInfoHelper.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                operatorNameCache = simOperatorName;
                return operatorNameCache;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorNameCache;
    }

    /**
     * Resolution order is the privacy gate, then the in-memory global, then the stored preference,
     * then a fresh value derived from the Android ID, the IMEI or a random UUID. Whatever is
     * produced is written to both the global and the preference, so a random fallback becomes the
     * lasting ID after the first call. With mustHave set, an empty result gets a toast instead of
     * a random UUID.
     */
    public static String getDeviceId(boolean mustHave) {
        if (!PrivacyHelper.isUserInfoCollectAllowedNoLog()) {
            return "";
        }

        String gdbtDeviceId = UserAppHelper.g_dbt_devceid;
        if (!TextUtils.isEmpty(gdbtDeviceId)) {
            return gdbtDeviceId;
        }
        String imeiFileName = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "DBT_DEVICEID", "");
        try {
            if (!TextUtils.isEmpty(imeiFileName)) {
                UserAppHelper.g_dbt_devceid = imeiFileName;
                return imeiFileName;
            }
            String androidID = getAndroidId();
            if (TextUtils.isEmpty(androidID) && mustHave) {
                // When this throw lands in the catch below, imeiFileName still holds the empty
                // preference value, so the mustHave branch further down shows the toast.
                throw new AppRuntimeException("错误：不支持的设备");
            }
            // A non-empty Android ID other than the one excluded constant becomes a name-based
            // UUID of its UTF-8 bytes, so the same Android ID always yields the same device ID.
            if (!TextUtils.isEmpty(androidID) && !"9774d56d682e549c".equals(androidID)) {
                imeiFileName = UUID.nameUUIDFromBytes(androidID.getBytes("UTF-8")).toString();
            } else if (ContextCompat.checkSelfPermission(UserAppHelper.curApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                imeiFileName = UUID.randomUUID().toString();
            } else {
                String imei = getImei();
                if (!TextUtils.isEmpty(imei)) {
                    // An IMEI of "0" or one starting with "000" is hashed into a name-based UUID;
                    // any other non-empty IMEI is used raw as the ID.
                    if ("0".equals(imei) || imei.startsWith("000")) {
                        imeiFileName = UUID.nameUUIDFromBytes(imei.getBytes("UTF-8")).toString();
                    } else {
                        imeiFileName = imei;
                    }
                } else {
                    imeiFileName = UUID.randomUUID().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every branch above assigns a non-empty value, so this is empty only after an exception.
        // With mustHave the empty value is still stored below, and the next call runs the whole
        // derivation again because the empty checks treat it as absent.
        if (TextUtils.isEmpty(imeiFileName)) {
            if (mustHave) {
                UserAppHelper.showToast(UserAppHelper.curApp(), "错误：不支持的设备");
            } else {
                imeiFileName = UUID.randomUUID().toString();
            }
        }
        UserAppHelper.g_dbt_devceid = imeiFileName;
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "DBT_DEVICEID", imeiFileName);
        return imeiFileName;
    }

    /**
     * The masked screen-size class is compared against the large class, so large and xlarge
     * screens both count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * SDK level 30 with release "11" gives "30,11".
     */
    public static String getOsVersion() {
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    /**
     * Empty results are not kept, so a later call asks the helper again.
     */
    public static String getImei() {
        if (TextUtils.isEmpty(imeiCache)) {
            imeiCache = DeviceInfoHelper.getDeviceId();
        }
        return imeiCache;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void clearWifiSsid(Context context) {
        wifiSsid = "";
    }

    /**
     * Reads only the first line and accepts just the form "0-N", returning N+1: "0-7" gives 8. A
     * single "0", a list such as "0-3,5", or an IOException gives 0, which getCpuCoreCount treats
     * as "try the next source".
     */
    private static int readCpuCountFromFile(String cpuSetFile) {
        int core_count = 0;
        InputStream is = null;
        try {
            is = new FileInputStream(cpuSetFile);
            BufferedReader buf = null;
            buf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String fStr = buf.readLine();
            buf.close();
            if (fStr != null && fStr.matches("0-[\\d]+$")) {
                int core_count2 = 0;
                String[] lArr = fStr.split("-");
                if (lArr != null && lArr.length > 1)
                    core_count2 = Integer.parseInt(lArr[1]);
                core_count = core_count2 + 1;
            } else {
                core_count = 0;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return core_count;
    }

    /**
     * A random version-4 UUID in its 36-character string form.
     */
    public static String generateRandomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * Runs getprop for the kernel qemu property and treats the value 1 as an emulator. An unset
     * property prints no line, so Integer.valueOf throws NumberFormatException and the result
     * stays false; an IOException also leaves false.
     */
    public static boolean isEmulator() {
        boolean isEmulator = false;
        Process process = null;
        DataOutputStream os = null;
        try {
            String kernelQemu = "getprop ro.kernel.qemu";
            process = Runtime.getRuntime().exec(kernelQemu);
            os = new DataOutputStream(process.getOutputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), "GBK"));
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            isEmulator = Integer.valueOf(reader.readLine()).intValue() == 1;
        } catch (NumberFormatException e) {
            // 属性未设置时输出为空，视为非模拟器
        } catch (IOException e) {
        } catch (InterruptedException e) {
            Logger.LogE("COM-DevicesUtils", "Interrupted!" + e);
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
            }
            UserAppHelper.LogD("com.droider.checkqemu", "run finally");

        }
        return isEmulator;
    }

    /**
     * The music stream's volume as a percent of its maximum, truncated: 7 of 15 gives 46.66,
     * returned as 46. Returns -1 when the audio service is missing or the call throws.
     */
    public static int getMediaVolumePercent() {
        int ret = -1;
        try {
            AudioManager audioManager = (AudioManager) UserAppHelper.curApp().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float v = current * 100.0f / max;
                ret = (int) v;
            }
        } catch (Exception e) {
            Logger.LogD("getMediaVolume exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * The only setter for the values read back by getAppKey, getDeviceTag and getAppVersion; until
     * it runs they are empty strings.
     */
    public static void setAppInfo(String internalKey, String tag, String appVersion) {
        DevicesUtils.appKey = internalKey;
        DevicesUtils.deviceTag = tag;
        DevicesUtils.appVersion = appVersion;
    }

    /**
     * Returns the locale's toString with three newer language codes swapped for the legacy forms
     * Java uses: "he_IL" becomes "iw_IL". replaceFirst hits the leading language part, because
     * toString starts with it.
     */
    @Deprecated
    public static String getLanguageCode(Context context) {
        Locale locale = getLocale(context);
        String languageCode = locale.toString();
        switch (locale.getLanguage()) {
            case "he":
                languageCode = languageCode.replaceFirst("he", "iw");
                break;
            case "id":
                languageCode = languageCode.replaceFirst("id", "in");
                break;
            case "yi":
                languageCode = languageCode.replaceFirst("yi", "ji");
                break;
        }
        return languageCode;
    }

    /**
     * Caches the subscriber ID only when it is non-empty. getImsi reads the same source into a
     * separate cache field.
     */
    public static String getNetworkOperatorCode() {
        if (TextUtils.isEmpty(networkOperatorCode)) {
            networkOperatorCode = DeviceInfoHelper.getSubscriberId();
        }
        return networkOperatorCode;
    }

    public static String getCustomParam() {
        return customParam;
    }

    /**
     * Returns the bytes of the first signing certificate, or null if the package lookup throws or
     * the signature array is empty.
     */
    public static byte[] getAppSignature(Context context) {
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return pi.signatures[0].toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks run in order and stop at the first match, each reporting a numbered reason. They are:
     * no Android ID; emulator values in product, board, hardware or codename; an SDK model; a
     * debugger attached to a non-debug build; a network operator named "Android". Any exception
     * also gives true, so only a device that passes every check gets false.
     */
    public static boolean isSimulator(Context context) {
        boolean result = true;

        try {
            String androidIdString = "";
            try {
                // A throwing helper leaves the ID empty, which is then handled as reason 1.
                androidIdString = DeviceInfoHelper.getAndroidId();
            } catch (Exception e) {
            }
            String simOperatorName = DeviceInfoHelper.getNetworkOperatorName();

            if (TextUtils.isEmpty(androidIdString)) {
                result = true;
                BaseActivityHelper.reportError(context, "测试到模拟器了,原因:1");
            } else {
                String product = Build.PRODUCT;
                if ("google_sdk".equals(product) || "sdk".equals(product) || "generic".equals(Build.BOARD) || "goldfish".equals(Build.HARDWARE) || "generic".equals(Build.VERSION.CODENAME)) {
                    result = true;
                    // The report lists product, board, brand, device, model, hardware and codename
                    // in that order.
                    product = String.format(Locale.ENGLISH
                            , "测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s"
                            , product, Build.BOARD, Build.BRAND, Build.DEVICE, Build.MODEL, Build.HARDWARE, Build.VERSION.CODENAME);
                    BaseActivityHelper.reportError(context, product);
                } else if ("sdk".equals(Build.MODEL) || Build.MODEL.contains("Android SDK built for x86")) {
                    result = true;
                    product = String.format(Locale.ENGLISH
                            , "测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s"
                            , product, Build.BOARD, Build.BRAND, Build.DEVICE, Build.MODEL, Build.HARDWARE, Build.VERSION.CODENAME);
                    BaseActivityHelper.reportError(context, product);
                } else if (Debug.isDebuggerConnected() && !UserAppHelper.isDebugVersion()) {
                    result = true;
                    BaseActivityHelper.reportError(context, "测试到模拟器了,原因:3");
                } else if ("Android".equalsIgnoreCase(simOperatorName)) {
                    result = true;
                    BaseActivityHelper.reportError(context, "测试到模拟器了,原因:5");
                } else {
                    result = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result = true;
        }

        return result;
    }

    /**
     * Counts entries named "cpu" plus exactly one digit, so cpu0 through cpu9 match while cpu10 or
     * cpufreq do not. A missing directory gives null from listFiles and a count of 0.
     */
    private static int countCpuFiles(String cpuDir) {
        int core_count = 0;
        File[] files = new File(cpuDir).listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });
        if (files != null) core_count = files.length;
        return core_count;
    }

    public static String getDeviceModelInfo() {
        //厂商+产品+品牌+型号
        return Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL;
    }

    /**
     * Caches the first result, including the empty one produced under the occasion limit or with
     * no context available, so later calls never ask the helper again. The privacy gate is still
     * checked on every call.
     */
    public static String getLocalMacAddress2(Context context) {
        if (!PrivacyHelper.isUserInfoCollectAllowedNoLog()) {
            return "";
        }
        if (localMacCache == null) {
            localMacCache = "";
            if (!PrivacyHelper.isOccasionLimited()) {
                // A null argument falls back to the current application context.
                if (context == null) {
                    context = UserAppHelper.curApp();
                }
                if (context != null) {
                    Logger.LogD("test, doInitAppInMainProcess getLocalMacAddress end");
                    localMacCache = DeviceInfoHelper.getMac();
                }
            }
            if (localMacCache == null) {
                localMacCache = "";
            }
        }
        return localMacCache;
    }

    /**
     * When a code is already stored, the callback runs synchronously with it; otherwise it fires
     * from the location request.
     */
    public static void fetchOnlineCountryCode(final IsoCountryCodeCallback callback) {
        Logger.LogD("COM-DevicesUtils", "getOnlineOsCountryCode");
        // Uses the top activity as the preferences context, the same one the success handler
        // writes with.
        String isoCountryCode = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getTopAct(), "online_iso_country_code", "");
        if (isoCountryCode.equals("")) {
            requestOnlineCountryCode(callback);
        } else {
            callback.onIsoCountryCodeResult(isoCountryCode);
        }
    }

    /**
     * On Android N and above this takes the top entry of the user's locale list; earlier versions
     * use the JVM default locale.
     */
    @Deprecated
    public static Locale getLocale(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
    }

    /**
     * Short standard-time name of the default zone; the fixed "GMT+08:00" is used when the lookup
     * raises AssertionError.
     */
    public static String getTimeZoneName(Context context) {
        String timeZoneName;
        try {
            timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            e.printStackTrace();
            timeZoneName = "GMT+08:00";
        }
        return timeZoneName;
    }

    /***
     *
     *  获取系统国家信息,如 cn
     */
    @Deprecated
    public static String getCountryCode(Context context) {
        // Chinese is split by region value: region 2 gives "tw" and any other region gives "cn".
        // Spanish with region 7 becomes "mx", and every other language code is returned unchanged.
        String country = LocaleUtils.getInstance().getLanguage(context);
        int region = LocaleUtils.getInstance().getRegion(context);
        if (country.equals(Locale.CHINESE.getLanguage())) {
            if (region == 2) {
                country = "tw";
            } else {
                country = "cn";
            }
        } else if (country.equals("es")) {
            if (region == 7) {
                country = "mx";
            }
        }
        return country;
    }

    /**
     * The limit is 3 GiB, 3221225472 bytes, and the test is inclusive. The trailing L makes the
     * last multiply long. A total of 0 also passes.
     */
    public static boolean isMemoryBelow3Gb(Context context) {
        return getTotalMemory(context) <= 3 * 1024 * 1024 * 1024L;
    }

    /**
     * Region 2 maps to "zh_TW" and region 1 to "zh_CN"; any other region gives an empty string.
     */
    public static String getLocaleTag(Context context) {
        String ret = "";
        int region = LocaleUtils.getInstance().getRegion(context);
        if (region == 2) {
            ret = "zh_TW";
        } else if (region == 1) {
            ret = "zh_CN";
        }
        return ret;
    }

    /**
     * Looks for an su binary in five system directories and returns true at the first hit; file
     * errors are swallowed and give false.
     */
    public static boolean isRooted() {
        // 渠道为 OPPO 时直接返回 false
        String channel = ChannelUtil.getInstance().getChannelName();
        // For this channel the file probe is skipped entirely.
        if (Channel.OPPO.equals(channel)) {
            return false;
        }

        String[] paths = {"/system/bin/", "/system/xbin/",
                "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads the primary ABI through getprop. "unKnow" is returned only when starting or reading
     * the process throws IOException.
     */
    public static String getCpuAbi() {
        String cpuAbi = "unKnow";
        Process p = null;

        try {
            p = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            cpuAbi = reader.readLine();
            reader.close();
            Logger.LogD("COM-DevicesUtils", "cpu abi 为 " + cpuAbi);
        } catch (IOException e) {
            Logger.LogD("COM-DevicesUtils", "获取 cpu abi 失败，返回 unKnow");
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return cpuAbi;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * The 1024L widens the product to long before it can overflow int, so 4 gives 4294967296. The
     * comparison is inclusive, and a total of 0 passes.
     */
    public static boolean isMemoryAtMostGb(Context context, int maxMemoryGb) {
        long maxMemory = maxMemoryGb * 1024L * 1024 * 1024;
        return getTotalMemory(context) <= maxMemory;
    }

    /**
     * Returns 32 lowercase hex characters for the digest, or "" if it fails.
     */
    public static String md5Hex(byte[] src) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(src);
            byte[] b = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0, len = b.length; i < len; i++) {
                // Bytes are signed, so -1 becomes 255 ("ff"). Values under 16 get a leading zero,
                // so 10 becomes "0a".
                int n = b[i];
                if (n < 0) {
                    n += 256;
                }
                if (n < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(n));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceCpuInfo(Context context) {
        return DeviceInfoHelper.getOsCountryCode();
    }

    /**
     * Gives a comma-joined list in the form "a,b". The 64-bit list is used whenever it is
     * non-empty. Returns "" when collection is not allowed.
     */
    public static String getSupportedAbis() {
        String abis = "";
        if (!PrivacyHelper.isUserInfoCollectAllowedNoLog()) {
            return "";
        }
        try {
            // A device with any 64-bit ABI reports only the 64-bit list; 32-bit ABIs are never
            // joined alongside it.
            if (Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
                    if (i == 0) {
                        abis = Build.SUPPORTED_64_BIT_ABIS[i];
                    } else {
                        abis += "," + Build.SUPPORTED_64_BIT_ABIS[i];
                    }
                }
            } else if (Build.SUPPORTED_32_BIT_ABIS != null) {
                for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
                    if (i == 0) {
                        abis = Build.SUPPORTED_32_BIT_ABIS[i];
                    } else {
                        abis += "," + Build.SUPPORTED_32_BIT_ABIS[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abis;
    }

    /**
     * Requires a positive total so that a lookup reporting 0 does not count. Exactly 1073741824
     * bytes still counts.
     */
    public static boolean isMemoryBelow1Gb(Context context) {
        long totalMemory = getTotalMemory(context);
        return totalMemory > 0 && totalMemory <= 1024 * 1024 * 1024;
    }

    /**
     * Total RAM in bytes, fetched from ActivityManager once and then served from the cache.
     */
    public static long getTotalMemory(Context context) {
        if (0 != totalMemoryCache) {
            return totalMemoryCache;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        totalMemoryCache = memoryInfo.totalMem;
        return totalMemoryCache;
    }

    /**
     * Builds a single comma-separated line describing the build and environment. SP holds the
     * mapped carrier name, LANG the language tag, and TABLET the isTablet result.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getDeviceInfoString() {
        String carrier = getNetworkOperatorCode();
        // Only codes starting with 46000, 46002, 46001 or 46003 get an English carrier name. Any
        // other non-empty code becomes empty, and an empty code is left as is.
        if (!TextUtils.isEmpty(carrier)) {
            if (carrier.startsWith("46000") || carrier.startsWith("46002")) {
                carrier = "China Mobile";
            } else if (carrier.startsWith("46001")) {
                carrier = "China Unicom";
            } else if (carrier.startsWith("46003")) {
                carrier = "China Telecom";
            } else {
                carrier = "";
            }
        }

        // Empty when info collection is not allowed.
        String cpu_abi = getSupportedAbis();
        String ret = String.format(Locale.ENGLISH,
                "MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,"
                        + "HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,"
                        + "RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,"
                        + "LANG:%s,TABLET:%b",
                Build.MANUFACTURER,
                Build.BRAND,
                Build.BOARD,
                Build.MODEL,
                Build.PRODUCT,
                Build.DISPLAY,
                Build.HARDWARE,
                cpu_abi,
                Build.DEVICE,
                Build.FINGERPRINT,
                Build.BOOTLOADER,
                Build.HOST,
                Build.getRadioVersion(),
                Build.TAGS,
                Build.TIME,
                Build.TYPE,
                Build.USER,
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.VERSION.INCREMENTAL,
                carrier,
                LocaleUtils.getInstance().getLanguageTag(UserAppHelper.curApp()),
                isTablet(UserAppHelper.curApp())
        );
        return ret;
    }

    /**
     * Tries the possible file, then present, then counting cpuN entries, and takes the first
     * non-zero answer; if all give 0 it reports 1. Since the stored value is never 0, later calls
     * return at once.
     */
    public static int getCpuCoreCount() {
        if (cpuCoreCount != 0) return cpuCoreCount;
        int core_count = 0;
        try {
            core_count = readCpuCountFromFile("/sys/devices/system/cpu/possible");
            if (core_count == 0) {
                core_count = readCpuCountFromFile("/sys/devices/system/cpu/present");
            }
            if (core_count == 0) {
                core_count = countCpuFiles("/sys/devices/system/cpu/");
            }
        } catch (Exception e) {
            core_count = 0;
        }

        if (core_count == 0) core_count = 1;

        cpuCoreCount = core_count;
        Logger.LogD("COM-DevicesUtils", "设备 cpu num " + cpuCoreCount);

        return cpuCoreCount;
    }

    /**
     * Returns the AudioManager ringer mode constant, or -1 when the service is missing or the call
     * throws.
     */
    public static int getRingerMode() {
        int result = -1;
        try {
            AudioManager audioManager = (AudioManager) UserAppHelper.curApp().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                result = audioManager.getRingerMode();
            }
        } catch (Exception e) {
            Logger.LogD("getRingerMode exception:" + e.getMessage());
        }

        return result;
    }

    public static String getWifiSsid() {
        return wifiSsid;
    }

    /**
     * Same as getDeviceId(false): never shows the toast, and falls back to a random UUID.
     */
    public static String getDeviceIdSafe() {
        return getDeviceId(false);
    }

    public static void setCustomParam(String param) {
        customParam = param;
    }

    /**
     * Unlike the other identifier getters, this returns null rather than "" when collection is not
     * allowed. Only a non-empty OAID is cached; under the occasion limit, whatever was cached
     * earlier is returned, which is null at first.
     */
    public static String getOaid() {
        if (!PrivacyHelper.isUserInfoCollectAllowedNoLog()) {
            return null;
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }

        if (!PrivacyHelper.isOccasionLimited()) {
            oaid = OaidFacade.getOAID();
        }
        return oaid;
    }

    /**
     * On success, reads the "isoCode" field of the JSON response and lowercases it; a parse error
     * or missing field leaves "". Failure and parse errors both call back with an empty string.
     */
    private static void requestOnlineCountryCode(final IsoCountryCodeCallback callback) {
        Logger.LogD("COM-DevicesUtils", "getOnlineOsCountryCodeResponse");
        LocationUtils.requestLocation(new LocationUtils.LocationCallback() {
            @Override
            public void onFail(String message) {
                Logger.LogD("COM-DevicesUtils", "下载报错了,报错信息：" + message);
                callback.onIsoCountryCodeResult("");
            }

            @Override
            public void onSuccess(String locationData) {
                Logger.LogD("COM-DevicesUtils", "获取位置信息成功：" + locationData);
                String isoCode = "";
                try {
                    JSONObject jsonObject = new JSONObject(locationData);
                    isoCode = jsonObject.getString("isoCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(isoCode)) {
                    isoCode = isoCode.toLowerCase();
                    // 为空时不保存，下次会重新从网络获取
                    SharedPreferencesUtil.getInstance().setString(UserAppHelper.getTopAct(), "online_iso_country_code", isoCode);
                }
                callback.onIsoCountryCodeResult(isoCode);
            }

        });
    }

    /** Country (ISO code) of the SIM, "" without one. */
    public static String getSimCountryCode() {
        // A missing telephony service gives "".
        TelephonyManager tm = (TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimCountryIso();
    }

    /**
     * Same subscriber ID source as getNetworkOperatorCode, but cached separately in imsiCache.
     */
    public static String getImsi() {
        if (TextUtils.isEmpty(imsiCache)) {
            imsiCache = DeviceInfoHelper.getSubscriberId();
        }
        return imsiCache;
    }

    /** The SIM serial number (ICCID). */
    public static String getICCID() {
        return DeviceInfoHelper.getSimSerialNumber();
    }

    /** The hardware serial number of the device. */
    public static String getSerialNumber() {
        return DeviceInfoHelper.getHardwareSerialNumber();
    }

    /**
     * Like getDeviceInfoString, but puts the Android ID first, has a PhoneNo field that is always
     * empty and the cached operator code in the IMSI field, and has no LANG field.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getDeviceSummary() {
        String carrier = getNetworkOperatorCode();
        if (!TextUtils.isEmpty(carrier)) {
            if (carrier.startsWith("46000") || carrier.startsWith("46002")) {
                carrier = "China Mobile";
            } else if (carrier.startsWith("46001")) {
                carrier = "China Unicom";
            } else if (carrier.startsWith("46003")) {
                carrier = "China Telecom";
            } else {
                carrier = "";
            }
        }

        String cpu_abi = getSupportedAbis();
        // Empty when info collection is not allowed.
        String androidId = getAndroidId();
        String ret = String.format(Locale.ENGLISH,
                "ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,"
                        + "HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,"
                        + "RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,"
                        + "IMSI:%s,SP:%s,TABLET:%b",
                androidId,
                Build.MANUFACTURER,
                Build.BRAND,
                Build.BOARD,
                Build.MODEL,
                Build.PRODUCT,
                Build.DISPLAY,
                Build.HARDWARE,
                cpu_abi,
                Build.DEVICE,
                Build.FINGERPRINT,
                Build.BOOTLOADER,
                Build.HOST,
                Build.getRadioVersion(),
                Build.TAGS,
                Build.TIME,
                Build.TYPE,
                Build.USER,
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.VERSION.INCREMENTAL,
                "",
                networkOperatorCode,
                carrier,
                isTablet(UserAppHelper.curApp())
        );
        return ret;
    }

    /**
     * Checks the privacy gate on every call, then caches the first lookup. An empty result,
     * whether from the occasion limit or from a throwing helper, is kept too, so the value is
     * never looked up again for the life of the process.
     */
    public static String getAndroidId() {
        if (!PrivacyHelper.isUserInfoCollectAllowedNoLog()) {
            return "";
        }
        if (androidIdCache == null) {
            String ret = "";
            if (!PrivacyHelper.isOccasionLimited()) {
                try {
                    ret = DeviceInfoHelper.getAndroidId();
                } catch (Exception ex) {
                }
                if (ret == null) {
                    ret = "";
                }
            }
            androidIdCache = ret;
        }
        return androidIdCache;
    }

    /**
     * Always returns "" and logs an error naming the replacement method.
     */
    @Deprecated
    public static String getMacAddressLegacy() {
        Logger.LogE("getLocalMacAddress is deprecated,please use getLocalMacAddress(Context)");
        return "";
    }

}
