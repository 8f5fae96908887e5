/*
 * Receives ACCS service callbacks and passes connection events, incoming data and send failures to
 * one static OverAccsConnection given through setConnection. Until that is set, onData and
 * onSendData log a warning and drop the event, and onConnected does nothing. Bind, unbind and
 * response callbacks are ignored.
 */
package com.alibaba.dingtalk.accs.connection;

import androidx.annotation.Keep;

import com.taobao.accs.base.TaoBaseService;

@Keep
public class AccsBridgeService extends TaoBaseService {
    private static final String TAG = "[gaea]AccsConnection";

    /**
     * Shared by all instances of this service; null until setConnection is called.
     */
    private static OverAccsConnection sConnection;

    public static void setConnection(OverAccsConnection connection) {
        sConnection = connection;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onConnected(ConnectInfo connectInfo) {
        if (sConnection != null) {
            sConnection.onConnected(connectInfo);
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] bytes, ExtraInfo extraInfo) {
        if (sConnection == null) {
            BridgeLogger.w(TAG, "onData AccsService in not ready %s", dataId);
            return;
        }

        // The TYPE_TAG ext header is forwarded as the crypt type and is null when extraInfo or its
        // header map is missing.
        String cryptType = ConnectionUtils.getTagFromExtraInfo(extraInfo);
        BridgeLogger.d(TAG, "onData %s tag %s data %d", dataId, cryptType, bytes == null ? 0 : bytes.length);
        sConnection.onReceived(dataId, cryptType, bytes);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int code, ExtraInfo extraInfo) {
        //code < 0 就是失败的， ～0是成功o
        if (sConnection == null) {
            BridgeLogger.w(TAG, "onSendData AccsService in not ready %s %d", dataId, code);
            return;
        }
        String cryptType = ConnectionUtils.getTagFromExtraInfo(extraInfo);
        // Only negative codes reach the connection, as errors; zero or positive codes are dropped
        // without a log line.
        if (code < 0) {
            sConnection.onSendDataError(dataId, cryptType, code);
            BridgeLogger.i(TAG, "onSendData %s %d tag %s", dataId, code, cryptType);
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }
}
