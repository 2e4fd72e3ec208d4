/*
 * Picks an app-market package to open. It returns the given package if it is non-empty and
 * installed, otherwise the heytap market if that is installed. isOppoMarket only compares a name
 * with the oppo constant.
 */
package com.common.common.utils;

import android.text.TextUtils;

import com.common.common.UserAppHelper;

public class AppMarketUtil {
    public static String heytapMarketPackage = "com.heytap.market";
    public static String oppoMarketPackage = "com.oppo.market";

    public static boolean isOppoMarket(String marketPackage) {
        if (TextUtils.equals(oppoMarketPackage,marketPackage )) {
            return true;
        }
        return false;
    }
    public static String getMarketPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName) && AppInstallInfo.getInstance().checkInstallPkg(UserAppHelper.curApp(), packageName)) {
            return packageName;
        }
        if (AppInstallInfo.getInstance().checkInstallPkg(UserAppHelper.curApp(), heytapMarketPackage)){
            return heytapMarketPackage;
        }
        // Reached when neither package is installed, so the result may name a missing app, or be
        // null or empty.
        return packageName;
    }
}
