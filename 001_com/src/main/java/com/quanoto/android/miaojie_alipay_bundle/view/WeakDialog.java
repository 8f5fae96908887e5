/*
 * Dialog that skips showing when its context is an Activity that is finishing; with any other
 * context it shows as usual.
 */
package com.quanoto.android.miaojie_alipay_bundle.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WeakDialog extends Dialog {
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
        // A show on a finishing Activity is dropped silently, so callers get no signal that the
        // dialog stayed hidden.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }

    private void putDialog(Context context) {

    }

}
