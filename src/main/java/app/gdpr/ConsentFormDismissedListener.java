/*
 * Handles the close of the consent form shown after a successful consent info update, reading the
 * helper, context and delegate held by the success listener that created it.
 */
package app.gdpr;

import androidx.annotation.Nullable;

import com.common.game.UserGameHelper;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentFormDismissedListener implements ConsentForm.OnConsentFormDismissedListener {
    final ConsentInfoSuccessListener listener;

    ConsentFormDismissedListener(ConsentInfoSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        listener.helper.log("onConsentFormDismissed ");
        // Source 1 marks a form dismissal in applyConsent. After that the EEA flag is passed on to
        // the game.
        listener.helper.applyConsent(listener.information.isConsentFormAvailable(), listener.context, 1);
        UserGameHelper.isRequestLocationInEeaOrUnknownCallback(listener.helper.isLocationInEea(listener.context));
        // Skipped after a timeout, because the timeout runnable has already completed the delegate
        // once.
        if (!listener.helper.timedOut) {
            listener.delegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
