/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs.base;

/** A data listener that ignores connection and anti-brush events. */
public abstract class AccsAbstractDataListener implements AccsDataListener {
    @Override
    public void onConnected(TaoBaseService.ConnectInfo info) {
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo info) {
    }

    @Override
    public void onAntiBrush(boolean result, TaoBaseService.ExtraInfo extraInfo) {
    }
}
