/*
 * Certification service as an IProvider: starting checks, applying under-age limits, and the
 * pay-limit dialog.
 */
package com.common.route.certification;

import android.content.Context;
import android.content.res.Configuration;

import com.fendarel.service.IProvider;

/**
 * Real-name certification and the limits for under-age players.
 */
public interface CertificationProvider extends IProvider {

    void startCheck(Context context);

    /**
     * The same check, also handing over a dialog callback.
     */
    void startCheck(Context context, CertificationDialogCallback dialogCallback);

    /**
     * The result arrives through CertificationResultCallback.onResult rather than as a return
     * value.
     */
    void startCheckForResult(Context context, boolean isCheck, CertificationResultCallback callback);

    void onConfigurationChanged(Context context, Configuration newConfig);

    /**
     * Sets the limit info by hand from three values.
     */
    void setManualUnderageLimitInfo(boolean certificatePass, boolean isLimitPayUser, int adultStatus);

    void startCheckFromPayLimit(Context context);

    void showLimitPayDialog(Context context);

    void setCertification(int newStatus);

    void cancelCertification();
}
