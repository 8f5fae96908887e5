/*
 * Builds a non-cancelable dialog that explains a permission request, set up through chained
 * setters before it is shown. Callers store the title, content, hint, button labels and action
 * mode on the fragment. onCreateDialog inflates the layout and initView copies these values into
 * it once, so the setters must run before the dialog is created. Each button dismisses the dialog
 * and then reports a positive or negative choice to the NoticeDialogListener. The
 * NoticeDismissListener is called only from onCancel.
 */
package com.taobao.shoppingstreets.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

public class PermissionRationaleFragment extends DialogFragment{
    public static final String FRAGMENT_TAG = "permissionRationale";
    /**
     * DOUBLE_ACTON shows the negative and positive buttons, and SINGLE_ACTION shows one confirm
     * button. Any other value leaves both button areas at their layout defaults and attaches no
     * click handlers.
     */
    public static final int DOUBLE_ACTON = 1;
    public static final int SINGLE_ACTION = 2;
    private NoticeDialogListener listener;
    private NoticeDismissListener dismissListener;

    private String title;
    private String content;
    private String hint;
    /**
     * Default button labels, replaced through setNegativeHint and setPositiveHint. The positive
     * label is also used for the single confirm button.
     */
    private String negativeHint = "拒绝";
    private String positiveHint = "允许";
    private int actionType = SINGLE_ACTION;

    /**
     * Each setter returns this for chaining. The value only reaches the screen if the setter is
     * called before onCreateDialog, because initView reads the fields once.
     */
    public PermissionRationaleFragment setTitle(String title){
        this.title = title;
        return this;
    }

    public PermissionRationaleFragment setContent(String content){
        this.content = content;
        return this;
    }

    public PermissionRationaleFragment setHint(String hint){
        this.hint = hint;
        return this;
    }

    public PermissionRationaleFragment setActionType(int type){
        this.actionType = type;
        return this;
    }

    public PermissionRationaleFragment setNegativeHint(String hint){
        this.negativeHint = hint;
        return this;
    }

    public PermissionRationaleFragment setPositiveHint(String hint){
        this.positiveHint = hint;
        return this;
    }

    public PermissionRationaleFragment setNoticeDialogListener(NoticeDialogListener listener){
        this.listener = listener;
        return this;
    }

    public PermissionRationaleFragment setNoticeDismissListener(NoticeDismissListener listener){
        this.dismissListener = listener;
        return this;
    }

    /**
     * A null view returns early and leaves the dialog empty.
     */
    private void initView(View view){
        if(view == null){
            return;
        }
        TextView mTitle = (TextView) view.findViewById(R.id.title);
        TextView mContent = (TextView) view.findViewById(R.id.content);
        TextView mHint = (TextView)view.findViewById(R.id.hint);
        // A null or empty string leaves the view at its layout visibility, so only the texts that
        // were supplied are shown.
        if(!TextUtils.isEmpty(title)){
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }

        if(!TextUtils.isEmpty(content)){
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(content);
        }

        if(!TextUtils.isEmpty(hint)){
            mHint.setVisibility(View.VISIBLE);
            mHint.setText(hint);
        }

        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_ll);
        Button singleBtn = (Button) view.findViewById(R.id.confirm_btn);
        // In double mode, the single confirm button is never made visible or wired up.
        if(actionType == DOUBLE_ACTON){
            bottomLayout.setVisibility(View.VISIBLE);
            Button negative = (Button) view.findViewById(R.id.negative_btn);
            Button positive = (Button) view.findViewById(R.id.positive_btn);
            negative.setText(negativeHint);
            positive.setText(positiveHint);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs. A listener that is null is
                    // skipped, and the dialog still closes.
                    dismiss();
                    if(listener != null){
                        listener.onDialogNegativeClick(PermissionRationaleFragment.this);
                    }
                }
            });
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(listener != null){
                        listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                    }
                }
            });
        }else if(actionType == SINGLE_ACTION){
            singleBtn.setVisibility(View.VISIBLE);
            singleBtn.setText(positiveHint);
            singleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(listener != null){
                        listener.onDialogPositiveClick(PermissionRationaleFragment.this);
                    }
                }
            });
        }

        // This stops back presses and outside touches from closing the dialog, so it normally
        // closes only through its buttons.
        setCancelable(false);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The view is inflated with a null parent because the AlertDialog supplies its own
        // container through setView.
        View view = inflater.inflate(R.layout.fragment_permission_rational,null);
        initView(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(dismissListener != null){
            dismissListener.onDialogDismiss(dialog);
        }
    }

    /**
     * The same fragment instance is passed back, so one listener can tell which dialog was
     * answered.
     */
    public interface NoticeDialogListener{
        void onDialogPositiveClick(DialogFragment dialogFragment);
        void onDialogNegativeClick(DialogFragment dialogFragment);
    }

    public interface NoticeDismissListener{
        void onDialogDismiss(DialogInterface dialog);
    }
}
