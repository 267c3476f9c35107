/*
 * The setters only store values that check() then reads, so each setter must run before check().
 */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TedPermission library (not served here): check() tests each permission; all
 * held -> onPermissionGranted(), else a dialog with the denied title and message whose button
 * opens the app's settings, and onPermissionDenied(the ones not held).
 */
public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String deniedTitle, deniedMessage, settingButtonText;
    private String[] permissions = {};

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedTitle(String deniedTitle) {
        this.deniedTitle = deniedTitle;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setGotoSettingButtonText(String text) {
        this.settingButtonText = text;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * check() only tests whether each permission is held and never asks the user for it, unlike
     * the library, which shows the system request before reporting.
     */
    public void check() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(deniedTitle)
                .setMessage(deniedMessage)
                .setPositiveButton(settingButtonText, (dialog, which) -> context.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()))))
                .show();
        listener.onPermissionDenied(denied);
    }
}
