/*
 * Handles a successful consent-info request from the launcher: cancels the pending timeout,
 * reports request time, stores consent state, and asks the UMP library to load and show the form
 * if required. Its fields are package-visible so the dismissed listener reaches the same helper,
 * context and delegate.
 */
package gdpr.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    final GdprUmpHelper mHelper;

    private final Handler mHandler;

    private final long mRequestStartTime;

    final ConsentInformation mConsentInformation;

    final Context mCont;

    final NewGDPRDelegate mDelegate;

    ConsentUpdateSuccessListener(GdprUmpHelper helper, Handler handler, long requestStartTime, ConsentInformation consentInformation, Context context, NewGDPRDelegate delegate) {
        this.mHelper = helper;
        this.mHandler = handler;
        this.mRequestStartTime = requestStartTime;
        this.mConsentInformation = consentInformation;
        this.mCont = context;
        this.mDelegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        mHelper.logDebug("onConsentInfoUpdateSuccess ");
        // Clearing all queued work on this handler cancels the timeout task, so it cannot complete
        // the delegate after success.
        mHandler.removeCallbacksAndMessages(null);
        double duration = (System.currentTimeMillis() - mRequestStartTime);
        mHelper.reportRequestDuration(duration, true);
        mHelper.updateConsentState(mConsentInformation.isConsentFormAvailable(), mCont, 0);
        // An empty stored consent string marks a first-time user, so the show is reported only
        // then and only when the form is available.
        if (TextUtils.isEmpty(mHelper.purposeConsents) && mConsentInformation.isConsentFormAvailable()) {
            if (mCont != null && !((Activity) mCont).isFinishing()) {
                // 新用户首次弹出才统计
                mHelper.reportUmpShow(1);
            }
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) mCont, new ConsentFormDismissedListener(this));
    }
}
