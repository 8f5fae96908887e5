/*
 * Runnable posted for command 6 that calls onUnbind. Like BindCallback, it keeps the Intent and
 * builds the ExtraInfo only when run executes, on the callback thread.
 */
package com.taobao.accs.utl;

import android.content.Intent;

import com.taobao.accs.base.AccsDataListener;

final class UnbindCallback implements Runnable {
    final AccsDataListener listener;
    final String serviceId;
    final int errorCode;
    final Intent intent;
    UnbindCallback(AccsDataListener listener, String serviceId, int errorCode, Intent intent) {
        this.listener = listener;
        this.serviceId = serviceId;
        this.errorCode = errorCode;
        this.intent = intent;
    }

    @Override
    public void run() {
        listener.onUnbind(serviceId, errorCode, AccsDataDispatcher.getExtraInfo(intent));
    }
}
