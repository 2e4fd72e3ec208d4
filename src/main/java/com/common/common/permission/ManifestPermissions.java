/*
 * Reads the permissions the installed app declares from its own package info.
 */
package com.common.common.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.common.UserAppHelper;

public class ManifestPermissions {

    /**
     * The permissions the app's manifest asks for (uses-permission), or none if they cannot be
     * read.
     */
    public static String[] getDeclaredPermissions() {
        try {
            Context context = UserAppHelper.curApp();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // The field is null when the manifest lists no uses-permission, which also ends in the
            // empty array.
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the trace is printed and the empty array follows.
            e.printStackTrace();
        }
        return new String[0];
    }
}
