/*
 * Handles the result of a third-party login started by LoginManager. On failure it closes any open
 * login alert. In blocking mode it then shows an alert that can't be cancelled and offers retry or
 * exit; otherwise it passes the failure to the caller's callback. On success it removes the
 * manager's touch-blocking overlay, marks the user as an SDK user and forwards the result.
 */
package com.common.common.login;

import callback.LoginCallback;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 登录
 */
class LoginCallbackImpl implements LoginCallback {

    final LoginManager loginManager;
    final LoginCallback callback;
    /**
     * When true, failures show the retry/exit alert and never reach callback.
     */
    final boolean showDialog;
    final Activity activity;

    LoginCallbackImpl(LoginManager loginManager, LoginCallback callback, boolean showDialog, Activity activity) {

        this.loginManager = loginManager;
        this.callback = callback;
        this.showDialog = showDialog;
        this.activity = activity;
    }

    @Override
    public void onLoginFailed(int code, String message) {
        loginManager.log("onLoginFailed");
        // Closes an alert left from an earlier failure, so at most one is on screen.
        if (loginManager.loginDialog != null && loginManager.loginDialog.isShowing()) {
            loginManager.loginDialog.dismiss();
        }
        if (showDialog) {
            if (activity != null && !activity.isFinishing()) {
                // Strings are looked up by name in the host app's package at run time, so each
                // name must exist as a string resource there.
                int title_resId = activity.getResources().getIdentifier("login_title", "string", activity.getPackageName());
                String title     = activity.getString(title_resId);
                int message_resId = activity.getResources().getIdentifier("login_hint", "string", activity.getPackageName());
                String message_s     = activity.getString(message_resId);
                int login_again_resId = activity.getResources().getIdentifier("login_again", "string", activity.getPackageName());
                String login_again = activity.getString(login_again_resId);
                int exit_app_resId = activity.getResources().getIdentifier("exit_app", "string", activity.getPackageName());
                String exit_app = activity.getString(exit_app_resId);
                int login_failed_resId = activity.getResources().getIdentifier("login_failed_hint", "string", activity.getPackageName());
                String login_failed_hint = activity.getString(login_failed_resId);

                AlertDialog.Builder tip = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                tip.setTitle(title)
                        .setMessage(message_s)
                        .setPositiveButton(login_again, new RetryLoginListener(this))
                        .setNegativeButton(exit_app, new ToastExitListener(this, login_failed_hint));

                // Not cancelable, so the back key and taps outside do nothing and the user must
                // choose retry or exit.
                tip.setCancelable(false);
                // Kept on the shared manager so the next attempt or failure can dismiss it.
                loginManager.loginDialog = tip.create();
                loginManager.loginDialog.show();
            }
        } else {
            if (callback != null) {
                callback.onLoginFailed(code, message);
            }
        }
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        loginManager.log("onLoginSuccess");
        // The overlay comes down only on success, so in blocking mode the game stays unusable
        // while failures repeat.
        loginManager.removeInterruptView();

        // Overwrites the type the SDK set, so every user returned on this path reports SDK.
        userInfo.type = UserInfo.UserType.SDK;
        if (callback != null){
            callback.onLoginSuccess(userInfo);
        }
    }
}
