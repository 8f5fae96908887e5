/*
 * Decides how a PermissionCameraActivity obtains the camera permission and routes the system's
 * reply back into it. The check runs the action at once if the permission is already granted.
 * Otherwise it shows the rationale first when the platform asks for one, or requests directly.
 * Every request uses request code 0, which onRequestPermissionsResult matches to call the action,
 * the denied callback or the never-ask callback.
 */
package com.quanoto.big_garbage.permisson;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionCameraActivityPermissionsDispatcher {

  /**
   * Any other request code that reaches onRequestPermissionsResult is ignored by the switch.
   */
  private static final int REQUEST_ACTIONNEEDCAMERAPERMISSION = 0;

  private static final String[] PERMISSION_ACTIONNEEDCAMERAPERMISSION = new String[]{
      "android.permission.CAMERA"};

  private PermissionCameraActivityPermissionsDispatcher() {
  }

  static void actionNeedCameraPermissionWithCheck(PermissionCameraActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
      target.actionNeedCameraPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
        target.showRationaleForCamera(new ActionNeedCameraPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION, REQUEST_ACTIONNEEDCAMERAPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(PermissionCameraActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ACTIONNEEDCAMERAPERMISSION:
        // Below target SDK 23 the grant array is not consulted; the actual permission state
        // decides, and a missing permission counts as denied.
        if(target.getApplicationInfo().targetSdkVersion<23&& !PermissionUtils.hasSelfPermissions(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION)){
          target.showDeniedForCamera();
          return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.actionNeedCameraPermission();
        } else {
          // After a refusal, a missing rationale flag means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        break;
    }
  }

  private static final class ActionNeedCameraPermissionPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a pending rationale request does not keep the activity alive; once it is collected,
     * proceed and cancel do nothing.
     */
    private final WeakReference<PermissionCameraActivity> weakTarget;

    private ActionNeedCameraPermissionPermissionRequest(PermissionCameraActivity target) {
      this.weakTarget = new WeakReference<PermissionCameraActivity>(target);
    }

    @Override
    public void proceed() {
      PermissionCameraActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION, REQUEST_ACTIONNEEDCAMERAPERMISSION);
    }

    @Override
    public void cancel() {
      PermissionCameraActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
