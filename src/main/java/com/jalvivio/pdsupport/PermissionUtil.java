/*
 * Yes/no checks of whether the app currently holds particular Android permissions, so callers can
 * decide before using a feature. Each of the six methods answers true below API level 23, where
 * permissions are granted at install time. Otherwise each asks ContextCompat.checkSelfPermission,
 * and none of them prompts the user.
 */
package com.jalvivio.pdsupport;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Checks GET_ACCOUNTS. The answer reflects the moment of the call, so it changes after the
     * user grants or revokes the permission.
     */
    public static boolean isEmailPermissionOn(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.GET_ACCOUNTS);

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isCameraPermissionOn(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA);

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Holding READ without WRITE can give true here and false from isWriteExternalPermissionOn,
     * because the two are checked independently.
     */
    public static boolean isReadExternalPermissionOn(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isWriteExternalPermissionOn(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * ACCESS_NETWORK_STATE and WAKE_LOCK, checked here and below, are normal permissions granted
     * at install time on newer versions too. When declared in the manifest, these two therefore
     * normally answer true.
     */
    public static boolean isNetworkStatePermissionOn(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE);

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isWakeLockPermissionOn(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WAKE_LOCK);

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }
}
