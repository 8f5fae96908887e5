/*
 * A Dialog whose show() does nothing when its context is an Activity that is finishing. Any other
 * context shows normally.
 */
package com.quanoto.android.miaojie_im_bundle.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WeakDialog extends Dialog {

    /**
     * Kept so that show() can check the Activity state.
     */
    private Context mContext;

    public WeakDialog(Context context) {
        super(context);
        putDialog(context);
        mContext = context;
    }

    public WeakDialog(Context context, int themeResId) {
        super(context, themeResId);
        putDialog(context);
        mContext = context;
    }

    protected WeakDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        putDialog(context);
        mContext = context;
    }

    @Override
    public void show() {
        // Contexts that are not an Activity skip the finishing check.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        }else {
            super.show();
        }
    }

    private void putDialog(Context context){
    }
}
