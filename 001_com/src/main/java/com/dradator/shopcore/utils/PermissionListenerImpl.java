/*
 * Receives the outcome of a single permission request and routes it into PermissionUtil. A grant
 * reports success and clears the hint. A denial either opens the permanently-denied guidance
 * dialog or reports failure and clears the hint. A rationale request opens the rationale dialog
 * with the token.
 */
package com.dradator.shopcore.utils;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

/**
 * 权限监听器
 */
public final class PermissionListenerImpl implements PermissionListener {

    public final PermissionUtil permissionUtil;

    public PermissionListenerImpl(PermissionUtil permissionUtil) {
        this.permissionUtil = permissionUtil;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        //权限请求被拒绝时执行
        if (!PermissionUtil.isRationaleShown(permissionUtil) && response.isPermanentlyDenied()) {
            //永久拒绝：权限弹窗弹不出了
            ArrayList<String> permissions = new ArrayList<>();
            // Only the one denied permission is passed, wrapped in a list for the dialog helper.
            permissions.add(response.getPermissionName());

            //展示引导授权弹窗
            PermissionUtil.showPermanentlyDeniedDialog(permissionUtil, permissions);
            // Returning here skips both the failure callback and dismissHint.
            return;
        }

        // Reached when a rationale was already shown or the denial is not permanent; failure is
        // reported before the hint is cleared.
        permissionUtil.listener.onPermissionFail();

        PermissionUtil.dismissHint(permissionUtil);
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        //权限请求被授予时执行
        permissionUtil.listener.onPermissionSuccess();

        PermissionUtil.dismissHint(permissionUtil);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        //需要向用户说明权限用途时执行
        ArrayList<PermissionRequest> permissions = new ArrayList<>();
        // The request is wrapped in a list, and the token is passed on so the dialog can continue
        // or cancel the pending request.
        permissions.add(request);

        //展示拒绝授权弹窗
        PermissionUtil.showRationaleDialog(permissionUtil, token, permissions);
    }


}
