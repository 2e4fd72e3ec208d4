package com.common.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;

/**
 * @ClassNmae AppIdUtils
 * @Description 应用标识: the app id (the SDK host's id, else the statistics app key), the statistics
 * (Umeng) app key of the manifest, the Bugly key and the AppsFlyer id. Values set at run time are kept
 * in the app's preferences and win over the built-in ones.
 */
public class AppIdUtils {
    private static final String KEY_APP_ID = "DBT_APP_ID";
    private static final String KEY_UMENG_KEY = "UMENG_APPKEY";
    private static final String KEY_BUGLY_KEY = "BUGLY_KEY";
    /** Where AppsFlyerCommon keeps the AppsFlyer id once it has one. */
    private static final String KEY_APPSFLYER_ID = "APPSFLY_ID";

    private static AppIdUtils instance;

    private AppIdUtils() {
    }

    public static synchronized AppIdUtils getInstance() {
        if (instance == null) {
            instance = new AppIdUtils();
        }
        return instance;
    }

    private static String pref(Context context, String key) {
        return SharedPreferencesUtil.getInstance().getString(context, key, "");
    }

    /** The app id of the current app. */
    public String getAppId() {
        return getAppId(UserAppHelper.curApp());
    }

    /** The app id: the one set, else the statistics app key. */
    public static String getAppId(Context context) {
        String appId = pref(context, KEY_APP_ID);
        return TextUtils.isEmpty(appId) ? getAppUmengKey(context) : appId;
    }

    public static void setAppId(Context context, String appId) {
        SharedPreferencesUtil.getInstance().setString(context, KEY_APP_ID, appId);
    }

    /** The statistics app key of the current app. */
    public String getUmengAppKey() {
        return getAppUmengKey(UserAppHelper.curApp());
    }

    /** The statistics app key: the one set, else the manifest meta-data UMENG_APPKEY. */
    public static String getAppUmengKey(Context context) {
        String key = pref(context, KEY_UMENG_KEY);
        return TextUtils.isEmpty(key) ? CommonUtil.getAndroidValue(context, "UMENG_APPKEY") : key;
    }

    public static void setUmengKey(Context context, String key) {
        SharedPreferencesUtil.getInstance().setString(context, KEY_UMENG_KEY, key);
    }

    /** The Bugly key: the one set, else the build constant BUGLY_KEY. */
    public static String getBuglyKey(Context context) {
        String key = pref(context, KEY_BUGLY_KEY);
        return TextUtils.isEmpty(key) ? ConstantReader.getAdsContantValueString("BUGLY_KEY", "") : key;
    }

    public static void setBuglyKey(Context context, String key) {
        SharedPreferencesUtil.getInstance().setString(context, KEY_BUGLY_KEY, key);
    }

    /** The AppsFlyer id of this install; "" until AppsFlyer has given one. */
    public static String getAppsflyerId(Context context) {
        return pref(context, KEY_APPSFLYER_ID);
    }

    /** The company name of the build (constant CompanyName); "" when there is none. */
    public static String getCompanyName() {
        return ConstantReader.getAdsContantValueString("CompanyName", "");
    }
}
