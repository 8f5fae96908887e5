/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.Map;

/** A conversation changed: the conversation and what changed. */
public class NtfConversationUpdate {
    private Conversation conversation;
    private Map<String, Object> delta;

    public NtfConversationUpdate() {
    }

    public NtfConversationUpdate(Conversation conversation, Map<String, Object> delta) {
        this.conversation = conversation;
        this.delta = delta;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Map<String, Object> getDelta() {
        return delta;
    }
}
