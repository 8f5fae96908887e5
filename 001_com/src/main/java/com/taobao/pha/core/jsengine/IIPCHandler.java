package com.taobao.pha.core.jsengine;

import android.os.Bundle;

import com.taobao.pha.core.IDataCallback;

/**
 * Carries JS engine messages between the main process (server) and the process that runs the
 * engine (client). A message is a Bundle with "PHA_IPC_MSG_ID" and its "PHA_IPC_DATA".
 */
public interface IIPCHandler {
    boolean isMainProcess();

    boolean isIPCReady();

    void sendMessageToClient(Bundle msg);

    void sendMessageToClient(Bundle msg, IDataCallback<String> callback);

    void sendMessageToServer(Bundle msg);
}
