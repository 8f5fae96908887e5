/*
 * Runs the RECORD_AUDIO flow for PermissionRecordAudioActivity.
 * actionNeedRecordAudioPermissionWithCheck does one of three things: it runs the guarded action,
 * shows the rationale with a request object, or asks the system using request code 1. When the
 * activity later forwards the result for that code, onRequestPermissionsResult calls the action,
 * the never-ask-again callback or the denied callback. The request object holds the activity only
 * weakly, so a rationale dialog that outlives the activity does nothing.
 */
package com.taobao.quatavio.activity;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionRecordAudioActivityPermissionsDispatcher {

    private static final int REQUEST_ACTIONNEEDRECORDAUDIOPERMISSION = 1;

    private static final String[] PERMISSION_ACTIONNEEDRECORDAUDIOPERMISSION = new String[]{"android.permission.RECORD_AUDIO"};

    private PermissionRecordAudioActivityPermissionsDispatcher() {
    }

    /**
     * The checks run in a fixed order: permission already held, then rationale wanted, then ask
     * the system.
     */
    static void actionNeedRecordAudioPermissionWithCheck(PermissionRecordAudioActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ACTIONNEEDRECORDAUDIOPERMISSION)) {
            target.actionNeedRecordAudioPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIONNEEDRECORDAUDIOPERMISSION)) {
            target.showRationaleForRecordAudio(new PermissionRecordAudioActivityPermissionsDispatcher.ActionNeedRecordAudioPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ACTIONNEEDRECORDAUDIOPERMISSION, REQUEST_ACTIONNEEDRECORDAUDIOPERMISSION);
        }
    }

    static void onRequestPermissionsResult(PermissionRecordAudioActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ACTIONNEEDRECORDAUDIOPERMISSION:
                // BEGIN generated code
                if (target.getApplicationInfo().targetSdkVersion<23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ACTIONNEEDRECORDAUDIOPERMISSION)) {
                    target.showDeniedForRecordAudio();
                    return;
                }
                // True when the entries in grantResults report PERMISSION_GRANTED.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.actionNeedRecordAudioPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ACTIONNEEDRECORDAUDIOPERMISSION)) {
                    target.showNeverAskForRecordAudio();
                } else {
                    target.showDeniedForRecordAudio();
                }
                // END generated code
                break;
            default:
                break;
        }
    }

    private static final class ActionNeedRecordAudioPermissionPermissionRequest implements PermissionRequest {

        /**
         * A weak reference, so a rationale dialog holding this request does not keep a destroyed
         * activity alive. Once the activity is collected, both methods do nothing.
         */
        private final WeakReference<PermissionRecordAudioActivity> weakTarget;

        private ActionNeedRecordAudioPermissionPermissionRequest(PermissionRecordAudioActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionRecordAudioActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ACTIONNEEDRECORDAUDIOPERMISSION, REQUEST_ACTIONNEEDRECORDAUDIOPERMISSION);
        }

        @Override
        public void cancel() {
            PermissionRecordAudioActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForRecordAudio();
        }
    }
}
