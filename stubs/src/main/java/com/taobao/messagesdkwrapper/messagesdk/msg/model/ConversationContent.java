/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

/** A conversation's stored name, last message and unread count. */
public class ConversationContent implements Serializable {
    private MessageSummary lastMessageSummary;
    private int unReadNumber;
    private String conversationName;

    public MessageSummary getLastMessageSummary() {
        return lastMessageSummary;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public String getConversationName() {
        return conversationName;
    }
}
