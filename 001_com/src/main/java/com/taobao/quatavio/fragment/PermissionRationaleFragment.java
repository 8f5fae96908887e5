/*
 * Builds an alert-style dialog that explains a permission request. It fills a fixed layout with
 * optional title, content and hint text and one of three button arrangements. Callers configure it
 * through chained setters that only store values in fields. onCreateDialog later inflates the
 * layout and initView reads those fields, so every setter must run before the dialog is created.
 * Button clicks dismiss the dialog and then report to the NoticeDialogListener, while a cancel
 * reports to the NoticeDismissListener.
 */
package com.taobao.quatavio.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taobao.quatavio.R;

public class PermissionRationaleFragment extends DialogFragment {

    /**
     * Receives the button clicks; it may be null, in which case a click only dismisses the dialog.
     */
    private NoticeDialogListener listener;
    /**
     * Called only from onCancel, so closing the dialog through a button does not reach it.
     */
    private NoticeDismissListener dismissListener;
    public static final String FRAGMENT_TAG = "permissionRationale";
    /**
     * Applied in initView. It is false by default, so back presses and outside touches do not
     * close the dialog unless setDialogCancelable(true) was called first.
     */
    private boolean cancelable = false;
    /**
     * The three button layouts chosen by actionType; any other value leaves the dialog with no
     * button at all.
     */
    public static final int DOUBLE_ACTON = 1;
    public static final int SINGLE_ACTION = 2;
    public static final int SINGLE_ACTION2 = 3;

    private String title;
    private String content;
    private String hint;
    private String negativeHint = "拒绝";
    private String positiveHint = "允许";
    /**
     * Defaults to one confirm button labelled with positiveHint.
     */
    private int actionType = SINGLE_ACTION;


    /**
     * Receives the button click callbacks of this dialog.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface NoticeDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    public interface NoticeDismissListener {
        public void onDialogDismiss(DialogInterface dialog);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Back presses and outside touches only get here when cancelable was set to true before
        // the dialog was built.
        if(dismissListener!=null){
            dismissListener.onDialogDismiss(dialog);
        }
    }

    private void initView(View view) {
        // On a null view, no button listeners are attached and setCancelable is skipped as well.
        if (view == null) {
            return;
        }
        // 可配置项
        TextView titleTextview = (TextView) view.findViewById(R.id.title);
        TextView contentTextview = (TextView) view.findViewById(R.id.content);
        TextView hintTextview = (TextView) view.findViewById(R.id.hint);
        // 设置文字
        if (!TextUtils.isEmpty(title)) {
            titleTextview.setVisibility(View.VISIBLE);
            titleTextview.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTextview.setVisibility(View.VISIBLE);
            contentTextview.setText(content);
        }
        if (!TextUtils.isEmpty(hint)) {
            hintTextview.setVisibility(View.VISIBLE);
            hintTextview.setText(hint);
        }
        LinearLayout bottomLl = (LinearLayout) view.findViewById(R.id.bottom_ll);
        // Only the two-button case shows the bottom container; the single-button cases make their
        // own button visible directly.
        if (actionType == DOUBLE_ACTON) {
            bottomLl.setVisibility(View.VISIBLE);
            Button negativeBtn = (Button) view.findViewById(R.id.negative_btn);
            Button positiveBtn = (Button) view.findViewById(R.id.positive_btn);
            // 设置文案
            negativeBtn.setText(negativeHint);
            positiveBtn.setText(positiveHint);
            // 设置监听
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so the listener runs while the dialog is already
                    // closing; a dismiss like this does not run onCancel.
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
            // Shows confirm_btn labelled with positiveHint; negativeHint is not used in this case.
            Button confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
            confirmBtn.setVisibility(View.VISIBLE);
            // 设置文案
            confirmBtn.setText(positiveHint);
            // 设置监听
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionRationaleFragment.this.dismiss();
                    if (listener != null) {
                        listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                    }
                }
            });
        } else if (actionType == SINGLE_ACTION2) {
            // Behaves like SINGLE_ACTION but uses the ok_btn view from the layout, and still
            // reports a positive click.
            final Button okBtn = (Button) view.findViewById(R.id.ok_btn);
            okBtn.setVisibility(View.VISIBLE);
            // 设置文案
            okBtn.setText(positiveHint);
            // 设置监听
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionRationaleFragment.this.dismiss();
                    if (listener != null) {
                        listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                    }
                }
            });
        }
        // Runs each time the dialog is created, so setDialogCancelable must be called before
        // showing for the flag to apply.
        setCancelable(cancelable);
    }

    /**
     * 对话框构建
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View mView = inflater.inflate(R.layout.fragment_permission_rational, null);
        initView(mView);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert);

        builder.setView(mView);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Each setter stores its value and returns this for chaining; the value takes effect at the
     * next onCreateDialog.
     */
    public PermissionRationaleFragment setNegativeHint(String negativeHint) {
        this.negativeHint = negativeHint;
        return this;
    }

    public PermissionRationaleFragment setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PermissionRationaleFragment setPositiveHint(String positiveHint) {
        this.positiveHint = positiveHint;
        return this;
    }

    public PermissionRationaleFragment setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public PermissionRationaleFragment setNoticeDialogListener(NoticeDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionRationaleFragment setNoticeDismissListener(NoticeDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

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

}
