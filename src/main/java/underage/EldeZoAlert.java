/*
 * Shows a closeable message dialog with an optional title and a scrollable body. Its width is 89.2
 * percent of the screen width, and the body's height is capped at 59 percent of the screen height.
 * An outside touch, a back press or the close icon dismisses it, and through CallbackDialog that
 * dismissal reaches the DismissListener.
 */
package underage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.eligibleage.MaxHeightScrollerView;
import com.wedobest.dl.R;

public class EldeZoAlert extends CallbackDialog {

    /**
     * The view fields and dialogSize have no initializers, so the values assigned while the super
     * constructor runs are kept afterwards.
     */
    private ImageView closeIcon;
    private TextView titleText;
    private TextView contentText;
    private MaxHeightScrollerView scrollView;
    private String title;
    private String content;

    protected ActivityDialog.DialogSize dialogSize;

    public EldeZoAlert(Context context, String title, String content, DismissListener dismissListener){
        super(context, dismissListener);
        this.title = title;
        // Turns literal backslash-n pairs into line breaks; null content stays null.
        this.content = content == null ? null : content.replace("\\n","\n");
        // createView ran inside the super constructor, when title and content were still null. The
        // text is therefore set here, once both the views and the strings exist.
        if((titleText != null) && (!TextUtils.isEmpty(title))){
            titleText.setText(title);
        }
        if((contentText != null) && (!TextUtils.isEmpty(this.content))){
            contentText.setText(this.content);
        }
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected DialogSize createDialogSize() {
        // The size is computed once and cached. For example, a screen 1080 pixels wide gives
        // (int)(1080 * 0.892) = 963.
        if(dialogSize == null){
            int width = (int) (ActivityDialog.getScreenWidth(getActivity()) * 0.892f);
            dialogSize = new DialogSize(width, 0);
        }
        return dialogSize;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    public View createView(Context context) {
        View view = super.createView(context);
        closeIcon = view.findViewById(R.id.eligible_close_iv);
        titleText = view.findViewById(R.id.eligible_title_tv);
        contentText = view.findViewById(R.id.eligible_content_tv);
        scrollView = view.findViewById(R.id.eligible_sv);
        // When this runs during construction, title and content are still unset, so both checks
        // fail and the constructor sets the text afterwards.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        if(!TextUtils.isEmpty(content)){
            contentText.setText(content);
        }
        // For example, a screen 1920 pixels tall caps the scroll area at (int)(1920 * 0.59) = 1132
        // pixels.
        int maxHeight = (int) (ActivityDialog.getScreenHeight(getActivity()) * 0.59f);
        scrollView.setMaxHeight(maxHeight);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.eligible_age_alert_layout;
    }

    /**
     * EldeZoHelper uses this as the caller-facing close callback. It is separate from
     * CallbackDialog.DismissListener.
     */
    public interface OnCloseListener{
        void onClose();
    }
}
