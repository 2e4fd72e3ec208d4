/*
 * Singleton that starts a third-party login through PayManagerHelper. In blocking mode it also
 * stops input to the game activity until login succeeds. reLoginThirdSDK lays a full-screen view
 * that swallows every touch over the activity, closes any earlier login alert and hands a
 * LoginCallbackImpl to the payment helper. That callback shares loginDialog with this object and
 * calls removeInterruptView on success. forceLogin starts the blocking flow only when its config
 * value is 1.
 */
package com.common.common.login;

import callback.LoginCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.common.UserAppHelper;
import com.common.common.ConstantReader;
import com.common.common.BaseActivityHelper;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.DataConverter;
import com.common.common.utils.Logger;

/// <summary>
/// 登录管理器
/// </summary>
public class LoginManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LoginManager instance = null;
    /**
     * Current failure alert; LoginCallbackImpl sets it, and it is dismissed before each new
     * attempt.
     */
    AlertDialog     loginDialog;
    /**
     * Non-null while a blocking login is pending, which stops a second overlay being stacked on a
     * retry.
     */
    private View interruptView;

    private LoginManager(){
    }

    final void log(String msg){
        Logger.LogD("COM-Login", msg);
    }

    public static int getAppLoginType(Context context){
        // Defaults to 30. With HIDDEN_LOGIN_BTN in the version type, any value except 2 becomes 0;
        // for example 30 gives 0, while 2 stays 2.
        int ret = ConstantReader.getAdsContantValueInt("AppLoginType", 30);
        if(UserAppHelper.getAppVerType().contains("HIDDEN_LOGIN_BTN") && ret != 2){
            return 0;
        }
        return ret;
    }

    public static LoginManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LoginManager.class)
            {
                if (instance == null)
                {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 强制登录
     */
    public void forceLogin() {
        log("forceLogin");
        // The online value dbt_force_login is converted to int, with the local forceLogin constant
        // (default 0) passed as the default.
        int forceLogin = DataConverter.ObjectToIntDef((BaseActivityHelper.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "dbt_force_login")), ConstantReader.getAdsContantValueInt("forceLogin", 0));
        log("forceLogin:" + forceLogin);
        if (forceLogin == 1) {
            reLoginThirdSDK(true, null);
        }
    }

    /**
     * 重新登录第三方SDK
     * @param showDialog 是否阻断并显示登录提示
     */
    public void reLoginThirdSDK(final boolean showDialog, final LoginCallback callback) {
        log("reLoginThirdSDK");
        final Activity activity = com.common.common.act.v2.ActManager.getInstance().getGameTemplate().getAct();
        if (interruptView == null && showDialog && activity != null && !activity.isFinishing()) {
            interruptView = new View(activity);
            // Returning true consumes every touch event, so nothing under the overlay reacts.
            interruptView.setOnTouchListener((v, event) -> true);
            activity.addContentView(interruptView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Closes the alert left from a previous failure before a retry begins.
        if (this.loginDialog != null && this.loginDialog.isShowing()) {
            this.loginDialog.dismiss();
        }
        PayManagerHelper.getInstance().thirdUserLogin(new LoginCallbackImpl(this, callback, showDialog, activity));
    }

    public void removeInterruptView() {
        if (interruptView != null) {
            ViewGroup parentView = (ViewGroup) interruptView.getParent();
            if (parentView != null) {
                parentView.removeView(interruptView);
            }
            // Cleared so the next blocking login adds a fresh overlay.
            interruptView = null;
        }
    }
}
