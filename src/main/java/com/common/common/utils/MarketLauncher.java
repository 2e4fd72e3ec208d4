package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * @ClassNmae MarketLauncher
 * @Description 应用市场跳转: opens an app's page in a store app ("market://details?id=...").
 */
public class MarketLauncher {
    private static final String TAG = "COM-MarketLauncher";

    private MarketLauncher() {
    }

    /**
     * Opens the page of pkgName in the store app marketPkgName (any store when it is empty).
     * False when no store could open it.
     */
    public static boolean openMarket(Context context, String pkgName, String marketPkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        if (!TextUtils.isEmpty(marketPkgName)) {
            intent.setPackage(marketPkgName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.LogE(TAG, "openMarket " + pkgName + " " + e);
        }
        return false;
    }

    /** Opens this app's page in the store of its channel. */
    public static boolean openMarketForCurrentApp(Context context) {
        return context != null && openMarket(context, context.getPackageName(), CommonUtil.getChannelApp());
    }

    /** Opens the page of appId in the store marketPkgName, then finishes activity when finish is set. */
    public static boolean openMarketApp(Activity activity, String appId, String marketPkgName, boolean finish) {
        boolean opened = openMarket(activity, appId, marketPkgName);
        if (finish && activity != null) {
            activity.finish();
        }
        return opened;
    }
}
