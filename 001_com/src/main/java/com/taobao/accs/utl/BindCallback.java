/*
 * Runnable posted for command 5 that calls onBind. It keeps the Intent and builds the ExtraInfo
 * only when run executes, so the extras are read on the callback thread.
 */
package com.taobao.accs.utl;

import android.content.Intent;

import com.taobao.accs.base.AccsDataListener;

final class BindCallback implements Runnable {
    final AccsDataListener listener;
    final String serviceId;
    final int errorCode;
    final Intent intent;
    BindCallback(AccsDataListener listener, String serviceId, int errorCode, Intent intent) {
        this.listener = listener;
        this.serviceId = serviceId;
        this.errorCode = errorCode;
        this.intent = intent;
    }

    @Override
    public void run() {
        listener.onBind(serviceId, errorCode, AccsDataDispatcher.getExtraInfo(intent));
    }
}
