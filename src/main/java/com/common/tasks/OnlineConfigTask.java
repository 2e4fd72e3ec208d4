/*
 * Light startup task that initialises Firebase only when the local config is marked as foreign,
 * then requests remote configuration.
 */
package com.common.tasks;

import app.remoteconfig.RemoteConfigHelper;
import app.firebase.FirebaseEventHelper;

import com.common.common.UserApp;
import com.common.common.utils.ForeignConfigChecker;
import com.common.tasker.LightLaunchTask;

/***********************************************************************************
 * Description: 在线配置任务
 **********************************************************************************/
public class OnlineConfigTask extends LightLaunchTask {
    private String TAG = "Launch-OnlineConfigTask";

    @Override
    public void run() {
        /*本地配置为海外时才初始化FireBase*/
        if (ForeignConfigChecker.isLocalConfigInForeign()) {
            FirebaseEventHelper.firebaseInit(UserApp.curApp());
        }
        // The remote config fetch runs on every call, whether or not Firebase was initialised
        // above.
        RemoteConfigHelper.fetchConfig();
    }
}
