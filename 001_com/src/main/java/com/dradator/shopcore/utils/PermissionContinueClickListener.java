/*
 * Dialog button listener for a pending permission request: on click it dismisses the dialog,
 * resumes the request held by its token, then records the click.
 */
package com.dradator.shopcore.utils;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 选择继续权限
 */
public final class PermissionContinueClickListener implements DialogInterface.OnClickListener {

    public final PermissionToken token;

    public PermissionContinueClickListener(PermissionToken token) {
        this.token = token;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Resuming through the token lets the permission request go on.
        token.continuePermissionRequest();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
