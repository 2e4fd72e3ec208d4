package com.common.common.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * @ClassNmae ScreenBrightnessHelper
 * @Description 屏幕亮度 of an activity's window, 0 to 100. A window that sets none follows the system
 * brightness (0 to 255).
 */
public class ScreenBrightnessHelper {
    private static final int SYSTEM_MAX = 255;

    private ScreenBrightnessHelper() {
    }

    public static int getBrightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0) {
            return Math.round(windowBrightness * 100);
        }
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, SYSTEM_MAX / 2);
        return Math.round(system * 100f / SYSTEM_MAX);
    }

    /** Sets the window brightness to brightness (0 to 100). */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(params);
    }
}
