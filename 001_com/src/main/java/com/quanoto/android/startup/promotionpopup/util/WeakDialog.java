/*
 * A Dialog that keeps the Context it was built with and checks it in show(). If that context is an
 * Activity that is finishing, show() does nothing; otherwise it shows normally. Every constructor
 * calls putDialog before it stores the context.
 */
package com.quanoto.android.startup.promotionpopup.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taobao.shoppingstreets.activity.BaseActivity;

public class WeakDialog extends Dialog {

    /**
     * Read only by show() to decide whether the owning Activity is still alive.
     */
    private Context mContext;

    public WeakDialog(Context context) {
        super(context);
        putDialog(context);
        this.mContext = context;
    }

    public WeakDialog(Context context, int theme) {
        super(context, theme);
        putDialog(context);
        this.mContext = context;
    }

    protected WeakDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        putDialog(context);
        this.mContext = context;
    }

    private void putDialog(Context context) {
        if (context instanceof BaseActivity) {
        }
    }

    @Override
    public void show() {
        // Showing a dialog attached to a finishing Activity's window can fail, so the call is
        // skipped in that case. Non-Activity contexts always go through to super.show().
        if (mContext instanceof Activity) {
            if (!((Activity)mContext).isFinishing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }
}
