/*
 * Startup task that initialises the static library with the current app, then makes a native call
 * through the app environment, then logs the resolved channel and its game and ad channel IDs.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.UserAppEnv;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.tasker.LaunchTask;

public class JniLoadTask extends LaunchTask {
    private static final String TAG = "JniLoadTask";
    @Override
    public void run() {
        UserAppEnv.initStaticLibrary(UserApp.curApp());
        UserAppEnv.getAppEnv().jniCall("1", "1");
        Logger.LogD(TAG, "渠道：" + ChannelUtil.getInstance().resolveChannel() + ",游戏渠道ID:" + ChannelUtil.getInstance().getChannelId() + ",广告渠道ID:" + ChannelUtil.getInstance().getAdChannelId());
    }
}
