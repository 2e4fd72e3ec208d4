/*
 * Answers age questions for ads from online config and the AgeHelper age value: whether age may be
 * reported, whether the user is under 13, and how long to wait before initializing MAX.
 * showAgeDialog shows the age dialog through AgeHelper at most once per process and always ends by
 * calling the caller's callback. AdsManager privacy state is refreshed only when the dialog was
 * actually shown.
 */
package com.jh.utils;

import app.facade.AgeHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigValueParser;
import com.common.route.age.ShowAgeCallBack;

public class UserAgeUtil {
    public static final String AGE_ABOVE_13 = "1"; // 大于等于13岁
    public static final String AGE_BELOW_13 = "2"; // 小于13岁
    public static final String CLOSE_POP = "3";  // 手动关闭弹窗
    public static final String NO_CHOICE = "4";  // 没有选择年龄

    private static final String ONLINE_PARAM_KEY = "child_directed_return";
    private static final String AGE_SHOW_CONFIG = "age_control"; // 展示弹窗策略
    private static final String INIT_MAX_CONFIG = "init_max_config"; // 配置初始化MAX时间
    private static final String CANNOT_RETURN_AGE = "1"; // 在线参数 child_directed_return 为 1 不能上报年龄
    private static final String SHOW_DIALOG_BY_AD = "1";

    private static volatile boolean sIsShow = false;

    /**
     * 是否可以上报年龄
     *
     * @return true 可以上报
     */
    public static boolean canReturnAge() {
        String onlineParamsFormLaunch = AppUtil.getOnlineParamsFormLaunch(ONLINE_PARAM_KEY);
        // Read from launch-time online params; any value other than "1", including none, allows
        // reporting.
        return !CANNOT_RETURN_AGE.equals(onlineParamsFormLaunch);
    }

    /**
     * 获取用户年龄信息
     */
    public static String getAgeValue() {
        return AgeHelper.getAgeValue();
    }

    /**
     * 获取初始化MAX配置时间（在此时间后初始化MAX）
     */
    public static int getMaxInitConfig() {
        String onlineConfigParams = BaseActivityHelper.getOnlineConfigParams(AGE_SHOW_CONFIG);
        // A delay applies only when age_control is "1" or "2"; init_max_config is then parsed as
        // an int, giving 0 if parsing fails, and any other age_control gives 0.
        if (TextUtils.equals(onlineConfigParams, AGE_ABOVE_13) || TextUtils.equals(onlineConfigParams, AGE_BELOW_13)) {
            int config = ConfigValueParser.parseInt(BaseActivityHelper.getOnlineConfigParams(INIT_MAX_CONFIG), 0);
            return config;
        }
        return 0;
    }

    public static boolean isAgeRestrictedUser() {
        String age = getAgeValue();
        // Only the "2" age value counts as restricted; an unset or any other value does not.
        return AGE_BELOW_13.equals(age);
    }

    /**
     * 展示年龄弹窗
     */
    public static void showAgeDialog(Context context, final ShowCallBack callBack) {
        // In ads test mode the dialog is skipped and the callback reports it as not shown.
        if (AdsTestUtils.getInstance().isOpenAdsTest) {
            callBack.showFinish(false);
            return;
        }

        // sIsShow is set before showing and never cleared in this class, so later calls, like
        // non-Activity contexts, go straight to showFinish(false).
        if (context instanceof Activity && !sIsShow) {
            sIsShow = true;
            AgeHelper.showAgeDialog((Activity) context, SHOW_DIALOG_BY_AD, new ShowAgeCallBack() {
                @Override
                public void ageFinish(String ageStatus, Boolean showDialog) {
                    // Privacy states are refreshed only when the dialog was shown, and the result
                    // is then passed through to the caller's callback.
                    if (showDialog) {
                        AdsManager.getInstance().updatePrivacyStates();
                    }
                    callBack.showFinish(showDialog);
                }
            });
        } else {
            callBack.showFinish(false);
        }
    }

    public interface ShowCallBack {
        void showFinish(Boolean showDialog);
    }
}
