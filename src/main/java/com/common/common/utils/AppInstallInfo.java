package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * @ClassNmae AppInstallInfo
 * @Description 安装信息: install times of this app, installed packages, installing an apk.
 */
public class AppInstallInfo {
    private static final String TAG = "COM-AppInstallInfo";
    private static AppInstallInfo instance;

    private AppInstallInfo() {
    }

    public static synchronized AppInstallInfo getInstance() {
        if (instance == null) {
            instance = new AppInstallInfo();
        }
        return instance;
    }

    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.LogE(TAG, "packageInfo " + e);
            return null;
        }
    }

    /** When the app was first installed (ms), 0 when unknown. */
    public long getFirstInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0L : info.firstInstallTime;
    }

    /** When the installed version was installed or updated (ms), 0 when unknown. */
    public long getCurrentInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0L : info.lastUpdateTime;
    }

    public boolean checkInstallPkg(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the system installer for the apk file: 1 when it started, 0 when it could not. */
    public int installApk(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProviderUtils.getFileUri(context, file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return 1;
        } catch (Exception e) {
            Logger.LogE(TAG, "installApk " + e);
            return 0;
        }
    }
}
