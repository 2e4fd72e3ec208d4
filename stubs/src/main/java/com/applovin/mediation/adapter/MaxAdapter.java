// Stand-in for AppLovin MAX's mediation adapter type (the SDK is not served by a registry here): MAX
// creates a custom network's adapter by class name from its server setup and initialises it once
// before its loads.
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {
    enum InitializationStatus { INITIALIZING, INITIALIZED_SUCCESS, INITIALIZED_FAILURE, INITIALIZED_UNKNOWN }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener);

    String getAdapterVersion();

    String getSdkVersion();

    void onDestroy();
}
