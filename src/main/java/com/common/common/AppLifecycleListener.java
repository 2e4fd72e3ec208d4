package com.common.common;

/**
 * 应用退入后台或回到前台的监听
 */
public interface AppLifecycleListener {
    /**
     * 应用进入前台
     */
    void onAppEnterForeground();

    /**
     * 应用进入后台
     */
    void onAppEnterBackground();
}
