/*
 * Task that runs the all-process ad setup and then the regular ad initialization, both against the
 * current app and in that order, then logs completion.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.Task;

public class AdsReadAssetTask extends Task {

    private String TAG = "Launch-AdsReadAssetTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        Logger.LogD(TAG, "AdsReadAssetTask finish ");
    }
}
