/*
 * Dismiss listener that hands the stored PermissionUtil to its static dismissHint whenever the
 * permission dialog closes, however it was closed.
 */
package com.dradator.shopcore.utils;

import android.content.DialogInterface;

/**
 * 权限弹窗关闭监听器
 */
public final class PermissionDismissListener implements DialogInterface.OnDismissListener {

    public final PermissionUtil permissionUtil;

    public PermissionDismissListener(PermissionUtil permissionUtil) {
        this.permissionUtil = permissionUtil;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PermissionUtil.dismissHint(permissionUtil);
    }
}
