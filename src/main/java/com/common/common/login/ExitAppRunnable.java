/*
 * Finishes the given activity, then kills the current process and exits the VM, so running it
 * shuts the whole app down.
 */
package com.common.common.login;

import android.app.Activity;

class ExitAppRunnable implements Runnable {

    final Activity activity;

    ExitAppRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
