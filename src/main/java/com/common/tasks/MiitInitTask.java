/*
 * Light startup task that passes the current application to OaidFacade.initIds and does nothing
 * else.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.LightLaunchTask;

import app.route.facade.OaidFacade;

public class MiitInitTask extends LightLaunchTask {
    @Override
    public void run() {
        OaidFacade.initIds(UserApp.curApp());
    }
}
