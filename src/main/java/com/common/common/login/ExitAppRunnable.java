package com.common.common.login;

class ExitAppRunnable implements Runnable {

    final ToastExitListener listener;

    ExitAppRunnable(ToastExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Finishes the activity and then ends the process. There is no way back to the game.
        listener.owner.activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
