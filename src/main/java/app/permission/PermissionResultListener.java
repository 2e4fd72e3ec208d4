/*
 * Single-method callback that receives one flag saying whether all requested permissions were
 * granted.
 */
package app.permission;

public interface PermissionResultListener {
    void onPermissionResult(boolean allPermissionGranted);
}
