/*
 * A Dialog that keeps the context it was built with. Its show() can then skip display when that
 * context is an Activity that is already finishing. Any other kind of context shows the dialog
 * normally.
 */
package com.quanoto.android.miaojie_scan_bundle.mlscan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WeakDialog extends Dialog {

    /**
     * Set by all three constructors and read only by show() for the finishing check.
     */
    private Context mContext;

    public WeakDialog(Context context) {
        super(context);
        mContext = context;
    }

    public WeakDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected WeakDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void show() {
        // Skip showing when the hosting activity is already finishing
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        } else {
            // Non-Activity contexts have no finishing state to check, so they always show.
            super.show();
        }
    }

}
