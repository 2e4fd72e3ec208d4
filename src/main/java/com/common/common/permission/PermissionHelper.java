package com.common.common.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.common.route.permission.PermissionRequestProvider;
import com.fendarel.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for a listener's permissions one at a time, so that a banner can describe the one being
 * asked for. The activity must hand its permission results to onRequestPermissionsResult.
 */
public class PermissionHelper {
    public static final int PERMISSION_REQUEST_CODE = 1000;

    private final Activity activity;
    private final PermissionListener listener;
    private final List<String> pending = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();
    private String currentPermission = "";

    public PermissionHelper(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Runs the game-start permission step of the registered provider; the callback fires when it
     * ends.
     */
    public static void startCheck(Activity activity, PermissionResultCallback callback) {
        Router.getInstance().getSingleProvider(PermissionRequestProvider.class).checkRequestPermission(activity, callback);
    }

    public static void checkRequestPermission(Activity activity, PermissionRequestCallback callback) {
        startCheck(activity, callback::permissionRequestFinish);
    }

    /**
     * The permission being asked for, or "" when no request is open.
     */
    public String getCurrentPermission() {
        return currentPermission;
    }

    public String[] getUngrantedPermissions() {
        List<String> ungranted = new ArrayList<>();
        for (String permission : listener.getPermissions()) {
            if (!PermissionChecker.hasPermission(activity, permission)) {
                ungranted.add(permission);
            }
        }
        return ungranted.toArray(new String[0]);
    }

    /**
     * With nothing left to ask for, the listener hears the result at once.
     */
    public void requestPermissions() {
        pending.clear();
        denied.clear();
        pending.addAll(Arrays.asList(getUngrantedPermissions()));
        requestNext();
    }

    /**
     * Whether the asked permission was refused is read from its state, so a dismissed dialog
     * counts as a refusal.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || currentPermission.isEmpty()) {
            return;
        }
        if (!PermissionChecker.hasPermission(activity, currentPermission)) {
            denied.add(currentPermission);
        }
        requestNext();
    }

    private void requestNext() {
        if (pending.isEmpty()) {
            currentPermission = "";
            listener.onPermissionsResult(denied.toArray(new String[0]));
            return;
        }
        currentPermission = pending.remove(0);
        ActivityCompat.requestPermissions(activity, new String[]{currentPermission}, PERMISSION_REQUEST_CODE);
    }
}
