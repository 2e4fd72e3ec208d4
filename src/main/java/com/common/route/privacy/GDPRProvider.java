/*
 * Declares the GDPR consent contract: setup, showing the consent form at launch or inside the app
 * with a NewGDPRDelegate for the result, a UmpResultListener hook, and queries on consent state,
 * EEA location and personalised ads.
 */
package com.common.route.privacy;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * GDPR consent (UMP).
 */
public interface GDPRProvider extends IProvider {

    void init(Context context);

    void setUmpResultListener(UmpResultListener resultListener);

    void showGDPRInApp(Context activity, int selected, String content, NewGDPRDelegate delegate);

    void showGDPRInLauncher(Context activity, NewGDPRDelegate delegate);

    boolean canCollectDataInEEA(Context activity);

    boolean canUsePrivacyDataInEEA(Context activity);

    int getGDPRStateCode(Context activity);

    boolean isAlreadyAgreedGDPR();

    boolean isAllowShowPersonalAds(Context context);

    boolean locationInEeaOrUnknown();

    boolean isShowingGDPRDialog();

    boolean isSatisfiedGDPREngagement();

    boolean isUseUmp();
}
