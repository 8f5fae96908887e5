/*
 * Shows a dialog once permissions are refused; its positive button opens the system's details page
 * for this app, where the user can grant them, and its negative button only closes the dialog.
 */
package com.quanoto.android.runtimepermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Told that permissions were refused: offers the app's settings page, where they can be granted.
 */
public final class PermissionDeniedHelper {

    private PermissionDeniedHelper() {
    }

    public static void onPermissionDenied(final Activity activity, String[] permissions) {
        // A null or finishing activity can no longer host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("未获得所需权限，请到设置中开启后再试")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    try {
                        // The package: URI names this app, so the settings page opens on its own
                        // entry; a device that has no screen for this action throws, and the tap
                        // then does nothing.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    } catch (RuntimeException ignored) {
                        // no settings page on this device
                    }
                })
                .show();
    }
}
