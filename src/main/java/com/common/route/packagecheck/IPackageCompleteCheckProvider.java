package com.common.route.packagecheck;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * Checks that the required APK splits are installed.
 */
public interface IPackageCompleteCheckProvider extends IProvider {

    boolean isMissingRequiredSplits(Context context);

    boolean disableAppIfMissingRequiredSplits(Context context);
}
