/*
 * Positive-button handler for the login failure dialog: starts another attempt through
 * ThirdLoginHelper.reLogin with the dialog forced on and the original failure listener kept.
 */
package com.common.common.login;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LoginFailureCallback callback;

    RetryClickListener(LoginFailureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        callback.helper.reLogin(true, callback.listener);
    }
}
