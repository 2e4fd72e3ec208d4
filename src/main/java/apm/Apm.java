/*
 * Static entry point for APM reporting that owns one shared ApmDelegate. init first passes the
 * delegate to an optional callback for configuration, then initializes it with the Context. The
 * report methods forward to UploadFieldsHelper only after init has succeeded; before that, strict
 * mode throws and otherwise the call is logged and dropped.
 */
package apm;

import android.content.Context;
import android.util.Log;

import apm.upload.UploadFieldsHelper;

import java.util.Map;

import apmcore.ApmDelegate;

import callback.InitCallback2;

public class Apm {

    private static final ApmDelegate apmDelegate = new ApmDelegate();

    /**
     * Set only after apmDelegate.init returns, so a call with a null context leaves it false and
     * init can be called again.
     */
    private static boolean initialized = false;

    public static void trackEvent(String eventName, Map<String, Object> extra) {
        if (isInitialized()) {
            UploadFieldsHelper.getInstance(apmDelegate).reportCustomEvent(eventName, extra);
        }
    }

    public static void recordEvent(int mode, String filename, String funcname, String extra, boolean isJava) {
        if (isInitialized()) {
            UploadFieldsHelper.getInstance(apmDelegate).reportU3dError(mode, filename, funcname, extra, isJava);
        }
    }

    /**
     * The callback runs before the context check, so a strict flag it sets decides whether a null
     * context throws or only logs. A retried init runs the callback again.
     */
    public static void init(Context context, InitCallback2<ApmDelegate> back) {
        if (!initialized) {
            if (back != null) {
                back.onInit(apmDelegate);
            }
            if (context == null) {
                if (apmDelegate.isStrict()) {
                    throw new NullPointerException("APM init param error! context is null!");
                }
                Log.e("APM", "APM init param error! context is null!");
                return;
            }
            apmDelegate.init(context);
            initialized = true;
        }
    }

    public static void reportException(Throwable e) {
        if (isInitialized()) {
            UploadFieldsHelper.getInstance(apmDelegate).reportJavaException(e);
        }
    }

    /**
     * Strict mode turns a call made before init into an IllegalStateException; otherwise it logs
     * and returns false so the caller skips the upload.
     */
    private static boolean isInitialized() {
        if (!initialized) {
            if (apmDelegate.isStrict()) {
                throw new IllegalStateException("please init APM first!");
            }
            Log.d("APM", "please init APM first!");
            return false;
        }
        return true;
    }
}
