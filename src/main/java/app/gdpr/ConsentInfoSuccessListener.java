/*
 * Runs when the consent info update succeeds. It cancels the pending timeout, reports how long the
 * request took, and applies consent as source 0. It then asks the platform to load and show the
 * consent form if required, and hands the form's close to a ConsentFormDismissedListener that
 * reads this object's fields.
 */
package app.gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

class ConsentInfoSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    final UmpHelper helper;
    final Handler handler;
    final long startTime;
    final ConsentInformation information;
    final Context context;
    final NewGDPRDelegate delegate;

    ConsentInfoSuccessListener(UmpHelper helper, Handler handler, long startTime, ConsentInformation information, Context context, NewGDPRDelegate delegate) {
        this.helper = helper;
        this.handler = handler;
        this.startTime = startTime;
        this.information = information;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        helper.log("onConsentInfoUpdateSuccess ");
        // Clears every pending message on the handler, which includes the 3000 ms timeout that
        // requestConsent posts before the game starts.
        handler.removeCallbacksAndMessages(null);
        long end = System.currentTimeMillis();
        double duration = end - startTime;
        helper.reportDuration(duration, true);

        helper.applyConsent(information.isConsentFormAvailable(), context, 0);
        // lastConsent was just set by applyConsent to the string read from storage. So a show is
        // reported only when nothing was stored yet and a form is available, and only while the
        // activity is not finishing.
        if (TextUtils.isEmpty(helper.lastConsent) && information.isConsentFormAvailable()) {
            if (context != null && !((Activity) context).isFinishing()) {
                helper.reportShow(1);
            }
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                (Activity) context, new ConsentFormDismissedListener(this));
    }
}
