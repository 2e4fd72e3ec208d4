package com.common.game.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Reads the key-value store that a JS game keeps in SQLite (its local storage: database
 * "jsb.sqlite", table "data" with the columns key and value).
 */
public class SqliteUtil {
    private static final String DATABASE_NAME = "jsb.sqlite";

    /**
     * The value stored under key, or null when there is none or no store yet.
     */
    public static String getItemValue(Context context, String key) {
        File file = context.getDatabasePath(DATABASE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = database.rawQuery("select value from data where key=?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
