/*
 * Permission service as an IProvider: check-and-request with a result callback, plain and
 * frequency-limited requests, and a hook for results.
 */
package com.common.route.permission;

import android.app.Activity;

import com.common.common.permission.PermissionListener;
import com.common.common.permission.PermissionResultCallback;
import com.fendarel.service.IProvider;

/**
 * Runtime permission requests.
 */
public interface PermissionRequestProvider extends IProvider {

    void checkRequestPermission(Activity activity, PermissionResultCallback callback);

    /**
     * Has the same parameters as Activity.onRequestPermissionsResult, so an activity's results can
     * be passed straight in.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void requestPermission(PermissionListener permissionInterface);

    void requestPermissionWithFrequencyLimit(PermissionListener permissionInterface);
}
