/*
 * Callback with one method for a granted permission and one for a denial.
 */
package com.dalvora.utils.app_permission;

public interface PermissionResult {

    void onGranted();

    void onDenied();
}
