/*
 * Negative-button handler for the login failure dialog: shows the given message as a short toast,
 * then posts an ExitAppRunnable for the dialog's activity with zero delay, so it runs after this
 * click handling returns.
 */
package com.common.common.login;

import android.content.DialogInterface;
import android.os.Handler;

import com.common.common.utils.ToastUtils;

class ExitClickListener implements DialogInterface.OnClickListener {
    final LoginFailureCallback callback;
    final String message;

    ExitClickListener(LoginFailureCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ToastUtils.getInstance().showShortToast(callback.activity, message);
        new Handler().postDelayed(new ExitAppRunnable(callback.activity), 0l);
    }
}
