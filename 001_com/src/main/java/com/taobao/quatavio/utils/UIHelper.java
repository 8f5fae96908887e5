/*
 * Shows alert and progress dialogs for one Activity, keeping whichever is current in the single
 * field mAlertDialog so that at most one is tracked at a time. Every show and dismiss is routed
 * through runOnUiThread, so callers may use it from any thread. alert first queues a dismissal and
 * then queues the new dialog, and this order keeps the new alert from being closed by that
 * dismissal. Cancelling the progress dialog notifies both the per-call listener and the listener
 * set with setDialogCancelListener.
 */
package com.taobao.quatavio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.quatavio.R;
import com.taobao.quatavio.ui.view.widget.BaseLoadingView;

public class UIHelper {
    protected static final String TAG = "UIHelper";
    private AlertDialog mAlertDialog;
    private Activity mActivity;
    private Toast mToast;
    /**
     * Notified only when a progress dialog from showProgressDialog is cancelled; stays null until
     * set.
     */
    private onDialogCancelListener dialogCancelListener;
    public void setDialogCancelListener(onDialogCancelListener dialogCancelListener){
        this.dialogCancelListener = dialogCancelListener;
    }
    public boolean hadSetDialogCancelListener(){
        return dialogCancelListener != null;
    }
    private Dialog clickRetryDialog;

    public UIHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 
     * 描述：提示dialog，点击外部不可取消
     *
     * @param title
     * @param msg
     * @param positive
     * @param positiveListener
     * @param negative
     * @param negativeListener
     */
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
        alert(title, msg, positive, positiveListener, negative, negativeListener, false);
    }

    /**
     * Null title, message or button text leaves that part out, and a button is only added when its
     * text is non-null, so passing null for both texts gives a dialog with no buttons.
     */
    public void alert(final String title, final String msg, final String positive, final DialogInterface.OnClickListener positiveListener, final String negative, final DialogInterface.OnClickListener negativeListener, final Boolean isCanceledOnTouchOutside) {
        // Queued before the new dialog's runnable, so it dismisses whatever dialog is current now
        // and not the alert created below.
        dismissProgressDialog();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable may run after the activity began finishing; building a dialog then
                // is skipped.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                if (title != null)
                    builder.setTitle(title);
                if (msg != null)
                    builder.setMessage(msg);
                if (positive != null)
                    builder.setPositiveButton(positive, positiveListener);
                if (negative != null)
                    builder.setNegativeButton(negative, negativeListener);
                mAlertDialog = builder.create();
                mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                // The dialog is shown before the cancel flags are set, and setCancelable(false) is
                // applied last. If show throws, the field is cleared so later calls do not treat a
                // failed dialog as showing.
                try {
                    mAlertDialog.show();
                    mAlertDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                    mAlertDialog.setCancelable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mAlertDialog = null;
                }
            }
        });
    }

    public void showProgressDialog(boolean showProgressBar, String msg) {
        showProgressDialog(msg, true, null, showProgressBar);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true, null, true);
    }

    /**
     * Does nothing when the activity is finishing, and also when any dialog held in mAlertDialog
     * is already showing, even an alert, so the message of a visible dialog is not replaced.
     */
    public void showProgressDialog(final String msg, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener, final boolean showProgressBar) {
        if (! mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {

                    } else {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        mAlertDialog = new APGenericProgressDialog(mActivity);
                        mAlertDialog.setMessage(msg);
                        ((APGenericProgressDialog) mAlertDialog).setProgressVisiable(showProgressBar);
                        mAlertDialog.setCancelable(cancelable);
                        // The listener set on the next step replaces this one, and it still
                        // forwards to cancelListener first and then to dialogCancelListener.
                        mAlertDialog.setOnCancelListener(cancelListener);
                        mAlertDialog.setCanceledOnTouchOutside(false);
                        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (cancelListener != null) {
                                    cancelListener.onCancel(dialog);
                                }
                                if(dialogCancelListener != null){
                                    dialogCancelListener.onDialogCancel();
                                }
                            }
                        });
                        try {
                            mAlertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAlertDialog = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Dismisses whichever dialog the field holds, alert or progress, and always clears the field
     * afterwards, even when dismiss throws.
     */
    public void dismissProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAlertDialog != null && mAlertDialog.isShowing()) {
                    try {
                        mAlertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mAlertDialog = null;
                    }
                }
            }
        });
    }

    /**
     * Stores message and progress visibility in fields and applies them only in onCreate, which
     * runs the first time the dialog is shown, so setters must be called before show to take
     * effect.
     */
    public static class APGenericProgressDialog extends AlertDialog {
        private BaseLoadingView mProgress;
        private TextView mMessageView;
        private CharSequence mMessage;
        private boolean mIndeterminate;
        private boolean mProgressVisiable;

        public APGenericProgressDialog(Context context) {
            super(context, R.style.dialog);
        }

        public APGenericProgressDialog(Context context, int theme) {
            super(context, R.style.dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.carlife_progress_dialog);
            // The transparent window background leaves only the inflated layout visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            mProgress = (BaseLoadingView) findViewById(R.id.progress);
            mMessageView = (TextView) findViewById(R.id.message);

            setMessageAndView();
        }

        /**
         * 描述：设置消息文本，无消息时进度条居中，并根据设置决定是否显示进度条
         */
        private void setMessageAndView() {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(mMessage == null || "".equals(mMessage) ? View.GONE : View.VISIBLE);
            if (TextUtils.isEmpty(mMessage)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProgress.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mProgress.setLayoutParams(layoutParams);
            }
            mProgress.setVisibility(mProgressVisiable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setMessage(CharSequence message) {
            mMessage = message;
        }

        public void setProgressVisiable(boolean progressVisiable) {
            mProgressVisiable = progressVisiable;
        }

        public void setIndeterminate(boolean indeterminate) {
            if (mProgress != null) {

            } else {
                mIndeterminate = indeterminate;
            }
        }
    }

    /**
     * Callback with no arguments, used to tell the owner that the progress dialog was cancelled.
     */
    public interface onDialogCancelListener{
        void onDialogCancel();
    }
}
