/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;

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
    public synchronized int getAllUnreadCount() {
        int n = 0;
        for (YWConversation c : conversations.values()) {
            n += c.getUnreadCount();
        }
        return n;
    }
}
