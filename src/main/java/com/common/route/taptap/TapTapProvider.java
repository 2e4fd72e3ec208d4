/*
 * Declares one call that shows a review page and returns a boolean.
 */
package com.common.route.taptap;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * TapTap review page.
 */
public interface TapTapProvider extends IProvider {

    boolean showTapTapEvaluate(Context context);
}
