/*
 * Reports whether the common info page is enabled by reading the useAppCommonInfoPage constant,
 * which defaults to false.
 */
package com.common.common.utils;

import com.common.common.ConstantReader;

/**
 * AppCommonInfoPage Enable
 */
public class CommonInfoPageConfig {
    public static boolean isCommonInfoPageEnabled(){
        return ConstantReader.getAdsContantValueBool("useAppCommonInfoPage",false);
    }
}
