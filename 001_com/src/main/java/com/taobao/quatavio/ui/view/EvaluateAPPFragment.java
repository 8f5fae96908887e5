/*
 * A titleless dialog with cancel and confirm buttons. Each button calls the matching
 * DialogListener method, if one is set, and then dismisses the dialog. onResume sizes the window
 * to a width taken from a dimension resource with wrapped height, and clears the window
 * background.
 */
package com.taobao.quatavio.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.taobao.quatavio.R;

public class EvaluateAPPFragment extends DialogFragment {

    private DialogListener dialogListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called here, before the returned view becomes the dialog's content, so the dialog is
        // shown without a title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's layout parameters are not applied. The window
        // size set in onResume governs instead.
        View v = inflater.inflate(R.layout.fragment_evaluate_app,null);

        final TextView cancel = v.findViewById(R.id.cancel);
        TextView confirm = v.findViewById(R.id.confirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before dismissal. With no listener, cancel just closes the
                // dialog.
                if(null != dialogListener) dialogListener.onCancel();
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm follows the same order as cancel: listener first, then dismiss.
                if(null != dialogListener) dialogListener.onConfirm();
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied in onResume, when the dialog's window exists. The transparent background leaves
        // only the inflated layout's own background visible.
        int width = getResources().getDimensionPixelSize(R.dimen.evaluate_app_fragment_width);
        getDialog().getWindow().setLayout(width,WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * May be left unset or set to null, in which case both buttons only dismiss the dialog.
     */
    public void setDialogListener(DialogListener listener){
        dialogListener = listener;
    }

    public interface DialogListener{
        void onConfirm();
        void onCancel();
    }
}
