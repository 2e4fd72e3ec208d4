/*
 * Shows an announcement as a PNG image read from the app's external files directory. The window is
 * sized to the image's aspect ratio plus a fixed strip for the click button. onCreate runs
 * initViews, which decodes the file and derives imageScale, then calls adjustWindowSize, which
 * needs that scale. setImageName must therefore be called before the dialog is first shown. The
 * click view forwards to the base class's onAnnouncementClick.
 */
package announcement.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.common.common.utils.ArithUtil;
import com.common.common.utils.CommonUtil;

import java.io.File;

public class AnnouncementImageDialog extends AnnouncementBaseDialog {
    private float imageScale;
    private String imageName;
    public AnnouncementImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }



    private void initViews(Context context) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name at runtime, so resources with these exact
        // names must exist in the app package.
        this.setContentView(context.getResources().getIdentifier("layout_announcement_image_dialog","layout",context.getPackageName()));
        this.setCancelable(false);
        File externalFilePath = context.getExternalFilesDir(null);
        // The file is imageName plus ".png", so a null name looks for "null.png".
        File imageFile = new File(externalFilePath,imageName+".png");
        BitmapFactory.Options options=new BitmapFactory.Options();
        Bitmap bitmap =BitmapFactory.decodeFile(imageFile.getPath(),options);
        // imageScale is the image width divided by its height, taken from the decoded bitmap's
        // bounds. For example, 600x800 gives 0.75. adjustWindowSize divides and multiplies by it,
        // so it must be set before that call.
        imageScale = Double.valueOf(ArithUtil.div(options.outWidth,options.outHeight,2)).floatValue();
        adjustWindowSize(context);
        int image_id= context.getResources().getIdentifier("announcement_image","id",context.getPackageName());
        int click_id = context.getResources().getIdentifier("announcement_click","id",context.getPackageName());
        ImageView imageView = findViewById(image_id);
        imageView.setImageBitmap(bitmap);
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
        int textDialogMaxWidth = CommonUtil.dip2px(context,300);
        int textDialogMaxHeight = CommonUtil.dip2px(context,400);
        int buttonHeight = CommonUtil.dip2px(context,60);
        // Portrait: width is 83% of the screen, and height fits the image at that width plus the
        // button strip. On 1080x1920 at density 3 with scale 0.75, width is 896, and height is
        // 1194 + 180 = 1374. The 300x400 dp defaults stay only when neither branch applies.
        if(winWidth <= winHeight && winWidth > 0){
            textDialogMaxWidth = (int) (winWidth * 0.83);
            textDialogMaxHeight = (int) (textDialogMaxWidth / imageScale) + buttonHeight;
        }else if(winHeight <= winWidth && winHeight> 0){
            textDialogMaxHeight = (int) (winHeight * 0.83);
            textDialogMaxWidth = (int) ((textDialogMaxHeight - buttonHeight)* imageScale);
        }
        // If the width still exceeds the screen, both sides shrink by the same factor so the width
        // becomes 83% of the screen, keeping the proportions.
        if(textDialogMaxWidth > winWidth){
            float scale = 0.83f * winWidth;
            textDialogMaxHeight = (int) (textDialogMaxHeight * (scale / textDialogMaxWidth));
            textDialogMaxWidth =(int) scale;
        }
        // This runs after the width check, so a height overflow, including one created by that
        // rescale, is reduced the same way against the screen height.
        if(textDialogMaxHeight > winHeight){
            float scale = 0.83f * winHeight;
            textDialogMaxWidth = (int) (textDialogMaxWidth * (scale / textDialogMaxHeight));
            textDialogMaxHeight =(int) scale;
        }
        logDebug("width:"+winWidth+",height:"+winHeight+",dialogWidth:"+textDialogMaxWidth+",dialogHeight:"+textDialogMaxHeight+",otherHeight:"+buttonHeight);
        lp.width = textDialogMaxWidth;
        lp.height = textDialogMaxHeight;
        // 0.8 darkens the content behind the dialog strongly.
        lp.dimAmount = 0.8f;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
    }

    public void setImageName(String imgName) {
        this.imageName=imgName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getContext());
    }
}
