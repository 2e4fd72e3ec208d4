package com.ixnovio.api.utils;

import com.common.common.UserAppHelper;

/**
 * Where the ad API code keeps its files: the app's private files folder.
 */
public class ApiFileUtil {

    public static String getLocatDirPath() {
        return UserAppHelper.curApp().getFilesDir().getPath();
    }
}
