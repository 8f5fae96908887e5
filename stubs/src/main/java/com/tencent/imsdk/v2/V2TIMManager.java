/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK without a server. Login succeeds locally; a message sent while logged in is kept (see
 * {@link #getSentMessages()}), stored in its conversation and reported sent. Nothing arrives.
 * Answers come on the main thread.
 */
public class V2TIMManager {
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final List<V2TIMMessage> sent = new ArrayList<>();
    final Map<String, List<V2TIMMessage>> messagesByConversation = new LinkedHashMap<>();
    final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    /**
     * Listeners are kept here but never called because nothing arrives; the SDK calls
     * onRecvNewMessage for each message received.
     */
    private final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    private volatile String loginUser;
    private long seq;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    /** Logs in locally (the signature is not checked: there is no server). */
    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        // This stub needs no initSDK call first; the SDK's login fails until the SDK has been
        // initialized.
        mainHandler.post(() -> {
            if (userID == null || userID.isEmpty()) {
                if (callback != null) {
                    callback.onError(ERR_INVALID_PARAMETERS, "empty user id");
                }
                return;
            }
            loginUser = userID;
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void logout(final V2TIMCallback callback) {
        mainHandler.post(() -> {
            loginUser = null;
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** The logged-in user, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Profiles of users: only their ids are known without a server. */
    public void getUsersInfo(final List<String> userIDList, final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        mainHandler.post(() -> {
            if (loginUser == null) {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<V2TIMUserFullInfo> out = new ArrayList<>();
            for (String id : userIDList) {
                out.add(new V2TIMUserFullInfo(id, null, null));
            }
            callback.onSuccess(out);
        });
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        messageManager.sendMessage(V2TIMMessage.text(text), userID, null, callback);
    }

    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        messageManager.sendMessage(V2TIMMessage.custom(customData), userID, null, callback);
    }

    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) {
            msgListeners.add(listener);
        }
    }

    public synchronized void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        msgListeners.remove(listener);
    }

    /** Every message sent, in order. */
    public synchronized List<V2TIMMessage> getSentMessages() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }

    synchronized void recordSent(V2TIMMessage message, String receiver, String groupID) {
        store(message, loginUser, receiver, groupID, true, V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        sent.add(message);
    }

    private void store(V2TIMMessage message, String sender, String userID, String groupID, boolean self, int status) {
        long now = System.currentTimeMillis();
        seq++;
        message.stamp("msg-" + seq, sender, groupID == null ? userID : null, groupID, self, now / 1000, status);
        int type = groupID == null ? V2TIMConversation.V2TIM_C2C : V2TIMConversation.V2TIM_GROUP;
        V2TIMConversation c = new V2TIMConversation(type, groupID == null ? userID : null, groupID);
        String id = c.getConversationID();
        V2TIMConversation kept = conversations.get(id);
        if (kept == null) {
            conversations.put(id, c);
            kept = c;
        }
        kept.setLastMessage(message, seq);
        List<V2TIMMessage> list = messagesByConversation.get(id);
        if (list == null) {
            list = new ArrayList<>();
            messagesByConversation.put(id, list);
        }
        list.add(message);
    }
}
