/*
 * On Android 11 Samsung devices, replaces the cached activity-task-manager object held in a hidden
 * framework singleton with a dynamic proxy. hookReportSize finds the singleton and its instance by
 * reflection and writes the proxy back in their place. ReportSizeHandler forwards every call to
 * the original object, but when reportSizeConfigurations fails it makes the app exit instead of
 * letting the exception through. A non-empty remote config value for HookIATMSwitch disables the
 * hook.
 */
package bugfix;

import app.remoteconfig.RemoteConfigHelper;

import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ActivityTaskHook {
    private static final String TAG = "BugFix.HookIATM";

    public static void hookReportSize() {
        String onlineConfig = RemoteConfigHelper.getConfig("HookIATMSwitch");
        // Any non-empty value turns the hook off, whatever its content; only a missing or empty
        // config lets it run.
        if (!TextUtils.isEmpty(onlineConfig) ) {
            Logger.LogI(TAG, "Online config switch closed...." + ">" + onlineConfig);
            return;
        }
        // 只在安卓 11（API 30）且是三星设备时执行
        if (Build.VERSION.SDK_INT != 30 || !Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            Logger.LogI(TAG, "hook IATM not match version(" + Build.VERSION.SDK_INT + ") or brand(" + Build.BRAND + ")!");
            return;
        }

        // Reflection on hidden framework members can fail in many ways; every failure is logged
        // and leaves the singleton as it was.
        try {
            Class<?> activityTaskManagerClass = Class.forName("android.app.ActivityTaskManager");
            Field singletonField = activityTaskManagerClass.getDeclaredField("IActivityTaskManagerSingleton");
            singletonField.setAccessible(true);
            Object iActivityManagerSingleton = singletonField.get(null);
            if (iActivityManagerSingleton == null) {
                Logger.LogI(TAG, "hook iActivityManagerSingleton is empty!");
                return;
            }

            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Field mInstanceField = singletonClass.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            Object iActivityManager = mInstanceField.get(iActivityManagerSingleton);
            // A null instance leaves nothing to wrap, so the hook is skipped and nothing is
            // replaced.
            if (iActivityManager == null) {
                Logger.LogI(TAG, "hook iActivityManager is empty!");
                return;
            }

            Class<?> iActivityManagerInterface = Class.forName("android.app.IActivityTaskManager");
            Class<?>[] interfaces = {iActivityManagerInterface};
            ReportSizeHandler handler = new ReportSizeHandler(iActivityManager);

            Object proxy = Proxy.newProxyInstance(
                    iActivityManagerInterface.getClassLoader(),
                    interfaces,
                    handler
            );
            // After this write, lookups through the singleton return the proxy instead of the
            // original object.
            mInstanceField.set(iActivityManagerSingleton, proxy);
            Logger.LogI(TAG, "hook success!");

        } catch (Exception e) {
            Logger.LogE(TAG, "hook error..>" + e);
        }
    }

    private static class ReportSizeHandler implements InvocationHandler {
        private final Object target;

        public ReportSizeHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // 调用 reportSizeConfigurations 出现异常时退出应用
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    Logger.LogD(TAG, "hook reportSizeConfigurations execute ");
                    return method.invoke(target, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.LogE(TAG, "reportSizeConfigurations exception: " + e.toString());
                    UserAppHelper.getInstance().doAppExit();
                    return null;
                }
            }
            // For other methods the underlying exception is unwrapped from
            // InvocationTargetException, so callers see its original type.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
    }
}
