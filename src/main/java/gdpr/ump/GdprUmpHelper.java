/*
 * Manages UMP consent: the launcher flow requests consent info with a 3-second timeout, shows the
 * consent form when required, and completes a delegate; updateConsentState reads the stored
 * consent string, reports results and saves the region and consent flags. The getters prefer
 * in-memory values and fall back to saved preferences. A single instance holds the state that the
 * two listener classes read and write.
 */
package gdpr.ump;


import com.common.common.BaseActivityHelper;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.UserGameHelper;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

/**
 * UMP 同意状态管理
 */
public class GdprUmpHelper {

    private static GdprUmpHelper instance;

    /**
     * Notified from updateConsentState only on the first launcher form close with an
     * EEA-or-unknown region.
     */
    private UmpResultListener umpResultListener;

    /**
     * 标记请求是否超时。
     * 超时后已回调过 delegate，后续的请求回调不再回调 delegate。
     */
    boolean requestTimedOut;

    /**
     * Null until a state update carries a region; until then the getter reads the saved flag.
     */
    private Boolean locationInEur = null;

    private Boolean userConsent = null;

    /**
     * Last ZALBENIX_PurposeConsents read; empty means no consent string was stored, which gates the
     * first-time reports.
     */
    String purposeConsents;

    private GdprUmpHelper() {
    }

    public static synchronized GdprUmpHelper getInstance() {
        if (null == instance) {
            synchronized (GdprUmpHelper.class) {
                if (null == instance) {
                    instance = new GdprUmpHelper();
                }
            }
        }
        return instance;
    }

    final void logDebug(String logText) {
        Logger.LogD("UmpHelper", logText);
    }

    /**
     * 上报ump展示
     * @param type 1 启动时同意表单的展示, 2 隐私选项表单的展示
     */
    final void reportUmpShow(int type) {
        HashMap<String, Object> properties = new HashMap<>(2);
        properties.put("ump_show", type);
        logDebug("properties: " + properties);
        BaseActivityHelper.onNewEvent("gdpr_ump_result", properties, new int[]{1});
    }

    /**
     * 上报ump信息请求耗时
     * @param duration 请求耗时(毫秒)
     * @param showUmp 请求是否成功
     */
    final void reportRequestDuration(double duration, boolean showUmp) {
        HashMap<String, Object> durationEvent = new HashMap<>(4);
        durationEvent.put("result", showUmp ? "success" : "fail");
        durationEvent.put("_duration", duration);
        logDebug("properties: " + durationEvent);
        BaseActivityHelper.onNewEvent("gdpr_ump_request_duration", durationEvent, new int[]{1});
    }

    /**
     * 上报ump结果
     * @param type 触发场景, 1 启动器, 其他 游戏
     * @param result ZALBENIX_PurposeConsents 的值
     */
    private void reportResult(int type, String result) {
        HashMap<String, Object> properties = new HashMap<>(4);
        // Only type 1 maps to "launcher"; the privacy-options close passes 2 and so is reported as
        // "game".
        if (type == 1) {
            properties.put("name", "launcher");
        } else {
            properties.put("name", "game");
        }
        properties.put("result", result);
        logDebug("properties: " + properties);
        BaseActivityHelper.onNewEvent("gdpr_ump_result", properties, new int[]{1});
    }

    /**
     * 更新GDPR状态, 并保存到 SharedPreferences
     *
     * @param isEeaOrUnknown 是否在欧洲或者未知, 为 null 时不更新
     * @param context context
     * @param type 触发场景, 0 请求结果, 1 同意表单关闭, 2 隐私选项表单关闭
     */
    final void updateConsentState(Boolean isEeaOrUnknown, Context context, int type) {
        String purposeConsent = "";
        // With a null context nothing is read, reported or saved, and the in-memory state stays as
        // it was.
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // A stored value of another type makes getString throw; that is ignored and the
            // consent string stays empty.
            try {
                purposeConsent = sp.getString("ZALBENIX_PurposeConsents", "");
            } catch (Exception ignored) {
            }
            // 启动器场景且此前未记录过同意结果
            if (type == 1 && TextUtils.isEmpty(purposeConsents)) {
                reportResult(type, purposeConsent);
                if (umpResultListener != null && isEeaOrUnknown) {
                    umpResultListener.onResult();
                }
            } else if (type == 2) {
                reportResult(type, purposeConsent);
            }
            // Saved only after the checks above, so they compare against the previous read; once a
            // non-empty string is stored, later type 1 updates no longer report.
            purposeConsents = purposeConsent;
            // Only a run of zeros counts as refusal: "0" or "000" gives false, while "", "1" or
            // "0101" give true.
            userConsent = !(purposeConsent != null && purposeConsent.matches("0+"));
            // A null region, as passed by the privacy-options close, keeps the previous region
            // value.
            if (null != isEeaOrUnknown) {
                locationInEur = isEeaOrUnknown;
            }
            logDebug("mLocationInEUR: " + locationInEur + " mUserConsent: " + userConsent);
            // locationInEur can still be null if no update has ever carried a region, and then
            // nothing is saved for it.
            if (locationInEur != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_is_eur", locationInEur);
            }
            if (userConsent != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_user_consent", userConsent);
            }
        }
    }

    /**
     * it is judged based on whether ZALBENIX_PurposeConsents is zero
     * @param context context
     * @return 是否同意
     */
    public boolean getUserConsent(Context context) {
        // A null context returns true without looking at memory or preferences; otherwise the
        // in-memory value wins, and before any update the saved flag is used, defaulting to true.
        if (null != context) {
            if (userConsent == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_user_consent", true);
            } else {
                return userConsent;
            }
        } else {
            return true;
        }
    }

    /**
     * 是否在欧洲地区
     * @param context context
     * @return 是否在欧洲
     */
    public boolean isLocationInEur(Context context) {
        // Same lookup order as getUserConsent, but every fallback is false: a null context, or
        // nothing saved yet.
        if (null != context) {
            if (locationInEur == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false);
            } else {
                return locationInEur;
            }
        } else {
            return false;
        }
    }

    public void setUmpResultListener(UmpResultListener listener) {
        umpResultListener = listener;
    }

    /**
     * 展示隐私选项表单
     */
    public void showPrivacyOptionsForm(Context context) {
        if (context instanceof Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm((Activity) context,
                    new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(@Nullable FormError error) {
                            // On a clean close the show is reported as type 2 and the state
                            // updated with a null region, keeping the saved region; a close with
                            // an error changes nothing.
                            if (error == null) {
                                reportUmpShow(2);
                                updateConsentState(null, context, 2);
                            }
                        }
                    });
        }
    }

    /**
     * 启动器中请求同意信息并按需展示 UMP 同意表单。
     * @param context cont
     * @param delegate 完成回调
     */
    public void showGDPRInLauncher(Context context, NewGDPRDelegate delegate) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        // Main-looper handler that carries only the timeout task, so clearing it in the callbacks
        // cancels just that timeout.
        Handler requestHandler = new Handler(Looper.getMainLooper());
        // Reset per call so a timeout from an earlier request does not block this request's
        // callbacks.
        requestTimedOut = false;
        // In merge mode no timeout is posted, so the delegate waits for a library callback.
        if (!ActManager.getInstance().isMergeMode()) {
            requestHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logDebug("requestTimeOut ");
                    // Setting the flag before completing makes later failure or dismiss callbacks
                    // skip the delegate; for example, a request answered after 3500 ms still
                    // reports its duration but leaves the delegate alone.
                    requestTimedOut = true;
                    delegate.onComplete(0, 0, "Timeout");
                }
            }, 3000);
        }
        if (context instanceof Activity) {
            long requestStartTime = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate((Activity) context, params, new ConsentUpdateSuccessListener
                    (this, requestHandler, requestStartTime, consentInformation, context, delegate), new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                    logDebug("onConsentInfoUpdateFailure ");
                    // Cancel the timeout before reporting so it cannot fire after this failure
                    // completes the delegate.
                    requestHandler.removeCallbacksAndMessages(null);
                    double duration = (System.currentTimeMillis() - requestStartTime);
                    reportRequestDuration(duration, false);
                    // Type 0 neither reports a result nor calls the result listener; it only
                    // refreshes and saves the state.
                    updateConsentState(consentInformation.isConsentFormAvailable(), context, 0);
                    UserGameHelper.isRequestLocationInEeaOrUnknownCallback(isLocationInEur(context));
                    if (!requestTimedOut) {
                        delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
                    }
                }
            });
        } else {
            // Without an Activity no request is made; the timeout is cancelled and the delegate
            // completes right away.
            requestHandler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0, "Activity 为空");
        }
    }

}
