/*
 * Builds an age-choice popup entirely in code and adds it to the activity's content on top of the
 * existing screen. show() runs a fixed sequence: styling, row layout, text setup, assembly, click
 * binding, a touch-blocking overlay, attaching the root, then sizing the card for the current
 * orientation. Each of the three choices locks every control, fades the card out over 200 ms,
 * removes both layers and reports a result string to the callback. All views are created once in
 * the constructor from the softly held activity.
 */
package app.dialog2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.route.age.ShowAgeCallBack;
import com.wedobest.dl.R;

import java.lang.ref.SoftReference;

public class AgeConfirmView {

    /**
     * The activity is held softly, so getActivity() can return null if it has been collected. The
     * views themselves are already built from it in the constructor.
     */
    private final SoftReference<Activity> activityRef;

    private static final int maskColor = Color.parseColor("#804F5251"); //蒙版颜色
    private static final int whiteColor = Color.parseColor("#FFFFFFFF"); //白色
    private static final int primaryColor = Color.parseColor("#FF057DFF"); //主要颜色
    private static final int lightBlueColor = Color.parseColor("#FF5CA8FA"); //浅蓝色
    private static final int titleColor = Color.parseColor("#FF333333"); //标题颜色

    // 最外层布局（占满屏幕）
    final LinearLayout rootLayout;

    // 中间内容区域（白色背景）
    final LinearLayout contentLayout;

    // “已满 18 岁”行
    final LinearLayout aboveRow;

    /**
     * Vertical row: belowTextLayout sits on top, with belowSplitView stacked underneath it.
     */
    final LinearLayout belowRow;
    // 未满 18 岁文字容器
    final LinearLayout belowTextLayout;
    // 自定义标题行
    final RelativeLayout titleLayout;
    final TextView titleView;
    final TextView descriptionView;
    // “已满 18 岁”文字
    final TextView aboveView;
    // 未满 18 岁文字
    final TextView belowView;
    /**
     * Hidden at first. It is shown only when the combined below-age text turns out too wide after
     * a tap.
     */
    final TextView belowSplitView;

    /**
     * Shown or hidden from online config in styleTexts.
     */
    final ImageView closeButton;

    //弹窗背景
    final RelativeLayout overlayLayout;

    /**
     * Each view is created here from the same activity, so the instance is tied to that activity
     * and meant for one show() call.
     */
    public AgeConfirmView(Activity activity) {
        this.activityRef = new SoftReference<>(activity);
        rootLayout = new LinearLayout(getActivity());
        contentLayout = new LinearLayout(getActivity());
        aboveRow = new LinearLayout(getActivity());
        belowRow = new LinearLayout(getActivity());
        belowTextLayout = new LinearLayout(getActivity());
        titleLayout = new RelativeLayout(getActivity());
        titleView = new TextView(getActivity());
        descriptionView = new TextView(getActivity());
        aboveView = new TextView(getActivity());
        belowView = new TextView(getActivity());
        belowSplitView = new TextView(getActivity());
        closeButton = new ImageView(getActivity());
        overlayLayout = new RelativeLayout(getActivity());
    }


    /**
     * 设置中心容器 contentLayout 的方向、重力、背景和布局参数
     */
    private void styleContentLayout() {
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundResource(R.drawable.bg_light_radius_23);
        // These FrameLayout params are temporary. applyContentLayoutParams replaces them after the
        // card has been placed inside the LinearLayout root.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;
        // The 45 dp side margins are set again in applyContentLayoutParams with the same value.
        int margin = CommonUtil.dip2px(getActivity(), 45);
        lp.setMargins(margin, 0, margin, 0);
        contentLayout.setLayoutParams(lp);
    }

    /**
     * 为全屏 overlayLayout 添加点击监听并加入窗口
     */
    private void setupOverlay() {
        // 防止点击事件穿透到下层
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, including ones that pass through the root
                // layout, which has no listener of its own.
                return true;
            }
        });
        // The overlay is added before rootLayout, so it sits beneath the popup and above the
        // activity's own views.
        getActivity().addContentView(overlayLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    /**
     * 将点击事件绑定到顶部、底部和右上角关闭按钮
     */
    private void bindClickListeners(final ShowAgeCallBack callback) {
        aboveRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three controls are disabled before the fade starts, so a second tap during
                // the 200 ms animation cannot fire another choice or callback.
                belowRow.setClickable(false);
                aboveRow.setClickable(false);
                closeButton.setClickable(false);
                // Only the text color changes. This row sets no background of its own.
                aboveView.setTextColor(whiteColor);
                dismissWithCallback(callback,"1");
            }
        });
        belowRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboveRow.setClickable(false);
                belowRow.setClickable(false);
                closeButton.setClickable(false);
                // The combined text is set again here, in case an earlier layout pass swapped it
                // for the short text.
                belowView.setText(getActivity().getResources().getText(R.string.age_below_combine));
                belowView.setTextColor(whiteColor);

                // Widths are only correct after the next layout pass, so the check runs in a
                // one-time global layout listener instead of straight away.
                belowTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the width check runs only once.
                        belowTextLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 获取 belowRow 与 belowTextLayout 的宽度
                        double belowRowWidth = belowRow.getWidth();
                        double belowTextLayoutWidth = belowTextLayout.getWidth();
                        // 打印两个宽度
                        Log.e("TAG", "onGlobalLayout: 外部宽度:" + belowRowWidth);
                        Log.e("TAG", "onGlobalLayout: 文字宽度:" + belowTextLayoutWidth);

                        // When the text is wider than 80% of the row, the split line is shown and
                        // the text is cut to the short form. For example, with a 600 px row and
                        // 500 px of text, 500 > 480, so the split applies. With 450 px of text it
                        // does not.
                        if (belowTextLayoutWidth > belowRowWidth * 0.8){
                            belowSplitView.setVisibility(View.VISIBLE);
                            belowView.setText(R.string.age_below);
                            belowView.setTextSize(14);
                        }
                    }
                });
                // The fade begins right away. The width adjustment above happens during the fade,
                // while the view is still attached.
                dismissWithCallback(callback,"2");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboveRow.setClickable(false);
                belowRow.setClickable(false);
                closeButton.setClickable(false);
                // Closing reports result "3" through the same fade-and-remove path as the two
                // choices.
                dismissWithCallback(callback,"3");
            }
        });
    }

    /**
     * 根据屏幕方向，为 contentLayout 设置宽度和 margin
     */
    private void applyContentLayoutParams() {
        LinearLayout.LayoutParams lp = null;
        if (!isPortrait(getActivity())) {
            // Landscape card width is 70% of the screen width, with a floor of 500 dp. On a 1920
            // px screen at density 3, 70% is 1344 px, which is below 1500 px, so 1500 px is used.
            int screenWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.7);
            if (screenWidth <= CommonUtil.dip2px(getActivity(), 500)) {
                screenWidth = CommonUtil.dip2px(getActivity(), 500);
            }
            lp = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Portrait fills the root's width, less the 45 dp margins on each side.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        lp.gravity = Gravity.CENTER;
        int margin = CommonUtil.dip2px(getActivity(), 45);
        lp.setMargins(margin, 0, margin, 0);
        // This has to run after contentLayout is a child of rootLayout, because only LinearLayout
        // params suit that parent.
        contentLayout.setLayoutParams(lp);
    }

    // 设置标题、描述和双个按钮的样式
    private void styleTexts() {

        // 自定义标题布局排版
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleLayout.setLayoutParams(titleParams);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The 30 dp left margin is not matched on the right, so the title sits slightly right of
        // true center.
        titleLayoutParams.setMargins(dipToPx(30), dipToPx(20), 0, dipToPx(20));
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setText(getActivity().getResources().getText(R.string.age_select_name));
        titleView.setTextSize(20);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setTypeface(null, Typeface.BOLD);
        // 配置关闭按钮的图标和样式
        closeButton.setBackgroundResource(R.mipmap.age_opt_close);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(getActivity(), 20f), CommonUtil.dip2px(getActivity(), 20f)
        );
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The close button is pinned to the top end of the title row, 10 dp from the top and end
        // edges, so it overlaps the title row and not the description.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp2.setMargins(0, dipToPx(10), dipToPx(10), 0);
        closeButton.setLayoutParams(lp2);
        // The button stays visible only when the online value parses to something other than 0.
        // Since 0 is also the fallback passed in, it is hidden by default.
        if (ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams("age_view_close"), 0) == 0){
            closeButton.setVisibility(View.GONE);
        }

        // 描述文本
        descriptionView.setText(getActivity().getResources().getText(R.string.age_description));
        descriptionView.setTextSize(16);
        descriptionView.setTextColor(titleColor);
        descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        descriptionView.setPadding(dipToPx(16), 0, dipToPx(16), dipToPx(20));


        aboveView.setText(getActivity().getResources().getText(R.string.age_above));
        aboveView.setTextSize(16);
        aboveView.setTextColor(primaryColor);
        aboveView.setPadding(dipToPx(8), 0, 0, 0);
        aboveView.setTypeface(null, Typeface.BOLD);

        belowView.setText(getActivity().getResources().getText(R.string.age_below_combine));
        belowView.setTextSize(16);
        belowView.setPadding(dipToPx(8), 0, 0, 0);
        belowView.setTextColor(lightBlueColor);
        belowView.setTypeface(null, Typeface.BOLD);
        // Up to two lines are allowed, so the combined text can wrap before the width check
        // decides to split it.
        belowView.setSingleLine(false);
        belowView.setGravity(Gravity.CENTER);
        belowView.setMaxLines(2);

        belowSplitView.setText(getActivity().getResources().getText(R.string.age_below_split));
        belowSplitView.setTextSize(12);
        belowSplitView.setTextColor(whiteColor);
        belowSplitView.setTypeface(null, Typeface.BOLD);
        // The split label is white at 12 sp, and its width matches its parent so its text is
        // centered under the row.
        belowSplitView.setVisibility(View.GONE);
        belowSplitView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams splitTextLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        belowSplitView.setLayoutParams(splitTextLayoutParams);
    }

    /**
     * 生成用于按钮之间分隔的横线（灰色）
     */
    private View createDivider() {
        // The divider is a 1 px tall full-width line, with 8 dp of space above and below it.
        View divider = new View(getActivity());
        LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
        );
        int mv = CommonUtil.dip2px(getActivity(), 8);
        dp.setMargins(0, mv, 0, mv);
        divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
        divider.setLayoutParams(dp);
        return divider;
    }

    /**
     * 将标题行、描述、分割线、顶部行、底部行逐步添加到 rootLayout 和 contentLayout 中
     */
    private void assembleViews() {
        // The view tree is: root → card → [title row (title, close), description, divider, above
        // row, divider, below row (text layout, split label)].
        rootLayout.addView(contentLayout);
        titleLayout.addView(titleView);   // 添加标题
        titleLayout.addView(closeButton); // 添加关闭按钮
        contentLayout.addView(titleLayout);
        contentLayout.addView(descriptionView);

        View divider1 = createDivider();
        contentLayout.addView(divider1);
        aboveRow.addView(aboveView);   // 添加文字
        contentLayout.addView(aboveRow);


        View divider3 = createDivider();
        contentLayout.addView(divider3);
        // The below text is wrapped in its own container, so the width check compares that
        // container against the whole row.
        belowTextLayout.addView(belowView);
        belowRow.addView(belowTextLayout);
        belowRow.addView(belowSplitView);
        contentLayout.addView(belowRow);
    }

    /**
     * 关闭弹窗并返回用户选择结果
     *
     * @param result “1” 表示满 18 岁，“2” 表示未满 18 岁，“3” 表示点击关闭按钮
     */
    private void dismissWithCallback(final ShowAgeCallBack callback, String result) {
        // The fields are final and set in the constructor, so this guard does not trigger after
        // normal construction.
        if (rootLayout == null || contentLayout == null) {
            return;
        }
        // Only the card fades. The translucent root mask stays fully opaque until the view is
        // removed when the animation ends.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 从父容器中移除整个弹窗视图
                ViewParent parent = rootLayout.getParent();
                // If the root was never attached, its children are cleared instead.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootLayout);
                } else {
                    rootLayout.removeAllViews();
                }
                // 再移除透明遮罩层
                ViewParent overlayParent = overlayLayout.getParent();
                // The overlay is removed after the root, which lifts the touch block only once the
                // popup is gone.
                if (overlayParent instanceof ViewGroup) {
                    ((ViewGroup) overlayParent).removeView(overlayLayout);
                }
                // 执行回调
                if (callback != null) {
                    // The callback runs last, after both layers have left the window. The second
                    // argument is always true.
                    callback.ageFinish(result, true);
                }
            }
        });
        // The animation runs on contentLayout, which is still attached, so onAnimationEnd fires
        // and the cleanup happens.
        contentLayout.startAnimation(fadeOut);
    }

    private int dipToPx(int dip) {
        return CommonUtil.dip2px(getActivity(), dip);
    }

    /**
     * 配置两行的布局参数及子视图重力
     */
    private void layoutRows() {
        LinearLayout.LayoutParams ll;
        // This is an 8 dp vertical margin shared by both rows.
        int msix = CommonUtil.dip2px(getActivity(), 8);
        // 第一行：已满 18 岁，布局居中并加水平边距
        ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        ll.setMargins(dipToPx(45), msix, dipToPx(45), msix);
        aboveRow.setOrientation(LinearLayout.HORIZONTAL);
        aboveRow.setGravity(Gravity.CENTER_HORIZONTAL);
        aboveRow.setLayoutParams(ll);

        // 第二行：未满 18 岁提示，布局居中并加水平边距
        ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The below row has a 24 dp bottom margin, which gives the card its bottom padding.
        ll.setMargins(dipToPx(45), msix, dipToPx(45), dipToPx(24));
        belowRow.setOrientation(LinearLayout.VERTICAL);
        belowRow.setLayoutParams(ll);
        belowRow.setGravity(Gravity.CENTER_HORIZONTAL);

        belowTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        belowTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        belowTextLayout.setGravity(Gravity.CENTER);
    }

    private Activity getActivity(){
        if (activityRef == null){
            // activityRef is final and assigned in the constructor. The value returned can still
            // be null once the soft reference has been cleared.
            throw new  RuntimeException("年龄弹窗获取Activity失败");
        }
        return activityRef.get();
    }

    ////////////////////////////////////    外部调用接口    ////////////////////////////////////////////////

    protected int getOrientation(Activity activity) {
        // A null activity is treated as portrait.
        if (activity == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return activity.getResources().getConfiguration().orientation;
    }


    protected boolean isPortrait(Activity activity) {
        return getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Call once per instance: each call adds the same views to the window again and re-registers
     * listeners.
     */
    public void show(ShowAgeCallBack callback) {
        LinearLayout.LayoutParams ll;
        // 最外层布局，充满屏幕，居中，背景色半透明
        ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        rootLayout.setGravity(Gravity.CENTER);
        // The root fills the screen with a translucent mask and centers the card.
        rootLayout.setBackgroundColor(maskColor); // 半透明蒙版

        styleContentLayout();

        layoutRows();

        styleTexts();
        assembleViews();

        bindClickListeners(callback);
        // The overlay is attached here, before the root is added below, which keeps it underneath
        // the popup.
        setupOverlay();

        // 将 rootLayout 添加到窗口
        Activity activity = getActivity();
        activity.addContentView(rootLayout, ll);

        // The card is resized last, now that it has a LinearLayout parent and the orientation can
        // be read.
        applyContentLayoutParams();
    }
}
