/*
 * Exit button handler: it shows the login-failed hint as a short toast, then posts ExitAppRunnable
 * to finish the activity and end the process.
 */
package com.common.common.login;

import android.content.DialogInterface;
import android.os.Handler;

import com.common.common.utils.ToastUtils;

class ToastExitListener implements DialogInterface.OnClickListener {

    final LoginCallbackImpl owner;
    final String message;

    ToastExitListener(LoginCallbackImpl owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastUtils.getInstance().showShortToast(owner.activity, message);
        // Posted rather than run inline, so the exit happens after this click callback has
        // returned.
        new Handler().postDelayed(new ExitAppRunnable(owner.activity), 0L);
    }
}
