package com.gun0912.tedpermission;

import java.util.List;

// Stand-in for the TedPermission library (not served here): told whether the asked permissions are held.
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
