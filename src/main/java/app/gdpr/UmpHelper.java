/*
 * Holds the app-wide state of the User Messaging Platform consent flow as a lazily created
 * singleton. requestConsent starts the consent info update, and its success, failure and
 * form-dismissal listeners all feed applyConsent. applyConsent reads the consent string from
 * default shared preferences, derives the EEA and consent flags, persists them and may notify the
 * result listener. timedOut is shared with those listeners so that the delegate is completed by
 * the timeout or by the flow, not both.
 */
package app.gdpr;

import app.appsflyer.StatisticHelper2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.act.v2.ActivityTracker;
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

public class UmpHelper {

    private static UmpHelper instance;
    private UmpResultListener resultListener;
    /**
     * Stays null until applyConsent gets a non-null flag, and from then on it is used instead of
     * the stored value.
     */
    private Boolean locationInEea = null;
    private Boolean userConsent = null;
    /**
     * The consent string read by the last applyConsent with a context. It is null before any such
     * call in this process.
     */
    String lastConsent;

    /**
     * Set when the timeout runnable fires and reset by each requestConsent. The listeners check it
     * before completing the delegate.
     */
    boolean timedOut;

    /**
     * A from value of 1 is labelled launcher and any other value is labelled game, so
     * privacy-options results (from 2) count as game.
     */
    private void reportResult(int from, String result) {
        HashMap<String, Object> properties = new HashMap<>(4);
        if (from == 1) {
            properties.put("name", "launcher");
        } else {
            properties.put("name", "game");
        }
        properties.put("result", result);

        log("properties: " + properties);

        StatisticHelper2.trackEvent("gdpr_ump_result", properties, 1);
    }

    /**
     * locationInEea is the form-availability flag passed by the update and dismissal callers, or
     * null from the privacy options form, and null keeps the earlier value. from is 0 for an
     * update result, 1 for a form dismissal and 2 for a privacy options close.
     */
    final void applyConsent(Boolean locationInEea, Context context, int from) {
        String purposeConsentByGoogle = "";
        // With a null context nothing is read, stored or notified.
        if (context != null) {
            SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                purposeConsentByGoogle = store.getString("ZALBENIX_PurposeConsents", "");
            } catch (Exception e) {
            }

            // Only the first form dismissal with no earlier string, and every privacy options
            // close (from 2), report and notify the listener; 0 never does.
            boolean notifyListener = false;
            if (from == 1 && TextUtils.isEmpty(lastConsent)) {
                reportResult(from, purposeConsentByGoogle);

                // Example: when a form was available the value is true and the listener is told;
                // when none was available it is false and the listener is not told.
                notifyListener = locationInEea;
            } else if (from == 2) {
                reportResult(from, purposeConsentByGoogle);
                notifyListener = true;
            }

            // Recorded on every call, including from 0, so a dismissal that follows an update
            // which found a stored string does not report again.
            lastConsent = purposeConsentByGoogle;
            // Only a run of zeros counts as refusal: "0" or "000" gives false, while "1" or "10"
            // give true.
            this.userConsent = !(purposeConsentByGoogle != null && purposeConsentByGoogle.matches("0+"));
            if (locationInEea != null) {
                this.locationInEea = locationInEea;
            }
            log("mLocationInEUR: " + this.locationInEea + " mUserConsent: " + this.userConsent);
            // Persisting under the module_gdpr_ump tag lets isLocationInEea answer in a later run,
            // before any callback arrives.
            if (this.locationInEea != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_is_eur", this.locationInEea);
            }
            if (this.userConsent != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_user_consent", this.userConsent);
            }
            // Notified once the answer is kept, so that the listener reads the new one.
            if (resultListener != null && notifyListener) {
                resultListener.onResult();
            }
        }
    }

    final void log(String log) {
        Logger.LogD("UmpHelper", log);
    }

    /**
     * 1 is sent for a first-time prompt after an update, and 2 when the privacy options form
     * closes.
     */
    final void reportShow(int from) {
        HashMap<String, Object> properties = new HashMap<>(2);
        properties.put("ump_show", from);
        log("properties: " + properties);
        StatisticHelper2.trackEvent("gdpr_ump_result", properties, 1);
    }

    final void reportDuration(double duration, boolean result) {
        HashMap<String, Object> properties = new HashMap<>(4);
        properties.put("result", result ? "success" : "fail");
        properties.put("_duration", duration);

        log("properties: " + properties);

        StatisticHelper2.trackEvent("gdpr_ump_request_duration", properties, 1);
    }

    public void setResultListener(UmpResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Only an Activity can host the form, so any other context is ignored. A close that carries an
     * error neither reports nor changes consent.
     */
    public void showPrivacyOptions(Context context) {
        if (context instanceof Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm(
                    (Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(@Nullable FormError formError) {
                            if (formError == null) {
                                reportShow(2);
                                applyConsent(null, context, 2);
                            }
                        }
                    });
        }
    }

    /**
     * Returns false for a null context; otherwise the in-memory flag, else the stored one, else
     * false.
     */
    public boolean isLocationInEea(Context context) {
        if (context != null) {
            return null == locationInEea ?
                    SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false) :
                    locationInEea;
        }
        return false;
    }

    public void requestConsent(Context context, final NewGDPRDelegate delegate) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                // 指定用户年龄是否小于同意年龄
                .setTagForUnderAgeOfConsent(false)
                .build();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        // Both listeners clear all messages on this main-looper handler, which cancels the
        // timeout.
        final Handler handler = new Handler(Looper.getMainLooper());
        timedOut = false;

        // The 3000 ms timeout is armed only while the game has not started, so a request made
        // later is never cut short.
        if (!ActivityTracker.getInstance().isGameStarted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    log("requestTimeOut ");
                    timedOut = true;
                    delegate.onComplete(0, 0, "Timeout");
                }
            }, 3000);
        }

        if (context instanceof Activity) {
            final long begin = System.currentTimeMillis();
            final Handler updateHandler = handler;
            consentInformation.requestConsentInfoUpdate(
                    (Activity) context, params,
                    new ConsentInfoSuccessListener(this, updateHandler, begin, consentInformation, context, delegate), new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(
                                @NonNull FormError formError) {
                            log("onConsentInfoUpdateFailure ");
                            updateHandler.removeCallbacksAndMessages(null);
                            long end = System.currentTimeMillis();
                            double duration = end - begin;
                            reportDuration(duration, false);

                            // A failure still applies consent from whatever is stored and reports
                            // the EEA flag, so the game gets an answer without fresh info.
                            applyConsent(consentInformation.isConsentFormAvailable(), context, 0);
                            UserGameHelper.isRequestLocationInEeaOrUnknownCallback(isLocationInEea(context));
                            if (!timedOut) {
                                delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
                            }
                        }
                    });
        } else {
            // A non-Activity context cannot run the update, so the timeout is cancelled and the
            // delegate is completed at once.
            handler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0, "Activity 为空");
        }
    }

    /**
     * Returns true for a null context; otherwise the in-memory flag, else the stored one, else
     * true.
     */
    public boolean isUserConsent(Context context) {
        if (context == null) {
            return true;
        }
        return (null == userConsent) ?
                SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_user_consent", true) :
                userConsent;
    }

    public synchronized static UmpHelper getInstance() {
        if (instance == null) {
            synchronized (UmpHelper.class) {
                if (instance == null) {
                    instance = new UmpHelper();
                }
            }
        }
        return instance;
    }

    private UmpHelper() {
    }

}
