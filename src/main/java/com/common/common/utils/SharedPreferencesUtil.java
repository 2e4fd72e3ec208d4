/*
 * Thin wrapper over Android SharedPreferences with three groups of typed getters and setters: ones
 * on a caller's Context and the default store named after the package, ones that fetch the current
 * app Context through app() and then call the first group, and ones that open a store by name.
 * Each setter commits with apply(), and each call looks up the store and, where needed, the app
 * Context afresh rather than caching them.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.UserAppEnv;

/**
 * @ClassNmae SharedPreferencesUtil
 * @Description 本地键值存储
 * The forms without a tag use the app's default store; the ...WithTag forms use the store named by the
 * tag (the one that GameActHelper.getDataFromStore reads). The forms without a Context use the
 * current app, which the app library gives under code "0" (as UserApp.curApp() reads it).
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;

    private SharedPreferencesUtil() {
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        // <package>_preferences is the file name PreferenceManager.getDefaultSharedPreferences
        // uses, so both reach the same values.
        return prefs(context, context.getPackageName() + "_preferences");
    }

    private static SharedPreferences prefs(Context context, String tag) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    private static Context app() {
        // If the library returns null here, the following getPackageName or getSharedPreferences
        // call throws NullPointerException.
        return UserAppEnv.getAppEnv().jniCall("0", null);
    }

    // ---------------------------------------------------------------- with a Context

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void setString(Context context, String key, String value) {
        // apply() changes the in-memory copy at once and writes the file in the background, so a
        // get right after sees the new value and the call never waits on disk.
        prefs(context).edit().putString(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        // A key holding another type, e.g. a string, makes getInt throw ClassCastException instead
        // of returning defValue.
        return prefs(context).getInt(key, defValue);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // ---------------------------------------------------------------- the current app

    public String getString(String key, String defValue) {
        return getString(app(), key, defValue);
    }

    public void setString(String key, String value) {
        setString(app(), key, value);
    }

    public int getInt(String key, int defValue) {
        return getInt(app(), key, defValue);
    }

    public void setInt(String key, int value) {
        setInt(app(), key, value);
    }

    public long getLong(String key, long defValue) {
        return getLong(app(), key, defValue);
    }

    public void setLong(String key, long value) {
        setLong(app(), key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(app(), key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(app(), key, value);
    }

    /**
     * Removes only from the default store; there is no tag form of removal.
     */
    public void removeSharePrefParam(String key) {
        prefs(app()).edit().remove(key).apply();
    }

    // ---------------------------------------------------------------- a named store

    public String getStringWithTag(String tag, String key, String defValue) {
        // The tag is the file name itself, so the same key under two tags, or under a tag and the
        // default store, holds separate values.
        return prefs(app(), tag).getString(key, defValue);
    }

    public void setStringWithTag(String tag, String key, String value) {
        prefs(app(), tag).edit().putString(key, value).apply();
    }

    public int getIntWithTag(String tag, String key, int defValue) {
        return prefs(app(), tag).getInt(key, defValue);
    }

    public void setIntWithTag(String tag, String key, int value) {
        prefs(app(), tag).edit().putInt(key, value).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean defValue) {
        return prefs(app(), tag).getBoolean(key, defValue);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        prefs(app(), tag).edit().putBoolean(key, value).apply();
    }
}
