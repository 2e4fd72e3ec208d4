package com.common.common.utils;

import java.lang.reflect.Method;

/**
 * @ClassNmae SystemPropertyReader
 * @Description Reads Android system properties (android.os.SystemProperties, not in the public SDK).
 */
public class SystemPropertyReader {

    private SystemPropertyReader() {
    }

    /** The property key as a number, defValue when it is missing or cannot be read. */
    public static int getInt(String key, int defValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            return (Integer) getInt.invoke(null, key, defValue);
        } catch (Exception e) {
            Logger.LogE("COM-SystemPropertyReader", "getInt " + key + " " + e);
            return defValue;
        }
    }
}
