/*
 * Forwards in-app messaging calls to the FIAMProvider found through ServiceLocator: triggering an
 * event, setting the open state and registering the listener. The provider is looked up on every
 * call, and when none is registered the call does nothing and reports nothing back.
 */
package app.welbevia;

import com.common.route.statistic.firebase.FIAMProvider;

import locator.ServiceLocator;

/**
 * 应用内消息桥接类
 * 通过服务定位器获取FIAMProvider实现功能调用
 */
public class InAppMessageBridge {
    /**
     * 触发应用内消息事件
     *
     * @param eventName 事件名称
     */
    public static void triggerInAppEvent(String eventName) {
        FIAMProvider fiamProvider = ServiceLocator.getInstance().getService(FIAMProvider.class);
        if (fiamProvider != null) {
            fiamProvider.triggerEvent(eventName);
        }
    }

    /**
     * 设置应用内消息的打开状态
     *
     * @param state 打开状态
     */
    public static void setInAppMessageOpen(boolean state) {
        FIAMProvider fiamProvider = ServiceLocator.getInstance().getService(FIAMProvider.class);
        if (fiamProvider != null) {
            fiamProvider.setWelbeViaOpenState(state);
        }
    }

    /**
     * 注册应用内消息监听器
     */
    public static void registerInAppListener() {
        FIAMProvider fiamProvider = ServiceLocator.getInstance().getService(FIAMProvider.class);
        if (fiamProvider != null) {
            fiamProvider.registerFIAMListener();
        }
    }
}
