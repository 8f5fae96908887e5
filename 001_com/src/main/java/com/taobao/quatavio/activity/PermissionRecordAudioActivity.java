/*
 * Adds microphone permission handling on top of the camera permission activity, using
 * PermissionsDispatcher annotations whose callbacks are driven by
 * PermissionRecordAudioActivityPermissionsDispatcher. Subclasses implement
 * actionNeedRecordAudioPermission, which runs once RECORD_AUDIO is granted; a rationale dialog may
 * be shown first, and a denial or never-ask-again result sets recordAudioDenied and then calls
 * onDenied. onDenied picks the tip text from that flag and clears it. onRequestPermissionsResult
 * forwards each result to both the superclass and the dispatcher, so camera and audio requests
 * each reach their own handlers.
 */
package com.taobao.quatavio.activity;

import android.Manifest;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.taobao.quatavio.R;
import com.taobao.quatavio.fragment.PermissionRationaleFragment;
import com.taobao.quatavio.permission.LivePermissions;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import com.taobao.shoppingstreets.activity.PermissionCameraActivity;

/**
 * Description 麦克风权限管理activity
 */
@RuntimePermissions
public abstract class PermissionRecordAudioActivity extends PermissionCameraActivity {

    /**
     * Set by the two audio denial callbacks just before they call onDenied; onDenied reads it and
     * resets it, so a later camera denial is not reported with the audio tip.
     */
    private boolean recordAudioDenied;

    @Override
    protected void onDenied() {
        // The camera denial path ends here too, so the audio tip is shown only for an audio denial.
        String permission = recordAudioDenied ? Manifest.permission.RECORD_AUDIO : Manifest.permission.CAMERA;
        recordAudioDenied = false;
        // The tip text is looked up in LivePermissions.RejectPermissionsRequestTip by permission
        // name. Both buttons close the page only when the inherited closePageWhenDenied flag is
        // set; otherwise the dialog just goes away and the activity stays open.
        LivePermissions.showPermissionDialogFragment(this,  LivePermissions.RejectPermissionsRequestTip.get(permission), new PermissionRationaleFragment.NoticeDialogListener() {


            @Override
            public void onDialogPositiveClick(DialogFragment dialog) {
                if (closePageWhenDenied) {
                    finish();
                }

            }

            @Override
            public void onDialogNegativeClick(DialogFragment dialog) {
                if (closePageWhenDenied) {
                    finish();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on its own request code (1) and ignores every other code, so
        // passing all results through here does not disturb the superclass's camera handling.
        PermissionRecordAudioActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher once RECORD_AUDIO is held, either right away when it is already
     * granted or after the system dialog grants it.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public abstract void actionNeedRecordAudioPermission();

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRationaleForRecordAudio(final PermissionRequest request) {
        // The positive button and dismissing the dialog both call request.proceed, which opens the
        // system prompt. The negative button does nothing itself.
        PermissionRationaleFragment permissionRationaleFragment = new PermissionRationaleFragment();
        permissionRationaleFragment.setContent(getString(R.string.record_audio_permission_rationale))
                .setPositiveHint(getString(R.string.confirm_hint))
                .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        request.proceed();
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {

                    }
                }).setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {
            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                request.proceed();
            }
        });
        permissionRationaleFragment.show(getSupportFragmentManager(), "permissionRationale");

    }

    /**
     * A denial and a never-ask-again result both take the same path, so the user sees the same tip
     * in either case.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showDeniedForRecordAudio() {
        recordAudioDenied = true;
        onDenied();
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showNeverAskForRecordAudio() {
        recordAudioDenied = true;
        onDenied();
    }
}
