/*
 * Runs a feedback form screen. The fixed outer layout receives a content layout supplied by the
 * subclass, and a counter tracks the content length. The submit button calls the subclass's
 * validateInput and then buildFeedbackJson, and submitFeedback then adds common info, an optional
 * log file name and extra game info before posting the fields as a Volley form request. Any parsed
 * server response clears the form and shows a success dialog that closes itself. A failed request
 * shows a tip dialog. Both dialogs share the single dialog field, which is dismissed on a
 * configuration change.
 */
package com.common.activity;

import app.facade.FeedBackHelper;
import app.facade.GameLogHelper;

import commoninfo.CommonHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wedobest.dl.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFeedbackActivity extends Activity {

    private static final String TAG = "FeedBackActivity";

    /**
     * Endpoint for every submission; the fields are posted to it as form parameters.
     */
    private static final String REQUEST_URL = "https://feedback.example:8611/FeedbackServer/feedback/submit";

    /**
     * This cap is only shown in the counter through getMaxContentLength, which subclasses may
     * override; this class does not truncate input to it.
     */
    private static final int MAX_CONTENT_LENGTH = 240;

    // 邮箱格式正则
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");

    /**
     * Container that hosts the subclass layout; resetForm also uses it as the view for hiding the
     * keyboard.
     */
    private RelativeLayout rl_feedback;
    protected EditText et_email;
    protected EditText et_facebook;
    protected EditText et_content;
    protected TextView tv_content_num;
    protected TextView tv_commit;

    /**
     * Holds whichever dialog was shown last; each show call replaces it, so a dismiss reaches only
     * the most recent one.
     */
    private Dialog dialog;

    // -------- 子类必须实现 --------

    // 子类提供差异化布局
    protected abstract int getLayoutResId();

    // 子类构建不同的 JSON 请求体
    protected abstract JSONObject buildFeedbackJson();

    // 子类校验输入，校验失败返回 false
    protected abstract boolean validateInput();

    // -------- 以下为具体实现（模板方法） --------


    protected void clearInput(EditText editText) {
        // findViewById returns null when the inflated layout has no such id, so a missing field is
        // skipped here instead of failing.
        if (editText != null) editText.setText("");
    }

    /**
     * Runs after any parsed server response: it shows the success dialog first, then empties all
     * three inputs and hides the keyboard.
     */
    protected void resetForm() {
        showSuccessDialog();
        clearInput(et_content);
        clearInput(et_email);
        clearInput(et_facebook);
        BaseActivityHelper.hideKeyboard(rl_feedback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer layout must be set before initViews, because initViews looks up rl_feedback
        // and inflates the subclass layout into it.
        setContentView(R.layout.activity_common_feedback);
        initViews();
    }

    private void initViews() {
        rl_feedback = findViewById(R.id.rl_feedback);
        // 由子类决定意见反馈内容布局
        LayoutInflater.from(this).inflate(getLayoutResId(), rl_feedback, true);

        // These lookups follow the inflation because the fields live in the subclass layout;
        // et_content, tv_num and tv_commit must exist there, or the listener setup below hits a
        // null reference.
        et_email = findViewById(R.id.et_email);
        et_facebook = findViewById(R.id.et_facebook);
        et_content = findViewById(R.id.et_content);
        tv_content_num = findViewById(R.id.tv_num);
        tv_commit = findViewById(R.id.tv_commit);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        tv_commit.setOnClickListener(this::onCommitClick);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the count from the full text after every edit; for example, 12
                // characters with the default cap show "12/240".
                tv_content_num.setText(et_content.getText().length() + "/" + getMaxContentLength());
            }
        });

        // 子类可重写钩子方法做额外初始化
        afterInitViews();
    }

    /** 子类可重写此方法进行额外初始化 */
    protected void afterInitViews() {
        // 默认实现为空
    }

    /**
     * Returns true when the resolved channel equals one of the three listed names, ignoring case,
     * or contains a hyphen. A null channel gives false, and a channel such as "abc-1" gives true.
     */
    protected boolean isForeignRegion() {
        String channel = ChannelUtil.getInstance().resolveChannel();
        return channel != null && ("google".equalsIgnoreCase(channel)
                || "amazon".equalsIgnoreCase(channel)
                || "foreign".equalsIgnoreCase(channel)
        || channel.contains("-"));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCommitClick(View view) {
        // Stops before the body is built when validation fails; the validators shown here display
        // their own tip dialog in that case.
        if (!validateInput()) return;
        JSONObject json = buildFeedbackJson();
        submitFeedback(json);
    }

    protected boolean isChineseLocale() {
        // Compares exactly with "zh", so a value such as "zh-CN" or "ZH" does not count as
        // Chinese.
        return "zh".equals(CommonHelper.getLanguage());
    }

    /**
     * 校验邮箱格式
     * @param required 是否必须填写
     */
    protected boolean validateEmail(boolean required) {
        String email = et_email.getText().toString();
        if (required && TextUtils.isEmpty(email)) {
            showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
            return false;
        }
        if (!TextUtils.isEmpty(email) && !EMAIL_PATTERN.matcher(email).matches()) {
            showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
            return false;
        }
        return true;
    }

    protected boolean validateContent() {
        String content = et_content.getText().toString();
        // Only emptiness is checked, so content made only of spaces still passes.
        if (TextUtils.isEmpty(content)) {
            showTipDialog(getResources().getString(R.string.com_feedback_content_null));
            return false;
        }
        return true;
    }
    protected void showTipDialog(String content) {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if (isFinishing()) return;
        dialog = new Dialog(this, R.style.dialog_feedback_tip);
        View v = View.inflate(this, R.layout.dialog_common_feedback_tip, null);
        TextView tv_ok = v.findViewById(R.id.tv_ok);
        TextView tv_content = v.findViewById(R.id.tv_content);
        tv_content.setText(content);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is three quarters of the screen width; for example, a 1080 px screen gives
        // 810 px.
        lp.width = (int) (CommonUtil.getScreenWidth(this) * 0.75f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        tv_ok.setOnClickListener(this::onDialogOkClick);
        dialog.show();
    }

    private void onDialogOkClick(View view) {
        dialog.dismiss();
    }

    protected void submitFeedback(JSONObject json) {
        // Changes the caller's JSON in place: common info is added first, then the optional
        // logfile and extra keys.
        CommonHelper.addCommonInfo(json, this);
        String logName = null;
        if (ConstantReader.getAdsContantValueBool("isOpenGameLogCollect", false)) {
            try {
                // When log collection is on, a fresh UUID names the zip path sent to the server.
                // It is kept so the success callback can pass the same name on.
                logName = DevicesUtils.generateRandomUuid();
                json.put("logfile", "gameLog/" + logName + ".zip");
            } catch (JSONException e) {
                Logger.LogD(TAG, "feedbackCommit json exception!");
            }
        }

        // Extra game info is added only when it is non-empty.
        String extraGameInfo = FeedBackHelper.getGameInfo();
        if (!TextUtils.isEmpty(extraGameInfo)) {
            try {
                json.put("extra", extraGameInfo);
            } catch (JSONException e) {
                Logger.LogD(TAG, "feedbackCommit json exception!");
            }
        }

        Logger.LogD(TAG, "json: " + json.toString());
        // A final copy that the response lambda can capture.
        final String finalLogName = logName;
        Request<String> request = new StringRequest(Request.Method.POST, REQUEST_URL,
                response -> onFeedbackResponse(finalLogName, response),
                this::onSubmitError) {
            @Override
            protected Map<String, String> getParams() {
                // Volley posts these as form fields. The JSON object is flattened into a string
                // map, so each top-level key becomes one parameter.
                Gson gson = new Gson();
                return gson.fromJson(json.toString(),
                        new TypeToken<Map<String, String>>() {}.getType());
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Sets a 30 s timeout and one retry; the backoff multiplier of 1.0 keeps the retry at 30 s
        // as well.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }

    private void onFeedbackResponse(String logName, String response) {
        Gson gson = new Gson();
        // The response body is parsed as a flat string map through MapTypeToken.
        Map<String, String> map = gson.fromJson(response, new MapTypeToken().getType());
        Logger.LogD(TAG, "feedback statusCode: " + gson.toJson(map));
        // Only the code "0000" triggers the log callback, but the form is reset for every response
        // that reaches this method.
        if (map != null && "0000".equals(map.get("code"))) {
            GameLogHelper.feedbackOverCallback(logName);
        }
        resetForm();
    }

    private void onSubmitError(@NonNull VolleyError volleyError) {
        Map<String, String> map = new HashMap<>();
        NetworkResponse response = volleyError.networkResponse;
        // When there is no network response, the request got no HTTP reply and is logged as code
        // 9000. Otherwise the HTTP status is logged, for example 500.
        if (response == null) {
            map.put("code", "9000");
        } else {
            map.put("code", String.valueOf(response.statusCode));
        }

        map.put("msg", "error");
        Gson g = new Gson();
        Logger.LogD(TAG, "feedback statusCode: " + g.toJson(map));

        // The input is kept on failure, so the user can submit it again.
        showTipDialog(getResources().getString(R.string.com_feedback_request_fail));
    }

    protected void showSuccessDialog() {
        if (isFinishing()) return;
        dialog = new Dialog(this, R.style.dialog_feedback_tip);
        View v = View.inflate(this, R.layout.dialog_common_feedback_sus, null);
        ImageView iv_tip = v.findViewById(R.id.iv_tip);
        String base64Str = "iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAMAAADUMSJqAAAAhFBMVEUAAABB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GBB6GB56k1UAAAAK3RSTlMA+w/wxvcMjckEiAjYUqcgL6lG3oMk6k1KM+bi0a2TfGNcQChuacGkmxi3RR87AQAAAqJJREFUaN7Nmoty2jAQRVeWZeO3jYMJkBAgL8j9//9rmclUbZBsyZKmnA84MLBaXe+aTCg2h7yLn3rOGO+f4i4/bAryQXbKY4Yb2CJdFo7mqubQIupqvr/JB0wwpM0sdVszGMC61lq96mBMt7JSJ6mABSJNzN3LHpbsHk1LJMUM9oVRjcSYxcKgbh45ZsLXU+53htmwt3H3C5x4GHPncCTVux8g8f3d3+GBN02dMHiAKWtmxeEF/qq4bZ7gifK20ezhjfNNr4JHfnSxpIdHdsnE6fF3lhoBr7C/K6aGZ56lu2XwzeaPvAMQ6qs3DN5hq8lScS+YbIsAbDO6skYQlnTlE0H4vLozjiCIa5A5IRBL91opqyipSl29xHAhjug3kcq+ICoEHPj4bq4VbmEJtXDg69tNCRS0dHRpIBmNyY8uQai+uvU/C14cWvlZuqNS+eH0gZnsSboX6sROpfs1edFEnp4G58B5KaGGE8ccXqS76aFBEHOMsqsdtMyRs4N0v26hh/hYS4pULYkdpbsdoEfQoHVH6ioTlXRvOEbg+lKs1DUs1tJ94hij1x+iiFR2sZTupcAoC/3xT0hh5yfpXk+4UesbV6U43Xwj3ZWYPgxH/R96Yx9a6T4yTHEcuSzin/btq3QfGCZpqRCm9t1Kut8wDUvkBT1l7xvLEcFCRotJ+8X2MT6VoWjSLsnNQ1HGLe17izhHn7CxZ2ebIEprWNiz2i5CZ1tze/ZsGf4ph6m9+LK+wBtmaE8+7B+4qDPMsrFF0rN4yC3XiUzhJrQhH8+DDhZCjkSCDnNCjqFCDtCCjv5CDi1DjlsDDorfQ464Qw7nQ64VQi5EQq5yQi6hQq7P/v/ib9bK8l6WrXZr4ntbcJut5u/1pYJ/XocoBw5h9TrEL5yP/fpdU6b1AAAAAElFTkSuQmCC";
        // The icon is decoded from the embedded Base64 string with default flags (0) rather than
        // loaded from a resource.
        byte[] decodeString = android.util.Base64.decode(base64Str, 0);
        iv_tip.setImageBitmap(BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length));
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Dimming is cleared so the screen behind stays undimmed. The width is half the screen,
        // for example 540 px on a 1080 px screen.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (CommonUtil.getScreenWidth(this) * 0.5f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // The dialog closes itself after 1.5 s through the icon view's message queue.
        iv_tip.postDelayed(dialog::dismiss, 1500);
    }

    /**
     * Subclasses override this to change the cap shown in the counter.
     */
    protected int getMaxContentLength() {
        return MAX_CONTENT_LENGTH;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses the current dialog, because its size was fixed from the screen width when it
        // was shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
