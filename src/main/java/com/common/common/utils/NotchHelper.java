/*
 * Works out the height of a screen cutout and passes it to a NotchCallback. The height and the
 * first cutout rect, as "left:top:right:bottom", are stored in SharedPreferences. From API 28 it
 * reads the cutout from the activity's decor view in a posted runnable. On API 26 and 27 it tries
 * vendor checks in a fixed order (Huawei, OPPO, vivo, Xiaomi) and stores an all-zero rect; below
 * 26 it only reports the height already in memory. notchHeight and hasNotch live on the single
 * instance from getInstance, and getNotchInfo and getNotchHeight only read stored values.
 */
package com.common.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.common.common.UserAppHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class NotchHelper {

    /**
     * Set to true by a matching vendor branch or by the API 28 path when it finds a rect; nothing
     * resets it.
     */
    public       boolean          hasNotch   = false;
    /**
     * 0 means no height found yet, so each call to getNotchSize detects again until a positive
     * value is set.
     */
    private      int              notchHeight= 0;
    private      String           TAG        = "COM-NotchInScreen";

    private NotchHelper(Context context) {
    }


    public String getNotchInfo() {
        // Returns the empty default until a detection has saved a value.
        return SharedPreferencesUtil.getInstance().getString("app_notch_info", "");
    }

    public int getNotchHeight() {
        return SharedPreferencesUtil.getInstance().getInt("app_notch_height", 0);
    }

    /**
     * 获取刘海屏的高度
     */
    @SuppressLint("NewApi")
    public void getNotchSize(Context context, NotchCallback callback) {
        // Once a positive height is known, later calls answer from memory without detecting again;
        // the callback may be null on every path.
        if (notchHeight > 0) {
            if (callback != null)
                callback.onComplete(notchHeight);
            return;
        }
        // This path calls back later, after the decor view runs the posted task; the other two
        // branches call back before returning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  //9.0 Android aip 28
            Logger.LogD(TAG, "NotchInScreen---大于28");
            requestNotchSizeGoogle(context, callback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // 8.0 Android aip 26
            if (hasNotchHuawei(context)) {  //华为
                Logger.LogD(TAG, "NotchInScreen---huawei");
                getNotchSizeHuawei(context);
                hasNotch = true;

            } else if (hasNotchOppo(context)) {  //OPPO
                Logger.LogD(TAG, "NotchInScreen---oppo");
                getNotchSizeOppo(context);
                hasNotch = true;

            } else if (hasNotchVivo(context)) {  //Vivo
                Logger.LogD(TAG, "NotchInScreen---vivo");
                getNotchSizeVivo(context);
                hasNotch = true;

            } else if (hasNotchXiaomi(context)) {  //小米
                Logger.LogD(TAG, "NotchInScreen---xiaomi");
                getNotchSizeXiaomi(context);
                hasNotch = true;
            }
            // The height is saved even when no vendor matched (then 0). The rect is stored as
            // zeros because these vendor paths only yield a height.
            saveNotchHeight(notchHeight);
            saveNotchInfo(0 + ":" + 0 + ":" + 0 + ":" + 0);
            Logger.LogD(TAG, String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", 0, 0, 0, 0));

            if (callback != null)
                callback.onComplete(notchHeight);
        } else {
            // Below API 26 there is no detection, so the callback gets the value in memory, 0
            // unless set before.
            if (callback != null)
                callback.onComplete(notchHeight);
        }

    }

    /**
     * 缓存刘海屏高度
     */
    private void saveNotchHeight(int notchHeight) {
        Logger.LogD(TAG, "设置刘海屏高度:" + notchHeight);
        SharedPreferencesUtil.getInstance().setInt("app_notch_height", notchHeight);
    }


    /**
     * 缓存安全区域范围
     */
    private void saveNotchInfo(String value) {
        Logger.LogD(TAG, "设置刘海屏信息:" + value);
        SharedPreferencesUtil.getInstance().setString("app_notch_info", value);
    }


    /**
     * Android 9.0以上Google方法获取刘海屏的高度
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void requestNotchSizeGoogle(final Context context, final NotchCallback callback) {
        Logger.LogD(TAG, "开始调用Google函数获取异形屏参数");
        // context must be an Activity. Posting to the decor view defers the insets read until the
        // view is attached; before attachment getRootWindowInsets returns null.
        final View decorView = ((Activity) context).getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                try {
                    Method getDisplayCutout = windowInsets.getClass().getMethod("getDisplayCutout");
                    Object invoke = getDisplayCutout.invoke(windowInsets);
                    // A null result means the window has no cutout, so nothing is saved and the
                    // callback gets the current height.
                    if (invoke != null) {
                        Class<?> cutoutClass = Class.forName("android.view.DisplayCutout");
                        Method getBoundingRects = cutoutClass.getMethod("getBoundingRects");
                        List<Rect> rectList = (List<Rect>) getBoundingRects.invoke(invoke);
                        Rect mNotchRect = null;
                        if (rectList != null && rectList.size() != 0) {
                            hasNotch = true;
                            Logger.LogD(TAG, "获取异形屏数量:" + rectList.size());
                            //只取第一个区域
                            mNotchRect = rectList.get(0);

                            // Only the exact requested value SCREEN_ORIENTATION_PORTRAIT counts as
                            // portrait; any other value, including unspecified, uses the width.
                            // For a rect {400, 0, 680, 90}, portrait gives 90 and otherwise 280.
                            int screenOrientation = ((Activity) context).getRequestedOrientation();
                            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                Logger.LogD(TAG, "竖屏状态，下高度-上高度");
                                notchHeight = mNotchRect.bottom - mNotchRect.top;

                            } else {
                                Logger.LogD(TAG, "横屏状态，右高度-左高度");
                                notchHeight = mNotchRect.right - mNotchRect.left;

                            }
                            saveNotchHeight(notchHeight);
                            saveNotchInfo(rectList.get(0).left + ":" + rectList.get(0).top + ":" + rectList.get(0).right + ":" + rectList.get(0).bottom);

                            for (Rect cutoutRect : rectList) {
                                Logger.LogD(TAG, String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", cutoutRect.left, cutoutRect.top, cutoutRect.right, cutoutRect.bottom));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always runs, so the caller is answered even when reflection fails or no rect
                    // is found; in those cases the height is unchanged and usually 0.
                    if (callback != null) {
                        callback.onComplete(notchHeight);
                    }
                }

            }
        });
    }


    /**
     * vivo 刘海屏高度取27dp
     */
    private void getNotchSizeVivo(Context context) {
        Logger.LogD(TAG, "getNotchSizeVivo");
        // Only ret[1] is used: 27 dp run through dip2px becomes the height, and the width slot is
        // never read.
        int[] ret = new int[]{0, 0, 0, 0};
        int currentWith = CommonUtil.getScreenWidth(context);
        int screenHeight = CommonUtil.dip2px(context, 27.0F);
        ret[0] = currentWith;
        ret[1] = screenHeight;
        ret[2] = 0;
        ret[3] = 0;
        notchHeight = ret[1];
    }


    /**
     * 小米 取状态栏高度
     */
    private void getNotchSizeXiaomi(Context context) {
        Logger.LogD(TAG, "getNotchSizeXiaomi");
        int ret[] = {0, 0, 0, 0};
        // A 0 id means the resource was not found, which leaves the height at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int result = context.getResources().getDimensionPixelSize(resourceId);
            ret[1] = result;
        }
        notchHeight = ret[1];
    }

    /**
     * Oppo 尚无法开发获取到刘海屏的高度，公版80
     */
    private void getNotchSizeOppo(Context context) {
        Logger.LogD(TAG, "getNotchSizeOppo");
        // A fixed value; the height taken is ret[1], which is 80.
        int[] ret = new int[]{324, 80, 0, 0};
        notchHeight = ret[1];
    }

    /**
     * 华为 刘海尺寸走SDK读取
     */
    private void getNotchSizeHuawei(Context context) {
        Logger.LogD(TAG, "getNotchSizeHuawei");
        try {
            ClassLoader cl = context.getClassLoader();
            // The class exists only where the device provides it; any exception leaves notchHeight
            // as it was. The second element of the returned array is used as the height.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            notchHeight = ret[1];
        } catch (Exception e) {
            Logger.LogD(TAG, "huawei getNotchSize Exception");
        }
    }

    /**
     * 判断vivo是否有刘海屏
     */
    private boolean hasNotchVivo(Context context) {
        String TAG = "COM-NotchInScreen";
        Logger.LogD(TAG, "hasNotchInScreenVivo");
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The reflected result is turned into text by ConfigValueParser and then parsed as a
            // boolean; any exception leaves the result false.
            ret = Boolean.parseBoolean(ConfigValueParser.getString(get.invoke(FtFeature, 0x00000020)));
        } catch (Exception e) {
            UserAppHelper.LogD(TAG, "vivo hasNotchInScreen Exception");
        } finally {
            UserAppHelper.LogD(TAG, "vivo hasNotchInScreen:" + ret);
        }
        return ret;
    }


    /**
     * 判断OPPO是否有刘海屏
     */
    @SuppressLint("NewApi")
    private boolean hasNotchOppo(Context context) {
        Logger.LogD(TAG, "hasNotchInScreenOppo");
        // The answer comes from a declared system feature, not a measurement.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断小米是否有刘海屏
     */
    private boolean hasNotchXiaomi(Context context) {
        Logger.LogD(TAG, "hasNotchInScreenXiaomi");
        // A Xiaomi notch is reported only when the system property equals 1; a missing property
        // reads as 0.
        return SystemPropertyReader.getInt("ro.miui.notch", 0) == 1;
    }

    /**
     * 判断华为是否有刘海屏
     */
    private boolean hasNotchHuawei(Context context) {
        Logger.LogD(TAG, "hasNotchInScreenHuawei");
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The reflected result goes through ConfigValueParser with false as the default; an
            // exception also leaves false.
            ret = ConfigValueParser.getBoolean(get.invoke(HwNotchSizeUtil), false);
        } catch (Exception e) {
            UserAppHelper.LogD(TAG, "huawei hasNotchInScreen Exception");
        } finally {
            UserAppHelper.LogD(TAG, "huawei hasNotchInScreen:" + ret);
        }
        return ret;
    }


    private static volatile NotchHelper instance;

    /**
     * 单例获取实例
     */
    public static synchronized NotchHelper getInstance(Context context) {
        // The method is already synchronized, so the inner check repeats the lock. context is
        // passed to the constructor only on the first call and is otherwise ignored.
        if (instance == null) {
            synchronized (NotchHelper.class) {
                if (instance == null) {
                    instance = new NotchHelper(context);
                }
            }
        }
        return instance;
    }
}
