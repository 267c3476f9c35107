/*
 * Shows an alert with a title, a message and one OK button.
 */
package com.jalvivio.pdsupport;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    private DialogUtils() {
    }

    public static void showAlertDialog(Context context, String title, String message) {
        // The OK button has no listener, so tapping it just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
