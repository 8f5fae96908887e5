/*
 * Base activity holding the camera-permission callbacks that the dispatcher calls. A subclass
 * implements actionNeedCameraPermission for the granted case. This class shows a rationale dialog
 * before asking again and a denial dialog after a refusal. The system's permission result is
 * handed on to the dispatcher, which picks which of these callbacks runs. closePageWhenDenied
 * decides whether pressing a button in the denial dialog finishes the activity.
 */
package com.quanoto.big_garbage.permisson;

import android.Manifest;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.quanoto.big_garbage.R;

import permissions.dispatcher.PermissionRequest;

public abstract class PermissionCameraActivity extends AppCompatActivity {

  /**
   * Default true; read only when a button of the denial dialog is pressed.
   */
  protected boolean closePageWhenDenied = true;

  public void setClosePageWhenDenied(boolean closePageWhenDenied) {
    this.closePageWhenDenied = closePageWhenDenied;
  }

  /**
   * 这个在PermissionCameraActivityPermissionsDispatcher中调用
   */
  public abstract void actionNeedCameraPermission();

  /**
   * The pending request proceeds on a positive click or when the dialog is cancelled. A negative
   * click leaves it pending, neither proceeding nor cancelling. The fragment's default
   * single-button layout only offers the positive button.
   */
  void showRationaleForCamera(final PermissionRequest request) {
    PermissionRationaleFragment dialogFragment = new PermissionRationaleFragment();
    dialogFragment.setContent(getString(R.string.camera_permission_rationale))
        .setPositiveHint(getString(R.string.confirm_hint))
        .setNoticeDialogListener(new PermissionRationaleFragment.NoticeDialogListener() {
          @Override
          public void onDialogPositiveClick(DialogFragment dialog) {
            request.proceed();
          }

          @Override
          public void onDialogNegativeClick(DialogFragment dialog) {
          }
        })
        .setNoticeDismissListener(new PermissionRationaleFragment.NoticeDismissListener() {

          @Override
          public void onDialogDismiss(DialogInterface dialog) {
            //系统询问框消失了
            request.proceed();
          }
        });
    dialogFragment.show(getSupportFragmentManager(), PermissionRationaleFragment.FRAGMENT_TAG);
  }

  /**
   * Both buttons do the same thing, so the outcome depends only on closePageWhenDenied.
   */
  protected void onDenied() {
    LivePermissions.showPermissionDialogFragment(this,
        LivePermissions.RejectPermissionsRequestTip.get(Manifest.permission.CAMERA),
        new PermissionRationaleFragment.NoticeDialogListener() {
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

  /**
   * The one-time refusal and the never-ask-again case share onDenied, so the user sees the same
   * dialog either way.
   */
  void showDeniedForCamera() {
    onDenied();
  }

  void showNeverAskForCamera() {
    onDenied();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // The dispatcher matches the request code and chooses between the granted, denied and
    // never-ask callbacks.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionCameraActivityPermissionsDispatcher
        .onRequestPermissionsResult(this, requestCode, grantResults);
  }
}
