package app.onlineconfig;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remote-config values of the app and their state, kept in the app's files (encrypted as
 * ConfigUtils.makeStorageKey does) so that they hold across launches:
 * - the parameters of the last sync (paramValueMap); values of OSS keys are replaced by the
 *   content of their downloaded files;
 * - the result hash, sent back as cache_code, with which the server answers "same";
 * - the callback events: per config key, the AB data that is reported once when that key is read,
 *   with its retry count under key + "_RETRY_COUNT";
 * - the server time and zone of the last answer, and the time of the last successful sync.
 */
class ConfigStore {
    private static final String PARAMS_FILE = "RCFConfigParams";
    private static final String STATE_FILE = "RCFConfigState";
    private static final String RETRY_SUFFIX = "_RETRY_COUNT";

    private final Map<String, String> params = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> ossParams = new ConcurrentHashMap<>();
    private final Map<String, String> eventData = new ConcurrentHashMap<>();
    private volatile String resultHash;
    private volatile long lastSyncTime;
    private volatile boolean ready;
    private volatile long serverTime;
    private volatile long serverTimeElapsed;
    private volatile String zoneTime;
    private volatile boolean syncedThisLaunch;

    private Context context() {
        return UserAppHelper.curApp();
    }

    /** Loads what the last launches stored, and the content of the downloaded OSS files. */
    void init() {
        JsonObject stored = readJson(PARAMS_FILE);
        if (stored != null) {
            for (String key : stored.keySet()) {
                params.put(key, stored.get(key).getAsString());
            }
            ready = !params.isEmpty();
        }
        JsonObject state = readJson(STATE_FILE);
        if (state != null) {
            if (state.has("resultHash")) {
                resultHash = state.get("resultHash").getAsString();
            }
            if (state.has("lastSyncTime")) {
                lastSyncTime = state.get("lastSyncTime").getAsLong();
            }
            if (state.has("events")) {
                JsonObject events = state.getAsJsonObject("events");
                for (String key : events.keySet()) {
                    eventData.put(key, events.get(key).getAsString());
                }
            }
        }
        OssConfigLoader.parseOssConfig(ossParams);
    }

    /** The value of key, "" when the config has none. */
    String get(String key) {
        String value = ossParams.get(key);
        if (value == null) {
            value = params.get(key);
        }
        // A missing key gives null, so that callers' defaults (ConfigValueParser.parseString(v, def)) apply.
        return value == null ? null : ConfigUtils.decryptParam(value);
    }

    HashMap<String, String> allParams() {
        HashMap<String, String> all = new HashMap<>();
        for (String key : params.keySet()) {
            all.put(key, get(key));
        }
        for (String key : ossParams.keySet()) {
            all.put(key, ossParams.get(key));
        }
        return all;
    }

    String cacheCode() {
        return resultHash == null ? "" : resultHash;
    }

    /** What the next request sends as cache_code: the saved result hash, or null before any. */
    String getExtraParams() {
        return TextUtils.isEmpty(resultHash) ? null : resultHash;
    }

    boolean isReady() {
        return ready;
    }

    long lastSyncTime() {
        return lastSyncTime;
    }

    String resultHash() {
        return resultHash == null ? "" : resultHash;
    }

    void saveResultHash(String hash) {
        resultHash = hash;
        saveState();
    }

    void setUnixTimeStamp(JsonElement element) {
        if (element != null && element.isJsonPrimitive()) {
            serverTime = element.getAsLong();
            serverTimeElapsed = SystemClock.elapsedRealtime();
        }
    }

    void setZoneTime(JsonElement element) {
        if (element != null && element.isJsonPrimitive()) {
            zoneTime = element.getAsString();
        }
    }

    /** The server's time now (its last answer plus the time since), or 0 before any answer. */
    long getServerTime() {
        return serverTime == 0 ? 0 : serverTime + SystemClock.elapsedRealtime() - serverTimeElapsed;
    }

    String getZoneTime() {
        return zoneTime == null ? "" : zoneTime;
    }

    /** Replaces the parameters with the ones of this answer and takes its AB data. */
    void applyParams(Context ctx, JsonObject paramValueMap, JsonObject abValueMap) {
        Map<String, String> fresh = new HashMap<>();
        if (paramValueMap != null) {
            for (String key : paramValueMap.keySet()) {
                JsonElement value = paramValueMap.get(key);
                fresh.put(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        params.clear();
        params.putAll(fresh);
        JsonObject stored = new JsonObject();
        for (Map.Entry<String, String> entry : fresh.entrySet()) {
            stored.addProperty(entry.getKey(), entry.getValue());
        }
        ConfigUtils.writeFile(ctx, PARAMS_FILE, ConfigUtils.makeStorageKey(stored.toString()));
        ossParams.clear();
        OssConfigLoader.parseOssConfig(ossParams);
        ready = true;
        applyAbValues(ctx, abValueMap);
    }

    /** Each AB entry becomes a callback event of its key, unless that key already has one. */
    void applyAbValues(Context ctx, JsonObject abValueMap) {
        if (abValueMap == null) {
            return;
        }
        for (String key : abValueMap.keySet()) {
            if (!eventData.containsKey(key)) {
                JsonElement value = abValueMap.get(key);
                eventData.put(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        saveState();
    }

    List<String> getEventNames() {
        List<String> names = new ArrayList<>();
        for (String key : eventData.keySet()) {
            if (!key.endsWith(RETRY_SUFFIX)) {
                names.add(key);
            }
        }
        return names;
    }

    Map<String, String> getEventDataMap() {
        return eventData;
    }

    int getRetryCount(String eventName) {
        String count = eventData.get(eventName + RETRY_SUFFIX);
        try {
            return count == null ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void setRetryCount(String eventName, String count) {
        eventData.put(eventName + RETRY_SUFFIX, count);
        saveState();
    }

    /** The event is done, reported or given up: it is not reported again. */
    void finishEvent(String eventName, boolean success) {
        eventData.remove(eventName);
        eventData.remove(eventName + RETRY_SUFFIX);
        ConfigUtils.logD("【callback】" + eventName + (success ? " reported" : " given up"));
        saveState();
    }

    /** True once a sync succeeded since the app started. */
    boolean hasSyncedThisLaunch() {
        return syncedThisLaunch;
    }

    void onSyncSuccess() {
        syncedThisLaunch = true;
        lastSyncTime = System.currentTimeMillis();
        saveState();
    }

    private synchronized void saveState() {
        JsonObject state = new JsonObject();
        if (resultHash != null) {
            state.addProperty("resultHash", resultHash);
        }
        state.addProperty("lastSyncTime", lastSyncTime);
        JsonObject events = new JsonObject();
        for (Map.Entry<String, String> entry : eventData.entrySet()) {
            events.addProperty(entry.getKey(), entry.getValue());
        }
        state.add("events", events);
        ConfigUtils.writeFile(context(), STATE_FILE, ConfigUtils.makeStorageKey(state.toString()));
    }

    private JsonObject readJson(String file) {
        if (!ConfigUtils.fileExists(context(), file)) {
            return null;
        }
        try {
            String text = ConfigUtils.decryptParam(ConfigUtils.readFile(context(), file));
            return TextUtils.isEmpty(text) ? null : JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            ConfigUtils.logD("stored config unreadable: " + file);
            return null;
        }
    }
}
