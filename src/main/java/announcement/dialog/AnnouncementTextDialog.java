/*
 * Shows an announcement's title and HTML content from the base class's info, with links that open
 * through ACTION_VIEW intents and draw without underline. onCreate runs initViews, which sets the
 * layout, sizes the window, fills the text and then rewires the links. setInfo must come before
 * the first show, or the title and content stay empty. linkifyText swaps each parsed URLSpan for a
 * private LinkSpan that checks for a handling activity before starting one.
 */
package announcement.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.safedk.android.utils.Logger;

public class AnnouncementTextDialog extends AnnouncementBaseDialog {
    public AnnouncementTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }
    private void initViews(Context context) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are resolved by name, so resources with these names must exist
        // in the app package.
        this.setContentView(context.getResources().getIdentifier("layout_announcement_text_dialog","layout",context.getPackageName()));
        this.setCancelable(false);
        adjustWindowSize(context);
        int title_id = context.getResources().getIdentifier("announcement_title","id",context.getPackageName());
        int content_id = context.getResources().getIdentifier("announcement_content","id",context.getPackageName());
        int click_id = context.getResources().getIdentifier("announcement_click","id",context.getPackageName());
        TextView title = findViewById(title_id);
        TextView content = findViewById(content_id);
        String titleString = "";
        String contentString = "";
        if(getInfo() != null){
            titleString = getInfo().getData().getAnnouncementInfoDTO().getAnnouncementTitle();
            contentString = getInfo().getData().getAnnouncementInfoDTO().getAnnouncementContent();
        }
        // With no info, contentString stays "" and the view shows empty text.
        Spanned spanned = Html.fromHtml(contentString);
        title.setText(titleString);
        content.setText(spanned);
        // This must run after setText because it reads the spans from the view's current text.
        linkifyText(context,content);
        // The title row is removed when the title is empty, including when no info was set.
        if (TextUtils.isEmpty(titleString)) {
            title.setVisibility(View.GONE);
        }
        findViewById(click_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnnouncementClick();
            }
        });
    }

    @Override
    public void adjustWindowSize(Context context) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int winWidth = dm.widthPixels;
        int winHeight = dm.heightPixels;
        int maxWidth = CommonUtil.dip2px(context,300);
        int maxHeight = CommonUtil.dip2px(context,400);
        // Portrait keeps the screen's own proportions: width 83% of the screen, and height width /
        // scale. For 1080x1920, scale is 0.5625, width is 896 and height is 1592.
        float scale = winWidth * 1.0f / winHeight;
        if(winWidth <= winHeight && winWidth > 0){
            maxWidth = (int) (dm.widthPixels * 0.83);
            maxHeight = (int) (maxWidth / scale);
        }else if(winHeight <= winWidth && winHeight> 0){
            maxHeight = (int) (dm.heightPixels * 0.83);
            maxWidth = (int) (maxHeight * 1.27f);
        }
        // Unlike the image dialog, overflow is clamped to the screen edge on each side separately,
        // not rescaled proportionally.
        if(maxHeight > winHeight){
            maxHeight = winHeight;
        }
        if(maxWidth > winWidth){
            maxWidth = winWidth;
        }
        lp.width = maxWidth;
        lp.height = maxHeight;
        lp.dimAmount = 0.8f;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
    }


    public void linkifyText(Context context,TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Only Spannable text, such as the Html.fromHtml result, is processed. Plain text is left
        // as it is.
        if (text instanceof Spannable){
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Because every span is cleared on the copy, other HTML styling such as bold is
            // dropped, and only the links are put back.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for(URLSpan url : urls){
                LinkSpan myURLSpan = new LinkSpan(url.getURL(),context);
                // Start and end are read from the original text, because the copy no longer has
                // spans. EXCLUSIVE_INCLUSIVE lets text inserted at a link's end join that link.
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }
    /**
     * A link span that opens its URL with the context it was built with.
     */
    private static class LinkSpan extends ClickableSpan{
        private String url;
        private Context context;
        LinkSpan(String str,Context context){
            this.context = context;
            this.url = str;
        }

        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // The intent is started only if some activity can handle it, so a URL nothing can open
            // is silently ignored instead of throwing.
            if(intent.resolveActivity(context.getPackageManager())!= null)startActivitySafely(context,intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the theme's link colour but drops the default underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }


        public static void startActivitySafely(Context context,Intent intent){
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            // A null intent returns without starting anything.
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getContext());
    }
}
