package com.common.common.store;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * Named key-value stores kept in the app's shared preferences.
 */
public class CMStore {

    public static UserInfoStore getStore(String name) {
        return new UserInfoStore(UserAppHelper.curApp().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
