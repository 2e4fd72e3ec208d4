/*
 * Reads the device's OpenGL ES version string from ActivityManager once and keeps it in a static
 * field for later calls. On any failure it keeps the literal text "null", so callers always get a
 * string.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GlesVersionUtil {

    private static String glesVersion = null;
    public static String getGlesVersion(Activity act) {
        if(glesVersion == null)
        {
            try {
                Logger.LogD("COM-GraphicUtil", "act  = " +act.toString());
                ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
                ConfigurationInfo cfgInfo = am.getDeviceConfigurationInfo();
                String version = cfgInfo.getGlEsVersion();
                Logger.LogD("COM-GraphicUtil", "当前获取到的 opengles 版本为 = "+version);
                glesVersion = version;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // This is a non-null string, so the null check above stops later calls from
                // retrying.
                glesVersion = "null";
            }
        }
        return  glesVersion;
    }

}
