package com.jh.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.UserAppHelper;
import com.common.common.utils.ChannelUtil;
import com.common.route.privacy.GDPRProvider;
import com.fendarel.Router;
import com.jh.adapters.AdvApiAdapterConfig;

import java.util.HashMap;

/**
 * Small lookups shared by the ad code: device memory, user and channel facts, online parameters,
 * platform id folding and saved float values.
 */
public class AppUtil {
    private static final String SP_NAME = "dau_ads_app_util";
    private static final int ADMOB_PLAT_ID = 108;
    private static final int MAX_PLAT_ID = 760;
    private static final int API_PLAT_ID = 528;

    private static long devMemory;

    /** Total device memory in MB (0 while no app is running). */
    public static long getDevMemory() {
        Context context = UserAppHelper.curApp();
        if (devMemory == 0 && context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            devMemory = memoryInfo.totalMem / (1024 * 1024);
        }
        return devMemory;
    }

    /** True in the first launch of the app's life. */
    public static boolean isNewUser() {
        return BaseActivityHelper.isFirstLuncherInLife();
    }

    /** Adds the media source and plan of the install (from the attribution config) to report params. */
    public static void putApiSourceMessage(HashMap<String, Object> map) {
        map.put("sou", EncryptSouHelper.getInstance().getmSou());
        map.put("pl", EncryptSouHelper.getInstance().getmPl());
    }

    public static String getOnlineParamsFormLaunch(String key) {
        return BaseActivityHelper.getOnlineConfigParams(key);
    }

    public static boolean isAmazonChannel() {
        return Channel.AMAZON.equals(ChannelUtil.getInstance().getChannelName());
    }

    /** Rewarded positions (VIDEO, VIDEO2, VIDEO3...) carry the game's video name in revenue reports. */
    public static boolean isVideoPromotionPosition(String adzCode) {
        return !TextUtils.isEmpty(adzCode) && adzCode.startsWith("VIDEO");
    }

    /** The consent state code of the user messaging platform. */
    public static int getUmpResult() {
        Context context = UserAppHelper.curApp();
        GDPRProvider provider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        return context == null || provider == null ? 0 : provider.getGDPRStateCode(context);
    }

    /** Ids above 10000 carry a two-digit suffix on the platform id: 76001 is 760. */
    public static int getRealPlatId(int platId) {
        return platId > 10000 ? platId / 100 : platId;
    }

    public static boolean isMaxBannerRealPlatId(int platId) {
        return getRealPlatId(platId) == MAX_PLAT_ID;
    }

    public static boolean isAdmobBannerRealPlatId(int platId) {
        return getRealPlatId(platId) == ADMOB_PLAT_ID;
    }

    public static boolean isApiAdsPlatId(int platId) {
        return getRealPlatId(platId) == API_PLAT_ID || AdvApiAdapterConfig.getApiIds(getRealPlatId(platId)) != null;
    }

    public static void setSpFloat(String key, float value) {
        SharedPreferences sp = getSp();
        if (sp != null) {
            sp.edit().putFloat(key, value).apply();
        }
    }

    public static float getSpFloat(String key, float defValue) {
        SharedPreferences sp = getSp();
        return sp == null ? defValue : sp.getFloat(key, defValue);
    }

    private static SharedPreferences getSp() {
        Context context = UserAppHelper.curApp();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
