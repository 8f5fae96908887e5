/*
 * Dialog click and cancel callbacks both route to run, which finishes the activity passed to the
 * constructor; which button was pressed is ignored.
 */
package com.cyrarex.kakalib;

import android.app.Activity;
import android.content.DialogInterface;

import com.taobao.verify.Verifier;

/**
 * Finishes the given activity when a dialog is clicked or cancelled.
 **/

public final class FinishListener
    implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

  /**
   * Held for the listener's lifetime; it must not be null, or run throws when the dialog fires.
   */
  private final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
    this.activityToFinish = activityToFinish;
  }

  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    run();
  }

  private void run() {
    activityToFinish.finish();
  }

}
