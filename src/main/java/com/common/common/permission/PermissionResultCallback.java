/*
 * Callback fired when the startup permission check finishes or is skipped.
 */
package com.common.common.permission;

public interface PermissionResultCallback {
    public void onPermissionResult();
}
