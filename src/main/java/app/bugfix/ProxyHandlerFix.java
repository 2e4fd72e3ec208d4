/*
 * Installs a Handler.Callback on ActivityThread's main handler mH, so every message first reaches
 * ProxyHandlerCallback, which calls the handler's own handleMessage inside a try. An
 * IllegalStateException whose message contains "Activity top position already set to onTop" is
 * dropped when message.what is 159. On API 34, an UnsupportedOperationException mentioning
 * Context#createDisplayContext finishes the top activity and is reported, unless that activity is
 * BaseAgentAct, GameAct or StartAct. Every other exception is rethrown. Returning true tells
 * Handler.dispatchMessage the message is handled, so the handler's handleMessage does not run a
 * second time.
 */
package app.bugfix;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.UserApp;
import com.common.common.utils.Logger;

import app.appsflyer.BuglyReporter;
import app.remoteconfig.RemoteConfigHelper;

import com.common.common.utils.ActivityLifecycleUtils;

import java.lang.reflect.Field;

/**
 * BugFix: Proxy Handler.
 */
public class ProxyHandlerFix {
    public static String TAG = "BugFix.ProxyHandler";

    static boolean hookInstalled = false;

    public static void installProxyHandler() {
        String configResult = RemoteConfigHelper.getConfig("HookHandlerSwitch");
        // Only the exact value "0" turns the hook off. A missing, empty or any other value lets it
        // go on.
        if (!TextUtils.isEmpty(configResult) && configResult.equals("0")) {
            Logger.LogI(TAG, "Online config switch closed....>" + configResult);
            return;
        }
        // The flag is set before the version check and before the reflection, so once set, later
        // calls return at once, even if the first call hooked nothing.
        if (hookInstalled) return;
        hookInstalled = true;
        // Hooks only on API 29 and above. Below that, the method returns with the flag already
        // set.
        if (Build.VERSION.SDK_INT <= 28) return;
        try {
            Class<?> forName = Class.forName("android.app.ActivityThread");
            Field declaredField = forName.getDeclaredField("sCurrentActivityThread");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(null);
            Field declaredField2 = forName.getDeclaredField("mH");
            declaredField2.setAccessible(true);
            Handler handler = (Handler) declaredField2.get(obj);
            Field declaredField3 = Handler.class.getDeclaredField("mCallback");
            declaredField3.setAccessible(true);
            // This overwrites whatever mCallback held. The proxy keeps only the Handler itself as
            // its target.
            declaredField3.set(handler, new ProxyHandlerCallback(handler));
            Logger.LogD(TAG, "已为mH设置ProxyHandlerCallBack");
        } catch (Exception e) {
            Logger.LogD(TAG, "设置ProxyHandlerCallBack失败，" + e.getMessage());
        }
    }

    static class ProxyHandlerCallback implements Handler.Callback {
        private Handler target;
        /**
         * Only this what value lets the onTop IllegalStateException be swallowed. With any other
         * value, the same exception is rethrown.
         */
        private int topMessageWhat = 159;

        public ProxyHandlerCallback(Handler target) {
            this.target = target;
        }

        @Override
        public boolean handleMessage(@NonNull Message message) {
            try {
                // Running the handler's normal processing here, inside this try, is what lets the
                // catches below see its exceptions.
                target.handleMessage(message);
            } catch (IllegalStateException e) {
                boolean isTarget = false;
                if (e.getMessage() != null) {
                    isTarget = e.getMessage().contains("Activity top position already set to onTop");
                }
                if (message.what == topMessageWhat && isTarget) {
                    Logger.LogD(TAG, "ProxyHandlerCallBack get \"Activity top position already set to onTop\" ");
                } else {
                    throw e;
                }
            } catch (UnsupportedOperationException e) {
                String errorMessage = e.getMessage();
                if (Build.VERSION.SDK_INT == 34 && !TextUtils.isEmpty(errorMessage) &&
                    errorMessage.contains("Context#createDisplayContext")
                ) {
                    Logger.LogD(TAG, "ProxyHandlerCallBack get UnsupportedOperationException");
                    Activity activity = ActivityLifecycleUtils.getInstance(UserApp.curApp()).getTopActivity();
                    if (activity != null) {
                        String name = activity.getClass().getSimpleName();
                        // If there is no top activity, or it is one of these three names, control
                        // falls through to the rethrow below.
                        if (!"BaseAgentAct".equals(name) && !"GameAct".equals(name) && !"StartAct".equals(name)) {
                            Logger.LogD(TAG, "finish bad activity:" + name);
                            activity.finish();
                            BuglyReporter.reportCatchedException(e);
                            return true;
                        }
                    }
                }
                throw e;
            }
            return true;
        }
    }
}
