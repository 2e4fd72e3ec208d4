/*
 * Singleton that runs third-party login. reLogin may cover the current activity with a
 * touch-swallowing overlay, closes any open failure dialog, and passes a new LoginFailureCallback
 * to PayManagerHelper.thirdUserLogin. That callback either shows a retry/exit dialog, whose retry
 * button calls reLogin again, or forwards the failure; on success it calls removeLoginOverlay. The
 * overlay and dialog fields are shared with the callback classes, and no lock guards them.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.login.LoginFailedListener;

import callback.LoginCallback;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.Logger;

// 第三方登录
public class ThirdLoginHelper {
    // 登录过程中拦截触摸的遮罩控件
    private View loginOverlay;
    /**
     * Last failure dialog, written by LoginFailureCallback and closed here before each new
     * attempt.
     */
    AlertDialog loginDialog;

    private volatile static ThirdLoginHelper instance; //声明成 volatile
    private ThirdLoginHelper() {}

    public static ThirdLoginHelper getInstance() {
        if (instance == null) {
            synchronized(ThirdLoginHelper.class) {
                if (instance == null) {
                    instance = new ThirdLoginHelper();
                }
            }
        }
        return instance;
    }

    final void log(String str) {
        Logger.LogD("COM-Login", str);
    }

    /**
     * For example, an unset AppLoginType gives 30, which is returned as is unless the app version
     * string contains HIDDEN_LOGIN_BTN, in which case the result is 0; a configured 2 stays 2
     * either way.
     */
    public static int getLoginType(Context context) {
        String AppLoginType = "AppLoginType";
        int defaultType = 30;
        int loginType = ConstantReader.getAdsContantValueInt(AppLoginType, defaultType);
        String appVersionFull = UserAppHelper.getAppVerType();
        // 隐藏登录按钮时，除类型2外均视为不登录
        if (appVersionFull.contains("HIDDEN_LOGIN_BTN")
                && loginType != 2) {
            return 0;
        }
        return loginType;
    }

    public void reLogin(boolean showDialog, LoginFailedListener failedListener) {
        log("reLoginThirdSDK");
        Activity act = ActivityTracker.getInstance().getCurrent().getAct();
        // The overlay is added at most once until a successful login removes it. While shown it
        // swallows every touch, so the screen beneath stays unusable during login.
        if (loginOverlay == null && showDialog && act != null && !act.isFinishing()) {
            loginOverlay = new View(act);
            loginOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 处理触摸事件，返回true表示事件已处理，不再向下传递
                    return true;
                }
            });
            // Full-size params added through addContentView place the overlay over the activity's
            // existing content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            act.addContentView(loginOverlay, layoutParams);
        }

        // Closes a dialog left from an earlier failure so it doesn't sit over the new attempt.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        // Each call gets its own callback, which captures this call's showDialog flag and
        // activity.
        PayManagerHelper.getInstance().thirdUserLogin((LoginCallback) new LoginFailureCallback(this, failedListener, showDialog, act));
    }

    /**
     * Detaches the overlay if it is attached and clears the field, so the next reLogin with
     * showDialog adds a fresh one; does nothing when no overlay exists.
     */
    final void removeLoginOverlay() {
        if (loginOverlay != null) {
            ViewGroup parentView = (ViewGroup) loginOverlay.getParent();
            if (parentView != null) {
                parentView.removeView(loginOverlay);
            }
            loginOverlay = null;
        }
    }
}
