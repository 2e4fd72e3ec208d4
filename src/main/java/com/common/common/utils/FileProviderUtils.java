package com.common.common.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * @ClassNmae FileProviderUtils
 * @Description content:// uris of the app's files, through the app's FileProvider (authority
 * "&lt;package&gt;.fileprovider").
 */
public class FileProviderUtils {

    private FileProviderUtils() {
    }

    public static String getFileProviderAuthorities(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, getFileProviderAuthorities(context), file);
    }
}
