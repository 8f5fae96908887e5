/*
 * Dialog button listener for a pending permission request: on click it dismisses the dialog,
 * cancels the request held by its token, then records the click.
 */
package com.dradator.shopcore.utils;

import android.content.DialogInterface;

import com.karumi.dexter.PermissionToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 选择取消权限
 */
public final class PermissionCancelClickListener implements DialogInterface.OnClickListener {

    public final PermissionToken token;

    public PermissionCancelClickListener(PermissionToken token) {
        this.token = token;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancelling through the token closes the pending request.
        token.cancelPermissionRequest();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
