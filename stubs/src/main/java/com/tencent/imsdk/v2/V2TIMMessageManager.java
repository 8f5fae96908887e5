/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Sends messages and reads the history kept locally. */
public class V2TIMMessageManager {
    private final V2TIMManager manager;

    V2TIMMessageManager(V2TIMManager manager) {
        this.manager = manager;
    }

    /** Sends to a user (receiver) or a group; kept and reported sent when logged in. */
    public void sendMessage(final V2TIMMessage message, final String receiver, final String groupID,
                            final V2TIMValueCallback<V2TIMMessage> callback) {
        manager.mainHandler.post(() -> {
            if (manager.getLoginUser() == null) {
                if (callback != null) {
                    callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                }
                return;
            }
            if ((receiver == null || receiver.isEmpty()) && (groupID == null || groupID.isEmpty())) {
                if (callback != null) {
                    callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no receiver");
                }
                return;
            }
            manager.recordSent(message, receiver, groupID);
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }

    /** The one-to-one history with a user, newest first, older than lastMsg (all when null). */
    public void getC2CHistoryMessageList(final String userID, final int count, final V2TIMMessage lastMsg,
                                         final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    /** The history of a group, newest first, older than lastMsg (all when null). */
    public void getGroupHistoryMessageList(final String groupID, final int count, final V2TIMMessage lastMsg,
                                           final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    /** Drops the kept history of a group. */
    public void clearGroupHistoryMessage(String groupID, final V2TIMCallback callback) {
        synchronized (manager) {
            List<V2TIMMessage> all = manager.messagesByConversation.get("group_" + groupID);
            if (all != null) {
                all.clear();
            }
        }
        if (callback != null) {
            manager.mainHandler.post(callback::onSuccess);
        }
    }

    private void history(final String conversationID, final int count, final V2TIMMessage lastMsg,
                         final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        manager.mainHandler.post(() -> {
            if (manager.getLoginUser() == null) {
                callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<V2TIMMessage> out = new ArrayList<>();
            synchronized (manager) {
                List<V2TIMMessage> all = manager.messagesByConversation.get(conversationID);
                if (all != null) {
                    int end = all.size() - 1;
                    if (lastMsg != null) {
                        end = Math.max(-1, all.indexOf(lastMsg) - 1);
                    }
                    for (int i = end; i >= 0 && out.size() < count; i--) {
                        out.add(all.get(i));
                    }
                }
            }
            callback.onSuccess(out);
        });
    }
}
