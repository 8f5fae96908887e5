/*
 * Confirm-button handler for the permanently denied dialog. It dismisses the dialog and opens this
 * app's details page in system settings, built from the PermissionUtil activity's package name as
 * a package: URI. It then reports the click to the auto-track helper.
 */
package com.dradator.shopcore.utils;

import android.content.Intent;
import android.net.Uri;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class SettingsClickListener implements android.content.DialogInterface.OnClickListener {
    public final PermissionUtil util;

    public SettingsClickListener(PermissionUtil util) {
        this.util = util;
    }

    /**
     * Called when the dialog has clicked.
     */
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", util.activity.getPackageName(), null);
        intent.setData(uri);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        util.activity.startActivity(intent);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
