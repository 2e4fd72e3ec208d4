package com.common.common.permission;

/**
 * The same request as PermissionRequest, under the name some callers use.
 */
public interface PermissionCallback extends PermissionRequest {
}
