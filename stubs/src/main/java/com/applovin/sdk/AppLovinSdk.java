// Stand-in for AppLovin's SDK entry point (the SDK is not served by a registry here): one instance
// per process; initialize answers success on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public static final String VERSION = "13.0.0";
    public static final int VERSION_CODE = 13000000;

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String sdkKey;
    private String mediationProvider;
    private boolean initialized;
    private Context applicationContext;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        if (instance.applicationContext == null && context != null) {
            instance.applicationContext = context.getApplicationContext();
        }
        return instance;
    }

    /** The application context of the first call that gave one (what adapters get as theirs). */
    public Context getApplicationContext() {
        return applicationContext;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        sdkKey = configuration.getSdkKey();
        mediationProvider = configuration.getMediationProvider();
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(new AppLovinSdkConfiguration(sdkKey));
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    /** The SDK's debugger screen lists the networks; this stand-in serves only its own, so it logs that. */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger: stand-in network AppLovin, sdk key " + sdkKey + ", initialized " + initialized);
    }
}
