package com.common.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassNmae ConfigValueParser
 * @Description 配置值转换: online params, meta-data, map values and prices.
 * One set of rules under the names callers use:
 * <ul>
 * <li>numbers: a Number gives its value (intValue/longValue, so decimals are cut); a Character gives its
 * digit; a String is trimmed and read as a whole number or else as a decimal; null, empty or any other
 * input gives the default;</li>
 * <li>booleans: a Boolean gives itself; "true"/"1" and "false"/"0" (any case) give true/false; anything
 * else gives the default;</li>
 * <li>strings: null gives the default (null for the forms without one), anything else String.valueOf;</li>
 * <li>prices: a number as plain text, at most three decimals, no grouping, no exponent.</li>
 * </ul>
 */
public class ConfigValueParser {

    private ConfigValueParser() {
    }

    // ---------------------------------------------------------------- rules

    /** The number that value stands for, or null when it stands for none. */
    private static Number toNumberOrNull(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Character) {
            int digit = Character.digit((Character) value, 10);
            return digit < 0 ? null : digit;
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            // not a whole number: try a decimal below
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int toInt(Object value, int defValue) {
        Number number = toNumberOrNull(value);
        return number == null ? defValue : number.intValue();
    }

    public static long toLong(Object value, long defValue) {
        Number number = toNumberOrNull(value);
        return number == null ? defValue : number.longValue();
    }

    public static double toDouble(Object value, double defValue) {
        Number number = toNumberOrNull(value);
        return number == null ? defValue : number.doubleValue();
    }

    public static float toFloat(Object value, float defValue) {
        Number number = toNumberOrNull(value);
        return number == null ? defValue : number.floatValue();
    }

    public static boolean toBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return defValue;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        return defValue;
    }

    public static String toStr(Object value, String defValue) {
        return value == null ? defValue : String.valueOf(value);
    }

    /** A price (or any amount) as plain text: 2500.0000001 gives "2500", 0.25 gives "0.25". */
    public static String formatDecimal(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        return format.format(value);
    }

    /** URL-encodes a request parameter (UTF-8); null gives "". */
    public static String encode(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value.toString();
        }
    }

    /** Formats dates as the pay server writes them. */
    public static class DateFormatter {
        public static String format(Date date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
        }
    }

    // ---------------------------------------------------------------- int

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int parseInt(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static int toIntOr(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static int getInt(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static int parseIntOrDefault(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static int toIntOrDefault(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static int getIntValue(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static int stringToInt(Object value) {
        return toInt(value, 0);
    }

    public static int doubleToInt(Object value) {
        return toInt(value, 0);
    }

    /** Seconds of a timeout, cut to whole seconds. */
    public static int getOutTime(Object value) {
        return toInt(value, 0);
    }

    /** Rounds to the nearest whole number, e.g. milliseconds of a timeout given in seconds * 1000. */
    public static int round(double value) {
        return (int) Math.round(value);
    }

    /** The value, but never less than min. */
    public static int atLeast(long value, int min) {
        return (int) Math.max(value, min);
    }

    public static int clampMin(long value, int min) {
        return atLeast(value, min);
    }

    // ---------------------------------------------------------------- long

    public static long toLong(Object value) {
        return toLong(value, 0L);
    }

    public static long parseLong(Object value, long defValue) {
        return toLong(value, defValue);
    }

    public static long toLongOr(Object value, long defValue) {
        return toLong(value, defValue);
    }

    public static long getLong(Object value, long defValue) {
        return toLong(value, defValue);
    }

    public static long parse(Object value, long defValue) {
        return toLong(value, defValue);
    }

    /** A delay in whole milliseconds or seconds. */
    public static long toNumber(Object value) {
        return toLong(value, 0L);
    }

    // ---------------------------------------------------------------- double, float

    public static double toDouble(Object value) {
        return toDouble(value, 0.0);
    }

    public static double parseDouble(Object value) {
        return toDouble(value, 0.0);
    }

    public static double parseDouble(Object value, double defValue) {
        return toDouble(value, defValue);
    }

    public static double getDouble(Object value, double defValue) {
        return toDouble(value, defValue);
    }

    public static double getEcpm(Object value, double defValue) {
        return toDouble(value, defValue);
    }

    public static double convertRate(Object value) {
        return toDouble(value, 0.0);
    }

    /** A price given as text, as a number (0 when it is none). */
    public static double formatPrice(String price) {
        return toDouble(price, 0.0);
    }

    public static double parseNumber(Object value) {
        return toDouble(value, 0.0);
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0F);
    }

    public static float parseFloat(Object value, float defValue) {
        return toFloat(value, defValue);
    }

    public static float getFloat(Object value, float defValue) {
        return toFloat(value, defValue);
    }

    // ---------------------------------------------------------------- boolean

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    public static boolean parseBoolean(Object value) {
        return toBoolean(value, false);
    }

    public static boolean parseBoolean(Object value, boolean defValue) {
        return toBoolean(value, defValue);
    }

    public static boolean getBoolean(Object value, boolean defValue) {
        return toBoolean(value, defValue);
    }

    // ---------------------------------------------------------------- String

    public static String toStr(Object value) {
        return toStr(value, null);
    }

    public static String parseString(Object value) {
        return toStr(value, null);
    }

    public static String parseString(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String getString(Object value) {
        return toStr(value, null);
    }

    public static String getString(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String getStringOrDefault(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String getValueOrDefault(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String valueOrDefault(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String toStringOr(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String toStringOrDefault(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String parseStringOrDefault(Object value, String defValue) {
        return toStr(value, defValue);
    }

    public static String intToString(Object value) {
        return toStr(value, null);
    }

    public static String toStringValue(Object value) {
        return toStr(value, null);
    }

    public static String toValue(Object value) {
        return toStr(value, null);
    }

    public static String parseValue(Object value) {
        return toStr(value, null);
    }

    public static String toParamString(Object value) {
        return toStr(value, null);
    }

    // ---------------------------------------------------------------- prices as text

    public static String formatPrice(double value) {
        return formatDecimal(value, "0.###");
    }

    public static String formatRevenue(double value) {
        return formatPrice(value);
    }

    public static String formatDouble(double value) {
        return formatPrice(value);
    }

    public static String formatNumber(double value) {
        return formatPrice(value);
    }

    public static String doubleToString(double value) {
        return formatPrice(value);
    }

    public static String toPriceString(double value) {
        return formatPrice(value);
    }

    public static String microsToPrice(double value) {
        return formatPrice(value);
    }

    public static String microsToPriceString(double value) {
        return formatPrice(value);
    }

    public static String parsePrice(double value) {
        return formatPrice(value);
    }

    public static String convertMicrosToPrice(double value) {
        return formatPrice(value);
    }

    public static String encodeValue(Object value) {
        return encode(value);
    }
}
