/*
 * Initializes the GAID through GaidHelper as a simple launch task.
 */
package com.common.tasks;

import app.facade.GaidHelper;

import com.common.tasker.SimpleTask;

public class GaidInitTask extends SimpleTask {
    @Override
    public void run() {
        GaidHelper.initGaid();
    }
}
