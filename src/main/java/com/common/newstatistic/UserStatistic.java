package com.common.newstatistic;

import android.content.Context;
import android.util.Log;

import com.common.newstatistic.utils.RemoteService;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User-property client. The properties set since the last successful report (the temp props) go
 * to the server with the basic args and the device info on report(); after a report the server
 * took, the version checker saves the app version and the temp props are cleared unless they
 * changed meanwhile. init reports at once when the version checker sees a first launch or a new
 * app version.
 */
public class UserStatistic {
    private static final String TAG = "NDStatistic-User";
    private static final UserStatistic instance = new UserStatistic();

    public interface BasicArgsProvider {
        JSONObject getBasicArgs();
    }

    public interface DeviceInfoBuilder {
        JSONObject buildDeviceInfo();
    }

    public interface VersionChecker {
        boolean checkVersionChanged();

        void saveVersion();
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "NDStatistic-User");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean enabled;
    private BasicArgsProvider basicArgsProvider;
    private DeviceInfoBuilder deviceInfoBuilder;
    private VersionChecker versionChecker;
    private RemoteService remoteService;
    private JSONObject tempProps;

    public static UserStatistic getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void init(Context context, BasicArgsProvider basicArgs, DeviceInfoBuilder deviceInfo,
                     VersionChecker checker, RemoteService service) {
        this.basicArgsProvider = basicArgs;
        this.deviceInfoBuilder = deviceInfo;
        this.versionChecker = checker;
        this.remoteService = service;
        // A first launch or a new app version reports the user info at once.
        if (checker != null && checker.checkVersionChanged()) {
            report();
        }
    }

    public synchronized void setUserProps(JSONObject props) {
        if (props == null) {
            return;
        }
        try {
            Iterator<String> keys = props.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                temp().put(key, props.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "user props not kept", e);
        }
    }

    public synchronized void setUserProp(String key, String value) {
        try {
            temp().put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "user prop " + key + " not kept", e);
        }
    }

    /** Drops each key of props from the properties not yet reported. */
    public synchronized void unsetUserProps(JSONObject props) {
        Iterator<String> keys = props.keys();
        while (keys.hasNext()) {
            unsetUserProp(keys.next());
        }
    }

    public synchronized void unsetUserProp(String key) {
        if (tempProps != null) {
            tempProps.remove(key);
        }
    }

    public synchronized void clearUserProps() {
        tempProps = null;
    }

    private JSONObject temp() {
        if (tempProps == null) {
            tempProps = new JSONObject();
        }
        return tempProps;
    }

    /** The properties not yet reported, or null when there are none. */
    public synchronized JSONObject getTempProps() {
        return tempProps;
    }

    public synchronized String getTempPropsString() {
        return tempProps == null ? "" : tempProps.toString();
    }

    /** Sends the user info on the client's own thread; does nothing until enabled and initialised. */
    public void report() {
        if (!enabled || remoteService == null) {
            return;
        }
        executor.execute(this::send);
    }

    private void send() {
        String sent;
        JSONObject body = new JSONObject();
        try {
            merge(basicArgsProvider == null ? null : basicArgsProvider.getBasicArgs(), body);
            merge(deviceInfoBuilder == null ? null : deviceInfoBuilder.buildDeviceInfo(), body);
            synchronized (this) {
                merge(tempProps, body);
                sent = tempProps == null ? null : tempProps.toString();
            }
            remoteService.sendRequest(null, body.toString(), true, null, "user");
        } catch (Exception e) {
            Log.d(TAG, "user info not taken: " + e);
            return;
        }
        if (versionChecker != null) {
            versionChecker.saveVersion();
        }
        synchronized (this) {
            if (tempProps != null && tempProps.toString().equals(sent)) {
                tempProps = null;
            }
        }
    }

    private static void merge(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
