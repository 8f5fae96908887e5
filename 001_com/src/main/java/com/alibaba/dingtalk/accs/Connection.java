package com.alibaba.dingtalk.accs;

import com.taobao.accs.base.TaoBaseService;

/**
 * A long-lived channel to the server: listeners hear of its state and of the data that arrives,
 * and {@link #sendData} sends a tagged body through it.
 */
public interface Connection {

    /** State of the channel as last reported by its callbacks. */
    enum Status {
        /** No state callback has arrived yet. */
        INIT,
        CONNECTED,
        DISCONNECTED
    }

    /** Receives the channel's state changes and data. */
    interface Listener {
        void onConnected(TaoBaseService.ConnectInfo connectInfo);

        void onDisconnected(TaoBaseService.ConnectInfo connectInfo);

        void onReceived(String dataId, String tag, byte[] response);

        void onSendDataAfter(String dataId, String tag, byte[] payload);

        void onSendDataError(String dataId, String tag, int errorCode);
    }

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    /**
     * Sends data under the given tag.
     *
     * @return the id of the sent data, or "" when it could not be sent
     */
    String sendData(String tag, byte[] data);
}
