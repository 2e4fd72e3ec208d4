/*
 * Exposes one lazily created, process-wide manager that builds a ConfigStore, a ConfigLoadReporter
 * and a RemoteConfigClient and forwards each public call to one of them. Value, time, hash and
 * readiness reads go to the store. Starting a sync and reporting keys go to the client, which gets
 * the current app, the already initialised store and the reporter. Listener registration goes to
 * the reporter. getConfig both reads from the store and reports the key to the client.
 */
package app.onlineconfig;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

import java.util.HashMap;

import app.remoteconfig.ConfigSuccessListener;

public class ConfigManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private volatile static ConfigManager instance;

    private final ConfigStore store;
    private final ConfigLoadReporter listeners;
    private final RemoteConfigClient syncer;

    private ConfigManager() {
        super();
        this.store = new ConfigStore();
        // init runs before the client is built, so the client is handed a store that has already
        // been initialised.
        this.store.init();
        this.listeners = new ConfigLoadReporter();
        this.syncer = new RemoteConfigClient(UserAppHelper.curApp(), this.store, this.listeners);
    }

    public static ConfigManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from both constructing one.
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public long getLastSyncTime() {
        return store.lastSyncTime();
    }

    public void refreshConfig() {
        syncer.reportPendingEvents();
    }

    public boolean isReady() {
        return store.isReady();
    }

    public boolean hasSyncedThisLaunch() {
        return store.hasSyncedThisLaunch();
    }

    public long getServerTime() {
        return store.getServerTime();
    }

    public String getServerZone() {
        return store.getZoneTime();
    }

    public String getResultHash() {
        return store.resultHash();
    }

    public void startSync() {
        syncer.startSync();
    }

    public String getConfig(String key) {
        String result = store.get(key);
        // Every lookup is also passed to the client's handleEvent, the same call reportKey makes,
        // so reading a key also reports it.
        syncer.handleEvent(key);

        String msg = "获取到配置参数, key:" + key + ", value:" + result;
        ConfigUtils.logD(msg);
        return result;
    }

    public HashMap<String, String> getAllParams() {
        HashMap<String, String> result = store.allParams();
        // The map's string is only built when logging is shown; newlines are escaped so the whole
        // map logs as one line.
        if (Logger.isShowLog()) {
            ConfigUtils.logD("Get merged all online config params = " + result.toString().replace("\n", "\\n"));
        }

        return result;
    }

    public String getCacheCode() {
        return store.cacheCode();
    }

    public void reportKey(String key) {
        syncer.handleEvent(key);
    }

    public void addConfigSuccessListener(ConfigSuccessListener onConfigSuccessListener) {
        listeners.addConfigSuccessListener(onConfigSuccessListener);
    }

    public void removeConfigSuccessListener(ConfigSuccessListener listener) {
        listeners.removeConfigSuccessListener(listener);
    }

    public void clearListeners() {
        // This only forwards to the reporter's onFirstFrame; the shown code does nothing else
        // here.
        listeners.onFirstFrame();
    }
}
