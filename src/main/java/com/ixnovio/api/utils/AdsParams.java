package com.ixnovio.api.utils;

import android.content.Context;

import com.common.common.utils.AppVersionHelper;

/**
 * The app values that house-ad requests carry, read once from the context.
 */
public class AdsParams {

    private static final AdsParams instance = new AdsParams();

    private String packageName;
    private String versionName;

    public static AdsParams getInstance() {
        return instance;
    }

    public void initParams(Context ctx) {
        packageName = ctx.getPackageName();
        versionName = AppVersionHelper.getInstance().getVersionName(ctx);
    }
}
