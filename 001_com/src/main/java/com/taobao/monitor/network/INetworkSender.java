package com.taobao.monitor.network;

/** Sends the performance monitor's data (one business code's JSON) to its server; isCache: send later if offline. */
public interface INetworkSender {
    void send(String bizCode, String data, boolean isCache);
}
