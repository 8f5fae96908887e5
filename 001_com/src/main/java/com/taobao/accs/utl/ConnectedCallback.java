/*
 * Runnable posted when command 103 reports an available connection. run wraps the host and the
 * in-app and center-host flags in a ConnectInfo for onConnected, without error fields.
 */
package com.taobao.accs.utl;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

final class ConnectedCallback implements Runnable {
    final AccsDataListener listener;
    final String host;
    final boolean inApp;
    final boolean centerHost;
    ConnectedCallback(AccsDataListener listener, String host, boolean inApp, boolean centerHost) {
        this.listener = listener;
        this.host = host;
        this.inApp = inApp;
        this.centerHost = centerHost;
    }

    @Override
    public void run() {
        listener.onConnected(new TaoBaseService.ConnectInfo(host, inApp, centerHost));
    }
}
