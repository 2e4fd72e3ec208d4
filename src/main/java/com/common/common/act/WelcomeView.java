/*
 * Link from a splash helper to its activity's init state, context and init task.
 */
package com.common.common.act;

import android.content.Context;

public interface WelcomeView{
    /**
     * 设置启动任务结果
     */
    void setReadyState(int state);


    /**
     * 获取状态
     */
    int getReadyState();


    Context getContext();


    void onInitTask();
}
