package com.common.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.common.route.permission.PermissionRequestProvider;
import com.fendarel.Router;

/**
 * Asks for all permissions of one PermissionRequest at once, under the request's own code. The
 * activity must hand its permission results to onRequestPermissionsResult.
 */
public class PermissionRequester {
    private final Activity activity;
    private final PermissionRequest request;

    public PermissionRequester(Activity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    /**
     * For callers without an activity: the registered permission provider asks on its activity.
     */
    public static void requestPermissions(PermissionListener listener) {
        Router.getInstance().getSingleProvider(PermissionRequestProvider.class).requestPermission(listener);
    }

    /**
     * Succeeds at once when every permission is already held.
     */
    public void request() {
        for (String permission : request.getPermissions()) {
            if (!PermissionChecker.hasPermission(activity, permission)) {
                ActivityCompat.requestPermissions(activity, request.getPermissions(), request.getPermissionsRequestCode());
                return;
            }
        }
        request.requestPermissionsSuccess();
    }

    /**
     * Results under other request codes are ignored; an empty result (dismissed dialog) fails.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != request.getPermissionsRequestCode()) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            request.requestPermissionsSuccess();
        } else {
            request.requestPermissionsFail();
        }
    }
}
