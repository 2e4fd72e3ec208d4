/*
 * Runs the first-game-frame checks as one retryable interceptor chain. The interceptors are added
 * in this order: device performance, upgrade display, permission, forced update, certification,
 * then first-scene payment.
 */
package com.common.tasks;

import app.gametask.CertificationCheckInterceptor;
import app.gametask.DevicePerformanceInterceptor;
import app.gametask.ForceUpdateCheckInterceptor;
import app.gametask.PayGameFirstSceneInterceptor;
import app.gametask.PermissionCheckInterceptor;
import app.gametask.UpgradeShowInterceptor;

import com.common.common.utils.Logger;
import com.common.tasker.BaseTask;

import app.chain.TaskRetryable;

public class GameFirstSceneTask extends BaseTask {
    private String TAG = "GameTask-GameFirstSceneTask";

    @Override
    public void run() {
        Logger.LogD(TAG, "游戏第一帧任务执行");
        // A fresh Chain is built on every run, so no chain object is shared between runs.
        // Reordering the addInterceptor calls changes the order in which the checks are added.
        new TaskRetryable.Chain()
                .addInterceptor(new DevicePerformanceInterceptor())
                .addInterceptor(new UpgradeShowInterceptor())
                .addInterceptor(new PermissionCheckInterceptor())
                .addInterceptor(new ForceUpdateCheckInterceptor())
                .addInterceptor(new CertificationCheckInterceptor())
                .addInterceptor(new PayGameFirstSceneInterceptor())
                .build().execute();
    }
}
