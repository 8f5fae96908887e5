/*
 * Dialog that skips show() when its context is an Activity that is already finishing, so it is not
 * attached to a window being torn down.
 */
package com.quanoto.android.intimedesign.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WeakDialog extends Dialog {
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
        // A non-Activity context, such as an application context, goes straight to the framework
        // show().
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }
}
