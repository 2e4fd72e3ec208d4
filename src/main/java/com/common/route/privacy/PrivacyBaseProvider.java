/*
 * Declares privacy-state calls: whether user info may be collected, with or without logging an
 * error, a temporary agreement switch, an occasion limit flag, opening policy, terms and filing
 * pages, and a background-state setter.
 */
package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Privacy state: whether user data may be collected, and the policy pages.
 */
public interface PrivacyBaseProvider extends IProvider {

    boolean allowCollectUserInfo();

    void enableTempAlreadyAgree();

    boolean getOccasionLimitation();

    void gotoAppFilingGovWeb();

    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsService(Activity activity);

    boolean isAllowCollectUserInfoNorLogError();

    boolean isShowPrivacy(Context context);

    void setAppEnterBackgroundState(boolean inBackground);
}
