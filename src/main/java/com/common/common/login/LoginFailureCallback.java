/*
 * Receives the outcome of one third-party login attempt started by ThirdLoginHelper.reLogin, which
 * builds a fresh instance for each attempt and hands it to PayManagerHelper. On failure it works
 * through the helper's shared loginDialog field: it closes any old dialog and stores the new one
 * so the next attempt can close it. The dialog's buttons get RetryClickListener and
 * ExitClickListener, which both read this object's fields, so a retry keeps the same listener and
 * an exit uses the same activity.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;

import app.login.LoginFailedListener;

import callback.LoginCallback;

/**
 * With showDialog, a failure shows a non-cancelable retry/exit dialog and the listener is never
 * told. Without it, the failure is passed to the listener. A success removes the touch blocker.
 */
class LoginFailureCallback implements LoginFailedListener, LoginCallback {
    final ThirdLoginHelper helper;
    final LoginFailedListener listener;
    final boolean showDialog;
    /**
     * Activity that was current when reLogin ran. If it is null or finishing, a failure with
     * showDialog only closes an old dialog and reports nothing.
     */
    final Activity activity;

    LoginFailureCallback(ThirdLoginHelper helper, LoginFailedListener listener, boolean showDialog, Activity activity) {
        this.helper = helper;
        this.listener = listener;
        this.showDialog = showDialog;
        this.activity = activity;
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        helper.log("onLoginFailed");
        if (helper.loginDialog != null && helper.loginDialog.isShowing()) {
            helper.loginDialog.dismiss();
        }
        if (showDialog) {
            if (activity != null && !activity.isFinishing()) {
                // Strings are looked up by name in the app's own package, so the app must define
                // login_title, login_hint, login_again, exit_app and login_failed_hint.
                int titleResId = activity.getResources().getIdentifier("login_title", "string", activity.getPackageName());
                String title = activity.getString(titleResId);

                int hintResId = activity.getResources().getIdentifier("login_hint", "string", activity.getPackageName());
                String hint = activity.getString(hintResId);
                int againResId = activity.getResources().getIdentifier("login_again", "string", activity.getPackageName());
                String loginAgain = activity.getString(againResId);
                int exitResId = activity.getResources().getIdentifier("exit_app", "string", activity.getPackageName());
                String exit = activity.getString(exitResId);

                int failedHintResId = activity.getResources().getIdentifier("login_failed_hint", "string", activity.getPackageName());
                final String failedHint = activity.getString(failedHintResId);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setTitle(title)
                        .setMessage(hint)
                        .setPositiveButton(loginAgain, new RetryClickListener(this))
                        .setNegativeButton(exit, new ExitClickListener(this, failedHint));
                // Not cancelable, so back presses and outside touches can't close it; only the
                // retry or exit button does.
                builder.setCancelable(false);
                helper.loginDialog = builder.create();
                helper.loginDialog.show();
            }
        } else if (listener != null) {
            listener.onLoginFailed(code, msg);
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        helper.log("onLoginSuccess");
        helper.removeLoginOverlay();
    }
}
