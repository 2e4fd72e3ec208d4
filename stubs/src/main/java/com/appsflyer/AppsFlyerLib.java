// Stand-in for the AppsFlyer SDK (attribution is a service that is not rebuilt, and the SDK cannot run on
// this host). It keeps what the app gives it (dev key, customer id, consent, collection settings, host,
// uninstall token), makes the AppsFlyer id once and keeps it in the app's preferences, writes the session
// start and each event to the log instead of sending them, and answers the request listener: onError while
// no start was taken or without a dev key, onSuccess otherwise. With waitForCustomerUserId(true) the
// session start waits for setCustomerIdAndLogSession.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.Random;

public final class AppsFlyerLib {
    public static final int ERROR_NOT_STARTED = 10;
    public static final int ERROR_NO_DEV_KEY = 41;
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-stand-in";
    private static final String KEY_UID = "uid";
    private static AppsFlyerLib instance;

    private String devKey;
    private boolean initialised;
    private boolean started;
    private boolean waitForCustomerUserId;
    private AppsFlyerRequestListener pendingStartListener;
    private String customerUserId;
    private String uid;
    private boolean collectImei = true;
    private boolean collectAndroidId = true;
    private boolean collectOaid;
    private String imei;
    private String androidId;
    private String hostPrefix;
    private String host;
    private AFLogger.LogLevel logLevel = AFLogger.LogLevel.NONE;
    private boolean debugLog;
    private String uninstallToken;
    private boolean tcfDataCollection;
    private AppsFlyerConsent consent;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        initialised = true;
        debug("init, dev key " + (TextUtils.isEmpty(devKey) ? "empty" : "set"));
        return this;
    }

    /**
     * Unlike AppsFlyer's SDK, which answers only after its request to the attribution server, this
     * stub sends nothing and answers the listener at once on the calling thread, or holds the
     * listener while the start waits for the customer user id.
     */
    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        int error = 0;
        String message = null;
        synchronized (this) {
            if (!TextUtils.isEmpty(devKey)) {
                this.devKey = devKey;
            }
            if (!initialised && TextUtils.isEmpty(devKey)) {
                error = ERROR_NOT_STARTED;
                message = "start before init, without a dev key";
            } else if (TextUtils.isEmpty(this.devKey)) {
                error = ERROR_NO_DEV_KEY;
                message = "no dev key";
            } else if (waitForCustomerUserId) {
                started = true;
                Log.d(TAG, "session start waits for the customer user id");
                pendingStartListener = listener;
                return;
            } else {
                started = true;
                Log.d(TAG, "session start, customer user id " + customerUserId + ", consent " + consent);
            }
        }
        answer(listener, error, message);
    }

    public void setCustomerIdAndLogSession(String customerUserId, Context context) {
        AppsFlyerRequestListener listener;
        synchronized (this) {
            this.customerUserId = customerUserId;
            if (!started || !waitForCustomerUserId) {
                debug("customer user id " + customerUserId);
                return;
            }
            waitForCustomerUserId = false;
            listener = pendingStartListener;
            pendingStartListener = null;
            Log.d(TAG, "session start, customer user id " + customerUserId + ", consent " + consent);
        }
        answer(listener, 0, null);
    }

    public synchronized void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
        debug("customer user id " + customerUserId);
    }

    public synchronized void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            uid = prefs.getString(KEY_UID, null);
            if (uid == null) {
                uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
                prefs.edit().putString(KEY_UID, uid).apply();
            }
        }
        return uid;
    }

    public synchronized void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public synchronized void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public synchronized void setCollectOaid(boolean collect) {
        collectOaid = collect;
    }

    public synchronized void setImeiData(String imei) {
        this.imei = imei;
        debug("imei " + imei + " (collect " + collectImei + ")");
    }

    public synchronized void setAndroidIdData(String androidId) {
        this.androidId = androidId;
        debug("android id " + androidId + " (collect " + collectAndroidId + ", oaid " + collectOaid + ")");
    }

    public synchronized void setHost(String hostPrefix, String host) {
        this.hostPrefix = hostPrefix;
        this.host = host;
        debug("host " + hostPrefix + host);
    }

    public synchronized void setLogLevel(AFLogger.LogLevel level) {
        logLevel = level;
    }

    public synchronized void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /**
     * AppsFlyer's SDK sends this token to its servers for uninstall measurement; this stub only
     * keeps it.
     */
    public synchronized void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        debug("uninstall token " + token);
    }

    /**
     * As with start, the answer comes at once on the calling thread and nothing is sent.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        boolean taken;
        synchronized (this) {
            taken = started;
        }
        if (taken) {
            Log.d(TAG, "event " + eventName + " " + eventValues);
            answer(listener, 0, null);
        } else {
            answer(listener, ERROR_NOT_STARTED, "event " + eventName + " before start");
        }
    }

    /**
     * AppsFlyer's SDK then reads the IAB TCF consent data the app stores; this stub keeps only the
     * flag.
     */
    public synchronized void enableTCFDataCollection(boolean enable) {
        tcfDataCollection = enable;
        debug("TCF data collection " + enable);
    }

    public synchronized void setConsentData(AppsFlyerConsent consent) {
        this.consent = consent;
        debug("consent " + consent);
    }

    private void debug(String message) {
        if (debugLog || logLevel == AFLogger.LogLevel.VERBOSE) {
            Log.d(TAG, message);
        }
    }

    private static void answer(AppsFlyerRequestListener listener, int error, String message) {
        if (error != 0) {
            Log.d(TAG, "request refused: " + message);
        }
        if (listener == null) {
            return;
        }
        if (error == 0) {
            listener.onSuccess();
        } else {
            listener.onError(error, message);
        }
    }
}
