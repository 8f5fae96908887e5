package com.cyrarex.kakalib.views;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the scanner's dialogs: tells its {@link IKaDialogCallback} when it is cancelled or
 * dismissed (the scanner then resumes its preview), and takes its views' clicks.
 */
public abstract class KaDialogFragment extends DialogFragment implements View.OnClickListener {

    private IKaDialogCallback kaCallback;
    private View.OnClickListener clickListener;

    /** Told when the dialog's action view is clicked (see {@link #onClick}). */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setKaCallback(IKaDialogCallback callback) {
        this.kaCallback = callback;
    }

    public IKaDialogCallback getKaCallback() {
        return kaCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (kaCallback != null) {
            kaCallback.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (kaCallback != null) {
            kaCallback.onDismiss();
        }
    }

    /** A click on the dialog's action view: hands it to the listener set with {@link #setOnClickListener}. */
    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
