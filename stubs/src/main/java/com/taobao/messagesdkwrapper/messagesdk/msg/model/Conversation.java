/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A conversation: its code, identifier, content and view data. */
public class Conversation implements Serializable {
    private String conversationCode;
    private ConversationIdentifier conversationIdentifier;
    private ConversationContent conversationContent = new ConversationContent();
    private Map<String, Object> viewMap = new HashMap<>();
    private Map<String, Object> localExt = new HashMap<>();
    private int channelType;
    /** 1: pinned to the top. */
    private int position;
    /** Bit 1: muted. */
    private int remindType;
    /** 0 normal; 2 closed (the peer left or the group ended). */
    private int status;

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public ConversationContent getConversationContent() {
        return conversationContent;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public Map<String, Object> getLocalExt() {
        return localExt;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getStatus() {
        return status;
    }

    /** The id of the conversation's target, or null. */
    public String getTargetId() {
        return conversationIdentifier == null || conversationIdentifier.getTarget() == null
                ? null : conversationIdentifier.getTarget().getTargetId();
    }
}
