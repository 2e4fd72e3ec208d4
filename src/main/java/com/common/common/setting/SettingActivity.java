/*
 * Shows a settings screen with a title, a back button, a feedback entry, a personalized-ads switch
 * with linked description text, and an optional filing-number row. Callers open it through start,
 * which passes the title as an intent extra; onCreate then inflates the layout and runs the setup
 * steps in a fixed order. The switch's visibility and initial state come from the remote config
 * value show_personalizedad_list combined with the stored show_personalizedad preference, and user
 * toggles write that preference back and send an analytics event. Links inside HTML string
 * resources become in-app click handlers that open the privacy policy or a lazily built
 * explanation dialog.
 */
package com.common.common.setting;

import app.appsflyer.StatisticHelper2;
import app.facade.BanhaoHelper;
import app.facade.FeedBackHelper;
import app.privacy.PrivacyHelper;
import app.remoteconfig.RemoteConfigHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.common.common.UserAppHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.wedobest.dl.R;

import java.util.HashMap;

public class SettingActivity extends AppCompatActivity {

    /**
     * Launches this screen from the app's main activity; it does nothing when there is no main
     * activity or it is finishing, so a call during shutdown is silently dropped.
     */
    public static void start(String title) {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(SETTING_TITLE, title);
        // Posting to the UI thread lets start be called from any thread.
        activity.runOnUiThread(() -> safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent));
    }

    private TextView titleView;
    /**
     * Tag passed to Logger for every debug line written through logDebug.
     */
    private String logTag = "SettingActivity";
    public static final String SETTING_TITLE = "setting_title";
    private ViewGroup personalAdsContainer;
    private SwitchCompat personalAdsSwitch;
    private ImageView backButton;
    private TextView feedbackView;
    private TextView personalAdsDescView;
    /**
     * Built on first use by showPersonalAdsDialog and reused afterwards; set back to null only
     * when a configuration change forces a rebuild.
     */
    private Dialog personalAdsDialog;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * initPersonalAdsSwitch calls setChecked after this listener is attached, so the listener also
     * fires during setup.
     */
    private void onPersonalAdsToggled(CompoundButton buttonView, boolean isChecked) {
        // Only a real touch counts; without this check the programmatic setChecked at startup
        // would overwrite the stored preference and send a spurious analytics event.
        if (buttonView.isPressed()) {
            // Stored as the string "1" or "0", the same values initPersonalAdsSwitch reads back.
            SharedPreferencesUtil.getInstance().setString("show_personalizedad", isChecked ? "1" : "0");
            logDebug("用户" + (isChecked ? "开启" : "关闭") + "了个性化广告");
            HashMap<String, Object> params = new HashMap<>();
            params.put("switch_personalizedad", isChecked ? 1 : 0);
            trackSettingEvent(params);
        }
    }

    private void onFeedbackClick(View view){
        logDebug("用户点击已经反馈，进入反馈页面");
        FeedBackHelper.showFeedback(this);
    }

    /**
     * Every event from this screen goes out under the single name personalized_settings,
     * distinguished only by its parameters.
     */
    private void trackSettingEvent(HashMap<String, Object> params) {
        StatisticHelper2.trackEvent("personalized_settings", params, 1);
    }

    /**
     * Must run first in onCreate, because setupTitle and initPersonalAdsSwitch use the fields
     * assigned here.
     */
    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClick);

        personalAdsContainer = findViewById(R.id.cons_personal_ads);
        titleView = findViewById(R.id.tv_setting_title);
        personalAdsSwitch = findViewById(R.id.sw_personal_ads);
        feedbackView = findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(this::onFeedbackClick);
        personalAdsDescView = findViewById(R.id.tv_personal_ads_desc);
        personalAdsDescView.setText(toLinkedText(getString(R.string.personal_ads_desc)));
        // LinkMovementMethod is required for the ClickableSpans made by toLinkedText to receive
        // taps.
        personalAdsDescView.setMovementMethod(LinkMovementMethod.getInstance());
        personalAdsSwitch.setOnCheckedChangeListener(this::onPersonalAdsToggled);
    }

    private void setupTitle() {
        String title = getIntent().getStringExtra(SETTING_TITLE);
        logDebug("标题：" + title);
        titleView.setText(title);
    }

    private void setupStatusBar() {
        Window window = getWindow();
        int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(flags);
        // The final setSystemUiVisibility call below sets only the light-status-bar flag, which
        // gives dark status icons on the white bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(Color.WHITE);
        window.setNavigationBarColor(Color.rgb(0xF5, 0xF5, 0xF5));
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * The remote value selects the default. With "1" or any unknown value the switch is on unless
     * the stored value is non-empty and not "1" (empty or "1" gives on, "0" gives off). With "2"
     * it is on only when the stored value is non-empty and not "0" (empty gives off, "1" gives
     * on).
     */
    private void initPersonalAdsSwitch() {
        // Returning here leaves the container's visibility and the switch's state as the layout
        // defines them.
        if (LocationUtils.isLocationEnabled()) {
            logDebug("国外不显示个性化开关");
            return;
        }

        String showPersonalizedAd = SharedPreferencesUtil.getInstance().getString("show_personalizedad", "");
        logDebug("show_personalizedad: " + showPersonalizedAd);
        logDebug("用户" + (TextUtils.isEmpty(showPersonalizedAd) ? "没有设置过" : "曾经设置为" + (TextUtils.equals("1", showPersonalizedAd) ? "开启" : "关闭")));
        String personalizedadList = RemoteConfigHelper.getConfig("show_personalizedad_list");
        logDebug("在线参数personalizedadList：" + personalizedadList);
        // "0" hides the whole row, so the stored preference is neither read into the switch nor
        // changeable here.
        if (TextUtils.equals("0", personalizedadList)) {
            personalAdsContainer.setVisibility(View.GONE);
            logDebug("personalizedadList配置为0，不显示个性化广告item");
        } else if (TextUtils.equals("1", personalizedadList)) {
            personalAdsContainer.setVisibility(View.VISIBLE);
            boolean isChecked = !TextUtils.isEmpty(showPersonalizedAd) && !TextUtils.equals("1", showPersonalizedAd) ? false : true;
            personalAdsSwitch.setChecked(isChecked);
            logDebug("personalizedadList配置为1，显示个性化广告item");
        } else if (TextUtils.equals("2", personalizedadList)) {
            personalAdsContainer.setVisibility(View.VISIBLE);
            boolean isChecked = !TextUtils.isEmpty(showPersonalizedAd) && !TextUtils.equals("0", showPersonalizedAd) ? true : false;
            personalAdsSwitch.setChecked(isChecked);
            logDebug("personalizedadList配置为2，显示个性化广告item");
        } else { //没有配置或者异常就按照原有逻辑
            personalAdsContainer.setVisibility(View.VISIBLE);
            // The channel id only affects the log text; the switch state uses the same rule as the
            // "1" branch.
            int channelId = ChannelUtil.getInstance().getAdChannelId();
            logDebug("personalizedadList未配置或配置异常，默认显示个性化广告item，当前是" + (channelId == 0 ? "a" : "z") + "包");
            boolean isChecked = !TextUtils.isEmpty(showPersonalizedAd) && !TextUtils.equals("1", showPersonalizedAd) ? false : true;
            personalAdsSwitch.setChecked(isChecked);
        }
    }

    // 解析并支持内部点击事件
    private CharSequence toLinkedText(String str) {
        // The flagged overload exists only from API 24 (N); older devices use the single-argument
        // form.
        CharSequence text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(str,
                Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                        | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM) : Html.fromHtml(str);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);  //Html.fromHtml返回是Spanned，不可修改，因此这里需要转换为Builder
        //出现在htmltext内部的links的URLSpan
        URLSpan[] spans = sb.getSpans(0, text.length(), URLSpan.class);
        // getSpans returns a snapshot array, so removing and adding spans inside the loop does not
        // disturb the iteration.
        for (URLSpan urlSpan : spans) {
            attachLinkSpan(sb, urlSpan);
        }
        return sb;
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same start, end and flags, so the link keeps
     * its text and styling but a tap runs app code instead of opening the URL.
     */
    private void attachLinkSpan(SpannableStringBuilder builder, URLSpan urlSpan) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The choice rests only on whether the href contains "privacy"; every other link
                // opens the explanation dialog and logs the click.
                if (urlSpan.getURL().contains("privacy")) { // 隐私政策
                    PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
                } else { // 了解更多
                    logDebug("用户点击了解更多");
                    showPersonalAdsDialog();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", "click_type");
                    params.put("click_type", "click_more_personalizedad");
                    trackSettingEvent(params);
                }
            }
        };
        builder.removeSpan(urlSpan);
        builder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Builds the dialog once and caches it, so later calls only show it again with its contents
     * unchanged.
     */
    private void showPersonalAdsDialog() {
        if (personalAdsDialog == null) {
            personalAdsDialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_personal_ads_dialog, null);
            ImageView ivClose = view.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(this::dismissPersonalAdsDialog);
            TextView personalAdsProtectView = view.findViewById(R.id.tv_personal_ads_protect_info);
            personalAdsProtectView.setText(toLinkedText(getString(R.string.personal_ads_protect_info)));
            personalAdsProtectView.setMovementMethod(LinkMovementMethod.getInstance());
            TextView personalAdsCloseView = view.findViewById(R.id.tv_personal_ads_close_info);
            personalAdsCloseView.setText(toLinkedText(getString(R.string.personal_ads_close_info)));
            personalAdsCloseView.setMovementMethod(LinkMovementMethod.getInstance());
            Window window = personalAdsDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is fixed at creation time as 80% of the screen width, for example 1080 px
            // gives 864 px; onConfigurationChanged rebuilds the dialog so this is recomputed.
            params.width = (int) ((double) CommonUtil.getScreenWidth(this) * 0.8);
            // A color of 0 is fully transparent, so only the inflated layout's own background is
            // visible around the content.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setAttributes(params);
            personalAdsDialog.setContentView(view);
        }
        personalAdsDialog.show();
    }

    /**
     * Click handler for the dialog's close icon; the null check guards a call before the dialog
     * exists.
     */
    private void dismissPersonalAdsDialog(View view) {
        if (personalAdsDialog != null) {
            personalAdsDialog.dismiss();
        }
    }

    private void logDebug(String msg) {
        Logger.LogD(logTag, msg);
    }

    /**
     * The filing row stays hidden, as the layout defines it, when BanhaoHelper returns null or an
     * empty string.
     */
    private void initFilingInfo() {
        String filings = BanhaoHelper.getAppFilings();
        if (TextUtils.isEmpty(filings)) return;

        View container = findViewById(R.id.app_filing_group);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(SettingActivity::onFilingClick);

        TextView filingNumView = findViewById(R.id.app_filing_num);
        // Only the second segment is shown, so "Label:12345" displays "12345" and "A:B:C" displays
        // "B".
        String[] parts = filings.split(":");
        if (parts.length > 1) {
            filingNumView.setText(parts[1]);
        } else {
            // Falls back to the full-width colon "：" when no ASCII colon splits the text.
            parts = filings.split("：");
            if (parts.length > 1) {
                filingNumView.setText(parts[1]);
            } else {
                // With no colon of either kind the separate title view is hidden and the whole
                // string is shown as the number.
                findViewById(R.id.app_filing_title).setVisibility(View.GONE);
                filingNumView.setText(filings);
            }
        }
    }

    private static void onFilingClick(View view) {
        PrivacyHelper.openAppFilingPage();
    }

    // 配置变化时重新创建正在显示的弹窗
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a dialog that is currently showing is rebuilt; a hidden cached one stays as it is,
        // keeping the width it was given at creation. This callback runs only when the activity
        // handles configuration changes itself instead of being recreated.
        if (personalAdsDialog != null && personalAdsDialog.isShowing()) {
            personalAdsDialog.dismiss();
            personalAdsDialog = null;
            showPersonalAdsDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_com_setting);
        logDebug("打开平台设置页面");
        // initViews assigns the views that the later steps use, so the steps after it depend on
        // this order.
        initViews();
        setupTitle();
        setupStatusBar();
        initPersonalAdsSwitch();
        initFilingInfo();
    }

    /**
     * Logs the call and starts the activity, returning silently when the intent is null.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
