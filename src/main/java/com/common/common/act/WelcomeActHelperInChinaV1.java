/*
 * China helper with a minimum splash time: message 1, sent showMinTime ms after the countdown
 * starts, sets arriveShowMinTime and notifies if the init state has left the normal state. The
 * init task starts when the countdown starts if the activity is running, otherwise on the next
 * startTimer.
 */
package com.common.common.act;

import com.common.common.ConstantReader;
import com.common.common.UserApp;

public class WelcomeActHelperInChinaV1 extends WelcomeActHelper{

    private String minTimeKey = "WelcomeActHelperMinTime";

    public WelcomeActHelperInChinaV1() {
        super();
        // The constant counts 200 ms ticks; the default 6 gives 1200 ms.
        showMinTime = ConstantReader.getAdsContantValueInt(minTimeKey,6)*200L;
        UserApp.LogD("COM-WelcomeActHelper","WelcomeActHelperInChinaV1 Create ");

    }

    public void scheduleMinTimeCheck() {
        handler.sendEmptyMessageDelayed(1, showMinTime);
    }

    @Override
    protected void checkWelcomeIsReady() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInChinaV1： checkWelcomeIsReady ");
        arriveShowMinTime = true;
        // While still normal, the later init-task or timeout notify completes the flow, since the
        // minimum time is now reached.
        if (welcomeView.getReadyState() != WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE) {
            notifyTaskFinish2();
        }
    }

    @Override
    public void startCountDown() {
        super.startCountDown();
        scheduleMinTimeCheck();
        if(activityRunning){
            showStarted = true;
            welcomeView.onInitTask();
            saveShowImage();
        }
    }

    @Override
    public void startTimer() {
          super.startTimer();
        // The countdown started while paused and did not start the init task, so it starts now on
        // resume.
        if(!showStarted && timerScheduled){
            //不是首次显示，后续需要再显示
            showStarted = true;
            welcomeView.onInitTask();
            saveShowImage();
        }
        if(welcomeView.getReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE){
            notifyTaskFinish2();
        }
    }
}
