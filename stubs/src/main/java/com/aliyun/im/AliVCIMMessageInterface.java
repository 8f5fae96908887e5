/* Stand-in for the interactive IM SDK (com.aliyun.im.*): no server; messages sent are kept and reported sent. See README. */
package com.aliyun.im;

import com.aliyun.im.common.Error;
import com.aliyun.im.interaction.ImListRecentMessageReq;
import com.aliyun.im.interaction.ImListRecentMessageRsp;
import com.aliyun.im.interaction.ImMessage;
import com.aliyun.im.interaction.ImMessageListener;
import com.aliyun.im.interaction.ImSdkValueCallback;
import com.aliyun.im.interaction.ImSendMessageToGroupReq;
import com.aliyun.im.interaction.ImSendMessageToGroupRsp;
import com.aliyun.im.interaction.ImUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Group messages. A message sent is kept in its group and reported sent; it is not echoed to the
 * listeners. No message comes from others.
 */
public class AliVCIMMessageInterface {
    private final AliVCIMEngine engine;
    private final List<ImMessageListener> listeners = new ArrayList<>();
    private final Map<String, List<ImMessage>> groups = new LinkedHashMap<>();
    private int nextId;

    AliVCIMMessageInterface(AliVCIMEngine engine) {
        this.engine = engine;
    }

    public synchronized void addMessageListener(ImMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(ImMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendGroupMessage(ImSendMessageToGroupReq req, final ImSdkValueCallback<ImSendMessageToGroupRsp> callback) {
        ImUser me = engine.getLoginUser();
        if (me == null) {
            engine.post(() -> {
                if (callback != null) {
                    callback.onFailure(new Error(AliVCIMEngine.ERROR_NOT_LOGGED_IN, "not logged in"));
                }
            });
            return;
        }
        final ImMessage message = new ImMessage();
        message.groupId = req.groupId;
        message.type = req.type;
        message.data = req.data;
        message.level = req.level;
        message.sender = me;
        message.timestamp = System.currentTimeMillis();
        synchronized (this) {
            // The stub does not check that the group was joined, and it makes ids locally ("m1",
            // "m2", ...) rather than taking them from a server.
            message.messageId = "m" + (++nextId);
            groupOf(req.groupId).add(message);
        }
        final ImSendMessageToGroupRsp rsp = new ImSendMessageToGroupRsp();
        rsp.messageId = message.messageId;
        engine.post(() -> {
            if (callback != null) {
                callback.onSuccess(rsp);
            }
        });
    }

    /** The recent messages of a group: those sent and delivered here, oldest first. */
    public void listRecentMessage(ImListRecentMessageReq req, final ImSdkValueCallback<ImListRecentMessageRsp> callback) {
        final ImListRecentMessageRsp rsp = new ImListRecentMessageRsp();
        synchronized (this) {
            rsp.messageList.addAll(groupOf(req.groupId));
        }
        engine.post(() -> {
            if (callback != null) {
                callback.onSuccess(rsp);
            }
        });
    }

    private List<ImMessage> groupOf(String groupId) {
        List<ImMessage> list = groups.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(groupId, list);
        }
        return list;
    }
}
