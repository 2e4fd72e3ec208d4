/*
 * Static conversions from an arbitrary Object to int, long, double or String, each passing its
 * arguments unchanged to the matching ConfigValueParser method and returning its result, so any
 * change to parsing belongs there.
 */
package com.common.common.utils;

/**
 * @ClassNmae DataConverter
 * @Description The older names of the value conversions; the rules are those of ConfigValueParser.
 */
public class DataConverter {

    /**
     * Private, so the class is only used through its static methods.
     */
    private DataConverter() {
    }

    public static int ObjectToInt(Object value) {
        return ConfigValueParser.toInt(value);
    }

    /**
     * defValue goes through untouched; when it applies is ConfigValueParser's rule.
     */
    public static int ObjectToIntDef(Object value, int defValue) {
        return ConfigValueParser.toInt(value, defValue);
    }

    public static long ObjectToLong(Object value) {
        return ConfigValueParser.toLong(value);
    }

    public static long ObjectToLongDef(Object value, long defValue) {
        return ConfigValueParser.toLong(value, defValue);
    }

    public static double ObjectToDouble(Object value) {
        return ConfigValueParser.toDouble(value);
    }

    public static String ObjectToString(Object value) {
        return ConfigValueParser.toStr(value);
    }

    public static String ObjectToStringDef(Object value, String defValue) {
        return ConfigValueParser.toStr(value, defValue);
    }
}
