/*
 * Replaces the IActivityTaskManager object cached in ActivityTaskManager's singleton with a
 * dynamic proxy. The hook runs only when the remote "HookIATMSwitch" value is empty and the device
 * is a Samsung on API 30. hookActivityTaskManager reads the private static
 * IActivityTaskManagerSingleton field, then that singleton's mInstance, and writes back a proxy
 * whose handler keeps the original object as its target. A failing reportSizeConfigurations call
 * is logged, followed by doAppExit, and returns null. Every other method is forwarded to the
 * target, and the target's own exception is rethrown.
 */
package app.bugfix;

import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

import app.remoteconfig.RemoteConfigHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ActivityTaskManagerHook {
    public static void hookActivityTaskManager() {
        String configResult = RemoteConfigHelper.getConfig("HookIATMSwitch");
        // Any non-empty value turns the hook off, "0" included, so the hook runs only when the
        // config value is missing or empty.
        if (!TextUtils.isEmpty(configResult)) {
            Logger.LogI("BugFix.HookIATM", "Online config switch closed....>" + configResult);
            return;
        }

        // Fix for Samsung devices running Android 11
        if (Build.VERSION.SDK_INT != 30 || !Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            Logger.LogI("BugFix.HookIATM", "hook IATM not match version(" + Build.VERSION.SDK_INT + ") or brand(" + Build.BRAND + ")!");
            return;
        }

        try {
            Class<?> classActivityTaskManager = Class.forName("android.app.ActivityTaskManager");
            Field fieldIActivityTaskManagerSingleton = classActivityTaskManager.getDeclaredField("IActivityTaskManagerSingleton");
            fieldIActivityTaskManagerSingleton.setAccessible(true);
            Object iActivityManagerSingleton = fieldIActivityTaskManagerSingleton.get(null);
            if (iActivityManagerSingleton == null) {
                Logger.LogI("BugFix.HookIATM", "hook iActivityManagerSingleton is empty!");
                return;
            }
            Class<?> classSingleton = Class.forName("android.util.Singleton");
            Field fieldSInstance = classSingleton.getDeclaredField("mInstance");
            fieldSInstance.setAccessible(true);
            // If the singleton has not created its instance yet, mInstance is null, there is
            // nothing to wrap, and the method returns without hooking.
            Object iActivityTaskManger = fieldSInstance.get(iActivityManagerSingleton);
            if (iActivityTaskManger == null) {
                Logger.LogI("BugFix.HookIATM", "hook iActivityManager is empty!");
                return;
            }
            Class<?> classIActivityTaskManager = Class.forName("android.app.IActivityTaskManager");
            Object iActivityTaskManagerProxy = Proxy.newProxyInstance(classIActivityTaskManager.getClassLoader(),
                                                                      new Class<?>[]{classIActivityTaskManager},
                                                                      new IATMInvocationHandler(iActivityTaskManger));
            // After this write, later lookups through the singleton get the proxy, and the
            // original object is reachable only as the handler's target.
            fieldSInstance.set(iActivityManagerSingleton, iActivityTaskManagerProxy);
            Logger.LogI("BugFix.HookIATM", "hook success!");
        } catch (Exception e) {
            Logger.LogE("BugFix.HookIATM", "hook error..>" + e);
        }
    }

    private static class IATMInvocationHandler implements InvocationHandler {

        private final Object target;

        public IATMInvocationHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Any exception is swallowed here, including the InvocationTargetException that wraps
            // what the target threw, so the caller never sees it.
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    Logger.LogD("BugFix.HookIATM", "hook reportSizeConfigurations execute ");
                    return method.invoke(target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.LogE("BugFix.HookIATM", "reportSizeConfigurations exception: " + e.toString());
                    UserAppHelper.getInstance().doAppExit();
                    return null;
                }
            }

            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the target's own exception. If the wrapper were thrown
                // instead, the proxy would turn it into an UndeclaredThrowableException, because
                // no interface method declares InvocationTargetException.
                throw e.getCause();
            }
        }
    }
}
