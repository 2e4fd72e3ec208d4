/*
 * Handles the close of the consent form shown after a successful launcher request: records the
 * consent state, reports the region flag to the game, and completes the delegate unless the
 * timeout already did.
 */
package gdpr.ump;

import androidx.annotation.Nullable;

import com.common.game.UserGameHelper;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentFormDismissedListener implements ConsentForm.OnConsentFormDismissedListener {

    private final ConsentUpdateSuccessListener mListener;

    ConsentFormDismissedListener(ConsentUpdateSuccessListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        mListener.mHelper.logDebug("onConsentFormDismissed ");
        // Type 1 marks a consent-form close, which reports the result only the first time.
        mListener.mHelper.updateConsentState(mListener.mConsentInformation.isConsentFormAvailable(), mListener.mCont, 1);
        UserGameHelper.isRequestLocationInEeaOrUnknownCallback(mListener.mHelper.isLocationInEur(mListener.mCont));
        if (!mListener.mHelper.requestTimedOut) {
            mListener.mDelegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
