/*
 * Shows a full-screen-flagged dialog with five tappable stars and sends the chosen rating either
 * to an app-store review or to an in-game feedback screen. onCreate inflates the layout and sizes
 * the window from the real display size and orientation. It then calls initViews, which looks up
 * each view and drawable by name and wires the click handlers. show() resets the score and the
 * visibility of the views each time the dialog appears, and setScore redraws the stars. Outcomes
 * go to shared preferences: confirming writes 3 under the rate-allowance key, and remind-later
 * stores the current time.
 */
package app.rate2;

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

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.MarketLauncher;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.game.UserGameHelper;

/**
 * App rate dialog.
 */
public class RateDialog extends Dialog {
    private static String logTag = "RateDialog";
    /**
     * Preference keys: lastFeedShowTimeKey receives a millisecond timestamp from remindLater, and
     * ALLOW_SHOW_RATE_INT_KEY receives an integer from both confirm paths.
     */
    private static String lastFeedShowTimeKey = "LAST_TIME_SHOW_FEED";
    private static String ALLOW_SHOW_RATE_INT_KEY = "ALLOW_SHOW_RATE_INT";
    /**
     * Must be an Activity, because onCreate casts it to one to reach the window manager.
     */
    Context context;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    /**
     * Drawable resource ids are resolved in initViews and stay 0 until then, so setScore and
     * resetStars depend on onCreate having run.
     */
    int starEmptyId;
    int starFullId;
    /**
     * Number of selected stars, 0 when none is chosen; show() resets it, and the confirm handler
     * sends only 5 to the store.
     */
    int score = 0;
    TextView cancelView;
    TextView confirmView;
    TextView nextTimeView;
    LinearLayout scoringLayout;
    LinearLayout cancelLayout;

    public RateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Feedback path for any score other than 5, including 0 when the user confirms without tapping
     * a star.
     */
    private void submitFeedback() {
        SharedPreferencesUtil.getInstance().setInt(ALLOW_SHOW_RATE_INT_KEY, 3);
        GameActHelper.showFeedback();
        dismiss();
    }

    /**
     * Store path for a 5-star score; both branches write the same value 3 that submitFeedback
     * writes.
     */
    private void rateOnStore() {
        Logger.LogD(logTag, "CP打开应用市场");
        SharedPreferencesUtil.getInstance().setInt(ALLOW_SHOW_RATE_INT_KEY, 3);
        int gpCommentType = ConstantReader.getAdsContantValueInt("GooglePlayCommentType", 2);
        int appLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0);
        int online_app_comment_type = ConstantReader.getAdsContantValueInt("CommentType", 0);
        int commentTypeOnLineConfig = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);

        UserApp.LogD(logTag, "GooglePlayCommentType:" + gpCommentType + ",AppLocation:" + appLocation + ",CommentType:" + online_app_comment_type + ",CommentTypeOnline:" + commentTypeOnLineConfig);

        // In-app review needs all four settings to match. With the defaults (GooglePlayCommentType
        // 2, AppLocation 0, CommentType 0, online CommentType 1) the market branch runs.
        // afterComment always runs on this branch, but on the other only when the market actually
        // opened.
        if (appLocation == 1 && gpCommentType == 2 && online_app_comment_type == 1 && commentTypeOnLineConfig == 1) {
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        } else {
            if (MarketLauncher.openMarketForCurrentApp(getContext())) {
                UserGameHelper.afterComment();
            }
        }
        dismiss();
    }

    /**
     * Each star's click handler calls this. Besides redrawing the stars, it shows the cancel row
     * and hides the next-time button, which moves the dialog out of the state show() set up.
     */
    public void setScore(int score) {
        this.score = score;
        resetStars();
        cancelLayout.setVisibility(View.VISIBLE);
        nextTimeView.setVisibility(View.GONE);
        // The cases have no break, so score 3 fills star3, then star2, then star1; any value
        // outside 1..5 leaves all five stars empty.
        if (score == 1 || score == 2 || score == 3 || score == 4 || score == 5) {
            switch (score) {
                case 5:
                    star5.setImageResource(starFullId);
                case 4:
                    star4.setImageResource(starFullId);
                case 3:
                    star3.setImageResource(starFullId);
                case 2:
                    star2.setImageResource(starFullId);
                case 1:
                    star1.setImageResource(starFullId);

            }
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; onCreate
     * calls it as its last step.
     */
    public void initViews() {
        starEmptyId = CtUrlHelper.getIdByName("drawable", "feed_star_empty");
        starFullId = CtUrlHelper.getIdByName("drawable", "feed_star_full");
        cancelView = findViewById(CtUrlHelper.getIdByName("id", "feed_score_cancel"));
        confirmView = findViewById(CtUrlHelper.getIdByName("id", "feed_score_confirm"));
        nextTimeView = findViewById(CtUrlHelper.getIdByName("id", "feed_score_next_time"));

        star1 = findViewById(CtUrlHelper.getIdByName("id", "feed_star_1"));
        star2 = findViewById(CtUrlHelper.getIdByName("id", "feed_star_2"));
        star3 = findViewById(CtUrlHelper.getIdByName("id", "feed_star_3"));
        star4 = findViewById(CtUrlHelper.getIdByName("id", "feed_star_4"));
        star5 = findViewById(CtUrlHelper.getIdByName("id", "feed_star_5"));
        scoringLayout = findViewById(CtUrlHelper.getIdByName("id", "feed_ll_scoring"));
        cancelLayout = findViewById(CtUrlHelper.getIdByName("id", "feed_ll_cancel"));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        nextTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindLater();
            }
        });

        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setScore(1);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setScore(2);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setScore(3);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setScore(4);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setScore(5);
            }
        });

        // Acts on whatever score is current when the button is tapped.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (score == 5) {
                    // rate
                    rateOnStore();
                } else {
                    // submit feedback
                    submitFeedback();
                }
            }
        });


    }

    public void resetStars() {
        star1.setImageResource(starEmptyId);
        star2.setImageResource(starEmptyId);
        star3.setImageResource(starEmptyId);
        star4.setImageResource(starEmptyId);
        star5.setImageResource(starEmptyId);
    }

    /**
     * Stores the current time under the last-shown key and closes. Unlike the confirm paths it
     * leaves the rate-allowance value untouched, and the cancel button closes without writing
     * anything.
     */
    public void remindLater() {
        SharedPreferencesUtil.getInstance().setLong(lastFeedShowTimeKey, System.currentTimeMillis());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CtUrlHelper.getIdByName("layout", "dialog_feedback"));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The window first fills the screen; the width and height computed into lp below
            // replace this once setAttributes runs.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER); //设置窗口弹出位置
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);

        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        double realHeight = size.y;
        double realWidth = size.x;

        Log.e(logTag, "onCreate: height=" + realHeight);
        Log.e(logTag, "onCreate: width=" + realWidth);
        Configuration mConfiguration = this.context.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        Log.e(logTag, "onCreate: " + (ori == Configuration.ORIENTATION_PORTRAIT));
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            lp.width = Math.min((int) (size.x * 0.8), CommonUtil.dip2px(getContext(), 300));
            // Portrait: the width is 80% of the screen, capped at dip2px(300). This height term
            // reduces to 0.9 × screen width: on a 1080×2400 display, 2400 × 0.45 × (2 /
            // (2400/1080)) = 972, then capped at dip2px(400).
            lp.height = Math.min((int) (size.y * 0.45 * (2.0 / (realHeight / realWidth))), CommonUtil.dip2px(getContext(), 400));
            Log.e(logTag, "onCreate: height" + lp.height);
        } else {
            //横屏
            lp.width = Math.min((int) (size.x * 0.5), CommonUtil.dip2px(getContext(), 300));
            // Landscape: the width is half the screen, capped at dip2px(300). On a 2400×1080
            // display the height is 1080 × 0.85 × (2 / (2400/1080)) ≈ 826, then capped at
            // dip2px(400).
            lp.height = Math.min((int) (size.y * 0.85 * (2.0 / (realWidth / realHeight))), CommonUtil.dip2px(getContext(), 400));
        }
        getWindow().setAttributes(lp);

        initViews();
    }

    /**
     * super.show() creates the dialog on its first call, so onCreate and initViews have run by the
     * next line; the null check skips the reset if the scoring layout was not found. Resetting
     * here makes a reused instance open unscored each time.
     */
    @Override
    public void show() {
        super.show();
        if (scoringLayout != null) {
            score = 0;
            scoringLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            nextTimeView.setVisibility(View.VISIBLE);
            resetStars();
        }
    }
}
