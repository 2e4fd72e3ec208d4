/*
 * Builds the map of request parameters that describe this install: app and package identity,
 * device and OS details, channel flags, locale, a new-user flag, and any user properties from
 * NDStatisticHelper. The map is built on the first call and kept in a field. Later calls only
 * update cache_code and return the same map, so values such as the device ID under the privacy
 * setting stay as they were at first build.
 */
package app.onlineconfig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppIdUtils;
import com.common.common.utils.AppLaunchTracker;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import app.appsflyer.NDStatisticHelper;
import app.privacy.PrivacyHelper;

class ParamsBuilder {

    /**
     * Null until buildParams first gets past its assignment below. After that, every caller gets
     * this same mutable map.
     */
    private Map<String, Object> params;

    private boolean isNewUser() {
        int i = AppLaunchTracker.getInstance().getLaunchCount(UserAppHelper.curApp());
        // A launch count of 0 or 1 counts as a new user, and 2 or more does not. The flag is
        // captured once because the map is cached.
        return i < 2;
    }

    public Map<String, Object> buildParams(Context ctx, String cacheCode) {
        // On a cached map, a null cacheCode leaves any earlier cache_code in place rather than
        // removing it.
        if (null != params) {
            if (null != cacheCode) {
                params.put("cache_code", cacheCode);
            }
            return params;
        }

        try {
            String umengAppKey = UserAppHelper.getUmengAppKey();
            String versionName = UserAppHelper.getVersionName(ctx);
            String appChannelStatic = UserAppHelper.getAppChannelStatic();

            // 如果是SDK，则使用AppId作为dbt_id
            String dbtId = umengAppKey;
            // SDK-type apps send their app ID as _dbt_id, and every other type sends the Umeng app
            // key.
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                dbtId = AppIdUtils.getAppId(UserAppHelper.curApp());
            }

            TimeZone ANDROID = TimeZone.getTimeZone("Asia/Shanghai");
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long firstInstallTime = UserAppHelper.getFirstInstallTime();
            // Install time is always formatted in Asia/Shanghai time, not the device zone. For
            // example, a first-install time of 0 ms formats as 1970-01-01 08:00:00.
            sdf.setTimeZone(ANDROID);
            String installTime = sdf.format(new Date(firstInstallTime));

            int debugStatic = BaseActivityHelper.getAppDebugStatic();
            boolean debugOn = debugStatic != 0;

            // The field is assigned before it is filled. If a later put throws, the partly filled
            // map is kept and returned on every later call. If an exception comes before this
            // line, null is returned and the next call builds again.
            params = new HashMap<>();
            params.put("_pkg", UserAppHelper.getAppPkgName(ctx));
            params.put("_manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
            params.put("_brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
            params.put("zone", UserAppHelper.getOsTimeZone(ctx));
            params.put("_ad_id", BaseActivityHelper.getAdzConfigAppId());
            params.put("_dev_model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
            params.put("_inst_time", installTime);
            params.put("_inst_ver", BaseActivityHelper.getInstallVersion(ctx));
            params.put("_ori_chnl", UserAppHelper.getUmengChannel());
            params.put("_os_version", Build.VERSION.SDK_INT);
            params.put("_chnl_flag", ChannelUtil.getInstance().getFlag());
            params.put("_chnl2_flag", ChannelUtil.getInstance().getChannel2());
            params.put("_chnl_country", ChannelUtil.getInstance().getCountry());
            params.put("_chnl_azb", ChannelUtil.getInstance().getChannelIdAzb());
            params.put("_chnl_ab", ChannelUtil.getInstance().getAbChannelId());

            params.put("_dbt_id", dbtId);
            // 未允许收集用户信息时，使用空设备ID替代
            String mid = "";
            // _dev_id is always present, and stays empty unless the privacy helper allows
            // collecting user info when the map is first built.
            if (PrivacyHelper.isCollectUserInfoAllowed()) {
                mid = UserAppHelper.getDeviceId(false);
            }
            params.put("_dev_id", mid);

            params.put("_chnl", appChannelStatic);
            params.put("lang", LocaleUtils.getInstance().getLocaleTag(ctx));
            params.put("_app_version", versionName);
            // Stored as a Boolean, not a string, unlike proxy below.
            params.put("is_new", isNewUser());
            params.put("_region", DevicesUtils.getDeviceCpuInfo(ctx));
            params.put("client_callback", true);

            if (null != cacheCode) {
                params.put("cache_code", cacheCode);
            }

            // Any non-zero debug status adds is_test; otherwise the key is left out rather than
            // set to false.
            if (debugOn) {
                params.put("is_test", true);
            }
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                params.put("proxy", "1");
            }

            // 如果存在公司名称，则添加参数
            if (!TextUtils.isEmpty(AppIdUtils.getCompanyName())) {
                params.put("_company_name", AppIdUtils.getCompanyName());
            }
            // Sent as a Double value.
            params.put("api_ver", 1.2);

            Map<String, Object> map = NDStatisticHelper.getUserProps();
            if (map == null) {
                ConfigUtils.logD("注意，用户设置的用户属性获取不到");
            } else {
                ConfigUtils.logD("用户设置的用户属性为 = " + map.toString());
                Set<String> keys = map.keySet();
                // User properties are copied last, so a property with the same name as a built-in
                // key overwrites that key.
                for (String key : keys) {
                    Object value = map.get(key);
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
}
