/*
 * Under-age alert service as an IProvider. showEldeZoAlert reports closing through
 * OnEligibleDismissListener, and the limit level comes back as an int.
 */
package com.common.route.eligibleage;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * Under-age alert.
 */
public interface EligibleAgeProvider extends IProvider {

    void showEldeZoAlert(Activity activity, OnEligibleDismissListener eligibleDismissListener);

    int getUnderAgeLimitLevelStatic();

    void dismissEldeZoAlert();
}
