package com.quanoto.android.android4login.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/** The login module's alert dialog. */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Shows a two-button dialog over the activity; a button without text is left out. Nothing is
     * shown over a finishing activity. Returns the dialog, or null.
     */
    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         String negativeText, String positiveText,
                                         DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnClickListener positiveListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message);
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
