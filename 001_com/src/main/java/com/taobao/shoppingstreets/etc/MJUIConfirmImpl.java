package com.taobao.shoppingstreets.etc;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.quanoto.android.miaojie_update_bundle.ui.MJUpdateDialog;

/**
 * The update SDK's confirm UI (Config.uiConfirmClass): asks the user about an update in the app's
 * own update dialog and reports the answer.
 */
public class MJUIConfirmImpl {

    /** Told which button the user pressed. */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Shows the prompt. A forced update has no way out but the accept button (no cancel button,
     * no close icon, back does nothing).
     */
    public MJUpdateDialog confirm(Context context, String title, String message, String acceptText,
                                  String cancelText, boolean force, final ConfirmCallback callback) {
        final MJUpdateDialog dialog = new MJUpdateDialog(context, title, message, !force);
        // Back is relayed by the dialog to the cancel button listener as well as cancelling it,
        // so onCancel is told only once.
        final boolean[] cancelTold = {false};
        final DialogInterface.OnCancelListener tellCancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callback != null && !cancelTold[0]) {
                    cancelTold[0] = true;
                    callback.onCancel();
                }
            }
        };
        dialog.addAcceptButton(acceptText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        if (!force) {
            dialog.addCancelButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    tellCancel.onCancel(dialog);
                }
            });
        }
        dialog.setForceUpdateStyle(force);
        dialog.setCancelable(!force);
        dialog.setOnCancelListener(tellCancel);
        dialog.show();
        return dialog;
    }
}
