/*
 * Base screen for features that need the camera. A subclass implements actionNeedCameraPermission,
 * and callers reach it through PermissionCameraActivityPermissionsDispatcher, which checks the
 * permission, asks for it and calls back the annotated methods here. If the user denies, or denies
 * and asks not to be asked again, onDenied shows a notice; while closePageWhenDenied is true,
 * either button of that notice finishes the activity.
 */
package com.taobao.shoppingstreets.activity;

import android.Manifest;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.fragment.PermissionRationaleFragment;
import com.taobao.quatavio.permission.LivePermissions;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class PermissionCameraActivity extends ScrollActivity{
    
    /**
     * Defaults to true; setClosePageWhenDenied(false) keeps the page open after a refusal.
     */
    protected boolean closePageWhenDenied = true;
    
    /**
     * Runs only once the camera permission is held; the dispatcher calls it directly or after a
     * granted result.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public abstract void actionNeedCameraPermission();
    
    protected void onDenied(){
        LivePermissions.showPermissionDialogFragment(PermissionCameraActivity.this,
                LivePermissions.RejectPermissionsRequestTip.get(Manifest.permission.CAMERA),
                new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialogFragment) {
                        if (closePageWhenDenied) {
                            PermissionCameraActivity.this.finish();
                        }
                    }
    
                    @Override
                    public void onDialogNegativeClick(DialogFragment dialogFragment) {
                        if (closePageWhenDenied) {
                            PermissionCameraActivity.this.finish();
                        }
                    }
                });
    }

    // Hands the result over to the generated permissions dispatcher
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    
    public void setClosePageWhenDenied(boolean close){
        this.closePageWhenDenied = close;
    }
    
    /**
     * Package-private so the dispatcher in the same package can call it, as with the two denial
     * handlers below. Both the positive button and dismissing the dialog call proceed, which asks
     * the system for the permission again; the negative button itself does nothing.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCamera(final PermissionRequest request) {
        PermissionRationaleFragment permissionRationaleFragment = new PermissionRationaleFragment();
        permissionRationaleFragment.setContent(getString(R.string.camera_permission_rationale))
                .setPositiveHint(getString(R.string.confirm_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialogFragment) {
                        request.proceed();
                    }
    
                    @Override
                    public void onDialogNegativeClick(DialogFragment dialogFragment) {
                    }
                })
                .setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
                    @Override
                    public void onDialogDismiss(DialogInterface dialogInterface) {
                        request.proceed();
                    }
                });
        permissionRationaleFragment.show(getSupportFragmentManager(), "permissionRationale");
    }
    
    /**
     * Plain denial and never-ask-again both lead to the same onDenied notice.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        this.onDenied();
    }
    
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        this.onDenied();
    }
}
