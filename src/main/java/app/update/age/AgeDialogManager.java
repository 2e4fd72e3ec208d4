/*
 * Decides when to show the age confirmation dialog and keeps the chosen age. showAge needs the
 * caller's controlConfig to equal the online age_control value, and then either the interval rule
 * or the per-age retry rule must pass; both rules count days from the show_dialog_time preference.
 * On showing, it stamps that time and stores "4", then builds the dialog on the UI thread. On the
 * answer it caches and stores the age, logs an event, and notifies the callback and then the
 * option listener.
 */
package app.update.age;

import android.app.Activity;
import android.text.TextUtils;

import app.dialog2.AgeConfirmView;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigValueParser;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.age.AgeOptionListener;
import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;

import java.util.HashMap;

/**
 * 年龄弹窗管理类
 */
public class AgeDialogManager implements AgeProvider {
    /**
     * Online age_control value, fetched on the first shouldShowAge call and reused afterwards; it
     * is fetched again only while it is still null.
     */
    private String ageControlConfig;
    /**
     * Age from the last dialog answer in this instance; while it is null or empty, getAgeValue
     * reads the stored preference instead.
     */
    private String cachedAgeValue;
    private AgeOptionListener optionListener;

    /**
     * Stored age "1" uses adult_retry_interval and "2" uses child_retry_interval; any other age
     * keeps 0 days, and below 1 the retry fails. For example, age "2" with child_retry_interval 5
     * passes once at least 5 days are counted since show_dialog_time.
     */
    private boolean shouldRetryAfterInterval() {
        String age = getAgeValue();
        int retryDays = 0;
        if (TextUtils.equals(age, "1")) {
            String config = BaseActivityHelper.getOnlineConfigParams("adult_retry_interval");
            retryDays = ConfigValueParser.parseInt(config, 0);
        } else if (TextUtils.equals(age, "2")) {
            String config = BaseActivityHelper.getOnlineConfigParams("child_retry_interval");
            retryDays = ConfigValueParser.parseInt(config, 0);
        }
        if (retryDays < 1) return false;
        return isIntervalDaysElapsed(retryDays);
    }

    private boolean shouldShowAge(String controlConfig) {
        // The argument is what the caller asks for; the field holds the online value it is
        // compared against, with "0" given as the parse default.
        String control = ageControlConfig;
        if (control == null) {
            String config = BaseActivityHelper.getOnlineConfigParams("age_control");
            control = ConfigValueParser.parseString(config, "0");
        }
        ageControlConfig = control;
        // The retry rule is evaluated only when the interval rule fails, because ||
        // short-circuits.
        return TextUtils.equals(controlConfig, ageControlConfig) && (isDialogIntervalSatisfied() || shouldRetryAfterInterval());
    }

    /**
     * Only stored ages "0", "3" and "4" qualify. The day check applies when
     * age_dialog_interval is at least 1; a lower value skips it.
     */
    private boolean isDialogIntervalSatisfied() {
        String config = BaseActivityHelper.getOnlineConfigParams("age_dialog_interval");
        int interval = ConfigValueParser.parseInt(config, 0);
        String age = getAgeValue();
        boolean isOk = "0".equals(age) || "3".equals(age) || "4".equals(age);
        if (interval >= 1) {
            return isOk && isIntervalDaysElapsed(interval);
        } else {
            return isOk;
        }
    }

    private boolean isIntervalDaysElapsed(int controlConfig) {
        long showDialogTime = SharedPreferencesUtil.getInstance().getLong("show_dialog_time", 0L);
        return CommonUtil.getIntervalDay(showDialogTime, System.currentTimeMillis()) >= controlConfig;
    }

    private void onNewEvent(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        BaseActivityHelper.onNewEvent("age_dialog", map);
    }

    @Override
    public String getAgeValue() {
        if (TextUtils.isEmpty(cachedAgeValue)) {
            ///如果cachedAgeValue没得设置值，就从sp里读，读不到就默认是"0"
            return SharedPreferencesUtil.getInstance().getString("IS_AGE_ABOVE_13", "0");
        } else {
            return cachedAgeValue;
        }
    }

    @Override
    public void setAgeOptionListener(AgeOptionListener listener) {
        optionListener = listener;
    }

    @Override
    public void showAge(final Activity activity, String controlConfig, final ShowAgeCallBack callBack) {
        if (shouldShowAge(controlConfig)) {
            onNewEvent("age_dialog_show");
            Logger.LogD("年龄弹窗展示");
            SharedPreferencesUtil.getInstance().setLong("show_dialog_time", System.currentTimeMillis());
            // Marks the age as "4" until an answer arrives. If none ever does, "4" stays stored
            // and still satisfies isDialogIntervalSatisfied, unless cachedAgeValue already holds
            // an earlier answer.
            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", "4");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgeConfirmView ageConfirmView = new AgeConfirmView(activity);
                    ageConfirmView.show(new ShowAgeCallBack() {
                        @Override
                        public void ageFinish(String age, Boolean isClick) {
                            Logger.LogD("年龄弹窗展示结束，年龄大于13：" + age + "\n");
                            cachedAgeValue = age;
                            SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", age);

                            // Only "1" and "2" count as choices; any other answer is logged as a
                            // close.
                            if (TextUtils.equals(age, "1")) {
                                onNewEvent("age_above_click");
                            } else if (TextUtils.equals(age, "2")) {
                                onNewEvent("age_below_click");
                            } else {
                                onNewEvent("age_dialog_close");
                            }
                            // The callback gets the age and click flag first, then the option
                            // listener gets just the flag.
                            if (callBack != null) {
                                callBack.ageFinish(age, isClick);
                            }
                            if (optionListener != null) {
                                optionListener.onResult(isClick);
                            }
                        }
                    });
                }
            });
        } else if (callBack != null) {
            // When no dialog is shown, the callback is answered at once on the calling thread with
            // the current age and false, and the option listener is not called.
            callBack.ageFinish(getAgeValue(), false);
        }
    }
}
