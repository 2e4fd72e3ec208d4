package com.common.common.ct;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * Looks up the app's resources by name.
 */
public class CtUrlHelper {

    /**
     * The id of resource {@code name} of {@code type} ("layout", "id", "string", ...), 0 if absent.
     */
    public static int getIdByName(String type, String name) {
        Context context = UserAppHelper.curApp();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The id of a resource given as "res://type/name", 0 if absent or not such a URL.
     */
    public static int getAndroidResourceIdOfURL(String url) {
        String prefix = "res://";
        int slash = url == null ? -1 : url.indexOf('/', prefix.length());
        if (slash < 0 || !url.startsWith(prefix)) {
            return 0;
        }
        return getIdByName(url.substring(prefix.length(), slash), url.substring(slash + 1));
    }

    public static String getAndroidResourceString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
