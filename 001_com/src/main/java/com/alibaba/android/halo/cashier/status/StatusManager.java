/*
 * Wraps one PayAggrementDialog per context so callers can ask whether the agreement reminder is
 * still due and then show it with a callback.
 */
package com.alibaba.android.halo.cashier.status;

import android.content.Context;

import com.alibaba.android.halo.cashier.widget.PayAggrementDialog;

public class StatusManager {

    private PayAggrementDialog dialog;

    public StatusManager(Context context) {
        dialog = new PayAggrementDialog(context);
    }

    public boolean needRemind() {
        return dialog.needRemind();
    }

    public void showAggrementPayConfirm(AggrementCallback callback) {
        dialog.setCallback(callback).show();
    }
}
