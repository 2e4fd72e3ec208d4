/*
 * Foreign helper without a minimum splash time, whose init task can also start from the first
 * running tick if the countdown began while paused.
 */
package com.common.common.act;

import com.common.common.UserApp;

public class WelcomeActHelperInForeign extends WelcomeActHelper{

    public WelcomeActHelperInForeign() {
        super();
        UserApp.LogD("COM-WelcomeActHelper","WelcomeActHelperInForeign Create ");

    }

    @Override
    public void startCountDown() {
        super.startCountDown();
        arriveShowMinTime = true;
        if(activityRunning){
            showStarted = true;
            welcomeView.onInitTask();
            saveShowImage();
        }
    }

    @Override
    protected void onTimerTick() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInForeign 定时器打印 realCostTime："+realCostTime+",mActivityRunning: "+activityRunning+",showMaxTime: "+showMaxTime+",showMinTime: "+showMinTime+",readyState: "+welcomeView.getReadyState());
        if (activityRunning) {
            // Time is counted only after the init task has started, so the first running tick,
            // when not yet started, starts it instead of counting.
            if(showStarted){
                realCostTime = realCostTime+ 200;
                checkTaskTimeout();
            }else{
                showStarted = true;
                welcomeView.onInitTask();
                saveShowImage();
            }
        }
    }

    @Override
    public void startTimer() {
        super.startTimer();
        if(welcomeView.getReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE){
            notifyTaskFinish2();
        }
    }
}
