/*
 * Declares showing the privacy dialog and entering or reopening the confirm page, reporting
 * through a PrivacyDelegate, plus teardown and an agreement query.
 */
package com.common.route.privacy;

import android.content.Context;

import com.common.common.managers.PrivacyDelegate;
import com.fendarel.service.IProvider;

/**
 * Privacy dialog and confirm page.
 */
public interface PrivacyProvider extends IProvider {

    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    void reopenConfirmPage();

    void showPrivacy(Context context, PrivacyDelegate delegate);

    void onDestroy();

    boolean isAgreePrivacy();
}
