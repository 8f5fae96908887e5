/*
 * Decides how a PermissionCameraActivity gets the camera. actionNeedCameraPermissionWithCheck runs
 * the action at once when the permission is granted; otherwise it shows the rationale or asks the
 * system with request code 2. The activity must forward its permission result to
 * onRequestPermissionsResult, which then either runs the action or routes the refusal to the
 * denied or never-ask handler.
 */
package com.taobao.shoppingstreets.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class PermissionCameraActivityPermissionsDispatcher {
    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_ACTIONNEEDCAMERAPERMISSION = 2;

    private static final String[] PERMISSION_ACTIONNEEDCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};


    private PermissionCameraActivityPermissionsDispatcher() {
    }

    public static void actionNeedCameraPermissionWithCheck(PermissionCameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
            target.actionNeedCameraPermission();
        } else {
            // The rationale dialog receives a request object whose proceed asks for the permission
            // with the same request code.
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
                // Apps targeting below API level 23 get permissions at install time, so the
                // current grant state decides the outcome instead of grantResults.
                if((target.getApplicationInfo().targetSdkVersion < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
                    target.showDeniedForCamera();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.actionNeedCameraPermission();
                } else {
                    // After a refusal, if the system would no longer show a rationale, the user
                    // chose not to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIONNEEDCAMERAPERMISSION)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class ActionNeedCameraPermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending dialog does not keep a finished activity alive; once the
         * activity is collected, proceed and cancel do nothing.
         */
        private final WeakReference<PermissionCameraActivity> weakTarget;

        private ActionNeedCameraPermissionPermissionRequest(PermissionCameraActivity target) {
            this.weakTarget = new WeakReference<>(target);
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
