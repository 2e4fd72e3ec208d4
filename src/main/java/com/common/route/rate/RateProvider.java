/*
 * Declares showing a rate dialog for a context and dismissing it later.
 */
package com.common.route.rate;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Rate dialog.
 */
public interface RateProvider extends IProvider {

    void showRateDialog(Context context);

    void dismissRateDialog();
}
