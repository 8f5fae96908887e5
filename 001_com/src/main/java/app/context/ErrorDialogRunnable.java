/*
 * Runnable that shows a non-cancelable dialog over the dialog fragment's activity, titled
 * "Application Error" and showing the given message. Pressing OK dismisses the dialog and reports
 * the click to the analytics auto-track helper. If building or showing the dialog throws, the
 * activity of the finish fragment is finished instead.
 */
package app.context;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dradator.shopcore.ui.CordovaFragment;

/**
 * 显示错误提示对话框
 */
public final class ErrorDialogRunnable implements Runnable {
  private final CordovaFragment finishFragment;
  private final CordovaFragment dialogFragment;
  private final String message;
  private final String title;
  private final String buttonText;
  private final boolean flag;

  public ErrorDialogRunnable(CordovaFragment finishFragment, CordovaFragment dialogFragment, String message, boolean flag) {
    this.finishFragment = finishFragment;
    this.dialogFragment = dialogFragment;
    this.message = message;
    this.title = "Application Error";
    this.buttonText = "OK";
    this.flag = flag;
  }

  @Override
  public void run() {
    try {
      // The dialog is bound to dialogFragment's activity, while the fallback in the catch block
      // acts on finishFragment's activity; the two fragments may differ.
      AlertDialog.Builder dlg = new AlertDialog.Builder(dialogFragment.getActivity());
      dlg.setMessage(message);
      dlg.setTitle(title);
      // Because the dialog is not cancelable, back presses and outside touches do not close it,
      // and the user can leave only through the OK button.
      dlg.setCancelable(false);
      dlg.setPositiveButton(buttonText,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
          });
      dlg.create();
      dlg.show();
    } catch (Exception e) {
      finishFragment.getActivity().finish();
    }
  }

}
