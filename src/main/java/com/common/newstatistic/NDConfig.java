package com.common.newstatistic;

import android.content.Context;

/**
 * Settings of the statistics client. With event registration on (the default) the server checks
 * each event name against its register and the requests use the newer api versions.
 */
public class NDConfig {
    private static NDConfig instance;

    private volatile boolean registerEventEnabled = true;

    public static synchronized NDConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NDConfig();
        }
        return instance;
    }

    public void setRegisterEventEnabled(boolean enabled) {
        registerEventEnabled = enabled;
    }

    public boolean isRegisterEventEnabled() {
        return registerEventEnabled;
    }
}
