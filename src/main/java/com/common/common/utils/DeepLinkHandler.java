package com.common.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassNmae DeepLinkHandler
 * @Description 拉起信息: how the app was opened. handleIntent keeps the link (data uri) of the intent that
 * opened the start screen until the game has read it (getOpenAppInfo) and cleared it, and that intent
 * (getLaunchIntent) for app_open, which may be sent after the start screen is gone.
 */
public class DeepLinkHandler {
    private static final String TAG = "COM-DeepLinkHandler";
    private static final String KEY_OPEN_SOURCE = "open_source";
    private static final String KEY_OPEN_URI = "open_uri";

    private static DeepLinkHandler instance;
    private String openAppInfo;
    private Intent launchIntent;

    private DeepLinkHandler() {
    }

    public static synchronized DeepLinkHandler getInstance() {
        if (instance == null) {
            instance = new DeepLinkHandler();
        }
        return instance;
    }

    public void handleIntent(Intent intent) {
        launchIntent = intent;
        String link = intent == null ? null : intent.getDataString();
        if (!TextUtils.isEmpty(link)) {
            Logger.LogD(TAG, "open link " + link);
            openAppInfo = link;
        }
    }

    /** The link that opened the app, "" when none is kept. */
    public String getOpenAppInfo() {
        return openAppInfo == null ? "" : openAppInfo;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    public void clearOpenAppInfo() {
        openAppInfo = null;
    }

    /**
     * open_uri: the link of the intent; open_source: its extra "open_source", else the link's query
     * parameter "open_source". Null without an intent.
     */
    public static Map<String, String> getOpenSource(Intent intent) {
        if (intent == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        Uri uri = intent.getData();
        String source = intent.getStringExtra(KEY_OPEN_SOURCE);
        if (uri != null) {
            result.put(KEY_OPEN_URI, uri.toString());
            if (TextUtils.isEmpty(source) && uri.isHierarchical()) {
                source = uri.getQueryParameter(KEY_OPEN_SOURCE);
            }
        }
        if (!TextUtils.isEmpty(source)) {
            result.put(KEY_OPEN_SOURCE, source);
        }
        return result;
    }
}
