/*
 * Builds a centered, cancelable two-button dialog from a layout resource. The yes button gets a
 * handler supplied by the caller, and the no button cancels the dialog. Views are wired in
 * onCreate, which runs when the dialog is first shown, so setPositiveListener must be called
 * before then. Start and stop phases are passed on to an optional lifecycle listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.utils.CommonUtil;
import com.wedobest.dl.R;

public class ExitDialog extends Dialog {
    private DialogLifecycleListener lifecycleListener;
    private View.OnClickListener positiveListener;


    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupViews(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_exit_dialog);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes are given in dp and converted to pixels, so the dialog stays 280 by 200 dp on any
        // screen density.
        params.width = CommonUtil.dip2px(context, 280.0F);
        params.height = CommonUtil.dip2px(context, 200.0F);
        // A dim of 0.8 darkens the content behind the dialog heavily.
        params.dimAmount = 0.8F;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // The listener is read once, at creation; a listener set after the first show never
        // reaches the button.
        if (positiveListener != null) {
            findViewById(R.id.com_exit_submityes_btn).setOnClickListener(positiveListener);
        }
        findViewById(R.id.com_exit_submitno_btn).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // cancel is used rather than dismiss so any cancel listener runs too, the
                        // same as a back press on this cancelable dialog.
                        ExitDialog.this.cancel();
                    }
                });
    }

    public void setLifecycleListener(DialogLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews(getContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lifecycle listener is optional; without one, start and stop only run the base
        // behavior.
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }


    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    @Override
    public void show() {
        super.show();
    }
}
