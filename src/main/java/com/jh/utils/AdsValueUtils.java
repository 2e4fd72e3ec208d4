package com.jh.utils;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

/**
 * Keeps the eCPM of the ads shown per ad type (summed, in SharedPreferences), which the config
 * request sends so the server can place the user in a value group, and counts the config updates
 * that the periodic request makes.
 */
public class AdsValueUtils {
    private static final String KEY_ECPM = "ads_value_ecpm_";
    private static AdsValueUtils instance;

    private boolean updateTimeCount = true;
    private int ecpmUpdateTimes;

    public static synchronized AdsValueUtils getInstance() {
        if (instance == null) {
            instance = new AdsValueUtils();
        }
        return instance;
    }

    public synchronized void saveEcpmValue(int adzType, double price) {
        if (price <= 0 || UserAppHelper.curApp() == null) {
            return;
        }
        double sum = getSpEcpmValue(adzType) + price;
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), KEY_ECPM + adzType, String.valueOf(sum));
    }

    public double getSpEcpmValue(int adzType) {
        if (UserAppHelper.curApp() == null) {
            return 0;
        }
        String value = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), KEY_ECPM + adzType, "0");
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** false: the next config request is not a periodic update and is not counted. */
    public void setUpdateTimeCount(boolean updateTimeCount) {
        this.updateTimeCount = updateTimeCount;
    }

    public void resetEcpmUpdateTimesAndReportNewEvent() {
        ecpmUpdateTimes = updateTimeCount ? ecpmUpdateTimes + 1 : 0;
        updateTimeCount = true;
        DAULogger.LogDByDebug("config update times " + ecpmUpdateTimes);
    }
}
