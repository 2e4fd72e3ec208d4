/*
 * Splash activity that runs the start-up flow and hands off to the game activity. Its
 * WelcomeActHelper, chosen by WelcomeActHelperFactory in the constructor, times the splash and
 * reports completion, reading and writing the init state through a WelcomeView backed by
 * bIsInitReady. When the activity is re-created, state saved by the previous helper's release is
 * restored, and the start tasks are launched only on a first creation. Lifecycle calls drive the
 * helper: onPause stops time counting, onResume resumes it, onDestroy releases it. The back key is
 * swallowed for the whole splash.
 */
package com.common.common.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import app.activity.ActivityProvider;
import app.appsflyer.FirebaseHelper;
import app.privacy.PrivacyHelper;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.utils.DeepLinkHandler;
import com.common.common.utils.TaskFlowLauncher;

public class WelcomeAct extends BaseAdaptAct implements ActivityProvider {

    private static final String TAG = "COM-WelcomeAct";

    public static final int WELCOME_ACT_INIT_NORMAL_STATE = 0;//初始化中
    public static final int WELCOME_ACT_INIT_READY_STATE = 1;//初始化成功
    public static final int WELCOME_ACT_INIT_FAIL_STATE = -1;//初始化失败

    /**
     * The splash is done: it hands over to the game activity, the manifest's activity named
     * GameAct (the name UserApp.startActivity fades into), and closes.
     */
    public void initSuccess() {
        try {
            // Activities are matched by simple class name, ignoring case, and the first match is
            // started; if none matches, nothing is started and the splash stays open.
            for (ActivityInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.substring(info.name.lastIndexOf('.') + 1).equalsIgnoreCase("GameAct")) {
                    UserApp.startActivity((Context) this, Class.forName(info.name), true, null);
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            UserApp.LogD(TAG, "no game activity: " + e);
        }
    }

    public void initFail(){

    }

    private WelcomeActHelper welcomeActHelper;
    /**
     * Holds one of the three WELCOME_ACT_INIT_* states; the helper reads and sets it only through
     * the WelcomeView given in onCreate.
     */
    private int bIsInitReady = WELCOME_ACT_INIT_NORMAL_STATE;


    public WelcomeAct() {
        // The helper exists before onCreate, so the restore step in onCreate can copy saved fields
        // into it.
        welcomeActHelper = WelcomeActHelperFactory.createHelper();
    }

    /**
     * 横竖屏旋转时，直接恢复welcomeActHelper，继续计时。
     */
    private void fixWelcomeActHelperLandChange() {
        // The static copy exists only if an earlier instance was destroyed while its flow was
        // unfinished and still had a callback.
        if (WelcomeActHelperFactory.sSaveWelcomeActHelper != null) {
            bIsInitReady = WelcomeActHelperFactory.sBIsInitReady;
            WelcomeActHelperFactory.restoreSavedHelper(welcomeActHelper);
            // The old timer was cancelled by release, so a fresh one is scheduled; realCostTime
            // continues from the restored value.
            welcomeActHelper.scheduleTimer();
            // cancelTimer also removed the pending min-time message, so V1 schedules the check
            // again with the full showMinTime from now.
            if(welcomeActHelper instanceof WelcomeActHelperInChinaV1 && !welcomeActHelper.arriveShowMinTime) {
                ((WelcomeActHelperInChinaV1)welcomeActHelper).scheduleMinTimeCheck();
            }
            UserApp.LogD(TAG, "onCreate sBIsInitReady " + bIsInitReady + ", callback " + welcomeActHelper.completeCallback);
        }
    }

    public WelcomeActHelper getWelcomeActHelper() {
        return welcomeActHelper;
    }


    public void setBIsInitReady(int bIsInitReady) {
        this.bIsInitReady = bIsInitReady;
        // The notify may do nothing, for example before the minimum show time is reached; the
        // state is then used by a later notify.
        welcomeActHelper.notifyTaskFinish2();
    }



    /*
    implements ActivityProvider
     */
    @Override
    public void finishAct() {
        finish();
    }


    // 添加监听按键事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
            // Consuming both down and up events of the back key keeps the user from leaving the
            // splash with it.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initControls() {

    }


    public void initAppTask() {
        bIsInitReady = WELCOME_ACT_INIT_READY_STATE;
        // Same as setBIsInitReady(WELCOME_ACT_INIT_READY_STATE); the WelcomeView's onInitTask
        // calls this method.
        welcomeActHelper.notifyTaskFinish2();
    }

    /**
     * Guards onAppResume so it runs once per activity instance.
     */
    private boolean isStartActLaunch;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracker registration and clearing saved app info happen before super.onCreate.
        ActivityTracker.getInstance().onWelcomeActCreate(this);
        UserAppHelper.getInstance().clearSaveAppInfo();
        BaseActivityHelper.hideVirtualNavigation(getAct());
        super.onCreate(savedInstanceState);
        // 用户切换横竖屏 页面会重新创建
        // 如果之前已经保存，说明页面是自己销毁的，给这个保存的WelcomeActHelper
        fixWelcomeActHelperLandChange();
        welcomeActHelper.setWelcomeView(new WelcomeView() {
            @Override
            public void setReadyState(int state) {
                // Unlike setBIsInitReady, this sets the state without notifying the helper;
                // checkTaskTimeout notifies right after.
                bIsInitReady = state;
            }

            @Override
            public int getReadyState() {
                return bIsInitReady;
            }

            @Override
            public Context getContext() {
                return getAct().getApplicationContext();
            }

            @Override
            public void onInitTask() {
                initAppTask();
            }
        });

        UserApp.curApp().onAppStart();
        // The splash steps (it_start*.xml): layout, privacy, splash countdown, then the game. A
        // re-created splash keeps the running ones (its helper is restored).
        if (savedInstanceState == null) {
            TaskFlowLauncher.startStartTasks(this);
        }

        FirebaseHelper.receiveFcmMessage(getIntent().getExtras());

        // 记录deepLink数据
        DeepLinkHandler.getInstance().handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // release runs before super.onDestroy and saves the helper's progress if the flow is
        // unfinished, for a re-created splash.
        welcomeActHelper.release();
        super.onDestroy();
        PrivacyHelper.destroyPrivacy();
    }


    @Override
    protected void onPause() {
        // Pausing only stops counting; the timer keeps firing while the activity is paused.
        welcomeActHelper.pauseTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Subclass helpers may finish the flow here at once if the init state is already ready.
        welcomeActHelper.startTimer();
        super.onResume();
        BaseActivityHelper.hideVirtualNavigation(getAct());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
            if (hasFocus) {
                BaseActivityHelper.hideVirtualNavigation(getAct());
                // onAppResume runs once per instance, on first focus gain. The zero-delay post
                // defers it until after the current focus dispatch. A finishing splash cannot host
                // the resume tasks' dialogs: the game activity's first focus runs them then.
                if (!isStartActLaunch) {
                    isStartActLaunch = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                (UserApp.curApp()).onAppResume();
                            }
                        }
                    }, 0);
                }
            }
    }

}
