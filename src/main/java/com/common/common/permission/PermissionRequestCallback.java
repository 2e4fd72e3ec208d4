package com.common.common.permission;

/**
 * Signals that the game-start permission step has finished.
 */
public interface PermissionRequestCallback {
    void permissionRequestFinish();
}
