/*
 * Captures the Map<String, String> type so Gson can parse response bodies.
 */
package com.common.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {
}
