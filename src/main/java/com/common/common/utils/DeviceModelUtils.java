/*
 * Detects devices that need special handling by checking the manufacturer, device code, brand and
 * model in Build, plus one system feature flag. isSpecialDevice is true when any one of three
 * checks matches: a Huawei device with the posture sensor feature, a Huawei device with one of the
 * listed device codes, or an emulator with one specific model name.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Build;

/**
 * @ClassNmae DeviceModelUtils
 * @Description 针对不同的机型，需要做出不同的处理
 */
public class DeviceModelUtils {
    private final static String specialServiceName = "com.huawei.hardware.sensor.posture";
    private static boolean hasHuaweiPostureSensor(Context context){
        //先判断是华为手机才去触发判断
        if("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)){
            return context.getPackageManager().hasSystemFeature(specialServiceName);
        }
        return false;
    }

    //是否运行在安卓模拟器中
    private static boolean isAndroidEmulator(){
        // Only this brand with this exact model name counts; any other emulator returns false.
        if("Android".equalsIgnoreCase(Build.BRAND)){
            //avd的情况
            if("AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL)){
                return true;
            }
        }
        return false;
    }

    /**
     * 华为特殊处理设备，需要做一些适配
     */
    public static boolean isHuaweiSpecialDevice(){
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)){
            // Compares Build.DEVICE, ignoring case, against a fixed list of device codes.
            if("HWTAH".equalsIgnoreCase(Build.DEVICE)
                    || "HWTAH-C".equalsIgnoreCase(Build.DEVICE)
                    || "unknownRLI".equalsIgnoreCase(Build.DEVICE)
                    || "unknownANL".equalsIgnoreCase(Build.DEVICE)
                    || "unknownRHA".equalsIgnoreCase(Build.DEVICE)
                    || "unknownTXL".equalsIgnoreCase(Build.DEVICE)
                    ||"HWTET".equalsIgnoreCase(Build.DEVICE)){
                return true;
            }
        }
        return false;
    }

    public static boolean isSpecialDevice(Context context){
        return hasHuaweiPostureSensor(context)||isHuaweiSpecialDevice()||isAndroidEmulator();
    }
 }
