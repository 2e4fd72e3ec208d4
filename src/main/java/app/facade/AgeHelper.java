/*
 * Static facade for the age dialog feature that looks up an AgeProvider from ServiceLocator on
 * each call and forwards to it. When no provider is registered, showAgeDialog still completes a
 * non-null callback and getAgeValue returns "0", so callers are not left waiting for a dialog that
 * never appears.
 */
package app.facade;

import android.app.Activity;

import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import locator.ServiceLocator;

/**
 * 年龄门面类
 */
public class AgeHelper {

    /**
     * 显示弹框
     *
     * @param callBack    弹窗完成回调 可为 null
     */
    public static void showAgeDialog(Activity activity, String networkData, ShowAgeCallBack callBack) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        AgeProvider provider = serviceLocator.getService(AgeProvider.class);
        if (provider != null) {
            provider.showAge(activity, networkData, callBack);
        } else {
            // Without a provider the dialog never shows, so the callback is finished at once with
            // age "0" and false, letting the caller continue its flow.
            if (callBack != null) {
                callBack.ageFinish("0", false);
            }
        }
    }



    /**
     * 设置年龄弹窗点击事件监听
     */
    public static void setAgeOptionListener(AgeOptionListener listener) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        AgeProvider provider = serviceLocator.getService(AgeProvider.class);
        if (provider != null) {
            provider.setAgeOptionListener(listener);
        }

    }

    /**
     * 获取年龄值
     *
     * @return 年龄，无可用实现时返回 0
     */
    public static String getAgeValue() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        AgeProvider provider = serviceLocator.getService(AgeProvider.class);
        if (provider != null) {
            return provider.getAgeValue();
        }
        return "0";
    }
}
