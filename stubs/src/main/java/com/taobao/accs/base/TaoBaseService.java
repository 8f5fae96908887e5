/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the app's ACCS services. The SDK starts the service with an intent carrying a
 * "command" (101 data, 5 bind, 6 unbind) and the data; {@link #onStartCommand} hands it to the
 * matching callback.
 */
public abstract class TaoBaseService extends Service implements AccsDataListener {
    public static final int COMMAND_BIND_SERVICE = 5;
    public static final int COMMAND_UNBIND_SERVICE = 6;
    public static final int COMMAND_RECEIVE_DATA = 101;

    /** Headers that may come with a message (keyed by ordinal in the raw header map). */
    public enum ExtHeaderType {
        TYPE_TAG
    }

    /** Facts about a message. */
    public static class ExtraInfo implements Serializable {
        public int connType;
        public Map<ExtHeaderType, String> extHeader;
        public Map<Integer, String> oriExtHeader;
        public String fromPackage;
        public String fromHost;
    }

    /** The state of a connection. */
    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost) {
            this.host = host;
            this.isInapp = isInapp;
            this.isCenterHost = isCenterHost;
            this.connected = true;
        }

        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost, int errorCode, String errorDetail) {
            this.host = host;
            this.isInapp = isInapp;
            this.isCenterHost = isCenterHost;
            this.errorCode = errorCode;
            this.errordetail = errorDetail;
            this.connected = false;
        }
    }

    /** The intent that carries data for a service id to its service. */
    public static Intent dataIntent(String serviceId, String userId, String dataId, byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("command", COMMAND_RECEIVE_DATA);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("userInfo", userId);
        intent.putExtra("dataId", dataId);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String serviceId = intent.getStringExtra("serviceId");
            int errorCode = intent.getIntExtra("errorCode", 0);
            switch (intent.getIntExtra("command", -1)) {
                case COMMAND_RECEIVE_DATA:
                    onData(serviceId, intent.getStringExtra("userInfo"), intent.getStringExtra("dataId"),
                            intent.getByteArrayExtra("data"), new ExtraInfo());
                    break;
                case COMMAND_BIND_SERVICE:
                    onBind(serviceId, errorCode, new ExtraInfo());
                    break;
                case COMMAND_UNBIND_SERVICE:
                    onUnbind(serviceId, errorCode, new ExtraInfo());
                    break;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(ConnectInfo info) {
    }

    @Override
    public void onDisconnected(ConnectInfo info) {
    }

    @Override
    public void onAntiBrush(boolean result, ExtraInfo extraInfo) {
    }
}
