package com.ixnovio.api.icon;

import android.content.Context;

import com.ixnovio.api.utils.ApiFileUtil;

import java.io.File;

/**
 * The folder where house-ad icons are cached, under the app's files folder. initCache makes it
 * and then calls the listener.
 */
public class IconCache {

    public interface OnFinishListener {
        void onFinish();
    }

    private static final IconCache instance = new IconCache();

    private File cacheDir;

    public static IconCache getInstance() {
        return instance;
    }

    public void initCache(Context ctx, OnFinishListener listener) {
        cacheDir = new File(ApiFileUtil.getLocatDirPath(), "icon");
        if (!cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        if (listener != null) {
            listener.onFinish();
        }
    }
}
