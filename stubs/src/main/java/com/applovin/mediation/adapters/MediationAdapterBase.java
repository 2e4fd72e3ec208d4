// Stand-in for AppLovin MAX's base of a mediation adapter (the SDK is not served by a registry
// here): MAX creates the adapter with its SDK instance; the base gives it the application context
// and its log.
package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }

    protected void log(String message) {
        Log.i(getClass().getSimpleName(), message);
    }

    protected void d(String message) {
        Log.d(getClass().getSimpleName(), message);
    }
}
