/*
 * Reports a permission request result: granted, or denied with the names of the denied
 * permissions.
 */
package com.ixnerel.video;

import java.util.List;

/**
 * Describe: 权限监听
 */
public interface PermissionListerner {
     void onGranted();
     void onDenid(List<String> deniedPermissions);
}
