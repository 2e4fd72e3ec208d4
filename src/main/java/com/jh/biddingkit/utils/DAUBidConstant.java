/*
 * Singleton that supplies the auction request with fixed server and account values plus live app,
 * device, locale and network facts. App facts are read through the context that
 * UserAppHelper.curApp() returns, which is looked up anew on every call. Most getters fall back to
 * "", 0 or false when that context is null or a lookup throws, so building a request does not fail
 * on a missing value. The advertising ids come through Router providers, and an absent provider
 * gives "".
 */
package com.jh.biddingkit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.route.gaid.GaidProvider;
import com.common.route.miit.MiitProvider;
import com.fendarel.Router;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The auction servers and the app and device facts that an auction request carries.
 */
public class DAUBidConstant {
    /** Placeholder host of the auction servers; a setting of the run points *.example hosts at this machine. */
    private static final String BID_ROOT_URL = "https://bid.example:8600";
    private static final String ACCOUNT_ID = "dau";
    private static final String API_VER = "1.0";
    /** OpenRTB auction type 1: first price. */
    private static final int BID_TYPE = 1;

    private static DAUBidConstant instance;

    /**
     * Synchronized lazy creation, so callers that arrive at the same moment still share one
     * instance.
     */
    public static synchronized DAUBidConstant getInstance() {
        if (instance == null) {
            instance = new DAUBidConstant();
        }
        return instance;
    }

    /**
     * Not cached, so a context that becomes available later is picked up; the getters below check
     * it for null or catch the failure.
     */
    private Context ctx() {
        return UserAppHelper.curApp();
    }

    public String getBidS2SRootUrl() {
        return BID_ROOT_URL;
    }

    /**
     * The BKS and S2S roots are the same host.
     */
    public String getBidBKSRootUrl() {
        return BID_ROOT_URL;
    }

    public String getAccountId() {
        return ACCOUNT_ID;
    }

    public int getBidType() {
        return BID_TYPE;
    }

    public String getApiVer() {
        return API_VER;
    }

    public String getAppPkgName() {
        return ctx() == null ? "" : ctx().getPackageName();
    }

    public String getAppName() {
        return ctx() == null ? "" : CommonUtil.getAppName(ctx());
    }

    public String getVersionCode() {
        return String.valueOf(getPackageVersionCode(getAppPkgName()));
    }

    /**
     * Any exception gives 0, including the NullPointerException thrown when the context is null.
     * So getVersionCode returns "0" then, because the empty package name never reaches the lookup.
     */
    public int getPackageVersionCode(String pkgName) {
        try {
            PackageInfo info = ctx().getPackageManager().getPackageInfo(pkgName, 0);
            // The long version code is cast to int, which keeps only its low 32 bits.
            return (int) info.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isLandscape() {
        return ctx() != null && ctx().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public String getUa() {
        // The http.agent property can be unset, and then "" is returned instead of null.
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public String getGAID() {
        // A missing provider and a provider that returns null both end as "".
        GaidProvider provider = Router.getInstance().getSingleProvider(GaidProvider.class);
        String gaid = provider == null ? null : provider.getGAID();
        return gaid == null ? "" : gaid;
    }

    public String getOAID() {
        MiitProvider provider = Router.getInstance().getSingleProvider(MiitProvider.class);
        String oaid = provider == null ? null : provider.getOAID();
        return oaid == null ? "" : oaid;
    }

    /** Not readable by apps since Android 10. */
    public String getIMEI() {
        return "";
    }

    public String getAndroidId() {
        return ctx() == null ? "" : Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public int getScreenHeight() {
        return ctx() == null ? 0 : CommonUtil.getScreenHeight(ctx());
    }

    public int getScreenWith() {
        return ctx() == null ? 0 : CommonUtil.getScreenWidth(ctx());
    }

    /** OpenRTB connection type: 0 unknown, 2 wifi, 3 cellular. */
    public int getConnectionType() {
        try {
            // A null context or manager throws inside the try, and the catch reports unknown (0).
            ConnectivityManager manager = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Any connected type other than Wi-Fi counts as cellular, so an Ethernet or VPN
            // network also gives 3.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public String getCountry() {
        // Three-letter code, where getRegion gives the two-letter one: "USA" against "US" for a US
        // locale.
        return Locale.getDefault().getISO3Country();
    }

    /** OpenRTB device type: 5 tablet, 4 phone. */
    public int getDeviceType() {
        if (ctx() == null) {
            return 4;
        }
        // Masking keeps only the size bits. LARGE and XLARGE screens give 5, while SMALL, NORMAL
        // and UNDEFINED give 4.
        int size = ctx().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 5 : 4;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getCarrier() {
        try {
            TelephonyManager manager = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            // A null context or manager is caught, and the result is "".
            return manager.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public String getMiuiVerionName() {
        return getSystemProperty("ro.miui.ui.version.name");
    }

    public String getMiuiRegion() {
        return getSystemProperty("ro.miui.region");
    }

    private static String getSystemProperty(String key) {
        try {
            // Calls the hidden android.os.SystemProperties.get(String) by reflection. A missing
            // class or a failed call gives "".
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
