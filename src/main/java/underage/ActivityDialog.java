/*
 * Wraps an Android Dialog owned by an Activity and lets subclasses supply its width, its content
 * view and its cancel rules through overridable hooks. The constructor builds the whole window at
 * once, so every hook runs inside the super call, before any subclass constructor body runs.
 * Callers then drive it through show, dismiss and setOnDismissListener.
 */
package underage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public abstract class ActivityDialog {
    protected Dialog dialog;
    /**
     * Held weakly so this wrapper does not keep the Activity reachable. Once the Activity is
     * collected, getActivity returns null.
     */
    protected WeakReference<Activity> activityRef;
    private ActivityDialog.OnDismissListener dismissListener;

    public ActivityDialog(Activity activity){
        activityRef = new WeakReference<>(activity);
        dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        // Must come before setContentView below, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is applied. The height is always set to WRAP_CONTENT, whatever the
        // DialogSize holds.
        ActivityDialog.DialogSize dialogSize = createDialogSize();
        lp.width = dialogSize.getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(createContentView(activity));
        // Both hooks return false in this class, so unless a subclass overrides them, neither a
        // back press nor an outside touch closes the dialog.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//透明背景
    }

    protected abstract ActivityDialog.DialogSize createDialogSize();

    protected boolean isCanceledOnTouchOutside(){
        return false;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    protected View createContentView(Context context){
        return createView(context);
    }

    public abstract View createView(Context context);

    public Activity getActivity(){
        if(activityRef != null){
            return activityRef.get();
        }
        return null;
    }

    /**
     * The isShowing check makes repeated calls do nothing while the dialog is visible.
     */
    public void show(){
        if((dialog != null) && (!dialog.isShowing())) {
            dialog.show();
        }
    }

    protected boolean isCancelable(){
        return false;
    }

    public void dismiss(){
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each call replaces the dialog's listener. The inner callback reads dismissListener when the
     * dialog is dismissed, so the listener set most recently is the one notified.
     */
    public void setOnDismissListener(ActivityDialog.OnDismissListener listener){
        dismissListener = listener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissListener.onDismiss();
            }
        });
    }

    public interface OnDismissListener{
        void onDismiss();
    }
    /**弹出框尺寸*/
    public final class DialogSize {
        private final int width;
        private final int height;

        /**
         * This is a non-static inner class, so each instance needs an enclosing ActivityDialog. A
         * subclass's createDialogSize provides one.
         */
        public DialogSize(int width, int height){
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }
    }
}
