/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im.interaction;

/** Told of messages that arrive. */
public interface ImMessageListener {
    void onRecvGroupMessage(ImMessage message, String groupId);

    void onRecvC2cMessage(ImMessage message);

    void onDeleteGroupMessage(String messageId, String groupId);
}
