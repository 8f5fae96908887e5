/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A conversation and its messages (kept in memory). */
public abstract class YWConversation {
    private final String conversationId;
    private final YWConversationType conversationType;
    private final List<YWMessage> messages = new ArrayList<>();
    private int unreadCount;

    private final IYWMessageLoader messageLoader = new IYWMessageLoader() {
        @Override
        public List<YWMessage> getMessages() {
            return Collections.unmodifiableList(messages);
        }

        @Override
        public void deleteMessage(YWMessage message) {
            messages.remove(message);
        }

        @Override
        public void deleteAllMessage() {
            messages.clear();
            unreadCount = 0;
        }
    };

    protected YWConversation(String conversationId, YWConversationType conversationType) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return conversationType;
    }

    public abstract YWConversationBody getConversationBody();

    /** The body (as {@link #getConversationBody()}). */
    public YWConversationBody i() {
        return getConversationBody();
    }

    public IYWMessageLoader getMessageLoader() {
        return messageLoader;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
