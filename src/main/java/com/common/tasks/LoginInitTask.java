/*
 * Startup task that passes the current application to AccountLoginFacade.init; it overrides only
 * run, so it adds no run condition or wait of its own.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

import app.route.facade.AccountLoginFacade;

/***********************************************************************************
 * Description: 帐号登录属性初始化任务
 **********************************************************************************/
public class LoginInitTask extends LaunchTask {
    private String TAG = "Launch-LoginInitTask";

    @Override
    public void run() {
        AccountLoginFacade.init(UserApp.curApp());
    }
}
