/*
 * Layout-based notice dialog that shows an optional title and body. The window is 89.2% of the
 * screen width, and the body scroll area is capped at 59% of the screen height. It can be
 * cancelled by back or by touching outside, and the close button dismisses it. createView runs
 * inside the base constructor while title and content are still null, so the constructor body sets
 * the text views again once those fields hold their values.
 */
package eldezo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.eligibleage.MaxHeightScrollerView;
import com.wedobest.dl.R;

public class EldeZoDialog extends LayoutDialog {

    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private MaxHeightScrollerView scroller;


    /**
     * This and the view fields have no initializers, so the values assigned during the super
     * constructor survive; an initializer such as "= null" would wipe them after super returns.
     */
    protected DialogSize size;
    private String title;
    private String content;


    public EldeZoDialog(Context context, String title, String content, DismissCallback dismissCallback) {
        super(context, dismissCallback);
        this.title = title;
        // Turns literal backslash-n sequences from config text into real line breaks. A null
        // content is kept as null.
        this.content = content == null ? null : content.replace("\\n", "\n");
        // The views are created by the base constructor before these fields are assigned
        if (titleView == null || TextUtils.isEmpty(title)) {

        } else {
            titleView.setText(title);
        }
        // Tests the converted this.content rather than the raw parameter.
        if (contentView == null || TextUtils.isEmpty(this.content)) {

        } else {
            contentView.setText(this.content);
        }
    }


    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.eligible_age_alert_layout;
    }

    @Override
    public View createView(Context context) {
        View view = super.createView(context);

        closeButton = view.findViewById(R.id.eligible_close_iv);
        titleView = view.findViewById(R.id.eligible_title_tv);
        contentView = view.findViewById(R.id.eligible_content_tv);
        scroller = view.findViewById(R.id.eligible_sv);


        // On the constructor path title and content are still null here, so nothing is set at this
        // point.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        final float multiple = 0.59f;
        int height = getScreenHeight(getActivity());
        // For example, a 2000 px tall screen gives a maxHeight of (int)(2000 * 0.59) = 1180.
        int maxHeight = (int) (height * multiple);
        scroller.setMaxHeight(maxHeight);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through BaseDialog.dismiss, which fires the Dialog dismiss listener and so
                // reaches the DismissCallback passed in.
                dismiss();
            }
        });

        return view;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected DialogSize getSize() {
        if (size == null) {
            final float multiple = 0.892f;
            // For example, a 1080 px wide screen gives (int)(1080 * 0.892) = (int)963.36 = 963.
            // The 0 height is never applied to the window.
            int width = (int) (getScreenWidth(getActivity()) * multiple);
            size = new DialogSize(width, 0);
        }
        return size;
    }

    /**
     * onConfirm is called by EldeZoHelper either after the dialog is dismissed or straight away
     * when there is no text to show.
     */
    public interface AgeCallback {
        void onConfirm();
    }
}
