/*
 * China helper with no minimum splash time: arriveShowMinTime is set as soon as the countdown
 * starts.
 */
package com.common.common.act;

import com.common.common.UserApp;

public class WelcomeActHelperInChinaV2 extends WelcomeActHelper  {

    public WelcomeActHelperInChinaV2() {
        super();
        UserApp.LogD("COM-WelcomeActHelper","WelcomeActHelperInChinaV2 Create ");
    }

    @Override
    public void startCountDown() {
        super.startCountDown();

        // With the minimum already reached, the first notify from the init task or a timeout
        // completes the flow.
        arriveShowMinTime = true;
        if(activityRunning){
            showStarted = true;
            welcomeView.onInitTask();
            saveShowImage();
        }
    }

    @Override
    public void startTimer() {
        super.startTimer();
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
