/*
 * Checks READ_PHONE_STATE for FirstActivity before calling its requestPermissionAndDoWork.
 * requestPermissionAndDoWorkWithCheck runs the work at once when the permission is held. Otherwise
 * it shows a rationale or asks the system under request code 3. The activity must forward its own
 * result callback to onRequestPermissionsResult, which turns the system's answer into the work, a
 * denial or a never-ask-again callback.
 */
package com.taobao.quatavio.activity;

import android.Manifest;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class FirstActivityPermissionsDispatcher {
    public final static int REQUEST_REQUESTPERMISSIONANDDOWORK = 3;
    public static final String[] PERMISSION_REQUESTPERMISSIONANDDOWORK = new String[] {Manifest.permission.READ_PHONE_STATE};

    public static void onRequestPermissionsResult(FirstActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_REQUESTPERMISSIONANDDOWORK:
            // For a target SDK below 23 the grant array is not relied on: the actual permission
            // state decides, and only a missing permission counts as denied.
            if ((target.getApplicationInfo().targetSdkVersion < 23)
                && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONANDDOWORK)) {
                target.onPermissionDenied();
            } else {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestPermissionAndDoWork();
                } else {
                    // A denial after which the system would no longer show a rationale is treated
                    // as never-ask-again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONANDDOWORK)) {
                        target.OnNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    public static void requestPermissionAndDoWorkWithCheck(FirstActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTPERMISSIONANDDOWORK)) {
            target.requestPermissionAndDoWork();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTPERMISSIONANDDOWORK)) {
                // The rationale receives a request object whose proceed asks the system and whose
                // cancel reports a denial.
                target.OnShowRationale(new RequestPermissionAndDoWorkPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONANDDOWORK, REQUEST_REQUESTPERMISSIONANDDOWORK);
            }
        }
    }

    private static final class RequestPermissionAndDoWorkPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a destroyed activity alive; both
         * callbacks do nothing once it has been collected.
         */
        public final WeakReference<FirstActivity> weakTarget;

        private RequestPermissionAndDoWorkPermissionRequest(FirstActivity target) {
            this.weakTarget = new WeakReference<FirstActivity>(target);
        }

        @Override
        public void proceed() {
            FirstActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONANDDOWORK, REQUEST_REQUESTPERMISSIONANDDOWORK);
        }

        @Override
        public void cancel() {
            FirstActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
