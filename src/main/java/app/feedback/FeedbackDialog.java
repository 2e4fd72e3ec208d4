/*
 * A five-star rating dialog. onCreate loads the layout by resource name, sizes the window to the
 * screen, then calls initView to bind the views and click handlers. Each show resets it to the
 * unscored state. Tapping a star records the score, fills the stars up to it and swaps the
 * next-time button for the cancel layout. Confirm sends a score of 5 to the store-review path and
 * any other score to the feedback screen; both write 3 under the allow-show key and dismiss, while
 * next-time stores the current time instead.
 */
package app.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.DataConverter;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.MarketLauncher;
import com.common.common.utils.CommonUtil;
import com.common.game.GameActHelper;
import com.common.game.UserGameHelper;

import com.common.common.ct.CtUrlHelper;

public class FeedbackDialog extends Dialog {
    /**
     * Tag shared by the Logger, UserApp and android.util.Log calls in this class.
     */
    static private String logTag="RateDialog";
    /**
     * Preference key that rateOnStore and openFeedback set to 3 once the user picks either path.
     */
    static private String allowShowRateKey="ALLOW_SHOW_RATE_INT";
    /**
     * Preference key holding the System.currentTimeMillis value of the last next-time tap.
     */
    static private String lastShowFeedKey="LAST_TIME_SHOW_FEED";
    /**
     * Kept from the constructor; onCreate casts it to Activity, so the dialog must be built with
     * an Activity context.
     */
    Context context;
    TextView scoreCancelButton;
    TextView scoreConfirmButton;
    TextView nextTimeButton;
    LinearLayout scoringLayout;
    int emptyStarRes;
    int fullStarRes;
    /**
     * 0 means no star is chosen yet; show resets it to 0 and starClick sets it to 1 to 5.
     */
    int selectedScore=0;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    LinearLayout cancelLayout;

    public FeedbackDialog(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Uses the in-app review only when all four settings match: AppLocation 1,
     * GooglePlayCommentType 2 (default 2), local CommentType 1 (default 0) and online CommentType
     * 1 (fallback 1). For example, AppLocation 1 with local CommentType left at 0 falls through to
     * the market.
     */
    private void rateOnStore(){
        Logger.LogD(logTag,"CP打开应用市场");
        // Written before either route is tried, so it is stored even when the market cannot be
        // opened.
        SharedPreferencesUtil.getInstance().setInt(allowShowRateKey,3);

        int googlePlayCommentType=ConstantReader.getAdsContantValueInt("GooglePlayCommentType",2);
        int appLocation=ConstantReader.getAdsContantValueInt("AppLocation",0);
        int commentTypeInt=ConstantReader.getAdsContantValueInt("CommentType",0);
        String commentTypeStr=BaseActivityHelper.getOnlineConfigParams("CommentType");
        int commentTypeOnlineInt=DataConverter.ObjectToIntDef(commentTypeStr,1);
        UserApp.LogD(logTag,"GooglePlayCommentType:"+googlePlayCommentType+",AppLocation:"+appLocation+",CommentType:"+commentTypeInt+",CommentTypeOnline:"+commentTypeOnlineInt);
        if(appLocation==1 && googlePlayCommentType==2 && commentTypeInt==1 && commentTypeOnlineInt==1){
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        }else{
            // afterComment runs here only if the market launch reports success.
            if(MarketLauncher.openMarketForCurrentApp(getContext())){
                UserGameHelper.afterComment();
            }
        }
        // Reached on every branch, so the dialog closes whether or not a review surface opened.
        dismiss();
    }

    private void openFeedback(){
        SharedPreferencesUtil.getInstance().setInt(allowShowRateKey,3);
        GameActHelper.showFeedback();
        dismiss();
    }

    /**
     * Called first by starClick, so lowering the score from 5 to 2 also empties stars 3 to 5.
     */
    public void clearStars(){
        star1.setImageResource(emptyStarRes);
        star2.setImageResource(emptyStarRes);
        star3.setImageResource(emptyStarRes);
        star4.setImageResource(emptyStarRes);
        star5.setImageResource(emptyStarRes);
    }

    /**
     * Must run after setContentView, because findViewById searches the content set there; onCreate
     * calls it last.
     */
    public void initView(){
        emptyStarRes = CtUrlHelper.getIdByName("drawable","feed_star_empty");
        fullStarRes = CtUrlHelper.getIdByName("drawable","feed_star_full");

        scoreCancelButton=findViewById(CtUrlHelper.getIdByName("id","feed_score_cancel"));
        scoreConfirmButton=findViewById(CtUrlHelper.getIdByName("id","feed_score_confirm"));
        nextTimeButton=findViewById(CtUrlHelper.getIdByName("id","feed_score_next_time"));
        star1=findViewById(CtUrlHelper.getIdByName("id","feed_star_1"));
        star2=findViewById(CtUrlHelper.getIdByName("id","feed_star_2"));
        star3=findViewById(CtUrlHelper.getIdByName("id","feed_star_3"));
        star4=findViewById(CtUrlHelper.getIdByName("id","feed_star_4"));
        star5=findViewById(CtUrlHelper.getIdByName("id","feed_star_5"));
        scoringLayout=findViewById(CtUrlHelper.getIdByName("id","feed_ll_scoring"));
        cancelLayout=findViewById(CtUrlHelper.getIdByName("id","feed_ll_cancel"));
        // Closes without writing either preference key.
        scoreCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        nextTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextTime();
            }
        });

        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClick(1);
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClick(2);
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClick(3);
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClick(4);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starClick(5);
            }
        });

        scoreConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any score other than 5, including 0, goes to the feedback screen.
                if(selectedScore==5){
                    rateOnStore();
                }else{
                    openFeedback();
                }
            }
        });
    }

    /**
     * Leaves the allow-show key untouched and only records when the user postponed.
     */
    public void nextTime(){
        SharedPreferencesUtil.getInstance().setLong(lastShowFeedKey,System.currentTimeMillis());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CtUrlHelper.getIdByName("layout","dialog_feedback"));
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A ColorDrawable of color 0 is fully transparent, so only the layout's own drawing is
            // visible.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Throws ClassCastException if the context passed to the constructor is not an Activity.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        Point point = new Point();
        // getRealSize gives the full display size, including system bars.
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        double height =point.y;
        double width = point.x;

        Log.e(logTag,"onCreate: height="+height);
        Log.e(logTag,"onCreate: width="+width);
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息

        Log.e(logTag,"onCreate: "+( mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT));
        // 按屏幕比例计算对话框尺寸，并限制最大宽高
        if(mConfiguration.orientation==Configuration.ORIENTATION_PORTRAIT){
            // Height works out to 0.9 times the screen width, capped at 400dp. For a 1080x2400
            // screen: 2400*0.45*(2/(2400/1080)) = 2400*0.45*0.9 = 972 px, while the width is
            // min(864, 300dp).
            params.width = Math.min((int)(point.x * 0.8), CommonUtil.dip2px(getContext(),300));
            params.height =  Math.min((int)(point.y * 0.45*(2/(height/width))),CommonUtil.dip2px(getContext(),400));
            Log.e(logTag,"onCreate: height"+ params.height);
        }else {
            params.width = Math.min((int)(point.x * 0.5), CommonUtil.dip2px(getContext(),300));
            // For a 2400x1080 landscape screen: 1080*0.85*(2/(2400/1080)) = 918*0.9 ≈ 826 px, then
            // capped at 400dp; the width is min(1200, 300dp).
            params.height =  Math.min((int)(point.y * 0.85*(2/(width/height))),CommonUtil.dip2px(getContext(),400));
        }

        getWindow().setAttributes(params);
        initView();
    }

    @Override
    public void show(){
        super.show();
        if(scoringLayout!=null){
            selectedScore=0;
            scoringLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            nextTimeButton.setVisibility(View.VISIBLE);
            clearStars();
        }
    }
    /**
     * A num outside 1 to 5 still sets selectedScore and shows the cancel layout, but fills no
     * star. For num 3, cases 3, 2 and 1 run, so three stars end up full.
     */
    public void starClick(int num){
        selectedScore=num;
        clearStars();
        cancelLayout.setVisibility(View.VISIBLE);
        nextTimeButton.setVisibility(View.GONE);
        // 有意贯穿：点亮所选星及其之前的所有星
        switch (num){
            case 5:
                star5.setImageResource(fullStarRes);
            case 4:
                star4.setImageResource(fullStarRes);
            case 3:
                star3.setImageResource(fullStarRes);
            case 2:
                star2.setImageResource(fullStarRes);
            case 1:
                star1.setImageResource(fullStarRes);
                break;
        }
    }
}
