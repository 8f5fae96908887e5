/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs.base;

/** Hears what happens to a service id's data. */
public interface AccsDataListener {
    void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo);

    void onConnected(TaoBaseService.ConnectInfo info);

    void onDisconnected(TaoBaseService.ConnectInfo info);

    void onAntiBrush(boolean result, TaoBaseService.ExtraInfo extraInfo);
}
