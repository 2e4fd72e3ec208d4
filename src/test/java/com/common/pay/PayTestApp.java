package com.common.pay;

import com.common.UserAppEnv;
import com.common.common.UserApp;

/**
 * The app for the pay tests: the app object the pay code reaches (UserApp.curApp), without the
 * launch tasks of a full start, which the pay jobs do not need.
 */
public class PayTestApp extends UserApp {
    @Override
    public void onCreate() {
        UserAppEnv.appContext = this;
    }
}
