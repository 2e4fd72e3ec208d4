// Stand-in for Tencent Bugly Pro's init settings, which no registry here serves (see Bugly).
package com.tencent.bugly.library;

import crash.CrashHandleListener;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String userId;
    public String appChannel;
    public String deviceModel;
    public String uniqueId;
    /**
     * This stub's Bugly.init never reads these flags, unlike Bugly Pro, which applies them.
     */
    public boolean enableAllThreadStackAnr;
    public boolean enableAllThreadStackCrash;
    public boolean debugMode;
    public boolean enableCrashProtect;
    CrashHandleListener crashHandleListener;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCrashHandleListener(CrashHandleListener listener) {
        this.crashHandleListener = listener;
    }
}
