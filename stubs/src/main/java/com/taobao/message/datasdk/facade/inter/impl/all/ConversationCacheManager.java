/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The conversations of an account kept in memory, by identifier and by code. */
public class ConversationCacheManager {
    private static final Map<String, ConversationCacheManager> BY_ACCOUNT = new HashMap<>();

    private final Map<ConversationIdentifier, Conversation> byIdentifier = new LinkedHashMap<>();
    private final Map<String, Conversation> byCode = new HashMap<>();

    public static synchronized ConversationCacheManager getInstance(String identifier) {
        ConversationCacheManager m = BY_ACCOUNT.get(identifier);
        if (m == null) {
            m = new ConversationCacheManager();
            BY_ACCOUNT.put(identifier, m);
        }
        return m;
    }

    public synchronized Conversation getConversation(ConversationIdentifier identifier) {
        return identifier == null ? null : byIdentifier.get(identifier);
    }

    public synchronized Conversation getConversation(String conversationCode) {
        return conversationCode == null ? null : byCode.get(conversationCode);
    }

    /** Every conversation held, in the order they came. */
    public synchronized List<Conversation> getConversations() {
        Set<Conversation> all = new LinkedHashSet<>(byIdentifier.values());
        all.addAll(byCode.values());
        return new ArrayList<>(all);
    }

    /** Drops the conversation with the code; false when none is held. */
    public synchronized boolean removeConversation(String conversationCode) {
        Conversation c = conversationCode == null ? null : byCode.remove(conversationCode);
        if (c != null && c.getConversationIdentifier() != null) {
            byIdentifier.remove(c.getConversationIdentifier());
        }
        return c != null;
    }

    public synchronized void putConversations(List<Conversation> conversations) {
        if (conversations == null) {
            return;
        }
        for (Conversation c : conversations) {
            if (c == null) {
                continue;
            }
            if (c.getConversationIdentifier() != null) {
                byIdentifier.put(c.getConversationIdentifier(), c);
            }
            if (c.getConversationCode() != null) {
                byCode.put(c.getConversationCode(), c);
            }
        }
    }

    public synchronized void removeConversation(ConversationIdentifier identifier) {
        Conversation c = identifier == null ? null : byIdentifier.remove(identifier);
        if (c != null && c.getConversationCode() != null) {
            byCode.remove(c.getConversationCode());
        }
    }
}
