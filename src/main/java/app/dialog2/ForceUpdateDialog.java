/*
 * Shows a full-screen, non-cancelable update prompt from a layout resource, with an update button
 * and an optional close button. The update button invokes the dismiss listener stored by the
 * overridden setOnDismissListener, passing a placeholder DialogInterface. The close button is
 * shown only when an online config value equals "1", and it closes the dialog through
 * Dialog.dismiss().
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.wedobest.dl.R;

public class ForceUpdateDialog extends Dialog {

    Context context;
    LinearLayout updateButton;
    DialogInterface.OnDismissListener dismissListener;

    ImageView closeButton;

    public ForceUpdateDialog(@NonNull Context context) {
        // The transparent style, together with the window settings in onCreate, lets the layout
        // draw the whole screen.
        super(context, R.style.TransparentDialog);
        this.context = context;

    }
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // The listener is kept only in this field and is not handed to Dialog. It therefore runs
        // only where this class calls it, from the update button.
        this.dismissListener = listener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_update_dialog);
        // Back presses and outside taps are both blocked, so the close button, when visible, is
        // the only way to dismiss the dialog itself.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // The window is cleared to a transparent background, stretched to full size and made
            // fullscreen, so only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.CENTER);
        }
        bindViews();
    }

    private void bindViews() {
        updateButton = findViewById(R.id.fore_update_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button does not close the dialog. It passes a no-op DialogInterface
                // to the stored listener, which decides what happens next.
                ForceUpdateDialog.this.dismissListener.onDismiss(new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {

                    }
                });
            }
        });
        closeButton = findViewById(R.id.age_iv_close);
        String s = ConfigValueParser.parseString(BaseActivityHelper.getOnlineConfigParams("UpgradeColse"), null);
        // Only the exact string "1" shows the close button. A missing value, an empty one or any
        // other value hides it.
        if (!TextUtils.isEmpty(s) && "1".equals(s)){
            closeButton.setVisibility(View.VISIBLE);
        }else {
            closeButton.setVisibility(View.GONE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This goes through Dialog.dismiss(), which does not call the listener stored
               // above.
               ForceUpdateDialog.this.dismiss();
            }
        });
    }


}
