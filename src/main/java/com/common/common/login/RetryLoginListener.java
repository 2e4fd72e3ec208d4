/*
 * Retry button handler: it starts another blocking login with the same caller callback, so a
 * further failure shows the alert again.
 */
package com.common.common.login;

import android.content.DialogInterface;

class RetryLoginListener implements DialogInterface.OnClickListener {

    final LoginCallbackImpl owner;

    RetryLoginListener(LoginCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loginManager.reLoginThirdSDK(true, owner.callback);
    }
}
