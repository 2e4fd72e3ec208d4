package com.common.common.utils;

import com.common.common.ConstantReader;

/**
 * @ClassNmae ForeignConfigChecker
 * @Description 海外配置: whether the build is configured for outside mainland China (constant
 * AppLocation 1; 0, the default, is mainland China).
 */
public class ForeignConfigChecker {

    private ForeignConfigChecker() {
    }

    public static boolean isLocalConfigInForeign() {
        return ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
    }
}
