/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Conversations of one account: only those a delivered message opened. */
final class YWConversationServiceImpl implements IYWConversationService {
    private final Map<String, YWConversation> conversations = new LinkedHashMap<>();
    private final List<IYWPushListener> pushListeners = new ArrayList<>();

    @Override
    public synchronized YWConversation getConversationByConversationId(String conversationId) {
        return conversations.get(conversationId);
    }

    @Override
    public synchronized void addPushListener(IYWPushListener listener) {
        if (listener != null && !pushListeners.contains(listener)) {
            pushListeners.add(listener);
        }
    }

    @Override
    public synchronized void removePushListener(IYWPushListener listener) {
        pushListeners.remove(listener);
    }

    @Override
    public synchronized int getAllUnreadCount() {
        int n = 0;
        for (YWConversation c : conversations.values()) {
            n += c.getUnreadCount();
        }
        return n;
    }

    /** A message from a contact arrives: kept in its conversation, then the listeners are told. */
    void deliver(IYWContact from, YWMessage message) {
        List<IYWPushListener> listeners;
        synchronized (this) {
            YWConversation c = conversations.get(message.getConversationId());
            if (c == null) {
                c = new P2PConversation(message.getConversationId(), from);
                conversations.put(message.getConversationId(), c);
            }
            c.addIncoming(message);
            listeners = new ArrayList<>(pushListeners);
        }
        for (IYWPushListener l : listeners) {
            l.onPushMessage(from, message);
        }
    }
}
