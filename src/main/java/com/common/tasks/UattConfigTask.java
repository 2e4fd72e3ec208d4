/*
 * Light startup task that only asks UattFacade to request its configuration.
 */
package com.common.tasks;

import com.common.tasker.LightLaunchTask;

import uatt.UattFacade;

public class UattConfigTask extends LightLaunchTask {
    private String TAG = "Launch-UattConfigTask";

    @Override
    public void run() {
        UattFacade.requestConfig();
    }
}
