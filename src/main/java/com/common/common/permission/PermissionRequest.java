package com.common.common.permission;

/**
 * Describes one permission request: its code, permissions and success or failure callbacks.
 */
public interface PermissionRequest {

    /**
     * 获取权限申请的request code
     * @return
     */
    int getPermissionsRequestCode();

    /**
     * 获取权限名称
     * @return
     */
    String[] getPermissions();

    /**
     * 获取权限失败
     */
    void requestPermissionsFail();

    /**
     * 获取权限成功
     */
    void requestPermissionsSuccess();
}
