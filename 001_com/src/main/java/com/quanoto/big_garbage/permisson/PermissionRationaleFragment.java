/*
 * Dialog fragment that explains a permission with up to three text blocks and one of three button
 * layouts. It is configured through chainable setters before show(). onCreateDialog inflates the
 * layout, initView fills it from the stored fields and wires the buttons, and the view is wrapped
 * in an AlertDialog. A button click dismisses the dialog and then reports to NoticeDialogListener;
 * cancelling reports to NoticeDismissListener.
 */
package com.quanoto.big_garbage.permisson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quanoto.big_garbage.R;

public class PermissionRationaleFragment extends DialogFragment {

  /**
   * Values chosen in initView. DOUBLE_ACTON shows a negative and a positive button, SINGLE_ACTION
   * shows confirm_btn, and SINGLE_ACTION2 shows ok_btn. Any other value wires no button at all.
   */
  public static final int SINGLE_ACTION = 2;
  public static final int DOUBLE_ACTON = 1;
  public static final int SINGLE_ACTION2 = 3;
  public static final String FRAGMENT_TAG = "permissionRationale";
  /**
   * 在使用示例中需要为弹框设置title title: 正文： content: 权限描述：hint
   */
  private String title;
  private String content;
  private String hint;
  /**
   * Default button labels, replaced by setNegativeHint and setPositiveHint.
   */
  private String negativeHint = "拒绝";
  private String positiveHint = "允许";
  /**
   * Single positive button unless setActionType picks another layout.
   */
  private int actionType = SINGLE_ACTION;
  /**
   * False by default, so back presses and outside touches do not close the dialog unless
   * setDialogCancelable(true) is called.
   */
  private boolean cancelable = false;
  /**
   * Both listeners may stay null; every use checks them first.
   */
  private NoticeDialogListener listener;
  private NoticeDismissListener dismissListener;

  public PermissionRationaleFragment() {
  }

  /**
   * Setters return this so calls can be chained, as PermissionCameraActivity does. Values are only
   * stored here and take effect when onCreateDialog builds the view.
   */
  public PermissionRationaleFragment setTitle(String title) {
    this.title = title;
    return this;
  }

  public PermissionRationaleFragment setContent(String content) {
    this.content = content;
    return this;
  }

  public PermissionRationaleFragment setHint(String hint) {
    this.hint = hint;
    return this;
  }

  public PermissionRationaleFragment setActionType(int actionType) {
    this.actionType = actionType;
    return this;
  }

  public PermissionRationaleFragment setNegativeHint(String negativeHint) {
    this.negativeHint = negativeHint;
    return this;
  }

  public PermissionRationaleFragment setPositiveHint(String positiveHint) {
    this.positiveHint = positiveHint;
    return this;
  }

  public PermissionRationaleFragment setNoticeDialogListener(NoticeDialogListener listener) {
    this.listener = listener;
    return this;
  }

  public PermissionRationaleFragment setNoticeDismissListener(NoticeDismissListener listener) {
    this.dismissListener = listener;
    return this;
  }


  public PermissionRationaleFragment setDialogCancelable(boolean cancelable) {
    this.cancelable = cancelable;
    return this;
  }

  private void initView(View view) {
    if (view == null) {
      return;
    }
    TextView titleTv = view.findViewById(R.id.title);
    TextView contentTv = view.findViewById(R.id.content);
    TextView hintTv = view.findViewById(R.id.hint);
    // Each text view is made visible only when its text is non-empty. A null or empty string
    // leaves the view as the layout defines it.
    if (!TextUtils.isEmpty(title)) {
      titleTv.setVisibility(View.VISIBLE);
      titleTv.setText(title);
    }
    if (!TextUtils.isEmpty(content)) {
      contentTv.setVisibility(View.VISIBLE);
      contentTv.setText(content);
    }
    if (!TextUtils.isEmpty(hint)) {
      hintTv.setVisibility(View.VISIBLE);
      hintTv.setText(hint);
    }
    LinearLayout bottomLl = view.findViewById(R.id.bottom_ll);
    // Only this branch reveals bottom_ll, the container of the two-button pair.
    if (actionType == DOUBLE_ACTON) {
      bottomLl.setVisibility(View.VISIBLE);
      Button negativeBtn = view.findViewById(R.id.negative_btn);
      Button positiveBtn = view.findViewById(R.id.positive_btn);
      negativeBtn.setText(negativeHint);
      positiveBtn.setText(positiveHint);
      negativeBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Dismiss comes before the callback, so a listener that finishes the activity runs while
          // the dialog is already closing.
          PermissionRationaleFragment.this.dismiss();
          if (listener != null) {
            listener.onDialogNegativeClick(PermissionRationaleFragment.this);
          }
        }
      });
      positiveBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PermissionRationaleFragment.this.dismiss();
          if (listener != null) {
            listener.onDialogPositiveClick(PermissionRationaleFragment.this);
          }
        }
      });

    } else if (actionType == SINGLE_ACTION) {
      // confirm_btn and ok_btn both report a positive click; they differ only in which view of the
      // layout is used.
      Button confirmBt = view.findViewById(R.id.confirm_btn);
      confirmBt.setVisibility(View.VISIBLE);
      confirmBt.setText(positiveHint);
      confirmBt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PermissionRationaleFragment.this.dismiss();
          if (listener != null) {
            listener.onDialogPositiveClick(PermissionRationaleFragment.this);
          }
        }
      });
    } else if (actionType == SINGLE_ACTION2) {
      Button confirmBt = view.findViewById(R.id.ok_btn);
      confirmBt.setVisibility(View.VISIBLE);
      confirmBt.setText(positiveHint);
      confirmBt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PermissionRationaleFragment.this.dismiss();
          if (listener != null) {
            listener.onDialogPositiveClick(PermissionRationaleFragment.this);
          }
        }
      });
    }
    // Copies the field onto the fragment at build time, so a later setDialogCancelable call has no
    // effect on an open dialog.
    this.setCancelable(cancelable);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    Activity context = getActivity();
    // Inflated without a parent because the AlertDialog builder attaches the view through setView.
    View parentView = context.getLayoutInflater().inflate(R.layout.garbage_fragment_permission_rational, null);
    initView(parentView);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
        android.R.style.Theme_DeviceDefault_Dialog_Alert);
    builder.setView(parentView);
    return builder.create();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // NoticeDismissListener 可用于通知系统询问动画已经被消失
    if (dismissListener != null) {
      dismissListener.onDialogDismiss(dialog);
    }
  }

  /**
   * Button callbacks; both single-button layouts only ever call onDialogPositiveClick.
   */
  public interface NoticeDialogListener {

    void onDialogPositiveClick(DialogFragment dialog);

    void onDialogNegativeClick(DialogFragment dialog);
  }

  public interface NoticeDismissListener {

    void onDialogDismiss(DialogInterface dialog);
  }
}
