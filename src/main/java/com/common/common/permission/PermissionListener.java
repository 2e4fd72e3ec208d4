package com.common.common.permission;

/**
 * A permission request made through PermissionHelper or the permission provider. Only
 * getPermissions is required; a caller overrides the callbacks it needs.
 */
public interface PermissionListener {

    /**
     * 需要申请的权限
     */
    String[] getPermissions();

    /**
     * Texts for the top banner, one "title text" pair per entry of getPermissions, split on a
     * space; null shows the built-in texts.
     */
    default String[] getPermissionTitleDescs() {
        return null;
    }

    /**
     * Permissions the caller can do without; none by default.
     */
    default String[] getOptionalPermissions() {
        return null;
    }

    /**
     * Called when every permission of getPermissions is held.
     */
    default void onPermissionsGranted(String[] grantedPermissions) {
    }

    /**
     * Called once all requests are answered, with the refused permissions (empty when none was
     * refused). By default a full grant goes on to onPermissionsGranted.
     */
    default void onPermissionsResult(String[] deniedPermissions) {
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            onPermissionsGranted(getPermissions());
        }
    }
}
