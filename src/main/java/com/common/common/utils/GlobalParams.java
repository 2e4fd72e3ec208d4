/*
 * Keeps one in-memory map of named values and one text field, each access guarded by the
 * instance's lock. saveGParamMap stores the map as JSON text under GPARAM_MAP in the default
 * preferences, restoreGParamMap merges it back, and clearSaveGParamMap empties only the stored
 * copy; initGlobalParams empties memory, so calling it after a restore drops what was restored.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @ClassNmae GlobalParams
 * @Description 全局参数: app-wide named values, which can be saved to and restored from the app's
 * preferences (e.g. across a process restart), and the "globe intent" text handed between screens.
 */
public class GlobalParams {
    private static final String TAG = "COM-GlobalParams";
    private static final String KEY_SAVED_MAP = "GPARAM_MAP";

    private static GlobalParams instance;
    private final Map<String, Object> params = new HashMap<>();
    private String globeIntent;

    private GlobalParams() {
    }

    public static synchronized GlobalParams getInstance() {
        if (instance == null) {
            instance = new GlobalParams();
        }
        return instance;
    }

    public synchronized void initGlobalParams() {
        params.clear();
        globeIntent = null;
    }

    public synchronized Map<String, Object> getGParamMap() {
        // The live map, not a copy: changes made through it show in later reads and in the next
        // save.
        return params;
    }

    public synchronized Object getGParamObject(String key) {
        return params.get(key);
    }

    public synchronized String getGParamValue(String key) {
        return ConfigValueParser.toStr(params.get(key));
    }

    public synchronized void setGParamValue(String key, Object value) {
        params.put(key, value);
    }

    public synchronized void removeGParam(String key) {
        params.remove(key);
    }

    /** Saves the values (as text) to the app's preferences. */
    public synchronized void saveGParamMap(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, KEY_SAVED_MAP, new JSONObject(params).toString());
    }

    /** Adds the saved values to the current ones. */
    public synchronized void restoreGParamMap(Context context) {
        String saved = SharedPreferencesUtil.getInstance().getString(context, KEY_SAVED_MAP, "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            // Values come back as the JSON parser typed them, e.g. a saved Long 5 returns as
            // Integer 5.
            JSONObject json = new JSONObject(saved);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A saved key replaces the current value of that name; current keys the text lacks
                // are kept.
                params.put(key, json.get(key));
            }
        } catch (Exception e) {
            Logger.LogE(TAG, "restoreGParamMap " + e);
        }
    }

    public synchronized void clearSaveGParamMap(Context context) {
        // restoreGParamMap reads an empty string as nothing saved; the values in memory stay as
        // they are.
        SharedPreferencesUtil.getInstance().setString(context, KEY_SAVED_MAP, "");
    }

    /** Keeps the link (data uri) of intent. */
    public synchronized void setGlobeIntent(Intent intent) {
        // Null for a null intent or one without data.
        globeIntent = intent == null ? null : intent.getDataString();
    }

    public synchronized void setGlobeIntent(String value) {
        globeIntent = value;
    }

    public synchronized String getGlobeIntent() {
        return globeIntent;
    }

    /** The query parameters of url. */
    public Map<String, Object> getUrlParams(String url) {
        Map<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                result.put(name, uri.getQueryParameter(name));
            }
        }
        return result;
    }
}
