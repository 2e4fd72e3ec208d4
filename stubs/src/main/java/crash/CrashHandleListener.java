// Stand-in for the crash callback of Tencent Bugly Pro (com.tencent.bugly.library), which no
// registry here serves. Bugly calls these while it handles a crash.
package crash;

public interface CrashHandleListener {
    void onCrashHandleStart(boolean isNativeCrash, String errorMsg);

    boolean onCrashSaving(boolean isNativeCrash, String errorType, String errorMsg, String threadName,
                          String threadDump, int errorTime, long errorOsTime, String crashDetail,
                          String extraInfo, String extraMessage, String extraLog);

    String getCrashExtraMessage(boolean isNativeCrash, String errorType, String errorMsg, String threadName,
                                int errorTime, long errorOsTime);

    byte[] getCrashExtraData(boolean isNativeCrash, String errorType, String errorCrashMessage,
                             String threadDump, int errorTime, long errorOsTime);

    boolean onCrashHandleEnd(boolean isNativeCrash);
}
