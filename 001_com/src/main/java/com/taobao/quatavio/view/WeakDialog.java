/*
 * A Dialog that passes itself to BaseActivity.putDialog at construction, whichever constructor is
 * used, and keeps the context for show().
 */
package com.taobao.quatavio.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.taobao.shoppingstreets.activity.BaseActivity;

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

    private void putDialog(Context context){
        if(context instanceof BaseActivity){
            ((BaseActivity) context).putDialog(this);
        }
    }

    /**
     * When the context is an Activity that is finishing, the dialog is not shown at all; any other
     * context shows it unconditionally.
     */
    @Override
    public void show() {
        if(mContext instanceof Activity){
            if(!((Activity)mContext).isFinishing())
                super.show();
        }else{
            super.show();
        }
    }
}
