/*
 * Reads public static fields by name, through reflection, from two constant classes looked up by
 * fully qualified name at runtime. Whenever the class or field cannot be read, it returns a
 * default supplied by the caller. Each loaded Class is cached in a static field after its first
 * successful lookup.
 */
package com.common.common;

import com.common.common.utils.ToastUtils;

import java.util.Locale;

public class ConstantReader {
    /**
     * Stays null while the class cannot be found, so every later call retries Class.forName.
     */
    static Class<?> adsConstantClass;
    static Class<?> payConstantClass;
    static String AdsConstantClass = "com.adv.core.AdsConstant";
    static String PayConstantClass = "com.pay.PayConstant";


    public static boolean getAdsContantValueBool(String name, boolean defaultValue) {
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(AdsConstantClass);
            }
            // For a static field, the object argument to get is ignored. Any failure lands in the
            // catch and yields defaultValue, including a missing field or a value of another type
            // (a ClassCastException, or null unboxed to boolean).
            return (boolean) adsConstantClass.getField(name).get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", name));
        }
        return defaultValue;
    }

    public static int getAdsContantValueInt(String name, int defaultValue) {
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(AdsConstantClass);
            }
            // Same lookup with an int cast; for example, an absent field with defaultValue 3
            // returns 3.
            return (int) adsConstantClass.getField(name).get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", name));
        }
        return defaultValue;
    }

    public static String getAdsContantValueString(String name, String defaultValue) {
        try {
            if (adsConstantClass == null) {
                adsConstantClass = Class.forName(AdsConstantClass);
            }
            return (String) adsConstantClass.getField(name).get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", name));
        }
        return defaultValue;
    }

    /**
     * Unlike the ads getters, a failure here also shows a toast warning that the build must not be
     * released.
     */
    public static String getPayConstantValueString(String name, String subfix, String defaultValue) {
        try {
            if (payConstantClass == null) {
                payConstantClass = Class.forName(PayConstantClass);
            }
            return (String) payConstantClass.getField(name).get(payConstantClass);
        } catch (Exception e) {
            ToastUtils.getInstance().showShortToastForApp(String.format(Locale.ENGLISH, "警告，PayConstant不存在%s变量，此包不能发布！！！", name));
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "PayConstant不存在%s变量", name));
        }
        return defaultValue;
    }
}
