/*
 * Startup task that finishes pay setup after the privacy step. It first initialises the pay
 * manager at application level, then runs a second, activity-level init when a start template with
 * an activity is present.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.common.act.TemplateActivity;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.template.ActTemplate;
import com.common.tasker.LaunchTask;

/***********************************************************************************
 * Description: 隐私协议后支付SDK初始化任务
 **********************************************************************************/
public class PayAgreeTask extends LaunchTask {
    private String TAG = "Launch-PayAgreeTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());
        // Either the start template or its activity can be null; in that case only the
        // application-level init above has run.
        ActTemplate realAct = (TemplateActivity) ActManager.getInstance().getStartTemplate();
        if (realAct != null && realAct.getAct() != null) {
            PayManagerTemplate.getInstance().initInStartAct(realAct.getAct());
        }
    }
}
