/*
 * Runnable posted when command 103 reports no connection. Unlike the connected case, the
 * ConnectInfo passed to onDisconnected also carries the error code and error detail taken from the
 * Intent. Every field is fixed at construction and read once in run.
 */
package com.taobao.accs.utl;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

final class DisconnectedCallback implements Runnable {
    final AccsDataListener listener;
    final String host;
    final boolean inApp;
    final boolean centerHost;
    final int errorCode;
    final String errorDetail;
    DisconnectedCallback(AccsDataListener listener, String host, boolean inApp, boolean centerHost, int errorCode, String errorDetail) {
        this.listener = listener;
        this.host = host;
        this.inApp = inApp;
        this.centerHost = centerHost;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    @Override
    public void run() {
        listener.onDisconnected(new TaoBaseService.ConnectInfo(host, inApp, centerHost, errorCode, errorDetail));
    }
}
