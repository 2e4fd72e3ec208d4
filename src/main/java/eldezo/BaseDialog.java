/*
 * Base for Android dialogs. The constructor builds a titleless Dialog and sets its window width
 * from the subclass's getSize, with height wrapping the content. It installs the view returned by
 * createView and applies cancel flags from overridable hooks. All of these hooks run inside this
 * constructor, before any subclass constructor body or subclass field initializer has run, so
 * overrides must not depend on state that their own constructor sets.
 */
package eldezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public abstract class BaseDialog {

    /**
     * Created in the constructor, so it is non-null for any constructed instance.
     */
    protected Dialog dialog;

    private DismissListener dismissListener;

    protected abstract DialogSize getSize();

    /**
     * Weak, so the wrapper does not keep the activity reachable; getActivity returns null once the
     * activity is collected.
     */
    protected WeakReference<Activity> activityRef;

    public BaseDialog(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
        dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        // The feature request must come before setContentView below; Android rejects window
        // features requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width from getSize is applied; the height is always WRAP_CONTENT whatever
        // DialogSize holds.
        lp.width = getSize().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View contentView = createContentView(activity);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());
        // Swaps the default window background for a transparent one, so only what the content view
        // draws is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    public static int getScreenHeight(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }


    protected boolean isCanceledOnTouchOutside() {
        return false;
    }


    protected View createContentView(Context context) {
        return createView(context);
    }

    public abstract View createView(Context context);

    public void show() {
        // The isShowing check turns a repeated show call into a no-op.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected boolean isCancelable() {
        return false;
    }

    public Activity getActivity() {
        if (activityRef != null)
            return activityRef.get();
        return null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * An inner non-static class, so a DialogSize can only be created with an enclosing BaseDialog
     * instance, for example from a subclass's getSize.
     */
    public final class DialogSize {

        private final int width;
        private final int height;

        public DialogSize(int width, int height) {
            this.width = width;
            this.height = height;
        }


        public int getWidth() {
            return width;
        }

    }

    public interface DismissListener {

        void onDismiss();

    }

    /**
     * Replaces any dismiss listener already on the Dialog. The wrapper reads the dismissListener
     * field when dismissal happens, not when it is registered.
     */
    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseDialog.this.dismissListener.onDismiss();
            }
        });
    }

}
