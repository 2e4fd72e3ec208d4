/*
 * On versions below Android 8.0 (API 26), replaces Toast's static sService with a dynamic proxy of
 * INotificationManager. When an enqueueToast call passes through, the proxy swaps the mHandler of
 * the toast's TN object, taken from args[1], for a SafeToastHandler that catches
 * WindowManager.BadTokenException during dispatch. It then forwards the call to the real service,
 * which came from Toast.getService. On O and above, hookToast only logs and returns.
 */
package app.bugfix;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.common.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastBadTokenFix {

    private static String TAG = "ToastBadTokenFix";

    private static String enqueueToastName = "enqueueToast";

    public static void hookToast() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.LogD(TAG, "curr android version > Android 8.0");
            return;
        }
        try {

            // 0. 获得系统的INotificationManager类
            Class<?> iNotificationManagerClass = Class.forName("android.app.INotificationManager");
            //  1. 获取getService(）方法，目的是为了获取到原本的 INotificationManager.Stub 实例
            Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            // getService is static, so it is invoked with a null receiver. The object it returns
            // is the target that every proxied call forwards to.
            final Object iNotificationManager = getServiceMethod.invoke(null);

            // 2. 创建一个代理对象，用于替换掉 Toast 类中的 sService
            Field sServiceField = Toast.class.getDeclaredField("sService");
            sServiceField.setAccessible(true);
            Object iNotificationManagerProxy = Proxy.newProxyInstance(Thread.class.getClassLoader(), new Class[]{iNotificationManagerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        if (TextUtils.equals(getEnqueueToastName(), method.getName())) {
                            Class<?> tn = Class.forName(Toast.class.getName() + "$TN");
                            Field field = tn.getDeclaredField("mHandler");
                            field.setAccessible(true);
                            // args[1] is taken to be the TN instance. If that index or type does
                            // not match, the exception is caught below and the call still reaches
                            // the real service with the handler unchanged.
                            Handler oldRealHandler = (Handler) field.get(args[1]);
                            // The no-argument Handler constructor binds to the current thread's
                            // Looper. On a thread without one it throws, and the catch leaves
                            // mHandler as it was.
                            Handler safeRealHandler = new SafeToastHandler(oldRealHandler);
                            field.set(args[1], safeRealHandler);
                            Logger.LogD(getTag(), "hook TN mHandler success ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.LogD(getTag(), "hook TN mHandler fail " + e.getMessage());
                    }
                    // Forwarding sits after the try, so a failed handler swap never stops the
                    // toast from being enqueued.
                    return method.invoke(iNotificationManager, args);
                }
            });
            // 3. 把反射中的成员属性的值改为修改后的对象
            sServiceField.set(null, iNotificationManagerProxy);
            Logger.LogD(TAG, "hook toast success ");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD(TAG, "hook toast fail " + e.getMessage());
        }
    }

    /**
     * Wraps the original TN handler. Messages dispatched to this wrapper are passed to the
     * delegate's dispatchMessage.
     */
    public static class SafeToastHandler extends Handler {
        private Handler delegate;

        public SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Only BadTokenException is swallowed. Any other exception from the delegate still
                // propagates.
                delegate.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                Logger.LogD(getTag(), "Get a BadTokenException " + e.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Direct handleMessage calls also reach the original logic. dispatchMessage above
            // calls the delegate directly, not through this method.
            delegate.handleMessage(msg);
        }
    }

    static String getTag() {
        return TAG;
    }

    static String getEnqueueToastName() {
        return enqueueToastName;
    }
}
