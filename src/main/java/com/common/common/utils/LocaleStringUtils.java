/*
 * Looks up a resource id for a string key through LocaleUtils, using the current application as
 * context.
 */
package com.common.common.utils;

import com.common.common.UserAppHelper;

/**
 * @ClassNmae LocaleStringUtils
 * @Description 新国际化方案
 */
public class LocaleStringUtils {

    @Deprecated
    public static int getString(String stringFormId){
        return LocaleUtils.getInstance().getStringId(UserAppHelper.curApp(),stringFormId);
    }
}
