/*
 * Wraps one SharedPreferences file that CMStore.getStore opens by name; every read and write goes
 * straight to it.
 */
package com.common.common.store;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * One store of CMStore: string values under string keys.
 */
public class UserInfoStore {
    private final SharedPreferences preferences;

    UserInfoStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putString(String key, String value) {
        // apply updates memory at once and saves to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public Set<String> allKeys() {
        return preferences.getAll().keySet();
    }
}
