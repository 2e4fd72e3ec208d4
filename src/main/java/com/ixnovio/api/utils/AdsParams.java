package com.ixnovio.api.utils;

import android.content.Context;

import com.common.common.utils.AppVersionHelper;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * The values as the fields that each house-ad report adds (ApiReportManager).
     */
    public Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("pkg", packageName);
        params.put("appVer", versionName);
        return params;
    }
}
