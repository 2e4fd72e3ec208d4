/*
 * Photo pick service as an IProvider: a camera or album pick with optional crop, and launcher
 * registration per activity.
 */
package com.common.route.photopick;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * Picks a picture from the camera or the album.
 */
public interface PhotoPickProvider extends IProvider {

    void pickPicFromCamera(Activity activity, boolean crop, PhotoPickCallBack callBack);

    void pickPicFromAlbum(Activity activity, boolean crop, PhotoPickCallBack callBack);

    /**
     * Registration and unregistration are paired per Activity.
     */
    void registerPickLauncher(Activity activity);

    void unregisterPickLauncher(Activity activity);
}
