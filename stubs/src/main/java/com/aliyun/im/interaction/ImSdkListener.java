/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

import com.aliyun.im.common.Error;

import java.util.ArrayList;

/** Told of the connection's state. */
public interface ImSdkListener {
    void onConnecting();

    void onConnectSuccess();

    void onConnectFailed(Error error);

    void onDisconnect(int reason);

    void onTokenExpired(ImTokenCallback callback);

    void onReconnectSuccess(ArrayList<ImGroupInfo> lostGroups);
}
