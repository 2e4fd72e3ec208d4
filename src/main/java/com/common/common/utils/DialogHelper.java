/*
 * A lazily made singleton without state; each method builds an AlertDialog from the given texts
 * and shows it at once, so context must be able to host a window, such as a running Activity.
 */
package com.common.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * @ClassNmae DialogHelper
 * @Description 系统消息弹窗
 */
public class DialogHelper {
    private static DialogHelper instance;

    private DialogHelper() {
    }

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /** A message with an OK button. */
    public void showMessage(Context context, String msg, String title) {
        // A null listener suffices: the button dismisses the dialog by itself.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A message with the button okText (okListener) and a cancel button (cancelListener). */
    public void showMessage2(Context context, String msg, String title, String okText,
                             DialogInterface.OnClickListener okListener,
                             DialogInterface.OnClickListener cancelListener) {
        // Each button closes the dialog after its listener runs, and either listener may be null;
        // the cancel label is the system's own string.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .show();
    }
}
